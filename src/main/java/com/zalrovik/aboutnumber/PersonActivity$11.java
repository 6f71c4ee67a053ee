/*
 * Handles a tap on the person's GitHub button by logging a github-profile-click event with no
 * properties and then opening profile.githubUrl in a FinestWebView browser themed with the in-app
 * toolbar colour.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PersonActivity$11 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$11(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.track("github-profile-click", properties);
        new FinestWebView.Builder(this.activity).theme(R.color.in_app_browser_toolbar).show(Uri.parse(this.activity.profile.githubUrl).toString());
    }
}
