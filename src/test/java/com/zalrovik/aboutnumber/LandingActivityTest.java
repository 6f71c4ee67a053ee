package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.idleUntil;
import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.runStartedService;
import static com.zalrovik.aboutnumber.TestHelpers.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Before
    public void resetRequestStatus() {
        HomeFragment.snoozeRequestStatus = HomeFragment.REQUEST_NEUTRAL;
        HomeFragment.calendarRequestStatus = HomeFragment.REQUEST_NEUTRAL;
    }

    static TextView text(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void cardsShowStoredAndFetchedDataAndOpenTheirScreens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String apiKey = logIn(context, "ana.silva@gmail.com", false);
        long inOneHour = System.currentTimeMillis() / 1000 + 3600;
        send("POST", "https://v2.mailapp.example/snooze/rebump/emails?apiToken=" + apiKey, null, new JSONObject(
                "{\"threadId\":\"15a1c0ffee000001\",\"date\":{\"activation\":" + inOneHour + ",\"creation\":1}}"));
        send("POST", "https://v2.backend.example/calendar/events?apiToken=" + apiKey, null, new JSONObject(
                "{\"summary\":\"Plan review\",\"calendarId\":\"ana.silva@gmail.com\",\"start\":{\"dateTime\":\"2099-01-05T10:00:00+0000\",\"timeZone\":\"UTC\"},"
                + "\"end\":{\"dateTime\":\"2099-01-05T11:00:00+0000\",\"timeZone\":\"UTC\"}}"));
        UserProfile ben = new UserProfile();
        ben.email = "ben.okafor@northwind.example";
        ben.firstName = "Ben";
        ben.lastName = "Okafor";
        ben._profilePicUrl = "";
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasCalendarScope", true)
                .putString("lastLookup", new com.google.gson.Gson().toJson(ben)).commit();

        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recycler_view_plugins);
        RecyclerView notInstalled = (RecyclerView) activity.findViewById(R.id.uninstalled_recycler_view_plugins);
        assertEquals("Ben Okafor", text(cards, 0, R.id.title).getText().toString());
        assertEquals(3, notInstalled.getAdapter().getItemCount());
        assertEquals("Evernote", text(notInstalled, 2, R.id.plugin_name).getText().toString());

        // SnoozeService's first snooze-fetched, sent before it stores the snoozes: the card is drawn empty.
        HomeFragment.snoozeRequestStatus = HomeFragment.RESPONSE_RECEIVED;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("snooze-fetched"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Recent Activity", text(cards, 1, R.id.title).getText().toString());
        runStartedService(SnoozeService.class);
        runStartedService(CalendarService.class);
        idleUntil(() -> text(cards, 1, R.id.title).getText().toString().equals("Quarterly plan")
                && !text(cards, 2, R.id.title).getText().toString().isEmpty());
        assertEquals("Quarterly plan", text(cards, 1, R.id.title).getText().toString());
        assertTrue(text(cards, 1, R.id.subtitle).isShown());
        assertTrue(text(cards, 1, R.id.subtitle).getText().toString().startsWith("Snoozed till "));
        assertTrue(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.contextual_photo).isShown());
        assertEquals("Plan review", text(cards, 2, R.id.title).getText().toString());

        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.plugin_details).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("ben.okafor@northwind.example", person.getStringExtra("email"));
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search).performClick();
        assertEquals(LookupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.plugin_details).performClick();
        assertEquals(SnoozedEmailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.plugin_details).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarEventsActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("all", calendar.getStringExtra("threadId"));
        notInstalled.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("pluginNo", -1));

        activity.findViewById(R.id.landing_request_plugin_cardview).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addIntent)).setText("Trello");
        dialog.findViewById(R.id.sendButton).performClick();
        final TextView thanks = (TextView) dialog.findViewById(R.id.text_feedback);
        idleUntil(() -> thanks.getText().toString().startsWith("Thank you!"));
        assertEquals("Thank you!\nWe have received your request.", thanks.getText().toString());
        assertTrue(backendStandIn.backend.slackMessages().contains("ana.silva@gmail.com has requested 'Trello' on Android"));
    }

    @Test
    public void highriseCountsAsInstalledOnlyWithBothFlagsAndFetchesItsTeam() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        final android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("collabspot", true).commit();
        LandingActivity half = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertEquals(3, ((RecyclerView) half.findViewById(R.id.recycler_view_plugins)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) half.findViewById(R.id.uninstalled_recycler_view_plugins)).getAdapter().getItemCount());

        prefs.edit().putBoolean("collabspot_highrise", true).putString("collabspot_highrise_key", " hr-4711 ")
                .putString("collabspot_highrise_server", "northwind.highrise.example").commit();
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recycler_view_plugins);
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("Highrise", text(cards, 3, R.id.plugin_name).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.uninstalled_recycler_view_plugins)).getAdapter().getItemCount());
        idleUntil(() -> prefs.getBoolean("fetched_collabspot_createtask_data", false));
        assertTrue(prefs.getString("collabspot_createtask_data_response", "").contains("Ana Silva"));
    }

    @Test
    public void aBlankPluginRequestIsNotSent() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        activity.findViewById(R.id.landing_request_plugin_cardview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addIntent)).setText("   ");
        dialog.findViewById(R.id.sendButton).performClick();
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().startsWith("The text field cannot be empty."));
        assertEquals("Send", ((TextView) dialog.findViewById(R.id.sendButton)).getText().toString());
        assertTrue(backendStandIn.backend.slackMessages().isEmpty());
    }
}
