/*
 * Action listener for the Snackbar shown when the response reports an error; onClick is empty, so
 * OK only dismisses it.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class DialogActivity$18$2 implements View.OnClickListener {
   final DialogActivity$18 parent;

  DialogActivity$18$2(DialogActivity$18 param18) {
    this.parent = param18;
  }

  @Override
  public void onClick(View paramView) {
  }
}
