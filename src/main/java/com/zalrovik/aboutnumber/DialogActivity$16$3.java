/*
 * Action listener for the Snackbar shown on a JSON parse error; onClick is empty, so OK only
 * dismisses it.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class DialogActivity$16$3 implements View.OnClickListener {
   final DialogActivity$16 parent;

  DialogActivity$16$3(DialogActivity$16 param16) {
    this.parent = param16;
  }

  @Override
  public void onClick(View paramView) {
  }
}
