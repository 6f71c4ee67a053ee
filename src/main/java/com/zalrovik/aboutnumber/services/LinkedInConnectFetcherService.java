/*
 * Fetches a script object from a backend snooze endpoint and caches it in default shared
 * preferences. Each intent reads an option extra, and option 0 triggers the fetch. The fetch
 * builds a GET URL from three stored preference values and queues a tagged Volley request. A
 * non-error reply has its data object saved as text; on failure, trimMessage pulls out the
 * server's message field and displayMessage logs it.
 */
package com.zalrovik.aboutnumber.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.R;
import com.zalrovik.aboutnumber.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkedInConnectFetcherService extends IntentService {

    /**
     * Only writes the message to the error log; nothing is shown to the user.
     */
    public void displayMessage(String toastString) {
        Log.e("error response", toastString);
    }

    private Context context;
    MixpanelAPI mixpanelAPI = null;
    int option = OPTION_FETCH_LINKEDIN_CONNECT_SCRIPT;
    public static final String FETCH_LINKEDIN_CONNECT_SCRIPT = "fetch-linkedin-connect-script";
    public static final int OPTION_FETCH_LINKEDIN_CONNECT_SCRIPT = 0;

    public LinkedInConnectFetcherService() {
        super("LinkedInConnectFetcherService");
    }

    public void fetchLinkedInConnectScripts() {

        // Cancels a still-queued request from an earlier intent with the same tag, so that earlier
        // fetch delivers no callback.
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll(FETCH_LINKEDIN_CONNECT_SCRIPT); // cancel all pending requests with tag
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit();
        // Each query value comes from default shared preferences and is URL-encoded; a missing key
        // yields an empty value, e.g. "apiToken=" with nothing after it.
        String url = "https://v2.backend.example/snooze/rebump/emails" +
                "?" +
                "apiToken" +
                "=" +
                Uri.encode(preferences.getString("api_key", ""));
        url = url +
                "&" +
                "deviceId" +
                "=" +
                Uri.encode(preferences.getString("device_id", ""));
        url = url +
                "&" +
                "userEmail" +
                "=" +
                Uri.encode(preferences.getString("gmailEmailId", ""));

        // With a null body this Volley constructor issues a GET request.
        final JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                String successValue = "error";

                @Override
                public void onResponse(JSONObject response) {
                    Log.d("linkedin_connect_script", response.toString());

                    try {

                        // A reply without a "success" key throws JSONException here; it is caught
                        // below and nothing is stored.
                        successValue = response.getString("success");
                        if (successValue.equalsIgnoreCase("error")) {
                            Log.e("linkedin_connect", "false");
                        } else {
                            Log.e("linkedin_connect", "success");

                            // Any success value other than "error" (case-insensitive) counts as
                            // success. The whole data object is saved as JSON text, replacing any
                            // earlier value, and commit writes it synchronously.
                            JSONObject data = response.getJSONObject("data");
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("linkedinConnectScript", data.toString());
                            editor.commit();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("linkedin_connect error", e.toString());
                    }
                }
            },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse (VolleyError error){
                        NetworkResponse networkResponse = error.networkResponse;
                        // Only error replies that carry a body are parsed; a timeout has no
                        // networkResponse and is just logged below.
                        if (networkResponse != null && networkResponse.data != null) {
                            Log.e("response", new String(networkResponse.data));
                            String responseMessage = new String(networkResponse.data);
                            String message = trimMessage(responseMessage, "message");
                            if (message != null) {
                                displayMessage(message);
                            }
                        }
                        Log.e("linkedin_connect error", error.toString());
                    }
                }
        );

        // Five-second timeout, one retry and a backoff multiplier of 0, so the retry keeps the
        // 5000 ms timeout and a silent server costs two attempts, about 10 s.
        int socketTimeout = 5000; //5 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 0.0f); // 1 - maxNumRetries
        request.setRetryPolicy(policy);
        // setTag returns the request itself, so it is queued under the tag that cancelAll above
        // matches.
        VolleySingleton.getInstance(context).addToRequestQueue(request.setTag(FETCH_LINKEDIN_CONNECT_SCRIPT));

    }

    /**
     * Returns the key's value from the JSON object text, or null when the text is not a JSON
     * object or the key is missing.
     */
    public String trimMessage(String json, String key) {
        String trimmedString = null;

        try {
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Set first because the fetch uses it for Volley and preferences; IntentService runs this
        // on a worker thread, one intent at a time.
        context = this;
        mixpanelAPI = MixpanelAPI.getInstance(context, context.getResources().getString(R.string.mixpanel_api_key));
        // Without an "option" extra the default 0 selects the fetch; any other value matches no
        // case and the intent does nothing.
        option = intent.getIntExtra("option", OPTION_FETCH_LINKEDIN_CONNECT_SCRIPT);

        switch (option) {
            case OPTION_FETCH_LINKEDIN_CONNECT_SCRIPT:
                fetchLinkedInConnectScripts();
                break;
        }
    }
}
