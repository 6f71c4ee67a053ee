package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened by the sheet's calendar button once a calendar is connected. From the events
 * CalendarService stored ("calendarEvents"), it lists the events shared with the people of the
 * email (extra PEOPLE_EMAIL_IDS_LIST) or stored for its thread (extra threadId), and the free
 * times of the next days' working hours between all stored events.
 */
public class CalendarAndAvailabilityActivity extends AppCompatActivity {
    static final int DAY_START_HOUR = 9, DAY_END_HOUR = 18, DAYS_SHOWN = 3;
    static final long MIN_FREE_MILLIS = 30 * 60 * 1000;

    /** One stored event: its summary, start and end, and whether it is shared with the people. */
    static class Event {
        String summary;
        Date start, end;
        boolean withThePeople;
    }

    LinearLayout peopleEventsLayout, freeTimesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_and_availability);
        peopleEventsLayout = (LinearLayout) findViewById(R.id.people_events_layout);
        freeTimesLayout = (LinearLayout) findViewById(R.id.free_times_layout);

        @SuppressWarnings("unchecked")
        ArrayList<String> peopleEmailIdsList = (ArrayList<String>) getIntent().getSerializableExtra("PEOPLE_EMAIL_IDS_LIST");
        if (peopleEmailIdsList == null)
            peopleEmailIdsList = new ArrayList<>();
        String threadId = getIntent().getStringExtra("threadId");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean storedForThisThread = threadId != null && threadId.equals(prefs.getString("calendarEventsThreadId", ""));

        ArrayList<Event> events = readEvents(prefs.getString("calendarEvents", ""), peopleEmailIdsList, storedForThisThread);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d MMM, HH:mm");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        for (Event event : events) {
            if (event.withThePeople)
                addRow(peopleEventsLayout, event.summary + "\n" + dayFormat.format(event.start) + " – " + timeFormat.format(event.end));
        }
        if (peopleEventsLayout.getChildCount() == 0)
            addRow(peopleEventsLayout, "No events with these people");

        for (Date[] free : freeTimes(events, System.currentTimeMillis()))
            addRow(freeTimesLayout, dayFormat.format(free[0]) + " – " + timeFormat.format(free[1]));
        if (freeTimesLayout.getChildCount() == 0)
            addRow(freeTimesLayout, "No free time in the next days");
    }

    void addRow(LinearLayout layout, String text) {
        TextView row = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_list_item_1, layout, false);
        row.setText(text);
        layout.addView(row);
    }

    /**
     * Reads data[] of the stored response, sorted by start. An event is with the people when one
     * of them attends it, or when all stored events are this thread's. Events whose times do not
     * parse are left out.
     */
    static ArrayList<Event> readEvents(String json, ArrayList<String> peopleEmailIdsList, boolean storedForThisThread) {
        ArrayList<Event> events = new ArrayList<>();
        if (json.isEmpty())
            return events;
        try {
            JSONArray data = new JSONObject(json).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                Event event = new Event();
                event.summary = item.optString("summary");
                event.start = parseDateTime(item.getJSONObject("start").optString("dateTime"));
                event.end = parseDateTime(item.getJSONObject("end").optString("dateTime"));
                if (event.start == null || event.end == null)
                    continue;
                event.withThePeople = storedForThisThread;
                JSONArray attendees = item.optJSONArray("attendees");
                for (int j = 0; attendees != null && j < attendees.length(); j++) {
                    String email = attendees.getJSONObject(j).optString("email");
                    for (String personEmailId : peopleEmailIdsList) {
                        if (personEmailId.equalsIgnoreCase(email))
                            event.withThePeople = true;
                    }
                }
                events.add(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(events, new Comparator<Event>() {
            @Override
            public int compare(Event first, Event second) {
                return first.start.compareTo(second.start);
            }
        });
        return events;
    }

    /** The two forms the server sends: a numeric offset, or a literal Z for UTC. */
    static Date parseDateTime(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(dateTime);
        } catch (ParseException e) {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return utcFormat.parse(dateTime);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    /**
     * The gaps of at least 30 minutes between the events (sorted by start) within 09:00–18:00 of
     * today and the next days, from now on.
     */
    static ArrayList<Date[]> freeTimes(ArrayList<Event> events, long now) {
        ArrayList<Date[]> freeTimes = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int d = 0; d < DAYS_SHOWN; d++) {
            day.set(Calendar.HOUR_OF_DAY, DAY_START_HOUR);
            long free = Math.max(now, day.getTimeInMillis());
            day.set(Calendar.HOUR_OF_DAY, DAY_END_HOUR);
            long dayEnd = day.getTimeInMillis();
            for (Event event : events) {
                if (event.end.getTime() <= free || event.start.getTime() >= dayEnd)
                    continue;
                if (event.start.getTime() - free >= MIN_FREE_MILLIS)
                    freeTimes.add(new Date[]{new Date(free), event.start});
                free = Math.max(free, event.end.getTime());
            }
            if (dayEnd - free >= MIN_FREE_MILLIS)
                freeTimes.add(new Date[]{new Date(free), new Date(dayEnd)});
            day.add(Calendar.DATE, 1);
        }
        return freeTimes;
    }
}
