package com.zalrovik.aboutnumber;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.WindowManager;

	class EmailBubble$19
		implements DialogInterface.OnKeyListener {
		final EmailBubble emailBubble;

		EmailBubble$19(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		/**
		 * Returning true consumes every key, not just Back.
		 */
		@Override public boolean onKey(DialogInterface dialog, int keyCode,
									   KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				emailBubble.loginPromptDialog.dismiss();
				// If the ChatHead was opened and was on a particular place, then the ChatHead should come back to that place again
				emailBubble.chatHeadCloseHandler.postDelayed(emailBubble.chatHeadCloseRunnable, 30000);
				// -1 in either coordinate means no saved position. The default then sits near the
				// lower right, e.g. width 1080 and px 100 give x 990.
				if (emailBubble.recentParamsX != -1 && emailBubble.recentParamsY != -1) {
					emailBubble.params.x = emailBubble.recentParamsX;
					emailBubble.params.y = emailBubble.recentParamsY;
				} else {
					// Setting ChatHead back to the screen
					emailBubble.params.x
						= (int) ((double) emailBubble.windowManager.getDefaultDisplay().getWidth() - 0.9 * (double) emailBubble.px);
					emailBubble.params.y = emailBubble.windowManager.getDefaultDisplay().getHeight() - 2*emailBubble.px;
				}

				// If in SwipeMode, then change the ChatHead into SwipeMode again, i.e. make ChatHead just
				// a small circle
				if (emailBubble.chatHeadSwipeModeOn) {
					// Swipe mode overrides both coordinates. Integer math hides a third of the
					// bubble offscreen, e.g. minBubbleWidth 150 gives x -50.
					emailBubble.params.x = -emailBubble.minBubbleWidth*1/3;
					emailBubble.params.y = (int) ((double) emailBubble.windowManager.getDefaultDisplay().getHeight() - 1.25 * (double) emailBubble.minBubbleHeight);
				}

				// The ChatHead window no longer takes key focus
				emailBubble.params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

				emailBubble.ChangeChatHeadSize(emailBubble.chatHeadLayout, emailBubble.minBubbleWidth, emailBubble.minBubbleHeight);

				// If the screen is turned to Landscape mode, then asign the height so as to keep the view similar to that in Portrait mode
				if (emailBubble.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !emailBubble.chatHeadSwipeModeOn) {
					// This replaces the y chosen above, so in landscape the bubble returns near
					// the top unless swipe mode is on.
					emailBubble.params.y = emailBubble.px;
				}
				emailBubble.ChangeChatHeadSize(emailBubble.chatHeadLayout, emailBubble.minBubbleWidth, emailBubble.minBubbleHeight);
				emailBubble.windowManager.updateViewLayout(emailBubble.chatHeadLayout, emailBubble.params);
			}

			return true;
		}
	}
