/*
 * Holds one attendee's email and response status, both empty by default.
 */
package com.zalrovik.aboutnumber.models;

public class Attendee {
    public String email = "";
    public String responseStatus = "";
}
