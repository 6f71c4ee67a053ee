package com.zalrovik.aboutnumber;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shown by the sheet's calendar button while no calendar is connected: offers to connect one,
 * which opens UpdateScopeActivity to grant the calendar scope.
 */
public class CalendarSubscriptionDialogFragment extends DialogFragment {

    /** cancelable: whether a tap outside or Back closes the dialog. */
    public static CalendarSubscriptionDialogFragment newInstance(boolean cancelable) {
        CalendarSubscriptionDialogFragment fragment = new CalendarSubscriptionDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("cancelable", cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(getArguments().getBoolean("cancelable"));
        return new AlertDialog.Builder(getActivity())
                .setTitle("Connect your calendar")
                .setMessage("Connect a calendar to see your events and free times with the people of this email.")
                .setPositiveButton("Connect", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), UpdateScopeActivity.class).putExtra("activity", 0));
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
