package com.zalrovik.aboutnumber;

import android.view.View;

import com.android.a.af;
import com.android.a.z;

	class EmailBubble$23
		implements z {
		final EmailBubble emailBubble;

		EmailBubble$23(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		@Override public void onErrorResponse(af volleyError) {
			// Restoring the button lets the user resend. The hint shows only while the field is
			// empty.
			emailBubble.notesSubmitButton.setVisibility(View.VISIBLE);
			emailBubble.notesEditText.setHint("Error Occurred: Try again");

			emailBubble.notesSpinner.setVisibility(View.GONE);
		}
	}
