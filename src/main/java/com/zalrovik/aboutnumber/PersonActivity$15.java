/*
 * Handles a tap on the person's LinkedIn button. It logs a linkedin-profile-click event, builds a
 * CustomizedJSONObjectRequest whose two listeners ignore the outcome, and opens
 * profile.linkedinUrl in the themed in-app browser.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PersonActivity$15 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$15(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.profile.linkedinUrl.lastIndexOf(47);
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.track("linkedin-profile-click", properties);
        new CustomizedJSONObjectRequest(0, "https://linkedin.com/profile", null, new PersonActivity$15$1(this), new PersonActivity$15$2(this), this.activity);
        // The browser opens whatever happens to the request, since neither listener acts on it.
        new FinestWebView.Builder(this.activity).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.activity.profile.linkedinUrl).toString());
    }
}
