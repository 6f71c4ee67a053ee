/*
 * Pre-draw listener that removes itself from the shared view's tree observer on its first call and
 * returns true, so that frame still draws and later frames skip it.
 */
package com.zalrovik.aboutnumber;

import android.view.View;
import android.view.ViewTreeObserver;

class PersonActivity$SharedElementPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

  public PersonActivity$SharedElementPreDrawListener(PersonActivity activity, View view) { sharedElement = view; this.activity = activity; }

  public boolean onPreDraw() {
      sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);
      return true;
  }
 final PersonActivity activity;
 final View sharedElement;
}
