package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmailOpenedTutorialActivityTest {

    @Test
    public void twoTapsShowTheDrawerMessageThenClose() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gmailEmailId", "ana@example.com").commit();
        GmailOpenedTutorialActivity activity =
                Robolectric.buildActivity(GmailOpenedTutorialActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.tutorial_textview);
        Button done = (Button) activity.findViewById(R.id.done_button);
        View hand = activity.findViewById(R.id.hand_image);
        View menu = activity.findViewById(R.id.menu_button);
        assertTrue(text.getText().toString().startsWith("Strike works inside an email."));
        assertEquals(View.INVISIBLE, hand.getVisibility());

        done.performClick();
        assertTrue(text.getText().toString().contains("ana@example.com"));
        assertEquals(View.VISIBLE, hand.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertFalse(activity.isFinishing());

        done.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("GmailOpenedTutorialShown", false));
    }
}
