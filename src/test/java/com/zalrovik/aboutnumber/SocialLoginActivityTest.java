package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.zalrovik.aboutnumber.backend.Backend;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialLoginActivityTest {
    private static final String CHOOSE_ACCOUNT = "android.accounts.ChooseTypeAndAccountActivity";
    private Backend backend;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(new File("stubs/backend"));
        // A real phone always has an ANDROID_ID and the app's signature, which printHashKey reads.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[] {new Signature("3082")};
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    private SocialLoginActivity open(Intent intent) {
        SocialLoginActivity activity = Robolectric.buildActivity(SocialLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Skips to the last onboarding page and taps its sign-in button. */
    private static void signIn(SocialLoginActivity activity) {
        activity.findViewById(R.id.skipButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.sign_in_button);
            if (button.getVisibility() == View.VISIBLE) button.performClick();
        }
    }

    @Test
    public void signingInWithTheDevicesGoogleAccountRegistersAndStoresTheUser() throws Exception {
        shadowOf(AccountManager.get(context)).addAccount(new Account("ana.silva@gmail.com", "com.google"));
        SocialLoginActivity activity = open(new Intent(context, SocialLoginActivity.class));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(1, pager.getCurrentItem());
        signIn(activity);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.nextButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.terms).getVisibility());

        Intent next = TestHelpers.nextActivity(shadowOf(activity), 20_000);
        assertNotNull(next);
        assertEquals(GoogleContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ContactsService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("ana.silva@gmail.com", prefs.getString("gmailEmailId", null));
        assertEquals("true", prefs.getString("is_social_connected", null));
        assertEquals(32, prefs.getString("api_key", "").length());
        assertEquals("a1b2c3d4e5f60718", prefs.getString("device_id", null));
        assertTrue(prefs.getBoolean("showEmailSyncing", false));
        assertTrue(prefs.getBoolean("hasCalendarScope", false));
        assertEquals("https://pictures.example/ana.silva.png", prefs.getString("profilePicUrl", null));
        assertEquals(new HashSet<>(Arrays.asList("collabspot")), prefs.getStringSet("partners", null));
        assertEquals("hr-4711", prefs.getString("collabspot_highrise_key", null));
        assertEquals(new HashSet<>(Arrays.asList("collabspot_highrise")), prefs.getStringSet("currentPlugins", null));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void withNoGoogleAccountTheAccountPickerShowsAndNobodySignsIn() throws Exception {
        SocialLoginActivity activity = open(new Intent(context, SocialLoginActivity.class));
        signIn(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(CHOOSE_ACCOUNT, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("is_social_connected", null));
    }

    @Test
    public void whenTheBackendRefusesTheErrorShowsAndTheUserStaysSignedOut() throws Exception {
        shadowOf(AccountManager.get(context)).addAccount(new Account("ana.silva@gmail.com", "com.google"));
        backend.stop();
        backend = null;
        SocialLoginActivity activity = open(new Intent(context, SocialLoginActivity.class));
        signIn(activity);
        TestHelpers.waitUntil(() -> !activity.progressDialog.isShowing());
        assertFalse(activity.progressDialog.isShowing());
        assertEquals("Couldn't connect to the server, please try again later", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(PreferenceManager.getDefaultSharedPreferences(context).getString("is_social_connected", null));
    }

    @Test
    public void theLogoutExtraSignsOutInsteadOfSigningIn() throws Exception {
        shadowOf(AccountManager.get(context)).addAccount(new Account("ana.silva@gmail.com", "com.google"));
        SocialLoginActivity activity = open(new Intent(context, SocialLoginActivity.class).putExtra("Logout", true));
        assertFalse(activity.progressDialog.isShowing());
        // The default account is cleared, so the next connection asks which account to use.
        assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertEquals(CHOOSE_ACCOUNT, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
