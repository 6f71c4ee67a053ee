/*
 * Reacts on the handler thread to each URL change the page script reports and routes the flow by
 * URL. An invite-sent page ends the connect attempt, records status 1 and sends it to the backend.
 * A mobile LinkedIn page after login moves the work from the visible WebView to a freshly set up
 * hidden one that loads the profile URL. Any other URL gets the fetched script injected again,
 * with polling restarted, into whichever WebView is in use.
 */
package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

class PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable implements Runnable { public PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable(PersonActivity$AndroidJavaScriptInterface jsInterface, String url) { super(); this.url = url; this.jsInterface = jsInterface; }

  public void run() {
    // Reset to true on every change; only the last branch clears it again, after injecting the
    // script itself.
    jsInterface.activity.allowOnFinishedToInjectScript = true;
    Log.d("LinkedInConnect", "UrlChangeDetected: " + url);
    // Both parts must hold: a linkedin URL containing "mynetwork/invite-sent" matches, while an
    // "inviteSent" URL without "linkedin" falls through to the last branch.
    if (url.contains("linkedin") && (url.contains("mynetwork/invite-sent") || url.contains("inviteSent"))) {
    		Log.d("LinkedInConnect", "Connect: Worked! Invite sent.");
    		jsInterface.activity.progressDialog.dismiss();
    		Snackbar.make(jsInterface.activity.coordinatorLayout, "Invite sent.", Snackbar.LENGTH_LONG).setAction("OK", new PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable$SnackbarDismissListener(this)).show();
    		jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
    		jsInterface.activity.mLinkedInConnectButtonDisabled.setText("Invited");
    		jsInterface.activity.mLinkedInConnectButton.setVisibility(View.GONE);
    		jsInterface.activity.linkedInConnectProgressBar.setVisibility(View.GONE);
    		jsInterface.activity.mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
    		// Set directly rather than compared, so unlike ConnectedStatusRunnable the status is
    		// sent to the backend even when it was already 1.
    		jsInterface.activity.linkedInProfileConnectedStatus = 1;
    		jsInterface.activity.sendConnectionStatusToBackend(jsInterface.activity.profile.email, jsInterface.activity.linkedInProfileConnectedStatus);
    } else if (url.contains("linkedin.com/m/")) {
    		// Login finished in the visible webview: continue in the invisible one
    		Log.d("LinkedInConnect", "Button: Login successful. Hiding webview and loading profile url in invisible webview");
    		jsInterface.activity.linkedInLoggedInStatus = true;
    		// Script support, both clients and the StrikeAndroid bridge are set up before loading,
    		// so pages in the hidden WebView can call back into this interface.
    		jsInterface.activity.invisibleLinkedInConnectWebView.getSettings().setJavaScriptEnabled(true);
    		jsInterface.activity.invisibleLinkedInConnectWebView.setWebViewClient(new PersonActivity$InvisibleWebViewClient(jsInterface.activity));
    		jsInterface.activity.invisibleLinkedInConnectWebView.setWebChromeClient(new PersonActivity$InvisibleWebChromeClient(jsInterface.activity));
    		jsInterface.activity.invisibleLinkedInConnectWebView.addJavascriptInterface(new PersonActivity$AndroidJavaScriptInterface(jsInterface.activity), "StrikeAndroid");
    		jsInterface.activity.visibleLinkedInConnectWebView.setVisibility(View.GONE);
    		jsInterface.activity.progressDialog.show();
    		jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl(jsInterface.activity.mLinkedInUrl);
    } else {
    		// Once the visible WebView is gone, the hidden one is the WebView in use; before that,
    		// the script is reinjected into the page the user sees.
    		if (jsInterface.activity.visibleLinkedInConnectWebView.getVisibility() == View.GONE) {
    			jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("javascript:" + jsInterface.activity.fetchedLinkedInJavaScript + " linkedinStrike.startUrlPolling()");
    		} else {
    			jsInterface.activity.visibleLinkedInConnectWebView.loadUrl("javascript:" + jsInterface.activity.fetchedLinkedInJavaScript + " linkedinStrike.startUrlPolling()");

    		}
    		jsInterface.activity.allowOnFinishedToInjectScript = false;
    }
    return;
  }

  final String url;

final PersonActivity$AndroidJavaScriptInterface jsInterface;

}
