package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TimelineResult;

class EmailBubble$54
  extends Callback<TimelineResult<Tweet>>
{
  final EmailBubble emailBubble;
  final RelativeLayout justLoaderProgressBar;
  final RelativeLayout parentLayout;
  final View convertView;
  final ListView tweetsView;

  EmailBubble$54(EmailBubble paramEmailBubble, RelativeLayout paramRelativeLayout1, RelativeLayout paramRelativeLayout2, View paramView, ListView paramListView)
  {
    this.emailBubble = paramEmailBubble;
    this.justLoaderProgressBar = paramRelativeLayout1;
    this.parentLayout = paramRelativeLayout2;
    this.convertView = paramView;
    this.tweetsView = paramListView;
  }
  
  /**
   * The loader is swapped for the content either way. On failure view 2131821281 is shown
   * directly.
   */
  public void failure(TwitterException paramab)
  {
    justLoaderProgressBar.setVisibility(8);
    parentLayout.setVisibility(0);
    convertView.findViewById(2131821280).setVisibility(8);
    convertView.findViewById(2131821281).setVisibility(0);
  }
  
  public void success(Result<TimelineResult<Tweet>> params)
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
