/*
 * On click, tracks a "twitter-profile-click" Mixpanel event with empty properties, then opens the
 * profile's Twitter URL in a FinestWebView in-app browser themed with the toolbar colour resource.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PersonActivity$TwitterProfileClickListener implements View.OnClickListener { public void onClick(View view) {
    JSONObject mixpanelProps = new JSONObject();
    activity.mixpanelAPI.track("twitter-profile-click", mixpanelProps);
    new FinestWebView.Builder(activity).theme(R.color.in_app_browser_toolbar).show(Uri.parse(activity.profile.twitterUrl).toString());
  }

public PersonActivity$TwitterProfileClickListener(PersonActivity activity)
{
    super();
	this.activity = activity;
}
final PersonActivity activity;
}
