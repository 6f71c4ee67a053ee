/*
 * Shows a "Visible to" single-choice dialog with two options and "Only me" preselected. Pressing
 * Done reads the checked row and reports its position to the host activity, which must implement
 * AlertPositiveListener; onAttach enforces this by casting. Cancel closes the dialog without a
 * callback.
 */
package com.zalrovik.aboutnumber.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class CollabspotVisibleToDialogFragment extends DialogFragment {

    /**
     * Implemented by the host activity to receive the chosen index.
     */
    public interface AlertPositiveListener {
        public void onPositiveClick(int position);
    }

    /**
     * The array order defines the reported positions: 0 means "Only me" and 1 means "Everyone".
     */
    public static String[] times = {"Only me", "Everyone"};

    public AlertPositiveListener alertPositiveListener;
    private boolean sendEditRequest;

    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            // Because row 0 is checked from the start, the position is always 0 or 1.
            int positionSelected = alertDialog.getListView().getCheckedItemPosition();

            alertPositiveListener.onPositiveClick(positionSelected);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            alertPositiveListener = (AlertPositiveListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name, so the failure points to the host that lacks the
            // interface.
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Visible to");
        // Passing null as the listener means tapping a row only moves the check; the result is
        // read when Done is pressed.
        builder.setSingleChoiceItems(times, 0, null);
        builder.setPositiveButton("Done", positiveListener);
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }
}
