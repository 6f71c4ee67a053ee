/*
 * Countdown that bounces the chat head against the right edge: each tick sets x to the window
 * width plus bounceValue, and the finish pins x to the width.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Point;
import android.os.CountDownTimer;
import android.view.WindowManager;

	class EmailBubble$21
		extends CountDownTimer {
			WindowManager.LayoutParams mParams;
		public void onFinish() {
			mParams.x = sizeWindow.x;
			// The remembered x is one bubble width inside the edge; for example, width 1080 and
			// minBubbleWidth 150 give 930.
			emailBubble.recentParamsX = mParams.x- emailBubble.minBubbleWidth;
			emailBubble.windowManager.updateViewLayout(emailBubble.chatHeadLayout, mParams);
		}

		public void onTick(long t) {
			// A t of 100 gives 0 steps, and a t of 0 gives 20.
			long stepsLeft = (100 - t) / 5;
			mParams.x = sizeWindow.x
				+ (int) emailBubble.bounceValue(stepsLeft, x );
			emailBubble.windowManager.updateViewLayout(emailBubble.chatHeadLayout, mParams);
		}
		// constructor
		EmailBubble$21(EmailBubble emailBubble, long millisInFuture, long countDownInterval,
										   Point sizeWindow, int x) {
			super(millisInFuture, countDownInterval);
			this.emailBubble = emailBubble;
			this.sizeWindow = sizeWindow;
			this.x = x;
			// Read only once the bubble reference is set
			mParams = (WindowManager.LayoutParams) emailBubble.chatHeadLayout.getLayoutParams();
		}
		final EmailBubble emailBubble;
		final Point sizeWindow;
		final int x;
  
	}
