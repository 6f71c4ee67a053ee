/*
 * Handles the server's reply to a new-snooze request made through SnoozeClickListener. A "success"
 * value that is neither "error" nor "false", ignoring case, counts as success. The bubble is then
 * marked active with the new timestamp and note, the snooze button shows the snoozed icon,
 * "Success!" appears with a delayed close-and-back runnable, and the confirm button reads "Done!".
 * Any other value, or a reply without a "success" string, shows an error for 2 seconds and sets
 * the button to "Try Again". Every path re-enables the confirm button.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$45$1
  implements Response.Listener<JSONObject>
{
  JSONObject jsonObject;
  final SnoozeClickListener snoozeClickListener;
  final int snoozeTimeStamp;
  final String snoozeNote;
  /**
   * Starts as "error" so that it reads as a failure until a reply's value is stored.
   */
  String successValue = "error";

  EmailBubble$45$1(SnoozeClickListener outer, int snoozeTimeStamp, String snoozeNote)
  {
    this.snoozeClickListener = outer;
    this.snoozeTimeStamp = snoozeTimeStamp;
    this.snoozeNote = snoozeNote;
  }

  public void onResponse(JSONObject response)
  {
    try
    {
      Log.i("snoozeresponse", response.toString());
      // A missing "success" key throws JSONException and is handled in the catch block as a
      // failure.
      this.successValue = response.getString("success");
      if ((!this.successValue.equalsIgnoreCase("error")) && (!this.successValue.equalsIgnoreCase("false")))
      {
        this.snoozeClickListener.warningTextViewSnooze.setText("Success!");
        this.snoozeClickListener.warningMessageViewSnooze.setVisibility(View.VISIBLE);
        this.snoozeClickListener.bubble.warningCloseAndBackHandler.postDelayed(this.snoozeClickListener.bubble.warningCloseAndBackRunnable, 2000L);
        // Once this flag is set, EmailBubble$42 opens the existing-snooze screen instead of the
        // creation screen on its next click.
        this.snoozeClickListener.bubble.snoozeIsActive = true;
        // The time is stored in seconds as a decimal string; for example, 90 becomes "90", which
        // the screen openers parse and multiply to 90000 ms.
        this.snoozeClickListener.bubble.snoozeActivationTimestamp = String.valueOf(this.snoozeTimeStamp);
        this.snoozeClickListener.bubble.snoozeActivatedNote = this.snoozeNote;
        this.snoozeClickListener.snoozeButton.setImageResource(R.drawable.ic_snoozed);
        JSONObject properties = new JSONObject();
        this.snoozeClickListener.bubble.mixpanelAPI.track("snooze-create-success", properties);
        this.snoozeClickListener.snoozeConfirmButton.setText("Done!");
        this.snoozeClickListener.snoozeConfirmButton.setBackgroundColor(Color.parseColor("#1ECD97"));
      }
      else
      {
        this.snoozeClickListener.warningTextViewSnooze.setText("Error! Try Again");
        this.snoozeClickListener.warningMessageViewSnooze.setVisibility(View.VISIBLE);
        this.snoozeClickListener.bubble.warningCloseHandler.postDelayed(this.snoozeClickListener.bubble.warningCloseRunnable, 2000L);
        JSONObject properties = new JSONObject();
        this.snoozeClickListener.bubble.mixpanelAPI.track("snooze-create-fail", properties);
        this.snoozeClickListener.snoozeConfirmButton.setText("Try Again");
        this.snoozeClickListener.snoozeConfirmButton.setBackgroundColor(this.snoozeClickListener.bubble.getResources().getColor(R.color.action_button_enabled));
      }
      // The button is re-enabled after either branch so that the user can act on the new label.
      this.snoozeClickListener.snoozeConfirmButton.setEnabled(true);
    }
    catch (JSONException jsonException)
    {
      // This mirrors the failure branch, with its own re-enable because the one in the try block
      // is skipped when the exception is thrown.
      Log.i("snoozeresponse", "jsonerror");
      this.snoozeClickListener.warningTextViewSnooze.setText("Error! Try Again");
      this.snoozeClickListener.warningMessageViewSnooze.setVisibility(View.VISIBLE);
      this.snoozeClickListener.bubble.warningCloseHandler.postDelayed(this.snoozeClickListener.bubble.warningCloseRunnable, 2000L);
      JSONObject properties = new JSONObject();
      this.snoozeClickListener.bubble.mixpanelAPI.track("snooze-create-fail", properties);
      this.snoozeClickListener.snoozeConfirmButton.setText("Try Again");
      this.snoozeClickListener.snoozeConfirmButton.setBackgroundColor(this.snoozeClickListener.bubble.getResources().getColor(R.color.action_button_enabled));
      this.snoozeClickListener.snoozeConfirmButton.setEnabled(true);
    }
  }
}
