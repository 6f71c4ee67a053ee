package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.zalrovik.aboutnumber.backend.Backend;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataPreFetcherTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(new File("stubs/backend"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void storesTheProfilesTheBackendKnowsAndSkipsAnUnknownEmail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Log in as the app does (U1), over https to the app's host, and keep the api key it returns.
        HttpURLConnection login = (HttpURLConnection) new URL("https://api.inboxly.example/users/").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = login.getOutputStream()) {
            out.write(("{\"name\":[{\"firstName\":\"Ana\",\"lastName\":\"Silva\"}],"
                    + "\"device\":[{\"deviceId\":\"a1b2c3\",\"deviceType\":\"android\",\"gcmId\":\"gcm-1\"}],"
                    + "\"email\":[{\"emailId\":\"ana.silva@gmail.com\",\"emailType\":\"default\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new Scanner(login.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("api_key", answer.getJSONObject("data").getJSONArray("device").getJSONObject(0).getString("apiKey"))
                .putString("device_id", "a1b2c3").putString("gmailEmailId", "ana.silva@gmail.com").commit();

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

        long deadline = System.currentTimeMillis() + 20_000;
        while ((finished.get() < 3 || announced.size() < 2) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(3, finished.get());
        assertEquals(2, announced.size());
        assertFalse(announced.contains("nobody@nowhere.example"));

        MapWrapper stored = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("preFetchedData", null), MapWrapper.class);
        UserProfile ben = stored.getPreFetchedDataMap().get("ben.okafor@northwind.example");
        assertEquals("Okafor", ben.lastName);
        assertEquals("Northwind Labs", ben.jobCompany);
        assertEquals("Nigeria", ben.country);
        UserProfile chloe = stored.getPreFetchedDataMap().get("chloe.martin@example.org");
        assertEquals("Chloe", chloe.firstName);
        assertEquals("https://twitter.com/chloemartin", chloe.twitterUrl);
        assertFalse(stored.getPreFetchedDataMap().containsKey("nobody@nowhere.example"));
        assertNotEquals(Boolean.TRUE, stored.getIsPreFetchedDataAvailableMap().get("nobody@nowhere.example"));
    }
}
