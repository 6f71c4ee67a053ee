/*
 * Volley error callback: logs the error text at info level under the sendConnectStatus tag and
 * tracks a "send-linkedin-connection-status-error" Mixpanel event with empty properties. Nothing
 * is retried and the UI does not change.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class PersonActivity$SendConnectStatusErrorListener implements Response.ErrorListener {
	public PersonActivity$SendConnectStatusErrorListener(PersonActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(VolleyError error) {
		Log.i("sendConnectStatus", "response:" + error.toString());
		JSONObject linkedInProps = new JSONObject();
		activity.mixpanelAPI.track(
				"send-linkedin-connection-status-error", linkedInProps);
	}

	final PersonActivity activity;
}
