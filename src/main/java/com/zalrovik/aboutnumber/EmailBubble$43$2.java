/*
 * Copies each time-picker change into the bubble's snoozeHourOfTheDay and snoozeMinute. The
 * reschedule confirm handler later turns these into a timestamp.
 */
package com.zalrovik.aboutnumber;

import android.widget.TimePicker;

class EmailBubble$43$2
  implements TimePicker.OnTimeChangedListener
{
  final EmailBubble$43 parent;

  EmailBubble$43$2(EmailBubble$43 outer)
  {
    this.parent = outer;
  }

  /**
   * snoozeHourOfTheDay is the 24-hour value, 0 to 23, as TimePicker reports it.
   */
  public void onTimeChanged(TimePicker timePicker, int snoozeHourOfTheDay, int snoozeMinute)
  {
    this.parent.emailBubble.snoozeHourOfTheDay = snoozeHourOfTheDay;
    this.parent.emailBubble.snoozeMinute = snoozeMinute;
  }
}
