/*
 * Bridge object added to the WebViews as "StrikeAndroid". Each @JavascriptInterface method is
 * called by page script on the WebView's JavaScript thread. Every method except processHTML wraps
 * its arguments in a Runnable and posts it to the activity's mHandler, so activity state and views
 * change on the handler's thread.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class PersonActivity$AndroidJavaScriptInterface {

  public PersonActivity$AndroidJavaScriptInterface(PersonActivity activity){ this.activity = activity; }

  @JavascriptInterface
  public void onAjaxCompleted() {
	  activity.mHandler.post(new PersonActivity$AndroidJavaScriptInterface$AjaxCompletedRunnable(this));
  }

  @JavascriptInterface
  public void onLoginComplete() {
	  activity.mHandler.post(new PersonActivity$AndroidJavaScriptInterface$LoginCompleteRunnable(this));
  }

  @JavascriptInterface
  public void processHTML(String html) {
    // Logs the whole HTML string at debug level and changes no state.
    Log.d("LinkedInConnect html", html);
  }

  @JavascriptInterface
  public void setLinkedInLoggedInStatus(boolean status) {
	  activity.mHandler.post(new PersonActivity$AndroidJavaScriptInterface$LoggedInStatusRunnable(this, status));
  }

  @JavascriptInterface
  public void setLinkedInProfileConnectedStatus(int status) {
	  activity.mHandler.post(new PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable(this, status));
  }

  @JavascriptInterface
  public void urlChangeDetected(String url){ activity.mHandler.post(new PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable(this, url)); }

  final PersonActivity activity;
}
