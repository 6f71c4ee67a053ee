package com.zalrovik.aboutnumber;

import android.text.Html;
import android.view.View;

import java.util.ArrayList;

/**
 * Failure callback for one search. It keeps the request URL so it can drop that entry from the
 * bubble's pending requests.
 */
class SearchErrorListener implements com.android.volley.Response.ErrorListener
{
    private final SearchClickListener clickListener;
    private final String urlStr;
    SearchErrorListener(SearchClickListener searchClickListener, String urlStr)
    {
        clickListener = searchClickListener;
        this.urlStr = urlStr;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        // The finished-without-result state is set before the list refresh below, so the refresh
        // sees it.
        clickListener.bubble.isResultTrue = false;
        clickListener.bubble.gotResult = true;
        clickListener.bubble.count = 0;
        clickListener.bubble.contactedServer = -1;

        // Collapsing and then expanding group 0 makes the header list rebuild its first group with
        // the new state.
        clickListener.bubble.headerListView.collapseGroup(0);
        clickListener.bubble.headerListView.expandGroup(0);

        // This is keyed by the URL given at construction.
        clickListener.bubble.volleyRequests.remove(urlStr);

        clickListener.bubble.searchAboutNumberTextView.setText("No results found for: " + clickListener.bubble.toSearchEmailId);

        clickListener.bubble.searchGoogleTextView.setText(Html.fromHtml("<a href='http://www.google.com'> Search in Google </a>"));
        clickListener.bubble.searchGoogleTextView.setOnClickListener(new SearchGoogleClickListener(this));
        clickListener.bubble.searchGoogleTextView.setVisibility(View.VISIBLE);

        clickListener.bubble.searchAboutNumberButton.setVisibility(View.VISIBLE);
        // The button stays visible but dimmed and disabled.
        clickListener.bubble.searchAboutNumberButton.setAlpha((float) 0.2);
        clickListener.bubble.searchAboutNumberButton.setEnabled(false);
        clickListener.bubble.searchAboutNumberButton.setText("   Search   ");

        clickListener.bubble.enterValidEmailIdTextView.setVisibility(View.GONE);

        clickListener.bubble.isEmailBeingSearched = false;

        // The adapter gets new empty lists rather than cleared ones, then is notified, so no
        // entries are shown.
        clickListener.bubble.expandableListViewAdapter.listNames = new ArrayList<String>();
        clickListener.bubble.expandableListViewAdapter.listEmailIds = new ArrayList<String>();
        clickListener.bubble.expandableListViewAdapter.listProfilePicUrls = new ArrayList<String>();
        clickListener.bubble.expandableListViewAdapter.notifyDataSetChanged();
    }
}
