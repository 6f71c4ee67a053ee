/*
 * Volley error listener for the snooze create or edit request. An HTTP 402 response with a body is
 * treated as running out of snooze credits and gets its own Snackbar with a GET MORE action and a
 * separate event. Every other error shows the generic retry Snackbar and tracks the edit or create
 * fail event chosen by sendEditRequest.
 */
package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class DialogActivity$19 implements Response.ErrorListener {
   final DialogActivity activity;

  final boolean sendEditRequest;

  DialogActivity$19(DialogActivity dialogActivity, boolean paramBoolean) {
    this.activity = dialogActivity;
    this.sendEditRequest = paramBoolean;
  }

  @Override
  public void onErrorResponse(VolleyError paramaf) {
    Log.i("snoozetoerror", "response:" + paramaf.toString());
    // Volley leaves networkResponse null when no HTTP response arrived, for example on a timeout
    // or with no connection, so those cases fall through to the generic error path.
    NetworkResponse localn = paramaf.networkResponse;
    // HTTP 402: the user has no snooze credits left
    if ((localn != null) && (localn.data != null) && (localn.statusCode == 402)) {
      // The progress dialog is dismissed on both paths, before the Snackbar appears.
      activity.progress.dismiss();
      Snackbar.make(DialogActivity.mBottomSheet, "You are out of snooze credits!", Snackbar.LENGTH_LONG).setAction("GET MORE", new DialogActivity$19$1(this)).show();
      JSONObject localJSONObject1 = new JSONObject();
      activity.mixpanelAPI.track("snooze-out-of-credits-fail", localJSONObject1);
      return;
    }
    this.activity.progress.dismiss();
    Snackbar.make(DialogActivity.mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG).setAction("OK", new DialogActivity$19$2(this)).show();
    if (this.sendEditRequest) {
      JSONObject localJSONObject1 = new JSONObject();
      this.activity.mixpanelAPI.track("snooze-edit-fail", localJSONObject1);
      return;
    }
    JSONObject localJSONObject2 = new JSONObject();
    this.activity.mixpanelAPI.track("snooze-create-fail", localJSONObject2);
  }
}
