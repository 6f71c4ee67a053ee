package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BubblePluginsTutorialActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Opened as the bubble's sheet opens it. */
    private ActivityController<BubblePluginsTutorialActivity> open() {
        return Robolectric.buildActivity(BubblePluginsTutorialActivity.class,
                new Intent(context, BubblePluginsTutorialActivity.class)).setup();
    }

    @Test
    public void showsTheSnoozeStepThenTheOtherPluginsAndCloses() {
        BubblePluginsTutorialActivity activity = open().get();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PluginTutorialShown", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snooze_next).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.other_plugins_next).getVisibility());

        activity.findViewById(R.id.snooze_done).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.snooze_next).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.other_plugins_next).getVisibility());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.plugins_tutorial_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenClosesIt() {
        assertTrue(open().pause().get().isFinishing());
    }
}
