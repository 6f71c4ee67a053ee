/*
 * Snooze button handler that branches on the static DialogActivity.snoozeIsActive flag. With no
 * active snooze it opens SnoozeDialogFragment directly. With an active snooze it first shows the
 * stored snooze time and offers Edit, which opens the same fragment. Both paths pass
 * activity.position under the "position" key and use the same fragment tag. They differ only in
 * the sendEditRequest argument.
 */
package com.zalrovik.aboutnumber;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.zalrovik.aboutnumber.fragments.SnoozeDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

class SnoozeButtonClickListener implements View.OnClickListener {

    final DialogActivity activity;

    SnoozeButtonClickListener(final DialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (DialogActivity.snoozeIsActive) {
            JSONObject properties = new JSONObject();
            activity.mixpanelAPI.track("snooze-button-active-click", properties);

            String date = "No date specified";
            String time = "No time specified";
            // The timestamp string holds Unix seconds, and multiplying by 1000L gives the
            // milliseconds Date expects; for example "1000" becomes 1,000,000 ms. A non-numeric
            // string throws NumberFormatException. An empty string keeps the placeholder texts.
            if(!DialogActivity.snoozeActivationTimestamp.isEmpty()) {
                long unix_timestamp_millis = Long.parseLong(DialogActivity.snoozeActivationTimestamp) * 1000L;
                Date md = new Date(unix_timestamp_millis);
                // Both formats use the device's default locale and time zone, giving a
                // day-month-year date and a 12-hour time with an AM/PM marker.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                date = dateFormat.format(md);
                time = timeFormat.format(md);
            }

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("Email already snoozed");
            alertDialog.setMessage("This email has already been snoozed till: " + date + " " + time);
            // Cancelable, so the back button closes the dialog just as OK does.
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //------------Show Edit Snooze dialog----------------------------
                    JSONObject props = new JSONObject();
                    activity.mixpanelAPI.track("snooze-edit-dialog-open", props);
                    FragmentManager fm = activity.getSupportFragmentManager();
                    // A new fragment is created on each Edit tap, with sendEditRequest set to
                    // true.
                    SnoozeDialogFragment alertDialog = new SnoozeDialogFragment();
                    Bundle b = new Bundle();
                    b.putInt("position", activity.position);
                    b.putBoolean("sendEditRequest",true);
                    alertDialog.setArguments(b);
                    alertDialog.show(fm, "alert_dialog_radio");
                }
            });
            alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.create().show();
        } else {
            JSONObject properties = new JSONObject();
            activity.mixpanelAPI.track("snooze-button-click", properties);
            FragmentManager fm = activity.getSupportFragmentManager();
            SnoozeDialogFragment alertDialog = new SnoozeDialogFragment();
            Bundle b = new Bundle();
            b.putInt("position", activity.position);
            // false here, against true in the Edit path, is the only argument that differs between
            // the two flows.
            b.putBoolean("sendEditRequest",false);
            alertDialog.setArguments(b);
            alertDialog.show(fm, "alert_dialog_radio");
        }
    }
}
