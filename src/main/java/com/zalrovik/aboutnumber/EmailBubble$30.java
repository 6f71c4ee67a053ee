/*
 * Opens the create-task screen when clicked and starts loading the categories and team members its
 * two spinners offer. It first hides and disables the form and button, clears the bubble's four
 * shared lists, builds a query URL from stored preferences and queues a Volley request. That
 * request's listeners either fill the spinners or show an error. Until a reply arrives, the
 * spinners show placeholder entries from string-array resources. Finally it pushes screen 3 onto
 * the bubble's flipper stack and slides it in from the right.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

class EmailBubble$30 implements View.OnClickListener {
   final EmailBubble emailBubble;
   final LinearLayout createTaskInnerLayout;
   final RadioButton followUpTaskRadioButton;
   final Button createTaskButton;
   final Spinner categorySpinner;
   final Spinner responsibilitySpinner;
   final TextView warningTextViewCreateTask;
   final TableRow warningMessageViewCreateTask;

   EmailBubble$30(EmailBubble emailBubble, LinearLayout createTaskInnerLayout, RadioButton followUpTaskRadioButton, Button createTaskButton, Spinner categorySpinner, Spinner responsibilitySpinner, TextView warningTextViewCreateTask, TableRow warningMessageViewCreateTask) {
      this.emailBubble = emailBubble;
      this.createTaskInnerLayout = createTaskInnerLayout;
      this.followUpTaskRadioButton = followUpTaskRadioButton;
      this.createTaskButton = createTaskButton;
      this.categorySpinner = categorySpinner;
      this.responsibilitySpinner = responsibilitySpinner;
      this.warningTextViewCreateTask = warningTextViewCreateTask;
      this.warningMessageViewCreateTask = warningMessageViewCreateTask;
   }

   public void onClick(View view) {
      this.createTaskInnerLayout.setVisibility(View.INVISIBLE);
      this.createTaskInnerLayout.setEnabled(false);
      this.followUpTaskRadioButton.setChecked(true);
      this.createTaskButton.setText("Create Task");
      this.createTaskButton.setEnabled(false);
      this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_disabled));
      // The button stays disabled and hidden until one of the request's listeners shows it again.
      this.createTaskButton.setVisibility(View.GONE);

      try {
         // The success listener appends a header and then the server entries, so the lists must be
         // empty first.
         this.emailBubble.categoryList.clear();
         this.emailBubble.teamList.clear();
         this.emailBubble.teamIdList.clear();
         this.emailBubble.categoryIdList.clear();
         Log.i("createTask", "trying");
         // Two preference stores are read: the default one for the email, API token and device id,
         // and the bubble's own sharedPreferences for the server and key.
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.emailBubble);
         String emailId = preferences.getString("gmailEmailId", "");
         String apiKey = preferences.getString("api_key", "");
         String deviceId = preferences.getString("device_id", "");
         String highriseKey = this.emailBubble.sharedPreferences.getString("collabspot_highrise_key", "").trim();
         // Each query value goes through Uri.encode, so characters such as '@' or '&' cannot break
         // the query string.
         String url = "https://partners.taskapp.example/collabspot/actions/team?userEmail=" + Uri.encode(emailId) + "&addon=highrise&_server=" + Uri.encode(this.emailBubble.sharedPreferences.getString("collabspot_highrise_server", "")) + "&_key=" + Uri.encode(highriseKey) + "&apiToken=" + Uri.encode(apiKey) + "&deviceId=" + Uri.encode(deviceId);
         // Cancelling the earlier request stops its reply from being delivered, so it cannot
         // refill the lists that were just cleared.
         if(this.emailBubble.jsObjRequestCreateTask != null) {
            this.emailBubble.jsObjRequestCreateTask.cancel();
         }

         // A null request body makes this JsonObjectRequest a GET.
         this.emailBubble.jsObjRequestCreateTask = new JsonObjectRequest(url, null, new EmailBubble$30$1(this), new EmailBubble$30$2(this));
         // The timeout is 5000 ms with 1 retry and a backoff multiplier of 0, so the retry also
         // waits 5000 ms. That allows two attempts, about 10 s in all, before the error listener
         // runs.
         this.emailBubble.jsObjRequestCreateTask.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
         VolleySingleton.getInstance(this.emailBubble).addToRequestQueue(this.emailBubble.jsObjRequestCreateTask);
      } catch (Exception e) {
         this.createTaskButton.setVisibility(View.VISIBLE);
         this.createTaskInnerLayout.setVisibility(View.INVISIBLE);
         this.warningTextViewCreateTask.setText("Error fetching data! Try later");
         this.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
         this.emailBubble.warningCloseAndBackHandler.postDelayed(this.emailBubble.warningCloseAndBackRunnable, 2000L);
         this.createTaskButton.setText("Try Later");
         this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
         this.createTaskButton.setEnabled(true);
         this.createTaskInnerLayout.setEnabled(true);
         e.printStackTrace();
      }

      // These resource-backed placeholders are set right after queueing. The success listener
      // later replaces both adapters with the server lists.
      ArrayAdapter<CharSequence> categoryAdapter = ArrayAdapter.createFromResource(this.emailBubble, R.array.category_array, R.layout.spinner_item);
      categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
      this.categorySpinner.setAdapter(categoryAdapter);
      ArrayAdapter<CharSequence> teamAdapter = ArrayAdapter.createFromResource(this.emailBubble, R.array.responsibility_array, R.layout.spinner_item);
      teamAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
      this.responsibilitySpinner.setAdapter(teamAdapter);
      // Index 3 is pushed before it is displayed, so the stack top always matches the child shown,
      // which the back step relies on.
      this.emailBubble.displayedViewFlipperChild = 3;
      this.emailBubble.viewFlipperStack.push(new Integer(this.emailBubble.displayedViewFlipperChild));
      this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
      this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
      this.emailBubble.viewFlipper.setDisplayedChild(this.emailBubble.displayedViewFlipperChild);
   }
}
