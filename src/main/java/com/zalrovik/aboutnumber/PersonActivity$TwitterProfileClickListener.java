package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.b_2;

import org.json.JSONObject;

class PersonActivity$TwitterProfileClickListener implements View.OnClickListener { public void onClick(View view) {
    JSONObject mixpanelProps = new JSONObject();
    activity.mixpanelAPI.a("twitter-profile-click", mixpanelProps);
    new b_2(activity).a(2131689663).a(Uri.parse(activity.profile.twitterUrl).toString());
  }

public PersonActivity$TwitterProfileClickListener(PersonActivity activity)
{
    super();
	this.activity = activity;
}
final PersonActivity activity;
}
