package com.zalrovik.aboutnumber;

import android.widget.TableRow;

/**
 * Hides all four warning rows (GONE) and changes nothing else. EmailBubble$29 also rebuilds the
 * list and navigates back.
 */
class EmailBubble$28 implements Runnable {
   final EmailBubble emailBubble;
   final TableRow warningMessageViewAddToCrm;
   final TableRow warningMessageViewCreateTask;
   final TableRow warningMessageViewSnooze;
   final TableRow warningMessageViewSnooze3;

   EmailBubble$28(EmailBubble emailBubble, TableRow warningMessageViewAddToCrm, TableRow warningMessageViewCreateTask, TableRow warningMessageViewSnooze, TableRow warningMessageViewSnooze3) {
      this.emailBubble = emailBubble;
      this.warningMessageViewAddToCrm = warningMessageViewAddToCrm;
      this.warningMessageViewCreateTask = warningMessageViewCreateTask;
      this.warningMessageViewSnooze = warningMessageViewSnooze;
      this.warningMessageViewSnooze3 = warningMessageViewSnooze3;
   }

   public void run() {
      this.warningMessageViewAddToCrm.setVisibility(8);
      this.warningMessageViewCreateTask.setVisibility(8);
      this.warningMessageViewSnooze.setVisibility(8);
      this.warningMessageViewSnooze3.setVisibility(8);
   }
}
