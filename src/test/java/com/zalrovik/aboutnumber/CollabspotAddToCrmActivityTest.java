package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.DialogActivityTest.THREAD_ID;
import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CollabspotAddToCrmActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Test
    public void listsTheThreadsMessagesAndSavesTheSelectedOneToTheCrm() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("collabspot_highrise_key", "hr-4711")
                .putString("collabspot_highrise_server", "northwind.highrise.example").commit();
        EmailBubble.threadId = THREAD_ID;
        // Started as the Highrise tab starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollabspotAddToCrmActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        CollabspotAddToCrmActivity activity = Robolectric.buildActivity(CollabspotAddToCrmActivity.class, intent)
                .setup().get();
        waitUntil(() -> activity.addToCrmListView.getVisibility() == View.VISIBLE);
        assertEquals(1, activity.addToCrmAdapter.getCount());
        assertEquals("Draft attached, comments welcome.", activity.items.get(0).getSnippet());
        assertEquals(0, CollabspotAddToCrmActivity.mSelectedItem);

        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment visibleTo = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("alert_dialog_visibleto");
        ((AlertDialog) visibleTo.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> !activity.progress.isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals("Success!", ((TextView) success.findViewById(R.id.alertTitle)).getText().toString());
    }

    @Test
    public void saveWithTheMessageUnselectedAsksForOneAndPostsNothing() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        EmailBubble.threadId = THREAD_ID;
        CollabspotAddToCrmActivity activity = Robolectric.buildActivity(CollabspotAddToCrmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollabspotAddToCrmActivity.class)).setup().get();
        waitUntil(() -> activity.addToCrmListView.getVisibility() == View.VISIBLE);
        // A tap on the selected message clears the selection.
        activity.addToCrmListView.performItemClick(null, 0, 0);
        assertEquals(-1, CollabspotAddToCrmActivity.mSelectedItem);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("alert_dialog_visibleto"));
        TextView snackbar = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Select an email!", snackbar.getText().toString());
    }
}
