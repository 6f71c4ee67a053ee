/*
 * Action listener for the "Success!" Snackbar; onClick is empty, so tapping DONE only dismisses
 * the Snackbar.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class DialogActivity$16$1 implements View.OnClickListener {
   final DialogActivity$16 parent;

  DialogActivity$16$1(DialogActivity$16 param16) {
    this.parent = param16;
  }

  @Override
  public void onClick(View paramView) {
  }
}
