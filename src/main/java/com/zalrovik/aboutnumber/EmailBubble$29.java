/*
 * Runs as a back step: it hides the four warning rows, rebuilds the header list's adapter from the
 * bubble's current list fields and moves the view flipper back one screen. The bubble's
 * viewFlipperStack holds the child indices pushed as screens open, and its top is the screen now
 * shown. The popped value and the new top decide which way the slide animation runs.
 */
package com.zalrovik.aboutnumber;

import android.view.View;
import android.widget.TableRow;

class EmailBubble$29 implements Runnable {
   final EmailBubble emailBubble;
   final TableRow warningMessageViewAddToCrm;
   final TableRow warningMessageViewCreateTask;
   final TableRow warningMessageViewSnooze;
   final TableRow warningMessageViewSnooze3;

   EmailBubble$29(EmailBubble emailBubble, TableRow warningMessageViewAddToCrm, TableRow warningMessageViewCreateTask, TableRow warningMessageViewSnooze, TableRow warningMessageViewSnooze3) {
      this.emailBubble = emailBubble;
      this.warningMessageViewAddToCrm = warningMessageViewAddToCrm;
      this.warningMessageViewCreateTask = warningMessageViewCreateTask;
      this.warningMessageViewSnooze = warningMessageViewSnooze;
      this.warningMessageViewSnooze3 = warningMessageViewSnooze3;
   }

   public void run() {
      this.warningMessageViewAddToCrm.setVisibility(View.GONE);
      this.warningMessageViewCreateTask.setVisibility(View.GONE);
      this.warningMessageViewSnooze.setVisibility(View.GONE);
      this.warningMessageViewSnooze3.setVisibility(View.GONE);
      // The old adapter is notified first and is then replaced on the next line.
      this.emailBubble.expandableListViewAdapter.notifyDataSetChanged();
      // A fresh adapter is built from the bubble's current lists and attached to headerListView.
      this.emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(this.emailBubble, this.emailBubble.getBaseContext(), this.emailBubble.emailIds, this.emailBubble.names, this.emailBubble.profilePicUrlList, this.emailBubble.recentEmailTimes, this.emailBubble.recentEmailSubjects, this.emailBubble.recentEmailProfilePicUrls, this.emailBubble.recentEmailIds, this.emailBubble.recentEmailNames);
      this.emailBubble.headerListView.setAdapter(this.emailBubble.expandableListViewAdapter);
      // go back to the previous flipper child, animating by direction
      if(!this.emailBubble.viewFlipperStack.isEmpty()) {
         // Pops the screen being left. With stack [0, 3], 3 is popped and 0 is peeked; since 3 > 0
         // the screen slides in from the left and child 0 is shown.
         int previousChild = ((Integer)this.emailBubble.viewFlipperStack.pop()).intValue();
         // If the pop emptied the stack, no earlier screen is known and the flipper stays on its
         // current child.
         if(!this.emailBubble.viewFlipperStack.empty()) {
            if(previousChild > ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue()) {
               this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
               this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
            } else if(previousChild < ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue()) {
               this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
               this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
            }

            this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
         }
      }

   }
}
