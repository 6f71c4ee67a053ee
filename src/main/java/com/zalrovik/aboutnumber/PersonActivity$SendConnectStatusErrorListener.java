package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.a.af;
import com.android.a.z;

import org.json.JSONObject;

class PersonActivity$SendConnectStatusErrorListener implements z {
	public PersonActivity$SendConnectStatusErrorListener(PersonActivity activity) {
		this.activity = activity;
	}

	public void onErrorResponse(af error) {
		Log.i("sendConnectStatus", "response:" + error.toString());
		JSONObject linkedInProps = new JSONObject();
		activity.mixpanelAPI.a(
				"send-linkedin-connection-status-error", linkedInProps);
	}

	final PersonActivity activity;
}
