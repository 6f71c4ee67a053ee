/*
 * Touch listener for the fragment's githubButton that swaps between pressed and normal drawables.
 * Text is black while pressed and white once released, the reverse of the organization GitHub
 * listener in PeopleFragment$8.
 */
package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import com.zalrovik.aboutnumber.R;

class PeopleFragment$26
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$26(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Returns false, so the press is not consumed and the click listener attached to the same
     * button still fires.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.peopleFragment.githubButton.setBackgroundResource(R.drawable.github_pressed);
            this.peopleFragment.githubButton.setTextColor(Color.BLACK);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Up and cancel share this branch, so the button returns to its normal look however
            // the gesture ends.
            this.peopleFragment.githubButton.setBackgroundResource(R.drawable.github_normal);
            this.peopleFragment.githubButton.setTextColor(Color.WHITE);
        }
        return false;
    }
}
