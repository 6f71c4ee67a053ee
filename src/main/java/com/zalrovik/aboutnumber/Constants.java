package com.zalrovik.aboutnumber;

/**
 * Values shared across the app.
 */
public final class Constants {

    /** Set by EmailSyncActivity: true from its start until it pauses. */
    public static boolean isAppActive;

    /** Default-preferences key of a boolean: whether any calendar of the user is recorded. */
    public static final String PREF_IS_ANY_CALENDAR_THERE = "isAnyCalendarThere";
}
