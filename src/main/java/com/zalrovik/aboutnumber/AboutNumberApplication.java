package com.zalrovik.aboutnumber;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The app's Application: registers MyLifecycleHandler, so it sees every activity of the app, and
 * LinkedInBroadCastProcessor for the LinkedIn connect results the person screens send.
 */
public class AboutNumberApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
        LocalBroadcastManager.getInstance(this).registerReceiver(new LinkedInBroadCastProcessor(),
                new IntentFilter(LinkedInBroadCastProcessor.LINKEDIN_AND_OTHER_BROADCAST_ACTION));
    }
}
