/*
 * Error listener paired with that same request; onErrorResponse does nothing, so a failure leaves
 * the screen unchanged.
 */
package com.zalrovik.aboutnumber;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PersonActivity$15$2 implements Response.ErrorListener {
    final /* synthetic */ PersonActivity$15 outer;

    PersonActivity$15$2(PersonActivity$15 outer) {
        this.outer = outer;
    }

    public void onErrorResponse(VolleyError error) {
    }
}
