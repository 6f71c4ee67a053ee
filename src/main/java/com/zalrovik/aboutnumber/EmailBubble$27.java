/*
 * Reacts to a choice in the snooze-time spinner by resetting the bubble's shared date and time
 * fields and showing the chosen snooze moment in two labels. Each selection first writes the
 * current time into mYear, mMonth, mDay, mHour and mMinute and into the matching snooze fields.
 * The "At a specific time..." entry then shows the date and time pickers, seeded with that time
 * and given change listeners, and posts a scroll step to the inner scroll view. Every other entry
 * hides the pickers, moves a Calendar forward by a preset amount, copies the result back into the
 * same fields and shows it formatted.
 */
package com.zalrovik.aboutnumber;

import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Keeps the bubble and the snooze views it updates, all fixed at construction.
 */
class EmailBubble$27 implements AdapterView.OnItemSelectedListener {
   final EmailBubble emailBubble;
   final DatePicker snoozeDatePicker;
   final TextView snoozeFinalDateTextView;
   final TextView snoozeFinalTimeTextView;
   final TimePicker snoozeTimePicker;
   final ScrollView snoozeInnerScrollView;
   final LinearLayout snoozeTimeSpinnerLayout;

   EmailBubble$27(EmailBubble emailBubble, DatePicker snoozeDatePicker, TextView snoozeFinalDateTextView, TextView snoozeFinalTimeTextView, TimePicker snoozeTimePicker, ScrollView snoozeInnerScrollView, LinearLayout snoozeTimeSpinnerLayout) {
      this.emailBubble = emailBubble;
      this.snoozeDatePicker = snoozeDatePicker;
      this.snoozeFinalDateTextView = snoozeFinalDateTextView;
      this.snoozeFinalTimeTextView = snoozeFinalTimeTextView;
      this.snoozeTimePicker = snoozeTimePicker;
      this.snoozeInnerScrollView = snoozeInnerScrollView;
      this.snoozeTimeSpinnerLayout = snoozeTimeSpinnerLayout;
   }

   /**
    * Every branch rewrites the bubble's date and snooze fields, so any value stored earlier by a
    * picker or another preset is dropped when the spinner changes.
    */
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // 100000 ms is 100 seconds, so the minimum sits just before now and today's date stays
      // selectable.
      this.snoozeDatePicker.setMinDate(System.currentTimeMillis() - 100000L);
      Calendar calendar = Calendar.getInstance();
      Date now = calendar.getTime();
      // Calendar constants: 11 is HOUR_OF_DAY (0 to 23), 12 is MINUTE, 1 is YEAR, 2 is MONTH
      // (zero-based) and 5 is DAY_OF_MONTH.
      this.emailBubble.mHour = calendar.get(11);
      this.emailBubble.mMinute = calendar.get(12);
      this.emailBubble.mYear = calendar.get(1);
      this.emailBubble.mMonth = calendar.get(2);
      this.emailBubble.mDay = calendar.get(5);
      this.emailBubble.snoozeYear = this.emailBubble.mYear;
      this.emailBubble.snoozeMonth = this.emailBubble.mMonth;
      this.emailBubble.snoozeDay = this.emailBubble.mDay;
      // MONTH is zero-based, hence the +1: day 3 with MONTH 2 prints as "3/3/" followed by the
      // year. No field is zero-padded, so minute 5 prints as "5" on the time label below.
      this.snoozeFinalDateTextView.setText("Selected Date: " + String.valueOf(this.emailBubble.snoozeDay) + "/" + String.valueOf(this.emailBubble.snoozeMonth + 1) + "/" + String.valueOf(this.emailBubble.snoozeYear));
      this.emailBubble.snoozeHourOfTheDay = this.emailBubble.mHour;
      this.emailBubble.snoozeMinute = this.emailBubble.mMinute;
      this.snoozeFinalTimeTextView.setText("Selected Time: " + String.valueOf(this.emailBubble.snoozeHourOfTheDay) + ":" + String.valueOf(this.emailBubble.snoozeMinute));
      // The branch is chosen by the item's display text, ignoring case, so renaming a spinner
      // string changes which branch runs.
      if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("At a specific time...")) {
         // init sets the picker's date and attaches a listener built around this object in one
         // call.
         this.snoozeDatePicker.init(this.emailBubble.mYear, this.emailBubble.mMonth, this.emailBubble.mDay, new EmailBubble$27$1(this));
         this.snoozeTimePicker.setCurrentHour(Integer.valueOf(this.emailBubble.mHour));
         this.snoozeTimePicker.setCurrentMinute(Integer.valueOf(this.emailBubble.mMinute));
         this.snoozeTimePicker.setVisibility(View.VISIBLE);
         this.snoozeDatePicker.setVisibility(View.VISIBLE);
         this.snoozeFinalTimeTextView.setVisibility(View.VISIBLE);
         this.snoozeFinalDateTextView.setVisibility(View.VISIBLE);
         this.snoozeTimePicker.setOnTimeChangedListener(new EmailBubble$27$2(this));
         // 10dp in pixels
         final int scrollOffset = (int)(10.0F * this.emailBubble.context.getResources().getDisplayMetrics().density);
         // View.post runs the scroll step later on the UI thread, after this callback returns and
         // the newly visible pickers can be laid out.
         this.snoozeInnerScrollView.post(new EmailBubble$27$3(this, scrollOffset));
      } else {
         this.snoozeTimePicker.setVisibility(View.GONE);
         this.snoozeDatePicker.setVisibility(View.GONE);
         this.snoozeFinalTimeTextView.setVisibility(View.VISIBLE);
         this.snoozeFinalDateTextView.setVisibility(View.VISIBLE);
         JSONObject properties;
         // Each preset logs an analytics event with empty properties and then moves the calendar.
         // setTime(now) goes back to the instant captured at the start.
         if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("In 1 hour")) {
            properties = new JSONObject();
            this.emailBubble.mixpanelAPI.track("snooze-time-spinner-changed-to-1-hour", properties);
            calendar.setTime(now);
            // 10 is Calendar.HOUR, so this adds hours, and the date rolls over past midnight:
            // 23:30 plus 1 hour gives 00:30 on the next day.
            calendar.add(10, 1);
         } else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("In 2 hours")) {
            properties = new JSONObject();
            this.emailBubble.mixpanelAPI.track("snooze-time-spinner-changed-to-2-hours", properties);
            calendar.setTime(now);
            calendar.add(10, 2);
         } else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Tomorrow morning")) {
            properties = new JSONObject();
            this.emailBubble.mixpanelAPI.track("snooze-time-spinner-changed-to-tomorrow-morning", properties);
            calendar.setTime(now);
            // Adds one day and then fixes the time at 9:00 through HOUR_OF_DAY and MINUTE. Seconds
            // are left as they were, but they are never displayed or stored.
            calendar.add(5, 1);
            calendar.set(11, 9);
            calendar.set(12, 0);
         } else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("Tomorrow afternoon")) {
            properties = new JSONObject();
            this.emailBubble.mixpanelAPI.track("snooze-time-spinner-changed-to-tomorrow-afternoon", properties);
            calendar.setTime(now);
            calendar.add(5, 1);
            // 14 in HOUR_OF_DAY is 2 PM.
            calendar.set(11, 14);
            calendar.set(12, 0);
         } else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("In 1 week")) {
            properties = new JSONObject();
            this.emailBubble.mixpanelAPI.track("snooze-time-spinner-changed-to-1-week", properties);
            calendar.setTime(now);
            calendar.add(5, 7);
            calendar.set(11, 9);
            calendar.set(12, 0);
         } else if(parent.getItemAtPosition(position).toString().equalsIgnoreCase("In 1 month")) {
            properties = new JSONObject();
            this.emailBubble.mixpanelAPI.track("snooze-time-spinner-changed-to-1-month", properties);
            calendar.setTime(now);
            // Adding a month clamps the day to the length of the target month, so the 31st moves
            // to the last day of a shorter month.
            calendar.add(2, 1);
            calendar.set(11, 9);
            calendar.set(12, 0);
         }

         // If no label matched, the calendar still holds the starting instant, so the fields are
         // set to now.
         this.emailBubble.mHour = calendar.get(11);
         this.emailBubble.mMinute = calendar.get(12);
         this.emailBubble.mYear = calendar.get(1);
         this.emailBubble.mMonth = calendar.get(2);
         this.emailBubble.mDay = calendar.get(5);
         this.emailBubble.snoozeYear = this.emailBubble.mYear;
         this.emailBubble.snoozeMonth = this.emailBubble.mMonth;
         this.emailBubble.snoozeDay = this.emailBubble.mDay;
         this.emailBubble.snoozeHourOfTheDay = this.emailBubble.mHour;
         this.emailBubble.snoozeMinute = this.emailBubble.mMinute;
         // The result of componentTimeToTimestamp is multiplied by 1000, so it is treated as
         // seconds, while Date needs milliseconds.
         long timestampMillis = 1000L * this.emailBubble.componentTimeToTimestamp(this.emailBubble.snoozeYear, this.emailBubble.snoozeMonth, this.emailBubble.snoozeDay, this.emailBubble.snoozeHourOfTheDay, this.emailBubble.snoozeMinute);
         Date date = new Date(timestampMillis);
         SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
         // Both formats use the default locale and time zone. "h:mm a" is a 12-hour clock, so
         // 14:00 shows as "2:00 PM".
         SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
         String dateText = dateFormat.format(date);
         String timeText = timeFormat.format(date);
         this.snoozeFinalDateTextView.setText("Selected Date: " + dateText);
         this.snoozeFinalTimeTextView.setText("Selected Time: " + timeText);
      }

   }

   public void onNothingSelected(AdapterView<?> parent) {
   }
}
