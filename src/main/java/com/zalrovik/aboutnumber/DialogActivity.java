/*
 * Shows a bottom-sheet dialog for one e-mail thread, with one tab per person in it, plus snooze,
 * calendar and create-task or make-lead actions. onCreate reads the people lists, thread id and
 * subject from the launching intent, builds one PeopleFragment per e-mail id into a ViewPager, and
 * starts DataPreFetcher for people not yet in the "PreFetchEmails" set, or for everyone when that
 * set was never saved. Two local broadcast receivers feed prefetched profile data and snooze
 * results back into those fragments. A snooze choice flows from onPositiveClick, through the date
 * and time pickers when a specific time is wanted, into sendSnoozeDataToServer, which sends a
 * Volley request. Static fields let other code reach the running dialog and keep snooze state
 * across instances, and onDestroy clears the static references only when they still point at the
 * instance being destroyed.
 */
package com.zalrovik.aboutnumber;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.fragments.CollabspotCreateLeadDialogFragment;
import com.zalrovik.aboutnumber.fragments.CollabspotCreateTaskDialogFragment;
import com.zalrovik.aboutnumber.fragments.PeopleFragment;
import com.zalrovik.aboutnumber.fragments.SnoozeDialogFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.views.llm.DividerItemDecoration;
import org.solovyev.android.views.llm.LinearLayoutManager;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Acts as the callback target for four dialogs. onCreateTaskPositiveClick gets the create-task
 * form, onPositiveClick gets the snooze preset, and onDateSet then onTimeSet run in that order
 * when the user picks a specific snooze time. All of these end in a network request made from this
 * activity.
 */
public class DialogActivity extends AppCompatActivity implements  CollabspotCreateTaskDialogFragment.CreateTaskAlertPositiveListener, SnoozeDialogFragment.AlertPositiveListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Action handled by updateReceiver. The sender reports success by setting the "error" extra to
     * the text "false".
     */
    public static final String UPDATE_TABS = "com.zalrovik.aboutnumber.UPDATE_TABS";
    /**
     * Action strings registered with preFetchDataBroadcastReceiver in onCreate. LOOKUP_EXISTS
     * carries no data the receiver reads.
     */
    public static final String PRE_FETCH_DATA = "pre-fetch data";
    public static final String LOOKUP_EXISTS = "lookup_exists";
    /**
     * Evaluates to 86,400,000. Every factor is an int, and the product stays below the int limit
     * of about 2.147 billion before it is widened to long, so it does not overflow.
     */
    public static final  long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;
    MixpanelAPI mixpanelAPI;
    /**
     * Static, so the value is shared across instances and survives this activity being recreated
     * within the same process. It is set by updateReceiver, cleared in onCreate when the dialog
     * opens for a different thread, and read by the snooze and task dialogs.
     */
    static boolean snoozeIsActive = false;
    /**
     * Thread id recorded by updateReceiver when a snooze is confirmed. onCreate compares it with
     * the incoming thread id to decide whether snoozeIsActive still applies.
     */
    static String snoozeActiveThreadId;
    static String snoozeActivationTimestamp;
    /**
     * E-mail ids for which a PRE_FETCH_DATA broadcast has arrived. Only its size is compared
     * against fragmentMap, so a repeated broadcast for the same id does not count twice.
     */
    HashMap<String, Boolean> userProfilesAvailableMap;
    /**
     * Walked by updateReceiver. Each item is read for "profile_data", "is_sender" and
     * "emailId_in_string", and any item missing one of these is skipped through the caught
     * JSONException.
     */
    ArrayList<JSONObject> preFetchedUserData;
    /**
     * Latest created instance, set at the top of onCreate. Static so that startCalendarActivity
     * can reach the dialog without holding a reference to it.
     */
    static DialogActivity activity;
    /**
     * Static so the static displaySnackBar can find a view to attach to. It becomes null after the
     * owning instance is destroyed, and displaySnackBar then does nothing.
     */
    static BottomSheetLayout mBottomSheet;
    /**
     * Shared by the snooze and create-task requests. Every response and error path of both
     * requests dismisses it.
     */
    ProgressDialog progress;
    /**
     * Maps each e-mail id to its tab's fragment; it is rebuilt in setupViewPager. A repeated
     * e-mail id overwrites the earlier entry, so this map can be smaller than the number of pages.
     */
    HashMap<String, PeopleFragment> fragmentMap;
    ViewPagerAdapter mViewPagerAdapter;
    ViewPager viewPager;
    String actualSubjectFromResponse, threadId;

    ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    TextDrawable.IBuilder textBuilder;
    LocalBroadcastManager updateManager, preFetchDataUpdateManager;
    /**
     * Snooze time parts in Calendar's convention, with the month zero-based, so 0 is January. They
     * are filled by onPositiveClick or by the pickers and then read by sendSnoozeDataToServer.
     */
    int snoozeDay, snoozeMonth, snoozeYear, snoozeHourOfTheDay, snoozeMinute;
    TabLayout tabLayout;
    ArrayList<String> peopleNamesList;
    ArrayList<String> peopleEmailIdsList;
    ArrayList<String> peopleProfilePicUrlList;
    ImageButton closeButton;
    ImageButton snoozeButton;
    ImageButton calendarButton;
    /**
     * Read from the "snoozeButtonEnabled" intent extra, which defaults to true. When false, the
     * action buttons are hidden and DataPreFetcher is asked for a lookup. The prefetch receiver
     * sets it back to true.
     */
    boolean snoozeButtonEnabled = true;
    /**
     * Kept so that a new fetch cancels any request still in flight before it queues its own.
     */
    JsonObjectRequest jsObjRequestCreateTask = null;
    Handler foundGmailClosedAfterBackHandler;
    Runnable foundGmailClosedAfterBackRunnable;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Kept in a field so onDestroy can remove the same listener instance it added.
     */
    OnSheetDismissedListener mOnSheetDismissedListener;

    /**
     * Fetches the create-task values and categories and stores them in preferences, at most about
     * once a day. It runs only when both the "collabspot" and "collabspot_highrise" flags are on.
     * Example: with the last fetch at 10:00, a call at 09:59 the next day sees a gap of 86,340,000
     * ms, which is not over MILLIS_PER_DAY, so nothing is sent.
     */
    public void fetchCollabspotCreateTaskDataPeriodically() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sharedPref.edit();

        // The default of 0 means "never fetched". The difference is then the whole epoch time,
        // which always exceeds a day.
        long timeCollabspotHighriseDataLastFetched = sharedPref.getLong("time_collabspot_createtask_data_last_fetched", 0);
        long currentTime = System.currentTimeMillis();

        boolean differenceGreaterThanDay = false;
        if (currentTime-timeCollabspotHighriseDataLastFetched > MILLIS_PER_DAY)
            differenceGreaterThanDay = true;

        Log.i("createTaskData", "collab"+sharedPref.getBoolean("collabspot", false)+"highrise"+sharedPref.getBoolean("collabspot_highrise", false)+"fetched "+sharedPref.getBoolean("fetched_collabspot_createtask_data", false));
        Log.i("createTaskData", "differenceGreaterThanDay: "+differenceGreaterThanDay);
        // Both branches require the two integration flags. The request goes out when the data was
        // never fetched, or when it was fetched and is more than a day old.
        if ((sharedPref.getBoolean("collabspot", false) && sharedPref.getBoolean("collabspot_highrise", false)  && !sharedPref.getBoolean("fetched_collabspot_createtask_data", false))
                ||
                (sharedPref.getBoolean("collabspot", false) && sharedPref.getBoolean("collabspot_highrise", false) && sharedPref.getBoolean("fetched_collabspot_createtask_data", false) && differenceGreaterThanDay)) {

            // Data for Create Task Dialog
            String userEmail = sharedPref.getString("gmailEmailId", "");
            String apiToken = sharedPref.getString("api_key", "");
            String deviceId = sharedPref.getString("device_id", "");

            // Trimmed so that stray whitespace entered with the key does not end up in the query
            // string.
            String highriseAccountKey = sharedPref.getString("collabspot_highrise_key", "").trim();

            // The account details and token travel as query parameters. With a null body, Volley's
            // JsonObjectRequest sends this as a GET.
            String createTaskURL = "https://partners.backend.example/collabspot/actions/team?userEmail=" + userEmail +
                    "&addon=highrise" +
                    "&_server=" + sharedPref.getString("collabspot_highrise_server", "") +
                    "&_key=" + highriseAccountKey +
                    "&apiToken=" + apiToken +
                    "&deviceId=" + deviceId;

            // Cancelling means Volley will not deliver the older request's response, so only the
            // newest response writes to preferences.
            if (jsObjRequestCreateTask != null)
                jsObjRequestCreateTask.cancel();
            jsObjRequestCreateTask = new JsonObjectRequest
                    (createTaskURL,
                            null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject jsonResponse) {

                                    try {
                                        // isNull is true both when "error" is missing and when it
                                        // is JSON null. Both cases count as success.
                                        if (jsonResponse.isNull("error")){

                                            // getString throws if "values" or "categories" is
                                            // missing. The catch below then skips every write, the
                                            // fetched flag stays unset, and the next call retries.
                                            String values = jsonResponse.getString("values");
                                            String categories = jsonResponse.getString("categories");

                                            // Stored as the string form of whatever JSON value the
                                            // server returned.
                                            editor.putString("create_task_values", values);
                                            editor.putString("create_task_categories", categories);

                                            // The fetched flag and the timestamp are written only
                                            // on success. A failure therefore leaves the old
                                            // timestamp in place and the once-a-day gate open.
                                            editor.putBoolean("fetched_collabspot_createtask_data", true);
                                            editor.apply();

                                            editor.putLong("time_collabspot_createtask_data_last_fetched", System.currentTimeMillis());
                                            editor.apply();

                                            Log.i("createTaskData", "fetched");
                                        } else {

                                            Log.i("createTaskData", jsonResponse.getString("error"));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network errors are only logged. No preference changes, so
                                    // the fetch is retried on the next call.
                                    error.printStackTrace();
                                }
                            });

            // 5000 ms timeout with one retry. A backoff multiplier of 0 keeps the retry's timeout
            // at 5000 ms instead of growing it.
            jsObjRequestCreateTask.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));

            JSONObject peopleProperties = new JSONObject();
            mixpanelAPI.track("collabspot-createtask-fetching-data", peopleProperties);

            // Queued on the app-wide Volley queue. The listeners above run when the response is
            // delivered.
            VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequestCreateTask);
            Log.i("createtaskData", "fetching");
        }
    }

    /**
     * Receives per-person data from DataPreFetcher. PRE_FETCH_DATA carries the person's e-mail in
     * "EmailId", handed to that person's fragment as "emailId_in_string". LOOKUP_EXISTS only sets
     * snoozeButtonEnabled.
     */
    private BroadcastReceiver preFetchDataBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(PRE_FETCH_DATA)) {

                try {
                    // Wraps only the e-mail id into a one-key object. That object is what the
                    // matching fragment receives.
                    JSONObject jsonObject = new JSONObject().put("emailId_in_string", intent.getStringExtra("EmailId"));

                    String emailIdInString = jsonObject.getString("emailId_in_string");
                    // Recorded even when no tab matches this e-mail id, so the count below counts
                    // broadcasts per id, not matched tabs.
                    userProfilesAvailableMap.put(emailIdInString, true);

                    Log.i("pickedup data2", ""+(fragmentMap.get(emailIdInString) == null)+" "+emailIdInString);

                    PeopleFragment peopleFragment = fragmentMap.get(emailIdInString);
                    // Null when the e-mail id is not one of this dialog's tabs. Such broadcasts
                    // only update the availability map.
                    if (peopleFragment != null)
                        peopleFragment.setupUserProfileDetailsFromDataPreFetcher(jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Re-enables snooze once an id has arrived for as many people as there are tabs.
                // Example: with 3 tabs, the third distinct e-mail id makes the sizes 3 and 3.
                if (userProfilesAvailableMap.size() == fragmentMap.size()) {
                    snoozeButtonEnabled = true;
                }
            } else if (intent.getAction().equals(LOOKUP_EXISTS)) {
                snoozeButtonEnabled = true;
            }
        }
    };


    /**
     * Handles the snooze result broadcast. It updates the static snooze state and icon, shows a
     * snackbar, and marks the matching person entries for this thread as last snoozed.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(UPDATE_TABS)) {
                String error = intent.getStringExtra("error");
                // Only the text "false", in any letter case, counts as success. A missing "error"
                // extra takes the failure branch.
                if (error != null && error.equalsIgnoreCase("false")) {
                    mixpanelAPI.track("snooze-confirm-success", new JSONObject());

                    snoozeIsActive = true;
                    // Recorded statically so that a later dialog opened for the same thread keeps
                    // snoozeIsActive true in onCreate.
                    snoozeActiveThreadId = threadId;
                    snoozeButton.setImageResource(R.drawable.snooze_bell_yellow);

                    String snoozeNote = intent.getStringExtra("note");
                    String snoozeDate = intent.getStringExtra("date");
                    displaySnackBar("Snooze confirmed for " + snoozeDate + " " +snoozeNote);
                } else {
                    mixpanelAPI.track("snooze-confirm-failure", new JSONObject());
                    displaySnackBar("Something went wrong! please try again!");
                }

                // A JSONException on one item is caught inside the loop, so the remaining items
                // are still processed.
                for (int i = 0; i < preFetchedUserData.size(); i++) {
                    try {
                        JSONObject item = preFetchedUserData.get(i);
                        if (!item.isNull("profile_data")) {

                            JSONObject userProfileData = item.getJSONObject("profile_data");
                            JSONObject userParticipation = userProfileData.getJSONObject("participation");

                            JSONArray threadIdsArray =  userParticipation.getJSONArray("thread_id");

                            for (int j = 0; j < threadIdsArray.length(); j++) {

                                String tempItemThreadId = threadIdsArray.getString(j);
                                // Matches against EmailBubble.threadId rather than this dialog's
                                // threadId field. Entries where the person is the sender are left
                                // alone.
                                if (tempItemThreadId.equalsIgnoreCase(EmailBubble.threadId) && !item.getBoolean("is_sender")) {
                                    // Replaces the item's "items" with a "Last Snooze" block built
                                    // from the broadcast's "subject" string-array extra.
                                    item.put("items", new JSONObject().put("data", intent.getStringArrayExtra("subject")).put("title", "Last Snooze"));
                                    item.put("last_snoozed_thread", true);

                                    // Only the fragment for this person's e-mail id is refreshed.
                                    // Items whose id has no tab are updated in memory only.
                                    if (fragmentMap.get(item.getString("emailId_in_string")) != null)
                                        fragmentMap.get(item.getString("emailId_in_string")).peopleListWithDetailsAdapter.notifyDataSetChanged();
                                }

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Static so that fragments and receivers can report results without a reference to the
     * activity. The "OK" action has an empty handler; tapping an action dismisses the snackbar by
     * itself.
     */
    public static void displaySnackBar(String text) {
        if (mBottomSheet == null)
            return;
        Snackbar.make(mBottomSheet, text, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }


    /**
     * Fixed header for the plugin list built in onCreate.
     */
    private RecyclerViewIntegrationHeader getHeader() {
        RecyclerViewIntegrationHeader header = new RecyclerViewIntegrationHeader();
        header.setHeader("Collabspot");
        return header;
    }

    /**
     * Builds three placeholder rows named "image0" to "image2". i % 2 alternates the pictures:
     * rows 0 and 2 get sample_profile_one and row 1 gets sample_profile_two.
     */
    private List<RecyclerViewIntegrationListItem> getListItems() {
        List<RecyclerViewIntegrationListItem> listItems = new ArrayList<RecyclerViewIntegrationListItem>();
        for (int i = 0; i < 3; i++) {
            RecyclerViewIntegrationListItem item = new RecyclerViewIntegrationListItem();
            item.setName("image" + i);
            if (i%2 == 0)
                item.setId(R.drawable.sample_profile_one);
            else
                item.setId(R.drawable.sample_profile_two);
            listItems.add(item);
        }
        return listItems;
    }

    /**
     * True when mBottomSheet.getSheetView() returns null or returns a view exactly as tall as the sheet
     * layout.
     */
    private boolean hasFullHeightSheet() {
        return mBottomSheet.getSheetView() == null ||
                mBottomSheet.getSheetView().getHeight() == mBottomSheet.getHeight();
    }

    /** Opens the calendar screen from the running dialog, if there is one. */
    public static void startCalendarActivity() {
        // The static reference can outlive its usefulness, for example while the instance is
        // finishing. In that case nothing is opened.
        if(activity != null && !activity.isFinishing()){
            activity.startCalendarAct();
        }
    }

    /**
     * Hands the thread's people lists, subject and thread id to CalendarEventsActivity, with the
     * "activity" extra set to 0. overridePendingTransition(0, 0) switches off the transition
     * animation.
     */
    public void startCalendarAct() {

        mixpanelAPI.track("calendar-create-event-activity-opened", new JSONObject());
        Intent calendarEventsIntent = new Intent(DialogActivity.this, CalendarEventsActivity.class);

        calendarEventsIntent.putStringArrayListExtra("peopleNamesList", peopleNamesList);
        calendarEventsIntent.putStringArrayListExtra("peopleEmailIdsList", peopleEmailIdsList);
        calendarEventsIntent.putStringArrayListExtra("peopleProfilePicUrlList", peopleProfilePicUrlList);
        calendarEventsIntent.putExtra("actualSubjectFromResponse", actualSubjectFromResponse);
        calendarEventsIntent.putExtra("threadId", threadId);
        calendarEventsIntent.putExtra("activity", 0);


        startActivity(calendarEventsIntent);

        overridePendingTransition(0, 0);
    }

    /**
     * Turns the chosen time parts into epoch seconds and refuses any time not strictly in the
     * future. Otherwise it shows a progress dialog and sends the snooze as a POST, or as a PUT
     * when snoozeEdit is true. Success needs an "error" field equal to false and a "note_id". A
     * new snooze is then stored locally, and an outbox update is broadcast 2 s later.
     */
    private void sendSnoozeDataToServer(int year, int month, int day, int hour, int minute, final boolean snoozeEdit) {
        // The 1000L literal widens to long before multiplying. Seconds around 1.7 billion times
        // 1000 would overflow an int.
        long activationTimeInMillis = componentTimeToTimestamp(year, month, day, hour, minute) * 1000L;
        Date activationTimingDate = new Date(activationTimeInMillis);
        // Both formatters use the device's default locale and time zone. The formatted strings are
        // used only for the log and the success snackbar.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a");
        final String snoozeDate = dateFormatter.format(activationTimingDate);
        final String snoozeTime = timeFormatter.format(activationTimingDate);
        Log.i("DialogActivity", "Your Choice: "+snoozeDate+" "+snoozeTime);

        if (snoozeEdit) {
            JSONObject jo = new JSONObject();
            mixpanelAPI.track("snooze-edit-click", jo);

        } else {
            JSONObject jo = new JSONObject();
            mixpanelAPI.track("snooze-create-confirm-click", jo);
        }

        // Compared at whole-second resolution, and seconds are zeroed by componentTimeToTimestamp.
        // Example: at 10:15:30, picking 10:15 gives 10:15:00, which is not greater than now, so
        // the "future" snackbar is shown instead of a request.
        int activationTimeInSeconds = componentTimeToTimestamp(year, month, day, hour, minute);
        int currentTimeInSeconds = (int) (Calendar.getInstance().getTimeInMillis()/1000);

        if (activationTimeInSeconds > currentTimeInSeconds) {

            progress=ProgressDialog.show(this, "Setting up snooze" , "Please wait...",true);

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);

            String myEmailId = sharedPref.getString("gmailEmailId", "");
            String deviceId = sharedPref.getString("device_id", "");
            // The user's e-mail and device id go in the query string. The snooze details go in the
            // JSON body built below.
            String snoozeUrlstr  = "https://v2.backend.example/snooze/rebump/emails?userEmail="+myEmailId + "&addon=snooze&deviceId="+deviceId;

            JSONObject snoozeDateObject = new JSONObject();
            try {
                // Both values are epoch seconds: when the snooze fires, and when it was requested.
                snoozeDateObject.put("activation", activationTimeInSeconds);
                snoozeDateObject.put("creation", currentTimeInSeconds);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            final JSONObject snoozeJsonObject = new JSONObject();
            try {
                snoozeJsonObject.put("noReply", "false");
                snoozeJsonObject.put("emailId", myEmailId);
                String snoozeNoteText = "";
                if (!snoozeNoteText.isEmpty()) {
                    snoozeJsonObject.put("note", snoozeNoteText);
                }
                snoozeJsonObject.put("snoozeType", "email");
                // The thread comes from EmailBubble.threadId, the same static that updateReceiver
                // matches against.
                snoozeJsonObject.put("threadId", EmailBubble.threadId);
                snoozeJsonObject.put("date", snoozeDateObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("snoozeUrlstr", snoozeUrlstr);
            Log.i("snoozejson data", snoozeJsonObject.toString());

            // Editing an existing snooze uses PUT. Creating one uses POST.
            int method = (snoozeEdit)? Request.Method.PUT: Request.Method.POST;

            // A nested "thread" object carries the thread id and the subject this dialog was
            // opened with.
            JSONObject threadData = new JSONObject();
            try {
                threadData.put("threadId", EmailBubble.threadId);
                threadData.put("subject", actualSubjectFromResponse);
                snoozeJsonObject.put("thread", threadData);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CustomizedJSONObjectRequest snoozeJsObjRequestWithHeader = new CustomizedJSONObjectRequest(method, snoozeUrlstr, snoozeJsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject snoozeResponse) {
                    try {
                        // A missing "error" field is treated as failure, just like "error": true.
                        if (!snoozeResponse.isNull("error")) {
                            if (!snoozeResponse.getBoolean("error")) {
                                // getString throws when "note_id" is absent. The catch below then
                                // runs the same failure path, with the toast and the dismissed
                                // progress dialog.
                                String notificationId = snoozeResponse.getString("note_id");

                                final Intent intent = new Intent("snooze_notification");
                                intent.putExtra("framename", "updateSnoozeMetaDataInHeader");
                                intent.putExtra("notificationId", notificationId);
                                Handler handler = new Handler();
                                // The local broadcast is posted 2000 ms later from a Handler on
                                // the main thread, where Volley delivers responses. By then the
                                // Runnable holds the only reference to the intent.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager snoozePopupOutboxUpdateManager = LocalBroadcastManager.getInstance(DialogActivity.this);
                                        snoozePopupOutboxUpdateManager.sendBroadcast(intent);
                                    }
                                }, 2000);

                                mixpanelAPI.track("snooze-success", new JSONObject());
                                displaySnackBar("Snooze set for " + snoozeDate + " " + snoozeTime);

                                // Only new snoozes are stored through SharedPrefService; edits are
                                // not stored again.
                                if (!snoozeEdit) {
                                    SharedPrefService sharedPrefService = new SharedPrefService(DialogActivity.this);
                                    sharedPrefService.storeSnooze(EmailBubble.threadId, snoozeJsonObject);
                                }
                                progress.dismiss();
                                // A system-wide broadcast, unlike the local ones used elsewhere in
                                // this class.
                                sendBroadcast(new Intent("show_sticky_notification"));
                            } else {
                                mixpanelAPI.track("snooze-failure", new JSONObject());
                                Toast.makeText(DialogActivity.this, "Something went wrong while setting snooze. Please try again.", Toast.LENGTH_SHORT).show();
                                progress.dismiss();
                            }
                        } else {
                            mixpanelAPI.track("snooze-failure", new JSONObject());
                            Toast.makeText(DialogActivity.this, "Something went wrong while setting snooze. Please try again.", Toast.LENGTH_SHORT).show();
                            progress.dismiss();
                        }
                    } catch (JSONException e) {
                        mixpanelAPI.track("snooze-failure", new JSONObject());
                        Toast.makeText(DialogActivity.this, "Something went wrong while setting snooze. Please try again.", Toast.LENGTH_SHORT).show();
                        progress.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mixpanelAPI.track("snooze-error", new JSONObject());
                    Toast.makeText(DialogActivity.this, "Something went wrong while setting snooze. Please try again.", Toast.LENGTH_SHORT).show();
                    progress.dismiss();
                }
            }, this);
            Log.i("snoozerequest",snoozeJsObjRequestWithHeader.toString());
            snoozeJsObjRequestWithHeader.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));

            VolleySingleton.getInstance(DialogActivity.this).addToRequestQueue(snoozeJsObjRequestWithHeader);
        } else {
            // Reached when the chosen time is not after the current second. No request is sent and
            // no progress dialog is shown.
            Snackbar.make(mBottomSheet,
                    "Please select a time in the future!",
                    Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Builds the time in the default time zone from the current Calendar, with seconds and
     * milliseconds zeroed, and returns epoch seconds cast to int. Calendar is lenient by default,
     * so out-of-range parts roll over; for example, hour 24 becomes 00 on the next day.
     */
    private int componentTimeToTimestamp(int year, int month, int day, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        snoozeYear = year;
        snoozeMonth = monthOfYear;
        snoozeDay = dayOfMonth;

        String date = "You picked the following date: "+dayOfMonth+"/"+(monthOfYear+1)+"/"+year;

        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);

        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String time = "You picked the following time: "+(hourOfDay<10?("0"+hourOfDay):(""+hourOfDay))+"h"+(minute<10?("0"+minute):(""+minute))+"m"+(second<10?("0"+second):(""+second))+"s";

        snoozeHourOfTheDay = hourOfDay;
        snoozeMinute = minute;

        sendSnoozeDataToServer(snoozeYear, snoozeMonth, snoozeDay, snoozeHourOfTheDay, snoozeMinute, mSendEditRequest);
    }

    /**
     * Adds one PeopleFragment per e-mail id, in list order, with the index as its position. It
     * starts DataPreFetcher only for people still missing from the saved "PreFetchEmails" set. The
     * names and picture URLs are read at the same index as the e-mail ids, so all three lists must
     * be the same length.
     */
    private void setupViewPager(ViewPager viewPager) {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentMap = new HashMap<>();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);
        // getStringSet returns null when the key was never saved. In that case everyone is
        // prefetched, as handled below.
        Set<String> alreadyUpdatedPeopleEmailIds = sharedPref.getStringSet("PreFetchEmails", null);
        ArrayList<String> tempPeopleNameList = new ArrayList<>();
        ArrayList<String> tempPeopleEmailList = new ArrayList<>();
        ArrayList<String> tempPeoplePicList = new ArrayList<>();

        for (int i = 0; i < peopleEmailIdsList.size(); i++) {

            Log.e("Email Id", peopleEmailIdsList.get(i));

            PeopleFragment mPeopleFragment = PeopleFragment.newInstance(i, peopleEmailIdsList.get(i));
            mViewPagerAdapter.addFrag(mPeopleFragment);
            fragmentMap.put(peopleEmailIdsList.get(i), mPeopleFragment);

            // When the set exists, only people absent from it are queued, keeping their name and
            // picture at the same positions.
            if (alreadyUpdatedPeopleEmailIds != null && !alreadyUpdatedPeopleEmailIds.contains(peopleEmailIdsList.get(i))) {
                tempPeopleEmailList.add(peopleEmailIdsList.get(i));
                tempPeopleNameList.add(peopleNamesList.get(i));
                tempPeoplePicList.add(peopleProfilePicUrlList.get(i));
            }
        }

        // With no saved set, the whole lists are passed by reference instead of the copies.
        if (alreadyUpdatedPeopleEmailIds == null) {
            tempPeopleNameList = peopleNamesList;
            tempPeopleEmailList = peopleEmailIdsList;
            tempPeoplePicList = peopleProfilePicUrlList;
        }

        // When every person is already in the saved set, no service is started.
        if (tempPeopleEmailList.size() > 0) {
            Intent preFetcherServiceIntent = new Intent(DialogActivity.this, DataPreFetcher.class);
            preFetcherServiceIntent.putStringArrayListExtra("peopleNamesList", tempPeopleNameList);
            preFetcherServiceIntent.putStringArrayListExtra("peopleEmailIdsList", tempPeopleEmailList);
            preFetcherServiceIntent.putStringArrayListExtra("peopleProfilePicUrlList", tempPeoplePicList);
            // A lookup is requested exactly when the buttons start out disabled.
            preFetcherServiceIntent.putExtra("isItALookup", (!snoozeButtonEnabled) ? true : false);

            startService(preFetcherServiceIntent);
        }

        // Set only after every fragment has been added, so the adapter's count is final when the
        // pager first queries it.
        viewPager.setAdapter(mViewPagerAdapter);
    }

    View userProfileReferenceView, otherPluginsReferenceView, endTutorialReferenceView;
    public TourGuide userProfilesTutorialHandler, expandTutorialHandler, endTutorialHandler, otherPluginsTutorialHandler, snoozeTutorialHandler;

    int check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Analytics instance keyed by the token held in string resources. It is flushed in
        // onDestroy.
        mixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.metrics_project_token));

        setContentView(R.layout.bottom_sheet_layout);
        Log.i("DialogActivity","In");

        // Set first, so that startCalendarActivity reaches this instance as soon as it exists.
        activity = DialogActivity.this;

        // This in-app broadcast is sent before this instance registers its own receivers.
        LocalBroadcastManager.getInstance(DialogActivity.this).sendBroadcast(new Intent("finish_activity"));

        userProfilesAvailableMap = new HashMap<>();
        preFetchedUserData = new ArrayList<>();

        updateManager = LocalBroadcastManager.getInstance(this);
        // Both fields hold the same LocalBroadcastManager singleton. The two receivers are
        // registered separately so that each action reaches the right handler.
        preFetchDataUpdateManager = LocalBroadcastManager.getInstance(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_TABS);
        updateManager.registerReceiver(updateReceiver, filter);

        IntentFilter preFetchDataFilter = new IntentFilter();
        preFetchDataFilter.addAction(PRE_FETCH_DATA);
        preFetchDataFilter.addAction(LOOKUP_EXISTS);
        preFetchDataUpdateManager.registerReceiver(preFetchDataBroadcastReceiver, preFetchDataFilter);

        textBuilder = TextDrawable.builder().beginConfig()
                .withBorder(0)
                .endConfig()
                .rect();

        // These extras are read without null checks. peopleEmailIdsList is later sized and
        // iterated, so the launching intent must supply all three lists.
        peopleNamesList = getIntent().getStringArrayListExtra("peopleNamesList");
        peopleEmailIdsList = getIntent().getStringArrayListExtra("peopleEmailIdsList");
        peopleProfilePicUrlList = getIntent().getStringArrayListExtra("peopleProfilePicUrlList");
        actualSubjectFromResponse = getIntent().getStringExtra("actualSubjectFromResponse");
        threadId = getIntent().getStringExtra("threadId");
        // The static snooze flag carries over only when the dialog reopens for the thread it was
        // set for. Any other thread, or a missing id, clears it.
        if (threadId == null || !threadId.equals(snoozeActiveThreadId))
            snoozeIsActive = false;
        snoozeButtonEnabled = getIntent().getBooleanExtra("snoozeButtonEnabled", true);

        mBottomSheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);

        // A metrics session is started only for the full dialog, not when it opens with the
        // buttons disabled.
        if (snoozeButtonEnabled) {
            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("type", "dialog");
            io.puremetrics.sdk.PureMetrics.trackSessionStart(props);
        }

        // Inflated with the sheet as parent for its layout params but not attached;
        // showWithSheetView attaches and shows it.
        CustomFrameLayout bottomSheetLayout = (CustomFrameLayout) LayoutInflater.from(this).inflate(R.layout.main_bottom_sheet,
                mBottomSheet,
                false);
        mBottomSheet.showWithSheetView(bottomSheetLayout);

        JSONObject bottomSheetOpenedProps = new JSONObject();
        mixpanelAPI.track("bottomsheet-opened", bottomSheetOpenedProps);

        snoozeButton = (ImageButton) findViewById(R.id.snoozebutton);
        calendarButton = (ImageButton) findViewById(R.id.calendarbutton);

        final View usualBottomSheetReferenceView =  mBottomSheet.findViewById(R.id.bottomsheet_expand_view);
        userProfileReferenceView = findViewById(R.id.user_profile_pic_icon);
        otherPluginsReferenceView = findViewById(R.id.collapsible_layout);
        endTutorialReferenceView = mBottomSheet.findViewById(R.id.end_tutorial_ref_view);

        // When the keyboard opens and the sheet view is shorter than the sheet layout, its content
        // is scrolled back to the top.
        KeyboardUtils.addKeyboardToggleListener(DialogActivity.this, new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isShown) {
                Log.i("Keyboard State", "isShown: "+isShown);

                if (isShown && !hasFullHeightSheet()) {
                    mBottomSheet.getSheetView().scrollTo(0, 0);
                }
            }
        });

        mOnSheetDismissedListener = new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {

            }
        };


        mBottomSheet.addOnSheetDismissedListener(mOnSheetDismissedListener);

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);
        // The expand tutorial plays until "ExpandTutorialShown" is saved. That happens in
        // onBackPressed or onDestroy, driven by expandTutorialWasShown.
        if (!sharedPref.getBoolean("ExpandTutorialShown",false)) {
            JSONObject onboardingProps = new JSONObject();
            mixpanelAPI.track("onboarding-expand", onboardingProps);

            expandTutorialWasShown = true;
            Animation mShowAnimation = new AlphaAnimation(0, 1);
            mShowAnimation.setDuration(600);
            mShowAnimation.setFillAfter(true);

            Animation mHideAnimation = new AlphaAnimation(1, 0);
            mHideAnimation.setDuration(600);
            mHideAnimation.setFillAfter(true);

            check = 0;

            // Both fade animations last 600 ms and keep their end state. The overlay blocks clicks
            // and its click handler is empty.
            expandTutorialHandler = TourGuide.init(DialogActivity.this)
                    .with(TourGuide.Technique.Click)
                    .setToolTip(new ToolTip()
                            .setTitle(getResources().getString(R.string.expand_tutorial_title))
                            .setBackgroundColor(Color.parseColor("#e74c3c"))
                            .setShadow(true)
                            .setDescription(getResources().getString(R.string.expand_tutorial_content))
                            .setGravity(48)
                    )
                    .setOverlay(new Overlay()
                            .disableClick(true)
                            .setStyle(Overlay.Style.Circle)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .setEnterAnimation(mShowAnimation)
                            .setExitAnimation(mHideAnimation)
                    );

            expandTutorialHandler.playOn(usualBottomSheetReferenceView);
            check = 1;
        }

        // The plugin list shows the fixed header and the placeholder rows from getHeader and
        // getListItems.
        recyclerView = (RecyclerView) findViewById(R.id.plugin_recycler_view);
        linearLayoutManager = new LinearLayoutManager(DialogActivity.this);
        IntegrationRecyclerAdapter mAdapter = new IntegrationRecyclerAdapter(getHeader(), getListItems());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(DialogActivity.this, null));

        final LinearLayout collabspot = (LinearLayout)findViewById(R.id.collabspot_layout);
        LinearLayout createNewTaskLayout = (LinearLayout) findViewById(R.id.create_new_task);
        LinearLayout makeLeadLayout = (LinearLayout)findViewById(R.id.make_lead_layout);

        Log.i("createTaskDialogA", "collab"+sharedPref.getBoolean("collabspot", false)+"highrise"+sharedPref.getBoolean("collabspot_highrise", false)+"fetched "+sharedPref.getBoolean("fetched_collabspot_createtask_data", false));
        // The integration section starts visible only when both preference flags are on. It is
        // hidden again further down if the buttons are disabled.
        if (sharedPref.getBoolean("collabspot", false) && sharedPref.getBoolean("collabspot_highrise", false))
            collabspot.setVisibility(View.VISIBLE);
        else
            collabspot.setVisibility(View.GONE);

        createNewTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fma = getSupportFragmentManager();
                // Each dialog receives the people lists and the current static snooze state.
                // Results come back through onCreateTaskPositiveClick.
                CollabspotCreateTaskDialogFragment createTaskDialogFragment = CollabspotCreateTaskDialogFragment.newInstance(peopleNamesList, peopleEmailIdsList, peopleProfilePicUrlList, snoozeIsActive);

                createTaskDialogFragment.show(fma, "Create Task Fragment");
            }
        });

        makeLeadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fma = getSupportFragmentManager();
                CollabspotCreateLeadDialogFragment createLeadDialogFragment = CollabspotCreateLeadDialogFragment.newInstance(peopleNamesList, peopleEmailIdsList, peopleProfilePicUrlList, snoozeIsActive);

                createLeadDialogFragment.show(fma, "Create Task Fragment");
            }
        });

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a calendar recorded in preferences, the events-and-availability screen
                // opens. Without one, a subscription dialog is shown on the platform fragment
                // manager instead.
                if ((sharedPref.getBoolean(Constants.PREF_IS_ANY_CALENDAR_THERE, false))) {
                    JSONObject peopleProperties = new JSONObject();
                    mixpanelAPI.track("calendar-events-and-availability", peopleProperties);

                    Intent subscriptionDetailsIntent = new Intent(DialogActivity.this, CalendarAndAvailabilityActivity.class);
                    subscriptionDetailsIntent.putExtra("PEOPLE_EMAIL_IDS_LIST", peopleEmailIdsList);
                    subscriptionDetailsIntent.putExtra("threadId", threadId);
                    startActivity(subscriptionDetailsIntent);
                    overridePendingTransition(0, 0);
                } else {
                    CalendarSubscriptionDialogFragment newCalendarSubscriptionFragment = CalendarSubscriptionDialogFragment.newInstance(true);
                    newCalendarSubscriptionFragment.show(getFragmentManager(), "Calendar Subscriptions");
                }
            }
        });

        // Disabled buttons also hide the integration section. Enabled buttons leave that section
        // as the preference check above set it.
        if (!snoozeButtonEnabled) {
            snoozeButton.setVisibility(View.GONE);
            calendarButton.setVisibility(View.GONE);
            collabspot.setVisibility(View.GONE);
        } else {
            snoozeButton.setVisibility(View.VISIBLE);
            calendarButton.setVisibility(View.VISIBLE);
        }

        // The icon reflects the static snooze state checked earlier in onCreate.
        if (snoozeIsActive)
            snoozeButton.setImageResource(R.drawable.ic_snooze_yellow);
        else
            snoozeButton.setImageResource(R.drawable.ic_snooze_white);

        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("snoozzzzze", "click");
                FragmentManager fma = getSupportFragmentManager();
                // The dialog gets the opposite of the active state. Its answer comes back through
                // onPositiveClick.
                SnoozeDialogFragment snoozeTimePickerDialog = SnoozeDialogFragment.newInstance(!snoozeIsActive);
                snoozeTimePickerDialog.show(fma, "Snooze Thread");
            }
        });

        closeButton = (ImageButton) findViewById(R.id.close_button);

        closeButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // The pager must be filled first, because the offscreen limit below uses the list size and
        // the tab loop uses the tab count.
        setupViewPager(viewPager);

        // A limit equal to the number of people keeps every page's fragment alive. The fragments
        // in fragmentMap therefore stay attached while broadcasts arrive.
        viewPager.setOffscreenPageLimit(peopleEmailIdsList.size());

        // Drives the one-time tutorials as the user swipes. The branches are checked in order, so
        // with two pages, position 1 shows the plugin tutorial when it is still pending and the
        // end tutorial otherwise.
        final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change scrolls a partly shown sheet back to the top.
                if (!hasFullHeightSheet()) {
                    mBottomSheet.getSheetView().scrollTo(0, 0);
                }

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);
                // The plugin tutorial appears on the second page, but only after the expand
                // tutorial has been saved as shown and before the plugin tutorial has been.
                if (sharedPref.getBoolean("ExpandTutorialShown",false) && position == 1 && !sharedPref.getBoolean("PluginTutorialShown",false)) {
                    Animation mShowAnimation = new AlphaAnimation(0, 1);
                    mShowAnimation.setDuration(600);
                    mShowAnimation.setFillAfter(true);

                    Animation mHideAnimation = new AlphaAnimation(1, 0);
                    mHideAnimation.setDuration(600);
                    mHideAnimation.setFillAfter(true);

                    otherPluginsTutorialHandler = TourGuide.init(DialogActivity.this)
                            .with(TourGuide.Technique.Click)
                            .setToolTip(new ToolTip()
                                            .setTitle(getResources().getString(R.string.plugins_tutorial_title))
                                            .setBackgroundColor(Color.parseColor("#e74c3c"))
                                            .setShadow(true)
                                            .setDescription(getResources().getString(R.string.plugins_tutorial_content))
                                            .setGravity(48)
                            )
                            .setOverlay(new Overlay()
                                            .disableClick(true)
                                            .setStyle(Overlay.Style.Circle)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                }
                                            })
                                            .setEnterAnimation(mShowAnimation)
                                            .setExitAnimation(mHideAnimation)
                            );

                    otherPluginsTutorialHandler.playOn(otherPluginsReferenceView);

                    pluginTutorialWasShown = true;
                } else if (position == (viewPager.getAdapter()).getCount() - 1) {

                    Animation mShowAnimation = new AlphaAnimation(0, 1);
                    mShowAnimation.setDuration(600);
                    mShowAnimation.setFillAfter(true);

                    Animation mHideAnimation = new AlphaAnimation(1, 0);
                    mHideAnimation.setDuration(600);
                    mHideAnimation.setFillAfter(true);

                    endTutorialHandler = TourGuide.init(DialogActivity.this)
                            .with(TourGuide.Technique.Click)
                            .setToolTip(new ToolTip()
                                            .setTitle(getResources().getString(R.string.end_tutorial_title))
                                            .setBackgroundColor(Color.parseColor("#e74c3c"))
                                            .setShadow(true)
                                            .setDescription(getResources().getString(R.string.end_tutorial_content))
                                            .setGravity(48)
                            )
                            .setOverlay(new Overlay()
                                            .disableClick(false)
                                            .setStyle(Overlay.Style.Circle)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                }
                                            })
                                            .setEnterAnimation(mShowAnimation)
                                            .setExitAnimation(mHideAnimation)
                            );

                    endTutorialHandler.playOn(endTutorialReferenceView);


                    // commit writes synchronously, so the new state is on disk before any later
                    // read.
                    getSharedPreferences("InstructionTrackPreferences",MODE_PRIVATE).edit().putString("InstructionsShown","InitialFourInstructionsDone").commit();

                    // Reaching the last page saves "PluginTutorialShown" if the plugin tutorial
                    // was shown, then clears the flag.
                    if (pluginTutorialWasShown)
                        sharedPref.edit().putBoolean("PluginTutorialShown", true).commit();
                    pluginTutorialWasShown = false;
                } else if (position == 0 && getSharedPreferences("InstructionTrackPreferences",MODE_PRIVATE).getString("InstructionsShown","").equals("InitialFourInstructionsDone")){
                    getSharedPreferences("InstructionTrackPreferences",MODE_PRIVATE).edit().putString("InstructionsShown","SwipeLeftDone").commit();

                    startActivity(new Intent(DialogActivity.this,TutorialActivity.class).putExtra("PageToBeCalled",2));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Tabs are created from the adapter. Each one then gets a custom view showing the person's
        // name at the same index.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(mViewPagerAdapter.getTabView(i));
        }

        // ViewPager does not report its initial page, so the first page's handling is posted to
        // run after layout.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPagerPageChangeListener.onPageSelected(0);
            }
        });

        bottomSheetLayout.setViewPager(viewPager, mViewPagerAdapter);

        // The Runnable refreshes every tab's thread activity and snooze data. onDestroy removes
        // any pending posts of it.
        foundGmailClosedAfterBackHandler = new Handler();
        foundGmailClosedAfterBackRunnable = new Runnable() {
            @Override
            public void run() {
                for (PeopleFragment peopleFragment : fragmentMap.values()) {
                    if (peopleFragment!= null){
                        peopleFragment.requestForThreadActivityAndSnoozeData();
                        peopleFragment.mSwipyRefreshLayout.setRefreshing(true);
                    }
                }
            }
        };
        // Runs on every open. The method itself limits the network call to about once a day.
        fetchCollabspotCreateTaskDataPeriodically();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (expandTutorialWasShown) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("ExpandTutorialShown",true);
            editor.commit();
        }

        if (pluginTutorialWasShown) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("PluginTutorialShown",true);
            editor.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dialog, menu);
        return true;
    }

    @Override
    public void onCreateTaskPositiveClick(String title, String userEmail, String to, String server, String key, String frame, String options, String assignee, boolean checked, boolean task, String subject, String contents) {

        progress=ProgressDialog.show(this, "Processing" , "Please wait...",true);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);

        // create task
        String createTaskUrl = "https://partners.backend.example/collabspot/actions/tasks?userEmail="+userEmail + "&addon=highrise&deviceId="+sharedPref.getString("device_id", "");

        JSONObject createTaskJsonObject = new JSONObject();
        try {
            if (task) {
                createTaskJsonObject.put("addon", "highrise");
                createTaskJsonObject.put("email", userEmail);
                createTaskJsonObject.put("to", to);
                createTaskJsonObject.put("_server", server);
                createTaskJsonObject.put("_key", key);
                createTaskJsonObject.put("frame", frame);
                if (!options.equalsIgnoreCase("") && !options.isEmpty())
                    createTaskJsonObject.put("category_id", options);
                createTaskJsonObject.put("owner_id", assignee);
                createTaskJsonObject.put("public", checked);
                createTaskJsonObject.put("isFollowUp", task);
                createTaskJsonObject.put("subject", subject);
                createTaskJsonObject.put("threadId", EmailBubble.threadId);

                JSONObject peopleProperties = new JSONObject();
                mixpanelAPI.track("collabspot-createtask-followup-true", peopleProperties);
            } else {
                createTaskJsonObject.put("addon", "highrise");
                createTaskJsonObject.put("email", userEmail);
                createTaskJsonObject.put("_server", server);
                createTaskJsonObject.put("_key", key);
                createTaskJsonObject.put("frame", frame);
                if (!options.equalsIgnoreCase("") && !options.isEmpty())
                    createTaskJsonObject.put("category_id", options);
                createTaskJsonObject.put("owner_id", assignee);
                createTaskJsonObject.put("public", checked);
                createTaskJsonObject.put("isFollowUp", task);
                createTaskJsonObject.put("body", contents);

                JSONObject peopleProperties = new JSONObject();
                mixpanelAPI.track("collabspot-createtask-followup-false", peopleProperties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("createTaskstr", createTaskUrl);

        // As with snooze, success needs an "error" field present and false. A missing field, true,
        // a parse failure or a network error all show the same toast.
        CustomizedJSONObjectRequest createTaskJsObjRequest = new CustomizedJSONObjectRequest(Request.Method.POST, createTaskUrl, createTaskJsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject createTaskResponse) {
                try {
                    if (!createTaskResponse.isNull("error")) {
                        if (!createTaskResponse.getBoolean("error")) {

                            Toast.makeText(DialogActivity.this, "Done", Toast.LENGTH_SHORT).show();
                            progress.dismiss();

                        } else {
                            Toast.makeText(DialogActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                            progress.dismiss();
                        }
                    } else {
                        Toast.makeText(DialogActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        progress.dismiss();
                    }
                } catch (JSONException e) {
                    Toast.makeText(DialogActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DialogActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        }, this);
        Log.i("createtaskbtnrequest", createTaskJsObjRequest.toString());
        // Same policy as the other requests: 5000 ms timeout, one retry, no backoff growth.
        createTaskJsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));

        VolleySingleton.getInstance(this).addToRequestQueue(createTaskJsObjRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBottomSheet != null)
            mBottomSheet.removeOnSheetDismissedListener(mOnSheetDismissedListener);

        foundGmailClosedAfterBackHandler.removeCallbacks(foundGmailClosedAfterBackRunnable);
        try {
            updateManager.unregisterReceiver(updateReceiver);
            preFetchDataUpdateManager.unregisterReceiver(preFetchDataBroadcastReceiver);
        } catch(Exception e) {
            Log.e("UnRegisterReceiverError", "> " + e.getMessage());
        }

        mixpanelAPI.flush();

        if (expandTutorialWasShown) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("ExpandTutorialShown",true);
            editor.commit();
        }

        if (pluginTutorialWasShown) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(DialogActivity.this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("PluginTutorialShown",true);
            editor.commit();
        }

        // A newer dialog may already have replaced the statics. They are cleared only when they
        // still belong to this instance, so the newer one keeps working.
        if (activity == this) {
            activity = null;
            mBottomSheet = null;
        }
    }

    /**
     * Index of the chosen preset in SnoozeDialogFragment.times. Stored on the instance and read
     * back through DialogActivity.this.position below.
     */
    int position = 0;
    /**
     * The tutorial flags are set in this run and saved by onBackPressed and onDestroy.
     */
    boolean mSendEditRequest, expandTutorialWasShown = false, pluginTutorialWasShown = false;

    @Override
    public void onPositiveClick(int position, boolean sendEditRequest) {
        this.position = position;
        this.mSendEditRequest = sendEditRequest;

        final Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        snoozeYear = year;
        snoozeMonth = month;
        snoozeDay = day;
        snoozeHourOfTheDay = hour;
        snoozeMinute = minute;

        if (SnoozeDialogFragment.times[DialogActivity.this.position].equalsIgnoreCase("For 1 hour")) {
            JSONObject jo = new JSONObject();
            mixpanelAPI.track("snooze-time-spinner-changed-to-1-hour", jo);
            c.setTime(date);
            c.add(Calendar.HOUR, 1);
        } else if (SnoozeDialogFragment.times[DialogActivity.this.position].equalsIgnoreCase("Until tomorrow morning")) {
            JSONObject jo = new JSONObject();
            mixpanelAPI.track("snooze-time-spinner-changed-to-tomorrow-morning", jo);
            c.setTime(date);
            c.add(Calendar.DATE, 1);

            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 0);
        } else if (SnoozeDialogFragment.times[DialogActivity.this.position].equalsIgnoreCase("Until tomorrow afternoon")) {
            JSONObject jo = new JSONObject();
            mixpanelAPI.track("snooze-time-spinner-changed-to-tomorrow-afternoon", jo);
            c.setTime(date);
            c.add(Calendar.DATE, 1);

            c.set(Calendar.HOUR_OF_DAY, 14);
            c.set(Calendar.MINUTE, 0);
        } else if (SnoozeDialogFragment.times[DialogActivity.this.position].equalsIgnoreCase("For 1 week")) {
            JSONObject jo = new JSONObject();
            mixpanelAPI.track("snooze-time-spinner-changed-to-1-week", jo);
            c.setTime(date);
            c.add(Calendar.DATE, 7);

            c.set(Calendar.HOUR_OF_DAY, 9);
            c.set(Calendar.MINUTE, 0);
        } else if (SnoozeDialogFragment.times[DialogActivity.this.position].equalsIgnoreCase("Till a specific time...")) {
            JSONObject jo = new JSONObject();
            mixpanelAPI.track("snooze-time-spinner-changed-to-a-specific-time", jo);


            c.setTime(date);
            final Calendar cal = Calendar.getInstance();
            // The picker opens on today and cannot go earlier than today. This method returns
            // early, and onDateSet and onTimeSet finish the request using the mSendEditRequest
            // stored above.
            DatePickerDialog dpd = DatePickerDialog.newInstance(this, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH));
            dpd.setMinDate(cal);

            dpd.show(getFragmentManager(), "Datepickerdialog");
            return;
        }

        // Read back after the adjustments above. Any leftover seconds are dropped later, when
        // componentTimeToTimestamp zeroes them.
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        snoozeYear = year;
        snoozeMonth = month;
        snoozeDay = day;
        snoozeHourOfTheDay = hour;
        snoozeMinute = minute;

        sendSnoozeDataToServer(snoozeYear, snoozeMonth, snoozeDay, snoozeHourOfTheDay, snoozeMinute, mSendEditRequest);
    }

    /** One page per person in the thread. */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page order is the order in which setupViewPager added the fragments, which matches the
         * e-mail list order.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }

        /**
         * Uses the name at the same index, so peopleNamesList must line up with the fragments
         * added in setupViewPager.
         */
        View getTabView(int position) {
            TextView tabView = new TextView(DialogActivity.this);
            tabView.setText(peopleNamesList.get(position));
            return tabView;
        }
    }
}
