/*
 * Shows the calendar events for the host BubbleActivity's current thread as a list grouped under
 * month headers, with a button that starts creating a new event. Data comes from default
 * SharedPreferences: "userCalendars" feeds mCalendarList through fetchCalendars, and
 * updateVisibility reads "calendarEvents", "calendarEventsThreadId" and "recentCalendarEvents" to
 * pick the loading, empty, error or list state. When no calendar list is stored, onViewCreated
 * starts CalendarService and waits; the local broadcast receiver then reloads the list or redraws
 * on each fetch result. updateRecyclerViewAdapter turns each event into one row per day it covers
 * and hands the flat list to a new CalendarRecyclerViewAdapter. Adding an event needs the
 * "hasCalendarScope" flag: without it a dialog offers UpdateScopeActivity, and with it a reveal
 * animation runs and CreateCalEventActivity is launched.
 */
package com.zalrovik.aboutnumber.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.BubbleActivity;
import com.zalrovik.aboutnumber.CalendarEvent;
import com.zalrovik.aboutnumber.CalendarEventItem;
import com.zalrovik.aboutnumber.CalendarEventWrapper;
import com.zalrovik.aboutnumber.CalendarModel;
import com.zalrovik.aboutnumber.CalendarRecyclerViewAdapter;
import com.zalrovik.aboutnumber.CalendarService;
import com.zalrovik.aboutnumber.CreateCalEventActivity;
import com.zalrovik.aboutnumber.ObjectSorter;
import com.zalrovik.aboutnumber.R;
import com.zalrovik.aboutnumber.UpdateScopeActivity;
import com.zalrovik.aboutnumber.custom_views.RevealLayout;
import com.zalrovik.aboutnumber.models.Attendee;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a BubbleActivity, because its threadId and people lists are read through casts.
 * Its layout must also hold reveal_layout and reveal_view, which are looked up on the activity
 * rather than on this fragment's view.
 */
public class CalendarPluginFragment extends Fragment {

    /**
     * Indexed by a 0-based month: headers use months[getStartMonth()], and numberOfDaysInAMonth
     * receives getStartMonth() + 1.
     */
    private String[] months = {"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
    /**
     * Starts at Mon; nextDay returns an index into this array, so days[nextDay(d)] is the weekday
     * after d.
     */
    private String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Replaced by a new list on each successful parse in updateVisibility. Server events go in
     * first, then matching recent events, and updateRecyclerViewAdapter then sorts the list in
     * place.
     */
    ArrayList<CalendarEvent> mCalendarEventList;
    /**
     * Null until "userCalendars" holds parsable JSON. onResume and the events-fetched broadcast
     * skip redrawing while it is null, because each row's colour is looked up here.
     */
    ArrayList<CalendarModel> mCalendarList;
    private RecyclerView calendarEventsRecyclerView;
    private CalendarRecyclerViewAdapter adapter;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Set in onViewCreated and flushed in onDestroy; click handlers and the delayed runnables
     * track events through it.
     */
    MixpanelAPI mixpanelAPI = null;
    private TextView emptyView;
    private ProgressBar progressBar;
    private RelativeLayout activityLayout;
    /**
     * Made unclickable while the reveal animation runs and made clickable again by the 960 ms
     * runnable in addCalendarEvent.
     */
    FloatingActionButton addCalendarEventButton;
    RevealLayout mRevealLayout;
    View mRevealView;
    /**
     * Action names of the local broadcasts this fragment listens for; onViewCreated adds all four
     * to the receiver's filter.
     */
    public static final String CALENDAR_EVENTS_FETCHED = "calendar-events-fetched";
    public static final String CALENDAR_EVENTS_FETCH_ERROR = "error-calendar-events-fetch";
    public static final String CALENDAR_LIST_FETCHED = "calendar-list-fetched";
    public static final String CALENDAR_LIST_FETCHED_ERROR = "calendar-list-fetch-error";
    /**
     * Anchor for displaySnackBar and the view registered with MaterialViewPagerHelper.
     */
    private ObservableScrollView scrollView;
    /**
     * Every action re-reads SharedPreferences through updateVisibility instead of using intent
     * extras. The receiver is registered only between onViewCreated and onDestroyView, so
     * getActivity() is attached while it runs.
     */
    private BroadcastReceiver calendarEventsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CALENDAR_EVENTS_FETCHED)) {
                JSONObject properties = new JSONObject();
                Log.e("Broadcast", "calendar-events-fetched");
                // Rows read their colours from the calendar list: without it, CALENDAR_LIST_FETCHED
                // redraws.
                if (mCalendarList != null)
                    updateVisibility();
            }
            // A failed event fetch still goes through updateVisibility. That call shows the error
            // view only if no events are stored and CalendarService.fetchCalendarRequestStatus is
            // "response-received".
            if(intent.getAction().equals(CALENDAR_EVENTS_FETCH_ERROR)){
                JSONObject properties = new JSONObject();
                Log.e("Broadcast","error-calendar-events-fetch");
                updateVisibility();
                displaySnackBar("There was some error fetching calendar list. Please try later.");
            }
            // The list is re-read from preferences before redrawing, so the rows built in
            // updateVisibility take their colours from the new list.
            if(intent.getAction().equals(CALENDAR_LIST_FETCHED)){
                JSONObject properties = new JSONObject();
                Log.e("Broadcast","calendar-list-fetched");
                mCalendarList = fetchCalendars(getActivity().getApplicationContext());
                updateVisibility();
            }
            // Only a message is shown: the view keeps its current state, which after
            // onViewCreated's null-list branch is the progress bar.
            if(intent.getAction().equals(CALENDAR_LIST_FETCHED_ERROR)){
                Log.e("Broadcast","calendar-list-fetch-error");
                displaySnackBar("There was some error fetching calendar list. Please try later.");
            }
        }
    };

    /**
     * Parses the "userCalendars" preference into CalendarModel objects. It returns null when the
     * preference is empty, or when its JSON fails to parse or lacks data, id, summary or
     * backgroundColor. An empty "data" array gives an empty list, not null. Entries that have a
     * "primary" key, whatever its value, are flagged defaultCalendar and inserted at index 0: for
     * [A, primary B, C] the result is [B, A, C], and with two primary entries the later one ends
     * up first.
     */
    public static ArrayList<CalendarModel> fetchCalendars(Context context){
        String responseString = PreferenceManager.getDefaultSharedPreferences(context).getString("userCalendars","");
        if (responseString.equals("")){
            Log.e("calendar list null", "response string null");
            return null;
        } else {
            ArrayList<CalendarModel> calendarsList = new ArrayList<>();
            try {
                JSONObject responseJSON = new JSONObject(responseString);
                JSONArray calendarArray = responseJSON.getJSONArray("data");
                for(int i = 0; i < calendarArray.length(); i++){
                    CalendarModel mCalendar = new CalendarModel();
                    mCalendar.id = calendarArray.getJSONObject(i).getString("id");
                    mCalendar.summary = calendarArray.getJSONObject(i).getString("summary");
                    mCalendar.backgroundColor = calendarArray.getJSONObject(i).getString("backgroundColor");
                    Log.e("background colour", mCalendar.backgroundColor);
                    if(calendarArray.getJSONObject(i).has("primary")){
                        mCalendar.defaultCalendar = true;
                        calendarsList.add(0, mCalendar);
                    } else {
                        calendarsList.add(mCalendar);
                    }
                }
                return calendarsList;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("calendar list null", "response string json parse exception");
                return null;
            }
        }
    }

    /**
     * Builds a CalendarEvent from one element of the events "data" array. A missing id, summary,
     * calendarId, or start or end dateTime or timeZone throws JSONException; updateVisibility
     * catches it and shows the error view for the whole list. Attendees are optional, but each
     * listed attendee needs both email and responseStatus.
     */
    private CalendarEvent getCalendarEvent(JSONObject obj) throws JSONException {
        CalendarEvent mCalendarEvent = new CalendarEvent();
        mCalendarEvent.setId(obj.getString("id"));
        mCalendarEvent.setSummary(obj.getString("summary"));
        mCalendarEvent.setCalendarId(obj.getString("calendarId"));
        if(obj.has("attendees")) {
            ArrayList<Attendee> attendeesList = new ArrayList<>();
            JSONArray attendeesArray = obj.getJSONArray("attendees");
            for (int i = 0; i < attendeesArray.length(); i++) {
                Attendee attendee = new Attendee();
                attendee.email = attendeesArray.getJSONObject(i).getString("email");
                attendee.responseStatus = attendeesArray.getJSONObject(i).getString("responseStatus");
                attendeesList.add(attendee);
            }
            mCalendarEvent.setAttendees(attendeesList);
        }
        mCalendarEvent.setStart(obj.getJSONObject("start").getString("dateTime"), obj.getJSONObject("start").getString("timeZone"));
        mCalendarEvent.setEnd(obj.getJSONObject("end").getString("dateTime"), obj.getJSONObject("end").getString("timeZone"));
        // Called last, once both setStart and setEnd have stored their values.
        mCalendarEvent.breakDates();
        return mCalendarEvent;
    }

    public static CalendarPluginFragment newInstance() {
        return new CalendarPluginFragment();
    }

    // Returns the Number of Days in a Particular Month taking into consideration Leap Years
    private int numberOfDaysInAMonth(int month, int year) {
        if (month == 2) {
            if(year % 4 == 0) {
                return 29;
            } else {
                return 28;
            }
        }
        if(month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        } else {
            return 31;
        }
    }

    //Update the Adapter for Calendar RecyclerView
    private void updateRecyclerViewAdapter(ArrayList<CalendarEvent> mCalendarEventList){
        Log.e("update recycler view", "true");

        // Event List for all Months from All Calendars of a User
        ArrayList<Object> calendarEvents = new ArrayList<>();

        // Sort Calendar Events
        Collections.sort(mCalendarEventList, new ObjectSorter());

        // Demarcating events according to Months
        int tracker = -1;
        for(CalendarEvent mCalendarEvent: mCalendarEventList){
            // Weekday label of the previous row, used by days[nextDay(day)] for days between an
            // event's first and last. The "mon" value is replaced by getStartDay() on the first
            // day, before any middle day reads it.
            String day = "mon";
            if(tracker != mCalendarEvent.getStartMonth()){
                tracker = mCalendarEvent.getStartMonth();
                calendarEvents.add(months[tracker]);
            }

            // Same month and same day of month: one row with the event's own start and end times.
            if(mCalendarEvent.getStartMonth() == mCalendarEvent.getEndMonth()){
                if(mCalendarEvent.getStartDayOfMonth() == mCalendarEvent.getEndDayOfMonth()){
                    calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(),mCalendarEvent.getStartDay(), mCalendarEvent.getStartDayOfMonth(), mCalendarEvent.getStartTime(), mCalendarEvent.getEndTime(), mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                } else {
                    // Same month over several days: the first day runs from the start time to
                    // 23:59, middle days from 00:00 to 23:59, and the last day from 00:00 to the
                    // end time. For an event from Fri the 5th to Sun the 7th: the 5th is Fri, the
                    // 6th is days[nextDay("Fri")] = days[5] = Sat, and the 7th uses getEndDay().
                    for(int k = mCalendarEvent.getStartDayOfMonth(); k <= mCalendarEvent.getEndDayOfMonth(); k++){
                        if(k == mCalendarEvent.getStartDayOfMonth()){
                            calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(), mCalendarEvent.getStartDay(), mCalendarEvent.getStartDayOfMonth(), mCalendarEvent.getStartTime(), "23:59", mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                            day = mCalendarEvent.getStartDay();
                        } else if(k == mCalendarEvent.getEndDayOfMonth()){
                            calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(), mCalendarEvent.getEndDay(), mCalendarEvent.getEndDayOfMonth(), "00:00", mCalendarEvent.getEndTime(), mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                        } else {
                            calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(), days[nextDay(day)], k, "00:00", "23:59", mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                            day = days[nextDay(day)];
                        }
                    }
                }
            } else {
                // Event crossing into another month: rows run from the start day to the last day
                // of the start month, then a header for the end month, then days 1 to the end day.
                // An event from month 0 day 30 to month 1 day 2 gives Jan 30, Jan 31, "FEBRUARY",
                // Feb 1, Feb 2.
                for(int j = mCalendarEvent.getStartDayOfMonth(); j <= numberOfDaysInAMonth(mCalendarEvent.getStartMonth() + 1, mCalendarEvent.getStartYear()); j++){
                    if(j == mCalendarEvent.getStartDayOfMonth()){
                        calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(), mCalendarEvent.getStartDay(), mCalendarEvent.getStartDayOfMonth(), mCalendarEvent.getStartTime(), "23:59", mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                        day = mCalendarEvent.getStartDay();
                    } else {
                        calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(), days[nextDay(day)], j, "00:00", "23:59", mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                        day = days[nextDay(day)];
                    }
                }

                // tracker moves to the end month, so a following event that starts in that month
                // does not add a second header.
                tracker = mCalendarEvent.getEndMonth();
                calendarEvents.add(months[tracker]);

                for(int k = 1; k <= mCalendarEvent.getEndDayOfMonth(); k++){
                    if(k == mCalendarEvent.getEndDayOfMonth()){
                        calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(), mCalendarEvent.getEndDay(), mCalendarEvent.getEndDayOfMonth(), "00:00", mCalendarEvent.getEndTime(), mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                    } else {
                        calendarEvents.add(new CalendarEventItem(mCalendarEvent.getId(), mCalendarEvent.getSummary(), mCalendarEvent.getCalendarId(), days[nextDay(day)], k, "00:00", "23:59", mCalendarEvent.getDate(), getCalendarColour(mCalendarEvent.getCalendarId())));
                        day = days[nextDay(day)];
                    }
                }
            }
        }

        // A new adapter replaces the old one on every call, so the whole list is rebuilt rather
        // than updated.
        adapter = new CalendarRecyclerViewAdapter(getActivity(), calendarEvents);
        calendarEventsRecyclerView.setAdapter(adapter);
    }


    /**
     * Shows a long Snackbar on scrollView, so it can be called only after onViewCreated has found
     * that view. The OK action has an empty listener and serves only to dismiss the bar.
     */
    public void displaySnackBar(String messageToDisplay){
        final Snackbar alert = Snackbar.make(scrollView, messageToDisplay, Snackbar.LENGTH_LONG);
        alert.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alert.show();
    }

    /**
     * Searches mCalendarList linearly by id and returns the first match's backgroundColor, or ""
     * when no calendar has that id. mCalendarList must not be null here.
     */
    public String getCalendarColour(String calendarId){
        for(int i = 0; i < mCalendarList.size(); i++){
            if(mCalendarList.get(i).id.equals(calendarId)){
                return mCalendarList.get(i).backgroundColor;
            }
        }
        return "";
    }

    /**
     * Returns the index in days of the weekday after the given abbreviation, ignoring case: "mon"
     * gives 1 (Tue) and "sun" gives 0 (Mon). Any other string also gives 0.
     */
    public int nextDay(String day){
        int nextDayIndex = 0;
        switch (day.toLowerCase()){
            case "mon": nextDayIndex = 1;
                        break;
            case "tue": nextDayIndex = 2;
                        break;
            case "wed": nextDayIndex = 3;
                        break;
            case "thu": nextDayIndex = 4;
                        break;
            case "fri": nextDayIndex = 5;
                        break;
            case "sat": nextDayIndex = 6;
                        break;
            case "sun": nextDayIndex = 0;
                        break;
        }
        return nextDayIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_calendar_plugin, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mixpanelAPI.flush();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        localBroadcastManager.unregisterReceiver(calendarEventsBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCalendarList != null)
            updateVisibility();
    }

    /**
     * mCalendarList is loaded before any rows are built. The receiver is registered here and
     * unregistered in onDestroyView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mixpanelAPI = MixpanelAPI.getInstance(getActivity(), getResources().getString(R.string.mixpanel_token));
        // Loaded before the receiver is registered and before updateVisibility runs, because both
        // paths build rows that look up colours here.
        mCalendarList = fetchCalendars(getActivity().getApplicationContext());
        JSONObject properties = new JSONObject();
        mixpanelAPI.track("calendar-events-listing-activity-opened", properties);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALENDAR_EVENTS_FETCHED);
        intentFilter.addAction(CALENDAR_EVENTS_FETCH_ERROR);
        intentFilter.addAction(CALENDAR_LIST_FETCHED);
        intentFilter.addAction(CALENDAR_LIST_FETCHED_ERROR);
        localBroadcastManager.registerReceiver(calendarEventsBroadcastReceiver, intentFilter);
        calendarEventsRecyclerView = (RecyclerView) view.findViewById(R.id.calendar_events_recycler_view);
        activityLayout = (RelativeLayout) view.findViewById(R.id.root);
        scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // Looked up on the host activity, not on this fragment's view.
        mRevealLayout = (RevealLayout) getActivity().findViewById(R.id.reveal_layout);
        mRevealView = getActivity().findViewById(R.id.reveal_view);
        addCalendarEventButton = (FloatingActionButton) view.findViewById(R.id.addCalendarEventFAB);
        // Expand FAB Events
        addCalendarEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject properties = new JSONObject();
                mixpanelAPI.track("calendar-button-clicked", properties);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // A missing preference counts as no scope, so the connect dialog is shown.
                Boolean hasCalendarScope = prefs.getBoolean("hasCalendarScope", false);
                if(!hasCalendarScope){
                    mixpanelAPI.track("calendar-scope-not-found", new JSONObject());
                    AlertDialog.Builder logoutAlertDialogBuilder = new AlertDialog.Builder(getActivity());

                    // set title
                    logoutAlertDialogBuilder.setTitle("Connect your calendar");
                    // set dialog message
                    logoutAlertDialogBuilder
                            .setMessage("Connect your calendar")
                            .setCancelable(false)
                            .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    mixpanelAPI.track("calendar-connect-clicked", new JSONObject());
                                    // The Connect button only opens UpdateScopeActivity; the scope
                                    // flag is not changed here.
                                    Intent gmailScopeIntent = new Intent(getActivity(), UpdateScopeActivity.class);
                                    startActivity(gmailScopeIntent);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mixpanelAPI.track("calendar-connect-cancel-clicked", new JSONObject());
                                    dialog.cancel();
                                }
                            });
                    AlertDialog logoutAlertDialog = logoutAlertDialogBuilder.create();
                    logoutAlertDialog.show();
                } else {
                    addCalendarEvent();
                }
            }
        });

        calendarEventsRecyclerView.setLayoutManager(layoutManager);
        calendarEventsRecyclerView.setHasFixedSize(true);
        calendarEventsRecyclerView.setNestedScrollingEnabled(false);

        // Hooks scrollView into the MaterialViewPager header, with no extra scroll listener.
        MaterialViewPagerHelper.registerScrollView(getActivity(), scrollView, null);

        // With no stored calendar list, CalendarService is started with option 0 and the host's
        // threadId. The progress bar then shows until the CALENDAR_LIST_FETCHED broadcast reloads
        // the list and calls updateVisibility.
        if (mCalendarList == null) {
            Log.e("calendar list null", "true");
            Intent fetchCalendersIntent = new Intent(getActivity(), CalendarService.class);
            fetchCalendersIntent.putExtra("option", 0);
            fetchCalendersIntent.putExtra("threadId", ((BubbleActivity)getActivity()).threadId);
            getActivity().startService(fetchCalendersIntent);
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            addCalendarEventButton.setVisibility(View.GONE);
            calendarEventsRecyclerView.setVisibility(View.GONE);
        } else {
            updateVisibility();
        }
    }

    /**
     * Re-checks "hasCalendarScope" and, without it, shows the same connect dialog as the FAB
     * click. With it, the FAB is disabled and a circular reveal starts at the FAB's centre.
     * CreateCalEventActivity is launched after 600 ms, and after 960 ms the reveal is hidden and
     * the FAB re-enabled. Both runnables are posted on the FAB, so they run on the main thread.
     */
    final void addCalendarEvent(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        mixpanelAPI.track("calendar-add-event-button-clicked", new JSONObject());
        Boolean hasCalendarScope = prefs.getBoolean("hasCalendarScope", false);
        if(!hasCalendarScope){
            mixpanelAPI.track("calendar-scope-not-found", new JSONObject());
            AlertDialog.Builder logoutAlertDialogBuilder = new AlertDialog.Builder(getActivity());

            // set title
            logoutAlertDialogBuilder.setTitle("Connect your calendar");
            // set dialog message
            logoutAlertDialogBuilder
                    .setMessage("Connect your calendar")
                    .setCancelable(false)
                    .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            mixpanelAPI.track("calendar-connect-clicked", new JSONObject());
                            Intent gmailScopeIntent = new Intent(getActivity(), UpdateScopeActivity.class);
                            startActivity(gmailScopeIntent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            mixpanelAPI.track("calendar-connect-cancel-clicked", new JSONObject());
                            dialog.cancel();
                        }
                    });
            AlertDialog logoutAlertDialog = logoutAlertDialogBuilder.create();
            logoutAlertDialog.show();
        } else {
            addCalendarEventButton.setClickable(false);

            // getLocationOnScreen gives the top-left corner, and adding half the width and height
            // gives the centre. A 168 by 168 FAB at (900, 1600) reveals from (984, 1684).
            final int[] fabLocation = new int[2];
            addCalendarEventButton.getLocationOnScreen(fabLocation);
            // Calculate Center of FAB BUTTON For Material Effect
            fabLocation[0] += addCalendarEventButton.getWidth() / 2;
            fabLocation[1] += addCalendarEventButton.getHeight() / 2;

            mRevealView.setVisibility(View.VISIBLE);
            mRevealLayout.setVisibility(View.VISIBLE);
            mRevealLayout.show(fabLocation[0], fabLocation[1]);

            // The activity is launched at 600 ms, while the reveal is still covering the screen.
            // If getActivity() is no longer attached to the host at that time, nothing is launched.
            addCalendarEventButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    JSONObject properties = new JSONObject();
                    mixpanelAPI.track("calendar-create-event-activity-opened", new JSONObject());
                    Intent createCalendarEventsIntent = new Intent(getActivity(), CreateCalEventActivity.class);
                    // The new activity receives the host BubbleActivity's people lists, subject
                    // and threadId, plus mCalendarList as a Parcelable list.
                    createCalendarEventsIntent.putStringArrayListExtra("peopleNamesList", ((BubbleActivity)getActivity()).peopleNamesList);
                    createCalendarEventsIntent.putStringArrayListExtra("peopleEmailIdsList", ((BubbleActivity)getActivity()).peopleEmailIdsList);
                    createCalendarEventsIntent.putStringArrayListExtra("peopleProfilePicUrlList", ((BubbleActivity) getActivity()).peopleProfilePicUrlList);
                    createCalendarEventsIntent.putExtra("actualSubjectFromResponse", ((BubbleActivity) getActivity()).actualSubjectFromResponse);
                    createCalendarEventsIntent.putExtra("threadId", ((BubbleActivity)getActivity()).threadId);
                    createCalendarEventsIntent.putExtra("activity", 1);
                    createCalendarEventsIntent.putParcelableArrayListExtra("calendarList", mCalendarList);
                    // CLEAR_TASK together with NEW_TASK clears the current task before the
                    // activity starts, so Back from it does not return to this screen.
                    createCalendarEventsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    createCalendarEventsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(createCalendarEventsIntent);
                    // No enter animation is used; the outgoing screen fades out with
                    // R.anim.fade_out.
                    getActivity().overridePendingTransition(0, R.anim.fade_out);
                }
            }, 600);

            // Runs 360 ms after the launch runnable, making the FAB clickable again and hiding
            // both reveal views.
            addCalendarEventButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addCalendarEventButton.setClickable(true);
                    mRevealLayout.setVisibility(View.INVISIBLE);
                    mRevealView.setVisibility(View.INVISIBLE);
                }
            }, 960);
        }
    }

    /**
     * Chooses one of four states from default SharedPreferences: progress bar, error, empty view
     * or event list. Stored events count only if "calendarEventsThreadId" equals the host's
     * threadId; otherwise they belong to another thread and the progress bar shows. It must run
     * while attached to a BubbleActivity, since getActivity() is cast.
     */
    public void updateVisibility(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Log.e(((BubbleActivity)getActivity()).threadId, prefs.getString("calendarEventsThreadId", ""));
        if(prefs.getString("calendarEventsThreadId", "").equals(((BubbleActivity) getActivity()).threadId)){
            Log.e("threadId match", "true");
            String responseString = prefs.getString("calendarEvents", "");

            /**
             *  If Calendar Events are not fetched yet
             */
            if(responseString.equals("")){
                /**
                * If http request has finished, server has sent response, but there was some error
                */
                if(CalendarService.fetchCalendarRequestStatus.equals("response-received")) {
                    // The FAB stays hidden in both the error and loading states; only a parsed
                    // result, empty or not, makes it visible.
                    displaySnackBar("There was some error. Please try later.");
                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    addCalendarEventButton.setVisibility(View.GONE);
                    calendarEventsRecyclerView.setVisibility(View.GONE);
                }

                /**
                * Otherwise show progress bar
                */
                else {
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    addCalendarEventButton.setVisibility(View.GONE);
                    calendarEventsRecyclerView.setVisibility(View.GONE);
                }
            }

            /**
             * If Calendar Events Are fetched, Process the result and update UI
             */
            else {
                /**
                 * Calendar Events are fetched, Update Visibility According to whether events are scheduled or not
                 */
                Log.e("events match", "true");
                // This will hold all the valid calendar events from all calendars
                mCalendarEventList = new ArrayList<>();
                try {
                    // The stored JSON must hold a "data" array. A missing key or a bad element
                    // throws JSONException and jumps to the catch, discarding any events already
                    // added.
                    JSONObject response = new JSONObject(responseString);
                    JSONArray eventArray = response.getJSONArray("data");

                    if (eventArray.length() != 0){
                        for(int i = 0; i < eventArray.length(); i++){
                            CalendarEvent mCalendarEvent = getCalendarEvent(eventArray.getJSONObject(i));
                            mCalendarEventList.add(mCalendarEvent);
                        }
                    }

                    /**
                     * IF: There is no upcoming event in calendar, and there is no recent event scheduled, show empty view
                     * ELSE: Show List of All The Events from All Calandars
                     */
                    if(eventArray.length() == 0 && prefs.getString("recentCalendarEvents", "").equals("")){
                        // No events and no recent events: the empty view shows with the FAB
                        // visible, so the user can still create an event.
                        Log.e("response null", "true");
                        emptyView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        addCalendarEventButton.setVisibility(View.VISIBLE);
                        calendarEventsRecyclerView.setVisibility(View.GONE);
                    } else {
                        // This will hold all the valid calendar events from all calendars + Recent Calendar Events created from the bubble
                        Log.e("Thread Match starting", "true");
                        // Also reached when "data" is empty but recent events are stored; if those
                        // belong to another thread, the list is shown with no rows.
                        Gson fromJSON = new Gson();
                        if(!prefs.getString("recentCalendarEvents", "").equals("")){
                            try {
                                // Gson maps the stored string back to a wrapper. Malformed JSON,
                                // or a null threadId or recentEvents, ends in a RuntimeException
                                // that is swallowed, so only the server events are shown.
                                CalendarEventWrapper recentEventsWrapper = fromJSON.fromJson(prefs.getString("recentCalendarEvents", ""), CalendarEventWrapper.class);
                                Log.e("Thread Match starting", "true");
                                // Recent events are added only when they were saved for the same
                                // thread as the host.
                                if (recentEventsWrapper.threadId.equals(((BubbleActivity) getActivity()).threadId)) {
                                    Log.e("Thread Matched", "true");
                                    for (CalendarEvent recentCalendarEvent : recentEventsWrapper.recentEvents) {
                                        Log.e("Event Matched", recentCalendarEvent.getSummary());
                                        mCalendarEventList.add(recentCalendarEvent);
                                    }
                                }
                            } catch (RuntimeException exc){

                            }
                        }
                        // Sorting inside updateRecyclerViewAdapter orders recent and fetched
                        // events together.
                        updateRecyclerViewAdapter(mCalendarEventList);
                        emptyView.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        addCalendarEventButton.setVisibility(View.VISIBLE);
                        calendarEventsRecyclerView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // If any error occurs, show error message and empty view
                    final Snackbar alert = Snackbar.make(activityLayout, "There was some error fetching events. Please try later.", Snackbar.LENGTH_LONG);
                    alert.setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    alert.show();
                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    addCalendarEventButton.setVisibility(View.VISIBLE);
                    calendarEventsRecyclerView.setVisibility(View.GONE);
                }
            }
        } else {
            // Events stored for another thread are ignored and the spinner shows; a later
            // broadcast or onResume runs this check again.
            Log.e("threadId match", "false");
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            addCalendarEventButton.setVisibility(View.GONE);
            calendarEventsRecyclerView.setVisibility(View.GONE);
        }
    }
}
