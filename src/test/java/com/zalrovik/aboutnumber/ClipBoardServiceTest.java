package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipBoardServiceTest {

    @Test
    public void copyingTextThatIsNoEmailAddressPostsNothing() {
        Application context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ClipBoardService.class).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "call Ben at 10, ben.okafor@northwind.example"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNotificationAvailable", false));
    }

    @Test
    public void copyingAnAddressThatIsNoContactNamesItForTheBubble() {
        Application context = RuntimeEnvironment.getApplication();
        Robolectric.buildService(ClipBoardService.class).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("email", "dan.ruiz@gmail.com"));
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("dan.ruiz@gmail.com", preferences.getString("profileClickEmail", null));
        assertEquals("dan.ruiz@gmail.com", preferences.getString("profileClickName", null));
        assertFalse(preferences.getBoolean("isContactInDb", true));
    }
}
