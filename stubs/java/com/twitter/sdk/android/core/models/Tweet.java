// Stands in for Twitter Kit (com.twitter.sdk.android.core.models): one tweet of a timeline.
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;
    public final String text;

    public Tweet(long id, String text) {
        this.id = id;
        this.text = text;
    }
}
