package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private NotificationService service;

    @Before
    public void storeContactsAndStartTheListener() {
        DBHandler contacts = new DBHandler(context, null, null, 1);
        contacts.addContact("Ben Okafor", Arrays.asList("ben.okafor@northwind.example"));
        contacts.addContact("Chloe Martin", Arrays.asList("chloe.martin@example.org", "chloe@home.example"));
        service = Robolectric.buildService(NotificationService.class).create().get();
    }

    /** The notification the system hands the listener when one of packageName's notifications goes. */
    static StatusBarNotification removed(String packageName, String title, String subText) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "mail")
                .setContentTitle(title).setSubText(subText).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    @Test
    public void aGmailNotificationFromAStoredContactOpensTheBubbleWithEveryContactAndAnotherAppsDoesNothing() {
        service.onNotificationRemoved(removed("com.google.android.gm", "Quarterly plan", "ben.okafor@northwind.example"));

        Intent bubble = shadowOf(context).getNextStartedService();
        assertEquals(EmailBubble.class.getName(), bubble.getComponent().getClassName());
        assertEquals(2, bubble.getIntExtra("noOfIds", 0));
        assertEquals("ben.okafor@northwind.example", bubble.getStringExtra("emailId1"));
        assertEquals("Ben Okafor", bubble.getStringExtra("name1"));
        assertEquals("chloe.martin@example.org", bubble.getStringExtra("emailId2"));
        assertEquals("Chloe Martin", bubble.getStringExtra("name2"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("ben.okafor@northwind.example", preferences.getString("profileClickEmail", null));
        assertEquals("Ben Okafor", preferences.getString("profileClickName", null));
        assertTrue(preferences.getBoolean("isContactInDb", false));
        assertEquals(0, preferences.getLong("bubbleCloseTimeStamp", -1));
        assertFalse(preferences.getBoolean("isBubbleOpenedFromNotification", true));
        assertFalse(preferences.getBoolean("EmailChatHeadIsVisible", true));
        assertFalse(preferences.getBoolean("isNotificationAvailable", true));
        assertTrue(preferences.getBoolean("isNotificationClicked", false));
        assertFalse(preferences.getBoolean("ServiceRestarted", true));

        service.onNotificationRemoved(removed("com.whatsapp", "Ben Okafor", "ben.okafor@northwind.example"));
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void aGmailNotificationTitledWithAContactsNameOpensTheBubbleWithThatContactOnly() {
        service.onNotificationRemoved(removed("com.google.android.gm", "Chloe Martin", "2 new messages"));

        Intent bubble = shadowOf(context).getNextStartedService();
        assertEquals(1, bubble.getIntExtra("noOfIds", 0));
        assertEquals("chloe.martin@example.org", bubble.getStringExtra("emailId1"));
        assertEquals("Chloe Martin", bubble.getStringExtra("name1"));
        assertNull(shadowOf(context).getNextStartedService());
    }
}
