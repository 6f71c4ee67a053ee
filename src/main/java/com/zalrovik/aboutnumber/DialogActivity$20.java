/*
 * Click listener that holds the activity reference; onClick is empty, so clicks on its view have
 * no effect.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class DialogActivity$20 implements View.OnClickListener {
   final DialogActivity activity;

  DialogActivity$20(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onClick(View paramView) {
  }
}
