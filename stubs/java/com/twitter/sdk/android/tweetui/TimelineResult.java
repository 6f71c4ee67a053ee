// Stands in for Twitter Kit's TweetUi (com.twitter.sdk.android.tweetui): the items one read of a
// timeline gave, newest first.
package com.twitter.sdk.android.tweetui;

import java.util.List;

public class TimelineResult<T> {
    public final List<T> items;

    public TimelineResult(List<T> items) {
        this.items = items;
    }
}
