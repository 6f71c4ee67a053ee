/*
 * Fetches a one-time server code for the signed-in Google account off the main thread and stores
 * it in activity.googleOneTimeToken and the "googleOneTimeToken" preference. onPostExecute either
 * moves the sign-in chain on through registerInBackground, or disconnects the client when a
 * consent screen was opened, so the consent result can restart the chain.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

class GoogleOneTimeTokenTask extends AsyncTask<Void, Void, Void> {

    /**
     * Set to 1 only when a consent screen was launched, so that onPostExecute can tell that case
     * from other failures. It is written in doInBackground and read in onPostExecute, which
     * AsyncTask runs in that order.
     */
    int offlineAccessCalledFlag = 0;
    final SocialLoginActivity activity;

    GoogleOneTimeTokenTask(SocialLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        // The server:client_id form asks GoogleAuthUtil for a code that a server redeems, not for
        // an access token. This code becomes oneTimeCode in the registration body.
        String scopeString = "oauth2:server:client_id:" + "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com" + ":api_scope:" + "https://www.google.com/m8/feeds/" + " " + "https://mail.google.com/" + " " + "https://www.googleapis.com/auth/userinfo.email" + " "+ "https://www.googleapis.com/auth/userinfo.profile" + " "+ "https://www.googleapis.com/auth/plus.login" + " "+ "https://www.googleapis.com/auth/plus.me" + " " + "https://www.googleapis.com/auth/calendar";
        Bundle appActivities = new Bundle();
        appActivities.putString("request_visible_actions", "");
        try {
            offlineAccessCalledFlag = 0;
            activity.googleOneTimeToken = "";
            activity.googleOneTimeToken = GoogleAuthUtil.getToken(activity, Plus.AccountApi.getAccountName(activity.mGoogleApiClient), scopeString);

            Log.i("google one token", TextUtils.isEmpty(activity.googleOneTimeToken) ? "missing" : "present");

            if (activity.googleOneTimeToken.length() > 2) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("googleOneTimeToken", activity.googleOneTimeToken);
                editor.commit();
            }

        } catch (com.google.android.gms.auth.UserRecoverableAuthException e) {
            offlineAccessCalledFlag = 1;

            e.printStackTrace();
            // Request code 1 matches REQUEST_OFFLINE_ACCESS, so onActivityResult reconnects the
            // client if the user accepts.
            activity.startActivityForResult(e.getIntent(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GoogleAuthException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // On failure googleOneTimeToken is left empty, so only a code fetched in this run
        // passes this check and lets the chain continue.
        if (activity.googleOneTimeToken.length() > 2) {

            activity.registerInBackground();
        } else if (offlineAccessCalledFlag == 1) {
            // Disconnecting here lets the reconnect in onActivityResult deliver a fresh
            // onConnected, which reruns the chain from GoogleTokenTask.
            activity.mGoogleApiClient.disconnect();
            offlineAccessCalledFlag = 0;
        }
    }
}
