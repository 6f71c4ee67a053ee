/*
 * Volley error listener for the create-task data request. It logs the error, sets the fetched
 * people property to false and tracks an error event, without touching preferences, so any earlier
 * cached response stays in place.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

class DialogActivity$15 implements Response.ErrorListener {
   final DialogActivity activity;

  DialogActivity$15(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onErrorResponse(VolleyError paramaf) {
    Log.i("createtaskErrorData", paramaf.toString());
    JSONObject fetchFailTitle = new JSONObject();
    try {
      fetchFailTitle.put("is_collabspot_createtask_data_fetched", false);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    activity.mixpanelAPI.getPeople().set(fetchFailTitle);
    JSONObject startObject = new JSONObject();
    this.activity.mixpanelAPI.track("collabspot-createtask-fetched-data-error", startObject);

  }
}
