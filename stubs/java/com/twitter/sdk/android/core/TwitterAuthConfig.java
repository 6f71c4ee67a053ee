// Stands in for Twitter Kit (com.twitter.sdk.android.core): the app's Twitter key and secret. The
// stand-in's timelines read without signing in, so nothing reads them.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
