/*
 * Handles clicks on the create-task button, and the button's label picks what a click does. After
 * "Done!" or "Try Later" the click rebuilds the header list adapter and steps back one screen
 * using viewFlipperStack. Any other label starts a submit. The submit checks the form in this
 * order: task text (non-follow-ups only), due date, category, team member, then follow-up email.
 * It builds a JSON body from the dialog's selections and the stored preferences and POSTs it
 * through VolleySingleton, with EmailBubble$32$1 and the error listener EmailBubble$32$2 reaching
 * back into these fields through their parent reference. Each failed check shows a warning,
 * schedules warningCloseRunnable after 2 s and re-enables the button.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$32 implements View.OnClickListener
{
    final EmailBubble emailBubble;
    final Button createTaskButton;
    final RadioGroup createTaskVisibleToRadioGroup;
    final RadioGroup followUpTaskRadioGroup;
    final EditText enterTaskEditText;
    final Spinner dueDateSpinner;
    final TextView warningTextViewCreateTask;
    final TableRow warningMessageViewCreateTask;
    final Spinner categorySpinner;
    final Spinner responsibilitySpinner;
    final Spinner followUpWithSpinner;
    
    EmailBubble$32(final EmailBubble emailBubble, final Button createTaskButton, final RadioGroup createTaskVisibleToRadioGroup, final RadioGroup followUpTaskRadioGroup, final EditText enterTaskEditText, final Spinner dueDateSpinner, final TextView warningTextViewCreateTask, final TableRow warningMessageViewCreateTask, final Spinner categorySpinner, final Spinner responsibilitySpinner, final Spinner followUpWithSpinner) {
        this.emailBubble = emailBubble;
        this.createTaskButton = createTaskButton;
        this.createTaskVisibleToRadioGroup = createTaskVisibleToRadioGroup;
        this.followUpTaskRadioGroup = followUpTaskRadioGroup;
        this.enterTaskEditText = enterTaskEditText;
        this.dueDateSpinner = dueDateSpinner;
        this.warningTextViewCreateTask = warningTextViewCreateTask;
        this.warningMessageViewCreateTask = warningMessageViewCreateTask;
        this.categorySpinner = categorySpinner;
        this.responsibilitySpinner = responsibilitySpinner;
        this.followUpWithSpinner = followUpWithSpinner;
    }

    @Override
    public void onClick(final View view) {
        // Only these two exact labels switch the click to navigation. Any other label, including
        // "Error! Try Again", leads to a new submit.
        if (!this.createTaskButton.getText().toString().equals("Done!") && !this.createTaskButton.getText().toString().equals("Try Later")) {
            // The button is disabled before validation so further taps are ignored while this
            // click runs. Every failed check below turns it back on, and so do both request
            // listeners.
            this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_disabled));
            this.createTaskButton.setEnabled(false);
            // The checked radio button is looked up in headerDialog because its id belongs to that
            // dialog's view tree. Any label other than "Only me" makes public1 true.
            final boolean public1 = !((RadioButton)this.emailBubble.headerDialog.findViewById(this.createTaskVisibleToRadioGroup.getCheckedRadioButtonId())).getText().toString().equals("Only me");
            Log.i("VisibleToRadioButton", String.valueOf(public1));
            // Follow-up mode is chosen only when the checked label is exactly "Yes".
            final boolean isFollowUp = ((RadioButton)this.emailBubble.headerDialog.findViewById(this.followUpTaskRadioGroup.getCheckedRadioButtonId())).getText().toString().equals("Yes");
            // The string stays "" for follow-ups, which is harmless because the "body" field is
            // sent only for non-follow-up tasks.
            String trim = "";
            if (!isFollowUp) {
                trim = this.enterTaskEditText.getText().toString();
                // Text that is only whitespace, such as "   ", is rejected, but the untrimmed text
                // is what later goes out as "body".
                if (trim.trim().equals("")) {
                    this.enterTaskEditText.setError("Task is required!");
                    this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
                    this.createTaskButton.setEnabled(true);
                    return;
                }
            }
            final ArrayList<String> createTaskEmailIds = this.emailBubble.createTaskEmailIds;
            // The subject is captured here but sent only in the follow-up body.
            final String actualSubjectFromResponse = this.emailBubble.actualSubjectFromResponse;
            // String.valueOf turns a null selection into "null". That value, and any label not
            // matched below, is sent unchanged as "frame".
            String s = String.valueOf(this.dueDateSpinner.getSelectedItem());
            // This is the spinner's placeholder entry, so it counts as no choice.
            if (s.equalsIgnoreCase("Select a due date")) {
                this.warningTextViewCreateTask.setText("Select a due date!");
                this.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
                this.emailBubble.warningCloseHandler.postDelayed(this.emailBubble.warningCloseRunnable, 2000L);
                this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
                this.createTaskButton.setEnabled(true);
            }
            else {
                // Map the due-date label to the value the API expects as "frame"
                if (s.equalsIgnoreCase("Today")) {
                    s = "today";
                }
                else if (s.equalsIgnoreCase("Tomorrow")) {
                    s = "tomorrow";
                }
                else if (s.equalsIgnoreCase("This Week")) {
                    s = "this_week";
                }
                else if (s.equalsIgnoreCase("Next Week")) {
                    s = "next_week";
                }
                else if (s.equalsIgnoreCase("Later")) {
                    s = "later";
                }
                // Position 0 is treated as the placeholder. Position n maps to index n-1 of
                // categoryIdList, so position 3 reads index 2.
                final int selectedItemPosition = this.categorySpinner.getSelectedItemPosition();
                if (selectedItemPosition == 0) {
                    this.warningTextViewCreateTask.setText("Select a category!");
                    this.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
                    this.emailBubble.warningCloseHandler.postDelayed(this.emailBubble.warningCloseRunnable, 2000L);
                    this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
                    this.createTaskButton.setEnabled(true);
                }
                else {
                    String categoryId;
                    try {
                        categoryId = this.emailBubble.categoryIdList.get(selectedItemPosition - 1);
                    }
                    catch (Exception ex) {
                        Log.e("CategoryIdList", "No category id found in arrayList, putting 0");
                        categoryId = "0";
                    }
                    // Uses the same placeholder and offset rule as the category: position 2 reads
                    // teamIdList index 1.
                    final int selectedItemPosition2 = this.responsibilitySpinner.getSelectedItemPosition();
                    if (selectedItemPosition2 == 0) {
                        this.warningTextViewCreateTask.setText("Select a team member!");
                        this.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
                        this.emailBubble.warningCloseHandler.postDelayed(this.emailBubble.warningCloseRunnable, 2000L);
                        this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
                        this.createTaskButton.setEnabled(true);
                    }
                    else {
                        String s2;
                        try {
                            s2 = this.emailBubble.teamIdList.get(selectedItemPosition2 - 1);
                        }
                        catch (Exception ex2) {
                            Log.e("TeamIdList", "No team mate id found in arrayList, putting 0");
                            s2 = "0";
                        }
                        // The user's email, API key and device id come from the default
                        // preferences. The add-on key and server come from the bubble's
                        // sharedPreferences field. Missing entries become "".
                        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.emailBubble);
                        final String string = defaultSharedPreferences.getString("gmailEmailId", "");
                        // Refreshes the bubble's shared apiKey field before the request is built.
                        this.emailBubble.apiKey = defaultSharedPreferences.getString("api_key", "");
                        final String string2 = defaultSharedPreferences.getString("device_id", "");
                        // Only the key is trimmed; the server string is sent as stored.
                        final String trim2 = this.emailBubble.sharedPreferences.getString("collabspot_highrise_key", "").trim();
                        final String string3 = this.emailBubble.sharedPreferences.getString("collabspot_highrise_server", "");
                        final String string4 = String.valueOf(this.followUpWithSpinner.getSelectedItem());
                        // The follow-up recipient is checked only in follow-up mode, and its
                        // placeholder entry counts as no choice.
                        if (isFollowUp && string4.equalsIgnoreCase("Select an email")) {
                            this.warningTextViewCreateTask.setText("Select an email id!");
                            this.warningMessageViewCreateTask.setVisibility(View.VISIBLE);
                            this.emailBubble.warningCloseHandler.postDelayed(this.emailBubble.warningCloseRunnable, 2000L);
                            this.createTaskButton.setBackgroundColor(this.emailBubble.getResources().getColor(R.color.action_button_enabled));
                            this.createTaskButton.setEnabled(true);
                        }
                        else {
                            // The user email and device id go into the query string as well as
                            // into the body.
                            final String string5 = "https://partners.backend.example/" + "collabspot" + "/actions/tasks?userEmail=" + string + "&addon=" + "highrise" + "&deviceId=" + string2;
                            final JSONObject jsonObject = new JSONObject();
                            try {
                                // The two body shapes share most fields. A follow-up adds "to" and
                                // "subject", while a plain task adds "body" with the typed text.
                                if (isFollowUp) {
                                    jsonObject.put("addon", "highrise");
                                    jsonObject.put("email", string);
                                    jsonObject.put("to", string4);
                                    jsonObject.put("_server", string3);
                                    jsonObject.put("_key", trim2);
                                    jsonObject.put("frame", s);
                                    jsonObject.put("category_id", categoryId);
                                    jsonObject.put("owner_id", s2);
                                    jsonObject.put("public", public1);
                                    jsonObject.put("isFollowUp", isFollowUp);
                                    jsonObject.put("subject", actualSubjectFromResponse);
                                }
                                else {
                                    jsonObject.put("addon", "highrise");
                                    jsonObject.put("email", string);
                                    jsonObject.put("_server", string3);
                                    jsonObject.put("_key", trim2);
                                    jsonObject.put("frame", s);
                                    jsonObject.put("category_id", categoryId);
                                    jsonObject.put("owner_id", s2);
                                    jsonObject.put("public", public1);
                                    jsonObject.put("isFollowUp", isFollowUp);
                                    jsonObject.put("body", trim);
                                }
                            }
                            catch (JSONException ex3) {
                                ex3.printStackTrace();
                            }
                            Log.i("createTaskstr", string5);
                            Log.i("createTask data", jsonObject.toString());
                            // In Volley, method 1 is POST. The two listener objects keep a
                            // reference to this handler so they can update its views.
                            final CustomJSONObjectRequest customJSONObjectRequest = new CustomJSONObjectRequest(this.emailBubble, 1, string5, jsonObject, new EmailBubble$32$1(this), new EmailBubble$32$2(this));
                            Log.i("createtaskbtnrequest", customJSONObjectRequest.toString());
                            // Sets a 5000 ms timeout with one retry. A backoff multiplier of 0
                            // keeps the retry at 5000 ms, so the error listener fires after about
                            // 10 s at worst.
                            customJSONObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0f));
                            VolleySingleton.getInstance(this.emailBubble).addToRequestQueue(customJSONObjectRequest);
                        }
                    }
                }
            }
        }
        else {
            // Rebuilds the header list adapter from the bubble's current lists and installs it on
            // headerListView.
            this.emailBubble.expandableListViewAdapter.notifyDataSetChanged();
            this.emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(this.emailBubble, this.emailBubble.getBaseContext(), this.emailBubble.emailIds, this.emailBubble.names, this.emailBubble.profilePicUrlList, this.emailBubble.recentEmailTimes, this.emailBubble.recentEmailSubjects, this.emailBubble.recentEmailProfilePicUrls, this.emailBubble.recentEmailIds, this.emailBubble.recentEmailNames);
            this.emailBubble.headerListView.setAdapter(this.emailBubble.expandableListViewAdapter);
            // viewFlipperStack holds the child indexes of screens visited so far. Popping removes
            // the current screen, and peek gives the one to return to.
            final int intValue = (Integer) this.emailBubble.viewFlipperStack.pop();
            if (!this.emailBubble.viewFlipperStack.empty()) {
                // Going from a higher index to a lower one, for example 3 to 1, slides in from the
                // left. Going from 1 to 3 slides in from the right. Equal indexes keep whatever
                // animations were set last.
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
    }
}
