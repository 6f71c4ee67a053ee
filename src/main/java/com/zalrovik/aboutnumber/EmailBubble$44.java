package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirm button on the reschedule screen. Its label selects the action: "Done!" returns to the
 * previous screen, "Get More Credits!" opens an email, and anything else sends the reschedule.
 */
class EmailBubble$44
  implements View.OnClickListener
{
  final EmailBubble this$0;
  final Button val$snoozeConfirmButton3;
  final EditText val$snoozeNoteEditText3;
  final TextView val$warningTextViewSnooze3;
  final TableRow val$warningMessageViewSnooze3;
  final TextView val$snoozeExistingDateTextView;
  final TextView val$snoozeExistingTimeTextView;

  EmailBubble$44(EmailBubble emailBubble, Button snoozeConfirmButton3, EditText snoozeNoteEditText3, TextView warningTextViewSnooze3, TableRow warningMessageViewSnooze3, TextView snoozeExistingDateTextView, TextView snoozeExistingTimeTextView)
  {
    this.this$0 = emailBubble;
    this.val$snoozeConfirmButton3 = snoozeConfirmButton3;
    this.val$snoozeNoteEditText3 = snoozeNoteEditText3;
    this.val$warningTextViewSnooze3 = warningTextViewSnooze3;
    this.val$warningMessageViewSnooze3 = warningMessageViewSnooze3;
    this.val$snoozeExistingDateTextView = snoozeExistingDateTextView;
    this.val$snoozeExistingTimeTextView = snoozeExistingTimeTextView;
  }

  public void onClick(View view)
  {
    // The label text is the state here, so it must match exactly the strings set in
    // EmailBubble$44$1 and EmailBubble$44$2.
    if (this.val$snoozeConfirmButton3.getText().toString().equals("Done!"))
    {
      this.this$0.expandableListViewAdapter.notifyDataSetChanged();
      // A new adapter is built from the current lists and set on headerListView, so the list
      // reflects the updated snooze.
      this.this$0.expandableListViewAdapter = new ExpandableListViewAdapter(this.this$0, this.this$0.getBaseContext(), this.this$0.emailIds, this.this$0.names, this.this$0.profilePicUrlList, this.this$0.recentEmailTimes, this.this$0.recentEmailSubjects, this.this$0.recentEmailProfilePicUrls, this.this$0.recentEmailIds, this.this$0.recentEmailNames);
      this.this$0.headerListView.setAdapter(this.this$0.expandableListViewAdapter);
      // Pops this screen, and the index now on top decides the animation. A higher popped index
      // uses one pair, a lower one uses the same pair used when opening screens, and an equal one
      // keeps the last animations set.
      int poppedChild = ((Integer)this.this$0.viewFlipperStack.pop()).intValue();
      // If the popped screen was the only entry, the displayed child stays as it is.
      if (!this.this$0.viewFlipperStack.empty())
      {
        if (poppedChild > ((Integer)this.this$0.viewFlipperStack.peek()).intValue())
        {
          this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
          this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
        }
        else if (poppedChild < ((Integer)this.this$0.viewFlipperStack.peek()).intValue())
        {
          this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
          this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
        }
        this.this$0.viewFlipper.setDisplayedChild(((Integer)this.this$0.viewFlipperStack.peek()).intValue());
      }
    }
    else if (this.val$snoozeConfirmButton3.getText().toString().equals("Get More Credits!"))
    {
      JSONObject properties = new JSONObject();
      this.this$0.mixpanelAPI.track("snooze-more-credits-click", properties);
      // SENDTO with a mailto URI limits the choice to email apps. The subject and body are
      // prefilled.
      Intent intent = new Intent("android.intent.action.SENDTO");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.SUBJECT", "Need more snooze credits");
      intent.putExtra("android.intent.extra.TEXT", "Hi.\n\nI've exhausted my snooze credits. I'd like some more!");
      intent.setData(Uri.parse("mailto:team@mailer.example"));
      // 268435456 is FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
      // from a context that is not an activity.
      intent.addFlags(268435456);
      this.this$0.startActivity(intent);
      this.this$0.SetChatHeadToDefaultPosition();
      this.this$0.headerDialog.onBackPressed();
    }
    else
    {
      JSONObject properties = new JSONObject();
      this.this$0.mixpanelAPI.track("snooze-edit-click", properties);
      int snoozeTimeStamp = this.this$0.componentTimeToTimestamp(this.this$0.snoozeYear, this.this$0.snoozeMonth, this.this$0.snoozeDay, this.this$0.snoozeHourOfTheDay, this.this$0.snoozeMinute);
      // Current time in whole seconds, the same unit as snoozeActivationTimestamp; for example,
      // 1500000000500 ms becomes 1500000000.
      int currentTimeStamp = (int)(Calendar.getInstance().getTimeInMillis() / 1000L);
      // The note comparison below trims and ignores case, so changing only letter case or
      // surrounding spaces does not count as an edit.
      String note = this.val$snoozeNoteEditText3.getText().toString();
      // only reschedule to a future time, and only when the time or the note changed
      if ((snoozeTimeStamp > currentTimeStamp) && ((snoozeTimeStamp != Integer.valueOf(this.this$0.snoozeActivationTimestamp).intValue()) || (!note.trim().equalsIgnoreCase(this.this$0.snoozeActivatedNote.trim()))))
      {
        // Stays disabled until a response handler re-enables it, so repeated taps cannot send a
        // second request meanwhile.
        this.val$snoozeConfirmButton3.setEnabled(false);
        Log.i("snooze", "snoozeTimeStamp:" + snoozeTimeStamp);
        // Missing preferences default to empty strings, which still go into the URL and the body.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.this$0);
        String strUserEmail = sharedPreferences.getString("gmailEmailId", "");
        this.this$0.apiKey = sharedPreferences.getString("api_key", "");
        String deviceId = sharedPreferences.getString("device_id", "");
        String url = "https://v2.api.example/snooze/rebump/emails?userEmail=" + Uri.encode(strUserEmail) + "&addon=snooze&deviceId=" + deviceId;
        JSONObject dateObject = new JSONObject();
        try
        {
          // Both values are in seconds: activation is the chosen snooze time and creation is now.
          dateObject.put("activation", snoozeTimeStamp);
          dateObject.put("creation", currentTimeStamp);
        }
        catch (JSONException jsonException)
        {
          // A failed put is only printed. The request is still sent with whatever fields were
          // added.
          jsonException.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        try
        {
          // noReply is sent as the string "false", not as a boolean.
          requestBody.put("noReply", "false");
          requestBody.put("emailId", strUserEmail);
          // An empty note is left out of the body instead of being sent as an empty string.
          if (!note.isEmpty())
            requestBody.put("note", note);
          requestBody.put("snoozeType", "email");
          requestBody.put("threadId", EmailBubble.threadId);
          requestBody.put("date", dateObject);
        }
        catch (JSONException jsonException)
        {
          jsonException.printStackTrace();
        }
        Log.i("snoozeUrlstr", url);
        Log.i("snoozejson data", requestBody.toString());
        // The timestamp and note go to the success handler, which stores them only once the server
        // accepts the change.
        CustomJSONObjectRequest request = new CustomJSONObjectRequest(this.this$0, 2, url, requestBody, new EmailBubble$44$1(this, snoozeTimeStamp, note), new EmailBubble$44$2(this));
        Log.i("snoozerequest", request.toString());
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
        VolleySingleton.getInstance(this.this$0).addToRequestQueue(request);
      }
      else
      {
        // The else-if condition is the exact negation of the second half of the send condition, so
        // one of the two messages is always set here.
        if (snoozeTimeStamp <= currentTimeStamp)
          this.val$warningTextViewSnooze3.setText("Please select a time in the future!");
        else if ((snoozeTimeStamp == Integer.valueOf(this.this$0.snoozeActivationTimestamp).intValue()) && (note.trim().equalsIgnoreCase(this.this$0.snoozeActivatedNote.trim())))
          this.val$warningTextViewSnooze3.setText("Please modify the time and/or the note!");
        // The warning row stays visible for 2000 ms (2 s) until the close runnable runs.
        this.val$warningMessageViewSnooze3.setVisibility(0);
        this.this$0.warningCloseHandler.postDelayed(this.this$0.warningCloseRunnable, 2000L);
      }
    }
  }
}
