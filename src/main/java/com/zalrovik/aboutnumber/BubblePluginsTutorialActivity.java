/*
 * Shows a two-step onboarding screen: the snooze step appears first, and its done button swaps it
 * for the other-plugins step, which holds the close button. onCreate records an
 * "onboarding-plugins" Mixpanel event and stores "PluginTutorialShown" as true, so the flag is set
 * as soon as the screen opens, not when the user reaches the end. The activity finishes on back,
 * on the close button and on every pause, so leaving the screen ends it. onDestroy flushes the
 * Mixpanel events queued while it ran.
 */
package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class BubblePluginsTutorialActivity extends Activity {

    /**
     * Created in onCreate and flushed in onDestroy, which relies on onCreate having set it.
     */
    private MixpanelAPI mixpanelAPI = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    Button endTutorialButton;
    ImageView snooze, snoozeHand, otherPluginsHand;
    /**
     * Becomes true once the user has moved past the snooze step.
     */
    boolean snoozeDoneButtonClicked = false;
    Button snoozeDoneButton;
    TextView snoozeTutorialTextView;
    TextView otherPluginsTutorialTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_plugins_tutorial);

        // The project token is read from a string resource, so the client does not depend on a
        // literal in this class.
        mixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.metrics_app_token));

        JSONObject bubbleShownProps = new JSONObject();
        mixpanelAPI.track("onboarding-plugins", bubbleShownProps);

        // commit() writes synchronously, so the shown flag is stored before the layout is wired
        // up, even if the user never finishes the tutorial.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubblePluginsTutorialActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PluginTutorialShown", true);
        editor.commit();

        RelativeLayout tutorialRootView = (RelativeLayout) findViewById(R.id.plugins_tutorial);
        snoozeDoneButton = (Button) findViewById(R.id.snooze_done);
        snoozeHand = (ImageView) findViewById(R.id.snooze_finger);
        snooze = (ImageView) findViewById(R.id.snooze);
        snoozeTutorialTextView = (TextView) findViewById(R.id.snooze_next);
        endTutorialButton = (Button) findViewById(R.id.plugins_tutorial_close);
        otherPluginsHand = (ImageView) findViewById(R.id.other_plugins_finger);
        otherPluginsTutorialTextView = (TextView) findViewById(R.id.other_plugins_next);


        // Starting state: every snooze-step view is visible, while the other-plugins view, its
        // pointer and the close button stay hidden until the snooze done listener swaps the two
        // groups.
        snoozeTutorialTextView.setText(getResources().getString(R.string.present_snooze_plugin));
        otherPluginsTutorialTextView.setText(getResources().getString(R.string.present_other_plugins));
        snooze.setVisibility(View.VISIBLE);
        snoozeDoneButton.setVisibility(View.VISIBLE);
        snoozeHand.setVisibility(View.VISIBLE);
        snoozeTutorialTextView.setVisibility(View.VISIBLE);
        endTutorialButton.setVisibility(View.INVISIBLE);
        otherPluginsHand.setVisibility(View.INVISIBLE);
        otherPluginsTutorialTextView.setVisibility(View.INVISIBLE);

        // The close button is only visible in the second step, so ending the tutorial this way
        // means passing the snooze step first; back and pause end it at any point.
        endTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Switches from the snooze step to the other-plugins step
        snoozeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snooze.setVisibility(View.INVISIBLE);
                snoozeDoneButton.setVisibility(View.INVISIBLE);
                snoozeHand.setVisibility(View.INVISIBLE);
                snoozeTutorialTextView.setVisibility(View.INVISIBLE);
                endTutorialButton.setVisibility(View.VISIBLE);
                otherPluginsHand.setVisibility(View.VISIBLE);
                otherPluginsTutorialTextView.setVisibility(View.VISIBLE);
                snoozeDoneButtonClicked = true;
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mixpanelAPI.flush();
    }

    /**
     * Finishing on pause means the tutorial is never resumed after the user leaves it, for example
     * with the home button, and overridePendingTransition(0, 0) suppresses the exit animation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
        overridePendingTransition( 0, 0);
    }



}
