/*
 * Handles taps on the snooze confirm button, using the button's current label as its state. In the
 * default state it checks that the chosen snooze time is in the future and posts the snooze with
 * Volley. The reply then sets the label to "Done!", "Try Again" or "Get More Credits!". A later
 * tap on "Done!" rebuilds the list adapter and flips back to the previous view. A tap on "Get More
 * Credits!" opens a prefilled email and closes the dialog. Views, handlers, analytics and the
 * snooze time components all come from the shared EmailBubble, so its snooze fields must be set
 * before a tap.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class SnoozeClickListener implements View.OnClickListener
{

    /**
     * Shared host that owns the dialog, view flipper, adapter, handlers and the selected snooze
     * date and time parts that this listener reads and writes.
     */
    final EmailBubble bubble;

    /**
     * Its label decides which branch onClick takes, and each response path below rewrites that
     * label and re-enables the button.
     */
    final Button      snoozeConfirmButton;
    final EditText    snoozeNoteEditText;
    final TextView    warningTextViewSnooze;
    final TableRow    warningMessageViewSnooze;
    final ImageButton snoozeButton;

    /**
     * Only stores the references; nothing is read until the first click.
     */
    SnoozeClickListener(EmailBubble emailBubble, Button button, EditText editText, TextView textView, TableRow tableRow, ImageButton imageButton)
    {
        bubble = emailBubble;

        snoozeConfirmButton = button;
        snoozeNoteEditText = editText;
        warningTextViewSnooze = textView;
        warningMessageViewSnooze = tableRow;
        snoozeButton = imageButton;
    }

    /**
     * Compares exact label strings, so any label other than "Done!" or "Get More Credits!" (for
     * example the initial one or "Try Again") creates a new snooze.
     */
    @Override
    public void onClick(View v)
    {
        if(snoozeConfirmButton.getText().toString().equals("Done!"))
        {
            // Snooze already created: rebuild the list and go back to the previous view
            bubble.expandableListViewAdapter.notifyDataSetChanged();

            // A fresh adapter is built from the bubble's current lists and set on the header list,
            // so the list reflects data changed by the snooze.
            bubble.expandableListViewAdapter = new ExpandableListViewAdapter(bubble, bubble.getBaseContext(), bubble.emailIds, bubble.names, bubble.profilePicUrlList, bubble.recentEmailTimes, bubble.recentEmailSubjects, bubble.recentEmailProfilePicUrls, bubble.recentEmailIds, bubble.recentEmailNames);
            bubble.headerListView.setAdapter(bubble.expandableListViewAdapter);

            // The stack holds flipper child indices with the visible one on top; popping it
            // exposes the view to return to.
            int lastId = (int) bubble.viewFlipperStack.pop();

            if(!bubble.viewFlipperStack.empty())
            {
                // The direction of the animation follows the index order: returning to a lower
                // index pushes down, a higher one pushes up, and equal indices keep the animations
                // set earlier.
                if(lastId > (int) bubble.viewFlipperStack.peek())
                {
                    bubble.viewFlipper.setInAnimation(bubble.getBaseContext(), R.anim.push_down_in);
                    bubble.viewFlipper.setOutAnimation(bubble.getBaseContext(), R.anim.push_down_out);
                }
                else if(lastId < (int) bubble.viewFlipperStack.peek())
                {
                    bubble.viewFlipper.setInAnimation(bubble.getBaseContext(), R.anim.push_up_in);
                    bubble.viewFlipper.setOutAnimation(bubble.getBaseContext(), R.anim.push_up_out);
                }

                // When the pop leaves the stack empty the flipper is not moved at all.
                bubble.viewFlipper.setDisplayedChild((int) bubble.viewFlipperStack.peek());
            }
        }
        else if(snoozeConfirmButton.getText().toString().equals("Get More Credits!"))
        {
            JSONObject properties = new JSONObject();
            bubble.mixpanelAPI.track("snooze-more-credits-click", properties);

            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Need more snooze credits");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi.\n\nI've exhausted my snooze credits. I'd like some more!");
            // The mailto data sets the recipient for ACTION_SENDTO, and the subject and body
            // extras prefill the request for credits.
            sendIntent.setData(Uri.parse("mailto:team@mailapp.example"));
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            bubble.startActivity(sendIntent);

            // Once the composer is launched, the chat head is reset and the dialog is dismissed
            // through its back handling.
            bubble.SetChatHeadToDefaultPosition();
            bubble.headerDialog.onBackPressed();
        }
        else
        {
            JSONObject properties = new JSONObject();
            bubble.mixpanelAPI.track("snooze-create-click", properties);

            int snoozeActivationTimeStamp = bubble.componentTimeToTimestamp(bubble.snoozeYear, bubble.snoozeMonth, bubble.snoozeDay, bubble.snoozeHourOfTheDay, bubble.snoozeMinute);
            // Both values are whole seconds since the epoch, so milliseconds are dropped; for
            // example 90,500 ms becomes 90 s before the strict greater-than test, which rejects a
            // time equal to now.
            int currentTimeStampRaw = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

            if(snoozeActivationTimeStamp > currentTimeStampRaw)
            {
                // Disabling the button while the request is in flight blocks duplicate posts;
                // every response path below enables it again.
                snoozeConfirmButton.setEnabled(false);

                String snoozeNote = snoozeNoteEditText.getText().toString();
                Log.i("snooze", "snoozeTimeStamp:" + snoozeActivationTimeStamp);
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(bubble);
                String emailId = preferences.getString("gmailEmailId", "");
                // The stored API key is copied onto the bubble before the request is built; an
                // absent preference becomes an empty string.
                bubble.apiKey = preferences.getString("api_key", "");

                // Uri.encode percent-escapes the email and device id, so an '@' becomes "%40" and
                // the query string stays intact.
                String snoozeUrlstr = "https://api.mailapp.example/snooze/rebump/emails?userEmail=" + Uri.encode(emailId) + "&addon=snooze&deviceId=" + Uri.encode(preferences.getString("device_id", ""));

                JSONObject snoozeDataJSON = new JSONObject();
                try
                {
                    // The activation and creation seconds are nested under "date" in the body
                    // below.
                    snoozeDataJSON.put("activation", snoozeActivationTimeStamp);
                    snoozeDataJSON.put("creation", currentTimeStampRaw);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

                JSONObject dataLabelsToPostAsJson = new JSONObject();
                try
                {
                    dataLabelsToPostAsJson.put("noReply", "false");
                    dataLabelsToPostAsJson.put("emailId", emailId);
                    // An empty note is left out of the body entirely rather than sent as an empty
                    // string.
                    if(!snoozeNote.isEmpty())
                    {
                        dataLabelsToPostAsJson.put("note", snoozeNote);
                    }
                    dataLabelsToPostAsJson.put("snoozeType", "email");
                    // The thread id is a static field on EmailBubble, so it reflects whichever
                    // thread was set there last.
                    dataLabelsToPostAsJson.put("threadId", EmailBubble.threadId);
                    dataLabelsToPostAsJson.put("date", snoozeDataJSON);
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }

                Log.i("snoozeUrlstr", snoozeUrlstr);
                Log.i("snoozejson data", dataLabelsToPostAsJson.toString());

                // 1 = POST
                CustomJSONObjectRequest request = new CustomJSONObjectRequest(bubble, 1, snoozeUrlstr, dataLabelsToPostAsJson, new Response.Listener<JSONObject>()
                {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.i("snoozetosuccess", "response:" + response.toString());

                        // Any pending auto-hide from an earlier attempt is cancelled before the
                        // warning row is hidden for this reply.
                        bubble.warningCloseHandler.removeCallbacks(bubble.warningCloseRunnable);
                        warningMessageViewSnooze.setVisibility(View.INVISIBLE);

                        boolean isSuccess = false;
                        int creditsLeft = 0;
                        try
                        {
                            // isSuccess is set before the nested object is read, so a "success"
                            // status with no "response" object still counts as success and shows 0
                            // credits left.
                            isSuccess = response.getString("status").equals("success");
                            JSONObject snoozeResponse = response.getJSONObject("response");
                            creditsLeft = snoozeResponse.getInt("creditsLeft");
                        }
                        catch(JSONException e1)
                        {
                            e1.printStackTrace();
                        }

                        // Volley delivers this callback on the main thread, which lets it change
                        // views directly.
                        if(isSuccess)
                        {
                            TableRow successMessageViewSnooze = (TableRow) bubble.headerDialog.findViewById(R.id.successMessageViewSnooze);
                            successMessageViewSnooze.setVisibility(View.VISIBLE);

                            LinearLayout confirmSnoozeLinearLayout = (LinearLayout) bubble.headerDialog.findViewById(R.id.confirmSnoozeLinearLayout);
                            confirmSnoozeLinearLayout.setVisibility(View.INVISIBLE);
                            TableLayout snoozeTableLayout = (TableLayout) bubble.headerDialog.findViewById(R.id.snoozeTableLayout);
                            ViewGroup.LayoutParams params = snoozeTableLayout.getLayoutParams();
                            // After the confirm row is hidden, the table is shrunk to wrap its
                            // content so no empty space remains.
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            snoozeTableLayout.setLayoutParams(params);

                            // This label sends the next tap to the first branch of onClick.
                            snoozeConfirmButton.setText("Done!");
                            snoozeConfirmButton.setEnabled(true);

                            String snoozeDateFormatted = "";
                            Date myDate = new Date((long) snoozeActivationTimeStamp * 1000);
                            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM HH:mm");
                            snoozeDateFormatted = sdf.format(myDate);

                            bubble.setChatHeadToSuccessState();

                            // The bubble's notify runnable runs 3 seconds after a successful
                            // snooze.
                            bubble.notifyHandler.postDelayed(bubble.notifyRunnable, 3000);

                            TextView creditsLeftTextView = (TextView) bubble.headerDialog.findViewById(R.id.creditsLeftTextView);
                            creditsLeftTextView.setText(creditsLeft + " snooze credits left");
                        }
                        else
                        {
                            String responseStatus = "";
                            JSONObject responseJSON = null;
                            try
                            {
                                responseStatus = response.getString("status");
                                responseJSON = response.getJSONObject("response");
                            }
                            catch(JSONException e)
                            {
                                e.printStackTrace();
                            }

                            JSONObject failureProperties = new JSONObject();
                            // A warning is shown only when the status is "failure" and the
                            // response carries both "data" and "message"; any other reply goes to
                            // handleNullResponse.
                            if(responseStatus.equals("failure") && responseJSON != null && responseJSON.has("data") && responseJSON.has("message"))
                            {
                                // The defaults matter here: a missing isSubscribed counts as
                                // subscribed, and a missing daysToSubscriptionEnd counts as 0.
                                // With isSubscribed false and 0 days the trial message appears;
                                // with isSubscribed absent the credit count appears instead.
                                if(!responseJSON.optBoolean("isSubscribed", true) && responseJSON.optInt("daysToSubscriptionEnd", 0) <= 0)
                                {
                                    warningTextViewSnooze.setText("Your trial has ended, kindly subscript from mailapp.example");
                                    try
                                    {
                                        failureProperties.put("failureMessage", responseJSON.getString("message"));
                                    }
                                    catch(JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    warningTextViewSnooze.setText("You have " + responseJSON.optInt("creditsLeft", 0) + " snooze credits left");
                                    try
                                    {
                                        failureProperties.put("failureMessage", responseJSON.getString("message"));
                                    }
                                    catch(JSONException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                warningMessageViewSnooze.setVisibility(View.VISIBLE);

                                bubble.warningCloseHandler.postDelayed(bubble.warningCloseRunnable, 2000);
                            }
                            else
                            {
                                bubble.handleNullResponse();
                            }

                            // The failure event is tracked for every non-success reply, but
                            // failureMessage is present only when the warning branch above ran.
                            bubble.mixpanelAPI.track("snooze-create-fail", failureProperties);

                            snoozeConfirmButton.setText("Try Again");
                            snoozeConfirmButton.setBackgroundColor(bubble.getResources().getColor(R.color.red));
                            snoozeConfirmButton.setEnabled(true);
                        }
                    }
                }, new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {

                        Log.i("snoozetoerror", "response:" + error.toString());

                        // 402: no snooze credits left
                        if(error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 402)
                        {
                            warningTextViewSnooze.setText("You are out of snooze credits!");
                            warningMessageViewSnooze.setVisibility(View.VISIBLE);

                            bubble.warningCloseHandler.removeCallbacks(bubble.warningCloseRunnable);
                            // The earlier auto-hide is replaced, so the out-of-credits warning
                            // stays visible for 10 seconds instead of 2.
                            bubble.warningCloseHandler.postDelayed(bubble.warningCloseRunnable, 10000);

                            JSONObject properties = new JSONObject();
                            bubble.mixpanelAPI.track("snooze-out-of-credits-fail", properties);

                            // The next tap on this label opens the credits email instead of
                            // posting again.
                            snoozeConfirmButton.setText("Get More Credits!");
                            // A fixed hex color replaces the red background used for retry states.
                            snoozeConfirmButton.setBackgroundColor(Color.parseColor("#1ECD97"));
                            snoozeConfirmButton.setEnabled(true);
                        }
                        else
                        {
                            warningTextViewSnooze.setText("Error! Try Again");
                            warningMessageViewSnooze.setVisibility(View.VISIBLE);

                            bubble.warningCloseHandler.postDelayed(bubble.warningCloseRunnable, 2000);

                            JSONObject properties = new JSONObject();
                            bubble.mixpanelAPI.track("snooze-create-fail", properties);

                            snoozeConfirmButton.setText("Try Again");
                            snoozeConfirmButton.setBackgroundColor(bubble.getResources().getColor(R.color.red));
                            snoozeConfirmButton.setEnabled(true);
                        }
                    }
                });

                Log.i("snoozerequest", request.toString());

                //One time retry
                int socketTimeout = 5000;
                // With one retry and a backoff multiplier of 0, the retry keeps the same 5000 ms
                // timeout, so a request makes at most two attempts of 5 seconds each before the
                // error listener runs.
                DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 0.0F);
                request.setRetryPolicy(policy);

                // Add the request to the RequestQueue.
                VolleySingleton.getInstance(bubble).addToRequestQueue(request);
            }
            else
            {
                // The request is never sent in this case, and the button stays enabled with its
                // current label.
                warningTextViewSnooze.setText("Please select a time in the future!");
                warningMessageViewSnooze.setVisibility(View.VISIBLE);

                bubble.warningCloseHandler.postDelayed(bubble.warningCloseRunnable, 2000);
            }
        }
    }
}
