/*
 * Time picker listener that stores the chosen hour and minute in the bubble's snooze fields and
 * shows the combined time on the snooze screen.
 */
package com.zalrovik.aboutnumber;

import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

	class EmailBubble$27$2
		implements TimePicker.OnTimeChangedListener {
		@Override public void onTimeChanged(TimePicker timePicker, int hourOfTheDay, int minute) {
			parent.emailBubble.snoozeHourOfTheDay = hourOfTheDay;
			parent.emailBubble.snoozeMinute = minute;

			long unixTime = parent.emailBubble.componentTimeToTimestamp(parent.emailBubble.snoozeYear, parent.emailBubble.snoozeMonth, parent.emailBubble.snoozeDay, parent.emailBubble.snoozeHourOfTheDay, parent.emailBubble.snoozeMinute) * 1000L;
			Date finalDate = new Date(unixTime);
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			// Formats in the default locale: in an English locale, hour 14 and minute 5 give "2:05
			// PM", with the date taken from the stored snooze day.
			SimpleDateFormat tf = new SimpleDateFormat("h:mm a");
			String dateText = df.format(finalDate);
			String timeText = tf.format(finalDate);

			parent.snoozeFinalTimeTextView.setText("Selected Time: " + timeText);
		}

		final EmailBubble$27 parent;
		EmailBubble$27$2(EmailBubble$27 parent) {
			this.parent = parent;
		}
	}
