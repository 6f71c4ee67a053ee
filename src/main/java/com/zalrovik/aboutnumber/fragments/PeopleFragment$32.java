/*
 * Submit handler for the notes field. When the field holds text, it hides the submit button and
 * shows the spinner in its place. An empty field leaves both views as they are.
 */
package com.zalrovik.aboutnumber.fragments;

import android.view.View;

class PeopleFragment$32
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$32(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        // The text is compared exactly and not trimmed, so whitespace-only input such as " "
        // counts as non-empty and still switches to the spinner.
        if (!this.peopleFragment.notesEditText.getText().toString().equals("")) {
            this.peopleFragment.notesSubmitButton.setVisibility(View.GONE);
            this.peopleFragment.notesSpinner.setVisibility(View.VISIBLE);
        }
    }
}
