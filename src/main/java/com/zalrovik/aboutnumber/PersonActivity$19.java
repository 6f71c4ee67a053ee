/*
 * Handles touches on the organisation's Crunchbase button. On touch down, and again on release or
 * cancel, it re-applies the crunchbase_button background and black text, with MEASURED_STATE_MASK
 * used as the colour value. Other actions leave the button as it is.
 */
package com.zalrovik.aboutnumber;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

class PersonActivity$19 implements View.OnTouchListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$19(PersonActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.mOrganisationCrunchbaseButton.setBackgroundResource(R.drawable.crunchbase_button);
            this.activity.mOrganisationCrunchbaseButton.setTextColor(ViewCompat.MEASURED_STATE_MASK);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.activity.mOrganisationCrunchbaseButton.setBackgroundResource(R.drawable.crunchbase_button);
            this.activity.mOrganisationCrunchbaseButton.setTextColor(ViewCompat.MEASURED_STATE_MASK);
        }
        // False keeps the event unconsumed so the button's click listener still fires.
        return false;
    }
}
