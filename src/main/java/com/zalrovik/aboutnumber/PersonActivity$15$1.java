/*
 * Success listener for the request built in the LinkedIn click handler; its onResponse body is
 * empty, so any reply is ignored.
 */
package com.zalrovik.aboutnumber;

import com.android.volley.Response;

import org.json.JSONObject;

class PersonActivity$15$1 implements Response.Listener<JSONObject> {
    final /* synthetic */ PersonActivity$15 outer;

    PersonActivity$15$1(PersonActivity$15 outer) {
        this.outer = outer;
    }

    public void onResponse(JSONObject response) {
    }
}
