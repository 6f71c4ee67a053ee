package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class EmailBubble$58
  implements View.OnClickListener
{
  final EmailBubble this$0;
  final int position;

  EmailBubble$58(EmailBubble paramEmailBubble, int paramInt)
  {
    this.this$0 = paramEmailBubble;
    this.position = paramInt;
  }
  
  /**
   * Unlike the website link, there is no empty check and no scheme fix. The URL loads as stored at
   * this position.
   */
  public void onClick(View paramView)
  {
    JSONObject localJSONObject = new JSONObject();
    this.this$0.mixpanelAPI.track("organization-facebook-profile-click", localJSONObject);
    this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
    this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
    this.this$0.displayedViewFlipperChild = 2;
    // Child 2 is pushed so the back key handler returns from the web page.
    this.this$0.viewFlipperStack.push(new Integer(this.this$0.displayedViewFlipperChild));
    this.this$0.mWebView.clearHistory();
    this.this$0.viewFlipper.setDisplayedChild(this.this$0.displayedViewFlipperChild);
    this.this$0.mWebView.loadUrl(Uri.parse(this.this$0.organizationFacebookUrlList.get(position)).toString());
  }
}
