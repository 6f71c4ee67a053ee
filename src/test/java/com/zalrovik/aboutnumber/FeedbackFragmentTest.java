package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Test
    public void sendsTheFeedbackButNotAnEmptyOne() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.landing_view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        final Button send = (Button) activity.findViewById(R.id.submit_feedback);
        EditText field = (EditText) activity.findViewById(R.id.feedback_field);

        send.performClick();
        assertTrue(send.isEnabled());
        field.setText("Please add dark mode");
        send.performClick();
        TestHelpers.idleUntil(() -> send.getText().toString().equals("Sent!"));
        assertEquals("Sent!", send.getText().toString());
        assertEquals("Thank you for your feedback! :)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backendStandIn.backend.feedback().size());
        JSONObject sent = backendStandIn.backend.feedback().get(0);
        assertEquals("Please add dark mode", sent.getString("feedback"));
        assertEquals("ana.silva@gmail.com", sent.getString("emailId"));
        assertEquals("a1b2c3", sent.getString("deviceId"));
    }

    @Test
    public void aRefusedFeedbackCanBeSentAgain() throws Exception {
        TestHelpers.logIn(RuntimeEnvironment.getApplication(), "ana.silva@gmail.com", false);
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putString("api_key", "revoked").commit();
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.landing_view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        final Button send = (Button) activity.findViewById(R.id.submit_feedback);
        final EditText field = (EditText) activity.findViewById(R.id.feedback_field);
        field.setText("Please add dark mode");
        send.performClick();
        assertTrue(!field.isEnabled());
        TestHelpers.idleUntil(() -> field.isEnabled());
        assertTrue(send.isEnabled());
        assertEquals("Send Feedback", send.getText().toString());
        assertTrue(backendStandIn.backend.feedback().isEmpty());
    }
}
