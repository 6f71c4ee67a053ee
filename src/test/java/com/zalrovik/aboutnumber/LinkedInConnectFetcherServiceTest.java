package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.zalrovik.aboutnumber.services.LinkedInConnectFetcherService;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinkedInConnectFetcherServiceTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Test
    public void optionZeroStoresTheConnectScript() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Intent intent = new Intent(context, LinkedInConnectFetcherService.class).putExtra("option", 0);
        Robolectric.buildService(LinkedInConnectFetcherService.class, intent).create().startCommand(0, 1);
        TestHelpers.idleUntil(() -> prefs.contains("linkedinConnectScript"));
        assertEquals("https://static.app.example/js/linkedin-connect.min.js",
                new JSONObject(prefs.getString("linkedinConnectScript", "{}")).getString("src"));
    }
}
