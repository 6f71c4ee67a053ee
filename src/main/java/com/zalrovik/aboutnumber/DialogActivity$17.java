/*
 * Volley error listener for the create-task submit request. On any network or HTTP failure it
 * dismisses the progress dialog, shows the "Error! Try again" Snackbar and tracks the create-task
 * error event. This is the same outcome as a bad response in DialogActivity$16.
 */
package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class DialogActivity$17 implements Response.ErrorListener {
   final DialogActivity activity;

  DialogActivity$17(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onErrorResponse(VolleyError paramaf) {
    Log.i("createtaskbtnerror", "response:" + paramaf.toString());

    this.activity.progress.dismiss();
    Snackbar.make(DialogActivity.mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG).setAction("OK", new DialogActivity$17$1(this)).show();
    JSONObject startObject = new JSONObject();
    this.activity.mixpanelAPI.track("collabspot-createtask-error", startObject);
  }
}
