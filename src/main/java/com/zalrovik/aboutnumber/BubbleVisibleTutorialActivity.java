/*
 * Shows a one-screen overlay that presents the bubble, records an "onboarding-bubble" Mixpanel
 * event and stores "BubbleTutorialShown" as true on creation. It ends when the user taps anywhere
 * on the root view, presses back, when the activity pauses, or when a local "finish_activity"
 * broadcast arrives. Each of those exits sets the static
 * StrikeAccessibilityService.bubbleTutorialVisible to false, so that shared flag is cleared
 * however the overlay goes away. The broadcast receiver is registered in onCreate and unregistered
 * in onDestroy, where Mixpanel is also flushed.
 */
package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class BubbleVisibleTutorialActivity extends Activity {

    private TextView tutorialTextView;
    /**
     * Created in onCreate; onDestroy calls flush on it and assumes it is set.
     */
    private MixpanelAPI mixpanelAPI = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StrikeAccessibilityService.bubbleTutorialVisible = false;
        finish();
    }

    BroadcastReceiver finishActivityBroadcastReciever; //closes the activity when a "finish_activity" broadcast arrives

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_visble_tutorial);

        mixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.metrics_app_token));

        JSONObject bubbleShownProps = new JSONObject();
        mixpanelAPI.track("onboarding-bubble", bubbleShownProps);

        // commit() writes synchronously, so the shown flag is stored before the overlay is wired
        // up.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleVisibleTutorialActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BubbleTutorialShown", true);
        editor.commit();

        RelativeLayout tutorialRootView = (RelativeLayout) findViewById(R.id.bubble_visible_tutorial);

        tutorialTextView = (TextView) findViewById(R.id.bubble_visible_tutorial_textview);
        tutorialTextView = (TextView) findViewById(R.id.bubble_visible_tutorial_textview);
        tutorialTextView.setText(getResources().getString(R.string.present_bubble));

        // The whole root layout is the tap target, so a touch anywhere dismisses the overlay.
        tutorialRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StrikeAccessibilityService.bubbleTutorialVisible = false;
                finish();
            }
        });

        finishActivityBroadcastReciever = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Besides finishing, the receiver stores the shown flag again and clears the
                // shared visibility flag, so an overlay closed from outside leaves the same state
                // as one the user dismissed.
                if (intent.getAction().equals("finish_activity")) {
                    finish();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleVisibleTutorialActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("BubbleTutorialShown", true);
                    editor.commit();
                    StrikeAccessibilityService.bubbleTutorialVisible = false;
                }
            }
        };
        // LocalBroadcastManager only delivers intents sent through the same manager inside this
        // app process, and the filter limits delivery to the "finish_activity" action.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishActivityBroadcastReciever, new IntentFilter("finish_activity"));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mixpanelAPI.flush();
        // An error while unregistering is logged so teardown still completes.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishActivityBroadcastReciever);
        } catch (Exception e) {
            Log.e("UnRegisterReceiverError", "> " + e.getMessage());
        }
    }

    /**
     * Finishing on pause means the overlay never outlives a switch away from it, and
     * overridePendingTransition(0, 0) suppresses the exit animation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StrikeAccessibilityService.bubbleTutorialVisible = false;
        finish();
        overridePendingTransition( 0, 0);
    }

}
