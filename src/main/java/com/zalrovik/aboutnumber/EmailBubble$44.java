/*
 * Handles clicks on the reschedule screen's confirm button, branching on its current label, which
 * the response listeners change. "Done!" rebuilds the list adapter and steps the ViewFlipper back
 * one screen. "Get More Credits!" opens an email compose intent and closes the dialog. Any other
 * label checks the picked time and the note, then sends a reschedule request through Volley. The
 * request's listeners, EmailBubble$44$1 and EmailBubble$44$2, receive this object and update its
 * warning views, the existing-snooze labels and the button.
 */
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

class EmailBubble$44
  implements View.OnClickListener
{
  final EmailBubble emailBubble;
  final Button snoozeConfirmButton3;
  final EditText snoozeNoteEditText3;
  final TextView warningTextViewSnooze3;
  final TableRow warningMessageViewSnooze3;
  final TextView snoozeExistingDateTextView;
  final TextView snoozeExistingTimeTextView;

  EmailBubble$44(EmailBubble emailBubble, Button snoozeConfirmButton3, EditText snoozeNoteEditText3, TextView warningTextViewSnooze3, TableRow warningMessageViewSnooze3, TextView snoozeExistingDateTextView, TextView snoozeExistingTimeTextView)
  {
    this.emailBubble = emailBubble;
    this.snoozeConfirmButton3 = snoozeConfirmButton3;
    this.snoozeNoteEditText3 = snoozeNoteEditText3;
    this.warningTextViewSnooze3 = warningTextViewSnooze3;
    this.warningMessageViewSnooze3 = warningMessageViewSnooze3;
    this.snoozeExistingDateTextView = snoozeExistingDateTextView;
    this.snoozeExistingTimeTextView = snoozeExistingTimeTextView;
  }

  public void onClick(View view)
  {
    // The match is exact and case-sensitive against the labels the response listeners set.
    if (this.snoozeConfirmButton3.getText().toString().equals("Done!"))
    {
      // The current adapter is notified, then replaced by a new one built from the bubble's
      // current lists and attached to headerListView.
      this.emailBubble.expandableListViewAdapter.notifyDataSetChanged();
      this.emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(this.emailBubble, this.emailBubble.getBaseContext(), this.emailBubble.emailIds, this.emailBubble.names, this.emailBubble.profilePicUrlList, this.emailBubble.recentEmailTimes, this.emailBubble.recentEmailSubjects, this.emailBubble.recentEmailProfilePicUrls, this.emailBubble.recentEmailIds, this.emailBubble.recentEmailNames);
      this.emailBubble.headerListView.setAdapter(this.emailBubble.expandableListViewAdapter);
      // The stack must hold the screen now shown, pushed by the screen opener; Stack.pop throws
      // EmptyStackException when the stack is empty. The pop removes that screen, and peek then
      // gives the one to return to.
      int poppedChild = ((Integer)this.emailBubble.viewFlipperStack.pop()).intValue();
      // If the popped entry was the only one, the displayed child is left unchanged.
      if (!this.emailBubble.viewFlipperStack.empty())
      {
        // The direction comes from comparing indices. For example, popping 7 with 6 below gives 7
        // > 6, so the screen slides in from the left as a back step. When the indices are equal,
        // the previous animations stay.
        if (poppedChild > ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue())
        {
          this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
          this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
        }
        else if (poppedChild < ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue())
        {
          this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
          this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
        }
        this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
      }
    }
    else if (this.snoozeConfirmButton3.getText().toString().equals("Get More Credits!"))
    {
      JSONObject properties = new JSONObject();
      this.emailBubble.mixpanelAPI.track("snooze-more-credits-click", properties);
      // A compose intent is prefilled with a subject and body and addressed through mailto data.
      Intent intent = new Intent("android.intent.action.SENDTO");
      intent.setType("text/plain");
      intent.putExtra("android.intent.extra.SUBJECT", "Need more snooze credits");
      intent.putExtra("android.intent.extra.TEXT", "Hi.\n\nI've exhausted my snooze credits. I'd like some more!");
      intent.setData(Uri.parse("mailto:team@mailer.example"));
      intent.addFlags(268435456);
      this.emailBubble.startActivity(intent);
      // After the intent starts, the chat head returns to its default position and the dialog is
      // closed.
      this.emailBubble.SetChatHeadToDefaultPosition();
      this.emailBubble.headerDialog.onBackPressed();
    }
    else
    {
      JSONObject properties = new JSONObject();
      this.emailBubble.mixpanelAPI.track("snooze-edit-click", properties);
      // The fields come from the picker listeners and are converted to a timestamp in seconds,
      // which is compared with the current time below.
      int snoozeTimeStamp = this.emailBubble.componentTimeToTimestamp(this.emailBubble.snoozeYear, this.emailBubble.snoozeMonth, this.emailBubble.snoozeDay, this.emailBubble.snoozeHourOfTheDay, this.emailBubble.snoozeMinute);
      // Integer division truncates, so 90500 ms becomes 90 seconds.
      int currentTimeStamp = (int)(Calendar.getInstance().getTimeInMillis() / 1000L);
      // The note counts as changed only after trimming and ignoring case, so "Call back " against
      // "call back" is unchanged.
      String note = this.snoozeNoteEditText3.getText().toString();
      // only reschedule to a future time, and only when the time or the note changed
      if ((snoozeTimeStamp > currentTimeStamp) && ((snoozeTimeStamp != Integer.valueOf(this.emailBubble.snoozeActivationTimestamp).intValue()) || (!note.trim().equalsIgnoreCase(this.emailBubble.snoozeActivatedNote.trim()))))
      {
        // The button is disabled so that repeated taps do not queue duplicate requests; both
        // response listeners enable it again.
        this.snoozeConfirmButton3.setEnabled(false);
        Log.i("snooze", "snoozeTimeStamp:" + snoozeTimeStamp);
        // Missing preferences fall back to "", so the URL and body then carry empty values.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.emailBubble);
        String strUserEmail = sharedPreferences.getString("gmailEmailId", "");
        this.emailBubble.apiKey = sharedPreferences.getString("api_key", "");
        String deviceId = sharedPreferences.getString("device_id", "");
        String url = "https://v2.api.example/snooze/rebump/emails?userEmail=" + Uri.encode(strUserEmail) + "&addon=snooze&deviceId=" + deviceId;
        JSONObject dateObject = new JSONObject();
        try
        {
          // Both "activation" and "creation" are in seconds.
          dateObject.put("activation", snoozeTimeStamp);
          dateObject.put("creation", currentTimeStamp);
        }
        catch (JSONException jsonException)
        {
          jsonException.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        try
        {
          requestBody.put("noReply", "false");
          requestBody.put("emailId", strUserEmail);
          // The "note" key is left out entirely when the note is empty.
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
        // The success listener receives the timestamp and note so it can store them as the
        // bubble's active snooze.
        CustomJSONObjectRequest request = new CustomJSONObjectRequest(this.emailBubble, 2, url, requestBody, new EmailBubble$44$1(this, snoozeTimeStamp, note), new EmailBubble$44$2(this));
        Log.i("snoozerequest", request.toString());
        // Timeout is 5000 ms, with at most one retry; the backoff multiplier of 0 keeps the
        // timeout from growing on retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
        VolleySingleton.getInstance(this.emailBubble).addToRequestQueue(request);
      }
      else
      {
        // Exactly one message applies here. Failing the outer test means either the time is not in
        // the future or, with a future time, the time and note are both unchanged.
        if (snoozeTimeStamp <= currentTimeStamp)
          this.warningTextViewSnooze3.setText("Please select a time in the future!");
        else if ((snoozeTimeStamp == Integer.valueOf(this.emailBubble.snoozeActivationTimestamp).intValue()) && (note.trim().equalsIgnoreCase(this.emailBubble.snoozeActivatedNote.trim())))
          this.warningTextViewSnooze3.setText("Please modify the time and/or the note!");
        // The warning stays visible until the close runnable runs 2000 ms later.
        this.warningMessageViewSnooze3.setVisibility(View.VISIBLE);
        this.emailBubble.warningCloseHandler.postDelayed(this.emailBubble.warningCloseRunnable, 2000L);
      }
    }
  }
}
