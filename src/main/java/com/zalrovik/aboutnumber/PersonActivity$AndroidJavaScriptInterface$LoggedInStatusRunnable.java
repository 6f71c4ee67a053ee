/*
 * Stores the login state reported by the page script and acts on it on the handler thread. When
 * logged out, it hides the spinner, shows the connect button and blanks the hidden WebView; when
 * logged in, it makes the same WebView ask for connection status.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;

class PersonActivity$AndroidJavaScriptInterface$LoggedInStatusRunnable implements Runnable {
	public PersonActivity$AndroidJavaScriptInterface$LoggedInStatusRunnable(PersonActivity$AndroidJavaScriptInterface jsInterface, boolean status) { this.status = status; this.jsInterface = jsInterface;}

	public void run() {
		// Written before branching because AjaxCompletedRunnable and the connect click listener
		// both branch on this flag.
		jsInterface.activity.linkedInLoggedInStatus = status;
		if (!jsInterface.activity.linkedInLoggedInStatus) {
    		jsInterface.activity.linkedInConnectProgressBar.setVisibility(View.GONE);
    		jsInterface.activity.mLinkedInConnectButton.setVisibility(View.VISIBLE);
    		Log.d("LinkedInConnect", "Set login status: false. Need to login, button ready");
    		jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
    	} else {
    		Log.d("LinkedInConnect", "Set login status: true. Check connection status");
    		jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("javascript: linkedinStrike.getConnectionStatus()");
    	}
    }

	final boolean status;
	final PersonActivity$AndroidJavaScriptInterface jsInterface;
	}
