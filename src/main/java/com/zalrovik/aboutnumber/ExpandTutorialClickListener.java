/*
 * Closes the expand tutorial on tap: it removes the overlay, stores ExpandTutorialShown as true in
 * the default preferences, and resets the activity's expandTutorialWasShown flag.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class ExpandTutorialClickListener implements View.OnClickListener {

    final DialogActivity activity;

    ExpandTutorialClickListener(final DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Requires expandTutorialHandler to be created before this listener can fire; there is no
        // null check here.
        activity.expandTutorialHandler.cleanUp();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("ExpandTutorialShown", true);
        // commit() writes synchronously, so the flag is stored before the method returns.
        editor.commit();

        activity.expandTutorialWasShown = false;
    }
}
