package com.zalrovik.aboutnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrikeAccessibilityServiceTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    @Before
    public void resetGmailState() {
        StrikeAccessibilityService.gmailVisible = false;
        StrikeAccessibilityService.requestedPeopleInEmail = false;
    }

    static AccessibilityEvent windowChanged(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        return event;
    }

    /** Gmail's open email: a subject view and a sender view under the window's root. */
    static AccessibilityNodeInfo openEmail(String subject, String sender) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        for (String[] view : new String[][] {{StrikeAccessibilityService.GMAIL_SUBJECT_VIEW_ID, subject},
                {StrikeAccessibilityService.GMAIL_SENDER_VIEW_ID, sender}}) {
            AccessibilityNodeInfo child = AccessibilityNodeInfo.obtain();
            child.setViewIdResourceName(view[0]);
            child.setText(view[1]);
            shadowOf(root).addChild(child);
        }
        return root;
    }

    /** The local broadcasts the watcher sends the bubble, in order. */
    static List<Intent> bubbleBroadcasts(Context context) {
        final List<Intent> sent = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"START_PROGRESS_BAR", "STOP_PROGRESS_BAR", "PEOPLE_DATA_AVAILABLE", "CLOSE_BUBBLE"}) {
            filter.addAction("com.zalrovik.aboutnumber." + action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return sent;
    }

    @Test
    public void anOpenGmailEmailBringsItsPeopleToTheBubbleAndLeavingGmailClearsGmailVisible() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHelpers.logIn(context, "ana.silva@gmail.com", false);
        List<Intent> sent = bubbleBroadcasts(context);

        StrikeAccessibilityService service = Robolectric.buildService(StrikeAccessibilityService.class).create().get();
        shadowOf(service).setRootInActiveWindow(openEmail("Quarterly plan", "Ben Okafor"));
        service.onAccessibilityEvent(windowChanged("com.google.android.gm"));
        assertTrue(StrikeAccessibilityService.gmailVisible);
        assertEquals(EmailBubble.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        TestHelpers.waitFor(() -> sent.size() >= 2);

        assertEquals("com.zalrovik.aboutnumber.START_PROGRESS_BAR", sent.get(0).getAction());
        assertEquals("com.zalrovik.aboutnumber.PEOPLE_DATA_AVAILABLE", sent.get(1).getAction());
        assertEquals(2, sent.size());
        JSONObject dataJson = new JSONObject(sent.get(1).getStringExtra("dataJson"));
        assertEquals("15a1c0ffee000001", dataJson.getJSONObject("HeaderObject").getString("X-EMAIL-THREAD-ID"));
        assertEquals("ben.okafor@northwind.example", dataJson.getJSONObject("DataObject").getJSONObject("data")
                .getJSONArray("people").getJSONObject(0).getString("emailId"));

        service.onAccessibilityEvent(windowChanged("com.android.launcher3"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StrikeAccessibilityService.gmailVisible);
        assertEquals("com.zalrovik.aboutnumber.CLOSE_BUBBLE", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void anEmailTheBackendDoesNotKnowStopsTheProgressBarAndCanBeAskedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestHelpers.logIn(context, "ana.silva@gmail.com", false);
        List<Intent> sent = bubbleBroadcasts(context);
        StrikeAccessibilityService service = Robolectric.buildService(StrikeAccessibilityService.class).create().get();
        shadowOf(service).setRootInActiveWindow(openEmail("Lunch on Friday?", "Dan Reyes"));
        service.onAccessibilityEvent(windowChanged("com.google.android.gm"));
        TestHelpers.waitFor(() -> sent.size() >= 2);

        assertEquals("com.zalrovik.aboutnumber.START_PROGRESS_BAR", sent.get(0).getAction());
        assertEquals("com.zalrovik.aboutnumber.STOP_PROGRESS_BAR", sent.get(1).getAction());
        assertFalse(StrikeAccessibilityService.requestedPeopleInEmail);
    }
}
