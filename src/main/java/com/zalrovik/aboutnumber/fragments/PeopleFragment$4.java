/*
 * Click handler that makes the notes field editable by enabling it and showing its cursor.
 */
package com.zalrovik.aboutnumber.fragments;

import android.view.View;

class PeopleFragment$4
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$4(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        this.peopleFragment.notesEditText.setCursorVisible(true);
        this.peopleFragment.notesEditText.setEnabled(true);
    }
}
