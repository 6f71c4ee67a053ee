package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.a.f;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.a.a.p;
import com.android.a.aa;
import com.android.a.af;
import com.android.a.n;
import com.android.a.y;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.api.z;
import com.google.android.gms.plus.a.a.a_2;
import com.google.android.gms.plus.c_2;
import com.google.android.gms.plus.d_2;
import com.mixpanel.android.mpmetrics.ai;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the progress overlay up while mGoogleApiClient runs with the scopes set in onCreate. It
 * then sends the one-time token to the backend and finishes.
 */
public class UpdateScopeActivity extends f implements s, t, z<c_2>{
    
    /**
     * Must equal REQUEST_OFFLINE_ACCESS in GoogleOneTimeTokenTask, which starts the result
     * activity with its own copy. It must also differ from RC_SIGN_IN, because onActivityResult
     * tells the two apart by this code alone.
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

    q mGoogleApiClient;

    String socialType = "google";
    String googleOneTimeToken = "";
    String googleEmailId = "";
    String personURL = "";
    String urlStr = "";

    a_2 currentPerson;

    private boolean mIntentInProgress;

    private ConnectionResult mConnectionResult;

    

    p jsObjRequestSocial;

    private ai mixpanelAPI = null;
    //volley variables

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /*
        volley
     */

    protected void SendGoogleOneTimeToServer() {
        // An unset device_id gives an empty deviceId parameter.
        String url = "https://v2.backend.example/social/?deviceId=" + PreferenceManager.getDefaultSharedPreferences(this).getString("device_id", "");
        // Characters in ALLOWED_URI_CHARS pass through, as do letters, digits and Uri's unreserved
        // marks. So "://", "?" and "=" survive, and "%" keeps existing escapes from being encoded
        // twice. Any other character in the device id becomes a %XX escape.
        String url11 = Uri.encode(url, ALLOWED_URI_CHARS);

        // The fields come from onConnected and the token task. A JSONException is only logged, and
        // the request still goes out with whatever was put.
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
                new aa <JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences prefs = PreferenceManager
                                .getDefaultSharedPreferences(UpdateScopeActivity.this);
                        SharedPreferences.Editor editor = prefs.edit();

                        Log.e("scope update response", response.toString());

                        // commit() writes synchronously, so the flag is stored before finish()
                        // runs.
                        editor.putBoolean("hasCalendarScope", true);

                        editor.commit();

                        progressLayout.setVisibility(View.GONE);

                        JSONObject mixpanelRegistrationProperties = new JSONObject();

                        Log.e("scope updated", "closing acitvity");

                        BubbleActivity.displaySnackBar("Calendar connected.");

                        finish();
                    }
                }, new com.android.a.z() {
            @Override
            public void onErrorResponse(af error) {

                d_2.g.a(mGoogleApiClient);
                    mGoogleApiClient.g();
                JSONObject mixpanelRegistrationProperties = new JSONObject();

                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(UpdateScopeActivity.this);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putBoolean("hasCalendarScope", true);

                editor.commit();

                progressLayout.setVisibility(View.GONE);

                Log.i("volley error", error.toString());

                BubbleActivity.displaySnackBar("Calendar connected.");

                n response = error.a;
                // Either field may be absent on an error, so both are checked before the body is
                // logged.
                if (response != null && response.b != null) {
                    Log.e("response", new String(response.b));
                }

                finish();
            }
        });

        VolleySingleton.getInstance(this).addToRequestQueue(objReq);
    }

    /*
        google login
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OFFLINE_ACCESS) {
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.e();
            }
        }

        try {

            // Any exception here, including no active Facebook session, is swallowed so the Google
            // handling below still runs.
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {

        }

        if (requestCode == RC_SIGN_IN) {
            try {
                // Cleared so onConnectionFailed may launch a new resolution.
                mIntentInProgress = false;

                if (!mGoogleApiClient.j()) {
                    mGoogleApiClient.e();
                }
            } catch (Exception e) {
                // do nothing
            }

        }
    }

    @Override
    public void onConnected(Bundle arg0) {


        Log.i("sign in", "onconnected");
        d_2.f_3.a(mGoogleApiClient, null).a(this);

        // The token task starts only when this is non-null. googleEmailId and personURL are set
        // only on this branch.
        if (d_2.f_3.a(mGoogleApiClient) != null) {

            currentPerson = d_2.f_3.a(mGoogleApiClient);
            googleEmailId = d_2.g.b(mGoogleApiClient);
            Log.e("Email from google", googleEmailId);
            personURL = currentPerson.l();

            // The task holds this activity and writes googleOneTimeToken from a background thread.
            new GoogleOneTimeTokenTask(UpdateScopeActivity.this).execute();

        } else
        {
            if (mGoogleApiClient != null && mGoogleApiClient.i() ) {
                d_2.g.a(mGoogleApiClient);
                mGoogleApiClient.g();
                mGoogleApiClient.e();

            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("sign in","onconnectionfailed" + result.toString());
        // mIntentInProgress stops a second resolution intent while one is pending. It is cleared
        // in onActivityResult for RC_SIGN_IN.
        if (!mIntentInProgress && result.a()) {
            try {
                mIntentInProgress = true;
                startIntentSenderForResult(result.d()
                        .getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);

            } catch (IntentSender.SendIntentException e) {
                // Cleared so a later failure can launch the resolution again.
                mIntentInProgress = false;
                mGoogleApiClient.e();
            }
        }

    }

    @Override
    public void onConnectionSuspended(int arg0) {

        Log.i("sign in", "onconnectedsuspended");

        if (mGoogleApiClient != null && mGoogleApiClient.i()) {
            d_2.g.a(mGoogleApiClient);
            mGoogleApiClient.g();

        }

    }

    @Override
    public void onResult(c_2 result) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2130903104);

        mixpanelAPI = ai.a(getApplicationContext(), getResources().getString(2131296449));

        activityLayout = (RelativeLayout) findViewById(R.id.activityRL);

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        // The overlay is hidden only in the two request callbacks, so it stays up until the
        // backend answers.
        progressLayout.setVisibility(View.VISIBLE);

        mGoogleApiClient = new r(this).a((s)
                this).a((t) this).a(d_2.c).a(d_2.d)
                .a(d_2.e)
                .a(new Scope("https://www.google.com/m8/feeds/"))
                .a(new Scope("https://mail.google.com/"))
                .a(new Scope("https://www.googleapis.com/auth/calendar"))
                .a(new Scope("https://www.googleapis.com/auth/userinfo.email"))
                .a(new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .a(new Scope("https://www.googleapis.com/auth/plus.login"))
                .a(new Scope("https://www.googleapis.com/auth/plus.me"))
                .b();

        if (mGoogleApiClient != null && mGoogleApiClient.i()) {
            d_2.g.a(mGoogleApiClient);
            mGoogleApiClient.g();

        }

        mGoogleApiClient.e();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131886087, menu);
        // Returning false keeps the options menu from being shown, even though it was inflated.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mGoogleApiClient.i()) {
            mGoogleApiClient.g();

        }

        JSONObject properties = new JSONObject();
        try {
            properties.put("entity", "SocialLoginActivity");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mixpanelAPI.a("update-scope-screen-exit", properties);

        mixpanelAPI.a();
    }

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

    public class CustomJSONObjectRequest extends p {
        private int mStatusCode;

        public CustomJSONObjectRequest(int method, String url, JSONObject jsonRequest,
                                       aa<JSONObject> listener, com.android.a.z errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public java.util.Map getHeaders() {
            Map <String, String>  headers = new HashMap <String, String>();

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(UpdateScopeActivity.this);

            headers.put("Authorization", "Bearer " + prefs.getString("api_key", ""));

            return headers;
        }

        /**
         * Stays 0 until parseNetworkResponse has run.
         */
        public int getStatusCode() {
            return mStatusCode;
        }

        @Override
        protected y<JSONObject> parseNetworkResponse(n response) {
            mStatusCode = response.a;

            return super.parseNetworkResponse(response);
        }
    }
}
