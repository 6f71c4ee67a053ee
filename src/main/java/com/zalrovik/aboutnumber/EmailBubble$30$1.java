/*
 * Handles a successful reply to the create-task lookup request. It fills the bubble's category and
 * team name lists and their id lists from the reply's "data" object, puts the names in the two
 * spinners, and enables and shows the form and its button. Any exception while parsing switches to
 * the same error state the request's error listener uses: a warning, a delayed close-and-back, and
 * a "Try Later" button.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class EmailBubble$30$1 implements Response.Listener<JSONObject> {
   final EmailBubble$30 createTaskListener;

   EmailBubble$30$1(EmailBubble$30 createTaskListener) {
      this.createTaskListener = createTaskListener;
   }

   public void onResponse(JSONObject response) {
      Log.i("createTask", " onResponse Volley: " + response.toString());

      try {
         JSONObject data = response.getJSONObject("data");
         // The header entries go in first, so each name list is one longer than its id list: the
         // name at spinner position n matches id n - 1. The caller clears all four lists before
         // sending the request, so repeated opens do not pile up entries.
         this.createTaskListener.emailBubble.categoryList.add("Select a category");
         this.createTaskListener.emailBubble.teamList.add("Select a team member");

         JSONArray categories = data.getJSONArray("categories");
         for(int i = 0; i < categories.length(); ++i) {
            // Only "name" is checked here. An entry with a name but no "id" throws at get("id")
            // and lands in the catch, leaving the lists partly filled.
            if(categories.getJSONObject(i).has("name")) {
               String name = categories.getJSONObject(i).get("name").toString();
               this.createTaskListener.emailBubble.categoryList.add(name);
               String id = categories.getJSONObject(i).get("id").toString();
               this.createTaskListener.emailBubble.categoryIdList.add(id);
            }
         }

         ArrayAdapter categoryAdapter = new ArrayAdapter(this.createTaskListener.emailBubble, R.layout.spinner_item, this.createTaskListener.emailBubble.categoryList);
         categoryAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
         this.createTaskListener.categorySpinner.setAdapter(categoryAdapter);

         JSONArray users = data.getJSONArray("users");
         for(int i = 0; i < users.length(); ++i) {
            // Users need both keys; an entry missing either is skipped without a warning.
            if(users.getJSONObject(i).has("id") && users.getJSONObject(i).has("name")) {
               String name = users.getJSONObject(i).get("name").toString();
               this.createTaskListener.emailBubble.teamList.add(name);
               String id = users.getJSONObject(i).get("id").toString();
               this.createTaskListener.emailBubble.teamIdList.add(id);
            }
         }

         ArrayAdapter teamAdapter = new ArrayAdapter(this.createTaskListener.emailBubble, R.layout.spinner_item, this.createTaskListener.emailBubble.teamList);
         teamAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
         this.createTaskListener.responsibilitySpinner.setAdapter(teamAdapter);
         this.createTaskListener.createTaskInnerLayout.setEnabled(true);
         this.createTaskListener.createTaskButton.setEnabled(true);
         this.createTaskListener.createTaskButton.setBackgroundColor(this.createTaskListener.emailBubble.getResources().getColor(R.color.action_button_enabled));
         this.createTaskListener.createTaskInnerLayout.setVisibility(View.VISIBLE);
         this.createTaskListener.createTaskButton.setVisibility(View.VISIBLE);
      } catch (Exception e) {
         // A missing "data", "categories" or "users" key also ends up here.
         this.createTaskListener.createTaskInnerLayout.setVisibility(View.INVISIBLE);
         this.createTaskListener.warningTextViewCreateTask.setText("Error fetching data! Try later");
         this.createTaskListener.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
         // The bubble's close-and-back runnable is posted to run 2000 ms later.
         this.createTaskListener.emailBubble.warningCloseAndBackHandler.postDelayed(this.createTaskListener.emailBubble.warningCloseAndBackRunnable, 2000L);
         this.createTaskListener.createTaskButton.setVisibility(View.VISIBLE);
         this.createTaskListener.createTaskButton.setText("Try Later");
         this.createTaskListener.createTaskButton.setBackgroundColor(this.createTaskListener.emailBubble.getResources().getColor(R.color.action_button_enabled));
         this.createTaskListener.createTaskButton.setEnabled(true);
         this.createTaskListener.createTaskInnerLayout.setEnabled(true);
         e.printStackTrace();
      }

   }
}
