package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BubbleVisibleTutorialActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opened as the bubble opens it, which marks the tutorial visible first. */
    private ActivityController<BubbleVisibleTutorialActivity> open() {
        StrikeAccessibilityService.bubbleTutorialVisible = true;
        Intent intent = new Intent(context, BubbleVisibleTutorialActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(BubbleVisibleTutorialActivity.class, intent).setup();
    }

    @Test
    public void presentsTheBubbleAndATapClosesIt() {
        BubbleVisibleTutorialActivity activity = open().get();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("BubbleTutorialShown", false));
        assertEquals(context.getString(R.string.present_bubble),
                ((TextView) activity.findViewById(R.id.bubble_visible_tutorial_textview)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.bubble_visible_tutorial).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(StrikeAccessibilityService.bubbleTutorialVisible);
    }

    @Test
    public void theFinishBroadcastAndLeavingTheScreenCloseIt() {
        BubbleVisibleTutorialActivity activity = open().get();
        context.sendBroadcast(new Intent("finish_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // The people sheet's in-app broadcast closes it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("finish_activity"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(StrikeAccessibilityService.bubbleTutorialVisible);

        ActivityController<BubbleVisibleTutorialActivity> paused = open().pause();
        assertTrue(paused.get().isFinishing());
        assertFalse(StrikeAccessibilityService.bubbleTutorialVisible);
    }
}
