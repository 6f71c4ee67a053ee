package com.zalrovik.aboutnumber;

import android.app.Application;

/**
 * The app's Application: registers MyLifecycleHandler, so it sees every activity of the app.
 */
public class AboutNumberApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());
    }
}
