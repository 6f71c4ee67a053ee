package com.zalrovik.aboutnumber;

import android.support.design.widget.Snackbar;
import android.util.Log;

import com.android.a.af;
import com.android.a.z;

import org.json.JSONObject;

class DialogActivity$17 implements z {
   final DialogActivity activity;

  DialogActivity$17(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onErrorResponse(af paramaf) {
    Log.i("createtaskbtnerror", "response:" + paramaf.toString());

    this.activity.progress.dismiss();
    Snackbar.a(DialogActivity.mBottomSheet, "Error! Try again", 0).a("OK", new DialogActivity$17$1(this)).b();
    JSONObject startObject = new JSONObject();
    this.activity.mixpanelAPI.a("collabspot-createtask-error", startObject);
  }
}
