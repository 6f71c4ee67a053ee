/*
 * Shows a bottom sheet of plugin tabs for one email thread, with People, Snooze, Calendar, and a
 * Highrise tab when two preferences are both set. The thread's people lists, subject and thread id
 * arrive as intent extras. onCreate builds the sheet and the pager, registers two local broadcast
 * receivers, and starts a background fetch of task data at most once a day, storing the result in
 * SharedPreferences. The snooze menu item works from the static fields snoozeIsActive,
 * snoozeActivationTimestamp and deletingSnooze. Dialog fragments call back into
 * onSnoozeOptionClick or onCreateTaskPositiveClick, which send Volley requests, and snooze removal
 * is handed to SnoozeService and finished by the delete receiver. Dismissing the sheet finishes
 * the activity and queues a delayed check that may broadcast a request to close the bubble.
 */
package com.zalrovik.aboutnumber;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.custom_views.CustomMaterialViewPager;
import com.zalrovik.aboutnumber.fragments.CalendarPluginFragment;
import com.zalrovik.aboutnumber.fragments.CollabspotCreateTaskDialogFragment.CreateTaskAlertPositiveListener;
import com.zalrovik.aboutnumber.fragments.CollabspotHighriseFragment;
import com.zalrovik.aboutnumber.fragments.PeoplePluginFragment;
import com.zalrovik.aboutnumber.fragments.SnoozeFragment;
import com.zalrovik.aboutnumber.fragments.SnoozeFragment.AlertPositiveListener;
import com.zalrovik.aboutnumber.fragments.SnoozePluginFragment;

import io.puremetrics.sdk.PureMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two dialog listener interfaces so that SnoozeFragment and the create-task dialog
 * fragment can call back into this activity with the user's choice.
 */
public class BubbleActivity extends AppCompatActivity implements CreateTaskAlertPositiveListener, AlertPositiveListener {

    /**
     * 24 * 60 * 60 gives 86,400 as an int, and the 1000L factor makes the product a long of
     * 86,400,000. fetchCollabspotCreateTaskDataPeriodically compares elapsed time against this
     * value to decide whether to fetch again.
     */
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Page index read from the "lastPlugin" preference in onCreate and applied to the pager once,
     * on the first onResume.
     */
    int currentItem = 0;
    /**
     * -1 means the adapter has not built a page yet. getItem tracks a swipe event for every page
     * it builds after the first, because by then this field holds the last built position.
     */
    int previousViewPagerPosition = -1;
    /**
     * Snooze activation time as a decimal string of Unix seconds. It is written after a successful
     * snooze request, and the menu handler parses it and multiplies by 1000 to format the "snoozed
     * till" message. Because it is static, it outlives this instance.
     */
    public static String snoozeActivationTimestamp;
    /**
     * Chooses the menu icon in onCreateOptionsMenu and the branch in onOptionsItemSelected. A
     * successful snooze request or a delete-error broadcast sets it to true, and a delete-success
     * broadcast sets it to false.
     */
    public static boolean snoozeIsActive;
    /**
     * Stays true from the tap on "Remove" until the delete receiver gets a success or an error,
     * or until the activity is destroyed.
     * While it is true, the menu button shows a wait dialog instead of the snooze actions.
     */
    public static Boolean deletingSnooze = false;
    /**
     * Both manager fields hold the instance from LocalBroadcastManager.getInstance(this). Each one
     * is kept so onDestroy can unregister the same receiver it registered.
     */
    LocalBroadcastManager preFetchDataUpdateManager;
    LocalBroadcastManager deleteSnoozeUpdateManager;
    /**
     * One dialog field shared by the create-task and snooze requests. Every response path
     * dismisses whichever dialog was assigned last.
     */
    ProgressDialog progress;
    public String actualSubjectFromResponse;
    public String threadId;
    SharedPreferences sharedPreferences;
    /**
     * Created near the end of onCreate and posted by the sheet-dismiss listener with a 200 ms
     * delay. onDestroy removes any pending run.
     */
    Handler foundGmailClosedAfterBackHandler;
    Runnable foundGmailClosedAfterBackRunnable;
    MixpanelAPI mixpanelAPI;
    /**
     * Held so that a new fetch cancels the request still in flight from an earlier call before it
     * queues its own.
     */
    JsonObjectRequest jsObjRequestCreateTask = null;
    /**
     * Static so the static displaySnackBar can anchor a Snackbar without an activity instance.
     * Each onCreate reassigns it to that instance's sheet.
     */
    public static BottomSheetLayout mBottomSheet;


    /**
     * Read from the intent with a default of true. In this class it only decides whether a
     * session-start event is tracked in onCreate.
     */
    public boolean snoozeButtonEnabled;
    /**
     * Assigned in onCreateOptionsMenu. The delete receiver, the Remove action and the snooze
     * response all change its icon, so they rely on the menu having been created first.
     */
    public MenuItem snoozeButton;
    /**
     * This list and the next two are parallel: the entries at one index describe the same person.
     * The pre-fetch receiver finds an index through peopleEmailIdsList and updates the name and
     * picture at that index.
     */
    public ArrayList<String> peopleNamesList;
    public ArrayList<String> peopleEmailIdsList;
    public ArrayList<String> peopleProfilePicUrlList;
    /**
     * The order of this list is the page order. The adapter maps each title string to a fragment,
     * so the strings here must match the cases in getItem.
     */
    public ArrayList<String> viewPagerTitles;

    private Boolean setCurrentPageOnActivityLaunch = true;
    /**
     * Makes onResume restore currentItem only once. Later resumes keep whatever page the user is
     * on.
     */
    private Boolean hasCurrentItemChanged = false;
    CustomMaterialViewPager mViewPager;
    int position = 0;
    private Toolbar toolbar;

    /**
     * Fills in profile details that arrive after launch. The broadcast carries only an email id.
     * The receiver reads the JSON stored under "preFetchedData", deserializes it with Gson into
     * MapWrapper, and checks the availability map for that id. When the flag is true, it
     * overwrites the name and picture URL at that person's index. Any missing piece (extra, stored
     * JSON, map, key or false flag) leaves the lists unchanged.
     */
    private BroadcastReceiver preFetchDataBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("pre-fetch data")) {
                mixpanelAPI.track("broadcast-profile-data-fetched", new JSONObject());
                // The id may be absent from the extras, in which case getString returns null and
                // nothing is updated.
                String emailIdOfReceivedData = intent.getExtras()
                        .getString("EmailId");
                if (emailIdOfReceivedData != null) {
                    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivity.this);
                    Gson gson = new Gson();
                    String json = mPrefs.getString("preFetchedData", null);
                    if (json != null) {
                        // The stored string is parsed each time a broadcast arrives, so it
                        // reflects the latest data saved to preferences.
                        MapWrapper mw = gson.fromJson(json,
                                MapWrapper.class);
                        HashMap preFetchedDataMap = mw.getPreFetchedDataMap();
                        HashMap isPreFetchedDataAvailableMap = mw
                                .getIsPreFetchedDataAvailableMap();
                        if (isPreFetchedDataAvailableMap != null) {
                            if (isPreFetchedDataAvailableMap
                                    .containsKey(emailIdOfReceivedData)) {
                                // Both maps are raw HashMaps, so the flag is cast to Boolean and
                                // unboxed, and the profile entries are cast to UserProfile below.
                                if ((Boolean) isPreFetchedDataAvailableMap
                                        .get(emailIdOfReceivedData)) {
                                    // This local position shadows the field of the same name. It
                                    // is the index of the email id, or -1 if the id is not in the
                                    // list.
                                    int position = peopleEmailIdsList.indexOf(emailIdOfReceivedData);
                                    // Checks that the index also exists in the other two lists.
                                    // For example, an email at index 2 with a names list of size 2
                                    // gives 1 >= 2, which is false, so nothing is written.
                                    if (position > -1 && peopleNamesList.size() - 1 >= position && peopleProfilePicUrlList.size() - 1 >= position) {
                                        // The display name is built as firstName, a space, then
                                        // lastName, taken from the same map entry.
                                        peopleNamesList.set(position,
                                                ((UserProfile) preFetchedDataMap
                                                        .get(emailIdOfReceivedData))
                                                        .firstName
                                                        + " "
                                                        + ((UserProfile) preFetchedDataMap
                                                        .get(emailIdOfReceivedData))
                                                        .lastName);
                                        peopleProfilePicUrlList.set(position,
                                                ((UserProfile) preFetchedDataMap
                                                        .get(emailIdOfReceivedData))
                                                        ._profilePicUrl);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Completes the snooze removal started by the Remove button. On either result it clears
     * deletingSnooze so the menu works again, sets the icon and snoozeIsActive to match the
     * server's outcome, and broadcasts "update-snooze-fragment" so listeners can refresh.
     */
    private BroadcastReceiver deleteSnoozeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("delete-success")) {
                Log.e("Broadcast Received", "delete-success");
                deletingSnooze = false;
                // Success means no snooze remains, so the plain icon is shown and the next menu
                // tap opens the create dialog.
                snoozeButton.setIcon(R.drawable.ic_action_screen_lock_portrait);
                snoozeIsActive = false;
                Intent intent1 = new Intent("update-snooze-fragment");
                LocalBroadcastManager.getInstance(BubbleActivity.this).sendBroadcast(intent1);
            }
            if (intent.getAction().equals("delete-error")) {
                Log.e("Broadcast Received", "delete-error");
                // Anchored to the static sheet, like every other Snackbar in this class. Tapping
                // OK only dismisses it.
                Snackbar.make(mBottomSheet, "There was some error. Please try removing snooze again", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
                deletingSnooze = false;
                // On error the snooze is still in place, so the snoozed-state icon returns and the
                // next tap shows the re-schedule and remove dialog again.
                snoozeButton.setIcon(R.drawable.ic_action_screen_lock_portrait_deactivated);
                snoozeIsActive = true;
                Intent intent1 = new Intent("update-snooze-fragment");
                LocalBroadcastManager.getInstance(BubbleActivity.this).sendBroadcast(intent1);
            }
        }
    };

    // Converts the given date and time to a Unix timestamp in seconds
    private int componentTimeToTimestamp(int year, int month, int day,
                                         int hourOfDay, int minute) {
        // Starts from the current instant in the default time zone and overwrites every date and
        // time field. Calendar.MONTH is zero-based, so month must be passed in that form.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, year);
        mCalendar.set(Calendar.MONTH, month);
        mCalendar.set(Calendar.DATE, day);
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mCalendar.set(Calendar.MINUTE, minute);

        // Zeroing seconds and milliseconds makes the result depend only on the arguments. For
        // example, hour 9 and minute 30 always give 09:30:00.000 on that day, so two calls with
        // the same inputs agree.
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        // Integer division drops the milliseconds, and the value is narrowed to int seconds.
        return (int) (mCalendar.getTimeInMillis() / 1000);
    }

    /**
     * Static, so any code can show a long Snackbar on the current sheet without a reference to the
     * activity. It relies on an onCreate having already set mBottomSheet.
     */
    public static void displaySnackBar(String message) {
        Snackbar.make(mBottomSheet, message, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * Refreshes the task data used by the Highrise tab. A GET request goes out when the
     * "collabspot" and "collabspot_highrise" preferences are both true and either nothing has been
     * fetched yet or the last fetch was more than a day ago. Only a successful response stores the
     * payload and timestamp, so a failed attempt is retried on the next launch.
     */
    public void fetchCollabspotCreateTaskDataPeriodically() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The editor is created here and captured by the success callback, which writes and
        // commits through it.
        final SharedPreferences.Editor editor = sp.edit();
        long lastFetchedTime = sp.getLong("time_collabspot_createtask_data_last_fetched", 0);
        long currentTime = System.currentTimeMillis();
        // For example, a fetch 25 hours ago gives about 90,000,000 ms, which is more than
        // 86,400,000, so the value is true. A fetch 23 hours ago gives false.
        boolean differenceGreaterThanDay = ((currentTime - lastFetchedTime) > BubbleActivity.MILLIS_PER_DAY ? true : false);
        Log.i("createTaskData", "collab" + sp.getBoolean("collabspot", false) + "highrise" + sp.getBoolean("collabspot_highrise", false) + "fetched " + sp.getBoolean("fetched_collabspot_createtask_data", false));
        Log.i("createTaskData", "differenceGreaterThanDay: " + differenceGreaterThanDay);
        // The two clauses reduce to: both flags set, and either not fetched yet or fetched more
        // than a day ago. When the flags are unset, no request is made and nothing is tracked.
        if ((sp.getBoolean("collabspot", false) && sp.getBoolean("collabspot_highrise", false) && !(sp.getBoolean("fetched_collabspot_createtask_data", false))) || (sp.getBoolean("collabspot", false) && sp.getBoolean("collabspot_highrise", false) && sp.getBoolean("fetched_collabspot_createtask_data", false) && differenceGreaterThanDay)) {
            String userEmail = sp.getString("gmailEmailId", "");
            String apiToken = sp.getString("api_key", "");
            String deviceId = sp.getString("device_id", "");
            String addon = "highrise";
            String collabQuery = "https://partners.mailapp.example/collabspot/actions/team?userEmail=";
            String _server = sp.getString("collabspot_highrise_server", "");
            // Only the key is trimmed. The other preference values go into the query string
            // exactly as stored, with empty-string defaults.
            String _key = sp.getString("collabspot_highrise_key", "").trim();
            String collabUrl = collabQuery + userEmail + "&addon=" + addon + "&_server=" + _server + "&_key=" + _key + "&apiToken=" + apiToken + "&deviceId=" + deviceId;
            Log.i("createTask", collabQuery + userEmail + "&addon=" + addon);
            // Cancelling the earlier request means at most one response from this field's requests
            // reaches the callbacks and the preferences.
            if (jsObjRequestCreateTask != null) {
                jsObjRequestCreateTask.cancel();
            }
            // With a null request body, Volley's JsonObjectRequest sends a GET.
            jsObjRequestCreateTask = new JsonObjectRequest(collabUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("createTaskData", " onResponse Volley: " + response.toString());
                    // Stores the raw JSON, the fetched flag and the time of this response. commit
                    // writes synchronously, so the next launch's staleness check sees the new
                    // timestamp.
                    editor.putString("collabspot_createtask_data_response", response.toString());
                    editor.putBoolean("fetched_collabspot_createtask_data", true);
                    long currentTime = System.currentTimeMillis();
                    editor.putLong("time_collabspot_createtask_data_last_fetched", currentTime);
                    editor.commit();
                    JSONObject people = new JSONObject();
                    try {
                        people.put("is_collabspot_createtask_data_fetched", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mixpanelAPI.getPeople().set(people);
                    JSONObject properties = new JSONObject();
                    mixpanelAPI.track("collabspot-createtask-fetched-data-success", properties);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Nothing is written to preferences on error. The old fetched flag and
                    // timestamp stay, and the day check runs again on the next launch.
                    Log.i("createtaskErrorData", error.toString());
                    JSONObject people = new JSONObject();
                    try {
                        people.put("is_collabspot_createtask_data_fetched", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mixpanelAPI.getPeople().set(people);
                    JSONObject properties = new JSONObject();
                    mixpanelAPI.track("collabspot-createtask-fetched-data-error", properties);
                }
            });
            // 5000 ms timeout, one retry, and a backoff multiplier of 0, so the retry uses the
            // same timeout. That gives at most two attempts.
            jsObjRequestCreateTask.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    0));
            JSONObject properties = new JSONObject();
            mixpanelAPI.track("collabspot-createtask-fetching-data", properties);
            // The request is queued through VolleySingleton.getInstance(this). The fetching event
            // is tracked before it is queued.
            VolleySingleton.getInstance(BubbleActivity.this).addToRequestQueue(jsObjRequestCreateTask);
            Log.i("createtaskData", "fetching");
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bubble_activity_layout);

        // Reset so the first page the adapter builds in this instance is not counted as a swipe.
        previousViewPagerPosition = -1;
        mixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.MIXPANEL_API_TOKEN));
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to the first page, People, when the preference has never been written.
        currentItem = sharedPreferences.getInt("lastPlugin", 0);
        peopleNamesList = getIntent().getStringArrayListExtra("peopleNamesList");
        peopleEmailIdsList = getIntent().getStringArrayListExtra("peopleEmailIdsList");
        peopleProfilePicUrlList = getIntent().getStringArrayListExtra("peopleProfilePicUrlList");
        actualSubjectFromResponse = getIntent().getStringExtra("actualSubjectFromResponse");
        threadId = getIntent().getStringExtra("threadId");
        // Defaults to true when the extra is missing.
        snoozeButtonEnabled = getIntent().getBooleanExtra("snoozeButtonEnabled", true);

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, so both flags are set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.accent_dark));
        }

        if (snoozeButtonEnabled) {
            HashMap map = new HashMap<String, Object>();
            map.put("type", "dialog");
            PureMetrics.trackSessionStart(map);
        }

        //Registering broadcast receivers for pre-fetched data and snooze removal
        preFetchDataUpdateManager = LocalBroadcastManager
                .getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pre-fetch data");
        preFetchDataUpdateManager.registerReceiver(
                preFetchDataBroadcastReceiver, intentFilter);

        deleteSnoozeUpdateManager = LocalBroadcastManager
                .getInstance(this);
        IntentFilter deletIntentFilter = new IntentFilter();
        deletIntentFilter.addAction("delete-error");
        deletIntentFilter.addAction("delete-success");
        deleteSnoozeUpdateManager.registerReceiver(
                deleteSnoozeBroadcastReceiver, deletIntentFilter);

        viewPagerTitles = new ArrayList<>();
        viewPagerTitles.add("People");
        viewPagerTitles.add("Snooze");
        viewPagerTitles.add("Calendar");
        // This uses the same two preferences that gate the data fetch, so the tab appears exactly
        // when its data can be fetched.
        if (sharedPreferences.getBoolean("collabspot", false) && sharedPreferences.getBoolean("collabspot_highrise", false)) {
            viewPagerTitles.add("Highrise");
        }


        //bottomsheet code
        mBottomSheet = (BottomSheetLayout) findViewById(R.id.bottomsheet);
        //Peeked View
        RelativeLayout peekSheetTitle = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.peeksheet_title, mBottomSheet, false);
        // The sheet opens with only the peek title view as its content.
        mBottomSheet.showWithSheetView(peekSheetTitle);
        JSONObject properties = new JSONObject();
        mixpanelAPI.track("bottomsheet-opened", properties);
        //OnSheetStateChangeListener
        mBottomSheet.addOnSheetStateChangeListener(new BottomSheetLayout.OnSheetStateChangeListener() {
            @Override
            public void onSheetStateChanged(BottomSheetLayout.State state) {
                // The first time the sheet settles in each state, a tutorial activity opens unless
                // its "shown" preference is already true. The pull-up tutorial follows a 100 ms
                // delay and the plugins tutorial a 500 ms delay.
                if (state == BottomSheetLayout.State.PEEKED) {
                    JSONObject properties = new JSONObject();
                    mixpanelAPI.track("bottomsheet-in-peeked-state", properties);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivity.this);
                    if (!prefs.getBoolean("PullupTutorialShown", false)) {
                        // TimerTask implements Runnable, so here it runs on this thread's Handler
                        // after the delay. No Timer thread is involved.
                        new Handler().postDelayed(new TimerTask() {
                            @Override
                            public void run() {
                                Intent gotoPullupTutorial = new Intent(BubbleActivity.this, BubbleActivityTutorialActivity.class);
                                startActivity(gotoPullupTutorial);
                                overridePendingTransition(0, 0);
                            }
                        }, 100);
                    }
                } else if (state == BottomSheetLayout.State.EXPANDED) {
                    JSONObject properties = new JSONObject();
                    mixpanelAPI.track("bottomsheet-in-expanded-state", properties);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BubbleActivity.this);
                    if (!prefs.getBoolean("PluginTutorialShown", false)) {
                        new Handler().postDelayed(new TimerTask() {
                            @Override
                            public void run() {
                                Intent gotoPluginsTutorial = new Intent(BubbleActivity.this, BubblePluginsTutorialActivity.class);
                                startActivity(gotoPluginsTutorial);
                                overridePendingTransition(0, 0);
                            }
                        }, 500);
                    }
                }
            }
        });
        //OnDismissListener
        mBottomSheet.addOnSheetDismissedListener(new OnSheetDismissedListener() {
            @Override
            public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                JSONObject properties = new JSONObject();
                mixpanelAPI.track("bottomsheet-closed", properties);
                BubbleActivity.this.finish();
                BubbleActivity.this.overridePendingTransition(0, 0);
                // The OLD_EMAIL_OPENED broadcast is sent only when madeBubbleVisible was false.
                // The flag is set to true first, so repeated dismissals do not resend it.
                if (!(StrikeAccessibilityService.madeBubbleVisible)) {
                    StrikeAccessibilityService.madeBubbleVisible = true;
                    Intent intentWhetherOldEmailGetsOpenedOrNot = new Intent("com.zalrovik.aboutnumber.OLD_EMAIL_OPENED");
                    LocalBroadcastManager.getInstance(BubbleActivity.this.getBaseContext()).sendBroadcast(intentWhetherOldEmailGetsOpenedOrNot);
                }
                StrikeAccessibilityService.madeBubbleInvisible = false;
                //Check Gmail's visibility after a short delay
                foundGmailClosedAfterBackHandler.postDelayed(foundGmailClosedAfterBackRunnable, 200);


            }
        });

        mViewPager = (CustomMaterialViewPager) findViewById(R.id.materialViewPager);

        mViewPager.setViewPagerTitles(viewPagerTitles);

        // setTitle("") clears the default title so that only the pager's own header and title
        // strip label the screen.
        toolbar = mViewPager.getToolbar();
        toolbar.setTitle("");
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            final ActionBar actionBar = getSupportActionBar();
            // The up arrow reaches onOptionsItemSelected as android.R.id.home, which calls
            // onBackPressed.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        mViewPager.getPagerTitleStrip().setShouldExpand(true);
        // FragmentStatePagerAdapter can destroy fragment instances it no longer needs and recreate
        // them through getItem, and it saves their state in between.
        mViewPager.getViewPager().setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // This is 3 or 4, depending on whether the Highrise tab was added.
                return viewPagerTitles.size();
            }

            @Override
            public Fragment getItem(int position) {

                // The page's title string decides which fragment is built, so reordering
                // viewPagerTitles reorders the pages without changing this switch.
                String plugin = getPageTitle(position).toString();
                if (previousViewPagerPosition != -1) {
                    JSONObject properties = new JSONObject();
                    mixpanelAPI.track("bubble-activity-plugin-swipe", properties);
                }
                JSONObject pluginProperty = new JSONObject();
                // Updated before the fragment is chosen, so the next getItem call sees that a page
                // has already been built.
                previousViewPagerPosition = position;
                switch (plugin) {
                    case "People": {
                        mixpanelAPI.track("bubble-activity-people-plugin-opened", pluginProperty);
                        return PeoplePluginFragment.newInstance();
                    }
                    case "Snooze": {
                        mixpanelAPI.track("bubble-activity-snooze-plugin-opened", pluginProperty);
                        return SnoozePluginFragment.newInstance();
                    }
                    case "Calendar": {
                        mixpanelAPI.track("bubble-activity-calendar-plugin-opened", pluginProperty);
                        return CalendarPluginFragment.newInstance();
                    }
                    case "Highrise": {
                        mixpanelAPI.track("bubble-activity-highrise-plugin-opened", pluginProperty);
                        // Highrise is the only tab that receives arguments: the email ids, the
                        // subject from the intent, and the thread id.
                        return CollabspotHighriseFragment.newInstance(peopleEmailIdsList, actualSubjectFromResponse, threadId);
                    }
                }
                // Reached for any title that has no case above.
                return RecyclerViewFragment.newInstance();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The modulo keeps the index in range. For example, with 3 titles, position 4 maps
                // to 1, "Snooze".
                return (viewPagerTitles.get(position % getCount()));
            }
        });

        // The offscreen limit equals the page count, for example 4 with Highrise. Every tab's
        // fragment is then built and kept instead of rebuilt when the user swipes back to it.
        mViewPager.getViewPager().setOffscreenPageLimit(mViewPager.getViewPager().getAdapter().getCount());
        // The title strip is bound after the adapter is set, so it can read the page titles.
        mViewPager.getPagerTitleStrip().setViewPager(mViewPager.getViewPager());


        foundGmailClosedAfterBackHandler = new Handler();
        // Runs 200 ms after the sheet is dismissed. If StrikeAccessibilityService.gmailVisible is
        // false at that point, it broadcasts CLOSE_BUBBLE. If the flag is true, nothing is sent.
        foundGmailClosedAfterBackRunnable = new Runnable() {
            @Override
            public void run() {
                if (!(StrikeAccessibilityService.gmailVisible)) {
                    Intent intentToCloseTheBubble = new Intent("com.zalrovik.aboutnumber.CLOSE_BUBBLE");
                    LocalBroadcastManager.getInstance(BubbleActivity.this.getBaseContext()).sendBroadcast(intentToCloseTheBubble);
                }
            }
        };
        //fetch data if not fetched yet or last fetched more than a day ago
        fetchCollabspotCreateTaskDataPeriodically();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // From here on, the receivers and responses can change this item's icon.
        snoozeButton = (MenuItem) menu.findItem(R.id.snooze_menu);
        // The "deactivated" drawable is the icon shown while a snooze is active. The plain
        // drawable means no snooze is set.
        if (snoozeIsActive) {
            snoozeButton.setIcon(R.drawable.ic_action_screen_lock_portrait_deactivated);
        } else {
            snoozeButton.setIcon(R.drawable.ic_action_screen_lock_portrait);
        }
        return true;
    }

    @Override
    public void onCreateTaskPositiveClick(String name, String from, final String to, String _server, String _key, String frame, String category_id, String owner_id, final boolean _public, final boolean isFollowUp, final String subject, final String body) {
        // Indeterminate progress dialog. It is dismissed in the response, parse-error and
        // network-error paths.
        progress = ProgressDialog.show(this, "Processing",
                "Please wait...", true);
        String create_tasks = "https://partners.mailapp.example/collabspot/actions/tasks?userEmail=";
        String addon = "highrise";
        String userEmail = from;
        String deviceid = PreferenceManager.getDefaultSharedPreferences(this).getString("device_id", "");
        String url = create_tasks + userEmail + "&addon=highrise&deviceId=" + deviceid;
        final JSONObject jsonBody = new JSONObject();
        try {
            if (isFollowUp) {
                jsonBody.put("addon", addon);
                jsonBody.put("email", userEmail);
                jsonBody.put("to", to);
                jsonBody.put("_server", _server);
                jsonBody.put("_key", _key);
                jsonBody.put("frame", frame);
                // category_id is included only when it is non-empty, so an empty choice leaves the
                // key out of the body.
                if (!category_id.equalsIgnoreCase("") && !category_id.isEmpty()) {
                    jsonBody.put("category_id", category_id);
                }
                jsonBody.put("owner_id", owner_id);
                jsonBody.put("public", _public);
                jsonBody.put("isFollowUp", isFollowUp);
                jsonBody.put("subject", subject);
                // The thread id comes from the static EmailBubble.threadId, not from this
                // activity's threadId field read from the intent.
                jsonBody.put("threadId", EmailBubble.threadId);
                JSONObject properties = new JSONObject();
                mixpanelAPI.track("collabspot-createtask-followup-true", properties);
            } else {
                jsonBody.put("addon", addon);
                jsonBody.put("email", userEmail);
                jsonBody.put("_server", _server);
                jsonBody.put("_key", _key);
                jsonBody.put("frame", frame);
                if (!category_id.equalsIgnoreCase("") && !category_id.isEmpty()) {
                    jsonBody.put("category_id", category_id);
                }
                jsonBody.put("owner_id", owner_id);
                jsonBody.put("public", _public);
                jsonBody.put("isFollowUp", isFollowUp);
                jsonBody.put("body", body);
                JSONObject properties = new JSONObject();
                mixpanelAPI.track("collabspot-createtask-followup-false", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("createTaskstr", url);
        Log.i("createTask data", "frame: " + frame + ", isFollowUp: " + isFollowUp);

        // POST with the body built above. The final argument passes this activity to
        // CustomizedJSONObjectRequest.
        CustomizedJSONObjectRequest jsObjRequest = new CustomizedJSONObjectRequest(
                Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    JSONObject jsonObject;
                    String success = "";

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.i("createTaskBtnRsp", response.toString());
                            // getString throws JSONException when "success" is missing, which goes
                            // to the catch below. Any value other than "error", ignoring case,
                            // counts as success.
                            this.success = response.getString("success");
                            progress.dismiss();
                            if (!this.success.equalsIgnoreCase("error")) {
                                Snackbar.make(mBottomSheet, "Success!", Snackbar.LENGTH_LONG)
                                        .setAction("DONE", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        })
                                        .show();
                                JSONObject properties = new JSONObject();
                                mixpanelAPI.track("collabspot-createtask-success", properties);
                            } else {
                                Snackbar.make(mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG)
                                        .setAction("OK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        })
                                        .show();
                                JSONObject properties = new JSONObject();
                                mixpanelAPI.track("collabspot-createtask-error", properties);
                            }

                        } catch (JSONException e) {
                            Log.i("createtaskbtnrspse", "jsonerror");
                            progress.dismiss();
                            Snackbar.make(mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG)
                                    .setAction("OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                        }
                                    })
                                    .show();
                            JSONObject properties = new JSONObject();
                            mixpanelAPI.track("collabspot-createtask-error", properties);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("createtaskbtnerror", "response:" + error.toString());
                progress.dismiss();
                Snackbar.make(mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();
                JSONObject properties = new JSONObject();
                mixpanelAPI.track("collabspot-createtask-error", properties);

            }
        }, this);

        Log.i("createtaskbtnrequest", jsObjRequest.toString());
        // Same policy as the fetch: 5 s timeout, one retry, no backoff growth.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                0));

        VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);


    }

    @Override
    protected void onDestroy() {
        // Removes the delayed visibility check if it is still pending, so it cannot run for a
        // destroyed activity.
        foundGmailClosedAfterBackHandler.removeCallbacks(foundGmailClosedAfterBackRunnable);
        preFetchDataUpdateManager.unregisterReceiver(preFetchDataBroadcastReceiver);
        deleteSnoozeUpdateManager.unregisterReceiver(deleteSnoozeBroadcastReceiver);
        // deletingSnooze is static, so without this reset a removal that never got a broadcast
        // would leave the next instance showing only the wait dialog.
        deletingSnooze = false;
        // Sends any queued analytics events before the activity goes away.
        mixpanelAPI.flush();
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.snooze_menu:
                if (!deletingSnooze) {
                    if (snoozeIsActive) {
                        JSONObject properties = new JSONObject();
                        mixpanelAPI.track("snooze-button-active-click", properties);
                        String snoozeDate = "No date specified";
                        String snoozeTime = "No time specified";
                        // An empty timestamp keeps the "No date specified" and "No time specified"
                        // texts.
                        if (!snoozeActivationTimestamp.isEmpty()) {
                            // The stored value is in seconds and Date needs milliseconds. For
                            // example, "3600" becomes 3,600,000 ms.
                            long timestamp = Long.parseLong(snoozeActivationTimestamp) * 1000;
                            Date resultdate = new Date(timestamp);
                            // Formats with day, abbreviated month name and four-digit year, and a
                            // 12-hour time with an AM/PM marker, in the default locale and time
                            // zone.
                            SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
                            SimpleDateFormat timeformat = new SimpleDateFormat("h:mm a");
                            snoozeDate = dateformat.format(resultdate);
                            snoozeTime = timeformat.format(resultdate);
                        }
                        AlertDialog.Builder alertDialogBuilder;
                        alertDialogBuilder = new AlertDialog.Builder(BubbleActivity.this);
                        alertDialogBuilder.setTitle("Email is snoozed");
                        alertDialogBuilder
                                .setMessage("This email has been snoozed till: " + snoozeDate + " " + snoozeTime);


                        alertDialogBuilder.setCancelable(true);

                        // Re-Schedule opens SnoozeFragment with sendEditRequest set to true. The
                        // choice comes back through onSnoozeOptionClick, and
                        // sendSnoozeDataToServer then uses PUT.
                        alertDialogBuilder.setPositiveButton("Re-Schedule",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONObject properties = new JSONObject();
                                        mixpanelAPI.track("snooze-edit-dialog-open", properties);
                                        FragmentManager fm = getSupportFragmentManager();
                                        SnoozeFragment snoozeFragment = new SnoozeFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("sendEditRequest", true);
                                        snoozeFragment.setArguments(bundle);
                                        snoozeFragment.show(fm,
                                                "alert_dialog_radio");
                                    }
                                });


                        alertDialogBuilder
                                .setNegativeButton("Remove",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                JSONObject properties = new JSONObject();
                                                mixpanelAPI.track("snooze-remove-button-click", properties);
                                                // Set before the service starts and cleared by the
                                                // delete receiver or in onDestroy. In between, the
                                                // icon shows the in-progress drawable.
                                                deletingSnooze = true;
                                                // This in-progress icon stays until the delete
                                                // receiver sets the outcome icon.
                                                snoozeButton.setIcon(R.drawable.ic_action_cc_cw);


                                                // SnoozeService receives option 1 and this
                                                // activity's threadId from the intent. The result
                                                // comes back only as a delete-success or
                                                // delete-error broadcast.
                                                Intent intent = new Intent(BubbleActivity.this, SnoozeService.class);
                                                intent.putExtra("option", 1);
                                                intent.putExtra("threadId", threadId);
                                                BubbleActivity.this.startService(intent);
                                                Snackbar.make(mBottomSheet, "Removing snooze.", Snackbar.LENGTH_LONG)
                                                        .setAction("OK", new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {

                                                            }
                                                        })
                                                        .show();
                                            }
                                        });

                        AlertDialog alertDialogObject = alertDialogBuilder.create();
                        alertDialogObject.show();
                    } else {
                        JSONObject properties = new JSONObject();
                        mixpanelAPI.track("snooze-button-click", properties);
                        FragmentManager fm = getSupportFragmentManager();
                        SnoozeFragment snoozeFragment = new SnoozeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("sendEditRequest", false);
                        snoozeFragment.setArguments(bundle);
                        snoozeFragment.show(fm, "alert_dialog_radio");
                    }
                } else {
                    AlertDialog.Builder alertDialogBuilder;
                    alertDialogBuilder = new AlertDialog.Builder(BubbleActivity.this);
                    alertDialogBuilder.setTitle("");
                    alertDialogBuilder
                            .setMessage("Removing snooze. Please wait.");
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialogObject = alertDialogBuilder.create();
                    alertDialogObject.show();

                }
                break;
            // Handles the toolbar's up arrow set up in onCreate.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The selection is posted to the pager's message queue so it runs after the current pass,
        // not inside onResume. The flag is set right away, so later resumes never post it again.
        // ViewPager clamps an out-of-range index: a stored 3 with only three tabs selects
        // Calendar.
        if (!hasCurrentItemChanged) {
            mViewPager.getViewPager().post(new Runnable() {
                @Override
                public void run() {

                    mViewPager.getViewPager().setCurrentItem(currentItem);
                    Log.i("current item", String.valueOf(currentItem));
                }
            });
            hasCurrentItemChanged = true;
        }


    }

    @Override
    public void onSnoozeOptionClick(int year, int month, int day, int hour, int minute, boolean sendEditRequest, String option) {
        switch (option) {
            case "3 hour later": {
                mixpanelAPI.track("snooze-time-spinner-changed-to-3-hour", new JSONObject());
                break;
            }
            case "This weekend": {
                mixpanelAPI.track("snooze-time-spinner-changed-to-weekend", new JSONObject());
                break;
            }
            case "Tomorrow": {
                mixpanelAPI.track("snooze-time-spinner-changed-to-tomorrow", new JSONObject());
                break;
            }
            case "Monday Morning": {
                mixpanelAPI.track("snooze-time-spinner-changed-to-monday-morning", new JSONObject());
                break;
            }
            case "Next Week": {
                mixpanelAPI.track("snooze-time-spinner-changed-to-1-week", new JSONObject());
                break;
            }
            case "Pick Date & Time": {
                mixpanelAPI.track("snooze-time-spinner-changed-to-a-specific-time", new JSONObject());
                break;
            }
            case "Someday": {
                mixpanelAPI.track("snooze-time-spinner-changed-to-someday", new JSONObject());
                break;
            }
        }

        sendSnoozeDataToServer(year, month, day, hour, minute, sendEditRequest);
    }


    /**
     * Validates and sends a snooze for the chosen moment. It rejects times that are not in the
     * future, sends a POST for a new snooze or a PUT for an edit, and on success updates the icon
     * and the static snooze state. Each outcome shows a Snackbar, and the request paths broadcast
     * "update-snooze-fragment", except for the out-of-credits case.
     */
    public void sendSnoozeDataToServer(int year, int month, int day, int hour, int minute, final boolean sendEditRequest) {

        // The seconds value is multiplied by 1000L, so the millisecond value is computed as a
        // long.
        long timestamp = componentTimeToTimestamp(year, month, day, hour, minute) * 1000L;
        Date resultdate = new Date(timestamp);
        SimpleDateFormat dateformat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat timeformat = new SimpleDateFormat("h:mm a");
        // These formatted strings are captured for the success Snackbar, so it shows the time the
        // user picked, not the server's value.
        final String snoozeDateStr = dateformat.format(resultdate);
        final String snoozeTimeStr = timeformat.format(resultdate);
        Log.i("DialogActivity", "Your Choice: " + snoozeDateStr + " " + snoozeTimeStr
        );
        if (sendEditRequest) {
            JSONObject properties = new JSONObject();
            mixpanelAPI.track("snooze-edit-click", properties);
        } else {
            JSONObject properties = new JSONObject();
            mixpanelAPI.track("snooze-create-confirm-click", properties);
        }
        // This repeats the same computation, and with seconds and milliseconds zeroed it gives the
        // same value as above.
        final int snoozeTimestamp = componentTimeToTimestamp(year, month, day, hour, minute);
        final int currentTimestamp = (int) (Calendar.getInstance()
                .getTimeInMillis() / 1000);

        // The comparison is strict and made in whole seconds. For example, picking the current
        // minute gives 10:15:00 against a current time of 10:15:20, so the request is rejected and
        // the Snackbar below is shown.
        if (snoozeTimestamp > currentTimestamp) {
            progress = ProgressDialog.show(this, "Setting up snooze",
                    "Please wait...", true);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String email = sp.getString("gmailEmailId", "");
            String api_key = sp.getString("api_key", "");
            String deviceid = sp.getString("device_id", "");

            String snoozeurl = "https://v2.mailapp.example/snooze/rebump/emails?userEmail=";
            final String url = snoozeurl + email + "&addon=snooze&deviceId=" + deviceid;
            // Both times are sent in Unix seconds: activation is the chosen moment and creation is
            // now.
            JSONObject jsondate = new JSONObject();
            try {
                jsondate.put("activation", snoozeTimestamp);
                jsondate.put("creation", currentTimestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject json = new JSONObject();
            try {
                // noReply is sent as the string "false", not a JSON boolean.
                json.put("noReply", "false");
                json.put("emailId", email);
                String cc = "";
                if (!cc.isEmpty()) {
                    json.put("note", cc);
                }

                json.put("snoozeType", "email");
                // The thread id comes from the static EmailBubble.threadId, the same source the
                // create-task body uses.
                json.put("threadId", EmailBubble.threadId);
                json.put("date", jsondate);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("snoozeUrlstr", url);
            Log.i("snoozejson data", json.toString());
            int request_type = 0;
            // An edit goes out as PUT and a new snooze as POST, to the same URL with the same
            // body.
            if (sendEditRequest) {
                request_type = Request.Method.PUT;
            } else {
                request_type = Request.Method.POST;
            }

            CustomizedJSONObjectRequest jsObjRequest = new CustomizedJSONObjectRequest(
                    request_type, url, json,
                    new Response.Listener<JSONObject>() {
                        JSONObject jsonObject;
                        // Starts as "error", so a parse failure before assignment still counts as
                        // a failure.
                        String successValue = "error";

                        @Override
                        public void onResponse(JSONObject response) {


                            try {
                                Log.i("snoozeresponse", response.toString());
                                this.successValue = response.getString("success");

                                // Unlike the create-task handler, this one treats both "error" and
                                // "false", ignoring case, as failure. Any other value counts as
                                // success.
                                if (successValue.equalsIgnoreCase("error") || successValue.equalsIgnoreCase("false")) {
                                    JSONObject properties = new JSONObject();
                                    Snackbar.make(mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG)
                                            .setAction("OK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                }
                                            })
                                            .show();
                                    if (sendEditRequest) {
                                        mixpanelAPI.track("snooze-edit-fail", properties);
                                    } else {
                                        mixpanelAPI.track("snooze-create-fail", properties);
                                    }
                                } else {
                                    // On success, the icon, snoozeIsActive and
                                    // snoozeActivationTimestamp are updated together. This lets
                                    // the menu's next tap show the active-snooze dialog with the
                                    // new time.
                                    snoozeButton.setIcon(R.drawable.ic_action_screen_lock_portrait_deactivated);
                                    JSONObject properties = new JSONObject();
                                    Snackbar.make(mBottomSheet, "Snoozed till: " + snoozeDateStr + " " + snoozeTimeStr, Snackbar.LENGTH_LONG)
                                            .setAction("DONE", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                }
                                            })
                                            .show();
                                    snoozeIsActive = true;
                                    snoozeActivationTimestamp = String.valueOf(snoozeTimestamp);
                                    if (sendEditRequest) {
                                        mixpanelAPI.track("snooze-edit-success", properties);
                                    } else {
                                        mixpanelAPI.track("snooze-create-success", properties);
                                    }
                                }

                                // The dialog is dismissed after either branch. If parsing throws,
                                // the catch dismisses it instead.
                                progress.dismiss();


                            } catch (JSONException e) {
                                Log.i("snoozeresponse", "jsonerror");
                                progress.dismiss();
                                Snackbar.make(mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG)
                                        .setAction("OK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                            }
                                        })
                                        .show();
                                JSONObject properties = new JSONObject();
                                if (sendEditRequest) {
                                    mixpanelAPI.track("snooze-edit-fail", properties);
                                } else {
                                    mixpanelAPI.track("snooze-create-fail", properties);
                                }
                            }
                            // Sent after every response that reaches this listener, parsed or not,
                            // so listeners can re-read the snooze state.
                            Intent intent = new Intent("update-snooze-fragment");
                            LocalBroadcastManager.getInstance(BubbleActivity.this).sendBroadcast(intent);

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.i("snoozetoerror", "response:" + error.toString());
                    // networkResponse is null when no HTTP response arrived, for example on a
                    // timeout, and that case falls to the generic error branch.
                    NetworkResponse networkResponse = error.networkResponse;
                    // 402: the user has no snooze credits left
                    if (networkResponse != null && networkResponse.data != null && networkResponse.statusCode == 402) {
                        progress.dismiss();
                        JSONObject properties = new JSONObject();
                        Snackbar.make(mBottomSheet, "You are out of snooze credits!", Snackbar.LENGTH_LONG)
                                .setAction("GET MORE", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        JSONObject properties = new JSONObject();
                                        mixpanelAPI.track("snooze-more-credits-click", properties);
                                        Intent i = new Intent(Intent.ACTION_SENDTO);
                                        i.setType("text/plain");
                                        i.putExtra(Intent.EXTRA_SUBJECT, "Need more snooze credits");
                                        i.putExtra(Intent.EXTRA_TEXT, "Hi.\n\nI've exhausted my snooze credits. I'd like some more!");
                                        i.setData(Uri.parse("mailto:team@mailapp.example"));
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                })
                                .show();
                        mixpanelAPI.track("snooze-out-of-credits-fail", properties);
                    } else {
                        progress.dismiss();
                        Snackbar.make(mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG)
                                .setAction("OK", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                })
                                .show();
                        if (sendEditRequest) {
                            JSONObject properties = new JSONObject();
                            mixpanelAPI.track("snooze-edit-fail", properties);
                        } else {
                            JSONObject properties = new JSONObject();
                            mixpanelAPI.track("snooze-create-fail", properties);
                        }
                        // Only this branch broadcasts the update. The 402 branch does not send
                        // one.
                        Intent intent = new Intent("update-snooze-fragment");
                        LocalBroadcastManager.getInstance(BubbleActivity.this).sendBroadcast(intent);
                    }
                }
            }, this);
            Log.i("snoozerequest", jsObjRequest.toString());
            // Same policy as the other requests: 5 s timeout, one retry, no backoff growth.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    0));

            VolleySingleton.getInstance(this)
                    .addToRequestQueue(jsObjRequest);
        }
        else {
            // No request is sent and no progress dialog is shown, so the user can pick another
            // time and call again.
            Snackbar.make(mBottomSheet, "Please select a time in the future!", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
        }
    }

}
