package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.send;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnoozeServiceTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    // Helpers shared by the snooze, calendar and scope tests.

    /** Snoozes threadId on the backend until activation (epoch seconds), as the bubble does (S3). */
    static void snooze(String email, String apiKey, String threadId, long activation) throws Exception {
        send("POST", "https://v2.mailapp.example/snooze/rebump/emails?userEmail=" + email + "&addon=snooze&deviceId=a1b2c3", apiKey,
                new JSONObject().put("emailId", email).put("snoozeType", "email").put("threadId", threadId)
                        .put("thread", new JSONObject().put("subject", "About " + threadId)).put("date", new JSONObject().put("activation", activation).put("creation", System.currentTimeMillis() / 1000)));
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
