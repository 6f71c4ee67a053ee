// Stands in for Twitter Kit's TweetUi (com.twitter.sdk.android.tweetui): a user's tweets, read from
// Twitter's REST API (statuses/user_timeline) without signing in.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UserTimeline {
    private final String screenName;

    UserTimeline(String screenName) {
        this.screenName = screenName;
    }

    /** Reads the tweets off the main thread and tells the callback on the main thread. */
    void next(final Callback<TimelineResult<Tweet>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable delivery;
                try {
                    final TimelineResult<Tweet> timelineResult = new TimelineResult<>(read());
                    delivery = () -> callback.success(new Result<>(timelineResult));
                } catch (IOException | JSONException e) {
                    delivery = () -> callback.failure(new TwitterException(e.toString(), e));
                }
                new Handler(Looper.getMainLooper()).post(delivery);
            }
        }).start();
    }

    private List<Tweet> read() throws IOException, JSONException {
        URL url = new URL("https://api.twitter.com/1.1/statuses/user_timeline.json?screen_name="
                + URLEncoder.encode(screenName, "UTF-8"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = url.openStream()) {
            byte[] buffer = new byte[4096];
            for (int count; (count = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, count);
            }
        }
        JSONArray array = new JSONArray(body.toString("UTF-8"));
        List<Tweet> tweets = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject tweet = array.getJSONObject(i);
            tweets.add(new Tweet(tweet.getLong("id"), tweet.getString("text")));
        }
        return tweets;
    }

    public static class Builder {
        private String screenName;

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName);
        }
    }
}
