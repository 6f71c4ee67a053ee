/*
 * Handles the server's reply to sending a LinkedIn connection status. It logs the raw JSON and
 * records either a success or an error analytics event.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class PersonActivity$33 implements Response.Listener<JSONObject> {
    JSONObject jsonObject;
    final /* synthetic */ PersonActivity activity;
    String success = "";

    PersonActivity$33(PersonActivity activity) {
        this.activity = activity;
    }

    public void onResponse(JSONObject response) {
        try {
            Log.i("sendConnectStatus", response.toString());
            // A reply with no success key makes getString throw JSONException, which the catch
            // block records as an error.
            this.success = response.getString("success");
            JSONObject properties;
            // The comparison ignores case, so error, Error and ERROR all take this branch. Any
            // other value, such as true, falls through to the success event.
            if (this.success.equalsIgnoreCase("error")) {
                properties = new JSONObject();
                this.activity.mixpanelAPI.track("send-linkedin-connection-status-error", properties);
                return;
            }
            properties = new JSONObject();
            this.activity.mixpanelAPI.track("send-linkedin-connection-status-success", properties);
        } catch (JSONException e) {
            Log.i("sendConnectStatus", "jsonerror");
            JSONObject obj1 = new JSONObject();
            this.activity.mixpanelAPI.track("send-linkedin-connection-status-error", obj1);
        }
    }
}
