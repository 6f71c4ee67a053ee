/*
 * Volley error listener for a fragment request. It records the outcome as finished but
 * unsuccessful, then has the fragment rebuild its people view.
 */
package com.zalrovik.aboutnumber.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PeopleFragment$2
implements Response.ErrorListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$2(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both flags are set before populatePeopleView runs, so that method sees the finished,
        // failed state.
        this.peopleFragment.isResultTrue = false;
        this.peopleFragment.gotResult = true;
        this.peopleFragment.populatePeopleView();
    }
}
