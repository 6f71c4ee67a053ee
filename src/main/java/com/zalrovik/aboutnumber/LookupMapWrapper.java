/*
 * Gson binding for the stored recent-lookups JSON, whose recentLookupMap key holds the list of
 * looked-up user profiles.
 */
package com.zalrovik.aboutnumber;

import java.util.ArrayList;

public class LookupMapWrapper {
    private ArrayList<UserProfile> recentLookupMap;

    public ArrayList<UserProfile> getRecentLookupMap() {
        return recentLookupMap;
    }

    public void setRecentLookupMap(ArrayList<UserProfile> recentLookupMap) {
        this.recentLookupMap = recentLookupMap;
    }
}
