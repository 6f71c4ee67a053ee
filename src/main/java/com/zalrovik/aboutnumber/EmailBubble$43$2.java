package com.zalrovik.aboutnumber;

import android.widget.TimePicker;

class EmailBubble$43$2
  implements TimePicker.OnTimeChangedListener
{
  final EmailBubble$43 this$1;

  EmailBubble$43$2(EmailBubble$43 outer)
  {
    this.this$1 = outer;
  }

  /**
   * Copies the picked time into the fields read on confirm. The hour runs from 0 to 23.
   */
  public void onTimeChanged(TimePicker timePicker, int snoozeHourOfTheDay, int snoozeMinute)
  {
    this.this$1.this$0.snoozeHourOfTheDay = snoozeHourOfTheDay;
    this.this$1.this$0.snoozeMinute = snoozeMinute;
  }
}
