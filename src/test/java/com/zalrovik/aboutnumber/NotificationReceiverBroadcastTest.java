package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverBroadcastTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void tappingTheCopiedEmailNotificationOpensTheBubbleOnceAndCancelsIt() throws Exception {
        new DBHandler(context, null, null, 1).addContact("Ben Okafor", Arrays.asList("ben.okafor@northwind.example"));
        Robolectric.buildService(ClipBoardService.class).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("email", "ben.okafor@northwind.example"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification copied = shadowOf(notifications).getNotification(12);
        assertNotNull(copied);
        assertEquals("Ben Okafor", PreferenceManager.getDefaultSharedPreferences(context).getString("profileClickName", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isContactInDb", false));

        // The tap sends the notification's broadcast to the receiver the manifest declares
        copied.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(12));
        Intent bubble = shadowOf(context).getNextStartedService();
        assertEquals(EmailBubble.class.getName(), bubble.getComponent().getClassName());
        assertEquals(1, bubble.getIntExtra("noOfIds", 0));
        assertEquals("ben.okafor@northwind.example", bubble.getStringExtra("emailId1"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNotificationAvailable", true));

        // A second broadcast, with the flag cleared, does nothing
        copied.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(context).getNextStartedService());
    }
}
