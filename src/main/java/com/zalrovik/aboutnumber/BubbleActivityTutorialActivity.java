package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The pull-up tutorial over BubbleActivity's peeked sheet: a hand pointing up and its text. A tap
 * anywhere closes it.
 */
public class BubbleActivityTutorialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_activity_tutorial);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivityTutorialActivity.this);
        SharedPreferences.Editor editor = prefs.edit();
        // Saved as soon as the screen is created, so the tutorial counts as shown even if it is
        // left untouched. commit() writes it synchronously.
        editor.putBoolean("PullupTutorialShown", true);
        editor.commit();

        findViewById(R.id.pullup_tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause ends the tutorial instead of leaving it in the back stack.
        finish();
        overridePendingTransition(0, 0);
    }
}
