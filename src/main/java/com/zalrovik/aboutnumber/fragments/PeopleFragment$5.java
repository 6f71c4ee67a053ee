package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.b_2;

import org.json.JSONObject;

class PeopleFragment$5
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$5(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    public void onClick(View view) {
        if (!"".equals(this.peopleFragment.organizationUrl)) {
            JSONObject properties = new JSONObject();
            this.peopleFragment.mixpanelAPI.a("organization-url-profile-click", properties);
            if (!this.peopleFragment.organizationUrl.startsWith("http")) {
                new b_2(this.peopleFragment.getActivity()).a(2131689663).a("http://" + Uri.parse(this.peopleFragment.organizationUrl).toString());
                return;
            }
            new b_2(this.peopleFragment.getActivity()).a(2131689663).a(Uri.parse(this.peopleFragment.organizationUrl).toString());
        }
    }
}
