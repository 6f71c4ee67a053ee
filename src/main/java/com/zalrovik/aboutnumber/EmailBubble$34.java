package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirm button for adding the selected email to the CRM. It has three outcomes: "Done!"
 * navigates back, a selected item sends the request, and no selection shows a warning.
 */
class EmailBubble$34 implements View.OnClickListener
{
    final EmailBubble this$0;
    final Button val$addToCrmConfirmButton;
    final RadioGroup val$addToCrmVisibleToRadioGroup;
    final TextView val$warningTextViewAddToCrm;
    final TableRow val$warningMessageViewAddToCrm;
    
    EmailBubble$34(final EmailBubble this$0, final Button val$addToCrmConfirmButton, final RadioGroup val$addToCrmVisibleToRadioGroup, final TextView val$warningTextViewAddToCrm, final TableRow val$warningMessageViewAddToCrm) {
        this.this$0 = this$0;
        this.val$addToCrmConfirmButton = val$addToCrmConfirmButton;
        this.val$addToCrmVisibleToRadioGroup = val$addToCrmVisibleToRadioGroup;
        this.val$warningTextViewAddToCrm = val$warningTextViewAddToCrm;
        this.val$warningMessageViewAddToCrm = val$warningMessageViewAddToCrm;
    }
    
    public void onClick(final View view) {
        // Only "Done!" triggers the back path here. The create-task button also accepts "Try
        // Later".
        if (this.val$addToCrmConfirmButton.getText().toString().equals("Done!")) {
            this.this$0.expandableListViewAdapter.notifyDataSetChanged();
            this.this$0.expandableListViewAdapter = new ExpandableListViewAdapter(this.this$0, this.this$0.getBaseContext(), this.this$0.emailIds, this.this$0.names, this.this$0.profilePicUrlList, this.this$0.recentEmailTimes, this.this$0.recentEmailSubjects, this.this$0.recentEmailProfilePicUrls, this.this$0.recentEmailIds, this.this$0.recentEmailNames);
            this.this$0.headerListView.setAdapter(this.this$0.expandableListViewAdapter);
            final int intValue = (Integer) this.this$0.viewFlipperStack.pop();
            if (!this.this$0.viewFlipperStack.empty()) {
                if (intValue > (Integer) this.this$0.viewFlipperStack.peek()) {
                    this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
                    this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
                }
                else if (intValue < (Integer) this.this$0.viewFlipperStack.peek()) {
                    this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
                    this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
                }
                this.this$0.viewFlipper.setDisplayedChild((Integer) this.this$0.viewFlipperStack.peek());
            }
        }
        else if (EmailBubble.mSelectedItem != -1) {
            // Disabled to block double submission. Only the response callbacks re-enable it, so
            // the no-selection branch below leaves it untouched.
            this.val$addToCrmConfirmButton.setEnabled(false);
            final RadioButton radioButton = (RadioButton)this.this$0.headerDialog.findViewById(this.val$addToCrmVisibleToRadioGroup.getCheckedRadioButtonId());
            Log.i("RadioButtonValue", radioButton.getText().toString());
            String s;
            // The label is matched case-insensitively and mapped to the sent values "Only Me" or
            // "Everyone". Any other label counts as everyone.
            if (radioButton.getText().toString().equalsIgnoreCase("Only me")) {
                Log.i("RadioButtonValue", "in only me");
                s = "Only Me";
            }
            else {
                s = "Everyone";
            }
            this.this$0.items.get(EmailBubble.mSelectedItem).getSnippet();
            final String messageId = this.this$0.items.get(EmailBubble.mSelectedItem).getMessageId();
            final List<String> emailIdsList = this.this$0.items.get(EmailBubble.mSelectedItem).getEmailIdsList();
            final String addToCrmSubject = this.this$0.addToCrmSubject;
            final String trim = this.this$0.sharedPreferences.getString("collabspot_highrise_key", "").trim();
            final String string = this.this$0.sharedPreferences.getString("collabspot_highrise_server", "");
            Log.i("Checking serverkey", "key set: " + !trim.isEmpty());
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.this$0);
            final String string2 = defaultSharedPreferences.getString("gmailEmailId", "");
            this.this$0.apiKey = defaultSharedPreferences.getString("api_key", "");
            final String string3 = defaultSharedPreferences.getString("device_id", "");
            final String s2 = "https://partners.backend.example/" + "collabspot" + "/actions/emails?userEmail=" + string2 + "&addon=" + "highrise" + "&deviceId=" + string3;
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("addon", "highrise");
                jsonObject.put("email", string2);
                // All addresses of the selected item are sent together as one JSON array.
                jsonObject.put("emails", new JSONArray(emailIdsList));
                jsonObject.put("_server", string);
                jsonObject.put("_key", trim);
                jsonObject.put("messageId", messageId);
                jsonObject.put("title", addToCrmSubject);
                jsonObject.put("visible_to", s);
            }
            catch (JSONException ex) {
                // If a put fails, the request still goes out with the keys added so far.
                ex.printStackTrace();
            }
            Log.i("addToUrlstr", s2);
            Log.i("addTojson data", String.valueOf(jsonObject.names()));
            final CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(this.this$0, 1, s2, jsonObject, new EmailBubble$34$1(this), new EmailBubble$34$2(this));
            Log.i("addtorequest", customJSONObjectRequest.toString());
            // Uses the same arguments as the create-task request.
            customJSONObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0f));
            VolleySingleton.getInstance(this.this$0).addToRequestQueue(customJSONObjectRequest);
        }
        else {
            this.val$warningTextViewAddToCrm.setText("Please select an email snippet!");
            this.val$warningMessageViewAddToCrm.setVisibility(0);
            this.this$0.warningCloseHandler.postDelayed(this.this$0.warningCloseRunnable, 2000L);
        }
    }
}
