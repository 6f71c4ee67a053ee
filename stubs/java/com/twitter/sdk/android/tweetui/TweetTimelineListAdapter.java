// Stands in for Twitter Kit's TweetUi (com.twitter.sdk.android.tweetui): lists the tweets of a
// timeline, one text row each. The tweets are read once, when the adapter is made.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

public class TweetTimelineListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Tweet> tweets = new ArrayList<>();

    /** Told once the timeline's tweets are in the list. */
    public interface OnDataListener {
        void onData();
    }

    /**
     * The callback hears of the read: success carries the newest tweet (null for an empty
     * timeline), failure the reason.
     */
    public TweetTimelineListAdapter(Context context, UserTimeline timeline, final Callback<Tweet> callback) {
        this.context = context;
        timeline.next(new Callback<TimelineResult<Tweet>>() {
            @Override
            public void success(Result<TimelineResult<Tweet>> result) {
                tweets.addAll(result.data.items);
                notifyDataSetChanged();
                callback.success(new Result<>(tweets.isEmpty() ? null : tweets.get(0)));
            }

            @Override
            public void failure(TwitterException exception) {
                callback.failure(exception);
            }
        });
    }

    public TweetTimelineListAdapter(Context context, UserTimeline timeline, final OnDataListener listener) {
        this(context, timeline, new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                listener.onData();
            }

            @Override
            public void failure(TwitterException exception) {
            }
        });
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(tweets.get(position).text);
        return row;
    }
}
