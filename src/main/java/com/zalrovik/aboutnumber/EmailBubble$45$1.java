package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server reply to creating a snooze. It follows EmailBubble$44$1 but acts on the
 * create screen's views.
 */
class EmailBubble$45$1
  implements Response.Listener<JSONObject>
{
  JSONObject jsonObject;
  final SnoozeClickListener this$1;
  final int val$snoozeTimeStamp;
  final String val$snoozeNote;
  String successValue = "error";

  EmailBubble$45$1(SnoozeClickListener outer, int snoozeTimeStamp, String snoozeNote)
  {
    this.this$1 = outer;
    this.val$snoozeTimeStamp = snoozeTimeStamp;
    this.val$snoozeNote = snoozeNote;
  }

  public void onResponse(JSONObject response)
  {
    try
    {
      Log.i("snoozeresponse", response.toString());
      this.successValue = response.getString("success");
      // Any "success" value other than "error" or "false", ignoring case, counts as success. A
      // missing "success" string throws and lands in the catch.
      if ((!this.successValue.equalsIgnoreCase("error")) && (!this.successValue.equalsIgnoreCase("false")))
      {
        this.this$1.warningTextViewSnooze.setText("Success!");
        this.this$1.warningMessageViewSnooze.setVisibility(0);
        this.this$1.bubble.warningCloseAndBackHandler.postDelayed(this.this$1.bubble.warningCloseAndBackRunnable, 2000L);
        // Setting snoozeIsActive makes the next snooze-button tap in EmailBubble$42 open the
        // existing-snooze screen (child 6) instead of the create form. The stored time and note
        // give EmailBubble$44 a baseline to compare edits against.
        this.this$1.bubble.snoozeIsActive = true;
        this.this$1.bubble.snoozeActivationTimestamp = String.valueOf(this.val$snoozeTimeStamp);
        this.this$1.bubble.snoozeActivatedNote = this.val$snoozeNote;
        this.this$1.snoozeButton.setImageResource(2130838189);
        JSONObject properties = new JSONObject();
        this.this$1.bubble.mixpanelAPI.track("snooze-create-success", properties);
        // "Done!" marks completion on the button; the failure paths relabel it "Try Again".
        this.this$1.snoozeConfirmButton.setText("Done!");
        this.this$1.snoozeConfirmButton.setBackgroundColor(Color.parseColor("#1ECD97"));
      }
      else
      {
        this.this$1.warningTextViewSnooze.setText("Error! Try Again");
        this.this$1.warningMessageViewSnooze.setVisibility(0);
        this.this$1.bubble.warningCloseHandler.postDelayed(this.this$1.bubble.warningCloseRunnable, 2000L);
        JSONObject properties = new JSONObject();
        this.this$1.bubble.mixpanelAPI.track("snooze-create-fail", properties);
        this.this$1.snoozeConfirmButton.setText("Try Again");
        this.this$1.snoozeConfirmButton.setBackgroundColor(this.this$1.bubble.getResources().getColor(2131690275));
      }
      // Re-enabled on both outcomes. The catch repeats this because an exception skips this line.
      this.this$1.snoozeConfirmButton.setEnabled(true);
    }
    catch (JSONException jsonException)
    {
      Log.i("snoozeresponse", "jsonerror");
      this.this$1.warningTextViewSnooze.setText("Error! Try Again");
      this.this$1.warningMessageViewSnooze.setVisibility(0);
      this.this$1.bubble.warningCloseHandler.postDelayed(this.this$1.bubble.warningCloseRunnable, 2000L);
      JSONObject properties = new JSONObject();
      this.this$1.bubble.mixpanelAPI.track("snooze-create-fail", properties);
      this.this$1.snoozeConfirmButton.setText("Try Again");
      this.this$1.snoozeConfirmButton.setBackgroundColor(this.this$1.bubble.getResources().getColor(2131690275));
      this.this$1.snoozeConfirmButton.setEnabled(true);
    }
  }
}
