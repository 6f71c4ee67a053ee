/*
 * Click handler for the organization GitHub button: logs an analytics event with empty properties,
 * then opens the fragment's organizationGithubUrl in the themed FinestWebView in-app browser.
 */
package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;
import com.zalrovik.aboutnumber.R;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PeopleFragment$9
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$9(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        JSONObject properties = new JSONObject();
        this.peopleFragment.mixpanelAPI.track("organization-github-profile-click", properties);
        // organizationGithubUrl is read when the click happens, so it must be non-null by then,
        // because Uri.parse rejects null.
        new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.peopleFragment.organizationGithubUrl).toString());
    }
}
