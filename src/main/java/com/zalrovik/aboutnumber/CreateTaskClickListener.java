/*
 * Opens the task-creation dialog fragment on click, handing it the participants' email addresses
 * and the subject from the activity, then logs the click.
 */
package com.zalrovik.aboutnumber;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zalrovik.aboutnumber.fragments.CollabspotCreateTaskDialogFragment;

import org.json.JSONObject;

class CreateTaskClickListener implements View.OnClickListener {

    final DialogActivity activity;

    CreateTaskClickListener(final DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = activity.getSupportFragmentManager();
        CollabspotCreateTaskDialogFragment alertDialog = new CollabspotCreateTaskDialogFragment();
        Bundle b = new Bundle();
        b.putStringArrayList("peopleEmailIdsList", activity.peopleEmailIdsList);
        b.putString("actualSubjectFromResponse", activity.actualSubjectFromResponse);
        // Arguments travel in a Bundle set through setArguments, so the fragment can read them
        // again if the system recreates it.
        alertDialog.setArguments(b);
        alertDialog.show(fm, "alert_dialog_createtask");
        JSONObject properties = new JSONObject();
        activity.mixpanelAPI.track("collabspot-createtask-clicked", properties);
    }
}
