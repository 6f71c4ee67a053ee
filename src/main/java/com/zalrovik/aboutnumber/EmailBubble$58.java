/*
 * Opens the organization Facebook URL at the given list position in the bubble's web page child,
 * after logging an analytics event.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class EmailBubble$58
  implements View.OnClickListener
{
  final EmailBubble emailBubble;
  final int position;

  EmailBubble$58(EmailBubble paramEmailBubble, int position)
  {
    this.emailBubble = paramEmailBubble;
    this.position = position;
  }
  
  public void onClick(View paramView)
  {
    JSONObject localJSONObject = new JSONObject();
    this.emailBubble.mixpanelAPI.track("organization-facebook-profile-click", localJSONObject);
    this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
    this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
    // Child 2 is pushed so the key handler can return to the previous child.
    this.emailBubble.displayedViewFlipperChild = 2;
    this.emailBubble.viewFlipperStack.push(new Integer(this.emailBubble.displayedViewFlipperChild));
    this.emailBubble.mWebView.clearHistory();
    this.emailBubble.viewFlipper.setDisplayedChild(this.emailBubble.displayedViewFlipperChild);
    this.emailBubble.mWebView.loadUrl(Uri.parse(this.emailBubble.organizationFacebookUrlList.get(position)).toString());
  }
}
