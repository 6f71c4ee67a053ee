package com.zalrovik.aboutnumber;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps the app's own copies of data in SharedPreferences.
 */
public class SharedPrefService {

    private final SharedPreferences snoozePrefs;

    public SharedPrefService(Context context) {
        snoozePrefs = context.getSharedPreferences("snoozes", Context.MODE_PRIVATE);
    }

    /**
     * Stores a snooze as its JSON text under the id of its thread, replacing any snooze stored for
     * that thread before.
     */
    public void storeSnooze(String threadId, JSONObject snooze) {
        snoozePrefs.edit().putString(threadId, snooze.toString()).commit();
    }
}
