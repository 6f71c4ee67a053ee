/*
 * Opens a web search for the address being looked up and moves the user out of the overlay. Before
 * starting the browser it returns the chat head to its default position, saves the dialog state
 * (with the WebView state added when one exists), and closes the dialog through onBackPressed.
 */
package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class GoogleSearchClickListener implements View.OnClickListener {
    final SearchErrorListener actionListener;

    GoogleSearchClickListener(SearchErrorListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Uri.encode percent-encodes the address so characters such as + or & stay inside the
        // query value.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=" + Uri.encode(actionListener.callback.emailBubble.toSearchEmailId)));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        actionListener.callback.emailBubble.SetChatHeadToDefaultPosition();
        actionListener.callback.emailBubble.webViewState = actionListener.callback.emailBubble.headerDialog.onSaveInstanceState();
        if(actionListener.callback.emailBubble.mWebView != null)
            actionListener.callback.emailBubble.mWebView.saveState(actionListener.callback.emailBubble.webViewState);
        actionListener.callback.emailBubble.headerDialog.onBackPressed();
        actionListener.callback.emailBubble.startActivity(browserIntent);
    }
}
