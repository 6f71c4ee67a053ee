package com.zalrovik.aboutnumber.fragments;

import java.util.ArrayList;

/**
 * The Highrise make-lead form: the create-task form, always a follow-up with the person picked
 * from the thread, handed to the host's CreateTaskAlertPositiveListener.
 */
public class CollabspotCreateLeadDialogFragment extends CollabspotCreateTaskDialogFragment {

    public static CollabspotCreateLeadDialogFragment newInstance(ArrayList<String> names, ArrayList<String> emailIds, ArrayList<String> profilePicUrls, boolean snoozeIsActive) {
        CollabspotCreateLeadDialogFragment fragment = new CollabspotCreateLeadDialogFragment();
        fragment.setArguments(arguments(emailIds));
        return fragment;
    }

    @Override
    boolean isLeadForm() {
        return true;
    }
}
