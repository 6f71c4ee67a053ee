/*
 * Callback for a Twitter timeline load in the email bubble. Both outcomes hide the full-area
 * loader, show the parent layout and hide the tweets spinner inside the given row view. Success
 * also reveals the second divider and makes the empty message the list's empty view.
 */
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
  /**
   * The row view in which the tweets spinner, divider and empty message are found by id.
   */
  final View convertView;
  final ListView tweetsView;

  EmailBubble$54(EmailBubble emailBubble, RelativeLayout justLoaderProgressBar, RelativeLayout parentLayout, View convertView, ListView tweetsView)
  {
    this.emailBubble = emailBubble;
    this.justLoaderProgressBar = justLoaderProgressBar;
    this.parentLayout = parentLayout;
    this.convertView = convertView;
    this.tweetsView = tweetsView;
  }
  
  /**
   * The loader is swapped for the content either way. On failure view R.id.tweetsEmpty is shown
   * directly.
   */
  public void failure(TwitterException paramab)
  {
    justLoaderProgressBar.setVisibility(View.GONE);
    parentLayout.setVisibility(View.VISIBLE);
    convertView.findViewById(R.id.tweetsProgressBar).setVisibility(View.GONE);
    convertView.findViewById(R.id.tweetsEmpty).setVisibility(View.VISIBLE);
  }
  
  public void success(Result<TimelineResult<Tweet>> params)
  {
    Log.i("In", "Success tweet!");
    justLoaderProgressBar.setVisibility(View.GONE);
    parentLayout.setVisibility(View.VISIBLE);
    convertView.findViewById(R.id.tweetsProgressBar).setVisibility(View.GONE);
    convertView.findViewById(R.id.secondDivider).setVisibility(View.VISIBLE);
    // On success R.id.tweetsEmpty becomes the list's empty view, so it shows only when the list has no
    // rows.
    tweetsView.setEmptyView(convertView.findViewById(R.id.tweetsEmpty));
  }
}
