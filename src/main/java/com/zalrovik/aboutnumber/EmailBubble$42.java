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
  final EmailBubble this$0;
  final TextView val$snoozeExistingDateTextView;
  final TextView val$snoozeExistingTimeTextView;
  final Button val$snoozeConfirmButton;
  final LinearLayout val$snoozeInnerLayout;

  EmailBubble$42(EmailBubble emailBubble, TextView snoozeExistingDateTextView, TextView snoozeExistingTimeTextView, Button snoozeConfirmButton, LinearLayout snoozeInnerLayout)
  {
    this.this$0 = emailBubble;
    this.val$snoozeExistingDateTextView = snoozeExistingDateTextView;
    this.val$snoozeExistingTimeTextView = snoozeExistingTimeTextView;
    this.val$snoozeConfirmButton = snoozeConfirmButton;
    this.val$snoozeInnerLayout = snoozeInnerLayout;
  }

  /**
   * Opens the existing-snooze screen when a snooze is active and the create screen otherwise. Each
   * opened screen is pushed on viewFlipperStack so that going back can pop it.
   */
  public void onClick(View view)
  {
    if (this.this$0.snoozeIsActive)
    {
      JSONObject properties = new JSONObject();
      this.this$0.mixpanelAPI.track("snooze-button-active-click", properties);
      // Child indices follow the order of the flipper's children: 6 is the existing snooze, 5 is
      // opened by the create path below, and 7 by EmailBubble$43.
      this.this$0.displayedViewFlipperChild = 6;
      // With no stored timestamp, placeholder text is shown instead of formatted values.
      if (!this.this$0.snoozeActivationTimestamp.isEmpty())
      {
        // the activation timestamp is stored in seconds
        long millis = Long.parseLong(this.this$0.snoozeActivationTimestamp) * 1000L;
        Date date = new Date(millis);
        // Shows the day, short month name and four-digit year, and the time on a 12-hour clock
        // with an AM/PM marker, in the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
        String dateText = dateFormat.format(date);
        String timeText = timeFormat.format(date);
        this.val$snoozeExistingDateTextView.setText(dateText);
        this.val$snoozeExistingTimeTextView.setText(timeText);
      }
      else
      {
        this.val$snoozeExistingDateTextView.setText("No date specified");
        this.val$snoozeExistingTimeTextView.setText("No time specified");
      }
      // Push before switching so the Done handler can pop this index and compare it with the one
      // below to pick the back animation.
      this.this$0.viewFlipperStack.push(new Integer(this.this$0.displayedViewFlipperChild));
      this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
      this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
      this.this$0.viewFlipper.setDisplayedChild(this.this$0.displayedViewFlipperChild);
    }
    else
    {
      JSONObject properties = new JSONObject();
      this.this$0.mixpanelAPI.track("snooze-button-click", properties);
      // Resets the label, enabled state, colour and visibility, since an earlier attempt can leave
      // the confirm button disabled or relabelled.
      this.val$snoozeConfirmButton.setText("Confirm");
      this.val$snoozeInnerLayout.setEnabled(true);
      this.val$snoozeConfirmButton.setEnabled(true);
      this.val$snoozeConfirmButton.setBackgroundColor(this.this$0.getResources().getColor(2131690275));
      // 0 is View.VISIBLE.
      this.val$snoozeInnerLayout.setVisibility(0);
      this.val$snoozeConfirmButton.setVisibility(0);
      this.this$0.displayedViewFlipperChild = 5;
      this.this$0.viewFlipperStack.push(new Integer(this.this$0.displayedViewFlipperChild));
      this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
      this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
      this.this$0.viewFlipper.setDisplayedChild(this.this$0.displayedViewFlipperChild);
    }
  }
}
