/*
 * Holds a date-time string and its time zone, both empty by default.
 */
package com.zalrovik.aboutnumber.models;

public class Time {
    public String dateTime = "";
    public String timeZone = "";
}
