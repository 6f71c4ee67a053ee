// Stands in for Twitter Kit (com.twitter.sdk.android): the kit handed to Fabric.with. The stand-in's
// timelines read without signing in, so the kit keeps nothing of its configuration.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    public Twitter(TwitterAuthConfig authConfig) {
    }
}
