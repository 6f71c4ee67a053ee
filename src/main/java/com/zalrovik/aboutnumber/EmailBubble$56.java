package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import org.json.JSONObject;

class EmailBubble$56
  implements View.OnClickListener
{
  final EmailBubble this$0;
  final int position;

  EmailBubble$56(EmailBubble paramEmailBubble, int paramInt)
  {
    this.this$0 = paramEmailBubble;
    this.position = paramInt;
  }
  
  public void onClick(View paramView)
  {
    // An empty URL makes the click do nothing, and no event is sent.
    if (!"".equals(this.this$0.organizationUrlList.get(position)))
    {
      Log.i("Organization Url", Uri.parse(this.this$0.organizationUrlList.get(position)).toString());
      JSONObject localJSONObject = new JSONObject();
      this.this$0.mixpanelAPI.track("organization-url-profile-click", localJSONObject);
      this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
      this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
      this.this$0.displayedViewFlipperChild = 2;
      // Child 2 is pushed so the back key handler can return from the web page.
      this.this$0.viewFlipperStack.push(new Integer(this.this$0.displayedViewFlipperChild));
      // History is cleared first, so going back cannot reach pages from an earlier link.
      this.this$0.mWebView.clearHistory();
      this.this$0.viewFlipper.setDisplayedChild(this.this$0.displayedViewFlipperChild);
      if (!this.this$0.organizationUrlList.get(position).startsWith("http")) {
        this.this$0.mWebView.loadUrl("http://" + Uri.parse(this.this$0.organizationUrlList.get(position)).toString());
      } else {
        this.this$0.mWebView.loadUrl(Uri.parse(this.this$0.organizationUrlList.get(position)).toString());
      }
    }
  }
}
