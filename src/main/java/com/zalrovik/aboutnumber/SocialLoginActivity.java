/*
 * Runs the onboarding pager and the Google sign-in chain that registers this device with the
 * backend. A tap on the last page's sign-in button connects mGoogleApiClient. onConnected starts
 * GoogleTokenTask, which leads to GetGooglePlusProfileData, then GoogleOneTimeTokenTask, then
 * registerInBackground and finally SendGoogleDataToServer. The steps pass data through this
 * activity's fields instead of arguments, so they only work in that order. The server reply
 * supplies the api key that CustomJSONObjectRequest sends later, and success opens
 * GoogleContactsActivity. A server or GCM failure clears the default Google account and
 * disconnects, and a "Logout" launch signs out on the first connection instead.
 */
package com.zalrovik.aboutnumber;

import android.animation.ArgbEvaluator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialLoginActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<People.LoadPeopleResult> {
    
    CoordinatorLayout backgroundLayout;
    Button mSkipButton, mNextButton;
    TextView terms;
    /**
     * Besides letters and digits, these are the characters Uri.encode leaves as they are in
     * SendGoogleOneTimeToServer. Every character of that endpoint is in this set, so encoding
     * returns it unchanged.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    ViewPager viewPager;
    CirclePageIndicator mIndicator;
    Button mSignInButton;
    /**
     * One background color per onboarding page, indexed by page position; onPageScrolled blends
     * colors[p] into colors[p + 1]. With four pages and four colors, scrolling from pages 0 to 2
     * blends, and page 3 shows the last color.
     */
    Integer[] colors = {
            Color.parseColor("#F8605F"), /*Red*/
            Color.parseColor("#8B6BD7"), /*Purple*/
            Color.parseColor("#14CD9F"), /*Green*/
            Color.parseColor("#46a4f4")}; /*Blue*/
    // A constant int for the signin button.
    private static final int RC_SIGN_IN = 0;
    // A flag to stop multiple dialogues appearing for the user.
    private boolean mIntentInProgress;

    private ConnectionResult mConnectionResult;
    // A helper object to keep track of the login to Google+
    GoogleApiClient mGoogleApiClient;
    /* Request code used when the user has to grant access to the requested scopes. */
    private static final int REQUEST_OFFLINE_ACCESS = 1;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    RelativeLayout progressBar;
    
    /**
     * These fields carry data between the steps of the sign-in chain. googleToken,
     * googleOneTimeToken and regId are written by the background tasks, and device_id and
     * googleEmailId by SendGoogleDataToServer. An empty string means a value has not been obtained
     * yet.
     */
    String fb_access_token = "", google_access_token = "", api_key = "", device_id = "",
            first_name = "", last_name = "", fb_user_email = "", fb_id = "", fb_firstName = "", fb_middleName = "", fb_lastName = "", fb_userName = "", fb_location = "", fb_country = "", fb_city = "", fb_state = "",
            fb_gender = "", fb_bio = "", fb_url = "", googleToken = "", googleOneTimeToken = "", googleEmailId = "", regId = "";
    Date fb_dob = null;
    /**
     * Set in onConnected just before GoogleTokenTask starts. SendGoogleDataToServer reads it
     * throughout, so the chain has to begin from onConnected.
     */
    Person currentPerson;
    /**
     * Holds the most recent registration POST, so that SendGoogleDataToServer can cancel it before
     * queueing a new one.
     */
    JsonObjectRequest jsObjRequestSocial;
    /**
     * Created lazily in registerInBackground and then reused by later registration rounds in this
     * activity.
     */
    com.google.android.gms.gcm.GoogleCloudMessaging gcmObj;
    /**
     * Filled from the profile response in GetGooglePlusProfileData and sent as "employment" and
     * "gender" by SendGoogleDataToServer. allOrganizations is only appended to, so a second
     * sign-in in the same activity instance adds its entries after the first ones. gender's single
     * key is overwritten each time.
     */
    JSONArray allOrganizations = new JSONArray();
    JSONObject gender = new JSONObject();
    String urlStr = "";

    /**
     * True only when the activity was started with a "Logout" extra set to true. The next
     * onConnected then signs out instead of signing in and resets this flag.
     */
    private Boolean doSignOut = false;

    MixpanelAPI mixpanelAPI = null;

    TextView pagerHeading;
    TextView pagerSubHeading;

    ImageView brandingLogo;
    TextView brandingText, brandingTextTag, signInInfo;
    Button getStartedButton;
    /**
     * Created either in onCreate for a Logout launch or by the sign-in button in ViewPagerAdapter.
     * The handlers further down the chain dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog;

    ImageView imageView;
    Button googleButtonIcon, fbButtonIcon, googleButtonText, fbButtonText;
    TextView skip;
    RelativeLayout fbButton, googleButton;
    LinearLayout signInLayout;

    /**
     * Reports a Facebook connection to the backend from the fb_* fields, which must already be
     * filled. It uses CustomJSONObjectRequest, so the request carries the api key saved by an
     * earlier SendGoogleDataToServer. The outcome is kept as the "isFacebookConnected" preference.
     */
    private void SendFacebookProfile() {

        //Generate the Endpoint
        String url = "https://api.inboxly.example/social/";
        // ANDROID_ID is also what SendGoogleDataToServer registers as deviceId, so both requests
        // name the same device.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        //Generate the param
        JSONObject params = new JSONObject();
        try {
            params.put("socialType", "facebook");
            params.put("operation", "connect");
            params.put("deviceId", deviceId);
            params.put("emailId", fb_user_email);
            params.put("authToken", fb_access_token);
            params.put("url", fb_url);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 1 = POST
        CustomJSONObjectRequest jsObjRequest = new CustomJSONObjectRequest(SocialLoginActivity.this,
                1,
                url,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject Response) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SocialLoginActivity.this).edit();
                        // Both listeners write this key, so it reflects only the latest attempt:
                        // "1" after a successful response and "0" after any Volley error.
                        editor.putString("isFacebookConnected", "1");
                        editor.commit();

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SocialLoginActivity.this).edit();
                        editor.putString("isFacebookConnected", "0");
                        editor.commit();

                    }
                }
        );
        VolleySingleton.getInstance(SocialLoginActivity.this).addToRequestQueue(jsObjRequest);

    }

    void ChangeButtonText() {

    }

    /**
     * Builds the registration body and queues it. It needs the following: currentPerson set,
     * mGoogleApiClient connected, regId and both Google tokens from the earlier steps, and
     * progressDialog showing. allOrganizations and gender add whatever the profile fetch found. On
     * success the response handler stores the api key, the linked accounts and the integration
     * keys, starts ContactsService and opens GoogleContactsActivity. On a Volley error it resets
     * the Google account so that sign-in can start over.
     */
    void SendGoogleDataToServer() {

        Log.i("InSendGoogleData", "true");
        urlStr = "https://api.inboxly.example/users/";

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SocialLoginActivity.this);
        // Kept in a field because the response handler picks the api key from the device entry
        // whose deviceId equals this value.
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        //Generate the device object
        JSONObject paramsDevice = new JSONObject();
        try {
            paramsDevice.put("deviceId", device_id);
            paramsDevice.put("deviceType", "android");
            paramsDevice.put("gcmId", regId);

            Log.i("gcmIdsent", regId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Generate the device array
        JSONArray paramsDevices = new JSONArray();
        paramsDevices.put(paramsDevice);

        //Generate name list
        String personName = currentPerson.getDisplayName();
        // Splits at the first space only, so "Ada Byron King" gives firstName "Ada" and lastName
        // "Byron King".
        String splitResult[] = personName.split(" ", 2);

        String firstName = "";
        String lastName = "";

        // A one-word name such as "Ada" gives a one-element array, so reading index 1 throws. The
        // catch keeps firstName "Ada" and leaves lastName as "".
        try {
            firstName = splitResult[0];
            lastName = splitResult[1];
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // full_name and gmailEmailId are read back in the response handler to fill the Mixpanel
        // people profile.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("full_name", personName);
        editor.commit();

        googleEmailId = Plus.AccountApi.getAccountName(mGoogleApiClient);

        // An account name of two characters or fewer is not saved to preferences. It is still sent
        // in the email and social objects below.
        if (googleEmailId.length() > 2) {


            editor.putString("gmailEmailId", googleEmailId);

            editor.commit();

        }

        ArrayList<String> locationList = new ArrayList<>();

        try {

            // -1 means no primary place was found. The loop stops at the first place marked
            // primary, so at most one location is sent and places that are not primary are
            // ignored.
            int primaryLocationPosition = -1;

            if (currentPerson.hasPlacesLived()) {

                for (int i = 0; i < currentPerson.getPlacesLived().size(); i++) {

                    //Get primary location
                    if (currentPerson.getPlacesLived().get(i).isPrimary()) {
                        primaryLocationPosition = i;
                        break;
                    }

                }
            }

            if (primaryLocationPosition != -1) {

                locationList.add(currentPerson.getPlacesLived().get(primaryLocationPosition).getValue());

            }

        } catch (Exception e) {
            // Any failure while reading places leaves locationList empty, and the "location" key
            // is then left out of the request.
            e.printStackTrace();
        }

        //Generate the Location object
        JSONArray paramsLocation = new JSONArray();

        try {

            if (locationList.size() > 0) {

                for (int i = 0; i < locationList.size(); i++) {

                    JSONObject locationObject = new JSONObject();

                    // Splits into at most three parts. "Pune, Maharashtra, India" gives city
                    // "Pune", state " Maharashtra" and country " India", with the leading spaces
                    // kept. A value without commas sets only city.
                    String[] items = locationList.get(i).split(",", 3);

                    for (int j = 0; j < items.length; j++) {

                        if (j == 0)
                            locationObject.put("city", items[0]);
                        if (j == 1)
                            locationObject.put("state", items[1]);
                        if (j == 2)
                            locationObject.put("country", items[2]);

                    }

                    Log.i("paramLocation object", locationObject.toString());

                    paramsLocation.put(locationObject);

                }

            }

        } catch (JSONException e) {
            Log.i("paramLocation object", "caught exception");
            e.printStackTrace();
        }

        //Generate the name object
        JSONObject paramsName = new JSONObject();
        try {
            paramsName.put("firstName", firstName);
            // Requires at least two characters, so a one-letter last name such as "X" is dropped
            // while the first name is still sent.
            if (lastName.length() > 1)
                paramsName.put("lastName", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Generate the email object
        JSONObject paramsEmail = new JSONObject();
        try {
            paramsEmail.put("emailId", googleEmailId);
            paramsEmail.put("emailType", "default");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Generate the social object
        JSONObject paramsSocial = new JSONObject();
        try {
            paramsSocial.put("socialType", "google");
            // googleToken comes from GoogleTokenTask and may be "" if that step failed.
            // oneTimeCode is longer than two characters here, because GoogleOneTimeTokenTask calls
            // registerInBackground only in that case.
            paramsSocial.put("token", googleToken);

            Log.i("googleToken", TextUtils.isEmpty(googleToken) ? "missing" : "present");
            Log.i("oneTimeCode", TextUtils.isEmpty(googleOneTimeToken) ? "missing" : "present");
            paramsSocial.put("oneTimeCode", googleOneTimeToken);

            if (currentPerson.hasUrl()) {
                // Every backslash is removed, so a value like a\/b is sent as a/b.
                paramsSocial.put("url", currentPerson.getUrl().replace("\\", ""));
            }

            paramsSocial.put("emailId", googleEmailId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Generate the social array
        JSONArray paramsSocials = new JSONArray();
        // The Google entry is element 0 of the social array. Profile URLs that the loop below
        // recognises are appended after it.
        paramsSocials.put(paramsSocial);

        //Generate the Params object
        JSONObject params = new JSONObject();

        JSONArray facebookSocial = new JSONArray();

        try {

            if (currentPerson.hasUrls()) {

                //URL Recognition Patterns
                Pattern RE_FACEBOOK = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?facebook\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)");
                Pattern RE_TWITTER = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?twitter\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)");

                Pattern RE_YOUTUBE = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?youtube\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)");
                Pattern RE_LINKEDIN = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?linkedin\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)");
                Pattern RE_QUORA = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?quora\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)");
                Pattern RE_SLIDESHARE = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?slideshare\\.net\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)");
                Pattern RE_ANGEL = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?angel\\.co\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)");

                // This pattern and the ones through RE_REVERBNATION end in a slash, so they match
                // only when another slash follows the captured segment. For example,
                // "instagram.com/name/" matches and "instagram.com/name" does not.
                Pattern RE_INSTAGRAM = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?instagram\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_FOURSQUARE = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?foursquare\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_GITHUB = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?github\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_VINE = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?vine\\.co\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_KLOUT = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?klout\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_TUMBLR = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?tumblr\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_MEDIUM = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?medium\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_PINTEREST = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?pinterest\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");

                Pattern RE_FLICKR = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?flickr\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_BEHANCE = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?behance\\.net\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_PX500 = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?500px\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_VIMEO = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?vimeo\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_DRIBBLE = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?dribble\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_ABOUTME = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?about\\.me\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_SOUNDCLOUD = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?soundcloud\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");
                Pattern RE_REVERBNATION = Pattern.compile("(?:https?:\\/\\/)?(?:www\\.)?reverbnation\\.com\\/(?:(?:\\w)*#!\\/)?(?:pages\\/)?(?:[\\w\\-]*\\/)*([\\w\\-\\.]*)/");

                Pattern RE_SKYPE = Pattern.compile("^skype:([\\w\\.\\-]+)/i");
                Pattern RE_ISSUU = Pattern.compile("^https?:\\/\\/(?:[^\\/]*\\.)?issuu\\.com\\/([\\w\\.\\-]+)/i");
                Pattern RE_ETSY = Pattern.compile("^https?:\\/\\/(?:[^\\/]*\\.)?etsy\\.com\\/([^\\?]+)/i");
                Pattern RE_GOOGLEPLUS = Pattern.compile("^https?:\\/\\/plus\\.google\\.com\\/(?:u\\/\\d+\\/)?([^\\?\\/]+)/i");

                //Generate the url list
                ArrayList<String> urlList = new ArrayList<>();

                //Generate the URLs for social
                if (currentPerson.hasUrls()) {

                    for (int j = 0; j < currentPerson.getUrls().size(); j++) {

                        urlList.add(currentPerson.getUrls().get(j).getValue());

                    }
                }

                // Each URL adds at most one entry to paramsSocials, and a URL that no pattern
                // finds is dropped.
                for (int i = 0; i < urlList.size(); i++) {

                    //Facebook
                    if (RE_FACEBOOK.matcher(urlList.get(i).toString()).find()) {

                        JSONObject facebookSocialObject = new JSONObject();
                        try {
                            facebookSocialObject.put("socialType", "facebook");
                            facebookSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(facebookSocialObject);

                    }

                    //Twitter
                    else if (RE_TWITTER.matcher(urlList.get(i).toString()).find()) {

                        JSONObject twitterSocialObject = new JSONObject();
                        try {
                            twitterSocialObject.put("socialType", "twitter");
                            twitterSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(twitterSocialObject);

                    }

                    //Youtube
                    else if (RE_YOUTUBE.matcher(urlList.get(i).toString()).find()) {

                        JSONObject youtubeSocialObject = new JSONObject();
                        try {
                            youtubeSocialObject.put("socialType", "youtube");
                            youtubeSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(youtubeSocialObject);

                    }

                    //LinkedIn
                    else if (RE_LINKEDIN.matcher(urlList.get(i).toString()).find()) {

                        JSONObject linkedinSocialObject = new JSONObject();
                        try {
                            linkedinSocialObject.put("socialType", "linkedin");
                            linkedinSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(linkedinSocialObject);

                    }

                    //Slideshare
                    else if (RE_SLIDESHARE.matcher(urlList.get(i).toString()).find()) {

                        JSONObject slideshareSocialObject = new JSONObject();
                        try {
                            slideshareSocialObject.put("socialType", "slideshare");
                            slideshareSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(slideshareSocialObject);

                    }

                    //Quora
                    else if (RE_QUORA.matcher(urlList.get(i).toString()).find()) {

                        JSONObject quoraSocialObject = new JSONObject();
                        try {
                            quoraSocialObject.put("socialType", "quora");
                            quoraSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(quoraSocialObject);

                    }

                    //Angel List
                    else if (RE_ANGEL.matcher(urlList.get(i).toString()).find()) {

                        JSONObject angelSocialObject = new JSONObject();
                        try {
                            angelSocialObject.put("socialType", "angellist");
                            angelSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(angelSocialObject);

                    }

                    //Instagram
                    else if (RE_INSTAGRAM.matcher(urlList.get(i).toString()).find()) {

                        JSONObject instagramSocialObject = new JSONObject();
                        try {
                            instagramSocialObject.put("socialType", "instagram");
                            instagramSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(instagramSocialObject);

                    }

                    //GooglePlus
                    else if (RE_GOOGLEPLUS.matcher(urlList.get(i).toString()).find()) {

                        JSONObject googlePlusSocialObject = new JSONObject();
                        try {
                            googlePlusSocialObject.put("socialType", "google");
                            googlePlusSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(googlePlusSocialObject);

                    }

                    //Foursquare
                    else if (RE_FOURSQUARE.matcher(urlList.get(i).toString()).find()) {

                        JSONObject foursquareSocialObject = new JSONObject();
                        try {
                            foursquareSocialObject.put("socialType", "foursquare");
                            foursquareSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(foursquareSocialObject);

                    }

                    //Github
                    else if (RE_GITHUB.matcher(urlList.get(i).toString()).find()) {

                        JSONObject githubSocialObject = new JSONObject();
                        try {
                            githubSocialObject.put("socialType", "github");
                            githubSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(githubSocialObject);

                    }

                    //Klout
                    else if (RE_KLOUT.matcher(urlList.get(i).toString()).find()) {

                        JSONObject kloutSocialObject = new JSONObject();
                        try {
                            kloutSocialObject.put("socialType", "klout");
                            kloutSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(kloutSocialObject);

                    }

                    //Vine
                    else if (RE_VINE.matcher(urlList.get(i).toString()).find()) {

                        JSONObject vineSocialObject = new JSONObject();
                        try {
                            vineSocialObject.put("socialType", "vine");
                            vineSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(vineSocialObject);

                    }

                    //Tumblr
                    else if (RE_TUMBLR.matcher(urlList.get(i).toString()).find()) {

                        JSONObject tumblrSocialObject = new JSONObject();
                        try {
                            tumblrSocialObject.put("socialType", "tumblr");
                            tumblrSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(tumblrSocialObject);

                    }

                    //Medium
                    else if (RE_MEDIUM.matcher(urlList.get(i).toString()).find()) {

                        JSONObject mediumSocialObject = new JSONObject();
                        try {
                            mediumSocialObject.put("socialType", "medium");
                            mediumSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(mediumSocialObject);

                    }

                    //Pinterest
                    else if (RE_PINTEREST.matcher(urlList.get(i).toString()).find()) {

                        JSONObject pinterestSocialObject = new JSONObject();
                        try {
                            pinterestSocialObject.put("socialType", "pinterest");
                            pinterestSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(pinterestSocialObject);

                    }

                    //Flickr
                    else if (RE_FLICKR.matcher(urlList.get(i).toString()).find()) {

                        JSONObject flickrSocialObject = new JSONObject();
                        try {
                            flickrSocialObject.put("socialType", "flickr");
                            flickrSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(flickrSocialObject);

                    }

                    //Behance
                    else if (RE_BEHANCE.matcher(urlList.get(i).toString()).find()) {

                        JSONObject behanceSocialObject = new JSONObject();
                        try {
                            behanceSocialObject.put("socialType", "behance");
                            behanceSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(behanceSocialObject);

                    }

                    //500px
                    else if (RE_PX500.matcher(urlList.get(i).toString()).find()) {

                        JSONObject px500SocialObject = new JSONObject();
                        try {
                            px500SocialObject.put("socialType", "500px");
                            px500SocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(px500SocialObject);

                    }

                    //Vimeo
                    else if (RE_VIMEO.matcher(urlList.get(i).toString()).find()) {

                        JSONObject vimeoSocialObject = new JSONObject();
                        try {
                            vimeoSocialObject.put("socialType", "vimeo");
                            vimeoSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(vimeoSocialObject);

                    }

                    //Dribble
                    else if (RE_DRIBBLE.matcher(urlList.get(i).toString()).find()) {

                        JSONObject dribbleSocialObject = new JSONObject();
                        try {
                            dribbleSocialObject.put("socialType", "dribble");
                            dribbleSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(dribbleSocialObject);

                    }

                    //AboutMe
                    else if (RE_ABOUTME.matcher(urlList.get(i).toString()).find()) {

                        JSONObject aboutMeSocialObject = new JSONObject();
                        try {
                            aboutMeSocialObject.put("socialType", "aboutme");
                            aboutMeSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(aboutMeSocialObject);

                    }

                    //Soundcloud
                    else if (RE_SOUNDCLOUD.matcher(urlList.get(i).toString()).find()) {

                        JSONObject soundcloudSocialObject = new JSONObject();
                        try {
                            soundcloudSocialObject.put("socialType", "soundcloud");
                            soundcloudSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(soundcloudSocialObject);

                    }

                    //Reverb Nation
                    else if (RE_REVERBNATION.matcher(urlList.get(i).toString()).find()) {

                        JSONObject reverbNationSocialObject = new JSONObject();
                        try {
                            reverbNationSocialObject.put("socialType", "reverbnation");
                            reverbNationSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(reverbNationSocialObject);

                    }

                    //Skype
                    else if (RE_SKYPE.matcher(urlList.get(i).toString()).find()) {

                        JSONObject skypeSocialObject = new JSONObject();
                        try {
                            skypeSocialObject.put("socialType", "skype");
                            skypeSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(skypeSocialObject);

                    }

                    //Issuu
                    else if (RE_ISSUU.matcher(urlList.get(i).toString()).find()) {

                        JSONObject issuuSocialObject = new JSONObject();
                        try {
                            issuuSocialObject.put("socialType", "isuu");
                            issuuSocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(issuuSocialObject);

                    }

                    //Etsy
                    else if (RE_ETSY.matcher(urlList.get(i).toString()).find()) {

                        JSONObject etsySocialObject = new JSONObject();
                        try {
                            etsySocialObject.put("socialType", "etsy");
                            etsySocialObject.put("url", urlList.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsSocials.put(etsySocialObject);

                    }

                }//For loop - url list

            }

        } catch (Exception e) {
            // An exception anywhere in this block ends URL processing. Entries already appended to
            // paramsSocials stay and are still sent.
            e.printStackTrace();
        }

        JSONArray parameterSocials = new JSONArray();
        parameterSocials.put(paramsSocial);

        JSONArray paramsNames = new JSONArray();
        paramsNames.put(paramsName);

        JSONArray paramsEmails = new JSONArray();
        paramsEmails.put(paramsEmail);

        JSONArray paramsEmployments = new JSONArray();

        Log.i("paramsLocation", paramsLocation.toString());

        //Get AboutMe
        String aboutMe = "";
        try {
            if (currentPerson.hasAboutMe()) {
                aboutMe = currentPerson.getAboutMe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Get DOB
        String DOB = "";
        try {
            if (currentPerson.hasBirthday()) {
                DOB = currentPerson.getBirthday();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the top-level body. name, device, email and social are always present, and email
        // always has its one element. The other keys are added only when the earlier steps
        // produced data.
        try {
            params.put("name", paramsNames);
            params.put("device", paramsDevices);
            if (paramsEmails.length() > 0)
                params.put("email", paramsEmails);
            if (paramsLocation.length() > 0)
                params.put("location", paramsLocation);
            // aboutMe and dob need more than two characters, so empty or two-character values are
            // left out.
            if (aboutMe.length() > 2)
                params.put("aboutMe", aboutMe);
            if (DOB.length() > 2)
                params.put("dob", DOB);
            // employment is the allOrganizations array from the profile fetch. It is sent only
            // when that fetch added at least one entry.
            if (allOrganizations.length() > 0)
                params.put("employment", allOrganizations);
            // gender holds nothing but the "gender" key once it is not empty, so this get cannot
            // miss.
            if (gender.length() > 0)
                params.put("gender", gender.get("gender"));
            params.put("social", paramsSocials);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // After cancel, Volley delivers nothing for the old request, so only the newest of
        // overlapping registration requests reaches its listeners.
        if (jsObjRequestSocial != null) {
            Log.i("InSendGoogleData", "old request cancelled");
            jsObjRequestSocial.cancel();
        }

        // The request built below is a plain JsonObjectRequest and carries no Authorization
        // header. This call is the one that obtains the api key that CustomJSONObjectRequest sends
        // on later calls.
        Log.i("InSendGoogleData params", String.valueOf(params.names()));

        // 1 = POST
        jsObjRequestSocial = new JsonObjectRequest(1,
                urlStr,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject Response) {

                        Log.i("InSendGoogleData", String.valueOf(Response.names()));

                        try {

                            // If the "data" object or the "device" array is missing, the code
                            // throws to the outer catch before any preference is written, and the
                            // rest of the handler is skipped.
                            JSONObject Data = Response.getJSONObject("data");

                            Log.i("Checking responsedata", String.valueOf(Data.names()));

                            // Resurrect event

                            try {

                                // If the reply has no "isResurrected" key, the throw is ignored,
                                // so the event is tracked only when the flag is present and true.
                                if (Data.getBoolean("isResurrected")) {

                                    JSONObject resurrectedProps = new JSONObject();
                                    mixpanelAPI.track("user-resurrected", resurrectedProps);
                                }

                            } catch (Exception e) {

                            }

                            JSONArray deviceArray = Data.getJSONArray("device");

                            try {

                                // Takes the apiKey of the android entry whose deviceId equals this
                                // device's ANDROID_ID. If several entries match, the last one
                                // wins. If none match, api_key keeps its earlier value, which is
                                // "" on a first sign-in.
                                for (int i = 0; i < deviceArray.length(); i++) {

                                    if (deviceArray.getJSONObject(i).getString("deviceType").equals("android")
                                            && deviceArray.getJSONObject(i).getString("deviceId").equals(device_id)) {

                                        api_key = deviceArray.getJSONObject(i).getString("apiKey");

                                    }


                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SocialLoginActivity.this);
                            SharedPreferences.Editor editor = prefs.edit();
                            // Written as "false" here and changed to "true" near the end of the
                            // handler, so an exception that escapes in between leaves the flag at
                            // "false".
                            editor.putString("is_social_connected", "false");
                            // CustomJSONObjectRequest reads this "api_key" preference to build its
                            // Authorization header.
                            editor.putString("api_key", api_key);
                            editor.putString("device_id", device_id);
                            editor.commit();

                            try {
                                if (Data.has("profilePicture")) {

                                    JSONArray profilePicArray = Data.getJSONArray("profilePicture");

                                    // Only the first picture's url is stored. An empty array
                                    // throws, and the empty catch below ignores it.
                                    if (profilePicArray.getJSONObject(0).has("url")) {

                                        String profilePictureUrl = profilePicArray.getJSONObject(0).getString("url");

                                        editor.putString("profilePicUrl", profilePictureUrl);
                                        editor.commit();
                                    }

                                }
                            } catch (Exception e) {

                            }

                            try {
                                if (Data.has("social")) {
                                    JSONArray socials = Data.getJSONArray("social");

                                    // The linkedin values are only staged in the editor, while the
                                    // facebook branch commits at once. Staged values are persisted
                                    // by a later commit on this same editor, at the latest the one
                                    // that sets is_social_connected to "true".
                                    for (int i = 0; i < socials.length(); i++) {
                                        if (socials.getJSONObject(i).get("socialType").equals("linkedin")) {
                                            String linkedin_access_token = socials.getJSONObject(i).getString("token");
                                            editor.putString("linkedin_token", linkedin_access_token);
                                            editor.putBoolean("linkedin_connected", true);
                                        } else if (socials.getJSONObject(i).get("socialType").equals("facebook")) {
                                            editor.putString("fb_token", socials.getJSONObject(i).getString("token"));
                                            editor.putBoolean("facebook_connected", true);
                                            editor.commit();
                                        }


                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Get all plugins

                            try {

                                // Each integration becomes a group of preference keys. For
                                // partnerId "p" with data {"a": {"k": "v"}}, it writes boolean p =
                                // true, boolean p_a = true, string p_a_k = "v" and the string set
                                // p_addons = {"a"}. It also adds "p" to partners and "p_a" to
                                // partnerAddons.
                                if (Data.has("integrations")) {


                                    JSONArray integrationsArray = Data.getJSONArray("integrations");

                                    Log.i("Checking integrations", integrationsArray.toString());

                                    Set<String> partners = new HashSet<String>();
                                    ArrayList<String> partnerAddons = new ArrayList<>();

                                    for (int i = 0; i < integrationsArray.length(); i++) {

                                        // Entries without a partnerId are skipped entirely,
                                        // together with any data or addons they carry.
                                        if (integrationsArray.getJSONObject(i).has("partnerId")) {

                                            String partnerId = integrationsArray.getJSONObject(i).get("partnerId").toString();

                                            editor.putBoolean(partnerId, true);

                                            partners.add(partnerId);

                                            if (integrationsArray.getJSONObject(i).has("data")) {

                                                Iterator<String> addonsIterator = integrationsArray.getJSONObject(i).getJSONObject("data").keys();
                                                Set<String> addons = new HashSet<>();

                                                while (addonsIterator.hasNext()) {

                                                    String addon = addonsIterator.next();

                                                    addons.add(addon);

                                                    editor.putBoolean(partnerId + "_" + addon, true);

                                                    // partnerAddons is a list, so this contains check
                                                    // keeps each partner_addon string only once.
                                                    if (!partnerAddons.contains(partnerId + "_" + addon))
                                                        partnerAddons.add(partnerId + "_" + addon);

                                                    Log.i("Checking addon", addon);

                                                    // Each addon's value has to be a JSON object.
                                                    // Otherwise getJSONObject throws and ends the
                                                    // integrations loop, and the partners and plugin
                                                    // keys below are not written. Keys staged before the
                                                    // throw are still persisted by the commit after
                                                    // ContactsService starts.
                                                    JSONObject addonData = integrationsArray.getJSONObject(i).getJSONObject("data").getJSONObject(addon);

                                                    Iterator<String> addonDataKeys = addonData.keys();

                                                    while (addonDataKeys.hasNext()) {

                                                        String addonDataKey = addonDataKeys.next();

                                                        Log.i("Checking addonKey", addonDataKey);

                                                        editor.putString(partnerId + "_" + addon + "_" + addonDataKey, addonData.getString(addonDataKey));
                                                    }

                                                }

                                                editor.putStringSet(partnerId + "_addons", addons);

                                            }

                                            // If an integration has both "data" and "addons", this
                                            // second putStringSet replaces the p_addons set staged
                                            // from "data", so only the names from "addons" are
                                            // kept.
                                            if (integrationsArray.getJSONObject(i).has("addons")) {

                                                JSONArray addonsArray = integrationsArray.getJSONObject(i).getJSONArray("addons");

                                                Set<String> addons = new HashSet<>();

                                                for (int j = 0; j < addonsArray.length(); j++) {

                                                    if (addonsArray.getJSONObject(j).has("name")) {

                                                        addons.add(addonsArray.getJSONObject(j).getString("name"));

                                                        editor.putBoolean(partnerId + "_" + addonsArray.getJSONObject(j).getString("name"), true);

                                                        if (!partnerAddons.contains(partnerId + "_" + addonsArray.getJSONObject(j).getString("name")))
                                                            partnerAddons.add(partnerId + "_" + addonsArray.getJSONObject(j).getString("name"));

                                                        Log.i("Addon", addonsArray.getJSONObject(j).getString("name"));

                                                    }

                                                }

                                                editor.putStringSet(partnerId + "_addons", addons);

                                            }

                                            // Compared ignoring case, so "Strike" and "STRIKE" are
                                            // also marked internal. Every other partner gets
                                            // false.
                                            if (partnerId.equalsIgnoreCase("strike")) {
                                                editor.putBoolean(partnerId + "_isInternal", true);
                                            } else {
                                                editor.putBoolean(partnerId + "_isInternal", false);
                                            }

                                            Log.i("Partner", partnerId);

                                        }

                                    }

                                    // The whole stored set is replaced by the partners of this
                                    // reply. Per-partner boolean keys from an earlier sign-in are
                                    // not removed.
                                    editor.putStringSet("partners", partners);
                                    editor.commit();


                                    // Set Lifetime plugins to props
                                    JSONObject eventProps = new JSONObject();

                                    try {
                                        // Lifetime and current plugins are both built from the
                                        // same partnerAddons list. Right after sign-in the two
                                        // Mixpanel properties, and the two preference sets, are
                                        // therefore equal.
                                        eventProps.put("Lifetime Plugins", new JSONArray(partnerAddons));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Also sets it to People
                                    mixpanelAPI.getPeople().set(eventProps);

                                    Set<String> lifetimePlugins = new HashSet<>();

                                    lifetimePlugins.addAll(partnerAddons);

                                    editor.putStringSet("lifetimePlugins", lifetimePlugins);

                                    // Set current plugins to props
                                    eventProps = new JSONObject();

                                    try {
                                        eventProps.put("Current Plugins", new JSONArray(partnerAddons));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Also sets it to People
                                    mixpanelAPI.getPeople().set(eventProps);

                                    Set<String> currentPlugins = new HashSet<>();

                                    currentPlugins.addAll(partnerAddons);

                                    editor.putStringSet("currentPlugins", currentPlugins);
                                    editor.commit();


                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Reached only after the api key, the device id and any integration
                            // keys have been committed above.
                            Intent intent = new Intent(SocialLoginActivity.this, ContactsService.class);
                            startService(intent);

                            editor.putString("is_social_connected", "true");
                            editor.putBoolean("hasCalendarScope", true);
                            editor.putBoolean("showEmailSyncing", true);
                            editor.commit();

                            progressDialog.dismiss();

                            // Set people details in Mixpanel

                            String peopleFlag = prefs.getString("peopleFlag", null);
                            String gEmailId = prefs.getString("gmailEmailId", "");
                            String name = prefs.getString("full_name", "");

                            JSONObject peopleProps = new JSONObject();

                            // peopleFlag is persisted, so the Mixpanel people email and name are
                            // set only once until the app's preferences are cleared, not on every
                            // sign-in.
                            if (peopleFlag == null) {
                                try {
                                    peopleProps.put("$email", gEmailId);
                                    peopleProps.put("$name", name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                mixpanelAPI.getPeople().set(peopleProps);
                                editor.putString("peopleFlag", "true");
                                editor.commit();
                            }

                            JSONObject eventProps = new JSONObject();
                            mixpanelAPI.track("google-login-success", eventProps);
                            // Uses the account name saved earlier in this method, or "" if it was
                            // two characters or fewer.
                            io.puremetrics.sdk.PureMetrics.setUserEmailAddress(gEmailId);

                            Intent i = new Intent(SocialLoginActivity.this, GoogleContactsActivity.class);
                            startActivity(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure, this dismisses the dialog, clears the default Google account
                        // and disconnects, so the next tap on the sign-in button does not reuse
                        // this account.
                        Log.i("InSendGoogleData", error.toString());
                        progressDialog.dismiss();
                        Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                        mGoogleApiClient.disconnect();
                        Toast.makeText(SocialLoginActivity.this, "Couldn't connect to the server, please try again later", Toast.LENGTH_SHORT).show();
                    }
                }
        );

        // With zero retries, Volley does not send this POST again after a timeout or error. It
        // reports the failure to the error listener instead.
        jsObjRequestSocial.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                0,
                0,
                0));

        Log.i("SocialLoginrequest", "true");

        VolleySingleton.getInstance(SocialLoginActivity.this).addToRequestQueue(jsObjRequestSocial);


    }

    /**
     * Repeats the Play services check on every return to the screen, so a change made while the
     * user was away is noticed before sign-in.
     */
    protected void onResume() {
        super.onResume();
        checkPlayServices();

    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the
     * platform's resolution dialog and keeps the activity open, and any other error finishes it.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {

                finish();

            }
            return false;
        }
        return true;
    }

    /**
     * Joins the notice and two links into one spannable. LinkMovementMethod is what makes the
     * anchors respond to taps.
     */
    private void customTextView(TextView view) {

        Spanned spanned1 = Html.fromHtml("By clicking the login button, you agree to Inboxly's <br>");
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned1);
        Spanned spanned = Html.fromHtml("<b><a href=\"http://www.inboxly.example/terms\">Terms & Conditions</a></b>");
        builder.append(spanned);
        builder.append(" and ");
        builder.append(Html.fromHtml("<b><a href=\"http://www.inboxly.example/privacy\">Privacy Policy</a></b>"));

        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Gets a GCM registration id off the main thread and then continues the chain on the main
     * thread. With an id, it saves "gcmRegId" and calls SendGoogleDataToServer. Without one, it
     * takes the same failure path as a server error.
     */
    void registerInBackground() {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                // An id from an earlier round in this activity is reused instead of registering
                // again.
                if (regId.isEmpty()) {
                    try {

                        if (gcmObj == null) {
                            gcmObj = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(getApplicationContext());
                        }
                        // register blocks on network I/O, which is why it runs in doInBackground.
                        // An IOException leaves regId empty, and onPostExecute then takes the
                        // failure branch.
                        regId = gcmObj.register("YOUR_GCM_SENDER_ID");

                        Log.i("GcmRegister", "got new RegId");

                        msg = "Registration ID :" + regId;

                        Log.i("registrationId", regId);

                    } catch (IOException ex) {
                        msg = "Error :" + ex.getMessage();
                    }
                } else {
                    msg = "Registration ID :" + regId;

                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                if (!TextUtils.isEmpty(regId)) {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SocialLoginActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("gcmRegId", regId);
                    editor.commit();

                    Log.i("GCM regId", regId);

                    SendGoogleDataToServer();
                } else {
                    Log.i("Gcm", "not registered");
                    // Same handling as the registration error listener: the client ends up
                    // disconnected with no default account.
                    progressDialog.dismiss();
                    Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                    mGoogleApiClient.disconnect();
                    Toast.makeText(SocialLoginActivity.this, "Couldn't connect to the server, please try again later", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute(null, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_login);

        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Set toolbar color through code
        SpannableString s = new SpannableString("Inboxly");
        s.setSpan(new TypefaceSpan(this, "Montserrat-Bold.otf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        android.support.v7.app.ActionBar ab = getSupportActionBar();
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#014859")));
        ab.setTitle(s);
        ab.hide();

        // A "Logout" extra makes this launch sign out. The dialog shown here is dismissed by
        // signOut once the client has connected.
        if(getIntent().getExtras() != null && getIntent().getExtras().getBoolean("Logout", false)) {
            Log.e("intent", "logout");
            doSignOut = true;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        // Created before any sign-in can start, because every later step of the chain and
        // onDestroy use it.
        mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(),
                getResources().getString(R.string.mixpanel_token));

        JSONObject eventProps = new JSONObject();
        mixpanelAPI.track("login-screen-enter", eventProps);

        backgroundLayout = (CoordinatorLayout) findViewById(R.id.background_layout);
        terms = (TextView) findViewById(R.id.terms);
        mNextButton = (Button) findViewById(R.id.nextButton);
        mSkipButton = (Button) findViewById(R.id.skipButton);
        Spanned mSkipText = Html.fromHtml(getResources().getString(R.string.skip));

        // The terms notice starts hidden, and onPageSelected shows it only on the last page.
        terms.setVisibility(View.GONE);
        customTextView(terms);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        final ArgbEvaluator evaluator = new ArgbEvaluator();

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The adapter sets activity.mSignInButton and its click listener while it creates pages,
        // so sign-in can start only after the pager has built the last page.
        final ViewPagerAdapter adapter = new ViewPagerAdapter(SocialLoginActivity.this);
        viewPager.setAdapter(adapter);

        mIndicator.setViewPager(viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Blends toward the next page's color by the scroll offset. At position 0 with
                // offset 0.5 the background is halfway between the first two colors. Position 3,
                // the last page, has no next color and uses colors[3].
                if (position < (adapter.getCount() - 1) && position < (colors.length - 1)) {
                    backgroundLayout.setBackgroundColor(
                            (Integer) evaluator.evaluate(
                                    positionOffset, colors[position], colors[position + 1]));
                } else {
                    backgroundLayout.setBackgroundColor(colors[colors.length - 1]);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Page 3 is the last page, noOfPages - 1 in ViewPagerAdapter: it hides the
                // navigation and shows the terms. These literals and the 3 used by the buttons
                // below must change if the page count does.
                mNextButton.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
                mSkipButton.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
                terms.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                mIndicator.setVisibility(position > 2 ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        SpannableString fbIconText = new SpannableString("\uf09a");
        fbIconText.setSpan(new TypefaceSpan(this, "FontAwesome.otf"), 0, fbIconText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fbIconText.setSpan(new RelativeSizeSpan((float) 1.2), 0, fbIconText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString fbText = new SpannableString("Sign in with Facebook");
        fbText.setSpan(new TypefaceSpan(this, "Roboto-Light.ttf"), 0, fbText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString linkedinIconText = new SpannableString("\uf0e1");
        linkedinIconText.setSpan(new TypefaceSpan(this, "FontAwesome.otf"), 0, linkedinIconText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkedinIconText.setSpan(new RelativeSizeSpan((float) 1.2), 0, linkedinIconText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString linkedinText = new SpannableString("Sign in with LinkedIn");
        linkedinText.setSpan(new TypefaceSpan(this, "Roboto-Light.ttf"), 0, linkedinText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (!checkPlayServices()) {

            Toast.makeText(this, "Play Store application not founded, terminating application", Toast.LENGTH_SHORT).show();
            finish();
        }

        Log.i("In before", "printHashKey!!");
        printHashKey();

        // The client is built here but connected only for a Logout launch. Otherwise the sign-in
        // button's connect starts the chain, and every connection reports to this activity's
        // callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addScope(Plus.SCOPE_PLUS_PROFILE)
                .addScope(new Scope("https://www.google.com/m8/feeds/"))
                .addScope(new Scope("https://mail.google.com/"))
                .addScope(new Scope("https://www.googleapis.com/auth/calendar"))
                .addScope(new Scope("https://www.googleapis.com/auth/userinfo.email"))
                .addScope(new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .addScope(new Scope("https://www.googleapis.com/auth/plus.me"))
                .build();

        if (doSignOut) {
            // Connecting with doSignOut set sends onConnected down the sign-out branch.
            mGoogleApiClient.connect();
        } else if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at page 3, the last page, so the button never asks for a page beyond the
                // adapter's count of four.
                if (viewPager.getCurrentItem() < 3)
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        });

        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Jumps straight to the sign-in page, where onPageSelected hides the navigation
                // and shows the terms.
                viewPager.setCurrentItem(3);

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_social_login, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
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

    /**
     * Reached only from onConnected with doSignOut set. That happens only after a Logout launch,
     * which is also when onCreate created progressDialog, so the dismiss below has a dialog to
     * close. onConnected clears doSignOut right after this returns, so the reconnect started here
     * follows the sign-in path.
     */
    private void signOut() {

        Log.e("SocialLoginActivity", "signout-called");

        // After the default account is cleared, the reconnect needs the user to choose an account
        // again. That choice arrives as a resolution in onConnectionFailed.
        if (mGoogleApiClient.isConnected()) {
            {
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                mGoogleApiClient.connect();
            }
        }
        progressDialog.dismiss();
    }

    /**
     * Called from both listeners of GetGooglePlusProfileData, so the chain continues whether or
     * not the profile fetch worked.
     */
    public void GetGoogleOneTimeToken() {

        new GoogleOneTimeTokenTask(SocialLoginActivity.this).execute();

    }

    /**
     * Reads the user's profile with the access token from GoogleTokenTask. It fills
     * allOrganizations and gender for SendGoogleDataToServer, then hands over to the one-time
     * token step.
     */
    public void GetGooglePlusProfileData() {

        String profileUrl = "https://www.googleapis.com/plus/v1/people/me?access_token=" + googleToken;

        // With a null body, Volley's JsonObjectRequest uses GET. The token travels in the query
        // string, not in a header.
        JsonObjectRequest profileRequest = new JsonObjectRequest(profileUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        if (response.has("organizations")) {
                            try {

                                JSONArray organizationsArray = response.getJSONArray("organizations");

                                for (int i = 0; i < organizationsArray.length(); i++) {


                                    // Maps one organization entry. For example, {"name": "City
                                    // School", "type": "school", "primary": true} becomes
                                    // {"isCurrent": "true", "employmentType": "education",
                                    // "organization": "City School"}. Types other than work and
                                    // school get no employmentType.
                                    JSONObject employment = new JSONObject();

                                    // Check if it is the primary organization
                                    if (organizationsArray.getJSONObject(i).has("primary") && organizationsArray.getJSONObject(i).get("primary").toString().equalsIgnoreCase("true")) {

                                        employment.put("isCurrent", "true");
                                    }

                                    // Check employment type
                                    if (organizationsArray.getJSONObject(i).has("type")) {

                                        if (organizationsArray.getJSONObject(i).get("type").toString().equalsIgnoreCase("work"))
                                            employment.put("employmentType", "employment");
                                        else if (organizationsArray.getJSONObject(i).get("type").toString().equalsIgnoreCase("school"))
                                            employment.put("employmentType", "education");

                                    }

                                    // Check title
                                    if (organizationsArray.getJSONObject(i).has("title") && organizationsArray.getJSONObject(i).get("title") != "") {

                                        employment.put("title", organizationsArray.getJSONObject(i).get("title"));
                                    }

                                    // Check organization name
                                    if (organizationsArray.getJSONObject(i).has("name") && organizationsArray.getJSONObject(i).get("name") != "") {

                                        employment.put("organization", organizationsArray.getJSONObject(i).get("name"));
                                    }

                                    // Every entry is appended, even one with none of the checked
                                    // fields, which adds {} to the employment array.
                                    allOrganizations.put(employment);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // Check for gender
                            try {

                                // Gender is read only inside the organizations branch. A profile
                                // without organizations leaves gender empty, and
                                // SendGoogleDataToServer then omits it.
                                if (response.has("gender") && response.get("gender") != "") {


                                    gender.put("gender", response.get("gender"));

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Continue with the one-time token
                        GetGoogleOneTimeToken();

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    // An error only loses the extra profile fields. The chain still moves on to
                    // the one-time code.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Continue with the one-time token
                        GetGoogleOneTimeToken();
                    }
                }
        );
        VolleySingletonPublic.getInstance(SocialLoginActivity.this).addToRequestQueue(profileRequest);

    }

    /**
     * Sends the Google tokens to the social endpoint through CustomJSONObjectRequest, so it needs
     * the api key and device_id stored by an earlier SendGoogleDataToServer. Success marks the
     * account connected, sets the Mixpanel people data once and opens GoogleContactsActivity.
     */
    protected void SendGoogleOneTimeToServer() {

        //Generate the Endpoint
        String url = "https://api.inboxly.example/social/";
        url = Uri.encode(url, ALLOWED_URI_CHARS);
        //Generate the param
        JSONObject params = new JSONObject();
        try {
            params.put("socialType", "google");
            params.put("operation", "connect");
            // device_id is set only by SendGoogleDataToServer, and before that it is "".
            params.put("deviceId", device_id);
            params.put("emailId", googleEmailId);
            params.put("authToken", googleToken);
            params.put("oneTimeCode", googleOneTimeToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 1 = POST
        CustomJSONObjectRequest jsObjRequest = new CustomJSONObjectRequest(SocialLoginActivity.this,
                1,
                url,
                params,
                new Response.Listener<JSONObject>() {

                    // The response body is not read: any reply Volley treats as successful marks
                    // the Google account as connected.
                    @Override
                    public void onResponse(JSONObject Response) {

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SocialLoginActivity.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("is_social_connected", "true");

                        editor.commit();

                        progressDialog.dismiss();

                        // The same once-only people update as in SendGoogleDataToServer, guarded
                        // by the same persisted peopleFlag preference.
                        String peopleFlag = prefs.getString("peopleFlag", null);
                        String gEmailId = prefs.getString("gmailEmailId", "");
                        String name = prefs.getString("full_name", "");

                        JSONObject peopleProps = new JSONObject();

                        // Check peopleFlag
                        if (peopleFlag == null) {


                            try {
                                peopleProps.put("$email", gEmailId);
                                peopleProps.put("$name", name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Also sets it to People
                            mixpanelAPI.getPeople().set(peopleProps);
                            editor.putString("peopleFlag", "true");
                            editor.commit();
                        }

                        JSONObject eventProps = new JSONObject();
                        mixpanelAPI.track("google-login-success", eventProps);


                        Intent i = new Intent(SocialLoginActivity.this, GoogleContactsActivity.class);
                        startActivity(i);


                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    // Clears the default account and disconnects, so the next sign-in attempt does
                    // not reuse this account.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                        mGoogleApiClient.disconnect();
                        Log.i("volley error", error.toString());
                        Toast.makeText(SocialLoginActivity.this, "Couldn't connect to the server, please try again later", Toast.LENGTH_SHORT).show();
                    }
                });

        VolleySingleton.getInstance(SocialLoginActivity.this).addToRequestQueue(jsObjRequest);

    }


    /**
     * Reverse-geocodes one coordinate and saves the first result's locality, admin area and
     * country name as loc_city, loc_state and loc_country. With no result or an IOException, all
     * three keys are written as empty strings.
     */
    public void getAddress(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        String locationCity = "";
        String locationState = "";
        String locationCountry = "";

        try {
            List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (null != listAddresses && listAddresses.size() > 0) {

                locationCity = listAddresses.get(0).getLocality();
                locationState = listAddresses.get(0).getAdminArea();
                locationCountry = listAddresses.get(0).getCountryName();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("loc_city", locationCity);
        editor.putString("loc_state", locationState);
        editor.putString("loc_country", locationCountry);

        editor.commit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the consent screen that GoogleTokenTask or GoogleOneTimeTokenTask opened with
        // request code 1. Accepting reconnects, and the new onConnected reruns the token chain.
        if (requestCode == REQUEST_OFFLINE_ACCESS) {
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
            }
        }

        try {
            // Passes every result on to the Facebook session. Any exception from it is ignored, so
            // the Google handling below still runs.
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        } catch (Exception e) {
        }
        // Result of the resolution started in onConnectionFailed. The flag is cleared so that a
        // later failure can start a new resolution, and the client reconnects whatever the result
        // code is.
        if (requestCode == RC_SIGN_IN) {
            try {
                mIntentInProgress = false;
                if (!mGoogleApiClient.isConnecting()) {
                    mGoogleApiClient.connect();
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * The chain starts here once the client connects. With doSignOut set, it signs out. Otherwise
     * it stores the current person and starts GoogleTokenTask. When no person is available, it
     * clears the account, disconnects and connects again to retry.
     */
    @Override
    public void onConnected(Bundle bundle) {

        if (doSignOut)
        {
            signOut();
            doSignOut = false;
        }

        else {
            Plus.PeopleApi.loadVisible(mGoogleApiClient, null).setResultCallback(SocialLoginActivity.this);


            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

                currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);

                new GoogleTokenTask(SocialLoginActivity.this).execute();

            } else if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                mGoogleApiClient.disconnect();
                mGoogleApiClient.connect();
            }
        }

        Log.i("sign in", "onconnected");
    }

    /**
     * A suspended connection is dropped together with the default account rather than left to
     * resume.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("sign in", "onconnectedsuspended");
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i("sign in", "onconnectionfailed" + result.toString());

        // Let the user resolve the failure if a resolution is available
        if (!mIntentInProgress && result.hasResolution()) {
            // Starts the resolution with RC_SIGN_IN so that onActivityResult can reconnect
            // afterwards. Failures without a resolution are only logged.
            try {
                mIntentInProgress = true;
                SocialLoginActivity.this.startIntentSenderForResult(result.getResolution().getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the intent can no longer be sent, the flag is cleared and the client connects
                // again to get a fresh ConnectionResult.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }

    }

    @Override
    public void onResult(People.LoadPeopleResult result) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        // The exit event is tracked, and then flush asks Mixpanel to send the queued events before
        // the activity is gone.
        JSONObject eventProps = new JSONObject();
        mixpanelAPI.track("login-screen-exit", eventProps);
        mixpanelAPI.flush();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    public void printHashKey() {
        // Computes a SHA digest of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.zalrovik.aboutnumber",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

}
