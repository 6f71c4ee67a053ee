package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.runStartedServices;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {
    static final String THREAD_ID = "15a1c0ffee000001";
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    /** The intent the bubble sends for the e-mail of THREAD_ID: Ben and Chloe, no pictures yet. */
    static Intent sheetIntent(Class<?> activity) {
        EmailBubble.threadId = THREAD_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        intent.putStringArrayListExtra("peopleNamesList", new ArrayList<>(Arrays.asList("Ben", "Chloe")));
        intent.putStringArrayListExtra("peopleEmailIdsList", new ArrayList<>(Arrays.asList(
                "ben.okafor@northwind.example", "chloe.martin@example.org")));
        intent.putStringArrayListExtra("peopleProfilePicUrlList", new ArrayList<>(Arrays.asList("", "")));
        intent.putExtra("actualSubjectFromResponse", "Quarterly plan");
        intent.putExtra("threadId", THREAD_ID);
        return intent;
    }

    /** The name the person's tab shows, "" before it is drawn. */
    static String shownName(DialogActivity activity, String email) {
        android.view.View page = activity.fragmentMap.get(email).getView();
        TextView name = page == null ? null : (TextView) page.findViewById(R.id.name_field);
        return name == null ? "" : name.getText().toString();
    }

    @Test
    public void tabsFillFromTheBackendAndTheSnoozeAndTaskArePosted() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("collabspot", true).putBoolean("collabspot_highrise", true)
                .putString("collabspot_highrise_key", "hr-4711")
                .putString("collabspot_highrise_server", "northwind.highrise.example").commit();
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, sheetIntent(DialogActivity.class))
                .setup().get();
        runStartedServices(DataPreFetcher.class);
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(activity).getString("create_task_values", null) != null
                && shownName(activity, "chloe.martin@example.org").contains("Martin")
                && shownName(activity, "ben.okafor@northwind.example").contains("Okafor"));
        assertEquals(2, activity.tabLayout.getTabCount());
        // Ben's found profile (a job, no Twitter) shows, up to his personal card.
        for (View shown = activity.fragmentMap.get("ben.okafor@northwind.example").getView().findViewById(R.id.job_title);
                shown.getId() != R.id.card_view; shown = (View) shown.getParent()) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }

        // Snooze "For 1 hour": posted, then shown on the bell.
        activity.snoozeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog snoozeDialog = (AlertDialog) ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("Snooze Thread")).getDialog();
        snoozeDialog.getListView().setItemChecked(0, true);
        snoozeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> activity.getSharedPreferences("snoozes", 0).contains(THREAD_ID));
        assertTrue(activity.getSharedPreferences("snoozes", 0).getString(THREAD_ID, "").contains("Quarterly plan"));
        assertFalse(activity.progress.isShowing());
        // The snooze confirmed as the people pages announce it: the bell turns yellow.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(DialogActivity.UPDATE_TABS)
                .putExtra("error", "false").putExtra("note", "").putExtra("date", "tomorrow"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialogActivity.snoozeIsActive);
        assertEquals(R.drawable.snooze_bell_yellow, shadowOf(activity.snoozeButton.getDrawable()).getCreatedFromResId());

        // Create a task: a follow-up with Ben, assigned to Ana from the team the sheet fetched.
        activity.findViewById(R.id.create_new_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment task = (android.support.v4.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("Create Task Fragment");
        ((Spinner) task.getDialog().findViewById(R.id.responsibilitySpinner)).setSelection(1);
        ((AlertDialog) task.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Quarterly plan", backendStandIn.backend.tasks().get(0).getString("subject"));

        // The sheet of another e-mail, opened later in the same run, shows no snooze.
        ActivityController<DialogActivity> other = Robolectric.buildActivity(DialogActivity.class,
                sheetIntent(DialogActivity.class).putExtra("threadId", "15a1c0ffee000002")).setup();
        assertEquals(R.drawable.ic_snooze_white, shadowOf(other.get().snoozeButton.getDrawable()).getCreatedFromResId());
        other.pause().stop().destroy();
    }

    @Test
    public void calendarButtonOpensTheCalendarOnceConnectedElseOffersToConnect() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, sheetIntent(DialogActivity.class))
                .setup().get();
        activity.calendarButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().findFragmentByTag("Calendar Subscriptions")
                instanceof CalendarSubscriptionDialogFragment);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Connected as UpdateScopeActivity records it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("hasCalendarScope", true).commit();
        activity.calendarButton.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarAndAvailabilityActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(THREAD_ID, opened.getStringExtra("threadId"));
        Robolectric.buildActivity(CalendarAndAvailabilityActivity.class, opened).setup();
    }

    @Test
    public void lookupModeHidesSnoozeCalendarAndCrmAndPrefetchesAsALookup() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("collabspot", true).putBoolean("collabspot_highrise", true).commit();
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class,
                sheetIntent(DialogActivity.class).putExtra("snoozeButtonEnabled", false)).setup().get();
        assertEquals(View.GONE, activity.snoozeButton.getVisibility());
        assertEquals(View.GONE, activity.calendarButton.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.collabspot_layout).getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getBooleanExtra("isItALookup", false));
    }

    @Test
    public void swipingBackFromTheLastPersonToTheFirstOpensTheSwipeTutorialOnce() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        Intent intent = sheetIntent(DialogActivity.class);
        intent.getStringArrayListExtra("peopleNamesList").add("Dan");
        intent.getStringArrayListExtra("peopleEmailIdsList").add("dan.ruiz@gmail.com");
        intent.getStringArrayListExtra("peopleProfilePicUrlList").add("");
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        // To the last person and back to the first, then back there from the second.
        for (int page : new int[] {2, 0, 1, 0}) {
            activity.viewPager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(2, tutorial.getIntExtra("PageToBeCalled", 0));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
