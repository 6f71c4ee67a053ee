package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnoozeServiceTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(new File("stubs/backend"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // Helpers shared by the snooze, calendar and scope tests.

    /** Logs in as the app does (U1), with a Google one-time code when asked, and stores what the app stores; returns the api key. */
    static String logIn(Context context, String email, boolean withGoogleCode) throws Exception {
        JSONObject body = new JSONObject()
                .put("name", new JSONArray().put(new JSONObject().put("firstName", "Ana").put("lastName", "Silva")))
                .put("device", new JSONArray().put(new JSONObject().put("deviceId", "a1b2c3").put("deviceType", "android")))
                .put("email", new JSONArray().put(new JSONObject().put("emailId", email).put("emailType", "default")));
        if (withGoogleCode) {
            body.put("social", new JSONArray().put(new JSONObject().put("socialType", "google").put("oneTimeCode", "code")));
        }
        JSONObject answer = send("POST", "https://api.inboxly.example/users/", null, body);
        String apiKey = answer.getJSONObject("data").getJSONArray("device").getJSONObject(0).getString("apiKey");
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("api_key", apiKey)
                .putString("device_id", "a1b2c3").putString("gmailEmailId", email).commit();
        return apiKey;
    }

    /** One request to the backend stand-in with the api key as Bearer; the answer's JSON, whatever its status. */
    static JSONObject send(String method, String url, String apiKey, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (apiKey != null) {
            connection.setRequestProperty("Authorization", "Bearer " + apiKey);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    /** Snoozes threadId on the backend until activation (epoch seconds), as the bubble does (S3). */
    static void snooze(String email, String apiKey, String threadId, long activation) throws Exception {
        send("POST", "https://v2.mailapp.example/snooze/rebump/emails?userEmail=" + email + "&addon=snooze&deviceId=a1b2c3", apiKey,
                new JSONObject().put("emailId", email).put("snoozeType", "email").put("threadId", threadId)
                        .put("thread", new JSONObject().put("subject", "About " + threadId)).put("date", new JSONObject().put("activation", activation).put("creation", System.currentTimeMillis() / 1000)));
    }

    /** Runs the main looper until condition holds, for at most 20 s. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The local broadcasts of the given actions, in order. */
    static List<String> listen(Context context, String... actions) {
        final List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction());
            }
        }, filter);
        return heard;
    }

    /** The texts of the shown TextViews under view, in layout order. */
    static List<String> texts(android.view.View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return texts;
        }
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void startService(Context context, Class<? extends android.app.Service> service, Intent intent) {
        Robolectric.buildService((Class) service, intent).create().startCommand(0, 1);
    }

    @Test
    public void fetchStoresTheSnoozesSortedAndAnnouncesThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String apiKey = logIn(context, "ana.silva@gmail.com", false);
        long now = System.currentTimeMillis() / 1000;
        snooze("ana.silva@gmail.com", apiKey, "thread-late", now + 2 * 86400);
        snooze("ana.silva@gmail.com", apiKey, "thread-soon", now + 86400);
        List<String> heard = listen(context, "snooze-fetched");

        // Started as SplashActivity starts it, with no option.
        startService(context, SnoozeService.class, new Intent(context, SnoozeService.class));

        waitUntil(() -> heard.size() == 2);
        SnoozeDetails[] stored = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("userSnoozes", ""), SnoozeDetails[].class);
        assertEquals(2, stored.length);
        assertEquals("thread-soon", stored[0].thread.threadId);
        assertEquals(String.valueOf(now + 86400), stored[0].date.activation);
        assertEquals("thread-late", stored[1].thread.threadId);
        assertEquals("ana.silva@gmail.com", stored[1].thread.people.get(0).emailId);
    }

    @Test
    public void deleteRemovesTheSnoozeOfTheThreadAndReportsARefusal() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String apiKey = logIn(context, "ana.silva@gmail.com", false);
        snooze("ana.silva@gmail.com", apiKey, "thread-1", System.currentTimeMillis() / 1000 + 86400);
        snooze("ana.silva@gmail.com", apiKey, "thread-2", System.currentTimeMillis() / 1000 + 86400);
        List<String> heard = listen(context, "delete-success", "delete-error");
        Intent delete = new Intent(context, SnoozeService.class).putExtra("option", 1).putExtra("threadId", "thread-1");

        startService(context, SnoozeService.class, delete);
        waitUntil(() -> heard.size() == 1);
        assertEquals("delete-success", heard.get(0));
        JSONArray left = send("GET", "https://v2.api.example/snooze/rebump/emails?apiToken=" + apiKey, null, null).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals("thread-2", left.getJSONObject(0).getJSONObject("thread").getString("threadId"));

        // The same snooze again: the server no longer has it.
        startService(context, SnoozeService.class, delete);
        waitUntil(() -> heard.size() == 2);
        assertEquals("delete-error", heard.get(1));
    }
}
