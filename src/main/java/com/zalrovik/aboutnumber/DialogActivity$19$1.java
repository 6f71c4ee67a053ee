/*
 * Action for the out-of-credits Snackbar in DialogActivity$19. It tracks a Mixpanel click event
 * and starts a SENDTO intent with a mailto: address, a fixed subject and a fixed body. This opens
 * the user's mail app with a prefilled request for more snooze credits.
 */
package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;

class DialogActivity$19$1 implements View.OnClickListener {
   final DialogActivity$19 parent;

  DialogActivity$19$1(DialogActivity$19 param19) {
    this.parent = param19;
  }

  @Override
  public void onClick(View paramView) {
      JSONObject localJSONObject = new JSONObject();
      parent.activity.mixpanelAPI.track("snooze-more-credits-click", localJSONObject);
      Intent localIntent = new Intent("android.intent.action.SENDTO");
      localIntent.setType("text/plain");
      localIntent.putExtra("android.intent.extra.SUBJECT", "Need more snooze credits");
      localIntent.putExtra("android.intent.extra.TEXT", "Hi.\n\nI've exhausted my snooze credits. I'd like some more!");
      localIntent.setData(Uri.parse("mailto:team@snoozehelp.example"));
      parent.activity.startActivity(localIntent);
  }
}
