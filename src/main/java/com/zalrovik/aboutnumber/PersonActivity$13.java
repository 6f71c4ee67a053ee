/*
 * Handles a tap on the person's Facebook button by logging a facebook-profile-click event with no
 * properties and then opening profile.facebookUrl in the in-app browser with the toolbar theme.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PersonActivity$13 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$13(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.track("facebook-profile-click", properties);
        new FinestWebView.Builder(this.activity).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.activity.profile.facebookUrl).toString());
    }
}
