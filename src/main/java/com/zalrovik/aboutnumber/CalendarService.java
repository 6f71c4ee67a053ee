/*
 * Fetches calendar data from a backend through Volley in the background and hands the results to
 * the UI through default shared preferences and local broadcasts. onHandleIntent reads the
 * "option" extra: 0 requests the calendar list and then the events, 2 requests only the events,
 * and 1 checks the user's granted scopes and requests events when a calendar scope is present.
 * Each request reads api_key, device_id and gmailEmailId from preferences, cancels any queued
 * request carrying the same tag, and is queued with a retry policy. Responses are written to
 * preference keys before the matching broadcast goes out, so receivers can read them at once. The
 * static fetchCalendarRequestStatus and HomeFragment.calendarRequestStatus record whether an
 * events request is still outstanding.
 */
package com.zalrovik.aboutnumber;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarService extends IntentService {
    private Context context;
    /**
     * Volley request tags. Each fetch first cancels queued requests with its own tag, so at most
     * one request of each kind stays pending.
     */
    public static final String FETCH_CALENDAR_LIST = "fetch-calendar-list";
    public static final String FETCH_CALENDAR_SCOPE = "fetch-calendar-scope";
    public static final String FETCH_CALENDAR_EVENTS = "fetch-calendar-events";
    /**
     * Values of the "option" extra. The switch in onHandleIntent matches them as the literals 0, 2
     * and 1.
     */
    public static final int OPTION_FETCH_CALENDAR_LIST = 0;
    public static final int OPTION_FETCH_CALENDAR_SCOPE = 1;
    public static final int OPTION_FETCH_CALENDAR_EVENTS = 2;
    int option=0;
    public static final String RESPONSE_RECEIVED ="response-received";
    public static final String NEUTRAL="neutral";
    public static final String SENT="sent";

    /**
     * Static and shared with other classes. It starts at NEUTRAL, becomes SENT once
     * fetchCalendarEvents has queued its request, and becomes RESPONSE_RECEIVED when either the
     * success or the error listener runs.
     */
    public static String fetchCalendarRequestStatus=NEUTRAL;


    MixpanelAPI mixpanelAPI = null;
    /**
     * "all" requests events without a thread filter. The field is not reset between intents, so
     * while this service instance lives, an intent without a "threadId" extra reuses the previous
     * value.
     */
    String threadId="all";


    public CalendarService() {
        super("CalendarService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any analytics events still queued before the service is torn down.
        mixpanelAPI.flush();

    }



    @Override
    protected void onHandleIntent(Intent intent) {
        // checkCalendarScope and fetchCalendarEvents read this field, so it has to be assigned
        // before they run.
        context=this;
         mixpanelAPI= MixpanelAPI.getInstance(context, context.getResources().getString(R.string.product_id));
         // A missing extra defaults to 0, which fetches both the calendar list and the events.
         // Values other than 0, 1 and 2 do nothing.
         option = intent.getIntExtra("option", 0);

        switch(option)
        {
            case 0:
                fetchCalendars();
                // falls through: the events are fetched after the calendar list as well
            case 2:
                if(intent.hasExtra("threadId"))
                {
                    // Only the events paths read threadId, so the scope check (option 1) uses
                    // whatever value the field already holds when it goes on to fetch events.
                    threadId=intent.getStringExtra("threadId");
                }
                fetchCalendarEvents();
                break;

            case 1:
                checkCalendarScope();
                break;


        }

    }


    /**
     * Only queues the request and returns right away. The returned list is always empty, and the
     * real result reaches callers through the "userCalendars" preference together with a
     * "calendar-list-fetched" or "calendar-list-fetch-error" broadcast.
     */
    public ArrayList<CalendarModel> fetchCalendars()
    {
        VolleySingleton.getInstance(CalendarService.this).getRequestQueue().cancelAll(FETCH_CALENDAR_LIST);

        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String apiKey = defaultSharedPreferences.getString("api_key", "");
        String deviceId = defaultSharedPreferences.getString("device_id", "");
        String emailId = defaultSharedPreferences.getString("gmailEmailId", "");
        ArrayList<CalendarModel> calendarList = new ArrayList<>();

        String calendarListUrl="https://api.backend.example/calendar/calendars/?apiToken="+apiKey+"&deviceId="+deviceId+"&userEmail="+emailId;
        // The regex replaces everything from "apiToken=" up to the next '&' so that the token
        // never reaches the log.
        Log.i("PeopleFragment data",calendarListUrl.replaceAll("apiToken=[^&]*", "apiToken=***"));

        JsonObjectRequest calendarListRequest=new JsonObjectRequest
                (calendarListUrl, null, new Response.Listener<JSONObject>() {
                    String successValue="error";
                    @Override
                    public void onResponse(JSONObject response) {

                        JSONObject json=new JSONObject();
                        Log.e("calendar list",response.toString());
                        try {
                            // getString throws JSONException when "success" is missing, and the
                            // catch block treats that like an error reply.
                            successValue =response.getString("success");
                            // Only the value "error", in any letter case, counts as failure. Any
                            // other value stores the whole response as the calendar list.
                            if(successValue.equalsIgnoreCase("error"))
                            {
                                json=new JSONObject();
                                Log.e("response",response.toString());
                                SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                                // Storing an empty string clears the list cached by an earlier
                                // successful fetch, so readers do not keep showing stale
                                // calendars.
                                editor.putString("userCalendars","");
                                editor.commit();
                                Intent broadcastIntent = new Intent("calendar-list-fetch-error");
                                LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);
                            }
                            else
                            {
                                SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                                editor.putString("userCalendars",response.toString());
                                editor.commit();
                                json=new JSONObject();
                                Intent broadcastIntent = new Intent("calendar-list-fetched");
                                LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            json=new JSONObject();
                            Log.e("response",response.toString());
                            SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                            editor.putString("userCalendars","");
                            editor.commit();
                            Intent broadcastIntent = new Intent("calendar-list-fetch-error");
                            LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);

                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        JSONObject json=new JSONObject();

                        // The error body is parsed for a "message" field. trimMessage returns null
                        // when the body is not JSON or has no such key, and then nothing extra is
                        // logged.
                        if (networkResponse != null && networkResponse.data != null) {
                            Log.e("response",new String(networkResponse.data));
                            String response=new String(networkResponse.data);
                            String message= trimMessage(response, "message");
                            if(message!=null)
                            {
                                displayMessage(message);
                            }
                        }

                        // Network failures and HTTP errors clear the cached list in the same way
                        // as an error reply.
                        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                        editor.putString("userCalendars","");
                        editor.commit();

                        Intent broadcastIntent = new Intent("calendar-list-fetch-error");
                        LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);

                    }
                });

        // 5000 ms timeout, one retry and a backoff multiplier of 0, so the retry also waits 5000
        // ms. The error listener runs after about 10 seconds in the worst case.
        calendarListRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));
        VolleySingleton.getInstance(CalendarService.this).addToRequestQueue(calendarListRequest.setTag(FETCH_CALENDAR_LIST));


        return calendarList;
    }


    /**
     * Asks the backend which Google permissions the user has granted. When the calendar permission
     * is present, it also starts an events fetch from inside the response callback.
     */
    public void checkCalendarScope()
    {
        VolleySingleton.getInstance(context).getRequestQueue().cancelAll(FETCH_CALENDAR_SCOPE);

        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String apiKey= defaultSharedPreferences.getString("api_key", "");
        final String deviceId=defaultSharedPreferences.getString("device_id","");
        final String userEmail=defaultSharedPreferences.getString("gmailEmailId","");
        String permissionsUrl= "https://api.backend.example/users/permissions/google/auth?apiToken="+apiKey+"&deviceId="+deviceId+"&userEmail="+userEmail;


        JsonObjectRequest rr = new JsonObjectRequest(permissionsUrl, null,
                new Response.Listener<JSONObject>() {
                    String successValue="error";
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject json=new JSONObject();
                        Log.e("calendar list",response.toString());

                        try {
                            successValue =response.getString("success");
                            // Any "success" value other than "error" is treated as a
                            // granted-scopes reply.
                            if(!successValue.equalsIgnoreCase("error"))
                            {
                                JSONObject dataObj=response.getJSONObject("data");
                                SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                                json=new JSONObject();
                                Set<String> scopes = new HashSet<>();
                                // Each key of "data" is stored as a scope name. For example, data
                                // {"calendar": ..., "other": ...} stores the set {"calendar",
                                // "other"} and sets hasCalendarScope to true.
                                Iterator<String> iterator=dataObj.keys();

                                while(iterator.hasNext())
                                {
                                    scopes.add(iterator.next());
                                }

                                editor.putStringSet("userScopes",scopes);

                                if(dataObj.has("calendar"))
                                {
                                    editor.putBoolean("hasCalendarScope",true);
                                    // This runs inside the Volley callback. It only queues the
                                    // events request, and it uses the current threadId field.
                                    fetchCalendarEvents();

                                }
                                else
                                {
                                    editor.putBoolean("hasCalendarScope",false);
                                }
                                // Both the scope set and the flag are committed together, after
                                // the events request has been queued.
                                editor.commit();



                            }
                            else
                            {
                                json=new JSONObject();
                                SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                                // On an error reply the values stored earlier are kept. Defaults
                                // are written only when a key has never been set. putStringSet
                                // with null acts like remove, so "userScopes" stays absent.
                                if(!defaultSharedPreferences.contains("userScopes"))
                                {
                                    editor.putStringSet("userScopes",null);
                                    editor.commit();
                                }
                                if(!defaultSharedPreferences.contains("hasCalendarScope"))
                                {
                                    editor.putBoolean("hasCalendarScope",false);
                                    editor.commit();
                                }
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed is handled exactly like an error
                            // reply.
                            e.printStackTrace();
                            json=new JSONObject();
                            SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                            if(!defaultSharedPreferences.contains("userScopes"))
                            {
                                editor.putStringSet("userScopes",null);
                                editor.commit();
                            }
                            if(!defaultSharedPreferences.contains("hasCalendarScope"))
                            {
                                editor.putBoolean("hasCalendarScope",false);
                                editor.commit();
                            }
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject json=new JSONObject();
                SharedPreferences.Editor editor=defaultSharedPreferences.edit();
                // Network and HTTP failures also keep the values stored earlier and fill in only
                // absent keys.
                if(!defaultSharedPreferences.contains("userScopes"))
                {
                    editor.putStringSet("userScopes",null);
                    editor.commit();
                }
                if(!defaultSharedPreferences.contains("hasCalendarScope"))
                {
                    editor.putBoolean("hasCalendarScope",false);
                    editor.commit();
                }

            }
        });

        rr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));
        // Adding request to request queue
        VolleySingleton.getInstance(context).addToRequestQueue(rr.setTag(FETCH_CALENDAR_SCOPE));
    }



    /**
     * Only logs the text. No toast or other UI is shown.
     */
    public void displayMessage(String toastString) {
        Log.e("error response",toastString);
    }


    /**
     * Queues a GET for the calendar events, optionally filtered by threadId, and marks the shared
     * status flags as SENT. The response is stored in "calendarEvents" and
     * "calendarEventsThreadId" and announced by a local broadcast.
     */
    public void fetchCalendarEvents()
    {

        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(FETCH_CALENDAR_EVENTS);



        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor=defaultSharedPreferences.edit();
        // "recentCalendarEvents" is cleared at the start of every events fetch, before any reply
        // arrives.
        editor.putString("recentCalendarEvents","");
        editor.commit();

        String deviceId=defaultSharedPreferences.getString("device_id","");
        String emailId=defaultSharedPreferences.getString("gmailEmailId","");
        String apiKey=defaultSharedPreferences.getString("api_key", "");


        String userMessagesUrl="";

        // With the default "all", the threadId parameter is left out of the URL. Any other value
        // is appended as the last query parameter.
        if(threadId.equals("all"))
        {
            userMessagesUrl="https://api.backend.example/calendar/events/?deviceId="+deviceId+"&userEmail="+emailId+"&apiToken="+apiKey;

        }
        else
        {
            userMessagesUrl="https://api.backend.example/calendar/events/?deviceId="+deviceId+"&userEmail="+emailId+"&apiToken="+apiKey+"&threadId="+threadId;
        }

        Log.i("CalendarEventRequest",userMessagesUrl.replaceAll("apiToken=[^&]*", "apiToken=***"));

        CustomJSONObjectRequest jsonObjReq = new CustomJSONObjectRequest(context,Request.Method.GET,
                userMessagesUrl, null,
                new Response.Listener<JSONObject>() {
                    String successValue = "error";

                    @Override
                    public void onResponse(JSONObject response) {
                        // Both status flags are set before parsing, so every branch below,
                        // including the parse failure, counts as a received response.
                        fetchCalendarRequestStatus=RESPONSE_RECEIVED;

                        Log.e("calendar events", response.toString());

                        HomeFragment.calendarRequestStatus=HomeFragment.RESPONSE_RECEIVED;

                        try {

                            successValue = response.getString("success");

                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CalendarService.this).edit();


                            if (!successValue.equalsIgnoreCase("error")) {


                                // The thread id is stored with the events so that readers can tell
                                // which thread the cached events belong to.
                                editor.putString("calendarEventsThreadId", threadId);
                                editor.putString("calendarEvents", response.toString());
                                editor.commit();
                                Log.e("calendar response saved", "true");

                                Intent broadcastIntent = new Intent("calendar-events-fetched");
                                LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);
                                Log.e("calendar broadcast sent", "true");


                            } else {


                                // An error reply still sends "calendar-events-fetched", with an
                                // empty events string. Only parse failures and network errors send
                                // "error-calendar-events-fetch".
                                editor.putString("calendarEventsThreadId", threadId);
                                editor.putString("calendarEvents", "");
                                editor.commit();
                                Log.e("cal empty resp saved", "true");

                                Intent broadcastIntent = new Intent("calendar-events-fetched");
                                LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);
                                Log.e("calendar broadcast sent", "true");
                            }
                        } catch (JSONException e) {
                            JSONObject json = new JSONObject();
                            e.printStackTrace();
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CalendarService.this).edit();
                            editor.putString("calendarEventsThreadId", threadId);
                            editor.putString("calendarEvents", "");
                            editor.commit();
                            Log.e("cal empty resp saved", "true");
                            Intent broadcastIntent = new Intent("error-calendar-events-fetch");
                            LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);
                            Log.e("calendar broadcast sent", "true");

                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The status flags are updated here as well, so waiting screens see the request as
                // finished even when it fails.
                fetchCalendarRequestStatus=RESPONSE_RECEIVED;
                HomeFragment.calendarRequestStatus=HomeFragment.RESPONSE_RECEIVED;

                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null) {
                    if (networkResponse.data != null) {
                        Log.e("response", new String(networkResponse.data));
                    }
                }

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(CalendarService.this).edit();

                // The cache is emptied and tagged with the requested thread id, just as in the
                // parse-failure branch, so old events are not shown for this thread.
                editor.putString("calendarEventsThreadId", threadId);
                editor.putString("calendarEvents", "");
                editor.commit();
                Log.e("cal empty resp saved", "true");
                Intent broadcastIntent = new Intent("error-calendar-events-fetch");
                LocalBroadcastManager.getInstance(CalendarService.this).sendBroadcast(broadcastIntent);
                Log.e("calendar broadcast sent", "true");


            }
        });

        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0f));
        // Adding request to request queue
        VolleySingleton.getInstance(CalendarService.this).addToRequestQueue(jsonObjReq.setTag(FETCH_CALENDAR_EVENTS));
        // These flags are set only after the request has been queued. A request still pending here
        // leaves them at SENT until one of the listeners runs.
        fetchCalendarRequestStatus=SENT;
        HomeFragment.calendarRequestStatus=HomeFragment.REQUEST_SENT;

    }




    /**
     * Parses json as an object and returns the string stored under key. It returns null when the
     * text is not valid JSON or the key is missing, for example "{\"message\":\"x\"}" with key
     * "message" gives "x".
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
}
