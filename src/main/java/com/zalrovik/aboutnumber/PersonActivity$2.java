/*
 * Finishes PersonActivity when its view is tapped, so a single click closes the person screen.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

class PersonActivity$2 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$2(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
