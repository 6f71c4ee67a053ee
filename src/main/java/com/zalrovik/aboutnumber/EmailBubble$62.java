package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

/**
 * Handles a tap on the organization CrunchBase link for one row. It records an analytics event,
 * slides the view flipper to child 2 and loads that row's CrunchBase URL into mWebView.
 */
class EmailBubble$62
        implements View.OnClickListener {
    final EmailBubble emailBubble;
    /**
     * Row index into organizationCrunchBaseUrlList, fixed when the listener is created.
     */
    final int position;

    EmailBubble$62(EmailBubble emailbubble, int i) {
        emailBubble = emailbubble;
        position = i;
    }

    @Override
    public void onClick(View view) {
        JSONObject jsonobject = new JSONObject();
        emailBubble.mixpanelAPI.track("organization-crunchbase-profile-click", jsonobject);
        // Both animations are set before setDisplayedChild, so this switch slides in from the
        // right.
        emailBubble.viewFlipper.setInAnimation(emailBubble.getBaseContext(), R.anim.slide_in_from_right);
        emailBubble.viewFlipper.setOutAnimation(emailBubble.getBaseContext(), R.anim.slide_out_to_left);
        emailBubble.displayedViewFlipperChild = 2;
        // The new child index is pushed onto viewFlipperStack as well as being displayed.
        emailBubble.viewFlipperStack.push(new Integer(emailBubble.displayedViewFlipperChild));
        emailBubble.mWebView.clearHistory();
        emailBubble.viewFlipper.setDisplayedChild(emailBubble.displayedViewFlipperChild);
        // The URL is logged and then loaded; an index outside the list throws before either
        // happens.
        Log.i("CrunchBase", Uri.parse(emailBubble.organizationCrunchBaseUrlList.get(position)).toString());
        emailBubble.mWebView.loadUrl(Uri.parse(emailBubble.organizationCrunchBaseUrlList.get(position)).toString());
    }
}
