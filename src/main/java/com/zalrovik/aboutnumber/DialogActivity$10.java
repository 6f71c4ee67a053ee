/*
 * Click listener that expands the activity's static bottom sheet, whatever view was clicked.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class DialogActivity$10 implements View.OnClickListener {
   final DialogActivity activity;

  DialogActivity$10(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onClick(View paramView) {
    DialogActivity.mBottomSheet.expandSheet();
  }
}
