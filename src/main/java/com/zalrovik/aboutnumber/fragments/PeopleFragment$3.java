/*
 * Twitter SDK callback for a timeline load that moves a tweets section out of its loading state.
 * It keeps the fragment and four views handed in by its creator: a loader overlay, a root view
 * where the progress bar, divider and empty text are found by id, the tweets ListView, and a
 * parent layout. Both outcomes hide the loader and the progress bar. Failure shows the empty
 * message straight away, while success reveals the divider and lets the list decide.
 */
package com.zalrovik.aboutnumber.fragments;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.zalrovik.aboutnumber.R;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TimelineResult;

class PeopleFragment$3
extends Callback<TimelineResult<Tweet>> {
    final PeopleFragment peopleFragment;
    /**
     * Root view searched by id on every callback; it must contain tweetsProgressBar, tweetsEmpty
     * and secondDivider, or findViewById returns null and the call on it throws.
     */
    final View convertView;
    final RelativeLayout justLoaderProgressBar;
    final RelativeLayout parentLayout;
    final ListView tweetsView;

    /**
     * Arguments come in the order loader, root view, list, parent layout. Both RelativeLayouts
     * have the same type, so a swap would still compile but would toggle the wrong views.
     */
    PeopleFragment$3(PeopleFragment peopleFragment, RelativeLayout relativeLayout, View view, ListView listView, RelativeLayout relativeLayout2) {
        this.peopleFragment = peopleFragment;
        this.justLoaderProgressBar = relativeLayout;
        this.convertView = view;
        this.tweetsView = listView;
        this.parentLayout = relativeLayout2;
    }

    /**
     * On failure the loader and view R.id.tweetsProgressBar go GONE (8), while parentLayout and view
     * R.id.tweetsEmpty become VISIBLE (0).
     */
    @Override
    public void failure(TwitterException exception) {
        // The loader is hidden first on both paths, so nothing stays in a loading state whichever
        // callback arrives.
        this.justLoaderProgressBar.setVisibility(View.GONE);
        this.parentLayout.setVisibility(View.VISIBLE);
        this.convertView.findViewById(R.id.tweetsProgressBar).setVisibility(View.GONE);
        this.convertView.findViewById(R.id.tweetsEmpty).setVisibility(View.VISIBLE);
    }

    /**
     * parentLayout is left untouched here. View R.id.tweetsEmpty becomes the list's empty view, so it
     * shows only while tweetsView has no items.
     */
    @Override
    public void success(Result<TimelineResult<Tweet>> result) {
        Log.i("In", "Success tweet!");
        Log.e("Handler started", "true");
        this.justLoaderProgressBar.setVisibility(View.GONE);
        this.convertView.findViewById(R.id.tweetsProgressBar).setVisibility(View.GONE);
        // The second divider is only ever made visible here; on failure it keeps whatever
        // visibility the layout gave it.
        this.convertView.findViewById(R.id.secondDivider).setVisibility(View.VISIBLE);
        this.tweetsView.setEmptyView(this.convertView.findViewById(R.id.tweetsEmpty));
    }
}
