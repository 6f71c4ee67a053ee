/*
 * Stateless click listener whose onClick does nothing.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

final class DialogActivity$21 implements View.OnClickListener {
  @Override
  public void onClick(View paramView) {
  }
}
