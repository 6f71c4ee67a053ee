package com.zalrovik.aboutnumber;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Started after sign-up. Reads the user's Google contacts with the access token stored at sign-in
 * (its scopes include the contacts feed) and stores each contact's name and email ids in DBHandler.
 * When they are stored it sends the local broadcast CONTACTS_FETCHED.
 */
public class ContactsService extends IntentService {
    public static final String CONTACTS_FETCHED = "contacts-fetched";

    public ContactsService() {
        super("ContactsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String googleAccessToken = prefs.getString("googleAccessToken", "");
        String contactsUrl = "https://www.google.com/m8/feeds/contacts/default/full?alt=json&max-results=10000&access_token=" + googleAccessToken;

        JsonObjectRequest contactsRequest = new JsonObjectRequest(contactsUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                DBHandler dbHandler = new DBHandler(ContactsService.this, null, null, 1);
                // A feed with no contacts has no "entry" array.
                JSONArray entries = response.optJSONObject("feed").optJSONArray("entry");
                for (int i = 0; entries != null && i < entries.length(); i++) {
                    JSONObject entry = entries.optJSONObject(i);
                    List<String> emailIds = new ArrayList<>();
                    JSONArray emails = entry.optJSONArray("gd$email");
                    for (int j = 0; emails != null && j < emails.length(); j++) {
                        String address = emails.optJSONObject(j).optString("address");
                        // The primary address goes first, since callers treat the first one as
                        // the contact's own.
                        if (emails.optJSONObject(j).optString("primary").equals("true")) {
                            emailIds.add(0, address);
                        } else {
                            emailIds.add(address);
                        }
                    }
                    String name = entry.optJSONObject("title") == null ? "" : entry.optJSONObject("title").optString("$t");
                    // A contact without a name is stored under its first email id.
                    if (name.isEmpty() && !emailIds.isEmpty()) {
                        name = emailIds.get(0);
                    }
                    if (!name.isEmpty()) {
                        dbHandler.addContact(name, emailIds);
                    }
                }
                LocalBroadcastManager.getInstance(ContactsService.this).sendBroadcast(new Intent(CONTACTS_FETCHED));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ContactsService", error.toString());
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(contactsRequest);
    }
}
