/*
 * Holds one calendar event: id, summary, description, calendar ID, attendees, and start and end
 * times given as raw dateTime and timeZone strings through setStart and setEnd. breakDates turns
 * those two strings into display fields (weekday name, day of month, HH:mm time, zero-based month
 * and year) expressed in each time's own zone, and sets date to the start instant. setStart and
 * setEnd must be called before breakDates. The other members are plain accessors that store and
 * return values as given.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;

import com.zalrovik.aboutnumber.models.Attendee;
import com.zalrovik.aboutnumber.models.Time;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarEvent {
    private String id = "";
    private String summary = "";
    private String description = "";
    private String calendarId = "";
    /**
     * Set only through setStart and read only by breakDates; a null start or end there throws a
     * NullPointerException, which is not caught.
     */
    private Time start;
    private Time end;
    /**
     * The start instant, set by breakDates or setDate.
     */
    private Date date;
    /**
     * Kept only through its setter and getter; breakDates never fills it.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * The start* and end* display fields keep these defaults until breakDates sets them or a
     * setter overrides them.
     */
    private String startDay = "";
    private int startDayOfMonth = 0;
    /**
     * Calendar.MONTH value, so zero-based: January is 0 and March is 2.
     */
    private int startMonth = 0;
    private int startYear = 2016;
    private String startTime = "";
    private String endDay = "";
    private int endDayOfMonth = 0;
    private int endMonth = 0;
    private int endYear = 2016;
    private String endTime = "";
    private ArrayList<Attendee> attendees;

    /**
     * Example: start "2016-03-01T09:30:00+0000" with zone "Asia/Kolkata" parses to 09:30 UTC,
     * which in that zone gives startTime "15:00", startDayOfMonth 1, startMonth 2, startYear 2016
     * and startDay "Tue" in an English locale. If either time fails the offset pattern, both are
     * parsed again with the literal-Z pattern. Fields set before a failure keep their new values,
     * and fields not reached keep their previous values.
     */
    public void breakDates() {
        Calendar cal = Calendar.getInstance();
        DateFormat timeFormat = new SimpleDateFormat("HH:mm");
        DateFormat weekdayFormat = new SimpleDateFormat("EEE");
        // The unquoted Z reads a numeric offset such as "+0530" that fixes the instant, so the
        // event's timeZone only decides how that instant is shown.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            cal.setTime(dateFormat.parse(start.dateTime));
            // The zone is applied after setTime, so the instant is unchanged and only the fields
            // read below change. An unknown zone ID yields GMT. The weekday and HH:mm formatters
            // are set to the same zone as cal.
            cal.setTimeZone(TimeZone.getTimeZone(start.timeZone));
            weekdayFormat.setTimeZone(cal.getTimeZone());
            timeFormat.setTimeZone(cal.getTimeZone());
            this.date = cal.getTime();
            this.startDay = weekdayFormat.format(cal.getTime());
            this.startDayOfMonth = cal.get(Calendar.DATE);
            this.startTime = timeFormat.format(cal.getTime());
            // Calendar.MONTH is zero-based, so March is stored as 2.
            this.startMonth = cal.get(Calendar.MONTH);
            this.startYear = cal.get(Calendar.YEAR);

            // cal is reused for the end time, so every start field has to be read before this
            // line.
            cal.setTime(dateFormat.parse(end.dateTime));
            cal.setTimeZone(TimeZone.getTimeZone(end.timeZone));
            weekdayFormat.setTimeZone(cal.getTimeZone());
            timeFormat.setTimeZone(cal.getTimeZone());
            this.endDay = weekdayFormat.format(cal.getTime());
            this.endDayOfMonth = cal.get(Calendar.DATE);
            this.endTime = timeFormat.format(cal.getTime());
            this.endMonth = cal.get(Calendar.MONTH);
            this.endYear = cal.get(Calendar.YEAR);
        }
        catch (ParseException e) {
            e.printStackTrace();
            Log.e("date parse error",e.toString());
            // Fall back to a literal 'Z' (UTC) suffix
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            try {
                // Setting UTC before parsing makes a text like "2016-03-01T09:30:00Z" read as
                // 09:30 UTC rather than in the device's default zone.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date startDate = dateFormat.parse(start.dateTime);
                dateFormat.setTimeZone(TimeZone.getTimeZone(start.timeZone));
                cal.setTime(dateFormat.parse(dateFormat.format(startDate)));
                cal.setTimeZone(TimeZone.getTimeZone(start.timeZone));
                weekdayFormat.setTimeZone(cal.getTimeZone());
                timeFormat.setTimeZone(cal.getTimeZone());
                this.date = cal.getTime();
                this.startDay = weekdayFormat.format(cal.getTime());
                this.startDayOfMonth = cal.get(Calendar.DATE);
                this.startTime = timeFormat.format(cal.getTime());
                this.startMonth = cal.get(Calendar.MONTH);
                this.startYear = cal.get(Calendar.YEAR);

                // The formatter's zone was switched to the start zone above, so it is set back to
                // UTC before the end text is parsed.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date endDate = dateFormat.parse(end.dateTime);
                dateFormat.setTimeZone(TimeZone.getTimeZone(end.timeZone));
                cal.setTime(dateFormat.parse(dateFormat.format(endDate)));
                cal.setTimeZone(TimeZone.getTimeZone(end.timeZone));
                weekdayFormat.setTimeZone(cal.getTimeZone());
                timeFormat.setTimeZone(cal.getTimeZone());
                this.endDay = weekdayFormat.format(cal.getTime());
                this.endDayOfMonth = cal.get(Calendar.DATE);
                this.endTime = timeFormat.format(cal.getTime());
                this.endMonth = cal.get(Calendar.MONTH);
                this.endYear = cal.get(Calendar.YEAR);

            }
            catch (ParseException e2) {
                e2.printStackTrace();
                Log.e("date parse error again",e2.toString());
            }

        }
    }

    public ArrayList<Attendee> getAttendees() {
        return attendees;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDay() {
        return endDay;
    }

    public int getEndDayOfMonth() {
        return endDayOfMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEndYear() {
        return endYear;
    }

    public String getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDay() {
        return startDay;
    }

    public int getStartDayOfMonth() {
        return startDayOfMonth;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStartYear() {
        return startYear;
    }

    public String getSummary() {
        return summary;
    }

    public void setAttendees(ArrayList<Attendee> attendees) {
        this.attendees = attendees;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Wraps the raw strings in a new Time; nothing is parsed until breakDates runs.
     */
    public void setEnd(String dateTime, String timeZone) {
        Time time = new Time();
        time.dateTime = dateTime;
        time.timeZone = timeZone;
        this.end = time;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setEndDayOfMonth(int endDayOfMonth) {
        this.endDayOfMonth = endDayOfMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the raw start strings; call breakDates afterwards to refresh the derived start
     * fields.
     */
    public void setStart(String dateTime, String timeZone) {
        Time time = new Time();
        time.dateTime = dateTime;
        time.timeZone = timeZone;
        this.start = time;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setStartDayOfMonth(int startDayOfMonth) {
        this.startDayOfMonth = startDayOfMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
