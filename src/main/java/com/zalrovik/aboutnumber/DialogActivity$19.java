package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.a.af;
import com.android.a.n;
import com.android.a.z;

import org.json.JSONObject;

/**
 * Error callback for snooze create and edit requests.
 */
class DialogActivity$19 implements z {
   final DialogActivity activity;

  final boolean sendEditRequest;

  DialogActivity$19(DialogActivity dialogActivity, boolean paramBoolean) {
    this.activity = dialogActivity;
    this.sendEditRequest = paramBoolean;
  }

  @Override
  public void onErrorResponse(af paramaf) {
    Log.i("snoozetoerror", "response:" + paramaf.toString());
    // The out-of-credits branch needs a response with a body. Without one, even a 402 falls
    // through to the generic error below.
    n localn = paramaf.a;
    // HTTP 402: the user has no snooze credits left
    if ((localn != null) && (localn.b != null) && (localn.a == 402)) {
      activity.progress.dismiss();
      Snackbar.a(DialogActivity.mBottomSheet, "You are out of snooze credits!", 0).a("GET MORE", new DialogActivity$19$1(this)).b();
      JSONObject localJSONObject1 = new JSONObject();
      activity.mixpanelAPI.a("snooze-out-of-credits-fail", localJSONObject1);
      return;
    }
    // Out-of-credits failures send their own event, never the edit or create fail event.
    this.activity.progress.dismiss();
    Snackbar.a(DialogActivity.mBottomSheet, "Error! Try again", 0).a("OK", new DialogActivity$19$2(this)).b();
    if (this.sendEditRequest) {
      JSONObject localJSONObject1 = new JSONObject();
      this.activity.mixpanelAPI.a("snooze-edit-fail", localJSONObject1);
      return;
    }
    JSONObject localJSONObject2 = new JSONObject();
    this.activity.mixpanelAPI.a("snooze-create-fail", localJSONObject2);
  }
}
