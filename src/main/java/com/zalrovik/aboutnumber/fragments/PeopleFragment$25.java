package com.zalrovik.aboutnumber.fragments;

import android.net.Uri;
import android.view.View;
import com.zalrovik.aboutnumber.R;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PeopleFragment$25
implements View.OnClickListener {
    final PeopleFragment peopleFragment;

    PeopleFragment$25(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    /**
     * Click handler for the AngelList button. The event name and empty properties go to
     * mixpanelAPI first, then angellistUrl is passed on.
     */
    public void onClick(View view) {
        JSONObject properties = new JSONObject();
        this.peopleFragment.mixpanelAPI.track("angellist-profile-click", properties);
        new FinestWebView.Builder(this.peopleFragment.getActivity()).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.peopleFragment.angellistUrl).toString());
    }
}
