package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.SnoozeServiceTest.listen;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.startService;
import static com.zalrovik.aboutnumber.SnoozeServiceTest.texts;
import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.send;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.android.ex.chips.RecipientEntry;
import android.view.ContextThemeWrapper;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CreateCalEventActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();
    private final Application context = RuntimeEnvironment.getApplication();
    private String apiKey;
    private ActivityController<CreateCalEventActivity> controller;

    @Before
    public void setUp() throws Exception {
        apiKey = logIn(context, "ana.silva@gmail.com", true);
        // The calendars, as fetched before; the bubble's sheet the screen was opened over.
        List<String> heard = listen(context, "calendar-list-fetched");
        startService(context, CalendarService.class, new Intent(context, CalendarService.class).putExtra("option", 0));
        waitUntil(() -> heard.size() == 1);
        BubbleActivity.mBottomSheet = new BottomSheetLayout(new ContextThemeWrapper(context, R.style.SheetTheme), null);
    }

    @After
    public void destroyController() {
        controller.destroy();                       // its receiver is the app-wide LocalBroadcastManager's
    }

    /** Opened as CalendarEventsActivity's add button opens it, for an e-mail between the user and Ben. */
    private CreateCalEventActivity open() {
        Intent intent = new Intent(context, CreateCalEventActivity.class)
                .putStringArrayListExtra("peopleNamesList", new ArrayList<>(Arrays.asList("Ana Silva", "Ben Okafor")))
                .putStringArrayListExtra("peopleEmailIdsList", new ArrayList<>(Arrays.asList("ana.silva@gmail.com", "ben.okafor@northwind.example")))
                .putStringArrayListExtra("peopleProfilePicUrlList", new ArrayList<>(Arrays.asList("", "")))
                .putExtra("actualSubjectFromResponse", "Quarterly review").putExtra("threadId", "thread-1").putExtra("activity", 1)
                .putParcelableArrayListExtra("calendarList", CalendarEventsActivity.fetchCalendars(context));
        controller = Robolectric.buildActivity(CreateCalEventActivity.class, intent).setup();
        CreateCalEventActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    @Test
    public void savePostsTheEventStoresItAndCloses() throws Exception {
        CreateCalEventActivity activity = open();
        assertTrue(activity.title.isShown());
        assertEquals("Quarterly review", activity.title.getText().toString());
        assertEquals("ana.silva@gmail.com", activity.selectedCalendarOption.getText().toString());
        assertEquals(1, activity.invitePeople.getSortedRecipients().length);

        activity.location.performClick();
        ShadowActivity.IntentForResult places = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlacesActivity.class.getName(), places.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(places.intent, PlacesActivity.PLACE_AUTOCOMPLETE_REQUEST_CODE,
                new Intent().putExtra("place", "Union Square"));
        assertEquals("Union Square", activity.location.getText().toString());

        activity.saveButton.performClick();
        waitUntil(activity::isFinishing);

        CalendarEventWrapper recent = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("recentCalendarEvents", ""), CalendarEventWrapper.class);
        assertEquals("thread-1", recent.threadId);
        assertEquals("Quarterly review", recent.recentEvents.get(0).getSummary());
        JSONArray events = send("GET", "https://api.backend.example/calendar/events/?apiToken=" + apiKey, null, null).getJSONArray("data");
        assertEquals(1, events.length());
        JSONObject event = events.getJSONObject(0);
        assertEquals("Union Square", event.getString("location"));
        assertEquals("thread-1", event.getString("threadId"));
        assertEquals("ben.okafor@northwind.example", event.getJSONArray("attendees").getJSONObject(0).getString("email"));
    }

    @Test
    public void anInviteeWithoutAValidAddressStopsTheSave() throws Exception {
        CreateCalEventActivity activity = open();
        activity.invitePeople.addRecipient(RecipientEntry.constructGeneratedEntry("Nobody", "nobody-at-nowhere", true));
        shadowOf(Looper.getMainLooper()).idle();

        activity.saveButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(texts(activity.getWindow().getDecorView()).contains("Please enter a  valid email address"));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, send("GET", "https://api.backend.example/calendar/events/?apiToken=" + apiKey, null, null)
                .getJSONArray("data").length());
    }
}
