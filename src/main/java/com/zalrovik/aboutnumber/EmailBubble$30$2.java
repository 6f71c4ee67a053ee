/*
 * Handles a failed create-task lookup, which Volley reports for network errors, timeouts after the
 * retry and error statuses. It hides the form, shows an error warning, posts the bubble's
 * close-and-back runnable to run 2000 ms later, and re-enables the button as "Try Later".
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmailBubble$30$2 implements Response.ErrorListener {
   final EmailBubble$30 createTaskListener;

   EmailBubble$30$2(EmailBubble$30 createTaskListener) {
      this.createTaskListener = createTaskListener;
   }

   public void onErrorResponse(VolleyError error) {
      this.createTaskListener.createTaskInnerLayout.setVisibility(View.INVISIBLE);
      this.createTaskListener.createTaskButton.setVisibility(View.VISIBLE);
      this.createTaskListener.warningTextViewCreateTask.setText("Error fetching data! Try later");
      this.createTaskListener.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
      this.createTaskListener.emailBubble.warningCloseAndBackHandler.postDelayed(this.createTaskListener.emailBubble.warningCloseAndBackRunnable, 2000L);
      this.createTaskListener.createTaskButton.setText("Try Later");
      this.createTaskListener.createTaskButton.setBackgroundColor(this.createTaskListener.emailBubble.getResources().getColor(R.color.action_button_enabled));
      this.createTaskListener.createTaskButton.setEnabled(true);
      this.createTaskListener.createTaskInnerLayout.setEnabled(true);
      Log.i("createtaskError", error.toString());
   }
}
