package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.b_2;

import org.json.JSONObject;

class PersonActivity$AngellistProfileClickListener implements View.OnClickListener { public void onClick(View view) {
    JSONObject mixpanelProps = new JSONObject();
    activity.mixpanelAPI.a("angellist-profile-click", mixpanelProps);
    new  b_2(activity).a(2131689663).a(Uri.parse(activity.profile.angellistUrl).toString());
  }

public PersonActivity$AngellistProfileClickListener(PersonActivity activity)
{
    super();
	this.activity = activity;
}
final PersonActivity activity;
}
