// Stands in for Twitter Kit's TweetUi (com.twitter.sdk.android.tweetui): the kit handed to Fabric.with.
// Its timelines need no set-up.
package com.twitter.sdk.android.tweetui;

import io.fabric.sdk.android.Kit;

public class TweetUi extends Kit {
}
