/*
 * Copies each date the user picks into the bubble's snoozeYear, snoozeMonth and snoozeDay.
 * EmailBubble$44 later reads these fields to build the reschedule timestamp.
 */
package com.zalrovik.aboutnumber;

import android.widget.DatePicker;

class EmailBubble$43$1
  implements DatePicker.OnDateChangedListener
{
  final EmailBubble$43 parent;

  EmailBubble$43$1(EmailBubble$43 outer)
  {
    this.parent = outer;
  }

  /**
   * As with any DatePicker callback, snoozeMonth is zero-based, 0 to 11.
   */
  public void onDateChanged(DatePicker datePicker, int snoozeYear, int snoozeMonth, int snoozeDay)
  {
    this.parent.emailBubble.snoozeYear = snoozeYear;
    this.parent.emailBubble.snoozeMonth = snoozeMonth;
    this.parent.emailBubble.snoozeDay = snoozeDay;
  }
}
