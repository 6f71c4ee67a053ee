/*
 * Handles a failed request for one list group: it marks the shared outer.eb state as a negative
 * result, redraws that group and drops the request's url from volleyRequests.
 */
package com.zalrovik.aboutnumber;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
    final int groupPosition;
    final String urlStr;
    final EmailBubbleGroupClickListener outer;

    ErrorResponseListener(EmailBubbleGroupClickListener _outer, int _groupPosition, String _urlStr) {
        outer = _outer;
        groupPosition = _groupPosition;
        urlStr = _urlStr;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        outer.eb.isResultTrue = false;
        outer.eb.gotResult = true;
        outer.eb.count = 0;
        outer.eb.contactedServer = -1;

        // Collapsing and then expanding the same group rebuilds its children with the failure
        // flags set above.
        outer.eb.headerListView.collapseGroup(groupPosition);
        outer.eb.headerListView.expandGroup(groupPosition);

        outer.eb.volleyRequests.remove(urlStr);
    }
}
