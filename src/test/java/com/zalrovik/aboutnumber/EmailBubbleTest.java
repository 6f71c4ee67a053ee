package com.zalrovik.aboutnumber;

import static com.zalrovik.aboutnumber.TestHelpers.logIn;
import static com.zalrovik.aboutnumber.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class EmailBubbleTest {
    @Rule
    public final TestHelpers.BackendStandIn backendStandIn = new TestHelpers.BackendStandIn();

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static Intent bubbleIntent(Context context) {
        return new Intent(context, EmailBubble.class).putExtra("noOfIds", 2)
                .putExtra("emailId1", "ben.okafor@northwind.example").putExtra("name1", "Ben Okafor")
                .putExtra("emailId2", "chloe.martin@example.org").putExtra("name2", "Chloe Martin");
    }

    @Test
    public void showsThePeopleOfTheOpenEmailLooksThemUpAndSnoozesItsThread() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        logIn(context, "ana.silva@gmail.com", false);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("BubbleTutorialShown", true).commit();
        EmailBubble bubble = Robolectric.buildService(EmailBubble.class, bubbleIntent(context)).create().startCommand(0, 1).get();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(bubble.chatHeadLayout));
        View head = bubble.chatHeadLayout.findViewById(R.id.chatHead);
        assertEquals(View.VISIBLE, head.getVisibility());

        // The Gmail watcher hands over the people of the open email, in HeaderJsonObjectRequest's shape
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(context);
        local.sendBroadcast(new Intent("com.zalrovik.aboutnumber.START_PROGRESS_BAR"));
        JSONObject dataJson = new JSONObject()
                .put("HeaderObject", new JSONObject().put("X-EMAIL-THREAD-ID", "15a1c0ffee000001").put("X-EMAIL-SUBJECT", "Quarterly plan"))
                .put("DataObject", new JSONObject().put("success", "true").put("data", new JSONObject().put("people", new org.json.JSONArray()
                        .put(new JSONObject().put("emailId", "ben.okafor@northwind.example").put("name", "Ben Okafor"))
                        .put(new JSONObject().put("emailId", "ana.silva@gmail.com").put("name", "Ana Silva")))));
        local.sendBroadcast(new Intent("com.zalrovik.aboutnumber.PEOPLE_DATA_AVAILABLE").putExtra("dataJson", dataJson.toString()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) bubble.chatHeadLayout.findViewById(R.id.bubbleNotificationTextView)).getText().toString());
        assertEquals("15a1c0ffee000001", EmailBubble.threadId);
        Intent preFetch = shadowOf(context).getNextStartedService();
        assertEquals(DataPreFetcher.class.getName(), preFetch.getComponent().getClassName());
        assertEquals("ana.silva@gmail.com", preFetch.getStringArrayListExtra("peopleEmailIdsList").get(1));
        Intent calendar = shadowOf(context).getNextStartedService();
        assertEquals(CalendarService.class.getName(), calendar.getComponent().getClassName());
        assertEquals("15a1c0ffee000001", calendar.getStringExtra("threadId"));

        // A tap opens the header dialog: the recent thread, then the two people
        tap(head);
        assertTrue(bubble.headerDialog.isShowing());
        ExpandableListView list = (ExpandableListView) bubble.headerDialog.findViewById(R.id.headerListView);
        waitFor(() -> bubble.headerListProgressBarLayout.getVisibility() == View.GONE);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Quarterly plan", ((ExpandableListViewAdapter) list.getExpandableListAdapter()).listSubjects.get(0));

        // Ben's row opens his profile from the backend
        View benRow = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        list.performItemClick(benRow, 1, 1);
        waitFor(() -> bubble.jobCompanyList.contains("Northwind Labs"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(1));
        View profile = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Ben Okafor", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("CTO at Northwind Labs", ((TextView) profile.findViewById(R.id.jobField)).getText().toString());
        assertEquals("Lagos, Nigeria", ((TextView) profile.findViewById(R.id.locationField)).getText().toString());

        // The snooze page posts a snooze for the thread
        bubble.headerDialog.findViewById(R.id.snoozeButton).performClick();
        Spinner snoozeTime = (Spinner) bubble.headerDialog.findViewById(R.id.snoozeTimeSpinner);
        snoozeTime.getOnItemSelectedListener().onItemSelected(snoozeTime, null, 2, 2);
        Button confirm = (Button) bubble.headerDialog.findViewById(R.id.snoozeConfirmButton);
        confirm.performClick();
        waitFor(() -> confirm.getText().toString().equals("Done!"));
        assertEquals("9 snooze credits left",
                ((TextView) bubble.headerDialog.findViewById(R.id.creditsLeftTextView)).getText().toString());

        // The search box finds a person by email
        bubble.searchEditText.setText("chloe.martin@");
        ExpandableListViewAdapter found = (ExpandableListViewAdapter) list.getExpandableListAdapter();
        assertEquals(1, found.getGroupCount());
        assertEquals("Chloe Martin", found.listNames.get(0));

        // The sheet's page picks the head's picture; CLOSE_BUBBLE hides it
        ImageView pullup = (ImageView) bubble.chatHeadLayout.findViewById(R.id.pullup);
        local.sendBroadcast(new Intent("com.zalrovik.aboutnumber.UPDATE_BUBBLE_COLOUR").putExtra("position", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.bubble_calendar, shadowOf(pullup.getDrawable()).getCreatedFromResId());
        local.sendBroadcast(new Intent("com.zalrovik.aboutnumber.CLOSE_BUBBLE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, head.getVisibility());
        assertFalse(bubble.headerDialog.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("EmailChatHeadIsVisible", true));
    }

    @Test
    public void aTappedNotificationOpensTheBubbleWithItsAddressSearchedOnce() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        logIn(context, "ana.silva@gmail.com", false);
        // As ClipBoardService and NotificationReceiverBroadcast leave them for an address that is no contact.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("BubbleTutorialShown", true)
                .putString("profileClickEmail", "dan.ruiz@gmail.com").putBoolean("isNotificationClicked", true).commit();
        ServiceController<EmailBubble> controller = Robolectric.buildService(EmailBubble.class, bubbleIntent(context)).create().startCommand(0, 1);
        EmailBubble bubble = controller.get();
        assertTrue(bubble.headerDialog.isShowing());
        assertEquals("dan.ruiz@gmail.com", bubble.searchEditText.getText().toString());
        assertEquals(View.VISIBLE, bubble.searchAboutNumberButton.getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNotificationClicked", true));
        controller.destroy();
    }

    @Test
    public void signedOutTheBubblesPromptOpensTheSignInScreen() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<EmailBubble> controller = Robolectric.buildService(EmailBubble.class, bubbleIntent(context)).create().startCommand(0, 1);
        EmailBubble bubble = controller.get();
        tap(bubble.chatHeadLayout.findViewById(R.id.chatHead));
        assertTrue(bubble.loginPromptDialog.isShowing());
        bubble.loginPromptDialog.findViewById(R.id.loginButton).performClick();
        assertEquals(SocialLoginActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void withoutTheOverlayPermissionOpensItsSettingsInstead() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        EmailBubble bubble = Robolectric.buildService(EmailBubble.class, bubbleIntent(context)).create().startCommand(0, 1).get();
        Intent settings = shadowOf(context).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("needToTurnOnDraw", false));
        assertEquals(null, bubble.chatHeadLayout);
    }
}
