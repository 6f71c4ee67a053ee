/*
 * Handles a failed lookup from SearchClickListener by marking the search finished with no result
 * and switching the bubble to its not-found state. It reopens the first header group, drops the
 * failed URL from the bubble's volleyRequests, shows a "No results found" message naming the
 * searched address with a Google search link, and leaves the search button visible but dimmed and
 * disabled. The adapter's three lists are replaced with new empty ones and the adapter is
 * notified, so the list shows no entries.
 */
package com.zalrovik.aboutnumber;

import android.text.Html;
import android.view.View;

import java.util.ArrayList;

class SearchErrorListener implements com.android.volley.Response.ErrorListener
{
    final SearchClickListener callback;
    private final String urlStr;
    SearchErrorListener(SearchClickListener searchClickListener, String urlStr)
    {
        callback = searchClickListener;
        this.urlStr = urlStr;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        callback.emailBubble.isResultTrue = false;
        callback.emailBubble.gotResult = true;
        callback.emailBubble.count = 0;
        callback.emailBubble.contactedServer = -1;

        // Collapsing first makes group 0 open afresh even if it was already expanded.
        callback.emailBubble.headerListView.collapseGroup(0);
        callback.emailBubble.headerListView.expandGroup(0);

        callback.emailBubble.volleyRequests.remove(urlStr);

        callback.emailBubble.searchAboutNumberTextView.setText("No results found for: " + callback.emailBubble.toSearchEmailId);

        callback.emailBubble.searchGoogleTextView.setText(Html.fromHtml("<a href='http://www.google.com'> Search in Google </a>"));
        // The Google link's listener gets this error listener to reach the bubble and the searched
        // address.
        callback.emailBubble.searchGoogleTextView.setOnClickListener(new GoogleSearchClickListener(this));
        callback.emailBubble.searchGoogleTextView.setVisibility(View.VISIBLE);

        callback.emailBubble.searchAboutNumberButton.setVisibility(View.VISIBLE);
        // Alpha 0.2 with setEnabled(false) shows the button as inactive until something enables it
        // again.
        callback.emailBubble.searchAboutNumberButton.setAlpha((float) 0.2);
        callback.emailBubble.searchAboutNumberButton.setEnabled(false);
        callback.emailBubble.searchAboutNumberButton.setText("   Search   ");

        callback.emailBubble.enterValidEmailIdTextView.setVisibility(View.GONE);

        callback.emailBubble.isEmailBeingSearched = false;

        callback.emailBubble.expandableListViewAdapter.listNames = new ArrayList<String>();
        callback.emailBubble.expandableListViewAdapter.listEmailIds = new ArrayList<String>();
        callback.emailBubble.expandableListViewAdapter.listProfilePicUrls = new ArrayList<String>();
        callback.emailBubble.expandableListViewAdapter.notifyDataSetChanged();
    }
}
