package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success callback for the add-to-CRM request. Any "success" value other than "error", compared
 * case-insensitively, counts as success.
 */
class EmailBubble$34$1 implements Response.Listener<JSONObject>
{
    String successValue;
    JSONObject jsonObject;
    final EmailBubble$34 this$1;
    
    EmailBubble$34$1(final EmailBubble$34 this$1) {
        this.this$1 = this$1;
        this.successValue = "error";
    }
    
    public void onResponse(final JSONObject jsonObject) {
        try {
            Log.i("addToresponse", jsonObject.toString());
            // A response without a "success" key throws and falls into the error branch below.
            this.successValue = jsonObject.getString("success");
            if (!this.successValue.equalsIgnoreCase("error")) {
                this.this$1.val$warningTextViewAddToCrm.setText("Success!");
                this.this$1.val$warningMessageViewAddToCrm.setVisibility(0);
                // Success posts the close-and-back runnable, while errors post only the close
                // runnable; both fire after 2000 ms.
                this.this$1.this$0.warningCloseAndBackHandler.postDelayed(this.this$1.this$0.warningCloseAndBackRunnable, 2000L);
                // "Done!" makes the next confirm click navigate back instead of sending again.
                this.this$1.val$addToCrmConfirmButton.setText("Done!");
                this.this$1.val$addToCrmConfirmButton.setBackgroundColor(Color.parseColor("#1ECD97"));
            }
            else {
                this.this$1.val$warningTextViewAddToCrm.setText("Error! Try Again");
                this.this$1.val$warningMessageViewAddToCrm.setVisibility(0);
                this.this$1.this$0.warningCloseHandler.postDelayed(this.this$1.this$0.warningCloseRunnable, 2000L);
                this.this$1.val$addToCrmConfirmButton.setText("Error! Try Again");
                this.this$1.val$addToCrmConfirmButton.setBackgroundColor(this.this$1.this$0.getResources().getColor(2131690275));
            }
            // Re-enabled in both branches because the button was disabled when the request was
            // sent.
            this.this$1.val$addToCrmConfirmButton.setEnabled(true);
        }
        catch (JSONException ex) {
            Log.i("addtoresponse", "jsonerror");
            this.this$1.val$warningTextViewAddToCrm.setText("Error! Try Again");
            this.this$1.val$warningMessageViewAddToCrm.setVisibility(0);
            this.this$1.this$0.warningCloseHandler.postDelayed(this.this$1.this$0.warningCloseRunnable, 2000L);
            this.this$1.val$addToCrmConfirmButton.setText("Error! Try Again");
            this.this$1.val$addToCrmConfirmButton.setBackgroundColor(this.this$1.this$0.getResources().getColor(2131690275));
            this.this$1.val$addToCrmConfirmButton.setEnabled(true);
        }
    }
}
