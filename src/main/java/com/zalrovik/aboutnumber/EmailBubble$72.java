package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens a Google profile for one row. It tracks the click, slides the flipper to child 2, pushes
 * that index on viewFlipperStack, clears the WebView history and loads the entry at this row's
 * position from googleUrlList into mWebView.
 */
class EmailBubble$72
        implements View.OnClickListener {
    final EmailBubble emailBubble;
    /**
     * Position within googleUrlList, captured when the listener is made.
     */
    final int position;

    EmailBubble$72(EmailBubble emailbubble, int i) {
        emailBubble = emailbubble;
        position = i;
    }

    @Override
    public void onClick(View view) {
        JSONObject jsonobject = new JSONObject();
        emailBubble.mixpanelAPI.track("google-profile-click", jsonobject);
        // The animations are set before the child changes so the switch slides.
        emailBubble.viewFlipper.setInAnimation(emailBubble.getBaseContext(), R.anim.slide_in_from_right);
        emailBubble.viewFlipper.setOutAnimation(emailBubble.getBaseContext(), R.anim.slide_out_to_left);
        emailBubble.displayedViewFlipperChild = 2;
        emailBubble.viewFlipperStack.push(new Integer(emailBubble.displayedViewFlipperChild));
        emailBubble.mWebView.clearHistory();
        emailBubble.viewFlipper.setDisplayedChild(emailBubble.displayedViewFlipperChild);
        emailBubble.mWebView.loadUrl(Uri.parse(emailBubble.googleUrlList.get(position)).toString());
    }
}
