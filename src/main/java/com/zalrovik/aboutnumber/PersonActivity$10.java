package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

class PersonActivity$10 implements View.OnTouchListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$10(PersonActivity activity) {
        this.activity = activity;
    }

    /**
     * Down (0) sets black text and up (1) or a cancel sets white (-1); other actions change nothing. Returning
     * false lets the click listener still fire.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.mGithubButton.setBackgroundResource(R.drawable.github_normal);
            this.activity.mGithubButton.setTextColor(ViewCompat.MEASURED_STATE_MASK);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.activity.mGithubButton.setBackgroundResource(R.drawable.github_normal);
            this.activity.mGithubButton.setTextColor(Color.WHITE);
        }
        return false;
    }
}
