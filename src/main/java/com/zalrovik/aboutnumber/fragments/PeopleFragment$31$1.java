/*
 * Success listener for the request that PeopleFragment$31 builds. onResponse ignores the JSON, so
 * a reply changes no fragment state.
 */
package com.zalrovik.aboutnumber.fragments;

import com.android.volley.Response;

import org.json.JSONObject;

class PeopleFragment$31$1
implements Response.Listener<JSONObject> {
    final PeopleFragment$31 clickListener;

    PeopleFragment$31$1(PeopleFragment$31 peopleFragment$31) {
        this.clickListener = peopleFragment$31;
    }

    public void onResponse(JSONObject response) {
    }
}
