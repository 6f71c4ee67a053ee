/*
 * Shows a splash layout, starts crash reporting, Twitter and analytics, and then routes the user
 * to a next screen chosen from values in the default shared preferences. onCreate does its setup
 * synchronously, including a preference reset that runs only under one versionCode. It then starts
 * a thread that waits about a second. That thread identifies the device to Mixpanel once per
 * install, tracks an enter event, and opens email syncing, the landing screen or social login.
 * onDestroy tracks an exit event and flushes queued analytics, so the Mixpanel instance created in
 * onCreate is shared by all three paths.
 */
package com.zalrovik.aboutnumber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetui.TweetUi;

import io.fabric.sdk.android.Fabric;
import io.puremetrics.sdk.PureMetrics;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public  class SplashActivity extends AppCompatActivity {
    /**
     * Consumer key and secret handed to TwitterAuthConfig before Fabric is initialised in
     * onCreate.
     */
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    ImageView brandingLogo;
    Context context;
    Timer mTimer;
    String verified ="";
    String social_connected = "";
    /**
     * Stays null until onCreate reaches the getInstance call, and both the routing thread and
     * onDestroy dereference it.
     */
    MixpanelAPI mixpanelAPI = null;

    /**
     * Launches the mail app by package name with a cleared task. If the "GmailOpenedTutorialShown"
     * flag is false, it also starts GmailOpenedTutorialActivity afterwards so that it lands on
     * top. That flag is read here but never written here.
     */
    private void showTutorial() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
        PackageManager manager = getPackageManager();
        Intent i;
        i = manager.getLaunchIntentForPackage("com.google.android.gm");  //package name of gmail
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            if(!prefs.getBoolean("GmailOpenedTutorialShown", false)) {
                Intent tutorial = new Intent(SplashActivity.this, GmailOpenedTutorialActivity.class);
                tutorial.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(tutorial);
                overridePendingTransition(0, 0);
            }
        } else{
            // getLaunchIntentForPackage returned null, so the package is missing or has no
            // launcher entry. The Snackbar's OK action has an empty handler and only dismisses the
            // bar.
            Snackbar.make(findViewById(R.id.activityLayout), "Please install Gmail.", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        }

        // Runs in both branches, so "showTakeToGmailTutorial" is cleared whether or not the app
        // could be opened; commit writes synchronously.
        SharedPreferences.Editor editor= prefs.edit();
        editor.putBoolean("showTakeToGmailTutorial", false);
        editor.commit();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Splash","in");
        //Twitter
        TwitterAuthConfig authConfig =  new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        // Fabric.with initialises Crashlytics and both Twitter kits together, and must precede any
        // call into them.
        Fabric.with(this, new Crashlytics(), new Twitter(authConfig), new TweetUi());

        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("type", "app");
        PureMetrics.trackSessionStart(properties);
        // The project token is read from string resources and bound to the application context,
        // not the activity.
        mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(),getResources().getString(R.string.mixpanel_token));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext());
        // Returns the empty string when the key was never written, and that value never equals
        // "true" later on.
        social_connected = prefs.getString("is_social_connected", "");

        setContentView(R.layout.splash_screen);

        context = getApplicationContext();

        try {
            PackageInfo pInfo;
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int version = pInfo.versionCode;
            // Runs only when versionCode equals 18. A counter in "isPreferenceToBeCleaned"
            // (default 1) steps across launches. A fresh run with j=1 clears every preference and
            // stores 2. The next launch stores 3 and opens SocialLoginActivity. Launches with 3 do
            // nothing here.
            if(version == 18) {
                int j = prefs.getInt("isPreferenceToBeCleaned", 1);
                if (j == 1) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.clear();
                    editor.putInt("isPreferenceToBeCleaned", 2);
                    editor.commit();
                } else if (j == 2) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("isPreferenceToBeCleaned", 3);
                    editor.commit();
                    Intent i = new Intent(SplashActivity.this, SocialLoginActivity.class);
                    startActivity(i);
                    SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        } catch (Exception e) {
            // Any failure, such as the checked NameNotFoundException from getPackageInfo, is only
            // printed and startup continues.
            e.printStackTrace();
        }

        // Falls back to "true" when the key is absent, including right after the wipe above
        // cleared it.
        verified = prefs.getString("is_verified", "true");

        // New Thread: waits about a second, then routes to the next screen
        Thread logoTimer = new Thread() {

            @Override
            public void run() {
                // An interrupt during sleep jumps to the empty catch, but the finally block still
                // runs, so routing happens either way.
                try {
                    // Five 200 ms sleeps give a delay of roughly one second before routing.
                    int logoTimer = 0;
                    while (logoTimer < 5) {
                        sleep(200);
                        logoTimer = logoTimer + 1;
                    }
                } catch (Exception e) {
                } finally {
                    // Preferences are read again here instead of reusing the onCreate values, so
                    // anything committed before the wait ends is seen.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                            getApplicationContext());
                    social_connected = prefs.getString("is_social_connected", "");
                    String gmailEmail =  prefs.getString("gmailEmailId", "");
                    String fullName =  prefs.getString("full_name", "");
                    String flag =  prefs.getString("peopleFlag", null);
                    String identifyFlag =  prefs.getString("identifyFlag", null);
                    Log.i("In thread finally","YES!!");
                    String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // identifyFlag marks the work as done once. The first run identifies both
                    // events and the people profile by ANDROID_ID, registers push handling, then
                    // stores "true". A preference wipe removes the marker and makes this run
                    // again.
                    if(identifyFlag == null) {
                        mixpanelAPI.identify(android_id);
                        mixpanelAPI.getPeople().identify(android_id);
                        mixpanelAPI.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("identifyFlag", "true");
                        editor.commit();
                        Log.i("In identifyFlag", "YES!!");
                    }
                    // Pushes $email and $name once, only after social login is recorded and
                    // peopleFlag is unset. A missing key is sent as an empty string.
                    if(social_connected.equals("true") && flag == null) {
                        JSONObject peopleProperties = new JSONObject();
                        try {
                            peopleProperties.put("$email", gmailEmail);
                            peopleProperties.put("$name", fullName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mixpanelAPI.getPeople().set(peopleProperties);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("peopleFlag", "true");
                        Log.i("In social connected", "people flag YES!!");
                        editor.commit();
                    }
                    JSONObject splashEnterProperties = new JSONObject();
                    // Tracked on every launch after the wait, before any screen is chosen.
                    mixpanelAPI.track("splash-screen-enter", splashEnterProperties);
                    // "true" leads to email syncing or the landing screen; any other value,
                    // including empty, leads to social login.
                    if (social_connected.equals("true")) {

                        Log.i("Here", "splashactivity!!");
                        Log.i("Show Email Sync", Boolean.toString(prefs.getBoolean("showEmailSyncing", true)));
                        if (prefs.getBoolean("showEmailSyncing", false)) {

                            Log.e("Check 4", ""+ "true");
                            Intent intent = new Intent(SplashActivity.this, EmailSyncActivity.class);
                            startActivity(intent);
                            SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        else{
                            // Before the landing screen, SnoozeService is started with option 0.
                            // CalendarService is started with option 2 when "hasCalendarScope" is
                            // true, otherwise with option 1.
                            Intent calendarSnoozeIntent1 = new Intent(SplashActivity.this, SnoozeService.class);
                            calendarSnoozeIntent1.putExtra("option", 0);
                            startService(calendarSnoozeIntent1);
                            if (prefs.getBoolean("hasCalendarScope", false)) {
                                Intent calendarServiceIntent = new Intent(SplashActivity.this, CalendarService.class);
                                calendarServiceIntent.putExtra("option", 2);
                                startService(calendarServiceIntent);
                            } else {
                                Intent calendarServiceIntent = new Intent(SplashActivity.this, CalendarService.class);
                                calendarServiceIntent.putExtra("option", 1);
                                startService(calendarServiceIntent);
                            }

                            Log.i("showGmailTutorial", "false");
                            Intent i = new Intent(SplashActivity.this, LandingActivity.class);
                            // CLEAR_TASK only takes effect together with NEW_TASK, so the landing
                            // screen replaces the whole task, splash included, and Back does not
                            // return here.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    } else {
                        Log.i("calling socialactivity", "YES!!");
                        Intent i = new Intent(SplashActivity.this, SocialLoginActivity.class);
                        startActivity(i);
                        SplashActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            }
        };

        // onCreate does not wait for the thread; the services below start while the delay runs.
        logoTimer.start();

        // ClipBoardService and StrikeAccessibilityService start on every creation, independent of
        // the route the thread picks.
        Intent intent= new Intent(this, ClipBoardService.class);
        startService(intent);
        intent= new Intent(this,StrikeAccessibilityService.class);
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JSONObject splashExitProperties = new JSONObject();
        // flush sends the queued events, including this exit event, to Mixpanel.
        mixpanelAPI.track("splash-screen-exit", splashExitProperties);
        mixpanelAPI.flush();
        // mTimer is only cancelled when it has been assigned.
        if(mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without taking any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
