package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.a.aa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response callback for the create-task request.
 */
class DialogActivity$16 implements aa<JSONObject> {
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
      // Any "success" value other than "error" (in any case) counts as success, including "false".
      // A missing "success" key throws and takes the error path.
      this.success = paramJSONObject.getString("success");
      // The progress dialog is dismissed on every path before the Snackbar appears.
      this.activity.progress.dismiss();
      if (!this.success.equalsIgnoreCase("error")) {
        Snackbar.a(DialogActivity.mBottomSheet, "Success!", 0).a("DONE", new DialogActivity$16$1(this)).b();
        JSONObject startObject = new JSONObject();
        this.activity.mixpanelAPI.a("collabspot-createtask-success", startObject);
        return;
      }
      Snackbar.a(DialogActivity.mBottomSheet, "Error! Try again", 0).a("OK", new DialogActivity$16$2(this)).b();
      JSONObject startObject = new JSONObject();
      this.activity.mixpanelAPI.a("collabspot-createtask-error", startObject);
      return;
    } catch (JSONException localJSONException) {
      Log.i("createtaskbtnrspse", "jsonerror");
      this.activity.progress.dismiss();
      Snackbar.a(DialogActivity.mBottomSheet, "Error! Try again", 0).a("OK", new DialogActivity$16$3(this)).b();
      JSONObject startObject = new JSONObject();
      this.activity.mixpanelAPI.a("collabspot-createtask-error", startObject);
    }
  }
}
