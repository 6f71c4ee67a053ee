/*
 * Handles the server's reply to a reschedule request sent by EmailBubble$44. A "success" value
 * that is neither "error" nor "false", ignoring case, counts as success. The bubble's
 * active-snooze timestamp and note are then updated, the existing-snooze labels refreshed,
 * "Success!" shown with a delayed close-and-back runnable, and the button set to "Done!". Any
 * other value, or a reply without a "success" string, shows an error, schedules the close runnable
 * and sets the button to "Try Again". Every path re-enables the button that EmailBubble$44
 * disabled before sending.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$44$1
  implements Response.Listener<JSONObject>
{
  JSONObject jsonObject;
  final EmailBubble$44 parent;
  final int snoozeTimeStamp;
  final String snoozeNote;
  /**
   * Starts as "error" so that it reads as a failure until a reply's value is stored.
   */
  String successValue = "error";

  EmailBubble$44$1(EmailBubble$44 outer, int snoozeTimeStamp, String snoozeNote)
  {
    this.parent = outer;
    this.snoozeTimeStamp = snoozeTimeStamp;
    this.snoozeNote = snoozeNote;
  }

  public void onResponse(JSONObject response)
  {
    try
    {
      Log.i("snoozeresponse", response.toString());
      // getString throws JSONException when the key is missing, which lands in the catch block and
      // is handled as a failure.
      this.successValue = response.getString("success");
      // For example, "true" or "ok" counts as success, while "FALSE" or "Error" counts as failure.
      if ((!this.successValue.equalsIgnoreCase("error")) && (!this.successValue.equalsIgnoreCase("false")))
      {
        this.parent.warningTextViewSnooze3.setText("Success!");
        this.parent.warningMessageViewSnooze3.setVisibility(View.VISIBLE);
        // The close-and-back runnable runs 2000 ms (2 seconds) later.
        this.parent.emailBubble.warningCloseAndBackHandler.postDelayed(this.parent.emailBubble.warningCloseAndBackRunnable, 2000L);
        this.parent.emailBubble.snoozeIsActive = true;
        // The new time is stored in seconds as a decimal string, the form that EmailBubble$42 and
        // EmailBubble$43 parse and multiply by 1000.
        this.parent.emailBubble.snoozeActivationTimestamp = String.valueOf(this.snoozeTimeStamp);
        this.parent.emailBubble.snoozeActivatedNote = this.snoozeNote;
        // String.valueOf of an int is never empty, so this branch always runs here.
        if (!this.parent.emailBubble.snoozeActivationTimestamp.isEmpty())
        {
          // the activation timestamp is stored in seconds
          long millis = 1000L * Long.parseLong(this.parent.emailBubble.snoozeActivationTimestamp);
          Date date = new Date(millis);
          SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
          SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
          String dateText = dateFormat.format(date);
          String timeText = timeFormat.format(date);
          this.parent.snoozeExistingDateTextView.setText(dateText);
          this.parent.snoozeExistingTimeTextView.setText(timeText);
        }
        JSONObject properties = new JSONObject();
        this.parent.emailBubble.mixpanelAPI.track("snooze-edit-success", properties);
        // With the "Done!" label, the next click in EmailBubble$44 rebuilds the list and steps the
        // flipper back instead of sending again.
        this.parent.snoozeConfirmButton3.setText("Done!");
        this.parent.snoozeConfirmButton3.setBackgroundColor(Color.parseColor("#1ECD97"));
      }
      else
      {
        JSONObject properties = new JSONObject();
        this.parent.emailBubble.mixpanelAPI.track("snooze-edit-fail", properties);
        this.parent.warningTextViewSnooze3.setText("Error! Try Again");
        this.parent.warningMessageViewSnooze3.setVisibility(View.VISIBLE);
        this.parent.emailBubble.warningCloseHandler.postDelayed(this.parent.emailBubble.warningCloseRunnable, 2000L);
        // "Try Again" matches neither special label in EmailBubble$44, so the next click resubmits
        // the request.
        this.parent.snoozeConfirmButton3.setText("Try Again");
        this.parent.snoozeConfirmButton3.setBackgroundColor(this.parent.emailBubble.getResources().getColor(R.color.action_button_enabled));
      }
      // The button is re-enabled after either branch because EmailBubble$44 disabled it while the
      // request was in flight.
      this.parent.snoozeConfirmButton3.setEnabled(true);
    }
    catch (JSONException jsonException)
    {
      // Same handling as the failure branch above. The button must be re-enabled here too, because
      // the re-enable in the try block is skipped when the exception is thrown.
      Log.i("snoozeresponse", "jsonerror");
      JSONObject properties = new JSONObject();
      this.parent.emailBubble.mixpanelAPI.track("snooze-edit-fail", properties);
      this.parent.warningTextViewSnooze3.setText("Error! Try Again");
      this.parent.warningMessageViewSnooze3.setVisibility(View.VISIBLE);
      this.parent.emailBubble.warningCloseHandler.postDelayed(this.parent.emailBubble.warningCloseRunnable, 2000L);
      this.parent.snoozeConfirmButton3.setText("Try Again");
      this.parent.snoozeConfirmButton3.setBackgroundColor(this.parent.emailBubble.getResources().getColor(R.color.action_button_enabled));
      this.parent.snoozeConfirmButton3.setEnabled(true);
    }
  }
}
