/*
 * Handles the add-to-CRM server response and decides the outcome from its "success" string. A
 * value other than "error" shows "Success!", labels the button "Done!" and schedules
 * warningCloseAndBackRunnable. A value of "error", or a missing key, shows "Error! Try Again" and
 * schedules warningCloseRunnable instead. The button is re-enabled in every case.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$34$1 implements Response.Listener<JSONObject>
{
    String successValue;
    JSONObject jsonObject;
    final EmailBubble$34 parent;
    
    EmailBubble$34$1(final EmailBubble$34 parent) {
        this.parent = parent;
        // Starts as "error" and is overwritten by each response that carries a "success" string.
        this.successValue = "error";
    }
    
    public void onResponse(final JSONObject jsonObject) {
        try {
            Log.i("addToresponse", jsonObject.toString());
            // getString throws JSONException when "success" is absent, which sends control to the
            // same error display in the catch block.
            this.successValue = jsonObject.getString("success");
            // The check ignores case and treats any other value as success, so "true" or "ok" both
            // count.
            if (!this.successValue.equalsIgnoreCase("error")) {
                this.parent.warningTextViewAddToCrm.setText("Success!");
                this.parent.warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
                this.parent.emailBubble.warningCloseAndBackHandler.postDelayed(this.parent.emailBubble.warningCloseAndBackRunnable, 2000L);
                // The "Done!" label makes the next click in EmailBubble$34 navigate back instead
                // of sending again.
                this.parent.addToCrmConfirmButton.setText("Done!");
                this.parent.addToCrmConfirmButton.setBackgroundColor(Color.parseColor("#1ECD97"));
            }
            else {
                this.parent.warningTextViewAddToCrm.setText("Error! Try Again");
                this.parent.warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
                this.parent.emailBubble.warningCloseHandler.postDelayed(this.parent.emailBubble.warningCloseRunnable, 2000L);
                this.parent.addToCrmConfirmButton.setText("Error! Try Again");
                this.parent.addToCrmConfirmButton.setBackgroundColor(this.parent.emailBubble.getResources().getColor(R.color.action_button_enabled));
            }
            // The button is re-enabled on both the success and the error path.
            this.parent.addToCrmConfirmButton.setEnabled(true);
        }
        catch (JSONException ex) {
            Log.i("addtoresponse", "jsonerror");
            this.parent.warningTextViewAddToCrm.setText("Error! Try Again");
            this.parent.warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
            this.parent.emailBubble.warningCloseHandler.postDelayed(this.parent.emailBubble.warningCloseRunnable, 2000L);
            this.parent.addToCrmConfirmButton.setText("Error! Try Again");
            this.parent.addToCrmConfirmButton.setBackgroundColor(this.parent.emailBubble.getResources().getColor(R.color.action_button_enabled));
            this.parent.addToCrmConfirmButton.setEnabled(true);
        }
    }
}
