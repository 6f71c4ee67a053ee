package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.b_2;

import org.json.JSONObject;

class PeopleFragment$9
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$9(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Click handler for the organization GitHub button. The event name and empty properties go to
     * mixpanelAPI before organizationGithubUrl is passed on.
     */
    public void onClick(View view) {
        JSONObject properties = new JSONObject();
        this.peopleFragment.mixpanelAPI.a("organization-github-profile-click", properties);
        new b_2(this.peopleFragment.getActivity()).a(2131689663).a(Uri.parse(this.peopleFragment.organizationGithubUrl).toString());
    }
}
