/*
 * Fetches an OAuth access token for the signed-in Google account on a background thread and stores
 * it in activity.googleToken and the "googleAccessToken" preference. onPostExecute then always
 * moves the sign-in chain on to GetGooglePlusProfileData.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

class GoogleTokenTask extends AsyncTask<Void, Void, Void> {

    final SocialLoginActivity activity;

    GoogleTokenTask(SocialLoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // The plain "oauth2:" prefix followed by space-separated scopes asks GoogleAuthUtil for an
        // access token, unlike the server-code form in GoogleOneTimeTokenTask.
        String scopeString = "oauth2:https://www.google.com/m8/feeds/" + " " + "https://mail.google.com/" + " " + "https://www.googleapis.com/auth/userinfo.email" + " "+ "https://www.googleapis.com/auth/userinfo.profile" + " "+ "https://www.googleapis.com/auth/plus.login" + " "+ "https://www.googleapis.com/auth/plus.me" + " " + "https://www.googleapis.com/auth/calendar";
        Bundle appActivities = new Bundle();
        appActivities.putString("request_visible_actions", "");
        try {

            activity.googleToken = GoogleAuthUtil.getToken(activity, Plus.AccountApi.getAccountName(activity.mGoogleApiClient), scopeString);
            if (activity.googleToken != "") {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("googleAccessToken", activity.googleToken);
                editor.commit();
                activity.ChangeButtonText();
            }

        } catch (com.google.android.gms.auth.UserRecoverableAuthException e) {
            e.printStackTrace();
            // Request code 1 routes the consent result to the REQUEST_OFFLINE_ACCESS branch of
            // onActivityResult. On acceptance that branch reconnects, and onConnected starts this
            // task again.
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
            // Runs whether or not a token was obtained. After an exception, googleToken keeps its
            // earlier value, which is "" on a first attempt, and the profile request is sent with
            // it.
            activity.GetGooglePlusProfileData();
    }
}
