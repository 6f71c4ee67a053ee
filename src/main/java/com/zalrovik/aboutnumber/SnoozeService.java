/*
 * Runs the app's snooze network calls on an IntentService worker. The intent's int extra "option"
 * chooses between fetching the user's snooze list and deleting one snooze by thread id. The fetch
 * sends a tagged Volley GET. A successful reply goes to SortSnoozeTask, which builds SnoozeDetails
 * objects, sorts them and saves them as one Gson string under the "userSnoozes" preference; the
 * failure paths store an empty string there instead. HomeFragment.snoozeRequestStatus is shared
 * state, set to REQUEST_SENT on sending and to RESPONSE_RECEIVED on any reply, and each fetch
 * outcome sends a local "snooze-fetched" broadcast. The delete builds its own request queue, sends
 * a DELETE, stops the queue in either callback and reports "delete-success" or "delete-error" by
 * local broadcast.
 */
package com.zalrovik.aboutnumber;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intents are handled one at a time on the IntentService's worker thread. The Volley calls started
 * here are asynchronous, so onHandleIntent returns before any reply arrives.
 */
public class SnoozeService extends IntentService {

    /**
     * Set to the service at the start of each intent. fetchSnoozes, deleteSnooze and
     * SortSnoozeTask read this field rather than a parameter, so onHandleIntent must run before
     * them.
     */
    Context context;
    int option;

    /**
     * Values of the "option" int extra; any other value makes onHandleIntent do nothing.
     */
    public static final int OPTION_FETCH_SNOOZE = 0;
    public static final int OPTION_DELETE_SNOOZE = 1;

    /**
     * FETCH_SNOOZE tags the fetch request so that a later fetch can cancel it.
     */
    public static final String FETCH_SNOOZE = "fetch-snooze";
    public static final String DELETE_SNOOZE = "delete-snooze";

    public SnoozeService() {
        super("CalendarService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        context = this;

        // Get the value of 'option'. If no option value was set in the intent,
        // default back to OPTION_FETCH_SNOOZE and fetch the snoozes.
        if (intent.getExtras() != null && intent.getExtras().containsKey("option"))
            option = intent.getIntExtra("option", OPTION_FETCH_SNOOZE);
        else
            option = OPTION_FETCH_SNOOZE;

        Log.e("Snooze option", Integer.toString(option));

        // A missing option extra, or one equal to 0, fetches; 1 deletes the snooze named by the
        // "threadId" string extra.
        switch(option) {
            case OPTION_FETCH_SNOOZE:
                fetchSnoozes();
                break;
            case OPTION_DELETE_SNOOZE:
                // A missing extra gives null, and JSONObject.put with a null value leaves threadId
                // out of the delete body.
                String threadId = intent.getStringExtra("threadId");
                deleteSnooze(threadId);
            default:
                break;
        }
    }

    /**
     * Make fetch snooze API call and get a list of the user's snoozes, and save it in
     * preferences.
     */
    public void fetchSnoozes(){

        // Cancel any pending fetch snooze request
        RequestQueue queue = VolleySingleton.getInstance(context).getRequestQueue();
        // Cancelling by tag stops the listeners of any earlier fetch still in flight, so only the
        // newest reply writes "userSnoozes" and broadcasts.
        queue.cancelAll(FETCH_SNOOZE);

        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        String loginApi = "https://v2.api.example/snooze/rebump/emails?";
        // Missing preferences become empty strings, so the query is still built. For api_key "k",
        // device_id "d" and gmailEmailId "e" the query part is
        // "apiToken=k&deviceId=d&userEmail=e".
        String api_key = "apiToken=" + sharedPrefs.getString("api_key", "");
        String deviceId = "&deviceId=" + sharedPrefs.getString("device_id", "");
        String emailId = "&userEmail=" + sharedPrefs.getString("gmailEmailId", "");

        loginApi = loginApi + api_key + deviceId + emailId;

        JsonObjectRequest snoozeRequest = new JsonObjectRequest(loginApi,  null,
            new Response.Listener<JSONObject>() {

                String successValue = "error";

                @Override
                public void onResponse(JSONObject response) {

                    // Set first, so every path through this listener, including a malformed body,
                    // leaves the status at RESPONSE_RECEIVED.
                    HomeFragment.snoozeRequestStatus = HomeFragment.RESPONSE_RECEIVED;

                    Log.e("snooze list",response.toString());

                    // Get the snooze list and add it to Shared preferences

                    try {
                        successValue = response.getString("success");
                        Log.e("response snooze",response.toString());

                        // Any success value other than "error", in any letter case (such as
                        // "true"), counts as success. A reply without a "success" key throws into
                        // the catch, which clears the list just as an "error" reply does.
                        if (!successValue.equalsIgnoreCase("error")){

                            // Sort the list and store it in sharedPreferences
                            Log.e("snooze success","true");

                            // Parsing, sorting and saving run off the main thread in
                            // SortSnoozeTask, which sends its own "snooze-fetched" once the list
                            // is committed. The broadcast at the end of this listener may go out
                            // before that, so on success receivers hear it twice.
                            new SortSnoozeTask(response).execute();

                        }else{
                            Log.e("snooze success","false");
                            // Clear the stored snooze list
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            // The empty string is the no-snoozes marker that
                            // SnoozedEmailsActivity.getSnoozeList checks for.
                            editor.putString("userSnoozes", "");
                            editor.commit();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("snooze error", e.toString());
                        // Clear the stored snooze list
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        editor.putString("userSnoozes", "");
                        editor.commit();
                    }

                    // Broadcast that snooze data has been fetched.
                    Intent snoozeUpdateIntent = new Intent("snooze-fetched");
                    // Sent on every path of this listener, including after a caught JSONException.
                    LocalBroadcastManager.getInstance(SnoozeService.this).sendBroadcast(snoozeUpdateIntent);

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {


                    // networkResponse is null when no HTTP reply was received, so the body is read
                    // only when the server answered.
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        if (response.data != null) {
                            Log.e("response", new String(error.networkResponse.data));

                            String jsonerror = new String(response.data);
                            // Pulls the "message" field from a JSON error body; displayMessage
                            // only logs it.
                            String message = trimMessage(jsonerror, "message");

                            if (message != null) {
                                displayMessage(message);
                            }
                        }
                    }

                    Log.e("snooze error", error.toString());

                    // Clear the stored snooze list
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // A failed fetch replaces any earlier list, so the stored list is empty rather
                    // than left from a previous fetch.
                    editor.putString("userSnoozes", "");
                    editor.commit();

                    // Broadcast that snooze data has been fetched.
                    HomeFragment.snoozeRequestStatus = HomeFragment.RESPONSE_RECEIVED;
                    // The error path ends the same way as the reply path: status set to
                    // RESPONSE_RECEIVED, then one "snooze-fetched" broadcast.
                    Intent snoozeUpdateIntent = new Intent("snooze-fetched");
                    LocalBroadcastManager.getInstance(SnoozeService.this).sendBroadcast(snoozeUpdateIntent);

                }
            });

        // 5000 ms timeout, one retry and a backoff multiplier of 0, so the retry also waits 5000
        // ms; an unanswered fetch gives up after about 10 s.
        snoozeRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0F));
        VolleySingleton.getInstance(context).addToRequestQueue(snoozeRequest.setTag(FETCH_SNOOZE));

        // Set once the request is queued; both listeners move it to RESPONSE_RECEIVED.
        HomeFragment.snoozeRequestStatus = HomeFragment.REQUEST_SENT;


    }

    /**
     * Make a call to delete a particular Snooze
     * @param threadId ThreadId of the Snooze to be deleted
     */
    public void deleteSnooze(String threadId){

        final RequestQueue queue;
        HttpStack stack;
        // Chooses the HTTP stack by API level: CustomHurlStack above 19, OkHttpHurlStack from 9
        // through 19, and HttpClientStack over AndroidHttpClient below 9.
        if(Build.VERSION.SDK_INT > 19){
            stack = new CustomHurlStack();
        }
        else if (Build.VERSION.SDK_INT >= 9 && Build.VERSION.SDK_INT <= 19){
            //use okhttp
            stack = new OkHttpHurlStack();

        }
        else {
            //use httpclient
            stack = new HttpClientStack(AndroidHttpClient.newInstance("Android"));

        }
        // A new queue is built for each delete. It is final so that both listeners can stop it
        // when the reply or error arrives; the fetch uses the shared VolleySingleton queue
        // instead.
        queue = Volley.newRequestQueue(this, stack );

        Log.i("delete snooze", "started");

        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = sharedPrefs.edit();

        String api_key = sharedPrefs.getString("api_key", "");
        String deviceId = sharedPrefs.getString("device_id", "");
        String emailId = sharedPrefs.getString("gmailEmailId", "");


        String baseUrl = "https://v2.api.example/snooze/rebump/emails?";
        String deviceIdUrl = "deviceId="+deviceId;
        String userEmailUrl = "&userEmail="+emailId;
        // For device "d" and email "e" the query part is "deviceId=d&userEmail=e".
        String url = baseUrl + deviceIdUrl + userEmailUrl;

        // The body names the snooze by emailId and threadId, with snoozeType fixed to "email".
        JSONObject jsonBody = new JSONObject();
        try {

            jsonBody.put("emailId", emailId);
            jsonBody.put("threadId", threadId);
            jsonBody.put("snoozeType", "email");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("snoozejson data", jsonBody.toString());

        // A DELETE carrying a JSON body, sent through CustomJSONObjectRequest, which also takes
        // the context.
        CustomJSONObjectRequest jsonObjectRequest = new CustomJSONObjectRequest(context, Request.Method.DELETE,url, jsonBody,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    //This code is executed if the server responds, whether or not the response contains data.
                    queue.stop();

                    String successResponse = null;
                    try {
                        // Only "true", in any letter case, counts as success. Any other value
                        // sends "delete-error", which makes SnoozedEmailsActivity put the removed
                        // snooze back. A body without "success" throws into the catch, and neither
                        // broadcast is sent.
                        successResponse = response.getString("success");
                        Log.e("response snooze delete", response.toString());
                        if (successResponse.equalsIgnoreCase("true")) {
                            Log.e("snooze delete success", "true");

                            // Broadcast Intent for delete-success

                            Intent updateIntent = new Intent("delete-success");
                            LocalBroadcastManager.getInstance(SnoozeService.this).sendBroadcast(updateIntent);
                        } else {
                            Log.e("snooze delete success", "false");
                            // Broadcast Intent for delete-error
                            Intent updateIntent = new Intent("delete-error");
                            LocalBroadcastManager.getInstance(SnoozeService.this).sendBroadcast(updateIntent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            },
            new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    //This code is executed if there is an error.
                    queue.stop();

                    // When the server answered, its JSON "message" is logged through
                    // displayMessage; "delete-error" is broadcast in every case.
                    NetworkResponse response = error.networkResponse;
                    if (response != null){
                        Log.e("response", new String(error.networkResponse.data));
                        String jsonerror = new String(response.data);
                        String message = trimMessage(jsonerror, "message");

                        if (message != null) {
                            displayMessage(message);
                        }
                    }

                    // Broadcast Intent for delete-error
                    Intent updateIntent = new Intent("delete-error");
                    LocalBroadcastManager.getInstance(SnoozeService.this).sendBroadcast(updateIntent);

                }
            });

        // Log the request headers
        try {
            // getHeaders can throw AuthFailureError, so even logging the headers needs this catch.
            Log.e("Auth header", jsonObjectRequest.getHeaders().toString());
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }

        // Same timing as the fetch: 5000 ms, one retry, no backoff growth.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0F));
        queue.add(jsonObjectRequest);

    }

    /**
     * Only writes the message to the error log.
     */
    public void displayMessage(String message){

        Log.e("error response", message);

    }


    /**
     * Returns the value of key in a JSON object text, or null when the text is not a JSON object
     * or lacks the key. For {"message":"Bad token"} and key "message" it returns "Bad token"; a
     * non-string value such as 5 comes back as "5".
     */
    public String trimMessage(String json, String key){
        String trimmedString = null;

        try{
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch(JSONException e){
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    /**
     * Background step of a successful fetch. It turns the reply's "data" array into a sorted
     * List<SnoozeDetails>, stores that as Gson JSON under "userSnoozes", then broadcasts
     * "snooze-fetched" on the main thread. As an inner class it reads the service's context field.
     */
    class SortSnoozeTask extends AsyncTask<Void,Void,Void> {

        SharedPreferences sharedPrefs;
        SharedPreferences.Editor editor;
        JSONObject response;

        /**
         * Sorts the snoozes
         * @param jsonObj the JsonObject returned in response to the fetch snooze request
         */
        public SortSnoozeTask(JSONObject jsonObj) {

            // Only keeps the reply; nothing is parsed until doInBackground.
            response = jsonObj;

        }


        @Override
        protected Void doInBackground(Void... params) {

            // commit() writes synchronously on this background thread, so the list is saved before
            // onPostExecute broadcasts.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            try {
                // A reply without a "data" array throws to the outer catch, which clears the
                // stored list.
                JSONArray snoozeJsonArray = response.getJSONArray("data");

                // An empty array stores "" rather than "[]", the same no-snoozes marker that the
                // other paths use.
                if (snoozeJsonArray.length() != 0) {

                    // Sort the list and store it in sharedPreferences
                    List<SnoozeDetails> snoozeList = new ArrayList<>();
                    for (int i = 0; i < snoozeJsonArray.length(); i++) {

                        JSONObject snoozedJson = snoozeJsonArray.getJSONObject(i);
                        Gson gson = new Gson();

                        Log.e("snoozeDetails", snoozedJson.toString());


                        // Fields are assigned in place, so a new SnoozeDetails must already hold
                        // its date and thread objects and the thread's people list.
                        SnoozeDetails snoozeDetails = new SnoozeDetails();
                        // Each item is read on its own. A missing date, thread, subject or emailId
                        // throws into the inner catch, which skips only that item, so the saved
                        // list can be shorter than the array.
                        try {
                            snoozeDetails.date.activation = snoozedJson.getJSONObject("date").getString("activation");
                            snoozeDetails.date.creation = snoozedJson.getJSONObject("date").getString("creation");
                            snoozeDetails.thread.threadId = snoozedJson.getJSONObject("thread").getString("threadId");
                            snoozeDetails.thread.subject = snoozedJson.getJSONObject("thread").getString("subject");
                            snoozeDetails.emailId = snoozedJson.getString("emailId");

                            // people is optional; without it the thread keeps the people list
                            // SnoozeDetails starts with.
                            if (snoozedJson.getJSONObject("thread").has("people")) {

                                JSONArray snoozePeopleJsonArray = snoozedJson.getJSONObject("thread").getJSONArray("people");

                                for (int j = 0; j < snoozePeopleJsonArray.length(); j++) {

                                    // Each person is mapped by Gson field name. A null name,
                                    // profilePictureUrl or reference becomes "", so readers of the
                                    // stored list find no nulls in those fields.
                                    SnoozeDetails.People peopleDetails = gson.fromJson(snoozePeopleJsonArray.getJSONObject(j).toString(), SnoozeDetails.People.class);
                                    if (peopleDetails.name == null)
                                        peopleDetails.name = "";
                                    if (peopleDetails.profilePictureUrl == null)
                                        peopleDetails.profilePictureUrl = "";
                                    if (peopleDetails.reference == null)
                                        peopleDetails.reference = "";

                                    snoozeDetails.thread.people.add(peopleDetails);

                                }

                            }
                            snoozeList.add(snoozeDetails);
                        } catch (JSONException e){
                            Log.e("snoozeDetails exception",e.toString());
                        }
                    }

                    // Sort the list
                    Collections.sort(snoozeList, new ObjectSorter());

                    // The list, in ObjectSorter's order, is saved as one JSON string that
                    // SnoozedEmailsActivity reads back with a Gson TypeToken for
                    // List<SnoozeDetails>.
                    String snoozeListJsonString = new Gson().toJson(snoozeList);
                    Log.e("snoozeDetails string", snoozeListJsonString);
                    editor.putString("userSnoozes", snoozeListJsonString);
                    editor.commit();

                } else {
                    // Clear userSnoozes if there are no snooze details
                    editor.putString("userSnoozes", "");
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("snoozeDetails exception", e.toString());
                // Clear userSnoozes if the snooze details could not be read
                editor.putString("userSnoozes", "");
                editor.commit();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);

            // Broadcast that snooze data has been fetched.
            Intent snoozeUpdateIntent = new Intent("snooze-fetched");
            // Runs on the main thread after doInBackground on every outcome, including empty or
            // unreadable data.
            LocalBroadcastManager.getInstance(SnoozeService.this).sendBroadcast(snoozeUpdateIntent);

        }
    }


}
