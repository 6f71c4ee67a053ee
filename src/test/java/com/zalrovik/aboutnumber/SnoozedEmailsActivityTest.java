package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.SnoozeServiceTest.listen;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.logIn;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.send;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.snooze;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.startService;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.texts;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.waitUntil;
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
import com.zalrovik.aboutnumber.backend.Backend;
import com.zalrovik.aboutnumber.fragments.SnoozeFragment;
import java.io.File;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnoozedEmailsActivityTest {
    private static final String EMAIL = "ana.silva@gmail.com";
    private Backend backend;
    private final Application context = RuntimeEnvironment.getApplication();
    private String apiKey;
    private long tomorrow;
    private long later;
    private SnoozedEmailsActivity activity;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(new File("stubs/backend"));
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
    public void stopBackend() {
        backend.stop();
    }

    /** Snoozes two threads, has SnoozeService store them as the landing does, and opens the list from the Snooze card. */
    private void open() throws Exception {
        snooze(EMAIL, apiKey, "thread-a", tomorrow);
        snooze(EMAIL, apiKey, "thread-b", later);
        List<String> heard = listen(context, "snooze-fetched");
        startService(context, SnoozeService.class, new Intent(context, SnoozeService.class));
        waitUntil(() -> heard.size() == 2);
        activity = Robolectric.buildActivity(SnoozedEmailsActivity.class, new Intent(context, SnoozedEmailsActivity.class)).setup().get();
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
}
