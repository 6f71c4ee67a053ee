/*
 * Wraps Volley's JsonObjectRequest so each request sends a bearer Authorization header built from
 * the "api_key" preference. It also records the HTTP status of the last response Volley parsed as
 * successful.
 */
package com.zalrovik.aboutnumber;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomJSONObjectRequest extends JsonObjectRequest {

    private int mStatusCode;
    final Context activity;

    public CustomJSONObjectRequest(Context loginActivity, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        activity = loginActivity;
    }

    /**
     * Returns a new map holding only this header, so Volley's default headers are replaced. With
     * no key stored, the header is "Bearer " followed by nothing.
     */
    @Override
    public Map getHeaders() throws AuthFailureError {
        Map headers = new HashMap();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        headers.put("Authorization", "Bearer " + prefs.getString("api_key", ""));

        return headers;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * Volley calls this on its worker thread only for responses it treats as successful, so
     * getStatusCode returns 0 until one has been parsed.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        mStatusCode = response.statusCode;

        return super.parseNetworkResponse(response);
    }

}
