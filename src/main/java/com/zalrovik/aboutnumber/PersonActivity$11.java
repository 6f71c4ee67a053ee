package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.b_2;

import org.json.JSONObject;

class PersonActivity$11 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$11(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.a("github-profile-click", properties);
        // Uri.parse then toString passes githubUrl on as written. No scheme is added, unlike the
        // organization URL handler.
        new b_2(this.activity).a(2131689663).a(Uri.parse(this.activity.profile.githubUrl).toString());
    }
}
