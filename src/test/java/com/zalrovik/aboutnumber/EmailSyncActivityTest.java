package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmailSyncActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void freshProcess() throws Exception {
        // The app keeps these in statics; a new process starts with them unset and no activity in front.
        EmailSyncActivity.changeActivtiy = false;
        EmailSyncActivity.emailSyncFailed = false;
        Constants.isAppActive = false;
        for (String count : new String[] {"resumed", "paused"}) {
            Field field = MyLifecycleHandler.class.getDeclaredField(count);
            field.setAccessible(true);
            field.setInt(null, 0);
        }
        prefs.edit().putString("is_social_connected", "true").putString("gmailEmailId", "ana.silva@gmail.com")
                .putBoolean("showEmailSyncing", true).commit();
    }

    private ActivityController<EmailSyncActivity> opened;

    /** Opened as the splash opens it. */
    private ActivityController<EmailSyncActivity> open() {
        opened = Robolectric.buildActivity(EmailSyncActivity.class, new Intent(context, EmailSyncActivity.class)).setup();
        return opened;
    }

    /** Its receiver is app-wide, so the next test must not find it. */
    @After
    public void destroy() {
        opened.pause().stop().destroy();
    }

    /** Sends the action as the app's services do. */
    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps OK on the failure dialog, which must be showing. */
    private static void confirmFailure() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void waitsForTheSyncThenOpensTheLandingScreen() {
        EmailSyncActivity activity = open().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emailSyncProgress).getVisibility());
        assertEquals(TimerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        broadcast("email_synced_successfully");
        assertEquals(TimerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, landing.getFlags());
    }

    @Test
    public void aFailedSyncAsksToSignInAgainAndOkSignsOut() {
        EmailSyncActivity activity = open().get();
        // Another app's broadcast of the same action is not heard.
        context.sendBroadcast(new Intent("email_sync_failed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        broadcast("email_sync_failed");
        confirmFailure();
        assertFalse(prefs.contains("is_social_connected"));
        assertFalse(prefs.contains("gmailEmailId"));
        assertFalse(prefs.getBoolean("EmailSyncingfailed", true));
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SocialLoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, signIn.getFlags());
    }

    @Test
    public void theTimerFailsTheSyncUnlessItHasSucceeded() {
        prefs.edit().putBoolean("ignoreTimeout", true).commit();
        EmailSyncActivity activity = open().get();
        Intent timer = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimerService.SYNC_TIMEOUT_MS));
        assertNull(ShadowDialog.getLatestDialog());

        prefs.edit().putBoolean("ignoreTimeout", false).commit();
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TimerService.SYNC_TIMEOUT_MS));
        confirmFailure();
        assertEquals(SocialLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inTheBackgroundAFailureIsNotifiedAndAskedOnReturn() {
        ActivityController<EmailSyncActivity> controller = open();
        controller.pause();
        broadcast("email_sync_failed");
        assertNull(ShadowDialog.getLatestDialog());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Email sync failed",
                shadowOf(notifications).getNotification(EmailSyncActivity.notifyID).extras.getString("android.title"));

        controller.resume();
        // Back once more before answering: still one dialog.
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        confirmFailure();
        assertEquals(SocialLoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
