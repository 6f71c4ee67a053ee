/*
 * Handles the "OK" action of the "Already connected." snackbar; onClick is empty, so a tap only
 * leads to the design library's own dismissal of the snackbar.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable$SnackbarDismissListener implements View.OnClickListener {

	public PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable$SnackbarDismissListener(PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable connectedStatusRunnable)
	{
		this.connectedStatusRunnable = connectedStatusRunnable;
	}

	public void onClick(View view) {
	}

	final PersonActivity$AndroidJavaScriptInterface$ConnectedStatusRunnable connectedStatusRunnable;
}
