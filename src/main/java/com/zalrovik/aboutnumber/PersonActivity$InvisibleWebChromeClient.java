/*
 * Watches console output from the LinkedIn WebViews. A message containing "Invalid version" aborts
 * the flow: in mode 0 the connect card is hidden quietly and the hidden WebView is blanked; in
 * mode 1 the visible WebView is hidden, the progress dialog is dismissed and an error snackbar is
 * shown. Every message is then logged with its line and source.
 */
package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class PersonActivity$InvisibleWebChromeClient extends WebChromeClient {

  public PersonActivity$InvisibleWebChromeClient(PersonActivity activity) {
	  this.activity = activity;
  }

  public boolean onConsoleMessage(ConsoleMessage message) {
      // Substring match, so any console message containing the phrase triggers the abort,
      // whichever script wrote it.
      if (message.message().contains("Invalid version")) {
    	  if (activity.invisibleWebViewProcessingMode == 0) {
			  Log.i("LinkedInConnect", "Invalid version:pre processing");
    		  activity.linkedInConnectProgressBar.setVisibility(View.GONE);
    		  activity.mLinkedInConnectCard.setVisibility(View.GONE);
    		  activity.invisibleLinkedInConnectWebView.stopLoading();
    		  activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
    	  } else if (activity.invisibleWebViewProcessingMode == 1) {
			  Log.i("LinkedInConnect", "Invalid version:on click");
    		  activity.visibleLinkedInConnectWebView.setVisibility(View.GONE);
    		  activity.progressDialog.dismiss();
    		  Snackbar.make(activity.coordinatorLayout, "Error. Try later.", Snackbar.LENGTH_LONG).setAction("OK", new PersonActivity$InvisibleWebChromeClient$SnackbarDismissListener(this)).show();
    		  activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
    		  activity.mLinkedInConnectCard.setVisibility(View.GONE);
    	  }
      }
      Log.d("LinkedInConnect Console", message.message() + " -- From line " + message.lineNumber() + " of " + message.sourceId());
      // Returning true marks the message as handled, so the WebView does not log it a second time.
      return true;
    }

  final PersonActivity activity;
}
