/*
 * Applies a connection status reported by the page script on the handler thread: a changed value
 * is sent to the backend, then stored on the activity, then the connect card is updated.
 * invisibleWebViewProcessingMode picks the path. In the preprocessing pass (mode 0) it only sets
 * the button state and marks the check as done. In the button pass it either starts the connect
 * script or reports that the profile is already connected.
 */
package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;

class PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable implements Runnable { public PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable(PersonActivity$AndroidJavaScriptInterface jsInterface, int status) { super();  this.status = status; this.jsInterface = jsInterface; }

  public void run() {
	  // Compared before the overwrite below, so the backend hears only of changes: for example,
	  // stored 0 and reported 1 sends, while 1 and 1 does not.
	  if (jsInterface.activity.linkedInProfileConnectedStatus != status) {
		  jsInterface.activity.sendConnectionStatusToBackend(jsInterface.activity.profile.email, status);
	  }
	  jsInterface.activity.linkedInProfileConnectedStatus = status;
	  // Only 0 counts as not connected; every other value, including the 1 that UrlChangedRunnable
	  // sets after an invite, takes the connected branch.
	  if (jsInterface.activity.linkedInProfileConnectedStatus == 0) {
		  if (jsInterface.activity.invisibleWebViewProcessingMode == 0) {
			  Log.d("LinkedInConnect", "Preprocessing: Set connection status: false. Button click will connect user");
			  jsInterface.activity.linkedInConnectProgressBar.setVisibility(View.GONE);
			  jsInterface.activity.mLinkedInConnectButton.setVisibility(View.VISIBLE);
			  // Blanking the hidden WebView ends the pass. The checked flag then sends
			  // AjaxCompletedRunnable to its else path, which does nothing in mode 0.
			  jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
			  jsInterface.activity.alreadyCheckedForLogInAndConnectedStatusesInPreProcessing = true;
		  } else {
			  Log.d("LinkedInConnect", "Button: Set connection status: false. Try connect");
			  jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("javascript:linkedinStrike.connect(); linkedinStrike.startUrlPolling()");
			  jsInterface.activity.tryingToConnect = true;
		  }
	  } else {
		  if (jsInterface.activity.invisibleWebViewProcessingMode == 0) {
			  Log.d("LinkedInConnect", "Preprocessing: Set connection status: true. User already connected");
			  jsInterface.activity.linkedInConnectProgressBar.setVisibility(View.GONE);
			  jsInterface.activity.mLinkedInConnectButtonDisabled.setText("Connected");
			  jsInterface.activity.mLinkedInConnectButton.setVisibility(View.GONE);
			  jsInterface.activity.mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
			  jsInterface.activity.alreadyCheckedForLogInAndConnectedStatusesInPreProcessing = true;
			  jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
	      } else {
			  Log.d("LinkedInConnect", "Button: Set connection status: true. Already connected");
			  // The dialog was created and shown by the connect button's click listener before it
			  // set mode 1, which this branch relies on.
			  jsInterface.activity.progressDialog.dismiss();
			  // The OK action's listener does nothing; the snackbar just closes.
			  Snackbar.make(jsInterface.activity.coordinatorLayout, "Already connected.", Snackbar.LENGTH_LONG).setAction("OK", new PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable$SnackbarDismissListener(this)).show();
			  jsInterface.activity.mLinkedInConnectButtonDisabled.setText("Connected");
			  jsInterface.activity.linkedInConnectProgressBar.setVisibility(View.GONE);
			  jsInterface.activity.mLinkedInConnectButton.setVisibility(View.GONE);
			  jsInterface.activity.mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
			  jsInterface.activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
	      }
      }
    return;
  }
  final int status;
final PersonActivity$AndroidJavaScriptInterface jsInterface;
}
