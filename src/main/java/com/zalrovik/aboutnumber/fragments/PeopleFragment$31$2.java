/*
 * Error listener for the request that PeopleFragment$31 builds. onErrorResponse ignores the error,
 * so a failure changes no state and shows nothing.
 */
package com.zalrovik.aboutnumber.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PeopleFragment$31$2
implements Response.ErrorListener {
    final PeopleFragment$31 clickListener;

    PeopleFragment$31$2(PeopleFragment$31 peopleFragment$31) {
        this.clickListener = peopleFragment$31;
    }

    public void onErrorResponse(VolleyError error) {
    }
}
