package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.b_2;

import org.json.JSONObject;

class PeopleFragment$29
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$29(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Click handler for the Facebook button. The event name and empty properties go to mixpanelAPI
     * first, then facebookUrl is passed on.
     */
    public void onClick(View view) {
        JSONObject properties = new JSONObject();
        this.peopleFragment.mixpanelAPI.a("facebook-profile-click", properties);
        new b_2(this.peopleFragment.getActivity()).a(2131689663).a(Uri.parse(this.peopleFragment.facebookUrl).toString());
    }
}
