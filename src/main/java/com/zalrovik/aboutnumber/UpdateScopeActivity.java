/*
 * Gets a one-time Google server code that covers calendar and other scopes, sends it to the
 * backend, then closes the screen. onCreate shows a progress overlay and connects a
 * GoogleApiClient. Connection failures go through the sign-in resolution (RC_SIGN_IN), and its
 * result reconnects. onConnected captures the account email and profile URL and starts
 * GoogleOneTimeTokenTask, which fetches the code off the main thread; if consent is needed it
 * opens the consent screen (REQUEST_OFFLINE_ACCESS), and an OK result reconnects and repeats that
 * path. A fetched code goes to SendGoogleOneTimeToServer, whose success or error stores
 * hasCalendarScope, shows a snackbar and finishes.
 */
package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.Session;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateScopeActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<People.LoadPeopleResult>{
    
    /**
     * Request code for the consent screen that the token task opens. It must differ from
     * RC_SIGN_IN, because onActivityResult tests the two codes separately and would run both
     * branches if they matched.
     */
    private static final int REQUEST_OFFLINE_ACCESS = 1;
    String api_key = "";
    String device_id = "";

    RelativeLayout activityLayout;
    RelativeLayout progressLayout;

    /*
        login variables
     */

    private static final int RC_SIGN_IN = 0;

    /**
     * Shared by all the callbacks here and by the token task, which reads the account name from
     * it. It is built and first connected in onCreate.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Sent to the backend as the socialType field.
     */
    String socialType = "google";
    /**
     * Written by GoogleOneTimeTokenTask on its worker thread and read in onPostExecute. A length
     * above 2 counts as a usable code.
     */
    String googleOneTimeToken = "";
    String googleEmailId = "";
    /**
     * Profile URL of the signed-in person, taken in onConnected and sent as the url parameter.
     */
    String personURL = "";
    String urlStr = "";

    Person currentPerson;

    /**
     * True while a sign-in resolution started by onConnectionFailed is on screen, so repeated
     * failures don't launch a second one. It is cleared when RC_SIGN_IN returns or when the launch
     * throws.
     */
    private boolean mIntentInProgress;

    /**
     * Allows one reconnect when onConnected finds no current person; a second miss gives up.
     */
    private boolean mProfileRetried;

    private ConnectionResult mConnectionResult;

    

    JsonObjectRequest jsObjRequestSocial;

    private MixpanelAPI mixpanelAPI = null;
    //volley variables

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /*
        volley
     */

    protected void SendGoogleOneTimeToServer() {
        // Posts the code, email and profile URL with the stored device id in the query, on the
        // shared Volley queue. Each callback closes the screen. Uri.encode leaves letters, digits
        // and ALLOWED_URI_CHARS as they are, so ':', '/', '?' and '=' keep the URL's shape, while
        // any other character in the id, such as a space, becomes an escape like %20.
        String url = "https://v2.backend.example/social/?deviceId=" + PreferenceManager.getDefaultSharedPreferences(this).getString("device_id", "");
        String url11 = Uri.encode(url, ALLOWED_URI_CHARS);

        // A JSONException here is only logged, and the request still goes out with whatever fields
        // were put.
        final JSONObject parameters = new JSONObject();
        try {
            parameters.put("socialType", socialType);
            parameters.put("emailId", googleEmailId);
            parameters.put("oneTimeCode", googleOneTimeToken);
            parameters.put("url", personURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // method 1 is POST
        CustomJSONObjectRequest objReq = new CustomJSONObjectRequest(
                1,
                url11, parameters,
                new Response.Listener <JSONObject>() {
                    // Volley delivers this on the main thread, so the view change and finish()
                    // below may run directly.
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(UpdateScopeActivity.this);
                        SharedPreferences.Editor editor = prefs.edit();

                        Log.e("scope update response", response.toString());

                        editor.putBoolean("hasCalendarScope", true);

                        editor.commit();

                        progressLayout.setVisibility(View.GONE);

                        JSONObject mixpanelRegistrationProperties = new JSONObject();

                        Log.e("scope updated", "closing acitvity");

                        displaySnackBar("Calendar connected.");

                        finish();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Signs the account out of the client so that a later attempt starts from account
            // choice, stores the flag as false, reports the failure and closes.
            @Override
            public void onErrorResponse(VolleyError error) {

                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                    mGoogleApiClient.disconnect();
                JSONObject mixpanelRegistrationProperties = new JSONObject();

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(UpdateScopeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("hasCalendarScope", false);

                editor.commit();

                progressLayout.setVisibility(View.GONE);

                Log.i("volley error", error.toString());

                displaySnackBar("Calendar could not be connected.");

                NetworkResponse response = error.networkResponse;
                // networkResponse is null when no HTTP reply arrived, as with a timeout or no
                // connection, so the body is logged only when the server sent one.
                if (response != null && response.data != null) {
                    Log.e("response", new String(response.data));
                }

                finish();
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(objReq);
    }

    /**
     * On the sheet that opened this screen: the people sheet's when the "activity" extra is 0, as
     * that sheet marks the screens it opens, else the plugin sheet's.
     */
    void displaySnackBar(String message) {
        if (getIntent().getIntExtra("activity", 1) == 0) {
            DialogActivity.displaySnackBar(message);
        } else {
            BubbleActivity.displaySnackBar(message);
        }
    }

    /*
        google login
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the consent result from the token task first and the sign-in resolution result
        // second. Granting consent reconnects, which runs onConnected and the token task again;
        // declining hides the overlay and closes.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OFFLINE_ACCESS) {
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            } else {
                progressLayout.setVisibility(View.GONE);
                finish();
            }
        }

        try {

            // Passed on so a Facebook session can handle its own login result. Any exception is
            // ignored so the Google handling below still runs.
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {

        }

        if (requestCode == RC_SIGN_IN) {
            try {
                // Releases the guard so a later connection failure may open the resolution again.
                // connect is skipped while a connect is already under way.
                mIntentInProgress = false;

                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            } catch (Exception e) {
                // do nothing
            }

        }
    }

    /**
     * With a current person, the email and profile URL are stored before the token task starts,
     * since the task and SendGoogleOneTimeToServer read them. Without one, the default account is
     * cleared and the client reconnects once; a second miss hides the overlay and finishes.
     */
    @Override
    public void onConnected(Bundle arg0) {


        Log.i("sign in", "onconnected");
        Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(this);

        if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

            currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            googleEmailId = Plus.AccountApi.getAccountName(mGoogleApiClient);
            Log.e("Email from google", googleEmailId);
            personURL = currentPerson.getUrl();

            new GoogleOneTimeTokenTask(UpdateScopeActivity.this).execute();

        } else
        {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                if (!mProfileRetried) {
                    mProfileRetried = true;
                    mGoogleApiClient.connect();
                } else {
                    progressLayout.setVisibility(View.GONE);
                    finish();
                }

            }
        }
    }

    /**
     * Only one resolution runs at a time. When the result has no resolution, nothing happens and
     * the client stays disconnected.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("sign in","onconnectionfailed" + result.toString());
        if (!mIntentInProgress && result.hasResolution()) {
            try {
                mIntentInProgress = true;
                // RC_SIGN_IN brings the outcome back to onActivityResult, which reconnects.
                startIntentSenderForResult(result.getResolution()
                        .getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);

            } catch (IntentSender.SendIntentException e) {
                // The resolution could not be started, so the guard is released and a plain
                // reconnect is tried.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }

    }

    /**
     * Signs out and reconnects, so the flow resumes through onConnected or onConnectionFailed.
     */
    @Override
    public void onConnectionSuspended(int arg0) {

        Log.i("sign in", "onconnectedsuspended");

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();

        }

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onResult(People.LoadPeopleResult result) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_scope);

        mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(), getResources().getString(R.string.MIXPANEL_TOKEN));

        activityLayout = (RelativeLayout) findViewById(R.id.activityRL);

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        // The overlay stays up until the backend answers or the flow is given up.
        progressLayout.setVisibility(View.VISIBLE);

        // Asks for the Plus API and the listed scope URLs. The token task's scope string repeats
        // these URLs, so a scope added here belongs there too.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks)
                this).addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(new Scope("https://www.google.com/m8/feeds/"))
                .addScope(new Scope("https://mail.google.com/"))
                .addScope(new Scope("https://www.googleapis.com/auth/calendar"))
                .addScope(new Scope("https://www.googleapis.com/auth/userinfo.email"))
                .addScope(new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();

        }

        // The outcome arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();

    }

    /**
     * Returning false keeps the inflated menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_update_scope, menu);
        return false;
    }

    /**
     * Disconnects only a connected client, then logs the exit event to Mixpanel and flushes it so
     * the event is sent now rather than with a later batch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();

        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("entity", "SocialLoginActivity");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.track("update-scope-screen-exit", properties);

        mixpanelAPI.flush();
    }

    /**
     * The settings item is consumed with no action; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    /**
     * JSON request that adds a bearer Authorization header from the stored api_key and records the
     * HTTP status of each response it parses.
     */
    public class CustomJSONObjectRequest extends JsonObjectRequest {
        /**
         * Set on Volley's network thread in parseNetworkResponse and 0 until then. Error responses
         * go to the error listener without passing through that method.
         */
        private int mStatusCode;

        public CustomJSONObjectRequest(int method, String url, JSONObject jsonRequest,
                                       Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        /**
         * Rebuilt on each call, so a key saved after the request was created is still used when
         * Volley sends it.
         */
        @Override
        public java.util.Map getHeaders() {
            Map <String, String>  headers = new HashMap <String, String>();

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(UpdateScopeActivity.this);

            headers.put("Authorization", "Bearer " + prefs.getString("api_key", ""));

            return headers;
        }

        public int getStatusCode() {
            return mStatusCode;
        }

        @Override
        protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
            // Records the code before delegating, which turns the body into a JSONObject or a
            // parse error.
            mStatusCode = response.statusCode;

            return super.parseNetworkResponse(response);
        }
    }

    /**
     * Fetches the one-time server code off the main thread, then sends it, waits on the consent
     * screen, or gives up. It holds the activity it was made for and writes that activity's
     * googleOneTimeToken directly.
     */
    class GoogleOneTimeTokenTask extends AsyncTask<Void, Void, Void> {
        /**
         * Same value as the activity's constant, which onActivityResult checks in order to
         * reconnect after consent.
         */
        private static final int REQUEST_OFFLINE_ACCESS = 1;
        final UpdateScopeActivity activity;
        /**
         * Set to 1 once the consent screen has been launched, so onPostExecute waits instead of
         * closing the screen.
         */
        int offlineAccessCalledFlag = 0;

        GoogleOneTimeTokenTask(UpdateScopeActivity activity){
            super();
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Bundle activityList =  new Bundle();
            activityList.putString("request_visible_actions", "");

            try {
                // The form oauth2:server:client_id:<id>:api_scope:<scopes> makes GoogleAuthUtil
                // return a one-time server code for the space-separated scopes instead of an
                // access token.
                final String scopes = "oauth2:server:client_id:" + "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com" + ":" +
                        "api_scope:" +
                        "https://www.google.com/m8/feeds/" +
                        " https://mail.google.com/" +
                        " https://www.googleapis.com/auth/userinfo.email" +
                        " https://www.googleapis.com/auth/userinfo.profile" +
                        " https://www.googleapis.com/auth/plus.login" +
                        " https://www.googleapis.com/auth/plus.me" +
                        " https://www.googleapis.com/auth/calendar";
                activity.googleOneTimeToken = GoogleAuthUtil.getToken(activity, Plus.AccountApi.getAccountName(activity.mGoogleApiClient),scopes);
                // Clearing the cached result and fetching again gives a fresh code rather than one
                // cached from an earlier run.
                GoogleAuthUtil.clearToken(activity, activity.googleOneTimeToken);
                activity.googleOneTimeToken = "";
                activity.googleOneTimeToken = GoogleAuthUtil.getToken(activity, Plus.AccountApi.getAccountName(activity.mGoogleApiClient),scopes);

                Log.i("google one token", "token received");

                // Results of 2 characters or fewer count as missing; onPostExecute uses the same
                // test to decide whether to send.
                if(activity.googleOneTimeToken.length()>2) {
                    SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(activity);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("googleOneTimeToken", activity.googleOneTimeToken);

                    editor.commit();
                }

            } catch (com.google.android.gms.auth.UserRecoverableAuthException e) {
                // This catch must come before the GoogleAuthException one, which is its
                // superclass.
                e.printStackTrace();

                // The consent result reaches onActivityResult under REQUEST_OFFLINE_ACCESS.
                activity.startActivityForResult(e.getIntent(), REQUEST_OFFLINE_ACCESS);

                Log.e("exception ", "UserRecoverableAuthException");
                offlineAccessCalledFlag = 1;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (GoogleAuthException authException) {
                authException.printStackTrace();
            } catch(Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread and has three outcomes. A usable code is posted to the
            // backend. After a consent launch, the client is disconnected so that the reconnect
            // from the consent result starts over. Otherwise the overlay is hidden and the screen
            // closes.
            if (activity.googleOneTimeToken.length() > 2) {
                activity.SendGoogleOneTimeToServer();

            } else if(offlineAccessCalledFlag==1) {
                activity.mGoogleApiClient.disconnect();
                offlineAccessCalledFlag=0;
            } else {
                activity.progressLayout.setVisibility(View.GONE);
                activity.finish();
            }

        }

    }
}
