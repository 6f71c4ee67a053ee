package com.zalrovik.aboutnumber;

import android.widget.DatePicker;

class EmailBubble$43$1
  implements DatePicker.OnDateChangedListener
{
  final EmailBubble$43 this$1;

  EmailBubble$43$1(EmailBubble$43 outer)
  {
    this.this$1 = outer;
  }

  /**
   * Copies the picked date into the fields read on confirm. The month is zero-based as DatePicker
   * reports it (0 = January).
   */
  public void onDateChanged(DatePicker datePicker, int snoozeYear, int snoozeMonth, int snoozeDay)
  {
    this.this$1.this$0.snoozeYear = snoozeYear;
    this.this$1.this$0.snoozeMonth = snoozeMonth;
    this.this$1.this$0.snoozeDay = snoozeDay;
  }
}
