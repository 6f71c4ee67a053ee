/*
 * Date picker listener that copies the chosen year, month and day into the bubble's snooze fields
 * and shows the combined date on the snooze screen.
 */
package com.zalrovik.aboutnumber;

import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

	class EmailBubble$27$1
		implements DatePicker.OnDateChangedListener {
		@Override public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
			parent.emailBubble.snoozeYear = year;
			parent.emailBubble.snoozeMonth = month;
			parent.emailBubble.snoozeDay = day;

			// The timestamp is built from all five snooze fields and treated as seconds, hence the
			// scaling to milliseconds; DatePicker months start at 0.
			long unixTime = parent.emailBubble.componentTimeToTimestamp(parent.emailBubble.snoozeYear, parent.emailBubble.snoozeMonth, parent.emailBubble.snoozeDay, parent.emailBubble.snoozeHourOfTheDay, parent.emailBubble.snoozeMinute) * 1000L;
			Date finalDate = new Date(unixTime);
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			SimpleDateFormat tf = new SimpleDateFormat("h:mm a");
			String dateText = df.format(finalDate);
			String timeText = tf.format(finalDate);

			parent.snoozeFinalDateTextView.setText("Selected Date: " + dateText);
		}

		final EmailBubble$27 parent;
		EmailBubble$27$1(EmailBubble$27 parent) {
			this.parent = parent;
		}
	}
