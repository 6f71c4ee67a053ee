package com.zalrovik.aboutnumber;

import java.util.ArrayList;

/**
 * One contact as DBHandler returns it: a display name and its email addresses, the first being
 * the primary one. The list may be empty.
 */
public class Contact {
    String contactName;
    ArrayList<String> contactEmailIds = new ArrayList<String>();

    public String getContactName() {
        return contactName;
    }

    public ArrayList<String> getContactEmailIds() {
        return contactEmailIds;
    }
}
