/*
 * Back-button handler for a stack of view flipper pages: it pops the current page, blanks the
 * WebView and clears its history, then shows the page now on top with back animations.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

	class EmailBubble$25
		implements View.OnClickListener {
		final EmailBubble emailBubble;

		EmailBubble$25(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		@Override public void onClick(View view) {
			// The stack must not be empty here, or pop throws EmptyStackException.
			emailBubble.viewFlipperStack.pop();
			emailBubble.mWebView.loadUrl("about:blank");
			emailBubble.mWebView.clearHistory();
			if (!emailBubble.viewFlipperStack.empty()) {
				emailBubble.viewFlipper.setInAnimation(emailBubble.getBaseContext(), R.anim.go_back_in_anim);
				emailBubble.viewFlipper.setOutAnimation(emailBubble.getBaseContext(), R.anim.go_back_out_anim);
				emailBubble.viewFlipper.setDisplayedChild((Integer) emailBubble.viewFlipperStack.peek());
			}
		}
	}
