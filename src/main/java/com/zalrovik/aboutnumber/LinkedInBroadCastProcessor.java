package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

/**
 * Hears, through LocalBroadcastManager, that the user is now connected on LinkedIn with the person
 * whose profile URL is the "linkedinurl" extra, and records it in the stored profiles (prefetched
 * data and recent lookups), so a profile shown again reads "connected" without checking LinkedIn.
 */
public class LinkedInBroadCastProcessor extends BroadcastReceiver {

    public static final String LINKEDIN_AND_OTHER_BROADCAST_ACTION = "com.zalrovik.aboutnumber.LINKEDIN_AND_OTHER_BROADCAST";

    @Override
    public void onReceive(Context context, Intent intent) {
        String linkedinUrl = intent.getStringExtra("linkedinurl");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();

        String preFetchedData = preferences.getString("preFetchedData", null);
        if (preFetchedData != null) {
            MapWrapper mapWrapper = gson.fromJson(preFetchedData, MapWrapper.class);
            markConnected(mapWrapper.getPreFetchedDataMap().values(), linkedinUrl);
            editor.putString("preFetchedData", gson.toJson(mapWrapper));
        }

        String recentLookups = preferences.getString("recentLookups", null);
        if (recentLookups != null) {
            LookupMapWrapper lookupMapWrapper = gson.fromJson(recentLookups, LookupMapWrapper.class);
            markConnected(lookupMapWrapper.getRecentLookupMap(), linkedinUrl);
            editor.putString("recentLookups", gson.toJson(lookupMapWrapper));
        }
        editor.commit();
    }

    private static void markConnected(Iterable<UserProfile> profiles, String linkedinUrl) {
        for (UserProfile profile : profiles) {
            if (profile.linkedinUrl.equals(linkedinUrl)) {
                profile.connectionStatusLinkedIn = "connected";
            }
        }
    }
}
