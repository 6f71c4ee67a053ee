package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class EmailBubble$60
  implements View.OnClickListener
{
  final EmailBubble this$0;
  final int position;

  EmailBubble$60(EmailBubble paramEmailBubble, int paramInt)
  {
    this.this$0 = paramEmailBubble;
    this.position = paramInt;
  }
  
  /**
   * The same web page flow as the website link, but with no empty check or scheme fix.
   */
  public void onClick(View paramView)
  {
    JSONObject localJSONObject = new JSONObject();
    this.this$0.mixpanelAPI.track("organization-github-profile-click", localJSONObject);
    this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
    this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
    this.this$0.displayedViewFlipperChild = 2;
    // Child 2 is pushed so the back key handler can return from the web page.
    this.this$0.viewFlipperStack.push(new Integer(this.this$0.displayedViewFlipperChild));
    this.this$0.mWebView.clearHistory();
    this.this$0.viewFlipper.setDisplayedChild(this.this$0.displayedViewFlipperChild);
    this.this$0.mWebView.loadUrl(Uri.parse(this.this$0.organizationGithubUrlList.get(position)).toString());
  }
}
