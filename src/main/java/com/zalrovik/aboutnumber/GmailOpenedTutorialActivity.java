/*
 * Shows a two-step onboarding overlay. It records "GmailOpenedTutorialShown" in preferences as
 * soon as it is created, so the tutorial counts as seen even if the user leaves early. The first
 * button tap switches to a drawer tutorial built from the stored gmailEmailId and reveals the hand
 * and menu images. The second tap closes the screen. A Mixpanel "onboarding-drawer" event is
 * tracked on creation and flushed on destroy.
 */
package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class GmailOpenedTutorialActivity extends Activity {
	
	Button doneButton;
    ImageView hand, menu;
    TextView tutorialTextView;
    private MixpanelAPI mixpanelAPI = null;
    /**
     * False means the first step is showing; the click handler uses it to tell the first tap from
     * the second.
     */
    boolean doneButtonClicked = false;


    @Override
	    public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(GmailOpenedTutorialActivity.this);
        SharedPreferences.Editor editor = mPreferences.edit();
		// The flag was already committed in onCreate; writing it again here leaves the same value.
		editor.putBoolean("GmailOpenedTutorialShown", true);
        editor.commit();
		GmailOpenedTutorialActivity.this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gmail_opened_tutorial);
		
		SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once and captured by the click listener below, so a later change to the preference
        // is not picked up while this screen is open.
        final String gmailEmailId = mPreferences.getString("gmailEmailId", "");
        SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("GmailOpenedTutorialShown", true);
        editor.commit();
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        doneButton = (Button) findViewById(R.id.done_button);
        hand = (ImageView) findViewById(R.id.hand_image);
        menu = (ImageView) findViewById(R.id.menu_button);
        tutorialTextView = (TextView) findViewById(R.id.tutorial_textview);

        hand.setVisibility(View.INVISIBLE);
        menu.setVisibility(View.INVISIBLE);
        tutorialTextView.setText("Strike works inside an email.\nOpen any email to continue.");
        doneButton.setText("Okay");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(doneButtonClicked){
                    GmailOpenedTutorialActivity.this.finish();
                } else {
                    doneButton.setText("Got It");
                    String msg = String.format(getResources().getString(R.string.drawerTutorialMsg), gmailEmailId);
                    // The formatted resource is parsed with Html.fromHtml, so markup in the string
                    // is rendered as styled text.
                    tutorialTextView.setText(Html.fromHtml(msg));
                    tutorialTextView.setTextSize(16);
                    hand.setVisibility(View.VISIBLE);
                    menu.setVisibility(View.VISIBLE);
                    doneButtonClicked = true;
                }
            }
        });

        String APIKey = getResources().getString(R.string.APIKey);
        mixpanelAPI = MixpanelAPI.getInstance(this, APIKey);
        JSONObject extras = new JSONObject();
        mixpanelAPI.track("onboarding-drawer", extras);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends queued Mixpanel events before the activity goes away.
		mixpanelAPI.flush();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Turns off the transition animation when the activity pauses or leaves.
		overridePendingTransition(0,0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
