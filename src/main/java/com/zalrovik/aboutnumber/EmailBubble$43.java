package com.zalrovik.aboutnumber;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class EmailBubble$43
  implements View.OnClickListener
{
  final EmailBubble this$0;
  final EditText val$snoozeNoteEditText3;
  final TextView val$snoozeFinalDateTextView3;
  final TextView val$snoozeFinalTimeTextView3;
  final DatePicker val$snoozeDatePicker2;
  final TimePicker val$snoozeTimePicker2;
  final Button val$snoozeConfirmButton3;
  final LinearLayout val$snoozeInnerLayout3;

  EmailBubble$43(EmailBubble emailBubble, EditText snoozeNoteEditText3, TextView snoozeFinalDateTextView3, TextView snoozeFinalTimeTextView3, DatePicker snoozeDatePicker2, TimePicker snoozeTimePicker2, Button snoozeConfirmButton3, LinearLayout snoozeInnerLayout3)
  {
    this.this$0 = emailBubble;
    this.val$snoozeNoteEditText3 = snoozeNoteEditText3;
    this.val$snoozeFinalDateTextView3 = snoozeFinalDateTextView3;
    this.val$snoozeFinalTimeTextView3 = snoozeFinalTimeTextView3;
    this.val$snoozeDatePicker2 = snoozeDatePicker2;
    this.val$snoozeTimePicker2 = snoozeTimePicker2;
    this.val$snoozeConfirmButton3 = snoozeConfirmButton3;
    this.val$snoozeInnerLayout3 = snoozeInnerLayout3;
  }

  /**
   * Prepares the reschedule screen (child 7): it fills in the stored note, shows the previous time
   * and starts both pickers from it.
   */
  public void onClick(View view)
  {
    // Defaults to now, so with no stored timestamp the pickers start at the current time.
    Calendar calendar = Calendar.getInstance();
    this.val$snoozeNoteEditText3.setText(this.this$0.snoozeActivatedNote);
    if (!this.this$0.snoozeActivationTimestamp.isEmpty())
    {
      // the activation timestamp is stored in seconds
      long millis = 1000L * Long.parseLong(this.this$0.snoozeActivationTimestamp);
      Date date = new Date(millis);
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
      SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
      // Moves the calendar to the stored snooze time so the pickers open on it.
      calendar.setTime(date);
      String dateText = dateFormat.format(date);
      String timeText = timeFormat.format(date);
      this.val$snoozeFinalDateTextView3.setText("Previous date: " + dateText);
      this.val$snoozeFinalTimeTextView3.setText("Previous time: " + timeText);
    }
    // Calendar fields 11, 12, 1, 2 and 5 are HOUR_OF_DAY, MINUTE, YEAR, MONTH and DAY_OF_MONTH.
    // MONTH is zero-based, which matches what DatePicker.init expects, so it is passed through
    // unchanged.
    this.this$0.mHour = calendar.get(11);
    this.this$0.mMinute = calendar.get(12);
    this.this$0.mYear = calendar.get(1);
    this.this$0.mMonth = calendar.get(2);
    this.this$0.mDay = calendar.get(5);
    // 100000 ms is 100 seconds before now, so today stays selectable while earlier days are
    // blocked.
    this.val$snoozeDatePicker2.setMinDate(System.currentTimeMillis() - 100000L);
    this.val$snoozeDatePicker2.init(this.this$0.mYear, this.this$0.mMonth, this.this$0.mDay, new EmailBubble$43$1(this));
    this.val$snoozeTimePicker2.setCurrentHour(Integer.valueOf(this.this$0.mHour));
    this.val$snoozeTimePicker2.setCurrentMinute(Integer.valueOf(this.this$0.mMinute));
    this.val$snoozeTimePicker2.setOnTimeChangedListener(new EmailBubble$43$2(this));
    this.val$snoozeConfirmButton3.setText("Reschedule");
    this.val$snoozeInnerLayout3.setEnabled(true);
    this.val$snoozeConfirmButton3.setEnabled(true);
    this.val$snoozeConfirmButton3.setBackgroundColor(this.this$0.getResources().getColor(2131690275));
    this.val$snoozeInnerLayout3.setVisibility(0);
    this.val$snoozeConfirmButton3.setVisibility(0);
    this.this$0.displayedViewFlipperChild = 7;
    // Push so the Done handler can pop back to the screen that was showing before.
    this.this$0.viewFlipperStack.push(new Integer(this.this$0.displayedViewFlipperChild));
    this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
    this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
    this.this$0.viewFlipper.setDisplayedChild(this.this$0.displayedViewFlipperChild);
  }
}
