package com.zalrovik.aboutnumber;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Watches Gmail's windows. While Gmail is in front the bubble (EmailBubble) runs over it; when
 * Gmail shows an email, the people of that email are asked from the backend and handed to the
 * bubble through local broadcasts.
 */
public class StrikeAccessibilityService extends AccessibilityService {

    /** Gmail's window is in front. The app's own screens opened over Gmail leave it as it is. */
    public static boolean gmailVisible = false;
    /** The bubble was last made to show people: by this service, or by a sheet handing it back. */
    public static boolean madeBubbleVisible = false;
    /** The bubble was last closed by this service, because Gmail closed the email. */
    public static boolean madeBubbleInvisible = false;
    /** BubbleVisibleTutorialActivity is showing over the bubble. */
    public static boolean bubbleTutorialVisible = false;
    /** The people of the open email were asked for and have not reached the bubble yet. */
    public static boolean requestedPeopleInEmail = false;

    static final String GMAIL_PACKAGE = "com.google.android.gm";
    static final String GMAIL_SUBJECT_VIEW_ID = "com.google.android.gm:id/subject_and_folder_view";
    static final String GMAIL_SENDER_VIEW_ID = "com.google.android.gm:id/sender_name";

    /** The subject of the email whose people were last asked for; "" while Gmail shows no email. */
    String openedSubject = "";

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() == null) {
            return;
        }
        String eventPackage = event.getPackageName().toString();
        // The bottom sheets, tutorials and the bubble's own dialog open over Gmail
        if (eventPackage.equals(getPackageName())) {
            return;
        }
        if (!eventPackage.equals(GMAIL_PACKAGE)) {
            // Another app's window came in front of Gmail
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && gmailVisible) {
                gmailVisible = false;
                openedSubject = "";
                sendToBubble(new Intent("com.zalrovik.aboutnumber.CLOSE_BUBBLE"));
            }
            return;
        }
        if (!gmailVisible) {
            gmailVisible = true;
            startService(new Intent(this, EmailBubble.class));
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        String subject = textOf(root, GMAIL_SUBJECT_VIEW_ID);
        if (subject.isEmpty()) {
            // Gmail shows its list or another screen without an email
            if (!openedSubject.isEmpty()) {
                openedSubject = "";
                madeBubbleVisible = false;
                madeBubbleInvisible = true;
                sendToBubble(new Intent("com.zalrovik.aboutnumber.CLOSE_TRANSLUCENT_BUBBLE"));
            }
        } else if (!subject.equals(openedSubject) && !requestedPeopleInEmail) {
            openedSubject = subject;
            requestPeopleInEmail(subject, textOf(root, GMAIL_SENDER_VIEW_ID));
        }
    }

    @Override
    public void onInterrupt() {
    }

    /**
     * Asks the backend for the people of the email with this subject and sender. The answer's
     * X-EMAIL-THREAD-ID and X-EMAIL-SUBJECT headers and its body reach the bubble together as
     * dataJson, in the shape HeaderJsonObjectRequest makes.
     */
    void requestPeopleInEmail(final String subject, String sender) {
        Log.i("StrikeFound Subject", subject);
        requestedPeopleInEmail = true;
        sendToBubble(new Intent("com.zalrovik.aboutnumber.START_PROGRESS_BAR"));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String url = "https://v2.backend.example/threads/?userEmail=" + Uri.encode(sharedPreferences.getString("gmailEmailId", ""))
                + "&subject=" + Uri.encode(subject) + "&sender=" + Uri.encode(sender)
                + "&apiToken=" + Uri.encode(sharedPreferences.getString("api_key", ""))
                + "&deviceId=" + Uri.encode(sharedPreferences.getString("device_id", ""));
        HeaderJsonObjectRequest request = new HeaderJsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                peopleInEmailAnswered(subject, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                peopleInEmailAnswered(subject, null);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0));
        VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Hands the people to the bubble, which clears requestedPeopleInEmail once it has them. With no
     * answer (an error, or an empty thread id) the bubble stops its progress bar.
     */
    void peopleInEmailAnswered(String subject, JSONObject response) {
        if (!subject.equals(openedSubject)) {
            // Gmail closed that email before the answer came
            requestedPeopleInEmail = false;
        } else if (response == null) {
            requestedPeopleInEmail = false;
            sendToBubble(new Intent("com.zalrovik.aboutnumber.STOP_PROGRESS_BAR"));
        } else {
            madeBubbleVisible = true;
            madeBubbleInvisible = false;
            sendToBubble(new Intent("com.zalrovik.aboutnumber.PEOPLE_DATA_AVAILABLE").putExtra("dataJson", response.toString()));
        }
    }

    void sendToBubble(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** The text of the first view with this id under node, or "" when there is none. */
    static String textOf(AccessibilityNodeInfo node, String viewId) {
        if (node == null) {
            return "";
        }
        if (viewId.equals(node.getViewIdResourceName()) && node.getText() != null) {
            return node.getText().toString();
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            String text = textOf(node.getChild(i), viewId);
            if (!text.isEmpty()) {
                return text;
            }
        }
        return "";
    }
}
