package com.zalrovik.aboutnumber;

import android.view.View;

/**
 * Action listener for the generic snooze error Snackbar; onClick is empty, so tapping OK only
 * dismisses it.
 */
class DialogActivity$19$2 implements View.OnClickListener {
   final DialogActivity$19 parent;

  DialogActivity$19$2(DialogActivity$19 param19) {
    this.parent = param19;
  }

  @Override
  public void onClick(View paramView) {
  }
}
