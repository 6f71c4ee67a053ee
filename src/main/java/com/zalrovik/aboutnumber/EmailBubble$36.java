/*
 * Click handler that takes the bubble back to its first screen. It rebuilds the header list
 * adapter from the bubble's current contact and recent-email lists and empties
 * peopleInEmailEmailIds. It then resets the navigation stack and shows child 0 with a slide from
 * the left.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;

class EmailBubble$36
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        Log.i("in viewflipperclick", "yes!!");
        Log.i("Displayed child", String.valueOf(bubble.viewFlipper.getDisplayedChild()));
        bubble.expandableListViewAdapter.notifyDataSetChanged();
        bubble.expandableListViewAdapter = new ExpandableListViewAdapter(bubble, bubble.getBaseContext(), bubble.emailIds, bubble.names, bubble.profilePicUrlList, bubble.recentEmailTimes, bubble.recentEmailSubjects, bubble.recentEmailProfilePicUrls, bubble.recentEmailIds, bubble.recentEmailNames);
        bubble.headerListView.setAdapter(bubble.expandableListViewAdapter);
        bubble.peopleInEmailEmailIds.clear();
        // Clearing and then pushing 0 leaves the stack as [0], so a later back press pops it and
        // shows nothing new.
        bubble.viewFlipperStack.clear();
        bubble.viewFlipperStack.push(Integer.valueOf(0));
        bubble.viewFlipper.setInAnimation(bubble.getBaseContext(), R.anim.slide_in_from_left);
        bubble.viewFlipper.setOutAnimation(bubble.getBaseContext(), R.anim.slide_out_to_right);
        bubble.viewFlipper.setDisplayedChild(((Integer)bubble.viewFlipperStack.peek()).intValue());
    }

    final EmailBubble bubble;

    EmailBubble$36(EmailBubble emailbubble)
    {
        bubble = emailbubble;
    }
}
