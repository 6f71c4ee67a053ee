/*
 * Handles a failed create-task request by showing "Error! Try Again" in the create-task warning
 * row and on the button, then scheduling the bubble's warningCloseRunnable and re-enabling the
 * button.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmailBubble$32$2 implements Response.ErrorListener
{
    final EmailBubble$32 parent;

    EmailBubble$32$2(final EmailBubble$32 parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(final VolleyError ex) {
        Log.i("createtaskbtnerror", "response:" + ex.toString());
        this.parent.warningTextViewCreateTask.setText("Error! Try Again");
        this.parent.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
        // Schedules the bubble's shared warningCloseRunnable to run 2000 ms later on
        // warningCloseHandler.
        this.parent.emailBubble.warningCloseHandler.postDelayed(this.parent.emailBubble.warningCloseRunnable, 2000L);
        // The label "Error! Try Again" is neither "Done!" nor "Try Later", so the next click in
        // EmailBubble$32.onClick validates and sends again. Re-enabling reverses the disabling
        // done at the start of that click.
        this.parent.createTaskButton.setText("Error! Try Again");
        this.parent.createTaskButton.setBackgroundColor(this.parent.emailBubble.getResources().getColor(R.color.action_button_enabled));
        this.parent.createTaskButton.setEnabled(true);
    }
}
