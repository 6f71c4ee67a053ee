/*
 * Handles a failed add-to-CRM request by showing "Error! Try Again" in the warning row and on the
 * confirm button, scheduling warningCloseRunnable after 2 s and re-enabling the button.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmailBubble$34$2 implements Response.ErrorListener
{
    final EmailBubble$34 parent;
    
    EmailBubble$34$2(final EmailBubble$34 parent) {
        this.parent = parent;
    }
    
    public void onErrorResponse(final VolleyError ex) {
        Log.i("addtoerror", "response:" + ex.toString());
        this.parent.warningTextViewAddToCrm.setText("Error! Try Again");
        this.parent.warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
        this.parent.emailBubble.warningCloseHandler.postDelayed(this.parent.emailBubble.warningCloseRunnable, 2000L);
        // This label is not "Done!", so the next click sends again, provided an email is still
        // selected.
        this.parent.addToCrmConfirmButton.setText("Error! Try Again");
        this.parent.addToCrmConfirmButton.setBackgroundColor(this.parent.emailBubble.getResources().getColor(R.color.action_button_enabled));
        this.parent.addToCrmConfirmButton.setEnabled(true);
    }
}
