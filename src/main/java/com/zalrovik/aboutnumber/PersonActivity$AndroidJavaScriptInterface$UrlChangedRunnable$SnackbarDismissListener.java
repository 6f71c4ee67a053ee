/*
 * Action handler for the "Invite sent." snackbar's "OK" button; onClick is empty, so a tap changes
 * no state and only the snackbar's own dismissal follows.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable$SnackbarDismissListener implements View.OnClickListener {

	public PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable$SnackbarDismissListener(PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable urlChangedRunnable) { this.urlChangedRunnable = urlChangedRunnable; }

	public void onClick(View view) {
	}

	final PersonActivity$AndroidJavaScriptInterface$UrlChangedRunnable urlChangedRunnable;
}
