/*
 * Asks how long to snooze an email, offering the fixed choices in times as a single-choice list,
 * and reports the checked index to the hosting activity. newInstance stores whether OK should edit
 * an existing snooze. onAttach requires the activity to implement AlertPositiveListener, and
 * onCreateDialog builds the dialog from the arguments. The OK listener then passes back the
 * checked index and the edit flag. A static reference tracks the current instance and is cleared
 * on dismiss.
 */
package com.zalrovik.aboutnumber.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

public class SnoozeDialogFragment extends DialogFragment {

    public AlertPositiveListener alertPositiveListener;
    /**
     * Set on the first show and cleared on dismiss, so repeated show calls while the dialog is up
     * are ignored.
     */
    Boolean shown = false;
    public static String[] times
            = {"For 1 hour", "Until tomorrow morning", "Until tomorrow afternoon", "For 1 week", "Till a specific time..."};
    private static SnoozeDialogFragment mInstance = null;
    boolean sendEditRequest;

    /**
     * Returns the kept instance, or a new one if none exists. If the kept one is already added or
     * visible, it is dismissed first and replaced.
     */
    public static synchronized SnoozeDialogFragment getInstance() {
        if (mInstance == null) {
            mInstance = new SnoozeDialogFragment();
        } else if (mInstance.isAdded() || mInstance.isVisible()) {
            mInstance.dismiss();
            mInstance = new SnoozeDialogFragment();

        }
        return mInstance;
    }

    /**
     * The kept instance with its arguments set. newSnooze is true when the thread has no snooze
     * yet; otherwise OK edits the existing one (sendEditRequest).
     */
    public static SnoozeDialogFragment newInstance(boolean newSnooze) {
        SnoozeDialogFragment fragment = getInstance();
        Bundle args = new Bundle();
        args.putBoolean("sendEditRequest", !newSnooze);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            alertPositiveListener = (AlertPositiveListener) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Bundle.getInt returns 0 for a missing key, so without a "position" argument the first
        // option starts checked.
        int snoozedTime = args.getInt("position");

        sendEditRequest = args.getBoolean("sendEditRequest", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (args.containsKey("title"))
            builder.setTitle(args.getString("title"));
        else
            builder.setTitle("Snooze email");

        builder.setSingleChoiceItems(times, snoozedTime, null);

        builder.setPositiveButton("OK", positiveListener);
        builder.setNegativeButton("Cancel", null);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        shown = false;
        super.onDismiss(dialog);
        // Clearing the static reference after the base dismissal lets the next getInstance create
        // a fresh dialog.
        mInstance = null;
    }

    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            ListView listView = alertDialog.getListView();

            // Gives an index into times, or ListView.INVALID_POSITION (-1) when nothing is
            // checked.
            int selectedTime = listView.getCheckedItemPosition();
            alertPositiveListener.onPositiveClick(selectedTime, sendEditRequest);
        }
    };

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!shown) {
            super.show(manager, tag);
            shown = true;
        }
    }

    public interface AlertPositiveListener {

        void onPositiveClick(int position, boolean value);
    }

}
