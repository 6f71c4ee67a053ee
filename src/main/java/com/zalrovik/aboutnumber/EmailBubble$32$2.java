package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback for the create-task request. It shows the failure and re-enables the button so
 * the user can send again.
 */
class EmailBubble$32$2 implements Response.ErrorListener
{
    final EmailBubble$32 this$1;

    EmailBubble$32$2(final EmailBubble$32 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onErrorResponse(final VolleyError ex) {
        Log.i("createtaskbtnerror", "response:" + ex.toString());
        this.this$1.val$warningTextViewCreateTask.setText("Error! Try Again");
        this.this$1.val$warningMessageViewCreateTask.setVisibility(0);
        this.this$1.this$0.warningCloseHandler.postDelayed(this.this$1.this$0.warningCloseRunnable, 2000L);
        this.this$1.val$createTaskButton.setText("Error! Try Again");
        this.this$1.val$createTaskButton.setBackgroundColor(this.this$1.this$0.getResources().getColor(2131690275));
        // Re-enabling is needed because onClick disabled the button before sending. Without it the
        // form stays locked.
        this.this$1.val$createTaskButton.setEnabled(true);
    }
}
