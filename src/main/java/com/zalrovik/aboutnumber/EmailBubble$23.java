/*
 * Volley error handler that restores the notes form: it shows the submit button again, puts a
 * retry message in the hint and hides the spinner.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

	class EmailBubble$23
		implements Response.ErrorListener {
		final EmailBubble emailBubble;

		EmailBubble$23(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		@Override public void onErrorResponse(VolleyError volleyError) {
			emailBubble.notesSubmitButton.setVisibility(View.VISIBLE);
			emailBubble.notesEditText.setHint("Error Occurred: Try again");

			emailBubble.notesSpinner.setVisibility(View.GONE);
		}
	}
