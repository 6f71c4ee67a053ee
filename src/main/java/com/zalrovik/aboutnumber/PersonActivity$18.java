package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.b_2;

import org.json.JSONObject;

class PersonActivity$18 implements View.OnClickListener {
    final /* synthetic */ PersonActivity activity;

    PersonActivity$18(PersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        JSONObject properties = new JSONObject();
        this.activity.mixpanelAPI.a("organization-url-profile-click", properties);
        if (this.activity.profile.organizationUrl.startsWith("http")) {
            new b_2(this.activity).a(2131689663).a(Uri.parse(this.activity.profile.organizationUrl).toString());
        } else {
            new b_2(this.activity).a(2131689663).a("http://" + Uri.parse(this.activity.profile.organizationUrl).toString());
        }
    }
}
