/*
 * Rebuilds the contact rows with picture URLs on a background thread through the activity's
 * updateContactProfilePics. Back on the main thread, it swaps the result into the activity's
 * contact list and adapter. The adapter then shows the whole new list, unfiltered, and the result
 * is dropped if the adapter doesn't exist yet.
 */
package com.zalrovik.aboutnumber;

import android.os.AsyncTask;

import java.util.List;

class UpdateContactProfilePicsTask extends AsyncTask<Void, Void, List<ContactModel>> {

    final LookupActivity activity;

    UpdateContactProfilePicsTask(LookupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected List<ContactModel> doInBackground(Void... params) {
        return (activity.updateContactProfilePics());
    }

    @Override
    protected void onPostExecute(final List<ContactModel> newMContactModel) {
        try {
            if (activity.contactsAdapter != null){
                activity.mContactModel = newMContactModel;
                activity.contactsAdapter.setFilter(newMContactModel);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
