/*
 * Lists the calendar events cached for one thread as a RecyclerView of month headers and per-day
 * rows. onCreate loads the calendar list from SharedPreferences, or starts CalendarService when it
 * is missing, and registers a local broadcast receiver whose four actions either redraw or show
 * the error layout. updateVisibility is the single drawing path: it checks that the cached events
 * belong to this activity's threadId, parses them with getCalendarEvent, merges recent events
 * stored with Gson, and hands the result to updateRecyclerViewAdapter, which splits each event
 * into one row per day. Rows take their colour from the calendar list, so drawing needs
 * mCalendarList to be non-null.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.models.Attendee;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarEventsActivity extends AppCompatActivity {

    /**
     * Replaced by a new instance on every redraw in updateRecyclerViewAdapter rather than updated
     * in place.
     */
    private CalendarRecyclerViewAdapter adapter;
    private MixpanelAPI mixpanelAPI = null;
    /**
     * Replaced on each updateVisibility call with the cached events plus matching recent ones;
     * updateRecyclerViewAdapter then sorts it in place.
     */
    ArrayList<CalendarEvent> mCalendarEventList;
    /**
     * Null until fetchCalendars succeeds; getCalendarColour iterates it, so every path that draws
     * first checks it for null.
     */
    ArrayList<CalendarModel> mCalendarList;
    /**
     * The three people lists and the subject are only read from the intent when the add button is
     * enabled; otherwise they stay null and are passed on to CreateCalEventActivity as null.
     */
    private ArrayList<String> peopleNamesList;
    private ArrayList<String> peopleEmailIdsList;
    private ArrayList<String> peopleProfilePicUrlList;

    private String actualSubjectFromResponse;
    /**
     * Selects whose events to show: updateVisibility compares it with the thread id stored beside
     * the cached events, and the recent-events wrapper must carry the same value.
     */
    private String threadId;
    /**
     * Static so the static displaySnackBar can reach it; it is assigned in onCreate, so snack bars
     * can only be shown after an instance has been created.
     */
    private static CoordinatorLayout activityLayout;

    /**
     * Local broadcast actions registered in onCreate; in the receiver each one leads either to a
     * redraw or to the error layout.
     */
    public static final String CALENDAR_EVENTS_FETCHED = "calendar-events-fetched";
    public static final String CALENDAR_EVENTS_FETCH_ERROR = "error-calendar-events-fetch";
    public static final String CALENDAR_LIST_FETCHED = "calendar-list-fetched";
    public static final String CALENDAR_LIST_FETCHED_ERROR = "calendar-list-fetch-error";
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Indexed by the 0-based month from CalendarEvent, so month 0 gives the JANUARY header.
     */
    private String[] months = new String[] {"JANUARY","FEBRUARY","MARCH","APRIL","MAY","JUNE","JULY","AUGUST","SEPTEMBER","OCTOBER","NOVEMBER","DECEMBER"};
    /**
     * Monday-first day names; nextDay returns indices into this array.
     */
    private String[] days = new String[] {"Mon","Tue","Wed","Thu","Fri","Sat","Sun"};

    RecyclerView calendarEventsRecyclerView;
    TextView emptyView;
    ProgressBar progressBar;
    FloatingActionButton addCalendarEventButton;

    /**
     * Defaults to true and is overwritten in onCreate from the "isAddButtonEnabled" extra; it
     * decides whether the people lists are read and whether the empty layout shows the add button.
     */
    private Boolean isAddButtonEnabled= true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only acts while the activity
     * exists. Each intent carries one action, so at most one of the four branches runs per
     * broadcast.
     */
    private BroadcastReceiver calendarEventsBroadcastReceiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CALENDAR_EVENTS_FETCHED)) {
                JSONObject mixpanelProperties = new JSONObject();
                Log.e("Broadcast","calendar-events-fetched");
                // Rows read their colours from the calendar list: without it, CALENDAR_LIST_FETCHED
                // redraws.
                if(mCalendarList!=null)
                    updateVisibility();
            }

            // Both error actions show the same layout: the empty text alone, with the list,
            // spinner and add button hidden.
            if (intent.getAction().equals(CALENDAR_EVENTS_FETCH_ERROR)){
                JSONObject mixpanelProperties = new JSONObject();
                Log.e("Broadcast","error-calendar-events-fetch");
                displaySnackBar("There was some error fetching calendar list. Please try later.");

                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                addCalendarEventButton.setVisibility(View.GONE);
                calendarEventsRecyclerView.setVisibility(View.GONE);
            }

            if (intent.getAction().equals(CALENDAR_LIST_FETCHED)) {
                JSONObject mixpanelProperties = new JSONObject();
                Log.e("Broadcast","calendar-list-fetched");
                // Re-reads the calendar list from SharedPreferences; if the stored string is empty
                // or fails to parse this returns null and no redraw happens, leaving the current
                // layout in place.
                mCalendarList = fetchCalendars(CalendarEventsActivity.this);
                if(mCalendarList!=null)
                    updateVisibility();

            }
            if (intent.getAction().equals(CALENDAR_LIST_FETCHED_ERROR)){
                JSONObject mixpanelProperties = new JSONObject();
                Log.e("Broadcast","calendar-list-fetch-error");
                displaySnackBar("There was some error fetching calendar list. Please try later.");

                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                addCalendarEventButton.setVisibility(View.GONE);
                calendarEventsRecyclerView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Opens CreateCalEventActivity with the thread's people, subject and threadId plus the
     * parcelled calendar list, and sets the "activity" extra to 1; overridePendingTransition(0,0)
     * turns off the window animation.
     */
    final void addCalendarEvent(){
        JSONObject mixpanelProperties= new JSONObject();
        mixpanelAPI.track("calendar-add-event-button-clicked",mixpanelProperties);
        Intent intent = new Intent(this,CreateCalEventActivity.class);

        intent.putStringArrayListExtra("peopleNamesList", peopleNamesList);
        intent.putStringArrayListExtra("peopleEmailIdsList", peopleEmailIdsList);
        intent.putStringArrayListExtra("peopleProfilePicUrlList", peopleProfilePicUrlList);
        intent.putExtra("actualSubjectFromResponse",actualSubjectFromResponse);
        intent.putExtra("threadId",threadId);
        intent.putExtra("activity",1);
        intent.putParcelableArrayListExtra("calendarList", mCalendarList);

        startActivity(intent);
        overridePendingTransition(0,0);
    }

    /**
     * Static helper used by the receiver and updateVisibility; it anchors on the static
     * activityLayout, so onCreate must have run first. The OK action has an empty listener, so
     * tapping it only closes the snack bar.
     */
    public static void displaySnackBar(String message){
        Snackbar snackbar = Snackbar.make(activityLayout, message, Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        snackbar.show();
    }

    /**
     * Builds the calendar list from the "userCalendars" JSON string in default SharedPreferences,
     * reading its "data" array. Returns null when the string is empty or any entry lacks id,
     * summary or backgroundColor, so callers read null as "not loaded" and never receive a
     * half-filled list.
     */
    public static ArrayList<CalendarModel> fetchCalendars(Context context){
        ArrayList<CalendarModel> calendarList= null;


        SharedPreferences sharedPreferencesForCalendarApp = PreferenceManager.getDefaultSharedPreferences(context);
        String responseString = sharedPreferencesForCalendarApp.getString("userCalendars", "");

        if(responseString.equals("")){
            Log.e("calendar list null","response string null");
        } else{
            // the list is only returned when the whole response parsed
            ArrayList<CalendarModel> parsedList=new ArrayList<>();
            try{
                JSONObject jsonObject = new JSONObject(responseString);

                JSONArray calendarsArray = jsonObject.getJSONArray("data");

                for(int i=0;i<calendarsArray.length();i++){
                    CalendarModel calendarModel = new CalendarModel();

                    calendarModel.id= calendarsArray.getJSONObject(i).getString("id");
                    calendarModel.summary= calendarsArray.getJSONObject(i).getString("summary");
                    calendarModel.backgroundColor = calendarsArray.getJSONObject(i).getString("backgroundColor");
                    Log.e("background colour",calendarModel.backgroundColor);

                    // Any entry with a "primary" key, whatever its value, is flagged default and
                    // inserted first. Entries A, B(primary), C give B, A, C; if two are primary,
                    // the later one ends up at index 0.
                    if(calendarsArray.getJSONObject(i).has("primary")){
                        calendarModel.defaultCalendar=true;
                        parsedList.add(0,calendarModel);
                    }else {
                        parsedList.add(calendarModel);
                    }
                }
                calendarList=parsedList;

            }catch (JSONException e){
                e.printStackTrace();
                Log.e("calendar list null","response string json parse exception");
            }
        }
        return calendarList;
    }

    /**
     * Maps one event JSON object to a CalendarEvent. id, summary, calendarId and the dateTime and
     * timeZone of both start and end are required, so a missing key throws JSONException and
     * updateVisibility drops the whole list into its error layout. Attendees are optional, but
     * each listed attendee needs both email and responseStatus.
     */
    public static CalendarEvent getCalendarEvent(JSONObject item) throws JSONException {
        CalendarEvent calendarEvent= new CalendarEvent();
        calendarEvent.setId(item.getString("id"));
        calendarEvent.setSummary(item.getString("summary"));
        calendarEvent.setCalendarId(item.getString("calendarId"));

        if(item.has("attendees")){
            ArrayList<Attendee> attendees= new ArrayList<>();
            JSONArray attendeesArray=item.getJSONArray("attendees");

            for(int i=0;i<attendeesArray.length();i++){
                Attendee attendee= new Attendee();
                attendee.email=attendeesArray.getJSONObject(i).getString("email");
                attendee.responseStatus=attendeesArray.getJSONObject(i).getString("responseStatus");
                attendees.add(attendee);
            }
            calendarEvent.setAttendees(attendees);
        }
        calendarEvent.setStart(item.getJSONObject("start").getString("dateTime"),item.getJSONObject("start").getString("timeZone"));
        calendarEvent.setEnd(item.getJSONObject("end").getString("dateTime"),item.getJSONObject("end").getString("timeZone"));
        // Called last, only once start and end have both been set.
        calendarEvent.breakDates();

        return calendarEvent;
    }

    /**
     * Takes a 1-based month (2 = February), unlike the 0-based months from CalendarEvent, hence
     * the +1 at the call site. Any year divisible by 4 counts as leap: (2, 2024) gives 29, (2,
     * 2023) gives 28, (4, any) gives 30, and every other value, including out-of-range months,
     * gives 31.
     */
    private int numberOfDaysInAMonth(int month,int year){
        int noOfDays = 31;

        if(month == 2){
            if(year%4==0){
                noOfDays=29;
            }else noOfDays=28;
        }
        else if(month == 4 || month == 6
                || month == 9 || month == 11){
            noOfDays=30;
        }else noOfDays=31;

        return noOfDays;
    }

    /**
     * Flattens events into the adapter's mixed list: a month-name String whenever the month
     * differs from the previous event's, then one CalendarEventItem per calendar day the event
     * covers. The list is sorted in place with ObjectSorter first, because headers depend on the
     * order events arrive in. Day names after the first row are found by stepping nextDay from the
     * start day, not from real dates.
     */
    private void updateRecyclerViewAdapter(ArrayList<CalendarEvent> calendarEventList){
        Log.e("update recycler view","true");

        ArrayList<Object> calendarEventItemsList = new ArrayList<>();

        Collections.sort(calendarEventList,new ObjectSorter());

        int previousMonth=-1;
        // Reset to "Mon" for each event; it is only a placeholder until the first row's real day
        // name replaces it.
        String previousDay="Mon";

        for(CalendarEvent calendarEvent: calendarEventList){
            if(previousMonth!=calendarEvent.getStartMonth()){
                previousMonth=calendarEvent.getStartMonth();

                calendarEventItemsList.add(months[previousMonth]);
            }

            // An event crossing a month boundary is split: days from its start to the end of the
            // start month, then the end month's header, then days 1 through the end day. Example:
            // 30 Jan 10:00 to 2 Feb 09:00 gives rows 30 (10:00–23:59), 31 (00:00–23:59), FEBRUARY,
            // 1 (00:00–23:59), 2 (00:00–09:00).
            if(calendarEvent.getStartMonth()!=calendarEvent.getEndMonth()){
                previousDay="Mon";
                int startDay = calendarEvent.getStartDayOfMonth();

                for(int j=startDay;j<=numberOfDaysInAMonth(calendarEvent.getStartMonth()+1,calendarEvent.getStartYear());j++){
                    if(j==calendarEvent.getStartDayOfMonth()){

                        calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                                calendarEvent.getCalendarId(),calendarEvent.getStartDay(),calendarEvent.getStartDayOfMonth(),
                                calendarEvent.getStartTime(),"23:59",calendarEvent.getDate(),
                                getCalendarColour(calendarEvent.getCalendarId())));

                        previousDay = calendarEvent.getStartDay();

                    }else {
                        calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                                calendarEvent.getCalendarId(),days[nextDay(previousDay)],j,
                                "00:00","23:59",calendarEvent.getDate(),
                                getCalendarColour(calendarEvent.getCalendarId())));

                        previousDay=days[nextDay(previousDay)];

                    }
                }

                // Recording the end month here means a following event that starts in that month
                // gets no second header.
                previousMonth=calendarEvent.getEndMonth();

                calendarEventItemsList.add(months[previousMonth]);

                for(int j=1;j<=calendarEvent.getEndDayOfMonth();j++){
                    if(j==calendarEvent.getEndDayOfMonth()){

                        calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                                calendarEvent.getCalendarId(),calendarEvent.getEndDay(),calendarEvent.getEndDayOfMonth(),
                                "00:00",calendarEvent.getEndTime(),calendarEvent.getDate(),
                                getCalendarColour(calendarEvent.getCalendarId())));

                    }else {
                        calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                                calendarEvent.getCalendarId(),days[nextDay(previousDay)],j,
                                "00:00","23:59",calendarEvent.getDate(),
                                getCalendarColour(calendarEvent.getCalendarId())));

                        previousDay=days[nextDay(previousDay)];

                    }
                }

            }else {
                previousDay="Mon";
                // A same-day event gives one row with its own start and end times; a longer one
                // gives a start row ending 23:59, full-day middle rows and an end row starting
                // 00:00. For the 3rd to the 5th: rows 3 (start–23:59), 4 (00:00–23:59), 5
                // (00:00–end).
                if(calendarEvent.getStartDayOfMonth()==calendarEvent.getEndDayOfMonth()){
                    calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                            calendarEvent.getCalendarId(),calendarEvent.getStartDay(),calendarEvent.getStartDayOfMonth(),
                            calendarEvent.getStartTime(),calendarEvent.getEndTime(),calendarEvent.getDate(),
                            getCalendarColour(calendarEvent.getCalendarId())));
                }else {
                    for(int j=calendarEvent.getStartDayOfMonth();j<=calendarEvent.getEndDayOfMonth();j++){
                        if(j==calendarEvent.getStartDayOfMonth()){

                            calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                                    calendarEvent.getCalendarId(),calendarEvent.getStartDay(),calendarEvent.getStartDayOfMonth(),
                                    calendarEvent.getStartTime(),"23:59",calendarEvent.getDate(),
                                    getCalendarColour(calendarEvent.getCalendarId())));

                            previousDay = calendarEvent.getStartDay();

                        } else if(j==calendarEvent.getEndDayOfMonth()){
                            calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                                    calendarEvent.getCalendarId(),calendarEvent.getEndDay(),calendarEvent.getEndDayOfMonth(),
                                    "00:00",calendarEvent.getEndTime(),calendarEvent.getDate(),
                                    getCalendarColour(calendarEvent.getCalendarId())));
                        }
                        else {
                            calendarEventItemsList.add(new CalendarEventItem(calendarEvent.getId(),calendarEvent.getSummary(),
                                    calendarEvent.getCalendarId(),days[nextDay(previousDay)],j,
                                    "00:00","23:59",calendarEvent.getDate(),
                                    getCalendarColour(calendarEvent.getCalendarId())));

                            previousDay=days[nextDay(previousDay)];

                        }
                    }
                }
            }

        }

        // A fresh adapter replaces the old one on every redraw; rows are not diffed.
        adapter = new CalendarRecyclerViewAdapter(this,calendarEventItemsList);
        calendarEventsRecyclerView.setAdapter(adapter);
    }

    /**
     * Linear search by calendar id, returning the first match's backgroundColor, or "" when the
     * event's calendar is not in the list. It throws NullPointerException if mCalendarList is
     * null, which is why drawing is gated on that list.
     */
    public String getCalendarColour(String calendarId){
        String colour="";

        for(int i=0;i<mCalendarList.size();i++){
            if(mCalendarList.get(i).id.equals(calendarId)){
                colour=mCalendarList.get(i).backgroundColor;
                return colour;
            }
        }
        return colour;
    }

    /**
     * Returns the index in days of the day after the given name, ignoring case: "Mon" gives 1
     * (Tue) and "sun" gives 0 (Mon), wrapping the week. Any unrecognised string also gives 0, and
     * null throws from toLowerCase.
     */
    public int nextDay(String previousDay){
        int nextDay= 0;

            switch (previousDay.toLowerCase()){
            case "mon":
                nextDay= 1;
                break;
            case "tue":
                nextDay= 2;
                break;
            case "wed":
                nextDay= 3;
                break;
            case "thu":
                nextDay= 4;
                break;
            case "fri":
                nextDay= 5;
                break;
            case "sat":
                nextDay= 6;
                break;
            case "sun":
                nextDay= 0;
                break;
        }
        return nextDay;
    }

    /**
     * Sets up the toolbar, analytics, views and receiver, then either starts a fetch or draws. The
     * receiver is registered before CalendarService is started, so the result broadcast already
     * has a listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_activity);
        Toolbar toolbar= (Toolbar)findViewById(R.id.tool_bar_calendar_activity);
        toolbar.setTitle("My Events");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Log.e("calendar event","activity open");

        mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(), getResources().getString(R.string.mixpanel_token));
        JSONObject mixpanelProperties = new JSONObject();

        mixpanelAPI.track("calendar-events-listing-activity-opened",new JSONObject());

        activityLayout = (CoordinatorLayout)findViewById(R.id.calendar_events_activity_layout);

        // Read synchronously from SharedPreferences; null here means the calendars were never
        // stored or failed to parse.
        mCalendarList=fetchCalendars(CalendarEventsActivity.this);

        localBroadcastManager=LocalBroadcastManager.getInstance(CalendarEventsActivity.this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALENDAR_EVENTS_FETCHED);
        intentFilter.addAction(CALENDAR_EVENTS_FETCH_ERROR);
        intentFilter.addAction(CALENDAR_LIST_FETCHED);
        intentFilter.addAction(CALENDAR_LIST_FETCHED_ERROR);
        localBroadcastManager.registerReceiver(calendarEventsBroadcastReceiver, intentFilter);

        calendarEventsRecyclerView = (RecyclerView)findViewById(R.id.recycler_view_calendar_list);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        calendarEventsRecyclerView.setLayoutManager(layoutManager);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        emptyView = (TextView)findViewById(R.id.empty_view);
        addCalendarEventButton = (FloatingActionButton)findViewById(R.id.add_calendar_event);

        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; a missing key defaults to true.
        isAddButtonEnabled=getIntent().getExtras().getBoolean("isAddButtonEnabled",true);
        Log.e("isAddButtonEnabled",Boolean.toString(isAddButtonEnabled));

        if(isAddButtonEnabled){
            peopleNamesList = getIntent().getStringArrayListExtra("peopleNamesList");
            peopleEmailIdsList = getIntent().getStringArrayListExtra("peopleEmailIdsList");
            peopleProfilePicUrlList = getIntent().getStringArrayListExtra("peopleProfilePicUrlList");
            actualSubjectFromResponse=getIntent().getStringExtra("actualSubjectFromResponse");
        }else{
            // For a disabled button the anchor is cleared and the size set to 0×0 in addition to
            // hide().
            CoordinatorLayout.LayoutParams params= (CoordinatorLayout.LayoutParams)addCalendarEventButton.getLayoutParams();
            params.setAnchorId(View.NO_ID);
            params.width= 0;
            params.height=0;
            addCalendarEventButton.setLayoutParams(params);
            addCalendarEventButton.hide();
        }

        // Read in both branches, since updateVisibility always compares it with the cached thread
        // id.
        threadId= getIntent().getStringExtra("threadId");

        addCalendarEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCalendarEvent();
            }
        });

        // No calendars yet: start CalendarService with option 0 and show only the spinner; drawing
        // then waits for CALENDAR_LIST_FETCHED or CALENDAR_LIST_FETCHED_ERROR.
        if(mCalendarList==null){
            Log.e("calendar list null","true");
            Intent calendarServiceIntent= new Intent(CalendarEventsActivity.this,CalendarService.class);
            calendarServiceIntent.putExtra("option",0);
            startService(calendarServiceIntent);

            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            addCalendarEventButton.setVisibility(View.GONE);
            calendarEventsRecyclerView.setVisibility(View.GONE);
        }else{
            // onResume also calls updateVisibility once the list is there, so on first start this
            // runs twice.
            updateVisibility();
        }

    }

    /**
     * Pairs with onCreate: flushes queued Mixpanel events and unregisters the receiver, so no
     * broadcast reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mixpanelAPI.flush();
        localBroadcastManager.unregisterReceiver(calendarEventsBroadcastReceiver);
    }

    /**
     * Only the toolbar up arrow is handled, as a back press; other items return false without
     * calling super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;

        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            status = true;
        }

        return status;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on return, for example after CreateCalEventActivity, so events cached while away
        // are shown. Without the calendar list, the CALENDAR_LIST_FETCHED receiver redraws.
        if(mCalendarList!=null)
            updateVisibility();

    }

    /**
     * Chooses one of four layouts from SharedPreferences: the spinner when the cached events
     * belong to another thread, the empty text when the cache string is empty, the empty text
     * (plus the add button if enabled) when there are no events at all, and otherwise the event
     * list. Callers must make sure mCalendarList is non-null first, because rows look up colours
     * from it.
     */
    public void updateVisibility(){

        String responseString;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(CalendarEventsActivity.this);

        Log.e(threadId,prefs.getString("calendarEventsThreadId", ""));

        // A null threadId never matches, so such an activity keeps showing the spinner.
        if(prefs.getString("calendarEventsThreadId", "").equals(threadId)){
            Log.e("threadId match","true");

            responseString= prefs.getString("calendarEvents", "");

            if(responseString.equals("")){
                displaySnackBar("There was some error. Please try later.");

                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                addCalendarEventButton.setVisibility(View.GONE);
                calendarEventsRecyclerView.setVisibility(View.GONE);

            }else{
                Log.e("events match","true");
                mCalendarEventList=new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    JSONArray eventItemsArray = jsonObject.getJSONArray("data");

                    // The empty layout needs both the "data" array and the recent-events cache to
                    // be empty; a non-empty recent cache falls through even when it belongs to
                    // another thread, and then the list is drawn with no rows.
                    if((eventItemsArray.length()==0)
                            &&(prefs.getString("recentCalendarEvents","").equals(""))){

                        Log.e("response null","true");

                        emptyView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        addCalendarEventButton.setVisibility(View.GONE);
                        calendarEventsRecyclerView.setVisibility(View.GONE);
                       if(isAddButtonEnabled) {
                           addCalendarEventButton.setVisibility(View.VISIBLE);
                       }

                    }else {

                        if(eventItemsArray.length()!=0){
                            for(int i=0;i<eventItemsArray.length();i++){

                                CalendarEvent calendarEvent = getCalendarEvent(eventItemsArray.getJSONObject(i));
                                mCalendarEventList.add(calendarEvent);
                            }
                        }

                        Log.e("Thread Match starting","true");
                        Gson gson= new Gson();
                        // Recent events are stored as Gson JSON in a CalendarEventWrapper and are
                        // added only when its threadId matches; their position in the list does
                        // not matter because updateRecyclerViewAdapter sorts before drawing.
                        if(!prefs.getString("recentCalendarEvents","").equals("")){
                            try{
                                // Any RuntimeException here, such as malformed JSON or a wrapper
                                // whose threadId or recentEvents is null, is swallowed, so the
                                // events from "data" are still drawn.
                                CalendarEventWrapper calendarEventWrapper= gson.fromJson(prefs.getString("recentCalendarEvents","")
                                        , CalendarEventWrapper.class);
                                Log.e("Thread Match starting","true");

                                if(calendarEventWrapper.threadId.equals(threadId)){
                                    Log.e("Thread Matched","true");
                                    for(CalendarEvent event: calendarEventWrapper.recentEvents){
                                        Log.e("Event Matched",event.getSummary());
                                        mCalendarEventList.add(event);
                                    }
                                }

                            }catch (RuntimeException e){}

                        }


                    // Reached only when every event parsed; one bad event skips drawing and lands
                    // in the JSONException handler below.
                    updateRecyclerViewAdapter(mCalendarEventList);

                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    addCalendarEventButton.setVisibility(View.VISIBLE);
                    calendarEventsRecyclerView.setVisibility(View.VISIBLE);

                }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // A parse failure of the cached JSON or of any event shows this snack bar and
                    // the empty text, with the add button left visible.
                    Snackbar snackbar = Snackbar.make(activityLayout,
                            "There was some error fetching events. Please try later.", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });

                    snackbar.show();

                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    addCalendarEventButton.setVisibility(View.VISIBLE);
                    calendarEventsRecyclerView.setVisibility(View.GONE);
                }
            }

        }else{
            // The cache holds another thread's events; nothing is fetched from here, so the
            // spinner stays until a broadcast or onResume calls this method again.
            Log.e("threadId match","false");
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            addCalendarEventButton.setVisibility(View.GONE);
            calendarEventsRecyclerView.setVisibility(View.GONE);
        }
    }
}
