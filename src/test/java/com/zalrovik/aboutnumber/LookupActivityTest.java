package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LookupActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Test
    public void showsRecentLookupsAndContactsFiltersClearsAndLooksUpANewEmail() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An earlier lookup of Ben, made as the lookup screen makes it.
        PersonActivityTest.runLookupPrefetch("ben.okafor@northwind.example");
        TestHelpers.idleUntil(() -> prefs.contains("recentLookups"));
        DBHandler contactsDb = new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
        contactsDb.addContact("Carl Phone", Collections.<String>emptyList());    // a contact with a phone number only
        contactsDb.addContact("Dana Far", Arrays.asList("dana@far.example"));

        ActivityController<LookupActivity> controller = Robolectric.buildActivity(LookupActivity.class).setup();
        final LookupActivity activity = controller.get();
        TestHelpers.idleUntil(() -> activity.findViewById(R.id.wait_while_loading).getVisibility() == View.GONE);
        RecyclerView recent = (RecyclerView) activity.findViewById(R.id.recentLookupsListView);
        RecyclerView contacts = (RecyclerView) activity.findViewById(R.id.contactsListView);
        assertEquals("Ben Okafor", LandingActivityTest.text(recent, 0, R.id.contact_name).getText().toString());
        assertEquals("Dana Far", LandingActivityTest.text(contacts, 0, R.id.contact_name).getText().toString());

        SearchView search = (SearchView) activity.findViewById(R.id.searchView);
        search.setQuery("da", false);
        assertEquals(0, recent.getAdapter().getItemCount());
        assertEquals(1, contacts.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.recentLookups).getVisibility());
        search.setQuery("", false);

        activity.findViewById(R.id.imageButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("recentLookups"));
        assertFalse(prefs.contains("lastLookup"));
        assertEquals(View.GONE, activity.findViewById(R.id.recentLookups).getVisibility());

        search.setQuery("chloe.martin@example.org", false);
        assertEquals("Search chloe.martin@example.org on Lookly",
                ((TextView) activity.findViewById(R.id.search_strike_text_view)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.findViewById(R.id.search_strike_button).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("chloe.martin@example.org", person.getStringExtra("email"));
        Intent prefetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DataPreFetcher.class, prefetch).create().startCommand(0, 1);
        TestHelpers.idleUntil(() -> prefs.getString("lastLookup", "").contains("chloe.martin@example.org"));
        assertTrue(prefs.getString("recentLookups", "").contains("chloe.martin@example.org"));
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recentLookups).getVisibility());
    }

    @Test
    public void onlyAValidEmailThatMatchesNobodyCanBeLookedUp() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1).addContact("Dana Far", Arrays.asList("dana@far.example"));
        final LookupActivity activity = Robolectric.buildActivity(LookupActivity.class).setup().get();
        TestHelpers.idleUntil(() -> activity.findViewById(R.id.wait_while_loading).getVisibility() == View.GONE);
        SearchView search = (SearchView) activity.findViewById(R.id.searchView);
        View button = activity.findViewById(R.id.search_strike_button);

        search.setQuery("dana@far.example", false);
        assertEquals(View.GONE, activity.findViewById(R.id.searchLayout).getVisibility());
        search.setQuery("eve@far", false);
        assertEquals("Enter a valid email id", ((TextView) activity.findViewById(R.id.search_strike_text_view)).getText().toString());
        assertFalse(button.isEnabled());
        search.setQuery("DANA@far.example.org", false);
        assertTrue(button.isEnabled());
    }
}
