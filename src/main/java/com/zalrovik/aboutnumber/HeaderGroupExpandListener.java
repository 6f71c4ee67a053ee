/*
 * Keeps at most one group of the bubble's header list expanded by collapsing the previously
 * expanded group when another opens. The open position lives on the bubble, where -1 means no
 * group has been expanded yet.
 */
package com.zalrovik.aboutnumber;

import android.widget.ExpandableListView;

class HeaderGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
    final EmailBubble bubble;
    HeaderGroupExpandListener(EmailBubble bubble)
    {
        this.bubble = bubble;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (bubble.previousExpandedGroupPosition != -1 && groupPosition != bubble.previousExpandedGroupPosition) {
            bubble.headerListView.collapseGroup(bubble.previousExpandedGroupPosition);
        }
        // Recorded even when the same group reopens, so the next different group collapses it.
        bubble.previousExpandedGroupPosition = groupPosition;
    }
}
