package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;
import com.zalrovik.aboutnumber.R;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

/**
 * Click handler for the organization website. It does nothing when organizationUrl is the empty
 * string. Otherwise it logs an analytics event and opens the URL in the themed in-app browser,
 * adding a scheme when one is missing.
 */
class PeopleFragment$5
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$5(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        // The empty check comes first, so an empty URL neither logs nor opens a page.
        // organizationUrl must be non-null, because startsWith is called on it next.
        if (!"".equals(this.peopleFragment.organizationUrl)) {
            JSONObject properties = new JSONObject();
            this.peopleFragment.mixpanelAPI.track("organization-url-profile-click", properties);
            if (!this.peopleFragment.organizationUrl.startsWith("http")) {
                new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show("http://" + Uri.parse(this.peopleFragment.organizationUrl).toString());
                return;
            }
            new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.peopleFragment.organizationUrl).toString());
        }
    }
}
