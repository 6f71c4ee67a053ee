/*
 * Action listener for the "Snoozed till" Snackbar; onClick is empty, so tapping DONE only
 * dismisses it.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class DialogActivity$18$1 implements View.OnClickListener {
   final DialogActivity$18 parent;

  DialogActivity$18$1(DialogActivity$18 param18) {
    this.parent = param18;
  }

  @Override
  public void onClick(View paramView) {
  }
}
