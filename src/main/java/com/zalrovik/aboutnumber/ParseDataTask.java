/*
 * Carries one email and its server response to DataPreFetcher.parseData and runs it in
 * doInBackground, so parsing and preference commits happen off the thread that calls execute.
 */
package com.zalrovik.aboutnumber;

import android.os.AsyncTask;

import org.json.JSONObject;

class ParseDataTask extends AsyncTask<Void, Void, Void> {

    final DataPreFetcher dataPreFetcher;
    String emailId;
    JSONObject response;

    public ParseDataTask(DataPreFetcher dataPreFetcher, String emailId, JSONObject response) {
        this.dataPreFetcher = dataPreFetcher;
        this.emailId = emailId;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... params) {

        dataPreFetcher.parseData(emailId,response);
        return null;
    }
}
