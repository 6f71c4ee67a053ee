/*
 * Volley success listener for the create-task submit request. It reads the response's "success"
 * string and dismisses the activity's progress dialog. It then shows a Snackbar on the shared
 * bottom sheet and tracks a Mixpanel success or error event.
 */
package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class DialogActivity$16 implements Response.Listener<JSONObject> {
   final DialogActivity activity;
   JSONObject jsonObject;
   String success;

  DialogActivity$16(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
    this.success = "";
  }

  @Override
  public void onResponse(JSONObject paramJSONObject) {
    try {
      Log.i("createTaskBtnRsp", paramJSONObject.toString());
      // A missing "success" key throws here before the dialog is dismissed, so the catch block
      // below dismisses it as well.
      this.success = paramJSONObject.getString("success");
      this.activity.progress.dismiss();
      // The comparison ignores case, so only "error" in any casing fails; any other value, such as
      // "true" or "ok", counts as success.
      if (!this.success.equalsIgnoreCase("error")) {
        Snackbar.make(DialogActivity.mBottomSheet, "Success!", Snackbar.LENGTH_LONG).setAction("DONE", new DialogActivity$16$1(this)).show();
        JSONObject startObject = new JSONObject();
        this.activity.mixpanelAPI.track("collabspot-createtask-success", startObject);
        return;
      }
      Snackbar.make(DialogActivity.mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG).setAction("OK", new DialogActivity$16$2(this)).show();
      JSONObject startObject = new JSONObject();
      this.activity.mixpanelAPI.track("collabspot-createtask-error", startObject);
      return;
    } catch (JSONException localJSONException) {
      Log.i("createtaskbtnrspse", "jsonerror");
      this.activity.progress.dismiss();
      Snackbar.make(DialogActivity.mBottomSheet, "Error! Try again", Snackbar.LENGTH_LONG).setAction("OK", new DialogActivity$16$3(this)).show();
      JSONObject startObject = new JSONObject();
      this.activity.mixpanelAPI.track("collabspot-createtask-error", startObject);
    }
  }
}
