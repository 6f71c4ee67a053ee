package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    static SearchView findSearchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            SearchView found = findSearchView(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheContactsWithPicturesFiltersAndLooksUpAnUnknownEmail() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
        db.addContact("Ben Okafor", Collections.singletonList("ben.okafor@northwind.example"));
        db.addContact("Phone Only", Collections.emptyList());
        db.addContact("Dana Far", Arrays.asList("dana@far.example", "dana@home.example"));

        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.landing_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        TestHelpers.idleUntil(() -> prefs.getBoolean("contacts_profilepicurls_fetched", false));
        assertEquals("https://pictures.example/ben.okafor.png", new JSONObject(prefs.getString("contacts_profilepicurls_json", ""))
                .getJSONObject("ben.okafor@northwind.example").getJSONArray("profilePicture").getJSONObject(0).getString("url"));
        RecyclerView contacts = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(2, contacts.getAdapter().getItemCount());
        assertEquals("Dana Far", LandingActivityTest.text(contacts, 1, R.id.contact_name).getText().toString());

        activity.findViewById(R.id.action_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = findSearchView(activity.getWindow().getDecorView());
        search.setQuery("dan", false);
        assertEquals(1, contacts.getAdapter().getItemCount());
        search.setQuery("chloe.martin@example.org", false);
        View button = activity.findViewById(R.id.search_strike_button);
        assertEquals("Search chloe.martin@example.org on Searchly",
                ((TextView) activity.findViewById(R.id.search_strike_textview)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        button.performClick();

        Intent prefetch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DataPreFetcher.class.getName(), prefetch.getComponent().getClassName());
        assertEquals(Collections.singletonList("chloe.martin@example.org"), prefetch.getStringArrayListExtra("peopleEmailIdsList"));
        assertTrue(prefetch.getBooleanExtra("isItALookup", false));
        Robolectric.buildService(DataPreFetcher.class, prefetch).create().startCommand(0, 1);
        TestHelpers.idleUntil(() -> prefs.getString("lastLookup", "").contains("chloe.martin@example.org"));
        assertEquals("Martin", new Gson().fromJson(prefs.getString("lastLookup", ""), UserProfile.class).lastName);
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(Collections.singletonList("chloe.martin@example.org"), dialog.getStringArrayListExtra("peopleEmailIdsList"));
        assertEquals(false, dialog.getBooleanExtra("snoozeButtonEnabled", true));
    }

    @Test
    public void leavingBeforeThePicturesArriveIsSafe() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1)
                .addContact("Ben Okafor", Collections.singletonList("ben.okafor@northwind.example"));
        // The picture request waits on the network until the screen is gone, as on a slow network.
        final CountDownLatch left = new CountDownLatch(1);
        final AtomicBoolean finished = new AtomicBoolean();
        RequestQueue.RequestEventListener slowNetwork = (request, event) -> {
            if (!request.getUrl().contains("fields=profilePicture")) return;
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_STARTED) {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.set(true);
        };
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.addRequestEventListener(slowNetwork);
        ActivityController<LandingActivity> landing = Robolectric.buildActivity(LandingActivity.class).setup();
        ((ViewPager) landing.get().findViewById(R.id.landing_view_pager)).setCurrentItem(1);
        landing.pause().stop().destroy();
        left.countDown();
        TestHelpers.waitUntil(finished::get);
        queue.removeRequestEventListener(slowNetwork);
    }

    @Test
    public void aRefusedPictureLookupIsTriedAgainOnTheNextOpen() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String apiKey = prefs.getString("api_key", "");
        prefs.edit().putString("api_key", "revoked").commit();
        new DBHandler(RuntimeEnvironment.getApplication(), null, null, 1)
                .addContact("Ben Okafor", Collections.singletonList("ben.okafor@northwind.example"));
        LandingActivity refused = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((ViewPager) refused.findViewById(R.id.landing_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final android.app.ProgressDialog waiting = (android.app.ProgressDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TestHelpers.idleUntil(() -> !waiting.isShowing());
        assertFalse(prefs.contains("contacts_profilepicurls_fetched"));

        prefs.edit().putString("api_key", apiKey).commit();
        LandingActivity again = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.landing_view_pager)).setCurrentItem(1);
        TestHelpers.idleUntil(() -> prefs.getBoolean("contacts_profilepicurls_fetched", false));
        assertTrue(prefs.getBoolean("contacts_profilepicurls_fetched", false));
    }
}
