/*
 * On click, tracks a "google-profile-click" Mixpanel event with empty properties, then opens the
 * profile's Google URL in a FinestWebView in-app browser themed with the toolbar colour resource.
 */
package com.zalrovik.aboutnumber;

import android.net.Uri;
import android.view.View;

import com.thefinestartist.finestwebview.FinestWebView;

import org.json.JSONObject;

class PersonActivity$GoogleProfileClickListener implements View.OnClickListener { public void onClick(View view) {
    JSONObject mixpanelProps = new JSONObject();
    activity.mixpanelAPI.track("google-profile-click", mixpanelProps);
    new FinestWebView.Builder(activity).theme(R.color.in_app_browser_toolbar).show(Uri.parse(activity.profile.googleUrl).toString());
  }

public PersonActivity$GoogleProfileClickListener(PersonActivity activity)
{
    super();
    this.activity = activity;
}

final PersonActivity activity;
}
