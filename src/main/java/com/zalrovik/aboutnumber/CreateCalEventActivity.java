/*
 * Lets the user turn a thread into a calendar event and save it through the backend. onCreate
 * fills the form from intent extras: the title comes from the thread subject, the invite chips
 * from three parallel people lists, and the start time is the current time rounded up to the next
 * half hour, with the end one hour later. The calendar list comes from the intent, from
 * CalendarEventsActivity.fetchCalendars, or from CalendarService through a local broadcast that
 * the receiver handles. The pickers edit startDate and endDate and refresh the derived strings.
 * The save button builds a JSON body, POSTs it with Volley, and on success caches the event in
 * shared preferences keyed by thread id before finishing.
 */
package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.util.Rfc822Tokenizer;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ex.chips.BaseRecipientAdapter;
import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.RecipientEntry;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.models.Attendee;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the pickers, the save path and the network callbacks.
 * startDate and endDate are the values the pickers edit. startTime/endTime (JSDformat) and
 * cstartTime/cendTime (ISOFormat) are strings derived from them, so every change to the dates must
 * be followed by reformatting, as updateTime does.
 */
@SuppressWarnings("deprecation")
public class CreateCalEventActivity extends Activity{

    /**
     * Volley tag for the save request. sendCalendarEventToServer cancels every request with this
     * tag before queuing a new one, so repeated taps leave only the latest save pending.
     */
    public static final String CALENDAR_EVENT = "calendar-event";
    /**
     * Used for the dateTime strings sent to the server. A single S prints milliseconds with as few
     * digits as needed, so 7 ms gives ".7" and 120 ms gives ".120". Z prints a numeric offset such
     * as "+0100".
     */
    public static String JSDformat = "yyyy-MM-dd'T'HH:mm:ss.SZ";
    /**
     * Used for cstartTime and cendTime, which go into the locally cached CalendarEvent and not
     * into the request body.
     */
    public static SimpleDateFormat ISOFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    /**
     * Parallel lists from the intent: index i in each list describes the same person.
     * addInvitedPeople reads all three at the same index, so the names and picture lists must be
     * at least as long as the emails list.
     */
    ArrayList<String> peopleNamesList,
            peopleEmailIdsList,
            peopleProfilePicUrlList;

    /**
     * Null until a calendar source provides it. Both the save path and the success callback index
     * it with selectedCalendar.
     */
    ArrayList<CalendarModel> mCalendarList;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Lower bound passed to the start time picker. It is set from the unrounded current time in
     * onCreate and reset whenever a start date is picked: the current clock time for today,
     * midnight for any other day.
     */
    int minHour, minMinute, minSec;

    /**
     * Root view. It is the anchor for every Snackbar here, and it is kept invisible until the
     * first layout pass reveals it.
     */
    static LinearLayout activityLayout;

    LinearLayout
            calendarOptionsLayout,
            startDateTimeLayout,
            endDateTimeLayout;

    /**
     * Covers the form until addInvitedPeople sets it to GONE.
     */
    CardView mask;

    RecipientEditTextView invitePeople;

    TextView
            selectedCalendarOption,
            eventStartDate,
            eventEndDate,
            eventEndTime,
            eventStartTime,
            location,
            saveButton;

    ImageButton cancelButton;

    EditText
            title,
            description;

    /**
     * The title's original key listener, kept so the first click can make the title editable again
     * after onCreate removes it.
     */
    KeyListener titleKeyListener;

    /**
     * Index into mCalendarList; 0 selects the first calendar until the user picks another one from
     * the dialog.
     */
    int selectedCalendar = 0;

    DateFormat JSDateFormat;

    { JSDateFormat = new SimpleDateFormat(JSDformat); }
    /**
     * currentTime is captured once in onCreate and serves as the minimum date for the start picker
     * and as the source of "today" when computing the minimum time.
     */
    Date currentTime, startDate, endDate;

    Boolean hidden = true;
    /**
     * day, month and year record the last start date picked; hour and min the last time picked on
     * either picker. The event itself is always formatted from startDate and endDate.
     */
    int day, month, year, hour, min;

    /**
     * timeZone is the default zone id, refreshed by each picker callback and sent for both start
     * and end. email is the user's own address, which is left out of the invite chips.
     */
    String startTime, endTime,
            cstartTime, cendTime,
            timeZone, email = "";

    /**
     * The subject pre-fills the title. threadId is sent with the event and also keys the local
     * cache of recent events.
     */
    String actualSubjectFromResponse, threadId;

    MixpanelAPI mixpanelAPI;

    /**
     * Handles the two actions registered in onCreate. These follow the CalendarService fetch
     * started when no calendar list was available, and the fetch is paired with a progress dialog
     * that this receiver dismisses.
     */
    private BroadcastReceiver calendarListBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // checking for type intent filter
            if (intent.getAction().equals("calendar-list-fetched")) {
                Log.e("Broadcast", "calendar-list-fetched");
                // The broadcast's extras are not read; the list is obtained again through
                // fetchCalendars and the first calendar's summary is shown as the default.
                mCalendarList = CalendarEventsActivity.fetchCalendars(CreateCalEventActivity.this);
                selectedCalendarOption.setText(mCalendarList.get(0).summary);
                // Dismisses the dialog only while the activity is not finishing.
                if(!CreateCalEventActivity.this.isFinishing())
                    DialogDisplayer.dismiss();
            }

            if (intent.getAction().equals("calendar-list-fetch-error")) {
                Log.e("Broadcast", "calendar-list-fetch-error");
                if(!CreateCalEventActivity.this.isFinishing())
                    DialogDisplayer.dismiss();
                // The message is shown through BubbleActivity's static method, and this activity
                // then closes without a calendar to save to.
                BubbleActivity.displaySnackBar("There was some error fetching calendar list. Please try later.");
                CreateCalEventActivity.this.finish();
            }
        }
    };

    /**
     * Runs once from the first global layout callback. It reveals the form, then after 100 ms adds
     * one chip per person whose address differs from the user's. With no picture URL, the chip
     * uses the name, or the address twice when the name is empty. With a URL, it adds the parsed
     * Uri plus PNG bytes from EmailBubble.bitmapArrayList at the same index, when that entry
     * exists.
     */
    final void addInvitedPeople(){
        mask.setVisibility(View.GONE);
        activityLayout.setVisibility(View.VISIBLE);

        // new Handler() binds to the looper of the calling thread, here the UI thread. The chips
        // are therefore added on the UI thread, 100 ms after the form becomes visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Add the created bubbles to the chip text view
                for (int i = 0; i < peopleEmailIdsList.size(); i++) {
                    // Exact, case-sensitive comparison, so the user's own address is skipped only
                    // when it matches the stored preference string character for character.
                    if (!peopleEmailIdsList.get(i).equals(email)) {
                        if (peopleProfilePicUrlList.get(i).equals("")) {
                            if (!peopleNamesList.get(i).equals("")) {
                                RecipientEntry validateddestination = RecipientEntry.constructGeneratedEntry(peopleNamesList.get(i), peopleEmailIdsList.get(i), true);
                                invitePeople.addRecipient(validateddestination);
                            } else {
                                RecipientEntry validateddestination = RecipientEntry.constructGeneratedEntry(peopleEmailIdsList.get(i), peopleEmailIdsList.get(i), true);
                                invitePeople.addRecipient(validateddestination);
                            }
                        } else {
                            Uri picUri = Uri.parse(peopleProfilePicUrlList.get(i).trim());
                            RecipientEntry validateddestination = RecipientEntry.constructGeneratedEntry(peopleNamesList.get(i), peopleEmailIdsList.get(i), picUri, true);
                            // The bitmap list is matched to people by position only; the size
                            // check guards the index but not the alignment.
                            if (EmailBubble.bitmapArrayList != null && EmailBubble.bitmapArrayList.size() > i) {
                                Bitmap bmpUri = EmailBubble.bitmapArrayList.get(i);
                                ByteArrayOutputStream png = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality argument of 100 has no effect on
                                // the output.
                                bmpUri.compress(Bitmap.CompressFormat.PNG, 100, png);
                                validateddestination.setPhotoBytes(png.toByteArray());
                            }
                            invitePeople.addRecipient(validateddestination);
                            Log.e("uri", validateddestination.getPhotoThumbnailUri().toString());
                        }
                    }
                }
            }
        }, 100);
    }

    public final static boolean isValidEmailAddress( CharSequence target ){
        return target == null ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Shows the progress dialog, builds the URL and the JSON body, and validates every chip before
     * anything is sent. The first invalid address aborts with a Snackbar and dismisses the dialog.
     * Otherwise the POST is queued, and its listeners dismiss the dialog and either cache the
     * event and finish, or show an error. Every path returns 0.
     */
    final int sendCalendarEventToServer(){
        DialogDisplayer.show(this);
        VolleySingleton.getInstance(this).getRequestQueue()
                .cancelAll(CALENDAR_EVENT);

        // Both values are read from the default shared preferences, under "gmailEmailId" and
        // "device_id".
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final String userEmail = prefs.getString("gmailEmailId", "");
        final String deviceId = prefs.getString("device_id", "");

        // The stored account address is encoded and the device id is appended exactly as stored;
        // both are empty when the preferences lack them.
        String calendarEventRequestURL = "https://v2.backend.example/calendar/events?&deviceId=" + deviceId + "&userEmail=" + Uri.encode(userEmail);
        Log.i("Calendar event", calendarEventRequestURL);

        final ArrayList<Attendee> attendees = new ArrayList<>();
        final JSONObject eventJSON = new JSONObject();
        try {
            // The body carries threadId, summary, emailId and calendarId, then start and end
            // objects of dateTime plus timeZone, then description and location only when they are
            // non-blank, and finally an attendees array of {"email": ...} objects.
            eventJSON.put("threadId", threadId);
            eventJSON.put("summary", title.getText().toString());
            eventJSON.put("emailId", userEmail);
            eventJSON.put("calendarId", mCalendarList.get(selectedCalendar).id);


            final JSONObject startTIME = new JSONObject();

            // Start and end share the same timeZone, which is the last zone id stored by any
            // picker or by onCreate.
            startTIME.put("dateTime", startTime);
            startTIME.put("timeZone", timeZone);

            eventJSON.put("start", startTIME);

            final JSONObject endTIME = new JSONObject();


            endTIME.put("dateTime", endTime);
            endTIME.put("timeZone", timeZone);
            eventJSON.put("end", endTIME);

            // Whitespace-only text counts as empty, so such a field is omitted from the body
            // rather than sent blank.
            if(!(description.getText().toString().trim()).equals("")){
                eventJSON.put("description", description.getText().toString().trim());
            }

            if(!(location.getText().toString().trim()).equals("")){
                eventJSON.put("location", location.getText().toString().trim());
            }


            final JSONArray people = new JSONArray();


            // Chips are read in the order the view sorts them, and the attendee list follows that
            // order.
            final com.android.ex.chips.recipientchip.DrawableRecipientChip[] list = invitePeople.getSortedRecipients();


            for(int i = 0; i< list.length ; i++){
                com.android.ex.chips.recipientchip.DrawableRecipientChip recipientEntry = list[i];
                RecipientEntry validatedDestination = recipientEntry.getEntry();
                final JSONObject attendeeData  = new JSONObject();
                final Attendee attendee = new Attendee();

                // The trimmed destination is validated. Valid addresses go both into the JSON
                // array and into the attendees list, which the success callback stores with the
                // cached event.
                if(isValidEmailAddress(validatedDestination.getDestination().trim())) {
                    attendee.email = validatedDestination.getDestination().trim();
                    attendees.add(attendee);

                    attendeeData.put("email", validatedDestination.getDestination().trim());
                    people.put(attendeeData);

                    Log.e("chips",validatedDestination.getDisplayName() + " " + validatedDestination.getDestination() + " " + validatedDestination.isSelectable() );
                }
                else{

                    // A duration of 0 equals Snackbar.LENGTH_LONG. The OK action has an empty
                    // listener, so tapping it only dismisses the bar.
                    Snackbar.make(activityLayout, "Please enter a  valid email address",
                                    0)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            })
                            .show();
                    DialogDisplayer.dismiss();
                    // Leaves before the request is built or queued, so no attendee is sent when
                    // any single chip fails validation.
                    return 0;
                }
            }

            eventJSON.put("attendees" , people);

        }
        catch (JSONException e){
            e.printStackTrace();
            Snackbar.make(activityLayout,
                            "There was some error. Please try again.",
                            0)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    })
                    .show();
        }
        // printing out the json object
        Log.e(" event jsonobject", eventJSON.toString());

        // method 1 is POST
        CustomJSONObjectRequest jsonObjReq =
                new CustomJSONObjectRequest(this,1,
                        calendarEventRequestURL, eventJSON,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The cached event uses the ISO strings cstartTime and cendTime,
                                // an empty id, the untrimmed title and the attendees validated
                                // above, captured when the request was built.
                                Log.e("response-calendar-event", response.toString());
                                DialogDisplayer.dismiss();
                                SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(CreateCalEventActivity.this);

                                CalendarEvent calendarEvent = new CalendarEvent();
                                calendarEvent.setId("");
                                calendarEvent.setSummary(title.getText().toString());
                                calendarEvent.setCalendarId(mCalendarList.get(selectedCalendar).id);

                                calendarEvent.setStart(cstartTime,timeZone);
                                calendarEvent.setEnd(cendTime,timeZone);
                                calendarEvent.setDescription(description.getText().toString().trim());
                                calendarEvent.setAttendees(attendees);
                                calendarEvent.breakDates();

                                Gson gson = new Gson();
                                CalendarEventWrapper calendarEventWrapper;

                                // The cache under "recentCalendarEvents" holds one wrapper and
                                // therefore one thread at a time. If the stored threadId matches,
                                // the event is appended. Otherwise the wrapper takes the new
                                // threadId and keeps only this event. For example, a wrapper for
                                // thread A with 2 events grows to 3 when saving in A, but becomes
                                // thread B with 1 event when saving in B.
                                if(!SP.getString("recentCalendarEvents", "").equals("")){
                                    // Check if thread ID exists or create new one
                                    calendarEventWrapper = gson.fromJson(SP.getString("recentCalendarEvents", ""), CalendarEventWrapper.class);

                                    if(calendarEventWrapper.threadId.equals(threadId)) {
                                        ArrayList<CalendarEvent> recentCalendarEvents =  calendarEventWrapper.recentEvents;
                                        recentCalendarEvents.add(calendarEvent);
                                        calendarEventWrapper.recentEvents = recentCalendarEvents;
                                    }
                                    else {
                                        calendarEventWrapper.threadId = threadId;

                                        ArrayList<CalendarEvent> recentCalendarEvents = new ArrayList<>();

                                        recentCalendarEvents.add(calendarEvent);
                                        calendarEventWrapper.recentEvents = recentCalendarEvents;
                                    }

                                    String eventwrapper = gson.toJson(calendarEventWrapper);
                                    //cache recent events
                                    SharedPreferences.Editor editor = SP.edit();
                                    editor.putString("recentCalendarEvents", eventwrapper);
                                    // commit writes synchronously, so the cache is stored before
                                    // the activity finishes below.
                                    editor.commit();

                                }
                                else{
                                    // The empty-string default means nothing is cached yet, so a
                                    // fresh wrapper is started for this thread.
                                    calendarEventWrapper = new CalendarEventWrapper();
                                    calendarEventWrapper.threadId = threadId;

                                    ArrayList<CalendarEvent> recentCalendarEvents = new ArrayList<>();

                                    recentCalendarEvents.add(calendarEvent);
                                    calendarEventWrapper.recentEvents = recentCalendarEvents;

                                    String eventwrapper = gson.toJson(calendarEventWrapper);
                                    //cache recent events
                                    SharedPreferences.Editor editor = SP.edit();
                                    editor.putString("recentCalendarEvents", eventwrapper);
                                    editor.commit();
                                }

                                BubbleActivity.displaySnackBar("Calendar event created");
                                CreateCalEventActivity.this.finish();
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // When the error carries a body, its "message" field is extracted
                                // and passed to displayMessage, which only logs it. In every error
                                // case the dialog is dismissed and the same generic Snackbar is
                                // shown, and the activity stays open so the user can retry.
                                String responseBody;
                                NetworkResponse networkResponse = error.networkResponse;
                                if(networkResponse != null && networkResponse.data != null ) {
                                    Log.e("response", new String(error.networkResponse.data));
                                    String errorMessage;
                                    responseBody = new String(networkResponse.data);
                                    errorMessage = trimMessage(responseBody,"message");

                                    if(errorMessage != null){
                                        displayMessage(errorMessage);
                                    }
                                }
                                if(!CreateCalEventActivity.this.isFinishing())
                                    DialogDisplayer.dismiss();
                                Snackbar.make(activityLayout,
                                                "There was some error. Please try again.",
                                                0)
                                        .setAction("OK", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                            }
                                        })
                                        .show();
                            }

                        });

        // The timeout is 5000 ms with 1 retry. A backoff multiplier of 0 keeps the timeout at 5000
        // ms for the retry, so there are at most two attempts of 5 s each.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 0.0f));
        // setTag returns the request itself, so the tagged request is what gets queued and what
        // cancelAll(CALENDAR_EVENT) later matches.
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjReq.setTag(CALENDAR_EVENT));

        return 0;
    }


    // rounding up to the next half hour date time
    public static Date toNearestHalfHour(Date date) {
        // Examples: 10:12 becomes 10:30, 10:00 becomes 10:30 rather than staying, and both 10:30
        // and 10:45:20 become 11:00:00. At 23:40, adding an hour carries into the next day, giving
        // 00:00. Seconds are zeroed, but milliseconds keep their original value.
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        if(calendar.get(Calendar.MINUTE) >= 30) {
            calendar.add(Calendar.HOUR, 1);
            calendar.set(Calendar.MINUTE, 0);
        } else {
            calendar.set(Calendar.MINUTE, 30);
        }
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTime();
    }

    /**
     * Only writes the message to the error log; nothing is shown to the user.
     */
    public void displayMessage(String message){
        Log.e("error response", message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the places request with non-null data is handled, and its "place" extra becomes the
        // location text. resultCode is not checked.
        if (requestCode == PlacesActivity.PLACE_AUTOCOMPLETE_REQUEST_CODE && data != null) {
            String placeName = data.getStringExtra("place");
            location.setText(placeName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_cal_event);

        // The analytics token is read from string resources. The open event is tracked with an
        // empty properties object.
        mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(), getResources().getString(R.string.MIXPANEL_TOKEN));
        mixpanelAPI.track("create-event-activity-opened", new JSONObject());

        // get shared preferences
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // fetch the user's email
        email = prefs.getString("gmailEmailId", "");
        // views
        activityLayout = (LinearLayout) findViewById(R.id.root_view);
        // hide the content view until the first layout pass
        if (savedInstanceState == null) {
            // This runs only on a fresh start. When recreated from saved state, neither the hiding
            // nor the chip population through addInvitedPeople happens.
            activityLayout.setVisibility(View.INVISIBLE);
            ViewTreeObserver vto = activityLayout.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // show the view and add the invited people once laid out
                                addInvitedPeople();
                                // The listener removes itself so later layout passes don't add the
                                // chips again. API levels below 16 only have the older method
                                // name.
                                if (Build.VERSION.SDK_INT < 16) {
                                    activityLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    activityLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
            }
        }
        // These lists are required: onCreate logs all three with toString, so each extra must be
        // present.
        peopleNamesList = getIntent().getStringArrayListExtra("peopleNamesList");
        peopleEmailIdsList = getIntent().getStringArrayListExtra("peopleEmailIdsList");
        peopleProfilePicUrlList = getIntent().getStringArrayListExtra("peopleProfilePicUrlList");

        actualSubjectFromResponse = getIntent().getStringExtra("actualSubjectFromResponse");
        threadId =  getIntent().getStringExtra("threadId");

        // Registered here and unregistered in onDestroy. Registration happens before
        // CalendarService may be started below, so its result broadcast can be received.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Registering different broadcast receiver
        IntentFilter itf = new IntentFilter();
        itf.addAction("calendar-list-fetched");
        itf.addAction("calendar-list-fetch-error");
        localBroadcastManager.registerReceiver(calendarListBroadcastReceiver, itf);

        mask = (CardView) findViewById(R.id.mask);
        cancelButton = (ImageButton) findViewById(R.id.cancel);
        saveButton = (TextView) findViewById(R.id.save);

        title = (EditText) findViewById(R.id.title);
        description = (EditText) findViewById(R.id.description);
        location = (TextView) findViewById(R.id.location);

        calendarOptionsLayout = (LinearLayout) findViewById(R.id.calendar_options);
        startDateTimeLayout = (LinearLayout) findViewById(R.id.start_date_time);
        endDateTimeLayout = (LinearLayout) findViewById(R.id.end_date_time);
        selectedCalendarOption = (TextView) findViewById(R.id.selected_calendar_option);


        eventStartDate = (TextView) findViewById(R.id.event_start_date);
        eventEndDate = (TextView) findViewById(R.id.event_end_date);

        eventEndTime = (TextView) findViewById(R.id.event_end_time);
        eventStartTime = (TextView) findViewById(R.id.event_start_time);

        invitePeople = (RecipientEditTextView) findViewById(R.id.invite_people);

        saveButton.setText("SAVE");
        // This must be captured before the listener is set to null, because the title's click
        // handler restores exactly this object.
        titleKeyListener = title.getKeyListener();

        // The save and cancel buttons get identical ripple settings; the calendar row uses the
        // same settings without rounded corners.
        MaterialRippleLayout.on(saveButton)
                .rippleColor(Color.LTGRAY)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleRoundedCorners(16)
                .rippleDuration(500)
                .rippleHover(true)
                .create();

        MaterialRippleLayout.on(cancelButton)
                .rippleColor(Color.LTGRAY)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleRoundedCorners(16)
                .rippleDuration(500)
                .rippleHover(true)
                .create();

        MaterialRippleLayout.on(calendarOptionsLayout)
                .rippleColor(Color.LTGRAY)
                .rippleOverlay(true)
                .rippleAlpha(0.2f)
                .rippleDuration(500)
                .rippleHover(true)
                .create();

        // The RFC 822 tokenizer splits typed text on address separators into chips, and the
        // adapter supplies suggestions as the user types.
        invitePeople.setTokenizer(new Rfc822Tokenizer());

        BaseRecipientAdapter adapter =
                new BaseRecipientAdapter(this);

        invitePeople.setAdapter(adapter);
        // false keeps all chips visible instead of collapsing them when the field loses focus.
        invitePeople.setOnFocusListShrinkRecipients(false);

        // The title starts as a read-only, ellipsized single line. The first click switches it to
        // multi-line and editable. Because setSingleLine(false) raises the maximum line count, the
        // getMaxLines() == 1 check stops later clicks from repeating the switch.
        title.setText(actualSubjectFromResponse);
        title.setSingleLine(true);
        title.setKeyListener(null);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (title.getMaxLines() == 1) {
                    title.setFocusable(true);
                    title.setFocusableInTouchMode(true);
                    title.setClickable(true);

                    title.setSingleLine(false);
                    title.setEllipsize(null);
                    title.setKeyListener(titleKeyListener);
                }
            }
        });

        Log.e("Array - Lists", peopleEmailIdsList.toString() + peopleNamesList.toString() + peopleProfilePicUrlList.toString());


        location.setVisibility(View.VISIBLE);
        // Opens the places picker; the chosen place comes back through onActivityResult.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateCalEventActivity.this, PlacesActivity.class);
                startActivityForResult(intent, PlacesActivity.PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }
        });


        // Start is now rounded up to the half hour, and end is start plus one hour. For example,
        // 14:10 gives 14:30–15:30, and 14:50 gives 15:00–16:00.
        Calendar calendar = Calendar.getInstance();
        currentTime = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
        String StartDate = dateFormat.format(currentTime);

        startDate = currentTime;
        endDate = currentTime;



        eventStartDate.setText(StartDate);
        eventEndDate.setText(StartDate);
        startTime = JSDateFormat.format(currentTime);

        Date nearestHalfHour = toNearestHalfHour(calendar.getTime());

        startTime = JSDateFormat.format(nearestHalfHour);
        cstartTime = ISOFormat.format(nearestHalfHour);

        calendar.setTime(nearestHalfHour);

        startDate = calendar.getTime();
        // Both date labels come from the rounded start, so a start rounded past midnight shows
        // the next day here.
        eventStartDate.setText(dateFormat.format(calendar.getTime()));
        eventEndDate.setText(dateFormat.format(calendar.getTime()));

        // The device's default zone id is sent unchanged with both start and end.
        timeZone = calendar.getTimeZone().getID();

        calendar.add(Calendar.HOUR, 1);
        endDate = calendar.getTime();

        endTime = JSDateFormat.format(calendar.getTime());
        cendTime = ISOFormat.format(calendar.getTime());

        Date nearestHalfHourEnd = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String StartTime = sdf.format(nearestHalfHour);
        String EndTime = sdf.format(nearestHalfHourEnd);

        eventStartTime.setText(StartTime);
        eventEndTime.setText(EndTime);

        // The start time picker's initial minimum comes from the unrounded current time. The
        // deprecated Date getters are allowed by the class-level annotation.
        minHour = currentTime.getHours();
        minMinute = currentTime.getMinutes();
        minSec = currentTime.getSeconds();


        Log.e("Start Time", startTime);
        Log.e("End Time", endTime);

        // Cancel tracks a close event and finishes without sending anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mixpanelAPI.track("create-event-closed", new JSONObject());
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendCalendarEventToServer();
            }
        });

        // The intent list is used only when the intent carries the category "calendarList"; an
        // extra alone is not enough. Otherwise fetchCalendars is tried. If neither yields a list,
        // a progress dialog is shown and CalendarService is started with option 0, and the
        // broadcast receiver fills the list in later.
        if(getIntent().hasCategory("calendarList")){
            mCalendarList = getIntent().getParcelableArrayListExtra("calendarList");
        }
        else{
            mCalendarList = CalendarEventsActivity.fetchCalendars(this);
        }

        if(mCalendarList==null){
            DialogDisplayer.show(this);
            selectedCalendarOption.setText("");
            Intent calendarIntent = new Intent(this, CalendarService.class);
            calendarIntent.putExtra("option",0);
            startService(calendarIntent);
        }
        else {
            selectedCalendarOption.setText(mCalendarList.get(0).summary);
        }


        // Summaries are copied in list order, so a dialog position is also the index into
        // mCalendarList stored as selectedCalendar.
        calendarOptionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               int i = 0 ;
               final String[] calendars = new String[mCalendarList.size()];
               while (i < mCalendarList.size()){
                   String summary = mCalendarList.get(i).summary;
                   calendars[i] = summary;
                   i++;
               }
                final Dialog dialog = new Dialog(CreateCalEventActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_listview);
                ListView list = (ListView) dialog.findViewById(R.id.dialogs_listview);

                list.setAdapter(new ArrayAdapter(CreateCalEventActivity.this, android.R.layout.simple_list_item_1, calendars));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedCalendar = position;
                        selectedCalendarOption.setText(calendars[position]);
                        dialog.dismiss();
                        Log.e("selected calendar", calendars[position]);
                    }
                });
                dialog.show();
            }
        });

        // Start date picker: it opens on startDate and allows no day before currentTime. The
        // chosen day keeps the current clock time, rounded up to the half hour. For example, at
        // 14:10 a later day starts at 14:30. The end date moves to start plus one hour only when
        // it would otherwise precede the new start.
        eventStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int y, int m, int d) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(currentTime);

                            // Compared directly with Calendar.MONTH, so the picker's month is
                            // taken as zero-based. Picking today keeps the current clock time as
                            // the minimum for the start time picker; any other day lowers it to
                            // midnight.
                            if ((cal.get(Calendar.DATE) == d) && (cal.get(Calendar.MONTH) == m) && (cal.get(Calendar.YEAR) == y)){
                                minHour = cal.get(Calendar.HOUR_OF_DAY);
                                minMinute = cal.get(Calendar.MINUTE);
                                minSec = cal.get(Calendar.SECOND);
                            } else {
                                minHour = 0;
                                minMinute = 0;
                                minSec = 0;
                            }
                            day = d;
                            month = m;
                            year = y;

                            timeZone = cal.getTimeZone().getID();
                            cal.set(year, month, day);

                            startDate = toNearestHalfHour(cal.getTime());
                            cal.setTime(startDate);
                            cal.add(Calendar.HOUR, 1);
                            if (endDate.before(startDate))
                                endDate = cal.getTime();

                            updateTime();
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

                // The same Calendar is reused: its initial year, month and day were already read,
                // so it is then reset to currentTime to serve as the minimum date.
                calendar.setTime(currentTime);

                datePickerDialog.setMinDate(calendar);
                datePickerDialog.show(CreateCalEventActivity.this.getFragmentManager(),"Datepickerdialog");


            }
        });


        // Start time picker: it opens on startDate's time and sets only the hour and minute,
        // leaving the date and seconds unchanged. The picker's seconds argument is ignored. The
        // end again moves to start plus one hour only when it would fall before the new start.
        eventStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();

                calendar.setTime(startDate);
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int h, int m, int s) {
                        hour = h;
                        min = m;

                        Calendar cal = Calendar.getInstance();
                        timeZone = cal.getTimeZone().getID();
                        cal.setTime(startDate);
                        cal.set(Calendar.HOUR_OF_DAY, h);
                        cal.set(Calendar.MINUTE, m);
                        startDate = cal.getTime();

                        cal.add(Calendar.HOUR, 1);
                        if (endDate.before(startDate))
                            endDate = cal.getTime();

                        updateTime();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

                timePickerDialog.setMinTime(minHour, minMinute, minSec);
                timePickerDialog.show(CreateCalEventActivity.this.getFragmentManager(),"Timepickerdialog");
            }
        });


        // End date picker: it keeps the end's time of day, changes only its date, and allows no
        // day before startDate. Because updateTime is not called, this callback refreshes only the
        // end labels and the end strings.
        eventEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar c = Calendar.getInstance();
                            c.setTime(endDate);
                            c.set(year, monthOfYear, dayOfMonth);
                            endDate = c.getTime();


                            timeZone = c.getTimeZone().getID();
                            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
                            String StartDate = sdf.format(endDate);

                            eventEndDate.setText(StartDate);
                            endTime = JSDateFormat.format(endDate);
                            cendTime = ISOFormat.format(endDate);

                            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                            String EndTime = sdf2.format(endDate);

                            eventEndTime.setText(EndTime);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));

                calendar.setTime(startDate);
                datePickerDialog.setMinDate(calendar);
                datePickerDialog.show(CreateCalEventActivity.this.getFragmentManager(), "Datepickerdialog");

            }
        });


        // End time picker: it sets the end's hour and minute on its current date. A minimum time,
        // equal to start's hour, minute and second, applies only when start and end fall on the
        // same day. For example, with both on one day and start at 14:30, earlier times are
        // blocked; on different days there is no limit.
        eventEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(endDate);
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int h, int m, int s) {
                        hour = h;
                        min = m;

                        Calendar cal = Calendar.getInstance();
                        cal.setTime(endDate);
                        cal.set(Calendar.HOUR_OF_DAY, hour);
                        cal.set(Calendar.MINUTE, min);

                        endDate = cal.getTime();

                        timeZone = cal.getTimeZone().getID();
                        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
                        String StartDate = sdf.format(endDate);

                        eventEndDate.setText(StartDate);
                        endTime = JSDateFormat.format(endDate);
                        cendTime = ISOFormat.format(endDate);

                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                        String EndTime = sdf2.format(endDate);

                        eventEndTime.setText(EndTime);

                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

                // The end's year and day-of-year are read before the Calendar is reset to
                // startDate, so both days can be compared.
                int endYear = calendar.get(Calendar.YEAR);
                int endDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                calendar.setTime(startDate);
                if (calendar.get(Calendar.YEAR) == endYear && calendar.get(Calendar.DAY_OF_YEAR) == endDayOfYear)
                    timePickerDialog.setMinTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                            calendar.get(Calendar.SECOND));
                timePickerDialog.show(CreateCalEventActivity.this.getFragmentManager(),"Timepickerdialog");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate and flushes queued analytics events.
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(calendarListBroadcastReceiver);
        mixpanelAPI.flush();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when PlacesActivity is opened from this screen.
        overridePendingTransition(R.anim.stay, R.anim.slide_out_down);
    }

    /**
     * Parses json and returns the string under key. Invalid JSON or a missing key both return
     * null. For example, {"message":"Bad"} gives "Bad", while an HTML error page gives null.
     */
    public String trimMessage(String json, String key){
        String trimmedString = null;

        try{
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch(JSONException e){
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    /**
     * Reformats all four labels and all four derived strings from startDate and endDate. Both
     * start pickers call this after changing either date, so the labels and strings match the
     * dates again.
     */
    public void updateTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy");
        String StartDate = sdf.format(startDate);

        eventStartDate.setText(StartDate);
        eventEndDate.setText(sdf.format(endDate));
        startTime = JSDateFormat.format(startDate);
        endTime = JSDateFormat.format(endDate);

        cstartTime = ISOFormat.format(startDate);
        cendTime = ISOFormat.format(endDate);

        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        String StartTime = sdf2.format(startDate);
        String EndTime = sdf2.format(endDate);

        eventStartTime.setText(StartTime);
        eventEndTime.setText(EndTime);
    }
}
