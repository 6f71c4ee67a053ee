/*
 * Hides the four warning rows passed in when run and changes nothing else.
 */
package com.zalrovik.aboutnumber;

import android.view.View;
import android.widget.TableRow;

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

   /**
    * GONE removes the rows from layout altogether, where INVISIBLE would leave blank space.
    */
   public void run() {
      this.warningMessageViewAddToCrm.setVisibility(View.GONE);
      this.warningMessageViewCreateTask.setVisibility(View.GONE);
      this.warningMessageViewSnooze.setVisibility(View.GONE);
      this.warningMessageViewSnooze3.setVisibility(View.GONE);
   }
}
