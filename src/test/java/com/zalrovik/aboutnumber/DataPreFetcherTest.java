package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataPreFetcherTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Test
    public void storesTheProfilesTheBackendGivesAnUnknownEmailWithWhatLittleItKnows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHelpers.logIn(context, "ana.silva@gmail.com", false);

        final List<String> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                announced.add(intent.getStringExtra("EmailId"));
            }
        }, new IntentFilter(DataPreFetcher.PRE_FETCH_DATA));
        final AtomicInteger finished = new AtomicInteger();
        VolleySingleton.getInstance(context).getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());

        // Started as the bubble starts it for the people of an opened e-mail.
        Intent intent = new Intent(context, DataPreFetcher.class);
        intent.putStringArrayListExtra("peopleNamesList", new ArrayList<>(Arrays.asList("Ben O", "Chloe M", "No Body")));
        intent.putStringArrayListExtra("peopleEmailIdsList", new ArrayList<>(Arrays.asList(
                "ben.okafor@northwind.example", "chloe.martin@example.org", "nobody@nowhere.example")));
        intent.putStringArrayListExtra("peopleProfilePicUrlList", new ArrayList<>(Arrays.asList("", "", "")));
        Robolectric.buildService(DataPreFetcher.class, intent).create().startCommand(0, 1);

        TestHelpers.waitUntil(() -> finished.get() >= 3 && announced.size() >= 3);
        assertEquals(3, finished.get());
        assertEquals(3, announced.size());

        MapWrapper stored = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("preFetchedData", null), MapWrapper.class);
        UserProfile ben = stored.getPreFetchedDataMap().get("ben.okafor@northwind.example");
        assertEquals("Okafor", ben.lastName);
        assertEquals("Northwind Labs", ben.jobCompany);
        assertEquals("Nigeria", ben.country);
        UserProfile chloe = stored.getPreFetchedDataMap().get("chloe.martin@example.org");
        assertEquals("Chloe", chloe.firstName);
        assertEquals("https://twitter.com/chloemartin", chloe.twitterUrl);
        assertEquals("", stored.getPreFetchedDataMap().get("nobody@nowhere.example").jobCompany);
        assertEquals(Boolean.TRUE, stored.getIsPreFetchedDataAvailableMap().get("nobody@nowhere.example"));
    }
}
