/*
 * Handles a failed reschedule request from EmailBubble$44. An HTTP 402 response with a body shows
 * an out-of-credits warning and relabels the confirm button "Get More Credits!"; EmailBubble$44
 * then opens an email compose screen on the next click. Every other failure shows "Error! Try
 * Again" and lets the next click resend. Both paths re-enable the button.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class EmailBubble$44$2
  implements Response.ErrorListener
{
  final EmailBubble$44 parent;

  EmailBubble$44$2(EmailBubble$44 outer)
  {
    this.parent = outer;
  }

  public void onErrorResponse(VolleyError error)
  {
    Log.i("snoozetoerror", "response:" + error.toString());
    // Volley leaves networkResponse null when no HTTP response arrived, for example on a timeout,
    // so the checks below route such errors to the generic branch.
    NetworkResponse networkResponse = error.networkResponse;
    // HTTP 402 means the user has no snooze credits left
    if ((networkResponse != null) && (networkResponse.data != null) && (networkResponse.statusCode == 402))
    {
      this.parent.warningTextViewSnooze3.setText("You are out of snooze credits!");
      this.parent.warningMessageViewSnooze3.setVisibility(View.VISIBLE);
      // The close runnable waits 10000 ms here, five times the usual 2000 ms, so the credits
      // warning stays up longer.
      this.parent.emailBubble.warningCloseHandler.postDelayed(this.parent.emailBubble.warningCloseRunnable, 10000L);
      JSONObject properties = new JSONObject();
      this.parent.emailBubble.mixpanelAPI.track("snooze-out-of-credits-fail", properties);
      this.parent.snoozeConfirmButton3.setText("Get More Credits!");
      this.parent.snoozeConfirmButton3.setBackgroundColor(Color.parseColor("#1ECD97"));
      this.parent.snoozeConfirmButton3.setEnabled(true);
    }
    else
    {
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
