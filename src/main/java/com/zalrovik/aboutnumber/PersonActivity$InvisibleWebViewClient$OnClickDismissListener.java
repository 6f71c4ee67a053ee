/*
 * Click listener that holds an InvisibleWebViewClient reference; onClick is empty, so a tap on the
 * view it is set on changes no state.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class PersonActivity$InvisibleWebViewClient$OnClickDismissListener implements View.OnClickListener {

	public PersonActivity$InvisibleWebViewClient$OnClickDismissListener(PersonActivity$InvisibleWebViewClient viewClient)
	{
		this.viewClient = viewClient;
	}

	public void onClick(View view) {
	}

	final PersonActivity$InvisibleWebViewClient viewClient;
}
