/*
 * Scrolls the snooze scroll view so that the time spinner layout, plus margin pixels, sits at its
 * top.
 */
package com.zalrovik.aboutnumber;

	class EmailBubble$27$3
		implements Runnable {
		@Override public void run() {
			parent.snoozeInnerScrollView.scrollTo(0, (int) (parent.snoozeTimeSpinnerLayout.getY() + margin));
		}

		final EmailBubble$27 parent;
		final int margin;
		EmailBubble$27$3(EmailBubble$27 parent, int margin) {
			this.parent = parent;
			this.margin = margin;
		}
	}
