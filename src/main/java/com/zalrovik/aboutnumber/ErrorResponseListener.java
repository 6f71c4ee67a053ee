package com.zalrovik.aboutnumber;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Failure path: marks the lookup finished without a result, resets count, re-expands the group,
 * and drops urlStr from volleyRequests.
 */
class ErrorResponseListener implements Response.ErrorListener {
    final int groupPosition;
    final String urlStr;
    final EmailBubbleFetch outer;

    ErrorResponseListener(EmailBubbleFetch _outer, int _groupPosition, String _urlStr) {
        outer = _outer;
        groupPosition = _groupPosition;
        urlStr = _urlStr;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        outer.emailBubble.isResultTrue = false;
        outer.emailBubble.gotResult = true;
        outer.emailBubble.count = 0;
        outer.emailBubble.contactedServer = -1;

        // Collapsing before expanding leaves the group expanded whether or not it was open
        // already.
        outer.emailBubble.headerListView.collapseGroup(groupPosition);
        outer.emailBubble.headerListView.expandGroup(groupPosition);

        outer.emailBubble.volleyRequests.remove(urlStr);
    }
}
