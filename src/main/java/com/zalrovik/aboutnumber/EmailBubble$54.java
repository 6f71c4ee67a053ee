package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.twitter.sdk.android.core.a.k;
import com.twitter.sdk.android.core.ab;
import com.twitter.sdk.android.core.f;
import com.twitter.sdk.android.core.s;
import com.twitter.sdk.android.tweetui.ak;

class EmailBubble$54
  extends f<ak<k>>
{
  final EmailBubble this$0;
  final RelativeLayout justLoaderProgressBar;
  final RelativeLayout parentLayout;
  final View convertView;
  final ListView tweetsView;

  EmailBubble$54(EmailBubble paramEmailBubble, RelativeLayout paramRelativeLayout1, RelativeLayout paramRelativeLayout2, View paramView, ListView paramListView)
  {
    this.this$0 = paramEmailBubble;
    this.justLoaderProgressBar = paramRelativeLayout1;
    this.parentLayout = paramRelativeLayout2;
    this.convertView = paramView;
    this.tweetsView = paramListView;
  }
  
  /**
   * The loader is swapped for the content either way. On failure view 2131821281 is shown
   * directly.
   */
  public void failure(ab paramab)
  {
    justLoaderProgressBar.setVisibility(8);
    parentLayout.setVisibility(0);
    convertView.findViewById(2131821280).setVisibility(8);
    convertView.findViewById(2131821281).setVisibility(0);
  }
  
  public void success(s<ak<k>> params)
  {
    Log.i("In", "Success tweet!");
    justLoaderProgressBar.setVisibility(8);
    parentLayout.setVisibility(0);
    convertView.findViewById(2131821280).setVisibility(8);
    convertView.findViewById(2131821277).setVisibility(0);
    // On success 2131821281 becomes the list's empty view, so it shows only when the list has no
    // rows.
    tweetsView.setEmptyView(convertView.findViewById(2131821281));
  }
}
