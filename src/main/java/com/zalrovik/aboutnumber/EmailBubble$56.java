/*
 * Opens the organization website at the given list position in the bubble's web page child, after
 * logging an analytics event.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

class EmailBubble$56
  implements View.OnClickListener
{
  final EmailBubble emailBubble;
  final int position;

  EmailBubble$56(EmailBubble paramEmailBubble, int position)
  {
    this.emailBubble = paramEmailBubble;
    this.position = position;
  }
  
  public void onClick(View paramView)
  {
    // An empty URL at this position makes the click do nothing.
    if (!"".equals(this.emailBubble.organizationUrlList.get(position)))
    {
      Log.i("Organization Url", Uri.parse(this.emailBubble.organizationUrlList.get(position)).toString());
      JSONObject localJSONObject = new JSONObject();
      this.emailBubble.mixpanelAPI.track("organization-url-profile-click", localJSONObject);
      this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
      this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
      // Child 2 is pushed onto viewFlipperStack so the key handler can pop back to the child shown
      // before.
      this.emailBubble.displayedViewFlipperChild = 2;
      this.emailBubble.viewFlipperStack.push(new Integer(this.emailBubble.displayedViewFlipperChild));
      // History is cleared before loading, so earlier sites cannot be reached with back from this
      // page.
      this.emailBubble.mWebView.clearHistory();
      this.emailBubble.viewFlipper.setDisplayedChild(this.emailBubble.displayedViewFlipperChild);
      if (!this.emailBubble.organizationUrlList.get(position).startsWith("http")) {
        this.emailBubble.mWebView.loadUrl("http://" + Uri.parse(this.emailBubble.organizationUrlList.get(position)).toString());
      } else {
        this.emailBubble.mWebView.loadUrl(Uri.parse(this.emailBubble.organizationUrlList.get(position)).toString());
      }
    }
  }
}
