package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.send;
import static com.zalrovik.aboutnumber.TestHelpers.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import com.flipboard.bottomsheet.BottomSheetLayout;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateScopeActivityTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Test
    public void sendsTheOneTimeCodeStoresTheScopeAndCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String apiKey = logIn(context, "ana.silva@gmail.com", false);
        shadowOf(AccountManager.get(context)).addAccount(new Account("ana.silva@gmail.com", "com.google"));
        // The bubble's sheet, over which the "Connect your calendar" dialog opened this screen.
        BubbleActivity.mBottomSheet = new BottomSheetLayout(new ContextThemeWrapper(context, R.style.SheetTheme), null);
        String granted = "https://api.backend.example/users/permissions/google/auth?apiToken=" + apiKey;
        assertFalse(send("GET", granted, null, null).getJSONObject("data").has("calendar"));

        UpdateScopeActivity activity = Robolectric.buildActivity(UpdateScopeActivity.class,
                new Intent(context, UpdateScopeActivity.class)).setup().get();

        waitUntil(activity::isFinishing);
        assertTrue(prefs.getBoolean("hasCalendarScope", false));
        assertTrue(prefs.getString("googleOneTimeToken", "").length() > 2);
        assertTrue(send("GET", granted, null, null).getJSONObject("data").has("calendar"));
    }
}
