/*
 * Handles a tap on the connect button. It shows a progress dialog the user can't cancel, resets
 * tryingToConnect and switches to mode 1, the button pass that the script callbacks check. If not
 * logged in, the dialog is closed and the visible WebView opens the login page with the bridge
 * attached. If logged in with status 0, the hidden WebView is set up and loads the profile URL
 * given to the constructor.
 */
package com.zalrovik.aboutnumber;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

class PersonActivity$LinkedInConnectClickListener implements View.OnClickListener {

  public PersonActivity$LinkedInConnectClickListener(PersonActivity activity, String url) { super(); this.linkedInUrl = url; this.activity = activity; }

  public void onClick(View view) {
    // A new dialog on each tap; the script callbacks later dismiss whichever dialog is stored
    // here.
    activity.progressDialog = new ProgressDialog(activity);
    activity.progressDialog.setMessage("Please wait...");
    activity.progressDialog.setCanceledOnTouchOutside(false);
    activity.progressDialog.setCancelable(false);
    activity.progressDialog.show();
    // Cleared so the callbacks may start exactly one connect call for this tap.
    activity.tryingToConnect = false;
    activity.invisibleWebViewProcessingMode = 1;
    JSONObject mixpanelProps;
    if (!activity.linkedInLoggedInStatus) {
        // Not logged in yet: show the LinkedIn login page to the user
        Log.d("LinkedInConnect", "Button: Fire login page.");
        mixpanelProps = new JSONObject();
         activity.mixpanelAPI.track("linkedin-connect-button-clicked-for-login", mixpanelProps);
        // Dismissed so the user can use the login page; UrlChangedRunnable shows it again once a
        // linkedin.com/m/ URL marks the login as done.
        activity.progressDialog.dismiss();
         activity.visibleLinkedInConnectWebView.getSettings().setJavaScriptEnabled(true);
         activity.visibleLinkedInConnectWebView.setWebViewClient(new PersonActivity$InvisibleWebViewClient(activity));
         activity.visibleLinkedInConnectWebView.setWebChromeClient(new PersonActivity$InvisibleWebChromeClient(activity));
         activity.visibleLinkedInConnectWebView.setVisibility(View.VISIBLE);
         activity.visibleLinkedInConnectWebView.addJavascriptInterface(new PersonActivity$AndroidJavaScriptInterface(activity), "StrikeAndroid");
         activity.visibleLinkedInConnectWebView.loadUrl(Uri.parse("https://www.linkedin.com/login/").toString());
    } else {
      if (activity.linkedInLoggedInStatus && activity.linkedInProfileConnectedStatus == 0) {
          mixpanelProps = new JSONObject();
          activity.mixpanelAPI.track("linkedin-connect-button-clicked-for-connecting", mixpanelProps);
        Log.d("LinkedInConnect", "Button: Already logged in but not connected. Loading profile url in invisible webview");
        activity.invisibleLinkedInConnectWebView.getSettings().setJavaScriptEnabled(true);
        activity.invisibleLinkedInConnectWebView.setWebViewClient(new PersonActivity$InvisibleWebViewClient(activity));
        activity.invisibleLinkedInConnectWebView.setWebChromeClient(new PersonActivity$InvisibleWebChromeClient(activity));
        activity.invisibleLinkedInConnectWebView.addJavascriptInterface(new PersonActivity$AndroidJavaScriptInterface(activity), "StrikeAndroid");
        // Uses the constructor's URL, whereas after a login UrlChangedRunnable loads
        // activity.mLinkedInUrl.
        activity.invisibleLinkedInConnectWebView.loadUrl(linkedInUrl);
      }
    }
  }
 final PersonActivity activity;
 final String linkedInUrl;
}
