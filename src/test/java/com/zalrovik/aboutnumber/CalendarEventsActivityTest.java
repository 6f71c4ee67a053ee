package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.CalendarServiceTest.createEvent;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.listen;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.startService;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.texts;
import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.runStartedServices;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventsActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    /** Today plus days, at 10:00. */
    static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        day.set(Calendar.HOUR_OF_DAY, 10);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    @Test
    public void showsTheThreadsEventsByMonthAddsAndOpensTheCalendarApp() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String apiKey = logIn(context, "ana.silva@gmail.com", true);
        Calendar tomorrow = daysAhead(1);
        Calendar later = daysAhead(40);
        createEvent("ana.silva@gmail.com", apiKey, "thread-1", "Standup", tomorrow.getTime());
        createEvent("ana.silva@gmail.com", apiKey, "thread-1", "Planning", later.getTime());
        createEvent("ana.silva@gmail.com", apiKey, "thread-2", "Other thread", tomorrow.getTime());
        // The calendars and the e-mail's events, as the bubble has them fetched before.
        List<String> heard = listen(context, "calendar-events-fetched");
        startService(context, CalendarService.class, new Intent(context, CalendarService.class).putExtra("option", 0));
        waitUntil(() -> heard.size() == 1);
        startService(context, CalendarService.class,
                new Intent(context, CalendarService.class).putExtra("option", 2).putExtra("threadId", "thread-1"));
        waitUntil(() -> heard.size() == 2);

        // Started as DialogActivity.startCalendarAct starts it.
        Intent intent = new Intent(context, CalendarEventsActivity.class)
                .putStringArrayListExtra("peopleNamesList", new ArrayList<>(Arrays.asList("Ana Silva", "Ben Okafor")))
                .putStringArrayListExtra("peopleEmailIdsList", new ArrayList<>(Arrays.asList("ana.silva@gmail.com", "ben.okafor@northwind.example")))
                .putStringArrayListExtra("peopleProfilePicUrlList", new ArrayList<>(Arrays.asList("", "")))
                .putExtra("actualSubjectFromResponse", "Quarterly review").putExtra("threadId", "thread-1").putExtra("activity", 0);
        ActivityController<CalendarEventsActivity> controller = Robolectric.buildActivity(CalendarEventsActivity.class, intent).setup();
        CalendarEventsActivity activity = controller.get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_calendar_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        SimpleDateFormat month = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        List<String> shown = texts(list);
        List<String> expected = Arrays.asList(month.format(tomorrow.getTime()).toUpperCase(Locale.ENGLISH), "Standup",
                month.format(later.getTime()).toUpperCase(Locale.ENGLISH), "Planning");
        assertFalse(shown.contains("Other thread"));
        shown.retainAll(expected);
        assertEquals(expected, shown);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_calendar_event).getVisibility());

        activity.findViewById(R.id.add_calendar_event).performClick();
        Intent create = shadowOf(context).getNextStartedActivity();
        assertEquals(CreateCalEventActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("thread-1", create.getStringExtra("threadId"));
        assertEquals("Quarterly review", create.getStringExtra("actualSubjectFromResponse"));
        assertEquals(Arrays.asList("ana.silva@gmail.com", "ben.okafor@northwind.example"),
                create.getStringArrayListExtra("peopleEmailIdsList"));

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.eventLayout).performClick();
        Intent view = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
                .appendPath(String.valueOf(tomorrow.getTimeInMillis())).build(), view.getData());
        controller.destroy();
    }

    /** The list's texts once laid out. */
    static List<String> shownRows(CalendarEventsActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_calendar_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return texts(list);
    }

    @Test
    public void fromTheLandingCardWithoutCalendarsItFetchesThemThenListsAllEvents() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String apiKey = logIn(context, "ana.silva@gmail.com", true);
        createEvent("ana.silva@gmail.com", apiKey, "thread-1", "Standup", daysAhead(1).getTime());
        // After sign-in the splash has the events stored (option 2), but no calendar list.
        List<String> heard = listen(context, "calendar-events-fetched");
        startService(context, CalendarService.class, new Intent(context, CalendarService.class).putExtra("option", 2));
        waitUntil(() -> heard.size() == 1);

        // Opened as the landing's Calendar card opens it.
        Intent intent = new Intent(context, CalendarEventsActivity.class).putExtra("threadId", "all").putExtra("isAddButtonEnabled", false);
        ActivityController<CalendarEventsActivity> controller = Robolectric.buildActivity(CalendarEventsActivity.class, intent).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.progress_bar).getVisibility());
        runStartedServices(CalendarService.class);
        waitUntil(() -> shownRows(controller.get()).contains("Standup"));
        assertEquals(View.GONE, controller.get().findViewById(R.id.progress_bar).getVisibility());
        controller.destroy();
    }

    @Test
    public void anEventOverAMonthsEndGetsARowForEachOfItsDaysWithItsWeekday() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String apiKey = logIn(context, "ana.silva@gmail.com", true);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        Calendar[][] events = {
                {new GregorianCalendar(year, Calendar.FEBRUARY, 27, 10, 0), new GregorianCalendar(year, Calendar.MARCH, 2, 10, 0)},
                {new GregorianCalendar(year, Calendar.DECEMBER, 30, 10, 0), new GregorianCalendar(year + 1, Calendar.JANUARY, 2, 10, 0)}};
        List<String> expected = new ArrayList<>();
        for (Calendar[] event : events) {
            createEvent("ana.silva@gmail.com", apiKey, "thread-1", "Trip", event[0].getTime(), event[1].getTime());
            for (Calendar day = (Calendar) event[0].clone(); !day.after(event[1]); day.add(Calendar.DAY_OF_MONTH, 1)) {
                if (day.equals(event[0]) || day.get(Calendar.DAY_OF_MONTH) == 1) {
                    expected.add(new SimpleDateFormat("MMMM", Locale.ENGLISH).format(day.getTime()).toUpperCase(Locale.ENGLISH));
                }
                expected.add(new SimpleDateFormat("EEE", Locale.ENGLISH).format(day.getTime()));
                expected.add(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            }
        }
        List<String> heard = listen(context, "calendar-list-fetched", "calendar-events-fetched");
        startService(context, CalendarService.class,
                new Intent(context, CalendarService.class).putExtra("option", 0).putExtra("threadId", "thread-1"));
        waitUntil(() -> heard.size() == 2);

        ActivityController<CalendarEventsActivity> controller = Robolectric.buildActivity(CalendarEventsActivity.class,
                new Intent(context, CalendarEventsActivity.class).putExtra("threadId", "thread-1").putExtra("isAddButtonEnabled", false)).setup();
        List<String> shown = shownRows(controller.get());
        shown.removeIf(text -> text.equals("Trip") || text.contains(" - "));
        assertEquals(expected, shown);
        controller.destroy();
    }
}
