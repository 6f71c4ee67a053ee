package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void aFreshInstallStartsTheWatchersAndOpensSignIn() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        assertNotNull(splash.findViewById(R.id.activityLayout));
        assertEquals(ClipBoardService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertEquals(StrikeAccessibilityService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        Intent next = nextActivity(shadow, 10_000);
        assertNotNull(next);
        assertEquals(SocialLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static ShadowActivity launch(boolean showEmailSyncing, boolean hasCalendarScope) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("is_social_connected", "true").putBoolean("showEmailSyncing", showEmailSyncing)
                .putBoolean("hasCalendarScope", hasCalendarScope).commit();
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        splash.getNextStartedService();
        splash.getNextStartedService();
        return splash;
    }

    @Test
    public void aSignedInUserWaitsForTheMailboxSyncFirst() throws Exception {
        ShadowActivity splash = launch(true, true);
        assertEquals(EmailSyncActivity.class.getName(), nextActivity(splash, 10_000).getComponent().getClassName());
        assertNull(splash.getNextStartedService());
    }

    @Test
    public void aSyncedUserGetsSnoozesAndCalendarAndTheLandingScreen() throws Exception {
        for (boolean hasCalendarScope : new boolean[] {true, false}) {
            ShadowActivity splash = launch(false, hasCalendarScope);
            Intent landing = nextActivity(splash, 10_000);
            assertEquals(LandingActivity.class.getName(), landing.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, landing.getFlags());
            Intent snooze = splash.getNextStartedService();
            assertEquals(SnoozeService.class.getName(), snooze.getComponent().getClassName());
            assertEquals(0, snooze.getIntExtra("option", -1));
            Intent calendar = splash.getNextStartedService();
            assertEquals(CalendarService.class.getName(), calendar.getComponent().getClassName());
            assertEquals(hasCalendarScope ? 2 : 1, calendar.getIntExtra("option", -1));
        }
    }
}
