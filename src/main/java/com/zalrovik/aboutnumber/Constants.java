package com.zalrovik.aboutnumber;

/**
 * Values shared across the app.
 */
public final class Constants {

    /** Set by EmailSyncActivity: true from its start until it pauses. */
    public static boolean isAppActive;

    /** Default-preferences key of a boolean: whether the user's calendar is connected (the calendar scope granted). */
    public static final String PREF_IS_ANY_CALENDAR_THERE = "hasCalendarScope";
}
