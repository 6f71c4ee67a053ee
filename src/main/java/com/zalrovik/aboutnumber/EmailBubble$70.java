package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

/**
 * Opens the organization AngelList page for one row. It records an analytics event, slides the
 * flipper to child 2, pushes that index on viewFlipperStack, clears the WebView history and loads
 * the entry at this row's position in organizationAngellistUrlList.
 */
class EmailBubble$70
        implements View.OnClickListener {
    final EmailBubble emailBubble;
    /**
     * Row index into organizationAngellistUrlList.
     */
    final int position;

    EmailBubble$70(EmailBubble emailbubble, int i) {
        emailBubble = emailbubble;
        position = i;
    }

    @Override
    public void onClick(View view) {
        JSONObject jsonobject = new JSONObject();
        emailBubble.mixpanelAPI.track("organization-angellist-profile-click", jsonobject);
        // Setting both animations first makes setDisplayedChild animate the switch.
        emailBubble.viewFlipper.setInAnimation(emailBubble.getBaseContext(), R.anim.slide_in_from_right);
        emailBubble.viewFlipper.setOutAnimation(emailBubble.getBaseContext(), R.anim.slide_out_to_left);
        emailBubble.displayedViewFlipperChild = 2;
        emailBubble.viewFlipperStack.push(new Integer(emailBubble.displayedViewFlipperChild));
        emailBubble.mWebView.clearHistory();
        emailBubble.viewFlipper.setDisplayedChild(emailBubble.displayedViewFlipperChild);
        emailBubble.mWebView.loadUrl(Uri.parse(emailBubble.organizationAngellistUrlList.get(position)).toString());
    }
}
