/*
 * Touch listener for an organization GitHub button that the fragment passes in at construction,
 * not one of its fields. It swaps the GitHub drawables, with white text while pressed and black
 * text once released.
 */
package com.zalrovik.aboutnumber.fragments;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import com.zalrovik.aboutnumber.R;

class PeopleFragment$8
implements View.OnTouchListener {
    final PeopleFragment peopleFragment;
    /**
     * The listener styles this captured button, not the view argument of onTouch, so it should be
     * attached to the same button it was built with.
     */
    final Button organizationGithubButton;

    PeopleFragment$8(PeopleFragment peopleFragment, Button button) {
        this.peopleFragment = peopleFragment;
        this.organizationGithubButton = button;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.organizationGithubButton.setBackgroundResource(R.drawable.github_pressed);
            this.organizationGithubButton.setTextColor(Color.WHITE);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Up and cancel both restore the normal drawable and black text. Returning false below
            // leaves the click listener free to run.
            this.organizationGithubButton.setBackgroundResource(R.drawable.github_normal);
            this.organizationGithubButton.setTextColor(Color.BLACK);
        }
        return false;
    }
}
