/*
 * Click handler for the organization AngelList button: records an analytics event with an empty
 * property set, then opens the fragment's organizationAngellistUrl in a FinestWebView in-app
 * browser themed with the toolbar color.
 */
package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;
import com.zalrovik.aboutnumber.R;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PeopleFragment$19
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$19(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        JSONObject properties = new JSONObject();
        this.peopleFragment.mixpanelAPI.track("organization-angellist-profile-click", properties);
        // The URL is read at click time rather than at construction, so it must already be set and
        // non-null when the user taps, because Uri.parse rejects null.
        new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.peopleFragment.organizationAngellistUrl).toString());
    }
}
