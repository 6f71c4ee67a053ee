/*
 * Handles the server reply to a create-task submission and shows the result on the form's warning
 * row and button. The reply's "success" value decides the outcome, and any value other than
 * "error", compared case-insensitively, counts as success. Success posts the bubble's
 * close-and-back runnable; an error or an unreadable reply posts the plain close runnable instead,
 * leaving the screen open for another try. The button is re-enabled on every path.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$32$1 implements Response.Listener<JSONObject> {
   JSONObject jsonObject;
   final EmailBubble$32 createTaskListener;
   /**
    * Starts empty and is overwritten by each reply.
    */
   String success;

   EmailBubble$32$1(EmailBubble$32 createTaskListener) {
      this.createTaskListener = createTaskListener;
      this.success = "";
   }

   public void onResponse(JSONObject response) {
      try {
         Log.i("createTaskBtnRsp", response.toString());
         // A missing key throws JSONException and goes to the catch. A non-string value is
         // converted to text, so true becomes "true" and counts as success.
         this.success = response.getString("success");
         if(!this.success.equalsIgnoreCase("error")) {
            this.createTaskListener.warningTextViewCreateTask.setText("Success!");
            this.createTaskListener.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
            this.createTaskListener.emailBubble.warningCloseAndBackHandler.postDelayed(this.createTaskListener.emailBubble.warningCloseAndBackRunnable, 2000L);
            this.createTaskListener.createTaskButton.setText("Done!");
            // Uses a fixed hex colour, unlike the resource colours used on the other paths.
            this.createTaskListener.createTaskButton.setBackgroundColor(Color.parseColor("#1ECD97"));
         } else {
            this.createTaskListener.warningTextViewCreateTask.setText("Error! Please try again");
            this.createTaskListener.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
            this.createTaskListener.emailBubble.warningCloseHandler.postDelayed(this.createTaskListener.emailBubble.warningCloseRunnable, 2000L);
            this.createTaskListener.createTaskButton.setText("Try Again");
            this.createTaskListener.createTaskButton.setBackgroundColor(this.createTaskListener.emailBubble.getResources().getColor(R.color.action_button_enabled));
         }

         // Runs for both outcomes of the check above, so the user can tap again after success or
         // error.
         this.createTaskListener.createTaskButton.setEnabled(true);
      } catch (JSONException e) {
         Log.i("createtaskbtnrspse", "jsonerror");
         this.createTaskListener.warningTextViewCreateTask.setText("Error! Try Again");
         this.createTaskListener.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
         this.createTaskListener.emailBubble.warningCloseHandler.postDelayed(this.createTaskListener.emailBubble.warningCloseRunnable, 2000L);
         this.createTaskListener.createTaskButton.setText("Error! Try Again");
         this.createTaskListener.createTaskButton.setBackgroundColor(this.createTaskListener.emailBubble.getResources().getColor(R.color.action_button_enabled));
         this.createTaskListener.createTaskButton.setEnabled(true);
      }

   }
}
