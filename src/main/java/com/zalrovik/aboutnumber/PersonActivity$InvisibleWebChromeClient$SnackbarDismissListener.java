/*
 * Handles the "OK" action of the "Error. Try later." snackbar; onClick is empty, so a tap leaves
 * all state unchanged.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class PersonActivity$InvisibleWebChromeClient$SnackbarDismissListener implements View.OnClickListener {

  public PersonActivity$InvisibleWebChromeClient$SnackbarDismissListener(PersonActivity$InvisibleWebChromeClient chromeClient) { this.chromeClient = chromeClient; }

  public void onClick(View view) { }

final PersonActivity$InvisibleWebChromeClient chromeClient;
}
