/*
 * After recording a click event through the fragment's mixpanelAPI field, opens
 * organizationBlogUrl in a FinestWebView in-app browser themed with the toolbar color. The field
 * is read when the click happens, so it reflects the latest parsed value, which is empty when the
 * reply had no blog.
 */
package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;
import com.zalrovik.aboutnumber.R;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PeopleFragment$13 implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$13(PeopleFragment fragment) {
        this.peopleFragment = fragment;
    }

    @Override
    public void onClick(View view) {
        JSONObject childJSON = new JSONObject();
        this.peopleFragment.mixpanelAPI.track("organization-blog-profile-click", childJSON);
        new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.peopleFragment.organizationBlogUrl).toString());
    }
}
