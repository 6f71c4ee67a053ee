/*
 * Switches the create-task form between its two task modes when the radio group's checked button
 * changes. The first button shows an editable task field and hides the follow-up views. The second
 * hides that field and shows the follow-up layout, with the subject held on the bubble as the task
 * text. Any other id changes nothing.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

class EmailBubble$31 implements RadioGroup.OnCheckedChangeListener {
   final EmailBubble emailBubble;
   final LinearLayout followUpWithLayout;
   final TextView followUpTaskTextView;
   final EditText enterTaskEditText;

   EmailBubble$31(EmailBubble emailBubble, LinearLayout followUpWithLayout, TextView followUpTaskTextView, EditText enterTaskEditText) {
      this.emailBubble = emailBubble;
      this.followUpWithLayout = followUpWithLayout;
      this.followUpTaskTextView = followUpTaskTextView;
      this.enterTaskEditText = enterTaskEditText;
   }

   public void onCheckedChanged(RadioGroup group, int checkedId) {
      if(checkedId == R.id.followUpTaskRadioButton) {
         this.followUpWithLayout.setVisibility(View.GONE);
         this.followUpTaskTextView.setVisibility(View.GONE);
         this.enterTaskEditText.setVisibility(View.VISIBLE);
         // The field is enabled again because the create-task screen can arrive here with other
         // views disabled.
         this.enterTaskEditText.setEnabled(true);
      } else if(checkedId == R.id.followUpTaskRadioButton2) {
         this.followUpWithLayout.setVisibility(View.VISIBLE);
         this.enterTaskEditText.setVisibility(View.GONE);
         this.followUpTaskTextView.setVisibility(View.VISIBLE);
         // actualSubjectFromResponse is read at the moment of the switch, so the label shows
         // whatever subject the bubble holds then.
         this.followUpTaskTextView.setText(this.emailBubble.actualSubjectFromResponse);
         Log.i("createTasksubject", this.emailBubble.actualSubjectFromResponse);
      }

   }
}
