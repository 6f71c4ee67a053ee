/*
 * Holds the values for one event entry: id, summary, calendar ID, start weekday name, day of
 * month, start and end time strings, start Date and a colour string. The constructor copies its
 * nine arguments straight into the fields, and the getters and setters read and replace them one
 * by one. Unlike CalendarEvent, it parses nothing and has no end date fields.
 */
package com.zalrovik.aboutnumber;

import java.util.Date;

public class CalendarEventItem {
    private String id = "";
    private String summary = "";
    private String calendarId = "";
    private String startDay = "";
    /**
     * Its meaning depends on the caller; for a CalendarEvent this would be its startDayOfMonth.
     */
    private int startDayOfMonth = 0;
    private String startTime = "";
    private String endTime = "";
    /**
     * Stored as a plain string and never parsed or checked here.
     */
    private String colour;
    private Date startDate;
    /**
     * Each argument is stored as given, with no null or format checks, so the field defaults above
     * are always overwritten.
     */
    public CalendarEventItem(String id, String summary, String calendarId,
                             String startDay, int startDayOfMonth, String startTime, String endTime, Date startDate, String colour) {
        this.id = id;
        this.summary = summary;
        this.calendarId = calendarId;
        this.startDay = startDay;
        this.startDayOfMonth = startDayOfMonth;
        this.startTime = startTime;
        this.endTime = endTime;
        this.colour = colour;
        this.startDate = startDate;
    }

    public String getCalendarId() {
        return calendarId;
    }

    public String getColour() {
        return colour;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStartDay() {
        return startDay;
    }

    public int getStartDayOfMonth() {
        return startDayOfMonth;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setCalendarId(String calendarId) {
        this.calendarId = calendarId;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setStartDayOfMonth(int startDayOfMonth) {
        this.startDayOfMonth = startDayOfMonth;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
