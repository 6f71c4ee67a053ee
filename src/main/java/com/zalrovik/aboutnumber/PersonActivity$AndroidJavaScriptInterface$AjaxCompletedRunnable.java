/*
 * Runs on the activity's handler after the page script reports a finished request, and picks the
 * next script call for the hidden WebView from flags shared on the activity. It acts only while
 * the visible WebView is gone. When not logged in, it asks for login status; once logged in, it
 * asks for connection status until the preprocessing check is done. In button mode it then fires
 * the connect call.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;

class PersonActivity$AndroidJavaScriptInterface$AjaxCompletedRunnable implements Runnable { public PersonActivity$AndroidJavaScriptInterface$AjaxCompletedRunnable(PersonActivity$AndroidJavaScriptInterface jsInterface) { this.jsInterface = jsInterface; }

  public void run() {
    // Both branches need the visible WebView gone, so while the user still sees the login page no
    // script is driven from here.
    if (!jsInterface.activity.linkedInLoggedInStatus && jsInterface.activity.visibleLinkedInConnectWebView.getVisibility() == View.GONE) {
    	Log.d("LinkedInConnect", "Ajax loaded: Get login status");
    	jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("javascript:linkedinStrike.getLoginStatus()");
    } else if (jsInterface.activity.linkedInLoggedInStatus && jsInterface.activity.visibleLinkedInConnectWebView.getVisibility() == View.GONE) {
    	// Connection status is asked only while preprocessing has not set its checked flag and no
    	// connect attempt is running; otherwise the else path may start a connect.
    	if (!jsInterface.activity.alreadyCheckedForLogInAndConnectedStatusesInPreProcessing && !jsInterface.activity.tryingToConnect) {
    		Log.d("LinkedInConnect", "Button: Check connection status");
    		jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("javascript:linkedinStrike.getConnectionStatus()");
    	} else {

    		// Mode 1 is set by the connect button's click listener; setting tryingToConnect below
    		// stops a second connect call on the next completed request.
    		if (jsInterface.activity.invisibleWebViewProcessingMode == 1 && !jsInterface.activity.tryingToConnect) {
    			Log.d("LinkedInConnect", "Button: Try connect");
    			jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("javascript:linkedinStrike.connect(); linkedinStrike.startUrlPolling()");
    			jsInterface.activity.tryingToConnect = true;
    		}
    	}
    }
    return;
  }

  final PersonActivity$AndroidJavaScriptInterface jsInterface;
}
