package com.zalrovik.aboutnumber.fragments;

import com.android.a.af;
import com.android.a.z;

class PeopleFragment$2
implements z {
    final PeopleFragment peopleFragment;

    PeopleFragment$2(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Both flags are set before populatePeopleView runs, so the rebuild happens with the failure
     * already recorded.
     */
    @Override
    public void onErrorResponse(af error) {
        this.peopleFragment.isResultTrue = false;
        this.peopleFragment.gotResult = true;
        this.peopleFragment.populatePeopleView();
    }
}
