/*
 * Click listener inside DialogActivity$3$1 that ends the plugin tutorial. It calls cleanUp on the
 * four tutorial handlers reached through parent.outer.activity. It then saves
 * "PluginTutorialShown" as true in default preferences and clears the activity's in-memory
 * pluginTutorialWasShown flag.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DialogActivity$3$1$1 implements View.OnClickListener {
   final DialogActivity$3$1 parent;

  DialogActivity$3$1$1(DialogActivity$3$1 param31) {
    this.parent = param31;
  }

  @Override
  public void onClick(View paramView) {
    this.parent.outer.activity.userProfilesTutorialHandler.cleanUp();
    this.parent.outer.activity.snoozeTutorialHandler.cleanUp();
    this.parent.outer.activity.otherPluginsTutorialHandler.cleanUp();
    this.parent.outer.activity.endTutorialHandler.cleanUp();

    SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this.parent.outer.activity).edit();
    localEditor.putBoolean("PluginTutorialShown", true);
    // commit() writes synchronously, so the shown flag is persisted before the in-memory flag is
    // cleared.
    localEditor.commit();
    this.parent.outer.activity.pluginTutorialWasShown = false;
  }
}
