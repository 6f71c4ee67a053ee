/*
 * Volley success listener for the snooze create or edit request. Unless the response's "success"
 * string is "error" or "false", it switches the snooze button to the snoozed icon and shows the
 * snooze date and time. In that case it also saves localSnoozeObject as "lastSnooze" and sets the
 * activity's static snooze state. Every path dismisses the progress dialog and tracks an event
 * named by sendEditRequest (edit or create) and by the outcome (success or fail).
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DialogActivity$18 implements Response.Listener<JSONObject> {
   final DialogActivity activity;
  /**
   * Preformatted date and time strings; they are only joined with a space into the Snackbar
   * message.
   */
  final String dateToStr;
  final String timeToStr;
   JSONObject jsonObject;
   final JSONObject localSnoozeObject;
   /**
    * Copied as a decimal string into DialogActivity.snoozeActivationTimestamp on success.
    */
   final int snoozeTimeStamp;
   final SharedPreferences sharedPrefs;
   /**
    * Chooses between the edit and create event names only; it does not change what the user sees.
    */
   final boolean sendEditRequest;

  String successValue;

  DialogActivity$18(DialogActivity dialogActivity, String dateToStr, String timeToStr, SharedPreferences sharedPrefs, JSONObject localSnoozeObject, int snoozeTimeStamp, boolean sendEditRequest) {
    this.activity = dialogActivity;
    this.dateToStr = dateToStr;
    this.timeToStr = timeToStr;
    this.sharedPrefs = sharedPrefs;
    this.localSnoozeObject = localSnoozeObject;
    this.snoozeTimeStamp = snoozeTimeStamp;
    this.sendEditRequest = sendEditRequest;
    // Starts as "error", so the field reads as a failure until a response has been parsed.
    this.successValue = "error";
  }

  @Override
  public void onResponse(JSONObject paramJSONObject) {
    try {
      Log.i("snoozeresponse", paramJSONObject.toString());
      this.successValue = paramJSONObject.getString("success");
      // Both checks ignore case, so "False" or "ERROR" also fail; any other value, such as "true",
      // is a success.
      if (!this.successValue.equalsIgnoreCase("error") && !this.successValue.equalsIgnoreCase("false")) {
        this.activity.snoozeButton.setImageResource(R.drawable.ic_snoozed);
        Snackbar.make(DialogActivity.mBottomSheet, "Snoozed till: " + this.dateToStr + " " + this.timeToStr, Snackbar.LENGTH_LONG)
            .setAction("DONE", new DialogActivity$18$1(this)).show();
        SharedPreferences.Editor localEditor = this.sharedPrefs.edit();
        localEditor.putString("lastSnooze", this.localSnoozeObject.toString());
        // commit() saves synchronously, so "lastSnooze" is stored before the static snooze flags
        // are set.
        localEditor.commit();
        DialogActivity.snoozeIsActive = true;
        DialogActivity.snoozeActivationTimestamp = String.valueOf(this.snoozeTimeStamp);
        if (this.sendEditRequest) {
          JSONObject properties = new JSONObject();
          this.activity.mixpanelAPI.track("snooze-edit-success", properties);
        } else {
          JSONObject properties = new JSONObject();
          this.activity.mixpanelAPI.track("snooze-create-success", properties);
        }
      } else {
        Snackbar.make(DialogActivity.mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG).setAction("OK", new DialogActivity$18$2(this)).show();
        if (this.sendEditRequest) {
          JSONObject properties = new JSONObject();
          this.activity.mixpanelAPI.track("snooze-edit-fail", properties);
        } else {
          JSONObject properties = new JSONObject();
          this.activity.mixpanelAPI.track("snooze-create-fail", properties);
        }
      }
      // Runs after both the success and failure branches; the catch block dismisses separately
      // because getString can throw first.
      activity.progress.dismiss();
    } catch (JSONException localJSONException) {
      Log.i("snoozeresponse", "jsonerror");
      this.activity.progress.dismiss();
      Snackbar.make(DialogActivity.mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG).setAction("OK", new DialogActivity$18$3(this)).show();
      if (this.sendEditRequest) {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.track("snooze-edit-fail", properties);
      } else {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.track("snooze-create-fail", properties);
      }
    }
  }
}
