/*
 * Keeps at most one row selected in the add-to-CRM list. Tapping the row that is already selected
 * clears every row and sets the static EmailBubble.mSelectedItem to -1. Tapping any other row
 * marks only that row and stores its position there, which is the value EmailBubble$34 reads to
 * pick the email to send.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class EmailBubble$33 implements AdapterView.OnItemClickListener
{
    final EmailBubble emailBubble;
    final AddToCrmAdapter addToCrmAdapter;
    
    EmailBubble$33(final EmailBubble emailBubble, final AddToCrmAdapter addToCrmAdapter) {
        this.emailBubble = emailBubble;
        this.addToCrmAdapter = addToCrmAdapter;
    }
    
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int mSelectedItem, final long n) {
        Log.i("addtocrm", "clicked: " + mSelectedItem);
        Log.i("addtocrm", "item size: " + this.emailBubble.items.size());
        // Tapping the same row twice toggles it. Tapping row 2 sets mSelectedItem to 2, and
        // tapping it again sets it back to -1.
        if (this.emailBubble.items.get(mSelectedItem).isSelected()) {
            Log.i("addtocrm", "selected true");
            EmailBubble.mSelectedItem = -1;
            this.addToCrmAdapter.notifyDataSetChanged();
            // Clears every item, not just the one tapped.
            for (int i = 0; i < this.emailBubble.items.size(); ++i) {
                Log.i("addtocrm", "child:" + i);
                this.emailBubble.items.get(i).setSelected(false);
            }
        }
        else {
            Log.i("addtocrm", "selected false");
            EmailBubble.mSelectedItem = mSelectedItem;
            this.addToCrmAdapter.notifyDataSetChanged();
            // Exactly one item ends up selected, the one at the tapped position.
            for (int j = 0; j < this.emailBubble.items.size(); ++j) {
                if (mSelectedItem == j) {
                    Log.i("addtocrm", "child:" + j + " == position:" + mSelectedItem);
                    this.emailBubble.items.get(j).setSelected(true);
                }
                else {
                    Log.i("addtocrm", "child:" + j);
                    this.emailBubble.items.get(j).setSelected(false);
                }
            }
        }
    }
}
