/*
 * Receiver that recolours the bubble's pull-up image when the UPDATE_BUBBLE_COLOUR action arrives;
 * it ignores other actions.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

	class EmailBubble$2
		extends BroadcastReceiver {
		final EmailBubble emailBubble;

		EmailBubble$2(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		@Override public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.zalrovik.aboutnumber.UPDATE_BUBBLE_COLOUR")) {
				Log.i("Bubble", "Update Colour");
				Bundle extras = intent.getExtras();
				// A missing position extra defaults to 0; getBubbleImage turns the index into an
				// image resource.
				int pos = extras.getInt("position", 0);
				emailBubble.pullup.setImageResource(emailBubble.getBubbleImage(pos));
			}
		}
	};
