/*
 * Reacts to the end of loading the person's Twitter timeline by showing either the tweets card or
 * the no-tweets message, and hides the progress bar in both cases.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TimelineResult;

class PersonActivity$16 extends Callback<TimelineResult<Tweet>> {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$16(PersonActivity activity) {
        this.activity = activity;
    }

    public void failure(TwitterException exception) {
        this.activity.tweetProgressBar.setVisibility(View.GONE);
        this.activity.findViewById(R.id.no_tweets_found).setVisibility(View.VISIBLE);
        this.activity.mTweetsCard.setVisibility(View.GONE);
    }

    public void success(Result<TimelineResult<Tweet>> result) {
        Log.i("In", "Success tweet!");
        Log.e("Handler started", "true");
        this.activity.mTweetsCard.setVisibility(View.VISIBLE);
        this.activity.tweetProgressBar.setVisibility(View.GONE);
        // On success the no-tweets view is set as the list's empty view rather than shown
        // directly, so the list view shows it only when the loaded timeline has no items.
        this.activity.tweetsView.setEmptyView(this.activity.findViewById(R.id.no_tweets_found));
    }
}
