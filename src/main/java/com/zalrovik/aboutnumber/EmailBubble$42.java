/*
 * Handles a click on the bubble's snooze button. When a snooze is already active, it shows the
 * existing-snooze screen with the stored activation date and time. Otherwise it resets the confirm
 * button and shows the snooze-creation screen. Both paths log an analytics event, store the chosen
 * ViewFlipper child in emailBubble.displayedViewFlipperChild and push it on viewFlipperStack, so a
 * later back step can pop it. Both then slide the flipper in from the right.
 */
package com.zalrovik.aboutnumber;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

class EmailBubble$42
  implements View.OnClickListener
{
  final EmailBubble emailBubble;
  final TextView snoozeExistingDateTextView;
  final TextView snoozeExistingTimeTextView;
  final Button snoozeConfirmButton;
  final LinearLayout snoozeInnerLayout;

  EmailBubble$42(EmailBubble emailBubble, TextView snoozeExistingDateTextView, TextView snoozeExistingTimeTextView, Button snoozeConfirmButton, LinearLayout snoozeInnerLayout)
  {
    this.emailBubble = emailBubble;
    this.snoozeExistingDateTextView = snoozeExistingDateTextView;
    this.snoozeExistingTimeTextView = snoozeExistingTimeTextView;
    this.snoozeConfirmButton = snoozeConfirmButton;
    this.snoozeInnerLayout = snoozeInnerLayout;
  }

  public void onClick(View view)
  {
    // snoozeIsActive picks child 6 (view the current snooze) or child 5 (create one). The success
    // listeners for snooze requests set it to true, so after a successful request this branch is
    // taken.
    if (this.emailBubble.snoozeIsActive)
    {
      JSONObject properties = new JSONObject();
      this.emailBubble.mixpanelAPI.track("snooze-button-active-click", properties);
      this.emailBubble.displayedViewFlipperChild = 6;
      // An empty string means no activation time is known, so placeholder texts are shown instead
      // of parsing; Long.parseLong("") would throw NumberFormatException.
      if (!this.emailBubble.snoozeActivationTimestamp.isEmpty())
      {
        // the activation timestamp is stored in seconds
        long millis = Long.parseLong(this.emailBubble.snoozeActivationTimestamp) * 1000L;
        // For example, a stored "90" becomes 90000 ms after the multiplication above.
        Date date = new Date(millis);
        // Both formatters use the device's default locale and time zone: a day-abbreviated
        // month-year date and a 12-hour time with an AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
        String dateText = dateFormat.format(date);
        String timeText = timeFormat.format(date);
        this.snoozeExistingDateTextView.setText(dateText);
        this.snoozeExistingTimeTextView.setText(timeText);
      }
      else
      {
        this.snoozeExistingDateTextView.setText("No date specified");
        this.snoozeExistingTimeTextView.setText("No time specified");
      }
      // The index is pushed so that EmailBubble$44's "Done!" branch can pop it and peek at the
      // screen to return to.
      this.emailBubble.viewFlipperStack.push(new Integer(this.emailBubble.displayedViewFlipperChild));
      // The animations are set before setDisplayedChild because the flipper uses whichever in and
      // out animations are current when the child changes.
      this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
      this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
      this.emailBubble.viewFlipper.setDisplayedChild(this.emailBubble.displayedViewFlipperChild);
    }
    else
    {
      JSONObject properties = new JSONObject();
      this.emailBubble.mixpanelAPI.track("snooze-button-click", properties);
      // Puts the confirm button and its layout back to an enabled, visible state labelled
      // "Confirm" before the creation screen appears.
      this.snoozeConfirmButton.setText("Confirm");
      this.snoozeInnerLayout.setEnabled(true);
      this.snoozeConfirmButton.setEnabled(true);
      this.snoozeConfirmButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
      this.snoozeInnerLayout.setVisibility(View.VISIBLE);
      this.snoozeConfirmButton.setVisibility(View.VISIBLE);
      this.emailBubble.displayedViewFlipperChild = 5;
      this.emailBubble.viewFlipperStack.push(new Integer(this.emailBubble.displayedViewFlipperChild));
      this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
      this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
      this.emailBubble.viewFlipper.setDisplayedChild(this.emailBubble.displayedViewFlipperChild);
    }
  }
}
