/*
 * Builds the activity's two lists off the main thread: recent lookups first, then stored contacts,
 * each posting its own view updates back to the UI thread. The returned string is unused. On
 * completion, an empty contact list hides both the contacts and search sections.
 */
package com.zalrovik.aboutnumber;

import android.os.AsyncTask;
import android.os.Process;
import android.view.View;

class LoadContactsTask extends AsyncTask<String, String, String> {

    final LookupActivity activity;

    LoadContactsTask(LookupActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        activity.createRecentLookupList();
        activity.createLookupList();
        return "";
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(String results) {
        if (activity.mContactModel.isEmpty()) {
            activity.contactsLayout.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.GONE);
        }
    }
}
