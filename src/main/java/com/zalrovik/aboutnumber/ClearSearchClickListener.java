/*
 * Clears the bubble's search field on click, skipping the reset when the field is already empty.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{
    final EmailBubble bubble;
    ClearSearchClickListener(EmailBubble bubble)
    {
        this.bubble = bubble;
    }

    @Override
    public void onClick(View view) {
        if (bubble.searchEditText.getText().length() > 0) {
            bubble.searchEditText.setText("");
        }
    }
}
