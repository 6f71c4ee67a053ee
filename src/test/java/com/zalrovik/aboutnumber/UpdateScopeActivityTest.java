package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.runStartedServices;
import static com.zalrovik.aboutnumber.TestHelpers.send;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateScopeActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    /** Runs the scope screen that the opener started until it closes, and checks the calendar grant it leaves. */
    static void runOpenedScopeScreen(android.app.Activity opener) throws Exception {
        Intent opened = shadowOf(opener).getNextStartedActivity();
        assertEquals(UpdateScopeActivity.class.getName(), opened.getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(opener);
        String apiKey = prefs.getString("api_key", "");
        shadowOf(AccountManager.get(opener)).addAccount(new Account("ana.silva@gmail.com", "com.google"));
        String granted = "https://api.backend.example/users/permissions/google/auth?apiToken=" + apiKey;
        assertFalse(send("GET", granted, null, null).getJSONObject("data").has("calendar"));

        UpdateScopeActivity activity = Robolectric.buildActivity(UpdateScopeActivity.class, opened).setup().get();

        waitUntil(activity::isFinishing);
        assertTrue(prefs.getBoolean("hasCalendarScope", false));
        assertTrue(prefs.getString("googleOneTimeToken", "").length() > 2);
        assertTrue(send("GET", granted, null, null).getJSONObject("data").has("calendar"));
    }

    @Test
    public void connectFromThePeopleSheetClosesAndConfirmsOnThatSheet() throws Exception {
        logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        // No plugin sheet was opened since the app started.
        BubbleActivity.mBottomSheet = null;
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class,
                DialogActivityTest.sheetIntent(DialogActivity.class)).setup();
        DialogActivity sheet = controller.get();
        sheet.calendarButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment connect = (DialogFragment) sheet.getFragmentManager().findFragmentByTag("Calendar Subscriptions");
        ((android.app.AlertDialog) connect.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        runOpenedScopeScreen(sheet);
        TextView text = (TextView) DialogActivity.mBottomSheet.getRootView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Calendar connected.", text.getText().toString());
        controller.pause().stop().destroy();     // its receivers are the app-wide LocalBroadcastManager's
    }

    /** The plugin sheet, its Calendar tab's add button tapped and Connect chosen. */
    static BubbleActivity connectFromTheCalendarTab() throws Exception {
        BubbleActivity bubble = BubbleActivityTest.open();
        View add = BubbleActivityTest.tab(bubble, "Calendar").getView().findViewById(R.id.addCalendarEventFAB);
        runStartedServices(CalendarService.class);
        waitUntil(() -> add.getVisibility() == View.VISIBLE);
        shadowOf(bubble).clearNextStartedActivities();
        add.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return bubble;
    }

    @Test
    public void connectFromThePluginSheetsCalendarTabClosesAndConfirmsOnThatSheet() throws Exception {
        runOpenedScopeScreen(connectFromTheCalendarTab());
        assertEquals("Calendar connected.", BubbleActivityTest.snackbarText());
    }

    @Test
    public void aGrantTheBackendRefusesLeavesTheCalendarUnconnected() throws Exception {
        BubbleActivity bubble = connectFromTheCalendarTab();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(bubble);
        prefs.edit().putString("api_key", "revoked").commit();
        shadowOf(AccountManager.get(bubble)).addAccount(new Account("ana.silva@gmail.com", "com.google"));
        UpdateScopeActivity activity = Robolectric.buildActivity(UpdateScopeActivity.class,
                shadowOf(bubble).getNextStartedActivity()).setup().get();

        waitUntil(activity::isFinishing);
        assertFalse(prefs.getBoolean("hasCalendarScope", false));
        assertEquals("Calendar could not be connected.", BubbleActivityTest.snackbarText());
    }
}
