/*
 * Dialog whose touch handler closes it, after resetting the chat head position, when a touch lands
 * outside both the dialog and the chat head. Touches on the chat head are only logged, so the
 * dialog stays open, and every event is consumed by returning true.
 */
package com.zalrovik.aboutnumber;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

	class EmailBubble$24
		extends Dialog {
		final EmailBubble emailBubble;

		EmailBubble$24(EmailBubble emailBubble, Context context) {
			super(context);
			this.emailBubble = emailBubble;
		}

		@Override public boolean onTouchEvent(MotionEvent event) {
			Rect rect = new Rect();
			emailBubble.chatHeadLayout.getHitRect(rect);
			Log.i("x, y", event.getRawX() + " " + event.getRawY());
			if (emailBubble.doesViewContain(emailBubble.chatHead, (int) event.getRawX(), (int) event.getRawY())) {
				Log.i("In hitrect chathead", "true");
			}
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !emailBubble.doesViewContain(emailBubble.chatHead, (int) event.getRawX(), (int) event.getRawY())) {
				emailBubble.SetChatHeadToDefaultPosition();
				onBackPressed();
			}
			return true;
		}
	}
