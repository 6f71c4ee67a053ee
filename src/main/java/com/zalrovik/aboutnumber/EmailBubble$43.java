/*
 * Opens the reschedule screen (ViewFlipper child 7) for a snooze that is already active. It fills
 * the note box with the stored note, shows the previous date and time, and seeds the date and time
 * pickers. The seed is the stored activation time or, when none is stored, the current moment. The
 * pickers get EmailBubble$43$1 and EmailBubble$43$2 as listeners, which write each later change
 * into the bubble's snooze* fields for the confirm handler, EmailBubble$44. The screen index is
 * pushed on viewFlipperStack and the flipper slides in from the right.
 */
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
  final EmailBubble emailBubble;
  final EditText snoozeNoteEditText3;
  final TextView snoozeFinalDateTextView3;
  final TextView snoozeFinalTimeTextView3;
  final DatePicker snoozeDatePicker2;
  final TimePicker snoozeTimePicker2;
  final Button snoozeConfirmButton3;
  final LinearLayout snoozeInnerLayout3;

  EmailBubble$43(EmailBubble emailBubble, EditText snoozeNoteEditText3, TextView snoozeFinalDateTextView3, TextView snoozeFinalTimeTextView3, DatePicker snoozeDatePicker2, TimePicker snoozeTimePicker2, Button snoozeConfirmButton3, LinearLayout snoozeInnerLayout3)
  {
    this.emailBubble = emailBubble;
    this.snoozeNoteEditText3 = snoozeNoteEditText3;
    this.snoozeFinalDateTextView3 = snoozeFinalDateTextView3;
    this.snoozeFinalTimeTextView3 = snoozeFinalTimeTextView3;
    this.snoozeDatePicker2 = snoozeDatePicker2;
    this.snoozeTimePicker2 = snoozeTimePicker2;
    this.snoozeConfirmButton3 = snoozeConfirmButton3;
    this.snoozeInnerLayout3 = snoozeInnerLayout3;
  }

  public void onClick(View view)
  {
    // The calendar starts at the current moment and is moved only when a stored timestamp exists,
    // so the pickers otherwise default to now.
    Calendar calendar = Calendar.getInstance();
    this.snoozeNoteEditText3.setText(this.emailBubble.snoozeActivatedNote);
    // With an empty timestamp, parsing is skipped and the "Previous" labels keep whatever text
    // they already had.
    if (!this.emailBubble.snoozeActivationTimestamp.isEmpty())
    {
      // the activation timestamp is stored in seconds
      long millis = 1000L * Long.parseLong(this.emailBubble.snoozeActivationTimestamp);
      Date date = new Date(millis);
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
      SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
      calendar.setTime(date);
      String dateText = dateFormat.format(date);
      String timeText = timeFormat.format(date);
      this.snoozeFinalDateTextView3.setText("Previous date: " + dateText);
      this.snoozeFinalTimeTextView3.setText("Previous time: " + timeText);
    }
    // Hour, minute, year, month and day are read from the calendar into the bubble's m* fields,
    // which seed the pickers below.
    this.emailBubble.mHour = calendar.get(11);
    this.emailBubble.mMinute = calendar.get(12);
    this.emailBubble.mYear = calendar.get(1);
    this.emailBubble.mMonth = calendar.get(2);
    this.emailBubble.mDay = calendar.get(5);
    // The minimum date is 100000 ms (100 seconds) before now, so today stays selectable while
    // earlier days are blocked.
    this.snoozeDatePicker2.setMinDate(System.currentTimeMillis() - 100000L);
    // snoozeYear, snoozeMonth and snoozeDay are written by the new listener, not by this method,
    // so the confirm handler sees the date the picker last reported through it.
    this.snoozeDatePicker2.init(this.emailBubble.mYear, this.emailBubble.mMonth, this.emailBubble.mDay, new EmailBubble$43$1(this));
    this.snoozeTimePicker2.setCurrentHour(Integer.valueOf(this.emailBubble.mHour));
    this.snoozeTimePicker2.setCurrentMinute(Integer.valueOf(this.emailBubble.mMinute));
    this.snoozeTimePicker2.setOnTimeChangedListener(new EmailBubble$43$2(this));
    // EmailBubble$44 branches on this label. Any text other than "Done!" or "Get More Credits!"
    // sends a reschedule request there.
    this.snoozeConfirmButton3.setText("Reschedule");
    this.snoozeInnerLayout3.setEnabled(true);
    this.snoozeConfirmButton3.setEnabled(true);
    this.snoozeConfirmButton3.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
    this.snoozeInnerLayout3.setVisibility(View.VISIBLE);
    this.snoozeConfirmButton3.setVisibility(View.VISIBLE);
    this.emailBubble.displayedViewFlipperChild = 7;
    this.emailBubble.viewFlipperStack.push(new Integer(this.emailBubble.displayedViewFlipperChild));
    this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
    this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
    this.emailBubble.viewFlipper.setDisplayedChild(this.emailBubble.displayedViewFlipperChild);
  }
}
