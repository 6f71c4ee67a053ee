/*
 * Volley success listener for the create-task data request. It stores the raw JSON response, a
 * fetched flag and the fetch time through the editor passed in. It then records the outcome as a
 * Mixpanel people property and a success event.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DialogActivity$14 implements Response.Listener<JSONObject> {
   final DialogActivity activity;
  final SharedPreferences.Editor editor;

  DialogActivity$14(DialogActivity dialogActivity, SharedPreferences.Editor paramEditor) {
    this.activity = dialogActivity;
    this.editor = paramEditor;
  }

  @Override
  public void onResponse(JSONObject paramJSONObject) {
    Log.i("createTaskData", " onResponse Volley: " + paramJSONObject.toString());
    this.editor.putString("collabspot_createtask_data_response", paramJSONObject.toString());
    this.editor.putBoolean("fetched_collabspot_createtask_data", true);
    // Wall-clock milliseconds, saved next to the cached response as its last-fetched time.
    long l = System.currentTimeMillis();
    this.editor.putLong("time_collabspot_createtask_data_last_fetched", l);
    // commit() writes synchronously, so all three values are saved together before the analytics
    // calls run.
    this.editor.commit();
    JSONObject localJSONObject1 = new JSONObject();
    try {
      // JSONObject.put throws only for a null key or a non-finite number, so this catch is not
      // expected to fire with a boolean value.
      localJSONObject1.put("is_collabspot_createtask_data_fetched", true);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    activity.mixpanelAPI.getPeople().set(localJSONObject1);

    //MIXPANEL - CREATETASK START

    JSONObject startObject = new JSONObject();
    this.activity.mixpanelAPI.track("collabspot-createtask-fetched-data-success", startObject);

    //MIXPANEL - CREATETASK END

  }
}
