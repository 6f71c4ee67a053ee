package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.SnoozeServiceTest.listen;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.snooze;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.startService;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.texts;
import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.send;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.zalrovik.aboutnumber.fragments.SnoozeFragment;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SnoozedEmailsActivityTest {
    private static final String EMAIL = "ana.silva@gmail.com";
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();
    private final Application context = RuntimeEnvironment.getApplication();
    private String apiKey;
    private long tomorrow;
    private long later;
    private SnoozedEmailsActivity activity;
    private ActivityController<SnoozedEmailsActivity> controller;

    @Before
    public void setUp() throws Exception {
        apiKey = logIn(context, EMAIL, false);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        tomorrow = day.getTimeInMillis() / 1000;
        later = tomorrow + 40 * 86400;
    }

    @After
    public void destroyController() {
        if (controller != null) {
            controller.destroy();                   // its receivers are the app-wide LocalBroadcastManager's
        }
    }

    /** Snoozes two threads, has SnoozeService store them as the landing does, and opens the list from the Snooze card. */
    private void open() throws Exception {
        snooze(EMAIL, apiKey, "thread-a", tomorrow);
        snooze(EMAIL, apiKey, "thread-b", later);
        List<String> heard = listen(context, "snooze-fetched");
        startService(context, SnoozeService.class, new Intent(context, SnoozeService.class));
        waitUntil(() -> heard.size() == 2);
        controller = Robolectric.buildActivity(SnoozedEmailsActivity.class, new Intent(context, SnoozedEmailsActivity.class)).setup();
        activity = controller.get();
    }

    private List<String> shown() {
        layOut(activity.recyclerView);
        return texts(activity.recyclerView);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** The swipe row whose subject is the given one. */
    private SwipeLayout row(String subject) {
        layOut(activity.recyclerView);
        return find(activity.recyclerView, subject);
    }

    private static SwipeLayout find(View view, String subject) {
        if (view instanceof SwipeLayout && texts(view).contains(subject)) {
            return (SwipeLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SwipeLayout found = find(((ViewGroup) view).getChildAt(i), subject);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps a row, then in the SnoozeFragment it opens the option of the given name; returns the dialog's time. */
    private Date reschedule(String subject, String option) throws Exception {
        row(subject).getSurfaceView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SnoozeFragment fragment = (SnoozeFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog_radio");
        RecyclerView options = (RecyclerView) fragment.getDialog().findViewById(R.id.snze_options_recycler_view);
        layOut(options);
        for (int i = 0; i < options.getChildCount(); i++) {
            View cell = options.getChildAt(i);
            if (texts(cell).contains(option)) {
                cell.findViewById(R.id.snooze_option).performClick();
            }
        }
        Field currentTime = SnoozeFragment.class.getDeclaredField("currentTime");
        currentTime.setAccessible(true);
        return (Date) currentTime.get(fragment);
    }

    private SnoozeDetails stored(String threadId) {
        for (SnoozeDetails snooze : new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("userSnoozes", ""), SnoozeDetails[].class)) {
            if (snooze.thread.threadId.equals(threadId)) {
                return snooze;
            }
        }
        return null;
    }

    private JSONArray onServer() throws Exception {
        return send("GET", "https://v2.api.example/snooze/rebump/emails?apiToken=" + apiKey, null, null).getJSONArray("data");
    }

    @Test
    public void listsByDayReschedulesAndDeletesASwipedRow() throws Exception {
        open();
        List<String> shown = shown();
        shown.retainAll(Arrays.asList("Today", "Tomorrow", "This Week", "Next Week", "Later", "About thread-a", "About thread-b"));
        assertEquals(Arrays.asList("Tomorrow", "About thread-a", "Later", "About thread-b"), shown);

        // Re-schedule thread-a to next week, Monday to Monday: 9:00 seven days after the dialog opened.
        Date opened = reschedule("About thread-a", "Next Week");
        Calendar nextWeek = Calendar.getInstance();
        nextWeek.setTime(opened);
        nextWeek.add(Calendar.DAY_OF_MONTH, 7);
        nextWeek.set(Calendar.HOUR_OF_DAY, 9);
        nextWeek.set(Calendar.MINUTE, 0);
        nextWeek.set(Calendar.SECOND, 0);
        String activation = String.valueOf(nextWeek.getTimeInMillis() / 1000);
        waitUntil(() -> activation.equals(stored("thread-a").date.activation));
        assertEquals(activation, onServer().getJSONObject(0).getJSONObject("date").getString("activation"));
        assertTrue(shown().contains("Snoozed till " + new SimpleDateFormat("h:mm a, EEE, dd MMM").format(nextWeek.getTime())));

        // Swipe thread-b away: it leaves the list at once and, 3.6 s later, the server.
        row("About thread-b").open(false, true, SwipeLayout.DragEdge.Left);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown().contains("About thread-b"));
        assertNull(stored("thread-b"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("Snooze removed."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent delete = shadowOf(context).getNextStartedService();
        assertEquals(SnoozeService.class.getName(), delete.getComponent().getClassName());
        List<String> heard = listen(context, "delete-success", "delete-error");
        startService(context, SnoozeService.class, delete);
        waitUntil(() -> heard.size() == 1);
        assertEquals("delete-success", heard.get(0));
        assertEquals(1, onServer().length());
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void undoKeepsASwipedRowAndDeletesNothing() throws Exception {
        open();
        row("About thread-b").open(false, true, SwipeLayout.DragEdge.Left);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clickText(activity.getWindow().getDecorView(), "Undo"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));

        assertTrue(shown().contains("About thread-b"));
        assertEquals(String.valueOf(later), stored("thread-b").date.activation);
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void aRescheduleWithoutCreditsShowsTheOutOfCreditsMessage() throws Exception {
        open();
        for (int i = 2; i < 10; i++) {
            snooze(EMAIL, apiKey, "thread-x" + i, later);
        }
        final java.util.concurrent.atomic.AtomicInteger finished = new java.util.concurrent.atomic.AtomicInteger();
        VolleySingleton.getInstance(context).getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());

        reschedule("About thread-a", "Tomorrow");
        waitUntil(() -> finished.get() == 1);

        assertTrue(texts(activity.getWindow().getDecorView()).contains("You are out of snooze credits!"));
        assertEquals(String.valueOf(tomorrow), stored("thread-a").date.activation);
    }

    /** 9:00 (or the given hour) days after day, as a snooze activation. */
    private static long at(Date day, int days, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    @Test
    public void eachSnoozeOptionSendsTheTimeOfItsRule() throws Exception {
        open();
        final java.util.concurrent.atomic.AtomicInteger finished = new java.util.concurrent.atomic.AtomicInteger();
        VolleySingleton.getInstance(context).getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        String[] options = {SnoozeFragment.HOUR_LATER, SnoozeFragment.TOMORROW, SnoozeFragment.THIS_WEEKEND,
                SnoozeFragment.MONDAY_MORNING, SnoozeFragment.NEXT_WEEK, SnoozeFragment.SOMEDAY};
        for (String option : options) {
            int sent = finished.get();
            Date opened = reschedule("About thread-a", option);
            Calendar now = Calendar.getInstance();
            now.setTime(opened);
            int weekday = now.get(Calendar.DAY_OF_WEEK);
            long expected;
            if (option.equals(SnoozeFragment.HOUR_LATER)) {
                Calendar half = (Calendar) now.clone();
                half.add(Calendar.MINUTE, now.get(Calendar.MINUTE) >= 30 ? 60 - now.get(Calendar.MINUTE) : 30 - now.get(Calendar.MINUTE));
                half.set(Calendar.SECOND, 0);
                expected = half.getTimeInMillis() / 1000 + 3 * 3600;
            } else if (option.equals(SnoozeFragment.TOMORROW)) {
                expected = at(opened, 1, 9);
            } else if (option.equals(SnoozeFragment.THIS_WEEKEND)) {
                if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
                    continue;                               // not offered at the weekend
                }
                expected = at(opened, Calendar.SATURDAY - weekday, 11);
            } else if (option.equals(SnoozeFragment.MONDAY_MORNING)) {
                expected = at(opened, (Calendar.MONDAY - weekday + 7) % 7, 9);
            } else if (option.equals(SnoozeFragment.NEXT_WEEK)) {
                expected = at(opened, 7, 9);
            } else {
                waitUntil(() -> finished.get() == sent + 1);
                long someday = Long.parseLong(stored("thread-a").date.activation);
                Calendar chosen = Calendar.getInstance();
                chosen.setTimeInMillis(someday * 1000);
                assertTrue(someday >= at(opened, 20, 9) && someday <= at(opened, 29, 9)
                        && chosen.get(Calendar.HOUR_OF_DAY) == 9 && chosen.get(Calendar.MINUTE) == 0);
                continue;
            }
            if (expected <= System.currentTimeMillis() / 1000) {    // Monday morning on a Monday after 9:00
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(texts(activity.getWindow().getDecorView()).contains("Please select a time in the future!"));
                assertEquals(sent, finished.get());
                continue;
            }
            waitUntil(() -> finished.get() == sent + 1);
            assertEquals(option, String.valueOf(expected), stored("thread-a").date.activation);
        }

        // Pick Date & Time: the date picker, then the time picker, as the user sets them.
        row("About thread-a").getSurfaceView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SnoozeFragment fragment = (SnoozeFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog_radio");
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_MONTH, 3);
        picked.set(Calendar.HOUR_OF_DAY, 15);
        picked.set(Calendar.MINUTE, 45);
        picked.set(Calendar.SECOND, 0);
        int sent = finished.get();
        fragment.onDateSet(null, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        fragment.onTimeSet(null, 15, 45, 30);
        waitUntil(() -> finished.get() == sent + 1);
        assertEquals(String.valueOf(picked.getTimeInMillis() / 1000), stored("thread-a").date.activation);
    }
}
