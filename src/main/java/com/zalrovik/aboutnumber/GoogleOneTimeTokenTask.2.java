package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

/**
 * Fetches the one-time token off the main thread. onPostExecute, on the main thread, then passes
 * it to UpdateScopeActivity.SendGoogleOneTimeToServer.
 */
class GoogleOneTimeTokenTask extends AsyncTask<Void, Void, Void> {
    private static final int REQUEST_OFFLINE_ACCESS = 1;
    final UpdateScopeActivity activity;
    int offlineAccessCalledFlag = 0;

    GoogleOneTimeTokenTask(UpdateScopeActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Bundle activityList =  new Bundle();
        activityList.putString("request_visible_actions", "");

        try {
            // Holds the same seven scopes as the Scope entries in UpdateScopeActivity.onCreate, in
            // a different order. The part after api_scope is space separated.
            final String scopes = "oauth2:server:client_id:" + "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com" + ":" +
                    "api_scope:" +
                    "https://www.google.com/m8/feeds/" +
                    " https://mail.google.com/" +
                    " https://www.googleapis.com/auth/userinfo.email" +
                    " https://www.googleapis.com/auth/userinfo.profile" +
                    " https://www.googleapis.com/auth/plus.login" +
                    " https://www.googleapis.com/auth/plus.me" +
                    " https://www.googleapis.com/auth/calendar";
            activity.googleOneTimeToken = GoogleAuthUtil.getToken(activity, Plus.AccountApi.getAccountName(activity.mGoogleApiClient),scopes);
            GoogleAuthUtil.clearToken(activity, activity.googleOneTimeToken);
            // This second result overwrites the first, and only it is stored and sent.
            activity.googleOneTimeToken = GoogleAuthUtil.getToken(activity, Plus.AccountApi.getAccountName(activity.mGoogleApiClient),scopes);

            Log.i("google one token", "token received");

            // Tokens of two characters or fewer, including empty ones, are neither stored nor
            // sent. If every call above throws, the field keeps its earlier value, which is empty
            // at first.
            if(activity.googleOneTimeToken.length()>2) {
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("googleOneTimeToken", activity.googleOneTimeToken);

                editor.commit();
            }

        } catch (com.google.android.gms.auth.UserRecoverableAuthException e) {
            e.printStackTrace();

            activity.startActivityForResult(e.getIntent(), REQUEST_OFFLINE_ACCESS);

            Log.e("exception ", "UserRecoverableAuthException");
            // Only this catch sets the flag to 1. onPostExecute reads it and sets it back to 0.
            offlineAccessCalledFlag = 1;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (GoogleAuthException authException) {
            authException.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.googleOneTimeToken.length() > 2) {
            activity.SendGoogleOneTimeToServer();

        } else if(offlineAccessCalledFlag==1) {
            activity.mGoogleApiClient.disconnect();
            offlineAccessCalledFlag=0;
        }

    }

}
