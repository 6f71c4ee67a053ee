package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.SnoozeServiceTest.listen;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.startService;
import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.send;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarServiceTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** Creates an event of an hour starting at start on the user's calendar, as the app posts it. */
    static void createEvent(String email, String apiKey, String threadId, String summary, Date start) throws Exception {
        createEvent(email, apiKey, threadId, summary, start, new Date(start.getTime() + 3_600_000));
    }

    static void createEvent(String email, String apiKey, String threadId, String summary, Date start, Date end) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String zone = TimeZone.getDefault().getID();
        send("POST", "https://v2.backend.example/calendar/events?&deviceId=a1b2c3&userEmail=" + email, apiKey,
                new JSONObject().put("threadId", threadId).put("summary", summary).put("emailId", email).put("calendarId", email)
                        .put("start", new JSONObject().put("dateTime", format.format(start)).put("timeZone", zone))
                        .put("end", new JSONObject().put("dateTime", format.format(end)).put("timeZone", zone)));
    }

    private void createTwoEvents(String apiKey) throws Exception {
        createEvent("ana.silva@gmail.com", apiKey, "thread-1", "Standup", new Date(System.currentTimeMillis() + 86_400_000L));
        createEvent("ana.silva@gmail.com", apiKey, "thread-2", "Review", new Date(System.currentTimeMillis() + 2 * 86_400_000L));
    }

    @Test
    public void optionZeroStoresTheCalendarsThenAllEvents() throws Exception {
        createTwoEvents(logIn(context, "ana.silva@gmail.com", true));
        prefs.edit().putString("recentCalendarEvents", "{\"threadId\":\"thread-1\",\"recentEvents\":[]}").commit();
        List<String> heard = listen(context, "calendar-list-fetched", "calendar-events-fetched");

        startService(context, CalendarService.class, new Intent(context, CalendarService.class).putExtra("option", 0));

        waitUntil(() -> heard.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("calendar-list-fetched", "calendar-events-fetched")), new HashSet<>(heard));
        assertEquals("ana.silva@gmail.com", CalendarEventsActivity.fetchCalendars(context).get(0).id);
        assertEquals("all", prefs.getString("calendarEventsThreadId", null));
        assertEquals(2, new JSONObject(prefs.getString("calendarEvents", "")).getJSONArray("data").length());
        assertEquals("", prefs.getString("recentCalendarEvents", null));
    }

    @Test
    public void optionTwoStoresTheEventsOfTheThread() throws Exception {
        createTwoEvents(logIn(context, "ana.silva@gmail.com", true));
        List<String> heard = listen(context, "calendar-list-fetched", "calendar-events-fetched");

        startService(context, CalendarService.class,
                new Intent(context, CalendarService.class).putExtra("option", 2).putExtra("threadId", "thread-2"));

        waitUntil(() -> heard.size() == 1);
        assertEquals("calendar-events-fetched", heard.get(0));
        assertEquals("thread-2", prefs.getString("calendarEventsThreadId", null));
        JSONArray events = new JSONObject(prefs.getString("calendarEvents", "")).getJSONArray("data");
        assertEquals(1, events.length());
        assertEquals("Review", events.getJSONObject(0).getString("summary"));
        assertFalse(prefs.contains("userCalendars"));
    }

    @Test
    public void optionOneStoresTheScopesAndFetchesEventsOnlyWithTheCalendarScope() throws Exception {
        createTwoEvents(logIn(context, "ana.silva@gmail.com", true));
        List<String> heard = listen(context, "calendar-events-fetched");

        startService(context, CalendarService.class, new Intent(context, CalendarService.class).putExtra("option", 1));
        waitUntil(() -> heard.size() == 1);
        assertTrue(prefs.getBoolean("hasCalendarScope", false));
        assertTrue(prefs.getStringSet("userScopes", null).contains("calendar"));
        assertEquals(2, new JSONObject(prefs.getString("calendarEvents", "")).getJSONArray("data").length());

        // A user who signed in without the Google code has no calendar scope.
        logIn(context, "ben.okafor@northwind.example", false);
        startService(context, CalendarService.class, new Intent(context, CalendarService.class).putExtra("option", 1));
        waitUntil(() -> !prefs.getBoolean("hasCalendarScope", true));
        assertTrue(prefs.getStringSet("userScopes", null).isEmpty());
        assertEquals(1, heard.size());
    }
}
