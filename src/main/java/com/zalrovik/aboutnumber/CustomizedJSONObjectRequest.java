package com.zalrovik.aboutnumber;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A JsonObjectRequest that sends the api_key saved in default preferences as a bearer token.
 */
public class CustomizedJSONObjectRequest extends JsonObjectRequest {

    private final Context context;

    public CustomizedJSONObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener, Context context) {
        super(method, url, jsonRequest, listener, errorListener);
        this.context = context;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Read when the request is sent, so a key saved after the request was built is used.
        headers.put("Authorization", "Bearer " + PreferenceManager.getDefaultSharedPreferences(context).getString("api_key", ""));
        return headers;
    }
}
