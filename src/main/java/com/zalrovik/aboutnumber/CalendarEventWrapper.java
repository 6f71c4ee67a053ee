/*
 * Pairs a list of calendar events with a thread ID string.
 */
package com.zalrovik.aboutnumber;

import java.util.ArrayList;

public class CalendarEventWrapper {
    public ArrayList<CalendarEvent> recentEvents;
    public String threadId;
}
