package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import com.zalrovik.aboutnumber.backend.Backend;
import java.io.File;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(new File("stubs/backend"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void sendsTheFeedbackButNotAnEmptyOne() throws Exception {
        LandingActivityTest.signIn("ana.silva@gmail.com");
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.landing_view_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        final Button send = (Button) activity.findViewById(R.id.submit_feedback);
        EditText field = (EditText) activity.findViewById(R.id.feedback_field);

        send.performClick();
        assertTrue(send.isEnabled());
        field.setText("Please add dark mode");
        send.performClick();
        LandingActivityTest.idleUntil(() -> send.getText().toString().equals("Sent!"));
        assertEquals("Sent!", send.getText().toString());
        assertEquals("Thank you for your feedback! :)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.feedback().size());
        JSONObject sent = backend.feedback().get(0);
        assertEquals("Please add dark mode", sent.getString("feedback"));
        assertEquals("ana.silva@gmail.com", sent.getString("emailId"));
        assertEquals("a1b2c3", sent.getString("deviceId"));
    }

    @Test
    public void aRefusedFeedbackCanBeSentAgain() throws Exception {
        LandingActivityTest.signIn("ana.silva@gmail.com");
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
        LandingActivityTest.idleUntil(() -> field.isEnabled());
        assertTrue(send.isEnabled());
        assertEquals("Send Feedback", send.getText().toString());
        assertTrue(backend.feedback().isEmpty());
    }
}
