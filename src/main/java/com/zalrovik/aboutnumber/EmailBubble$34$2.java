package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback for add-to-CRM. It mirrors the malformed-response branch of EmailBubble$34$1, so
 * both kinds of failure look the same and allow a resend.
 */
class EmailBubble$34$2 implements Response.ErrorListener
{
    final EmailBubble$34 this$1;
    
    EmailBubble$34$2(final EmailBubble$34 this$1) {
        this.this$1 = this$1;
    }
    
    public void onErrorResponse(final VolleyError ex) {
        Log.i("addtoerror", "response:" + ex.toString());
        this.this$1.val$warningTextViewAddToCrm.setText("Error! Try Again");
        this.this$1.val$warningMessageViewAddToCrm.setVisibility(0);
        this.this$1.this$0.warningCloseHandler.postDelayed(this.this$1.this$0.warningCloseRunnable, 2000L);
        this.this$1.val$addToCrmConfirmButton.setText("Error! Try Again");
        this.this$1.val$addToCrmConfirmButton.setBackgroundColor(this.this$1.this$0.getResources().getColor(2131690275));
        this.this$1.val$addToCrmConfirmButton.setEnabled(true);
    }
}
