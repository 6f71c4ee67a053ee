/*
 * Countdown that bounces the chat head to the left edge: each tick moves its x by bounceValue, and
 * it settles at x 0 when finished.
 */
package com.zalrovik.aboutnumber;

import android.os.CountDownTimer;
import android.view.WindowManager;

	class EmailBubble$20
		extends CountDownTimer {
			WindowManager.LayoutParams mParams;
		/**
		 * Stores the final x in recentParamsX, which the back-key handler uses to put the chat
		 * head back in this spot.
		 */
		public void onFinish() {
			mParams.x = 0;
			emailBubble.recentParamsX = mParams.x;
			emailBubble.windowManager.updateViewLayout(emailBubble.chatHeadLayout, mParams);
		}

		public void onTick(long t) {
			// t is the time left; for t of 60, stepsLeft is (100 - 60) / 5 = 8.
			long stepsLeft = (100 - t) / 5;
			mParams.x = (int) emailBubble.bounceValue(stepsLeft, x );
			emailBubble.windowManager.updateViewLayout(emailBubble.chatHeadLayout, mParams);
		}
		// constructor
		EmailBubble$20(EmailBubble emailBubble, long millisInFuture, long countDownInterval,
										   int x) {
			super(millisInFuture, countDownInterval);
			this.emailBubble = emailBubble;
			this.x = x;
			// Read only once the bubble reference is set
			mParams = (WindowManager.LayoutParams) emailBubble.chatHeadLayout.getLayoutParams();
		}
		final EmailBubble emailBubble;
		final int x;
	}
