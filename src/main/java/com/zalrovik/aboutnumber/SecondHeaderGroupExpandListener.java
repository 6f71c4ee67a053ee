/*
 * Keeps at most one group of the bubble's second header list expanded, collapsing the previously
 * expanded group. It shares previousExpandedGroupPosition with HeaderGroupExpandListener, so a
 * position recorded by either list is collapsed in headerListView2.
 */
package com.zalrovik.aboutnumber;

import android.widget.ExpandableListView;

class SecondHeaderGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
    final EmailBubble bubble;
    SecondHeaderGroupExpandListener(EmailBubble bubble)
    {
        this.bubble = bubble;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (bubble.previousExpandedGroupPosition != -1 && groupPosition != bubble.previousExpandedGroupPosition) {
            bubble.headerListView2.collapseGroup(bubble.previousExpandedGroupPosition);
        }
        bubble.previousExpandedGroupPosition = groupPosition;
    }
}
