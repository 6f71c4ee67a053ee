package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import com.zalrovik.aboutnumber.backend.Backend;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Helpers shared by the tests: the backend stand-in, logging in, calling the backend, idling the main looper, started services. */
class TestHelpers {

    /** Starts the backend stand-in before each test (before its @Before) and stops it after (after its @After). */
    static class BackendStandIn extends ExternalResource {
        Backend backend;

        @Override
        protected void before() throws Exception {
            backend = Backend.start(new File("stubs/backend"));
        }

        @Override
        protected void after() {
            backend.stop();
        }
    }

    /** Logs in as the app does, with a Google one-time code when asked, and stores what the app stores; returns the api key. */
    static String logIn(Context context, String email, boolean withGoogleCode) throws Exception {
        JSONObject body = new JSONObject()
                .put("name", new JSONArray().put(new JSONObject().put("firstName", "Ana").put("lastName", "Silva")))
                .put("device", new JSONArray().put(new JSONObject().put("deviceId", "a1b2c3").put("deviceType", "android").put("gcmId", "gcm-1")))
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

    /** Runs the main looper until condition holds, for at most 20 s, and fails if it does not. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the main looper until done holds, for at most 20 s, then once more; the caller checks the outcome. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock keeping pace, until done answers true or 20 s have passed. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the activity opens next, idling the main looper meanwhile for at most millis; null if none. */
    static Intent nextActivity(ShadowActivity activity, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = activity.getNextStartedActivity();
        }
        return next;
    }

    /** Runs the service the app asked Android to start last, as Android would. */
    static void runStartedService(Class<? extends android.app.IntentService> service) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        Robolectric.buildService(service, started).create().startCommand(0, 1);
    }

    /** Runs the services of the class the app started, as Android would, until none is left; the others are dropped. */
    static void runStartedServices(Class<? extends android.app.Service> service) {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                Robolectric.buildService(service, started).create().startCommand(0, 1);
            }
        }
    }
}
