package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.DialogActivityTest.sheetIntent;
import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.runStartedServices;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.zalrovik.aboutnumber.fragments.PeoplePluginFragment;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BubbleActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    static BubbleActivity open() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("collabspot", true).putBoolean("collabspot_highrise", true)
                .putString("collabspot_highrise_key", "hr-4711")
                .putString("collabspot_highrise_server", "northwind.highrise.example").commit();
        BubbleActivity.snoozeIsActive = false;
        BubbleActivity activity = Robolectric.buildActivity(BubbleActivity.class, sheetIntent(BubbleActivity.class))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page fragment of the tab with the title. */
    static Fragment tab(BubbleActivity activity, String title) {
        activity.mViewPager.getViewPager().setCurrentItem(activity.viewPagerTitles.indexOf(title));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getClass().getSimpleName().startsWith(title.equals("Highrise") ? "Collabspot" : title)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + title + " tab");
    }

    /** Picks a snooze option in the SnoozeFragment dialog shown. */
    static void pickSnoozeOption(BubbleActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment snooze = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog_radio");
        RecyclerView options = (RecyclerView) snooze.getDialog().findViewById(R.id.snze_options_recycler_view);
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        options.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.snooze_option).performClick();
    }

    @Test
    public void sheetPeeksExpandsShowsThePluginsPostsSnoozeAndTaskAndFinishesWhenDismissed() throws Exception {
        BubbleActivity activity = open();
        // Peeked, then expanded: each tutorial once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(BubbleActivityTutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        BubbleActivity.mBottomSheet.expandSheet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(BubblePluginsTutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(4, activity.viewPagerTitles.size());
        // People: Ben and Chloe; a row opens PersonActivity.
        RecyclerView people = (RecyclerView) tab(activity, "People").getView().findViewById(R.id.recycler_view);
        people.measure(0, 0);
        people.layout(0, 0, 1000, 4000);
        assertEquals(2, people.getAdapter().getItemCount());
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(PersonActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Snooze tab: "3 hour later" is posted and shown.
        tab(activity, "Snooze").getView().findViewById(R.id.addSnoozeButton).performClick();
        pickSnoozeOption(activity, 0);
        waitUntil(() -> BubbleActivity.snoozeIsActive);
        assertFalse(activity.progress.isShowing());

        // Highrise: create a follow-up task, assigned to Ana from the team the sheet fetched.
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("fetched_collabspot_createtask_data", false));
        tab(activity, "Highrise").getView().findViewById(R.id.create_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment task = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog_createtask");
        ((Spinner) task.getDialog().findViewById(R.id.responsibilitySpinner)).setSelection(1);
        ((AlertDialog) task.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !activity.progress.isShowing());
        assertEquals("Success!", snackbarText());

        // Swiped down: the expanded sheet peeks, the peeked one is dismissed, which finishes the activity.
        swipeDown();
        assertFalse(activity.isFinishing());
        swipeDown();
        assertTrue(activity.isFinishing());
    }

    /** Snoozes other threads over the app's snooze path until the user has no credit left. */
    static void useUpSnoozeCredits() throws Exception {
        String apiKey = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("api_key", "");
        long activation = System.currentTimeMillis() / 1000 + 3600;
        for (int i = 0; ; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL(
                    "https://v2.mailapp.example/snooze/rebump/emails?userEmail=ana.silva@gmail.com&addon=snooze&deviceId=a1b2c3").openConnection();
            post.setRequestMethod("POST");
            post.setDoOutput(true);
            post.setRequestProperty("Authorization", "Bearer " + apiKey);
            post.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = post.getOutputStream()) {
                out.write(("{\"threadId\":\"other" + i + "\",\"snoozeType\":\"email\",\"date\":{\"activation\":" + activation
                        + ",\"creation\":" + (activation - 3600) + "}}").getBytes(StandardCharsets.UTF_8));
            }
            if (post.getResponseCode() == 402) {
                return;
            }
            assertTrue(i < 20);
        }
    }

    @Test
    public void snoozeMenuPostsChangesAndRemovesTheSnooze() throws Exception {
        BubbleActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.snooze_menu);
        pickSnoozeOption(activity, 0);
        waitUntil(() -> BubbleActivity.snoozeIsActive);
        String first = BubbleActivity.snoozeActivationTimestamp;

        // Snoozed: the menu offers to re-schedule (a PUT) ...
        shadowOf(activity).clickMenuItem(R.id.snooze_menu);
        AlertDialog snoozed = (AlertDialog) ShadowDialog.getLatestDialog();
        snoozed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pickSnoozeOption(activity, 1);
        waitUntil(() -> !first.equals(BubbleActivity.snoozeActivationTimestamp));
        assertTrue(BubbleActivity.snoozeIsActive);

        // ... or to remove it, which SnoozeService deletes.
        shadowOf(activity).clickMenuItem(R.id.snooze_menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BubbleActivity.deletingSnooze);
        runStartedServices(SnoozeService.class);
        waitUntil(() -> !BubbleActivity.deletingSnooze);
        assertFalse(BubbleActivity.snoozeIsActive);
    }

    @Test
    public void aSnoozeWithoutCreditsShowsTheOutOfCreditsMessage() throws Exception {
        BubbleActivity activity = open();
        useUpSnoozeCredits();
        tab(activity, "Snooze").getView().findViewById(R.id.addSnoozeButton).performClick();
        pickSnoozeOption(activity, 0);
        waitUntil(() -> !activity.progress.isShowing());
        assertEquals("You are out of snooze credits!", snackbarText());
        assertFalse(BubbleActivity.snoozeIsActive);
    }

    @Test
    public void calendarTabAsksForTheCalendarScopeElseCreatesAnEvent() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        // The calendars fetched earlier (as the events screen asks), then the thread's events as the bubble asks.
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Robolectric.buildService(CalendarService.class, new Intent(RuntimeEnvironment.getApplication(), CalendarService.class)
                .putExtra("option", 0)).create().startCommand(0, 1);
        waitUntil(() -> !prefs.getString("userCalendars", "").isEmpty() && prefs.getString("calendarEventsThreadId", "").equals("all"));
        Robolectric.buildService(CalendarService.class, new Intent(RuntimeEnvironment.getApplication(), CalendarService.class)
                .putExtra("option", 2).putExtra("threadId", DialogActivityTest.THREAD_ID)).create().startCommand(0, 1);
        waitUntil(() -> prefs.getString("calendarEventsThreadId", "").equals(DialogActivityTest.THREAD_ID));
        BubbleActivity activity = open();
        View add = tab(activity, "Calendar").getView().findViewById(R.id.addCalendarEventFAB);
        assertEquals(View.VISIBLE, add.getVisibility());

        add.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateScopeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("hasCalendarScope", true).commit();
        add.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateCalEventActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(DialogActivityTest.THREAD_ID, create.getStringExtra("threadId"));
    }

    @Test
    public void calendarTabWithoutCalendarsFetchesThemAndListsTheThreadsEvents() throws Exception {
        BubbleActivity activity = open();
        CalendarServiceTest.createEvent("ana.silva@gmail.com", PreferenceManager.getDefaultSharedPreferences(activity).getString("api_key", ""),
                DialogActivityTest.THREAD_ID, "Standup", CalendarEventsActivityTest.daysAhead(1).getTime());
        RecyclerView events = (RecyclerView) tab(activity, "Calendar").getView().findViewById(R.id.calendar_events_recycler_view);
        runStartedServices(CalendarService.class);
        waitUntil(() -> {
            events.measure(0, 0);
            events.layout(0, 0, 1000, 4000);
            return SnoozeServiceTest.texts(events).contains("Standup");
        });
    }

    @Test
    public void peopleTabPutsTheUserLastWithHerOwnDomainJustBefore() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        Intent intent = sheetIntent(BubbleActivity.class);
        intent.putStringArrayListExtra("peopleNamesList", new ArrayList<>(Arrays.asList("Dan", "Eve", "Ben", "Ana")));
        intent.putStringArrayListExtra("peopleEmailIdsList", new ArrayList<>(Arrays.asList(
                "dan.ruiz@gmail.com", "eve.lund@gmail.com", "ben.okafor@northwind.example", "ana.silva@gmail.com")));
        intent.putStringArrayListExtra("peopleProfilePicUrlList", new ArrayList<>(Arrays.asList("", "", "", "")));
        BubbleActivity activity = Robolectric.buildActivity(BubbleActivity.class, intent).setup().get();
        PeoplePluginFragment people = (PeoplePluginFragment) tab(activity, "People");
        assertEquals(Arrays.asList("ben.okafor@northwind.example", "dan.ruiz@gmail.com", "eve.lund@gmail.com", "ana.silva@gmail.com"),
                people.peopleEmailIdsList);
        assertEquals(Arrays.asList("Ben", "Dan", "Eve", "Ana"), people.peopleNamesList);
    }

    static void swipeDown() {
        long now = SystemClock.uptimeMillis();
        for (int[] event : new int[][] {{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            BubbleActivity.mBottomSheet.dispatchTouchEvent(MotionEvent.obtain(now, now, event[0], 10, event[1], 0));
        }
    }

    /** The text of the latest snackbar on the sheet. */
    static String snackbarText() {
        TextView text = (TextView) BubbleActivity.mBottomSheet.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
