package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Makes the snippet list single-select. Tapping the selected row clears every flag and sets
 * mSelectedItem to -1. Tapping another row selects only that row.
 */
class EmailBubble$33 implements AdapterView.OnItemClickListener
{
    final EmailBubble this$0;
    final AddToCrmAdapter val$addToCrmAdapter;
    
    EmailBubble$33(final EmailBubble this$0, final AddToCrmAdapter val$addToCrmAdapter) {
        this.this$0 = this$0;
        this.val$addToCrmAdapter = val$addToCrmAdapter;
    }
    
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int mSelectedItem, final long n) {
        Log.i("addtocrm", "clicked: " + mSelectedItem);
        Log.i("addtocrm", "item size: " + this.this$0.items.size());
        if (this.this$0.items.get(mSelectedItem).isSelected()) {
            Log.i("addtocrm", "selected true");
            // -1 is the "nothing selected" value that the add-to-CRM confirm button checks before
            // sending.
            EmailBubble.mSelectedItem = -1;
            this.val$addToCrmAdapter.notifyDataSetChanged();
            for (int i = 0; i < this.this$0.items.size(); ++i) {
                Log.i("addtocrm", "child:" + i);
                this.this$0.items.get(i).setSelected(false);
            }
        }
        else {
            Log.i("addtocrm", "selected false");
            EmailBubble.mSelectedItem = mSelectedItem;
            this.val$addToCrmAdapter.notifyDataSetChanged();
            for (int j = 0; j < this.this$0.items.size(); ++j) {
                if (mSelectedItem == j) {
                    Log.i("addtocrm", "child:" + j + " == position:" + mSelectedItem);
                    this.this$0.items.get(j).setSelected(true);
                }
                else {
                    Log.i("addtocrm", "child:" + j);
                    this.this$0.items.get(j).setSelected(false);
                }
            }
        }
    }
}
