/*
 * Action listener for the network-error Snackbar; onClick is empty, so tapping OK only dismisses
 * it.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class DialogActivity$17$1 implements View.OnClickListener {
   final DialogActivity$17 parent;

  DialogActivity$17$1(DialogActivity$17 param17) {
    this.parent = param17;
  }

  @Override
  public void onClick(View paramView) {
  }
}
