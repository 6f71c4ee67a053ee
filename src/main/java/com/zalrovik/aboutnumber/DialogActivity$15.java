package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.a.af;
import com.android.a.z;

import org.json.JSONException;
import org.json.JSONObject;

class DialogActivity$15 implements z {
   final DialogActivity activity;

  DialogActivity$15(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onErrorResponse(af paramaf) {
    Log.i("createtaskErrorData", paramaf.toString());
    JSONObject fetchFailTitle = new JSONObject();
    try {
      fetchFailTitle.put("is_collabspot_createtask_data_fetched", false);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    activity.mixpanelAPI.c().a(fetchFailTitle);
    JSONObject startObject = new JSONObject();
    this.activity.mixpanelAPI.a("collabspot-createtask-fetched-data-error", startObject);

  }
}
