/*
 * Handles clicks on the add-to-CRM confirm button, with three outcomes. After "Done!" it rebuilds
 * the header list adapter and steps back one screen using viewFlipperStack, as the create-task
 * handler does. When EmailBubble$33 has left a selection in the static mSelectedItem, it posts
 * that item's message id and email list with the subject, visibility and stored add-on
 * credentials. EmailBubble$34$1 and EmailBubble$34$2 handle the response and re-enable the button.
 * With nothing selected it only shows a warning.
 */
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

class EmailBubble$34 implements View.OnClickListener
{
    final EmailBubble emailBubble;
    final Button addToCrmConfirmButton;
    final RadioGroup addToCrmVisibleToRadioGroup;
    final TextView warningTextViewAddToCrm;
    final TableRow warningMessageViewAddToCrm;
    
    EmailBubble$34(final EmailBubble emailBubble, final Button addToCrmConfirmButton, final RadioGroup addToCrmVisibleToRadioGroup, final TextView warningTextViewAddToCrm, final TableRow warningMessageViewAddToCrm) {
        this.emailBubble = emailBubble;
        this.addToCrmConfirmButton = addToCrmConfirmButton;
        this.addToCrmVisibleToRadioGroup = addToCrmVisibleToRadioGroup;
        this.warningTextViewAddToCrm = warningTextViewAddToCrm;
        this.warningMessageViewAddToCrm = warningMessageViewAddToCrm;
    }
    
    public void onClick(final View view) {
        if (this.addToCrmConfirmButton.getText().toString().equals("Done!")) {
            this.emailBubble.expandableListViewAdapter.notifyDataSetChanged();
            this.emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(this.emailBubble, this.emailBubble.getBaseContext(), this.emailBubble.emailIds, this.emailBubble.names, this.emailBubble.profilePicUrlList, this.emailBubble.recentEmailTimes, this.emailBubble.recentEmailSubjects, this.emailBubble.recentEmailProfilePicUrls, this.emailBubble.recentEmailIds, this.emailBubble.recentEmailNames);
            this.emailBubble.headerListView.setAdapter(this.emailBubble.expandableListViewAdapter);
            // Popping removes the current screen. The peeked index picks the slide direction: a
            // higher-to-lower move slides in from the left, lower-to-higher from the right.
            final int intValue = (Integer) this.emailBubble.viewFlipperStack.pop();
            if (!this.emailBubble.viewFlipperStack.empty()) {
                if (intValue > (Integer) this.emailBubble.viewFlipperStack.peek()) {
                    this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
                    this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
                }
                else if (intValue < (Integer) this.emailBubble.viewFlipperStack.peek()) {
                    this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
                    this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
                }
                this.emailBubble.viewFlipper.setDisplayedChild((Integer) this.emailBubble.viewFlipperStack.peek());
            }
        }
        else if (EmailBubble.mSelectedItem != -1) {
            // Unlike the create-task button, only enabled state changes here. Both response
            // listeners turn it back on.
            this.addToCrmConfirmButton.setEnabled(false);
            final RadioButton radioButton = (RadioButton)this.emailBubble.headerDialog.findViewById(this.addToCrmVisibleToRadioGroup.getCheckedRadioButtonId());
            Log.i("RadioButtonValue", radioButton.getText().toString());
            String s;
            // The match ignores case, and any label other than "Only me" is sent as "Everyone".
            if (radioButton.getText().toString().equalsIgnoreCase("Only me")) {
                Log.i("RadioButtonValue", "in only me");
                s = "Only Me";
            }
            else {
                s = "Everyone";
            }
            this.emailBubble.items.get(EmailBubble.mSelectedItem).getSnippet();
            final String messageId = this.emailBubble.items.get(EmailBubble.mSelectedItem).getMessageId();
            final List<String> emailIdsList = this.emailBubble.items.get(EmailBubble.mSelectedItem).getEmailIdsList();
            final String addToCrmSubject = this.emailBubble.addToCrmSubject;
            // The key is trimmed but the server is sent as stored. Missing preferences become "".
            final String trim = this.emailBubble.sharedPreferences.getString("collabspot_highrise_key", "").trim();
            final String string = this.emailBubble.sharedPreferences.getString("collabspot_highrise_server", "");
            // Logs only whether a key is present, not the key itself.
            Log.i("Checking serverkey", "key set: " + !trim.isEmpty());
            final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.emailBubble);
            final String string2 = defaultSharedPreferences.getString("gmailEmailId", "");
            this.emailBubble.apiKey = defaultSharedPreferences.getString("api_key", "");
            final String string3 = defaultSharedPreferences.getString("device_id", "");
            final String s2 = "https://partners.backend.example/" + "collabspot" + "/actions/emails?userEmail=" + string2 + "&addon=" + "highrise" + "&deviceId=" + string3;
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("addon", "highrise");
                jsonObject.put("email", string2);
                // new JSONArray builds the "emails" array from the selected item's list of
                // addresses.
                jsonObject.put("emails", new JSONArray(emailIdsList));
                jsonObject.put("_server", string);
                jsonObject.put("_key", trim);
                jsonObject.put("messageId", messageId);
                jsonObject.put("title", addToCrmSubject);
                jsonObject.put("visible_to", s);
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            Log.i("addToUrlstr", s2);
            Log.i("addTojson data", String.valueOf(jsonObject.names()));
            final CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(this.emailBubble, 1, s2, jsonObject, new EmailBubble$34$1(this), new EmailBubble$34$2(this));
            Log.i("addtorequest", customJSONObjectRequest.toString());
            // Sets a 5000 ms timeout with one retry at the same timeout, because the multiplier is
            // 0.
            customJSONObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0f));
            VolleySingleton.getInstance(this.emailBubble).addToRequestQueue(customJSONObjectRequest);
        }
        else {
            // This runs when nothing is selected. The button was never disabled here, so it stays
            // usable.
            this.warningTextViewAddToCrm.setText("Please select an email snippet!");
            this.warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
            this.emailBubble.warningCloseHandler.postDelayed(this.emailBubble.warningCloseRunnable, 2000L);
        }
    }
}
