/*
 * Back handler: it rebuilds the header list adapter, then pops the current index from
 * viewFlipperStack and displays the new top entry. Going to a lower index slides in from the left
 * and going to a higher one slides in from the right. For example, [0, 4] pops 4, sees 0 and
 * slides left back to child 0.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class EmailBubble$40
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        bubble.expandableListViewAdapter.notifyDataSetChanged();
        bubble.expandableListViewAdapter = new ExpandableListViewAdapter(bubble, bubble.getBaseContext(), bubble.emailIds, bubble.names, bubble.profilePicUrlList, bubble.recentEmailTimes, bubble.recentEmailSubjects, bubble.recentEmailProfilePicUrls, bubble.recentEmailIds, bubble.recentEmailNames);
        bubble.headerListView.setAdapter(bubble.expandableListViewAdapter);
        // An empty stack ends the click after the adapter refresh.
        if(bubble.viewFlipperStack.empty())
        {
            return;
        }
        int i = ((Integer)bubble.viewFlipperStack.pop()).intValue();
        // If only one entry was on the stack, it is now empty and the shown child stays.
        if(!bubble.viewFlipperStack.empty())
        {
            if(i > ((Integer)bubble.viewFlipperStack.peek()).intValue())
            {
                bubble.viewFlipper.setInAnimation(bubble.getBaseContext(), R.anim.slide_in_from_left);
                bubble.viewFlipper.setOutAnimation(bubble.getBaseContext(), R.anim.slide_out_to_right);
            } else
            if(i < ((Integer)bubble.viewFlipperStack.peek()).intValue())
            {
                bubble.viewFlipper.setInAnimation(bubble.getBaseContext(), R.anim.slide_in_from_right);
                bubble.viewFlipper.setOutAnimation(bubble.getBaseContext(), R.anim.slide_out_to_left);
            }
            bubble.viewFlipper.setDisplayedChild(((Integer)bubble.viewFlipperStack.peek()).intValue());
        }
    }

    final EmailBubble bubble;

    EmailBubble$40(EmailBubble emailbubble)
    {
        bubble = emailbubble;
    }
}
