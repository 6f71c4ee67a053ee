package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GCMNotificationIntentServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final List<String> syncBroadcasts = new ArrayList<>();

    @Before
    public void appInBackground() {
        Constants.isAppActive = false;
        IntentFilter sync = new IntentFilter("email_sync_failed");
        sync.addAction("email_synced_successfully");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                syncBroadcasts.add(intent.getAction());
            }
        }, sync);
    }

    /** Delivers a GCM message as the system does, through the manifest's receiver, and runs the service it starts. */
    private void push(String notificationType, String data) throws InterruptedException {
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName())
                .putExtra("notificationType", notificationType).putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        GCMNotificationIntentService service = Robolectric.buildService(GCMNotificationIntentService.class, started)
                .create().startCommand(0, 1).get();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** The sync results sent to the app's own receivers. */
    private List<String> broadcasts() {
        shadowOf(Looper.getMainLooper()).idle();
        return syncBroadcasts;
    }

    private String notificationTitle() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getNotification(GCMNotificationIntentService.notifyID).extras.getString("android.title");
    }

    @Test
    public void emailSyncMessagesRecordTheOutcomeAndTellTheSyncScreen() throws Exception {
        push("emailSync", "{\"success\":\"false\",\"emailId\":\"ana.silva@gmail.com\"}");
        assertFalse(prefs.getBoolean("isEmailSynced", true));
        assertTrue(prefs.getBoolean("showEmailSyncing", false));
        assertTrue(EmailSyncActivity.emailSyncFailed);
        assertTrue(broadcasts().contains("email_sync_failed"));
        assertEquals("Email sync failed", notificationTitle());

        push("emailSync", " {\"success\":\"true\",\"emailId\":\"ana.silva@gmail.com\"} ");
        assertTrue(prefs.getBoolean("isEmailSynced", false));
        assertFalse(prefs.getBoolean("showEmailSyncing", true));
        assertTrue(prefs.getBoolean("ignoreTimeout", false));
        assertFalse(EmailSyncActivity.emailSyncFailed);
        assertTrue(broadcasts().contains("email_synced_successfully"));
        assertEquals("Emails synced", notificationTitle());

        // Once synced, later sync messages are ignored.
        push("emailSync", "{\"success\":\"false\",\"emailId\":\"ana.silva@gmail.com\"}");
        assertTrue(prefs.getBoolean("isEmailSynced", false));
    }

    @Test
    public void integrationMessagesAddAndRemovePlugins() throws Exception {
        push("integration", "{\"action\":\"create\",\"integration\":{\"partnerId\":\"collabspot\","
                + "\"data\":{\"highrise\":{\"key\":\"hr-4711\"}},\"addons\":[{\"name\":\"highrise\"}]}}");
        assertTrue(prefs.getBoolean("collabspot", false));
        assertTrue(prefs.getBoolean("collabspot_highrise", false));
        assertEquals("hr-4711", prefs.getString("collabspot_highrise_key", null));
        assertFalse(prefs.getBoolean("collabspot_isInternal", true));
        assertEquals(new HashSet<>(Arrays.asList("collabspot")), prefs.getStringSet("partners", null));

        push("integration", "{\"action\":\"update\",\"integration\":{\"partnerId\":\"collabspot\",\"addons\":[{\"name\":\"tasks\"}]}}");
        assertEquals(new HashSet<>(Arrays.asList("highrise", "tasks")), prefs.getStringSet("collabspot_addons", null));
        assertEquals(new HashSet<>(Arrays.asList("collabspot_highrise", "collabspot_tasks")), prefs.getStringSet("currentPlugins", null));

        push("integration", "{\"action\":\"delete\",\"integration\":{\"partnerId\":\"collabspot\",\"addons\":[\"highrise\"]}}");
        assertFalse(prefs.getBoolean("collabspot_highrise", true));
        assertTrue(prefs.getBoolean("collabspot", false));
        assertEquals(new HashSet<>(Arrays.asList("collabspot_tasks")), prefs.getStringSet("currentPlugins", null));

        // Removing the last addon removes the partner; the lifetime plugins keep everything.
        push("integration", "{\"action\":\"delete\",\"integration\":{\"partnerId\":\"collabspot\",\"addons\":[\"tasks\"]}}");
        assertFalse(prefs.getBoolean("collabspot", true));
        assertEquals(new HashSet<String>(), prefs.getStringSet("partners", null));
        assertEquals(new HashSet<String>(), prefs.getStringSet("currentPlugins", null));
        assertEquals(new HashSet<>(Arrays.asList("collabspot_highrise", "collabspot_tasks")), prefs.getStringSet("lifetimePlugins", null));

        // A delete for a partner that was never added still completes the message.
        push("integration", "{\"action\":\"delete\",\"integration\":{\"partnerId\":\"trello\",\"addons\":[\"boards\"]}}");
        assertEquals(new HashSet<String>(), prefs.getStringSet("partners", null));
    }
}
