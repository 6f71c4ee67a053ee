// Stands in for Twitter Kit (com.twitter.sdk.android.core): why a Twitter call failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
