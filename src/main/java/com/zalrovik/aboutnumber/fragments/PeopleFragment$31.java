/*
 * Click handler for the person's LinkedIn button. It logs an analytics event with empty
 * properties, constructs a CustomizedJSONObjectRequest wired to the two inner listeners, then
 * opens the fragment's linkedinUrl in the themed in-app browser.
 */
package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;
import com.zalrovik.aboutnumber.R;

import com.zalrovik.aboutnumber.CustomizedJSONObjectRequest;
import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PeopleFragment$31
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$31(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        this.peopleFragment.linkedinUrl.lastIndexOf(47);
        JSONObject properties = new JSONObject();
        this.peopleFragment.mixpanelAPI.track("linkedin-profile-click", properties);
        // The request is built but never queued.
        new CustomizedJSONObjectRequest(0, "https://linkedin.com/profile", null, new PeopleFragment$31$1(this), new PeopleFragment$31$2(this), this.peopleFragment.getActivity());
        // The browser opens whatever becomes of the request, since both inner listeners do
        // nothing. linkedinUrl must be non-null here, because Uri.parse rejects null.
        new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.peopleFragment.linkedinUrl).toString());
    }
}
