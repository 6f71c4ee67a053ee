/*
 * Shows the profile of one contact, keyed by the "email" intent extra, inside a collapsing app bar
 * whose scroll offset fades the large title out and the toolbar title in. Profile data can come
 * from three sources: a Gson-encoded MapWrapper kept in default shared preferences under
 * "preFetchedData", the static recentLookup, or local broadcasts. Every source ends in
 * populateData, which decides the visibility and content of each card. For LinkedIn connect, a
 * hidden WebView loads the profile URL and injected script reports back through
 * AndroidJavaScriptInterface, registered as "StrikeAndroid"; its results are posted to the main
 * thread through mHandler and sent to the backend with a Volley POST. bindActivity must run after
 * setContentView and before anything reads a view field, and the broadcast receiver lives from
 * onCreate to onDestroy.
 */
package com.zalrovik.aboutnumber;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.makeramen.RoundedImageView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the app bar offset callback itself, and onCreate registers both this activity and an
 * anonymous listener with the same body. Each offset change therefore runs the two title handlers
 * twice, but the visibility flags make the second run start no animation.
 */
public class PersonActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener{

    /**
     * Collapse fraction at which the toolbar title fades in. With a scroll range of 400 px, the
     * title appears once the offset reaches -360 (360 / 400 = 0.9).
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR  = 0.9f;
    /**
     * Collapse fraction at which the large title container fades out. With a 400 px range this
     * happens from an offset of -120 (120 / 400 = 0.3), so between 0.3 and 0.9 neither title is
     * shown.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS     = 0.3f;
    /**
     * Length in milliseconds of each title fade started by the two handlers.
     */
    private static final int ALPHA_ANIMATIONS_DURATION              = 200;

    /**
     * Last state the toolbar title was animated to. It starts false to match the zero-length
     * fade-out in onCreate, and it is checked so that a fade runs only when the collapse fraction
     * crosses 0.9.
     */
    private boolean mIsTheTitleVisible          = false;

    /**
     * Local broadcast actions. onCreate registers the receiver for PRE_FETCH_DATA and
     * LOOKUP_EXISTS, and the receiver compares the action with LOOKUP_EXISTS to decide whether to
     * read the "Lookup" extra.
     */
    public static final String PRE_FETCH_DATA = "pre-fetch data";
    public static final String FETCH_LINKEDIN_CONNECT_SCRIPTS = "fetch_linkedin_connect_scripts";
    public static final String LOOKUP_EXISTS = "lookup_exists";

    /**
     * Profile on screen. It starts empty, holding only the email, name and picture from the
     * intent, and is replaced as a whole by prefetched or lookup data. populateData calls equals,
     * trim and length on its string fields, so every field it reads must be non-null.
     */
    UserProfile profile = new UserProfile();

    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;

    /**
     * When true, any touch whose release point is lower than its press point closes the activity;
     * nothing in this class sets it to false.
     */
    boolean endOnDownSwipe = true;

    private RoundedImageView mProfilePhoto;

    /**
     * Last availability flag read for this email from the prefetched map.
     */
    private boolean isPersonPreFetched = false;

    private LinearLayout mTitleContainer;
    /**
     * True while the large title container is shown; it starts true because the app bar starts
     * expanded.
     */
    private boolean mIsTheTitleContainerVisible = true;

    private ProgressBar progressBar;
    private LinearLayout userDetailsLayout;


    private LinearLayout mEmptyCard ;

    private LinearLayout mPersionalBioCard;
    private TextView mTitle;
    private TextView mBio;
    private TextView mLocation;
    private TextView mWorksAt;
    private RelativeLayout mJobLayout;

    private LinearLayout mSocialProfileCard;
    private TextView mSocialProfileTitle;
    RelativeLayout mFacebookLayout, mAngellistLayout, mGithubLayout, mLinkedinLayout, mTwitterLayout, mGooglePlusLayout;
    /**
     * Placeholders shown in a missing network's slot so the row keeps its layout: 1 for Google+, 2
     * for Twitter, 3 for AngelList, 4 for GitHub, 5 for Facebook and 6 for LinkedIn. populateData
     * shows each one exactly when its button is hidden.
     */
    RelativeLayout fillerButton1, fillerButton2, fillerButton3, fillerButton4, fillerButton5, fillerButton6;

    Button mFacebookButton, mAngellistButton, mGithubButton, mLinkedinButton, mTwitterButton, mGooglePlusButton;

    ProgressBar tweetProgressBar;

    LinearLayout mTweetsCard;
    ListView tweetsView;

    /**
     * The user's own account id from preferences. populateData compares it with the profile email
     * to keep the LinkedIn connect card off the user's own profile.
     */
    String gmailId;

    ImageButton closeButton;

    LinearLayout mLinkedInConnectCard;
    ProgressBar linkedInConnectProgressBar;
    Button mLinkedInConnectButton, mLinkedInConnectButtonDisabled;

    /**
     * Modes of the invisible WebView. Pre-processing only learns the login and connection status,
     * while click mode lets onPageFinished inject the script again into a profile page it has
     * already seen.
     */
    private static final int PRE_PROCESSING_MODE = 0;
    private static final int ON_BUTTON_CLICK_SETUP_CONNECTION_MODE = 1;
    /**
     * Login state as last learned from onPageFinished or from the pre-processing callback.
     * generateJavaScriptAndInvokeInWebView receives it to choose between its two ways of running
     * the script.
     */
    boolean linkedInLoggedInStatus;
    /**
     * Set by the pre-processing JavaScript callback and reset by
     * doPreProcessingInInvisibleWebView, and by onPageFinished on a new URL in pre-processing
     * mode. The callback runs the connect script only while this is true.
     */
    boolean alreadyCheckedForLogInAndConnectedStatusesInPreProcessing;
    /**
     * Loader script assigned by loadLinkedInConnectScripts. generateJavaScriptAndInvokeInWebView
     * appends calls to it, so it must be set before any injection.
     */
    String fetchedLinkedInJavaScript;
    int invisibleWebViewProcessingMode;
    WebView visibleLinkedInConnectWebView;
    WebView invisibleLinkedInConnectWebView;
    ProgressBar webViewProgressBar;
    /**
     * Chooses how processStatusResponse treats a result: false means a status check, true means
     * the outcome of a connect click. The click listener sets it, setupLinkedInConnect clears it,
     * and processStatusResponse flips it after each result.
     */
    boolean tryingToConnect;

    /**
     * Connection status codes. sendConnectionStatusToBackend turns them into "not-connected",
     * "connected", "request-sent" and "request-received", and the JavaScript callbacks map the
     * page's status strings onto them.
     */
    private static final int NOT_CONNECTED = 0;
    private static final int CONNECTED = 1;
    private static final int REQUEST_SENT = 2;
    private static final int REQUEST_RECEIVED = 3;

    /**
     * One manager both receives the pre-fetch and lookup broadcasts and sends the LinkedIn
     * broadcast once a connection is confirmed.
     */
    LocalBroadcastManager preFetchDataUpdateManager;

    ProgressDialog progressDialog;

    /**
     * Status code from the most recent pre-processing callback.
     */
    int linkedInProfileConnectedStatus;
    /**
     * Created on the main thread in onCreate. The JavascriptInterface methods run on a WebView
     * background thread, so they post their card updates through this handler.
     */
    Handler mHandler;

    public static BottomSheetLayout mBottomSheet;
    /**
     * Profile URL last passed to setupLinkedInConnect.
     */
    String mLinkedInUrl;

    CoordinatorLayout coordinatorLayout;

    LinearLayout mOrganisationCard;
    private RoundedImageView mOrganisationPhoto;
    private TextView mOrganisationTitle;
    TextView mOrganisationDescription;
    Button mOrganisationMoreInfo;

    private TextView separator;
    private LinearLayout organisationSubHeadingLayout;

    private TextView mOrganizationURL;
    private TextView mOrganisationNoOfEmployees;
    TextView mOrganisationAddress;

    MixpanelAPI mixpanelAPI;

    RelativeLayout scrollViewChildLayout;

    NestedScrollView scrollView;

    LinearLayout organisationDetailsLayout;
    RelativeLayout mOrganisationFacebookLayout, mOrganisationAngellistLayout, mOrganisationGithubLayout, mOrganisationLinkedinLayout, mOrganisationTwitterLayout, mOrganisationCrunchbaseLayout, mOrganisationBlogLayout;
    RelativeLayout orgfillerButton1, orgfillerButton2, orgfillerButton3, orgfillerButton4, orgfillerButton5, orgfillerButton6, orgfillerButton7;
    /**
     * The organisation filler made visible last in populateData. After all seven links are
     * checked, it is hidden again when six or fewer links exist.
     */
    RelativeLayout referencingfillerButton;
    Button mOrganisationFacebookButton, mOrganisationAngellistButton, mOrganisationGithubButton, mOrganisationLinkedinButton, mOrganisationTwitterButton, mOrganisationCrunchbaseButton, mOrganisationBlogButton;
    LinearLayout mOrganisationSocialProfileCard;
    TextView mOrganisationSocialProfileTitle;
    /**
     * Trimmed organisation description or Twitter bio that populateData showed last.
     */
    String organisationDescriptionText = "";

    View organisationSocialSeparator;
    View organisationDetailsSeparator;


    /**
     * Counts the organisation items missing in one populateData pass: the address plus seven link
     * buttons. Its maximum is therefore 8, which is also the value needed to hide More Info.
     */
    int moreInfoVisibilityCheck = 0;

    /**
     * Closes the activity without calling the superclass back handler.
     */
    @Override
    public void onBackPressed() {

            finish();

    }

    /**
     * Returns true when every card that is VISIBLE lies fully inside the scroll view's visible
     * area. A card that is GONE or INVISIBLE counts as fitting, so with all four cards hidden the
     * result is true.
     */
    private Boolean doesContentFitScreen()
    {
        Boolean socialProfileCardVisibility, personalBioCardVisibility, organisationCardVisibility, tweetsCardVisibility;

        // A hidden card is treated as fitting; only a shown card is measured.
        socialProfileCardVisibility = mSocialProfileCard.getVisibility() == View.VISIBLE ? isViewVisible(mSocialProfileCard) : true ;
        personalBioCardVisibility = mPersionalBioCard.getVisibility() == View.VISIBLE ? isViewVisible(mPersionalBioCard) : true ;
        organisationCardVisibility = mOrganisationCard.getVisibility() == View.VISIBLE ? isViewVisible(mOrganisationCard) : true ;
        tweetsCardVisibility =  mTweetsCard.getVisibility() == View.VISIBLE ? isViewVisible(mTweetsCard) : true ;

        return socialProfileCardVisibility && personalBioCardVisibility && tweetsCardVisibility && organisationCardVisibility ;
    }


    /**
     * Fades the large title out once the collapse fraction reaches 0.3 and back in below it. The
     * flag limits each crossing to one animation: moving from 0.25 to 0.35 fades it out once, and
     * a further move to 0.4 does nothing.
     */
    private void handleAlphaOnTitle(float percentage)
    {
        if(percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS )
        {
            if( mIsTheTitleContainerVisible )
            {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleContainerVisible = false;
            }

        }
        else
        {

            if( !mIsTheTitleContainerVisible )
            {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);

                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Applies the same scheme to the toolbar title at 0.9: it fades in at or above 0.9 and out
     * below it, with one animation per crossing.
     */
    private void handleToolbarTitleVisibility(float percentage)
    {
        if(percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR)
        {
            if(!mIsTheTitleVisible)
            {
                startAlphaAnimation(mToolbarTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        }
        else
        {
            if (mIsTheTitleVisible)
            {
                startAlphaAnimation(mToolbarTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }

    }

    /**
     * Compares the view's top and bottom with the scroll view's drawing rectangle, whose top is
     * the current scroll offset. Both edges must lie strictly inside. With bounds 0 to 1000, a
     * view at y = 0 that is 200 px tall returns false because its top equals the bounds' top.
     */
    private boolean isViewVisible(View view) {
        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        float top = view.getY();
        float bottom = top + view.getHeight();


        if (scrollBounds.top < top && scrollBounds.bottom > bottom) {
            return true;
        }
        else
            return false;

    }

    /**
     * Press and release positions of the last gesture, kept between the down and up events in
     * dispatchTouchEvent.
     */
    float x1,x2;
    float y1, y2;
    /**
     * Passes every event to the superclass first so children still receive touches, then records
     * the press on DOWN and compares on UP. Only a downward move acts: a press at y = 500 and a
     * release at y = 501 count as a swipe down and, while endOnDownSwipe holds, finish the
     * activity. The method returns true for every event, whatever the children did.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {


            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                x2 = ev.getX();
                y2 = ev.getY();
                if (x1 < x2) {

                }
                if (x1 > x2)
                {

                }
                if(y1 < y2)
                {

                    Log.e("swipe down", "true");

                    if(endOnDownSwipe){
                        finish();
                    }
                }
                if(y1 > y2)
                {

                }
                break;

        }
        return true;
    }


    /**
     * Sets the loader snippet rather than fetching anything. The snippet creates an async script
     * element and inserts it before the page's first script tag; setupLinkedInConnect and the
     * pre-processing callback call this before a script is built.
     */
    private void loadLinkedInConnectScripts(){
        Log.d("LinkedInConnect","Load scripts");

        fetchedLinkedInJavaScript = "!function(e,t){var n=e.createElement(t),c=e.getElementsByTagName(t)[0];n.src='https://static.app.example/js/linkedin-connect.min.js',n.async=!0,c.parentNode.insertBefore(n,c)}(document,'script');";
    }

    /**
     * Reports the connection status of one profile with a JSON POST. The response and any error
     * are only logged, so the screen does not wait on this call.
     */
    final void sendConnectionStatusToBackend(String profileIdentifier, int connectionStatus){
        // send url :  hostname + "/social/" +  callerId + "/connections?deviceId=" + deviceId
        // json object "socialType, emailId, connectionStatus"

        String hostName = getResources().getString(R.string.linked_in_connect_hostname);
        String callerId;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Both ids default to empty, which leaves an empty path segment: with no saved email the
        // path becomes "/social//connections" and the query "?deviceId=".
        String deviceId = prefs.getString("device_id", "");
        callerId = prefs.getString("gmailEmailId", "");
        String url = hostName + "/" + "social" + "/" + callerId + "/" + "connections" + "?deviceId="+ deviceId;

        String status = "";
        // There is no default branch, so a code outside 0 to 3 is sent as an empty status string.
        switch(connectionStatus){
            case NOT_CONNECTED: status="not-connected";
                break;
            case CONNECTED:status="connected";
                break;
            case REQUEST_RECEIVED:status="request-received";
                break;
            case REQUEST_SENT:status="request-sent";
        }

        // A JSONException is printed, and the request is still sent with whatever fields were put
        // before it.
        JSONObject jObj = new JSONObject();
        try{
            jObj.put("socialType", "linkedin");
            jObj.put("emailId",profileIdentifier);
            jObj.put("connectionStatus", status);
        }
        catch(JSONException e){e.printStackTrace();}

        Log.i("sendConnectStatus",url);
        Log.i("sendConnectStatus data",jObj.toString());
        // Both listeners only log. CustomizedJSONObjectRequest takes this activity as its last
        // argument.
        CustomizedJSONObjectRequest volleyObject = new CustomizedJSONObjectRequest(Request.Method.POST,url, jObj,new Response.Listener<JSONObject>(){

            @Override
            public void onResponse(JSONObject response) {
                Log.d("InvisibleConnect", "update sent");
                Log.d("JSON RESPONSE", response.toString());
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("InvisibleConnect", "error");
                    }
                }, this);

        int MY_SOCKET_TIMEOUT_MS = 5000;

        // Five-second timeout with one retry; a backoff multiplier of 0 keeps the retry timeout at
        // the same five seconds.
        volleyObject.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                1,
                0));

        Log.i("sendConnectStatus", "true");

        // Queued on the app-wide request queue; Volley delivers the listener callbacks on the main
        // thread.
        VolleySingleton.getInstance(this).addToRequestQueue(volleyObject);

    }

    /**
     * Replaces any earlier click listener. A click switches to the disabled "Inviting" button and
     * reports REQUEST_SENT to the backend before the outcome is known. It then reloads the profile
     * URL in the invisible WebView in click mode, so onPageFinished injects the script again and
     * processStatusResponse handles the answer as a connect attempt.
     */
    private void setLinkedInConnectButtonListener(final String profileIdentifier){
        // set listener for the connect button

        mLinkedInConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("LinkedInConnect", "Connect button clicked");
                // change state of button -> pending
                mLinkedInConnectButton.setVisibility(View.GONE);
                mLinkedInConnectButtonDisabled.setText("Inviting");
                mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
                mLinkedInConnectButton.setEnabled(false);
                // message backend -> pending
                sendConnectionStatusToBackend(profileIdentifier, REQUEST_SENT);

                // These flags are set before loadUrl because onPageFinished and
                // processStatusResponse read them when the page and its script answer.
                tryingToConnect = true;
                invisibleWebViewProcessingMode = ON_BUTTON_CLICK_SETUP_CONNECTION_MODE;
                invisibleLinkedInConnectWebView.setVisibility(View.VISIBLE);
                invisibleLinkedInConnectWebView.setWebViewClient(new InvisibleWebViewClient());
                invisibleLinkedInConnectWebView.setWebChromeClient(new InvisibleWebChromeClient());
                invisibleLinkedInConnectWebView.loadUrl(profileIdentifier);
            }
        });
    }

    /**
     * Starts the LinkedIn check for a profile URL, showing the card with a spinner and both
     * buttons hidden until a status arrives. The injection gate opens and tryingToConnect clears,
     * so the first finished page injects once and the first status is treated as a check. The
     * loader is set before the listener and the page load because injection reads it.
     */
    private void setupLinkedInConnect(String profileIdentifier ) {
        // show spinner, hide previous buttons
        mLinkedInUrl = profileIdentifier;
        linkedInConnectProgressBar.setVisibility(View.VISIBLE);
        mLinkedInConnectCard.setVisibility(View.VISIBLE);
        mLinkedInConnectButton.setVisibility(View.GONE);
        mLinkedInConnectButtonDisabled.setVisibility(View.GONE);

        allowOnFinishedToInjectScript = true;

        tryingToConnect = false;
        loadLinkedInConnectScripts();

        // set listener for the connect button
        setLinkedInConnectButtonListener(profileIdentifier);

        doPreProcessingInInvisibleWebView(profileIdentifier);
    }

    /**
     * Prepares the invisible WebView and loads the profile URL in pre-processing mode. JavaScript
     * is enabled, file access is turned off, and the interface is registered as "StrikeAndroid",
     * the name the injected script calls. WebView exposes such an object only to pages loaded
     * after registration, so registration comes before loadUrl.
     */
    public void doPreProcessingInInvisibleWebView(String profileIdentifier){

        Log.d("LinkedInConnect","Start preprocessing: Load profile url" + profileIdentifier);
        alreadyCheckedForLogInAndConnectedStatusesInPreProcessing = false;
        invisibleWebViewProcessingMode = PRE_PROCESSING_MODE;
        // pre processing mode to check for loggedin / connect status
        invisibleLinkedInConnectWebView.getSettings().setJavaScriptEnabled(true);
        invisibleLinkedInConnectWebView.getSettings().setAllowFileAccess(false);

        invisibleLinkedInConnectWebView.setWebViewClient(new InvisibleWebViewClient());
        invisibleLinkedInConnectWebView.setWebChromeClient(new InvisibleWebChromeClient());
        invisibleLinkedInConnectWebView.addJavascriptInterface(new AndroidJavaScriptInterface(), "StrikeAndroid");

        invisibleLinkedInConnectWebView.loadUrl(profileIdentifier);
    }

    /**
     * Looks up every view field once. It must follow setContentView, and every other method
     * assumes these fields are set.
     */
    private void bindActivity(){
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.person_activity_layout);
        closeButton = (ImageButton) findViewById(R.id.linkedInCloseButton);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.main_toolbarTextTitle);

        mTitle = (TextView) findViewById(R.id.title);
        mLocation = (TextView) findViewById(R.id.peopleLocation);
        mWorksAt = (TextView) findViewById(R.id.peopleWorksAt);
        mJobLayout = (RelativeLayout) findViewById(R.id.peopleJobLayout);

        mTitleContainer  = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);

        mProfilePhoto = (RoundedImageView) findViewById(R.id.flexibleProfilePhoto);

        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        userDetailsLayout = (LinearLayout) findViewById(R.id.userDetailsLayout);

        mPersionalBioCard = (LinearLayout) findViewById(R.id.personalBio);
        mBio = (TextView) findViewById(R.id.bio);

        mSocialProfileCard = (LinearLayout) findViewById(R.id.socialProfilesLayout);
        mSocialProfileTitle = (TextView) findViewById(R.id.socialProfileTitle);

        mFacebookLayout = (RelativeLayout) findViewById(R.id.peopleFacebookLayout);
        mAngellistLayout = (RelativeLayout) findViewById(R.id.peopleAngelListLayout);
        mGithubLayout= (RelativeLayout) findViewById(R.id.peopleGithubLayout);
        mLinkedinLayout = (RelativeLayout) findViewById(R.id.peopleLinkedInLayout);
        mTwitterLayout = (RelativeLayout) findViewById(R.id.peopleTwitterLayout);
        mGooglePlusLayout = (RelativeLayout) findViewById(R.id.peopleGPlusLayout);

        mFacebookButton = (Button) findViewById(R.id.btn_fb);
        mAngellistButton = (Button) findViewById(R.id.peopleAngelListButton);
        mGithubButton = (Button) findViewById(R.id.peopleGithubButton);
        mLinkedinButton = (Button) findViewById(R.id.btn_linkedin);
        mTwitterButton = (Button) findViewById(R.id.btn_twitter);
        mGooglePlusButton = (Button) findViewById(R.id.btn_gplus);

        fillerButton1 = (RelativeLayout) findViewById(R.id.fillerButton1);
        fillerButton2 = (RelativeLayout) findViewById(R.id.fillerButton2);
        fillerButton3= (RelativeLayout) findViewById(R.id.fillerButton3);
        fillerButton4 = (RelativeLayout) findViewById(R.id.fillerButton4);
        fillerButton5 = (RelativeLayout) findViewById(R.id.fillerButton5);
        fillerButton6 = (RelativeLayout) findViewById(R.id.fillerButton6);

        tweetProgressBar = (ProgressBar) findViewById(R.id.tweetsProgressBar);
        linkedInConnectProgressBar = (ProgressBar) findViewById(R.id.linkedInProgressBar);
        invisibleLinkedInConnectWebView = (WebView) findViewById(R.id.invisibleWebView);
        visibleLinkedInConnectWebView = (WebView) findViewById(R.id.visibleWebView);
        webViewProgressBar = (ProgressBar) findViewById(R.id.loadingBar);
        mLinkedInConnectCard = (LinearLayout) findViewById(R.id.linkedInConnectLayout);

        mTweetsCard = (LinearLayout) findViewById(R.id.tweetsCard);
        tweetsView = (ListView) findViewById(R.id.tweetsListView);

        mLinkedInConnectButton = (Button) findViewById(R.id.btn_linkedin_connect);
        mLinkedInConnectButtonDisabled = (Button) findViewById(R.id.btn_linkedin_connect_disabled);

        mOrganisationCard = (LinearLayout) findViewById(R.id.organisationCard);
        mOrganisationTitle = (TextView) findViewById(R.id.organisationTitle);
        mOrganisationDescription = (TextView) findViewById(R.id.organisationTitleDescription);
        mOrganisationMoreInfo = (Button) findViewById(R.id.organisationTitleMoreInfoButton);
        mOrganisationPhoto = (RoundedImageView) findViewById(R.id.organisationProfilePhoto);

        separator = (TextView) findViewById(R.id.separator);
        organisationSubHeadingLayout = (LinearLayout) findViewById(R.id.organisationSubHeadingLayout);
        mOrganizationURL = (TextView) findViewById(R.id.organisationUrl);
        mOrganisationNoOfEmployees = (TextView) findViewById(R.id.organisationNoOfEmployees);
        mOrganisationAddress = (TextView) findViewById(R.id.organisationLocation);

        mEmptyCard = (LinearLayout) findViewById(R.id.emptyCard);

        scrollView = (NestedScrollView) findViewById(R.id.nested_content);
        scrollViewChildLayout = (RelativeLayout) findViewById(R.id.profileActivityChildLayout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        organisationDetailsLayout = (LinearLayout) findViewById(R.id.organisationDetailsLayout);

        mOrganisationFacebookLayout = (RelativeLayout) findViewById(R.id.organisationFacebookLayout);
        mOrganisationAngellistLayout= (RelativeLayout) findViewById(R.id.organisationAngelListLayout);
        mOrganisationGithubLayout= (RelativeLayout) findViewById(R.id.organisationGithubLayout);
        mOrganisationLinkedinLayout = (RelativeLayout) findViewById(R.id.organisationLinkedInLayout);
        mOrganisationTwitterLayout = (RelativeLayout) findViewById(R.id.organisationTwitterLayout);
        mOrganisationCrunchbaseLayout = (RelativeLayout) findViewById(R.id.organisationCrunchbasetLayout);
        mOrganisationBlogLayout = (RelativeLayout) findViewById(R.id.organisationBlogLayout);

        mOrganisationFacebookButton = (Button) findViewById(R.id.btn_organisationFB);
        mOrganisationAngellistButton = (Button) findViewById(R.id.organisationAngelListButton);
        mOrganisationGithubButton = (Button) findViewById(R.id.organisationGithubButton);
        mOrganisationLinkedinButton = (Button) findViewById(R.id.btn_organisationLinkedIn);
        mOrganisationTwitterButton = (Button) findViewById(R.id.btn_organisationTwitter);
        mOrganisationCrunchbaseButton = (Button) findViewById(R.id.organisationCrunchbaseButton);
        mOrganisationBlogButton = (Button) findViewById(R.id.organisationBlogButton);

        orgfillerButton1 = (RelativeLayout) findViewById(R.id.orgfillerButton1);
        orgfillerButton2 = (RelativeLayout) findViewById(R.id.orgfillerButton2);
        orgfillerButton3= (RelativeLayout) findViewById(R.id.orgfillerButton3);
        orgfillerButton4 = (RelativeLayout) findViewById(R.id.orgfillerButton4);
        orgfillerButton5 = (RelativeLayout) findViewById(R.id.orgfillerButton5);
        orgfillerButton6 = (RelativeLayout) findViewById(R.id.orgfillerButton6);
        orgfillerButton7 = (RelativeLayout) findViewById(R.id.orgfillerButton7);

        // Starting value; populateData overwrites it with the filler of each missing organisation
        // link.
        referencingfillerButton = orgfillerButton1;

        mOrganisationSocialProfileCard = (LinearLayout) findViewById(R.id.organisationSocialProfilesLayout);
        mOrganisationSocialProfileTitle  = (TextView) findViewById(R.id.organisationSocialProfileTitle);

        organisationSocialSeparator = (View)findViewById(R.id.separatorOrganisationSocial);
        organisationDetailsSeparator = (View) findViewById(R.id.organisationDetailsSeparator);

    }

    /**
     * Builds the screen in a fixed order: layout, analytics and handler, broadcast receiver,
     * views, then a header from intent extras with a spinner, and finally prefetched or
     * recent-lookup data if it is already available. Cards stay hidden behind the spinner until
     * populateData runs, either here or from a later broadcast.
     */
    @Override
    protected void onCreate (Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.activity_person);

        mixpanelAPI = MixpanelAPI.getInstance(this, this.getResources().getString(R.string.mixpanel_key));

        mHandler = new Handler();

        // Registered before any data is read, so a broadcast sent while the activity starts still
        // reaches it; onDestroy unregisters it.
        preFetchDataUpdateManager = LocalBroadcastManager.getInstance(PersonActivity.this);
        IntentFilter preFetchDataUpdateIntentFilter = new IntentFilter();
        preFetchDataUpdateIntentFilter.addAction(PRE_FETCH_DATA);
        preFetchDataUpdateIntentFilter.addAction(LOOKUP_EXISTS);
        preFetchDataUpdateManager.registerReceiver(
                preFetchDataBroadcastReceiver, preFetchDataUpdateIntentFilter);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once here for the own-profile check in populateData.
        gmailId = prefs.getString("gmailEmailId","");

        /* Binding layout object */
        bindActivity();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loading state: details hidden and spinner shown until populateData or an empty result
        // replaces it.
        mEmptyCard.setVisibility(View.GONE);
        userDetailsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The "email" extra becomes profile.email, the key for every prefetched-map lookup and
        // broadcast match in this class.
        String callerEmailId = getIntent().getStringExtra("email");

        profile.email = callerEmailId;  //set the email-id to bind with the prefetched data

        if (getIntent().hasExtra("name")) {
            Log.e("name", "true");
            profile.firstName = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("profile_pic_url")) {
            profile._profilePicUrl = getIntent().getStringExtra("profile_pic_url");
            Log.e("profilepic",profile._profilePicUrl);
        }

        mProfilePhoto.setOval(true);
        mOrganisationPhoto.setOval(true);

        mAppBarLayout.addOnOffsetChangedListener(this);

        // A zero-length fade-out with fill-after hides the toolbar title at once, matching
        // mIsTheTitleVisible being false.
        startAlphaAnimation(mToolbarTitle, 0, View.INVISIBLE);

        // Same naming rule as populateData. Both names empty shows the email, equal names show one
        // copy ("Ana" and "Ana" gives "Ana"), and otherwise the text is "first last".
        if(profile.firstName.equals("") && profile.lastName.equals("")){
            mTitle.setText(profile.email);
            mToolbarTitle.setText(profile.email);
        }
        else if (profile.firstName.equals(profile.lastName)) {
            mToolbarTitle.setText(profile.firstName);
            mTitle.setText(profile.firstName);

        } else {
            mToolbarTitle.setText(profile.firstName + " " + profile.lastName);
            mTitle.setText(profile.firstName + " " + profile.lastName);

        }

        // Initials drawable built from the first name. It is shown directly when there is no
        // picture URL, and otherwise serves as Picasso's placeholder and error image.
        TextDrawable nameSymbol = Utility.getTextDrawable(profile.firstName);

        if (profile._profilePicUrl.equals("")) {
            mProfilePhoto.setImageDrawable(nameSymbol);
        } else {
            Picasso.with(this).load(profile._profilePicUrl)
                    .placeholder(nameSymbol)
                    .error(nameSymbol)
                    .into(mProfilePhoto);
        }

        // The job and location rows stay hidden until populateData decides them from full profile
        // data.
        mWorksAt.setVisibility(View.GONE);
        mJobLayout.setVisibility(View.GONE);
        mLocation.setVisibility(View.GONE);

        Gson gson = new Gson();
        // Null means nothing has been prefetched yet; the spinner then stays until a broadcast
        // arrives.
        String mapData = prefs.getString("preFetchedData", null);

        if (mapData != null) {
            MapWrapper mapWrapper = gson.fromJson(mapData, MapWrapper.class);

           HashMap<String, UserProfile> preFetchedDataMap = mapWrapper.getPreFetchedDataMap();
           HashMap<String, Boolean> isPreFetchedDataAvailableMap = mapWrapper.getIsPreFetchedDataAvailableMap();

            // An email missing from the availability map changes nothing here, leaving the loading
            // state for the receiver to replace.
            if(isPreFetchedDataAvailableMap != null && isPreFetchedDataAvailableMap.containsKey(profile.email)){

                isPersonPreFetched = isPreFetchedDataAvailableMap.get(profile.email);

                Log.i(profile.email+"is prefetched", String.valueOf(isPersonPreFetched));

                // Prefetched data replaces the whole profile, including the intent's name and
                // picture, before rendering.
                if(isPersonPreFetched){

                    profile = preFetchedDataMap.get(profile.email);
                    populateData();
                }
                else {

                    // When the email is not prefetched, the static lookup is used if its id equals
                    // this email. If the id matches but recentLookup is null, populateData renders
                    // the profile built from the intent extras; with no match, the loading state
                    // is reapplied.
                    if(recentLookupId !=null && recentLookupId.equals(profile.email)){
                        if(recentLookup != null){
                            profile = recentLookup;
                        }

                        populateData();

                    }
                    else{
                        userDetailsLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        mWorksAt.setVisibility(View.GONE);
                        mJobLayout.setVisibility(View.GONE);
                        mLocation.setVisibility(View.GONE);
                        mEmptyCard.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Second offset listener, with the same body as onOffsetChanged.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                int maxScroll = appBarLayout.getTotalScrollRange();
                // Collapse fraction: an offset of -200 with a scroll range of 400 gives 0.5. A
                // range of 0 makes 0/0, which is NaN. NaN fails both threshold tests, so the large
                // title shows and the toolbar title hides.
                float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

                handleAlphaOnTitle(percentage);
                handleToolbarTitleVisibility(percentage);

            }
        });

    }

    /**
     * Returns true without inflating a menu, so the toolbar has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Loads a blank page in both WebViews, then hides and pauses them. It also unregisters the
     * receiver registered in onCreate and flushes queued analytics events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        invisibleLinkedInConnectWebView.loadUrl("about:blank");
        visibleLinkedInConnectWebView.loadUrl("about:blank");
        visibleLinkedInConnectWebView.setVisibility(View.GONE);
        invisibleLinkedInConnectWebView.setVisibility(View.GONE);

        invisibleLinkedInConnectWebView.onPause();
        visibleLinkedInConnectWebView.onPause();

        preFetchDataUpdateManager.unregisterReceiver(preFetchDataBroadcastReceiver);
        mixpanelAPI.flush();


    }

    /**
     * Applies the custom transition animations each time the activity pauses, including when it
     * finishes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.empty_animation, R.anim.empty_animation_mid);
    }

    /**
     * Re-reads prefetched data for this email. Every failure path shows the empty card, but
     * populateData then runs in every case. Its final step sets the empty card and details from
     * the cards' own visibility, so that result is what stays on screen; with no prefetched entry,
     * it renders the current profile.
     */
    public void update(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        if(prefs != null){

            String mapData = prefs.getString("preFetchedData", null);
            if (mapData != null) {
                     MapWrapper mapWrapper = gson.fromJson(mapData, MapWrapper.class);
                      HashMap<String, UserProfile> preFetchedDataMap = mapWrapper.getPreFetchedDataMap();
                HashMap<String, Boolean> isPreFetchedDataAvailableMap = mapWrapper.getIsPreFetchedDataAvailableMap();

                if(isPreFetchedDataAvailableMap != null && isPreFetchedDataAvailableMap.containsKey(profile.email)){

                    isPersonPreFetched = isPreFetchedDataAvailableMap.get(profile.email);

                    Log.i(profile.email+"is prefetched", String.valueOf(isPersonPreFetched));

                    if(isPersonPreFetched){
                        profile = preFetchedDataMap.get(profile.email);
                    } else {
                        userDetailsLayout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        mWorksAt.setVisibility(View.GONE);
                        mJobLayout.setVisibility(View.GONE);
                        mLocation.setVisibility(View.GONE);
                        mEmptyCard.setVisibility(View.VISIBLE);
                    }


                }
                else {
                    userDetailsLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    mWorksAt.setVisibility(View.GONE);
                    mJobLayout.setVisibility(View.GONE);
                    mLocation.setVisibility(View.GONE);
                    mEmptyCard.setVisibility(View.VISIBLE);
                }

            }  else {
                userDetailsLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                mWorksAt.setVisibility(View.GONE);
                mJobLayout.setVisibility(View.GONE);
                mLocation.setVisibility(View.GONE);
                mEmptyCard.setVisibility(View.VISIBLE);
            }

        }

        populateData();

    }

    /**
     * Shows a profile from a lookup by replacing the current profile whole. The argument must be
     * non-null because its email is logged before use.
     */
    public void updateFromRecentLookups(UserProfile lookupProfile) {
            Log.e("update - lookup", lookupProfile.email);
            profile = lookupProfile;
            populateData();
    }

    /**
     * Renders the current profile into every card and reads no other source. Card visibilities are
     * set first because the final steps use them to choose between the empty card and the details
     * and to pick the analytics events. Listeners read the field profile, so a click uses
     * whichever profile is current when it happens.
     */
    void populateData(){

        if(profile.firstName.equals("") && profile.lastName.equals("")){
            mTitle.setText(profile.email);
            mToolbarTitle.setText(profile.email);
        }
        else if (profile.firstName.equals(profile.lastName)) {
            mToolbarTitle.setText(profile.firstName);
            mTitle.setText(profile.firstName);

        } else {
            mToolbarTitle.setText(profile.firstName + " " + profile.lastName);
            mTitle.setText(profile.firstName + " " + profile.lastName);
        }

        TextDrawable nameSymbol = Utility.getTextDrawable(profile.firstName);

        if (profile._profilePicUrl.equals("")) {
            mProfilePhoto.setImageDrawable(nameSymbol);
        } else {
            Picasso.with(this).load(profile._profilePicUrl)
                    .placeholder(nameSymbol)
                    .error(nameSymbol)
                    .into(mProfilePhoto);
        }

        // Job line: the title comes first, then the company, where jobCompany wins over
        // organizationDisplayName. Title "Engineer", empty jobCompany and display name "Acme" give
        // "Engineer Acme"; with no title, only the company shows.
        if(profile.jobTitle.equals("") && profile.organizationDisplayName.equals("") && profile.jobCompany.equals("")){
            mWorksAt.setVisibility(View.GONE);
            mJobLayout.setVisibility(View.GONE);
        }
        else{

            mWorksAt.setVisibility(View.VISIBLE);
            mJobLayout.setVisibility(View.VISIBLE);

            if(profile.jobTitle.equals("")){
                if (profile.jobCompany.equals("")) {
                    mWorksAt.setText(profile.organizationDisplayName.trim());

                } else {
                    mWorksAt.setText(profile.jobCompany.trim());
                }

            }
            else {
                if (profile.jobCompany.equals("")) {
                    mWorksAt.setText(profile.jobTitle.trim() + " " + profile.organizationDisplayName.trim());

                } else {
                    mWorksAt.setText(profile.jobTitle.trim() + " " + profile.jobCompany.trim());
                }

            }
        }

        // The city comes from the profile city, falling back to the organisation city, and
        // organizationCountry wins over country. City "Pune", country "India" and no organisation
        // country give "Pune India". With neither city but a country, the text starts with a
        // space, as in " India".
        if(profile.city.equals("") && profile.country.equals("") && profile.organizationCity.equals("") && profile.organizationCountry.equals("")) {
            mLocation.setVisibility(View.GONE);
        }
        else{
            mLocation.setVisibility(View.VISIBLE);
            if(profile.country.equals("") && profile.organizationCountry.equals("")){
                if(profile.city.equals("")){
                    mLocation.setText(profile.organizationCity.trim());
                } else {
                    mLocation.setText(profile.city.trim());
                }

            } else if(profile.organizationCountry.equals("")){
                if(profile.city.equals("")) {
                    mLocation.setText(profile.organizationCity.trim() + " " + profile.country.trim());
                } else {
                    mLocation.setText(profile.city.trim() + " " + profile.country.trim());
                }

            } else{
                if (profile.city.equals("")){
                    mLocation.setText(profile.organizationCity.trim() + " " + profile.organizationCountry.trim());
                }
                else {
                    mLocation.setText(profile.city.trim() + " " + profile.organizationCountry.trim());
                }

            }
        }

        /* PersonalBio Card */

        if(profile.bio.equals("")){
            // The bio card shows only for a non-empty bio.
            mPersionalBioCard.setVisibility(View.GONE);
        } else {
            mPersionalBioCard.setVisibility(View.VISIBLE);
            mBio.setText(profile.bio);
        }

        /* Social Profile Card */

        if(profile.googleUrl.length() > 2){

            // A link counts only when it is longer than two characters, so an empty or
            // two-character value hides the button and shows its filler. Each network below
            // follows the same pattern.
            mGooglePlusButton.setVisibility(View.VISIBLE);
            mGooglePlusLayout.setVisibility(View.VISIBLE);
            fillerButton1.setVisibility(View.GONE);
            // Plays the press animation and returns false, so the touch is not consumed and the
            // click listener still fires.
            mGooglePlusButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mGooglePlusButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                    return false;
                }

            });

            mGooglePlusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the link in whichever app handles ACTION_VIEW for its URI; the URL is
                    // read from profile at click time.
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setData(Uri.parse(profile.googleUrl));
                    startActivity(launchIntent);
                }
            });
        } else {
            Log.i("PeopleFragment", "gbutton gone");
            mGooglePlusButton.setVisibility(View.GONE);
            mGooglePlusLayout.setVisibility(View.GONE);
            fillerButton1.setVisibility(View.VISIBLE);
        }

        if(profile.twitterUrl.length() > 2) {
            mTwitterButton.setVisibility(View.VISIBLE);
            mTwitterLayout.setVisibility(View.VISIBLE);
            fillerButton2.setVisibility(View.GONE);
            mTwitterButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mTwitterButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                    return false;
                }

            });

            mTwitterButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setData(Uri.parse(profile.twitterUrl));
                    startActivity(launchIntent);
                }
            });
        } else{
            mTwitterLayout.setVisibility(View.GONE);
            mTwitterButton.setVisibility(View.GONE);
            fillerButton2.setVisibility(View.VISIBLE);
        }

        if(profile.angellistUrl.length() > 2) {
            mAngellistButton.setVisibility(View.VISIBLE);
            mAngellistLayout.setVisibility(View.VISIBLE);
            fillerButton3.setVisibility(View.GONE);
            mAngellistButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mAngellistButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                    return false;
                }

            });

            mAngellistButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setData(Uri.parse(profile.angellistUrl));
                    startActivity(launchIntent);
                }
            });
        } else{
            mAngellistLayout.setVisibility(View.GONE);
            mAngellistButton.setVisibility(View.GONE);
            fillerButton3.setVisibility(View.VISIBLE);
        }

        if(profile.githubUrl.length() > 2) {
            mGithubButton.setVisibility(View.VISIBLE);
            mGithubLayout.setVisibility(View.VISIBLE);
            fillerButton4.setVisibility(View.GONE);
            mGithubButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mGithubButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                    return false;
                }

            });

            mGithubButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setData(Uri.parse(profile.githubUrl));
                    startActivity(launchIntent);
                }
            });
        } else{
            mGithubLayout.setVisibility(View.GONE);
            mGithubButton.setVisibility(View.GONE);
            fillerButton4.setVisibility(View.VISIBLE);
        }

        if(profile.facebookUrl.length() > 2) {
            mFacebookButton.setVisibility(View.VISIBLE);
            mFacebookLayout.setVisibility(View.VISIBLE);
            fillerButton5.setVisibility(View.GONE);
            mFacebookButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mFacebookButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                    return false;
                }

            });

            mFacebookButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Facebook links go through Utility.getFacebookPageIntent instead of a plain
                    // ACTION_VIEW intent.
                    Intent launchIntent = Utility.getFacebookPageIntent(PersonActivity.this, profile.facebookUrl);
                    startActivity(launchIntent);
                }
            });
        } else{
            mFacebookLayout.setVisibility(View.GONE);
            mFacebookButton.setVisibility(View.GONE);
            fillerButton5.setVisibility(View.VISIBLE);
        }

        if(profile.linkedinUrl.length() > 2) {
            mLinkedinButton.setVisibility(View.VISIBLE);
            mLinkedinLayout.setVisibility(View.VISIBLE);
            fillerButton6.setVisibility(View.GONE);
            mLinkedinButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    mLinkedinButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                    return false;
                }

            });

            mLinkedinButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setData(Uri.parse(profile.linkedinUrl));
                    startActivity(launchIntent);
                }
            });


            // the connect card is only shown for other people's profiles

            if (!profile.email.equals(gmailId)) {
                // A status of "" or "not-connected" starts the live check. "connected",
                // "request-sent" and "request-received" each show the disabled button with a fixed
                // label. Any other value leaves the connect card as it already was.
                if (profile.connectionStatusLinkedIn.equals("not-connected")
                        || profile.connectionStatusLinkedIn.equals("") || profile.connectionStatusLinkedIn.isEmpty()) {
                    // no known connection status: check it in the invisible web view
                    setupLinkedInConnect(profile.linkedinUrl);

                } else if (profile.connectionStatusLinkedIn.equals("connected")) {
                    // The stored status is already known, so the card shows it with no WebView
                    // work.
                    mLinkedInConnectCard.setVisibility(View.VISIBLE);
                    mLinkedInConnectButtonDisabled.setText("Connected");
                    linkedInConnectProgressBar.setVisibility(View.GONE);
                    mLinkedInConnectButton.setVisibility(View.GONE);
                    mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);

                } else if (profile.connectionStatusLinkedIn.equals("request-sent")) {
                    mLinkedInConnectCard.setVisibility(View.VISIBLE);
                    mLinkedInConnectButtonDisabled.setText("Invited");
                    linkedInConnectProgressBar.setVisibility(View.GONE);
                    mLinkedInConnectButton.setVisibility(View.GONE);
                    mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);

                } else if (profile.connectionStatusLinkedIn.equals("request-received")) {
                    mLinkedInConnectCard.setVisibility(View.VISIBLE);
                    mLinkedInConnectButtonDisabled.setText("Request Received");
                    linkedInConnectProgressBar.setVisibility(View.GONE);
                    mLinkedInConnectButton.setVisibility(View.GONE);
                    mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
                }

            }

        } else{
            // Without a LinkedIn link, the connect card is not touched here.
            mLinkedinLayout.setVisibility(View.GONE);
            mLinkedinButton.setVisibility(View.GONE);
            fillerButton6.setVisibility(View.VISIBLE);
        }

        // The social card is hidden only when all six network layouts are GONE.
        if (mLinkedinLayout.getVisibility() == View.GONE &&
                mFacebookLayout.getVisibility() == View.GONE &&
                mAngellistLayout.getVisibility() == View.GONE &&
                mGooglePlusLayout.getVisibility()== View.GONE &&
                mTwitterLayout.getVisibility()== View.GONE
                && mGithubLayout.getVisibility()== View.GONE
                ){
            mSocialProfileCard.setVisibility(View.GONE);
        }
        else {
            mSocialProfileCard.setVisibility(View.VISIBLE);
            // Possessive title: "James" gives "James' Networks" and "Ana" gives "Ana's Networks".
            if (profile.firstName.endsWith("s")) {
                mSocialProfileTitle.setText(profile.firstName + "' Networks");
            } else {
                mSocialProfileTitle.setText(profile.firstName + "'s Networks");
            }
        }

        tweetProgressBar.setVisibility(View.VISIBLE);

        // The spinner is the list's empty view, so it shows until the adapter has rows.
        tweetsView.setEmptyView(tweetProgressBar);

        try{
            // The screen name is the URL path minus its leading slash, so a path "/jack" gives
            // "jack". A malformed URL, including an empty string, throws. So does a URL with an
            // empty path, because substring(1) of "" is out of range. In either case the catch
            // hides the tweets card.
            URL Url = new URL(profile.twitterUrl);
           final String screenName_twitter = Url.getPath().substring(1);
           Log.i("Screen Name", screenName_twitter);
            UserTimeline userTimeline = new UserTimeline.Builder()
                    .screenName(screenName_twitter)
                    .build();
            // The data callback does nothing; the spinner goes away because it is the empty view.
            TweetTimelineListAdapter adapter = new TweetTimelineListAdapter(PersonActivity.this, userTimeline, new TweetTimelineListAdapter.OnDataListener() {
                @Override
                public void onData() {

                }
            });


            tweetsView.setAdapter(adapter);
        }
        catch (Exception e){
            e.printStackTrace();
            // Any failure hides the spinner, the no-data layout and the whole tweets card.
            tweetProgressBar.setVisibility(View.GONE);
            View no_data_layout = findViewById(R.id.twitter_no_data_layout);
            no_data_layout.setVisibility(View.GONE);
            mTweetsCard.setVisibility(View.GONE);
        }

        // The organisation card shows when either company field is present; the display name wins
        // for both the title and the initials drawable.
        if(profile.jobCompany.equals("") && profile.organizationDisplayName.equals("")){
            mOrganisationCard.setVisibility(View.GONE);
        } else {
            mOrganisationCard.setVisibility(View.VISIBLE);
            TextDrawable companySymbol = null;
            if(profile.organizationDisplayName.equals("")){
                mOrganisationTitle.setText(profile.jobCompany);
                companySymbol = Utility.getTextDrawable(profile.jobCompany);
            } else {
                mOrganisationTitle.setText(profile.organizationDisplayName);
                companySymbol = Utility.getTextDrawable(profile.organizationDisplayName);
            }

            // The description uses organizationDescription first, then the organisation's Twitter
            // bio. The chosen text is also kept in organisationDescriptionText.
            if(!profile.organizationDescription.equals("")){
                organisationDescriptionText = profile.organizationDescription.trim();
                mOrganisationDescription.setText(profile.organizationDescription.trim());
            } else if(!profile.organizationTwitterBio.equals("")) {
                organisationDescriptionText = profile.organizationTwitterBio.trim();
                mOrganisationDescription.setText(profile.organizationTwitterBio.trim());
            } else{
                mOrganisationDescription.setVisibility(View.GONE);
            }

            // Picture priority: the logo URL, then the AngelList picture, then the Twitter
            // picture, and otherwise the company initials. While a picture loads, the company
            // initials show; a failed load shows the person's initials drawable.
            if(profile.organizationLogoUrl.equals("")) {
                if(profile.organizationAngellistProfilePicUrl.equals("")) {
                    if (profile.organizationTwitterProfilePicUrl.equals("")) {
                        mOrganisationPhoto.setImageDrawable(companySymbol);
                    } else {
                        Picasso.with(this).load(profile.organizationTwitterProfilePicUrl)
                                .placeholder(companySymbol)
                                .error(nameSymbol)
                                .into(mOrganisationPhoto);
                    }
                } else {
                    Picasso.with(this).load(profile.organizationAngellistProfilePicUrl)
                            .placeholder(companySymbol)
                            .error(nameSymbol)
                            .into(mOrganisationPhoto);
                }
            }
            else{
                Picasso.with(this).load(profile.organizationLogoUrl)
                        .placeholder(companySymbol)
                        .error(nameSymbol)
                        .into(mOrganisationPhoto);
            }
            // More Info and the URL text both open organisationUrl through a chooser titled
            // "Select Browser".
            mOrganisationMoreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(profile.organizationUrl));
                    startActivity(Intent.createChooser(intent, "Select Browser"));
                }
            });

            // Reset on each render so that repeated populateData calls count from zero.
            moreInfoVisibilityCheck = 0;

            // The separator between the URL and the employee count is hidden when either of them
            // is missing.
            if(profile.organizationNoOfEmployees.equals("")) {
                mOrganisationNoOfEmployees.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            } else{
                mOrganisationNoOfEmployees.setVisibility(View.VISIBLE);
                mOrganisationNoOfEmployees.setText(profile.organizationNoOfEmployees + " employees");
            }

            if(profile.organizationAddress.equals("")) {
                mOrganisationAddress.setVisibility(View.GONE);
                moreInfoVisibilityCheck++;
            } else{
                mOrganisationAddress.setVisibility(View.VISIBLE);
                mOrganisationAddress.setText(profile.organizationAddress);
            }

            if(profile.organizationUrl.equals("")) {
                mOrganizationURL.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            } else{
                mOrganizationURL.setVisibility(View.VISIBLE);
                mOrganizationURL.setText(profile.organizationUrl);
                mOrganizationURL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(profile.organizationUrl));
                        startActivity(Intent.createChooser(intent, "Select Browser"));
                    }
                });
            }

            // The sub-heading shows when at least one of the URL and the employee count is
            // visible.
            if(!(mOrganizationURL.getVisibility() == View.GONE&& mOrganisationNoOfEmployees.getVisibility() == View.GONE)){
                organisationSubHeadingLayout.setVisibility(View.VISIBLE);
            } else{
                organisationSubHeadingLayout.setVisibility(View.GONE);
            }

            // The organisation social card is set GONE here. The blocks below only set the
            // visibility of the individual buttons, layouts and fillers.
            mOrganisationSocialProfileCard.setVisibility(View.GONE);

            // Number of organisation links present, from 0 to 7.
            int activeOrganisationSocialProfiles = 0;

            // A present link is counted, its button shown and its filler hidden. A missing link
            // shows its filler, raises the More Info counter and points referencingfillerButton at
            // that filler. The six blocks after this follow the same pattern with fillers 2 to 7
            // for Twitter, AngelList, GitHub, Facebook, LinkedIn and blog.
            if(profile.organizationCrunchBaseUrl.length() > 2){
                activeOrganisationSocialProfiles++;
                mOrganisationCrunchbaseButton.setVisibility(View.VISIBLE);
                mOrganisationCrunchbaseLayout.setVisibility(View.VISIBLE);
                orgfillerButton1.setVisibility(View.GONE);
                mOrganisationCrunchbaseButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mOrganisationCrunchbaseButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                        return false;
                    }

                });
                mOrganisationCrunchbaseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setData(Uri.parse(profile.organizationCrunchBaseUrl));
                        startActivity(launchIntent);
                    }
                });
            } else{
                mOrganisationCrunchbaseLayout.setVisibility(View.GONE);
                mOrganisationCrunchbaseButton.setVisibility(View.GONE);
                orgfillerButton1.setVisibility(View.VISIBLE);
                moreInfoVisibilityCheck++;
                referencingfillerButton = orgfillerButton1 ;
            }

            if(profile.organizationTwitterUrl.length() > 2){
                activeOrganisationSocialProfiles++;
                mOrganisationTwitterButton.setVisibility(View.VISIBLE);
                mOrganisationTwitterLayout.setVisibility(View.VISIBLE);
                orgfillerButton2.setVisibility(View.GONE);
                mOrganisationTwitterButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mOrganisationTwitterButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                        return false;
                    }

                });

                mOrganisationTwitterButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setData(Uri.parse(profile.organizationTwitterUrl));
                        startActivity(launchIntent);
                    }
                });
            } else{
                mOrganisationTwitterButton.setVisibility(View.GONE);
                mOrganisationTwitterLayout.setVisibility(View.GONE);
                orgfillerButton2.setVisibility(View.VISIBLE);
                moreInfoVisibilityCheck++;
                referencingfillerButton = orgfillerButton2;
            }

            if(profile.organizationAngellistUrl.length() > 2) {
                activeOrganisationSocialProfiles++;
                mOrganisationAngellistButton.setVisibility(View.VISIBLE);
                mOrganisationAngellistLayout.setVisibility(View.VISIBLE);
                orgfillerButton3.setVisibility(View.GONE);
                mOrganisationAngellistButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mOrganisationAngellistButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                        return false;
                    }

                });

                mOrganisationAngellistButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setData(Uri.parse(profile.organizationAngellistUrl));
                        startActivity(launchIntent);
                    }
                });
            } else{
                mOrganisationAngellistLayout.setVisibility(View.GONE);
                mOrganisationAngellistButton.setVisibility(View.GONE);
                orgfillerButton3.setVisibility(View.VISIBLE);
                moreInfoVisibilityCheck++;
                referencingfillerButton = orgfillerButton3;
            }

            if(profile.organizationGithubUrl.length() > 2) {
                activeOrganisationSocialProfiles++;
                mOrganisationGithubButton.setVisibility(View.VISIBLE);
                mOrganisationGithubLayout.setVisibility(View.VISIBLE);
                orgfillerButton4.setVisibility(View.GONE);
                mOrganisationGithubButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mOrganisationGithubButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                        return false;
                    }

                });

                mOrganisationGithubButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setData(Uri.parse(profile.organizationGithubUrl));
                        startActivity(launchIntent);
                    }
                });
            } else{
                mOrganisationGithubButton.setVisibility(View.GONE);
                mOrganisationGithubLayout.setVisibility(View.GONE);
                orgfillerButton4.setVisibility(View.VISIBLE);
                moreInfoVisibilityCheck++;
                referencingfillerButton = orgfillerButton4;
            }

            if(profile.organizationFacebookUrl.length() > 2) {
                activeOrganisationSocialProfiles++;
                mOrganisationFacebookButton.setVisibility(View.VISIBLE);
                mOrganisationFacebookLayout.setVisibility(View.VISIBLE);
                orgfillerButton5.setVisibility(View.GONE);
                mOrganisationFacebookButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mOrganisationFacebookButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                        return false;
                    }

                });

                mOrganisationFacebookButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent launchIntent = Utility.getFacebookPageIntent(PersonActivity.this, profile.organizationFacebookUrl);
                        startActivity(launchIntent);
                    }
                });
            } else{
                mOrganisationFacebookButton.setVisibility(View.GONE);
                mOrganisationFacebookLayout.setVisibility(View.GONE);
                orgfillerButton5.setVisibility(View.VISIBLE);
                moreInfoVisibilityCheck++;
                referencingfillerButton = orgfillerButton5;
            }


            if(profile.organizationLinkedInUrl.length() > 2) {
                activeOrganisationSocialProfiles++;
                mOrganisationLinkedinButton.setVisibility(View.VISIBLE);
                mOrganisationLinkedinLayout.setVisibility(View.VISIBLE);
                orgfillerButton6.setVisibility(View.GONE);
                mOrganisationLinkedinButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mOrganisationLinkedinButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                        return false;
                    }

                });

                mOrganisationLinkedinButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setData(Uri.parse(profile.organizationLinkedInUrl));
                        startActivity(launchIntent);
                    }
                });
            } else{
                mOrganisationLinkedinButton.setVisibility(View.GONE);
                mOrganisationLinkedinLayout.setVisibility(View.GONE);
                orgfillerButton6.setVisibility(View.VISIBLE);
                moreInfoVisibilityCheck++;
                referencingfillerButton = orgfillerButton6;
            }


            if(profile.organizationBlogUrl.length() > 2){
                activeOrganisationSocialProfiles++;
                mOrganisationBlogButton.setVisibility(View.VISIBLE);
                mOrganisationBlogLayout.setVisibility(View.VISIBLE);
                orgfillerButton7.setVisibility(View.GONE);
                mOrganisationBlogButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        mOrganisationBlogButton.startAnimation(AnimationUtils.loadAnimation(PersonActivity.this, R.anim.buttom_animation));
                        return false;
                    }

                });

                mOrganisationBlogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setData(Uri.parse(profile.organizationBlogUrl));
                        startActivity(launchIntent);
                    }
                });
            } else{
                mOrganisationBlogButton.setVisibility(View.GONE);
                mOrganisationBlogLayout.setVisibility(View.GONE);
                orgfillerButton7.setVisibility(View.VISIBLE);
                moreInfoVisibilityCheck++;
                referencingfillerButton = orgfillerButton7;
            }

            Log.e("total invisible: ",Integer.toString(moreInfoVisibilityCheck));
            // When all seven links are present (count 7), the GitHub button and layout are hidden,
            // leaving six. Otherwise at least one link was missing, so referencingfillerButton was
            // set in this pass and names the last missing one in order; it is hidden again. For
            // example, with Twitter and blog missing, fillers 2 and 7 show, and then filler 7
            // hides.
            if(activeOrganisationSocialProfiles>6){
                mOrganisationGithubButton.setVisibility(View.GONE);
                mOrganisationGithubLayout.setVisibility(View.GONE);
            }else{
                referencingfillerButton.setVisibility(View.GONE);
            }

            // Measures the description as a single line with the view's own paint; getWidth and
            // getHeight give the size from the last layout pass.
            TextPaint paint = mOrganisationDescription.getPaint();

            Rect bounds = new Rect();
            String text = String.valueOf(mOrganisationDescription.getText());
            paint.getTextBounds(text, 0, text.length(), bounds);

            // More Info hides only when the text fits those bounds and all 8 counted items are
            // missing, meaning no address and none of the seven links.
            if(bounds.height() <= mOrganisationDescription.getHeight() && bounds.width() <= mOrganisationDescription.getWidth() &&moreInfoVisibilityCheck ==  8){
                mOrganisationMoreInfo.setVisibility(View.GONE);
            }
        }

        // When all four content cards are GONE, the empty card replaces the details and an
        // analytics event records the miss; otherwise the details show. The spinner is hidden in
        // both cases.
        if (mPersionalBioCard.getVisibility() == View.GONE
                && mSocialProfileCard.getVisibility() == View.GONE
                && mTweetsCard.getVisibility() == View.GONE
                && mOrganisationCard.getVisibility() == View.GONE
                ) {

            mEmptyCard.setVisibility(View.VISIBLE);
            userDetailsLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            mixpanelAPI.track("no-people-profile-info-found",new JSONObject());
        }
        else{
            mEmptyCard.setVisibility(View.GONE);
            userDetailsLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // The personal profile counts as found when either the bio card or the social card is
        // visible.
        if(mPersionalBioCard.getVisibility() == View.GONE && mSocialProfileCard.getVisibility() == View.GONE){
            mixpanelAPI.track("people-personal-profile-not-found",new JSONObject());
        }
        else{
            mixpanelAPI.track("people-personal-profile-successfully-found",new JSONObject());
        }

        // The organisation event is sent only when the organisation card is not GONE.
        if(mOrganisationCard.getVisibility() != View.GONE){
            mixpanelAPI.track("people-organization-profile-successfully-found",new JSONObject());

        }

    }


    // Receives the pre-fetch broadcasts and shows the updated data
    private BroadcastReceiver preFetchDataBroadcastReceiver = new BroadcastReceiver() {
        // Runs for both registered actions and first re-reads the prefetched map. A true flag for
        // this email renders the stored profile, a false flag shows the empty card, and an email
        // absent from the map changes nothing. A LOOKUP_EXISTS broadcast then renders its "Lookup"
        // extra when "EmailId" matches, so the lookup wins over prefetched data. Exceptions, such
        // as a null action or a wrong extra type, are printed and ignored.
        @Override
        public void onReceive(final Context context, Intent intent) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PersonActivity.this);
                Gson gson = new Gson();
                if (prefs != null) {
                    String mapData = prefs.getString("preFetchedData", null);
                    if (mapData != null) {
                        MapWrapper mapWrapper = gson.fromJson(mapData, MapWrapper.class);
                        HashMap<String, UserProfile> preFetchedDataMap = mapWrapper.getPreFetchedDataMap();
                        HashMap<String, Boolean> isPreFetchedDataAvailableMap = mapWrapper.getIsPreFetchedDataAvailableMap();

                        if (isPreFetchedDataAvailableMap != null && isPreFetchedDataAvailableMap.containsKey(profile.email)) {

                            isPersonPreFetched = isPreFetchedDataAvailableMap.get(profile.email);

                            Log.i(profile.email + "is prefetched", String.valueOf(isPersonPreFetched));

                            if (isPersonPreFetched) {
                                profile = preFetchedDataMap.get(profile.email);

                                populateData();
                            } else {
                                userDetailsLayout.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                mWorksAt.setVisibility(View.GONE);
                                mJobLayout.setVisibility(View.GONE);
                                mLocation.setVisibility(View.GONE);
                                mEmptyCard.setVisibility(View.VISIBLE);
                            }


                        }
                    }

                }


                /* A lookup_exists broadcast carries this email's recent lookup in "Lookup", for an email that is not prefetched again*/
                try{
                    // Matching on "EmailId" keeps lookups for other contacts from replacing this
                    // screen.
                    if(intent.getAction().equals(LOOKUP_EXISTS) && profile.email.equals(intent.getStringExtra("EmailId"))){
                            updateFromRecentLookups((UserProfile) intent.getSerializableExtra("Lookup"));
                        }
                    }
                catch (Exception e){
                        e.printStackTrace();
                    }

        }
    };


    /**
     * Fades alpha from 0 to 1 for VISIBLE and from 1 to 0 for any other value, and fill-after
     * keeps the end alpha. The view's visibility property is not changed, so a faded-out view
     * still takes layout space. A duration of 0 jumps straight to the end state.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility)
    {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }


    /**
     * Same computation as the listener in onCreate: the collapse fraction from the offset, then
     * both title handlers.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(i) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

    /**
     * Passing true sets the collapsing layout's scroll flags to 0 so it no longer scrolls, and
     * shows the profile photo. Passing false sets the flags back to the fixed value 19.
     */
    public void changeScrollBehaviourOfToolbar(Boolean onOff){
        if(onOff){
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(0);
            mCollapsingToolbarLayout.setLayoutParams(params);

            mProfilePhoto.setVisibility(View.VISIBLE);
        }else{
            AppBarLayout.LayoutParams params =
                    (AppBarLayout.LayoutParams) mCollapsingToolbarLayout.getLayoutParams();
            params.setScrollFlags(19);
            mCollapsingToolbarLayout.setLayoutParams(params);
        }
    }

    /**
     * Last URL handled by onPageFinished. A repeated finish for the same URL keeps the injection
     * flags instead of resetting them.
     */
    String previousUrl = "";
    /**
     * When true, onPageFinished does not inject.
     */
    boolean scriptInjectionStatusForUrl = false;
    /**
     * One-shot gate for injection from onPageFinished in pre-processing mode. setupLinkedInConnect
     * opens it, and either an injection or the pre-processing callback closes it.
     */
    boolean allowOnFinishedToInjectScript = true;

    private class InvisibleWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                view.loadUrl(url);
                return false;
            }
            else if (url != null && url.regionMatches(true, 0, "file:", 0, 5)) {
                return true;
            }
            else{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url){

            final Context context = PersonActivity.this;
            Log.d("PROFILEACTIVITY",url);
            Log.d("PROFILEACTIVITY","ON FINISHED IS CALLED");

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                invisibleLinkedInConnectWebView.evaluateJavascript("\"(function(){return document.getElementById('li_ui_li_gen_1457319829965_0');})()\"",new ValueCallback<String>(){
                    @Override
                    public void onReceiveValue(String loggedIn){
                        // evaluateJavascript returns its result as a JSON string. Exactly "null"
                        // counts as logged out, and any other value as logged in.
                        if ("null".equals(loggedIn))
                            linkedInLoggedInStatus = false;
                        else
                            linkedInLoggedInStatus = true;

                        if(previousUrl.equals(url))
                        {
                            // same url as before: the script state is kept
                        }
                        else
                        {
                            // For a new URL in click mode, the page is marked as already injected,
                            // so a redirect to another page during a connect attempt is not
                            // injected. In pre-processing mode, the flags reset for the new page.
                            if(invisibleWebViewProcessingMode == ON_BUTTON_CLICK_SETUP_CONNECTION_MODE){
                                scriptInjectionStatusForUrl = true;
                            }
                            else{
                                scriptInjectionStatusForUrl = false;
                                alreadyCheckedForLogInAndConnectedStatusesInPreProcessing = false;
                            }
                            previousUrl = url;
                        }
                        // Trace: pre-processing loads profile P; the URL is new, so the flag
                        // clears, and with the gate open it injects and closes the gate. A click
                        // reloads P; the URL is the same, so the flag stays false, and click mode
                        // bypasses the gate, so it injects again. When offline, a toast shows and
                        // the gate stays open for the next finish.
                        if(!scriptInjectionStatusForUrl && (allowOnFinishedToInjectScript || invisibleWebViewProcessingMode == ON_BUTTON_CLICK_SETUP_CONNECTION_MODE)){
                            if(Utility.isConnected(context)){
                                generateJavaScriptAndInvokeInWebView(linkedInLoggedInStatus,url);
                                allowOnFinishedToInjectScript = false;
                            } else{
                                Toast.makeText(PersonActivity.this,"Network is not available",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }

        }

        void generateJavaScriptAndInvokeInWebView(boolean logInStatus, String profileUrl){

            Log.d("LinkedInConnect", "generateJavaScriptAndInvokeInWebView");
            String result = fetchedLinkedInJavaScript;
            String fetchLoggedinButtonJavaScript;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fetchLoggedinButtonJavaScript = "(function(){return document.getElementById('li_ui_li_gen_1457319829965_0');})()";
                result += "(function(){ window.StrikeAndroid.processLinkedInLoggedinAndConnectStatusesInPreProcessingMode( StrikeLinkedIn.checkLogInStatus(), StrikeLinkedIn.checkLinkedInConnectStatus(\"ACoAAExampleMemberId\")); })()";
            }
            else{
            fetchLoggedinButtonJavaScript = "var logInStatus = \"\"; " +
                    "var outerResult;" +
                    "(function(){return document.getElementById('li_ui_li_gen_1457319829965_0');})();" +
                    "setTimeout(function(){" +
                        "try{" +
                            "logInStatus = 'StrikeAndroid.processLinkedInLogoutStatus(false);';" +
                            "eval(logInStatus);" +
                        "}catch(error){" +
                            "logInStatus = 'StrikeAndroid.processLinkedInLogoutStatus(true);';" +
                            "eval(logInStatus);" +
                        "}" +
                    "},600);";
                result += fetchLoggedinButtonJavaScript;
            }

            if(logInStatus){
                invisibleLinkedInConnectWebView.loadUrl(result);
            } else{
                result += "(function(){ process(\"ACoAAExampleMemberId\", \"" + Utility.getDeviceId(PersonActivity.this) + "\", \"@androidInterface\"); })()";
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    invisibleLinkedInConnectWebView.evaluateJavascript(result, null);
                else
                    invisibleLinkedInConnectWebView.loadUrl("javascript:" + result);
            }

        }

    }

    /**
     * Keeps WebChromeClient's default behaviour; it is installed together with the WebViewClient
     * whenever the invisible WebView is prepared.
     */
    private class InvisibleWebChromeClient extends  WebChromeClient{
    }

    protected class AndroidJavaScriptInterface {

        @JavascriptInterface
        public void processStatusResponse(String status){
            Log.d("JavaScriptPrefetch","Found status " + status);

            int result = 0;

            if(status.equals("ALREADY_CONNECTED"))
                result = CONNECTED;
            else if(status.equals("REQUEST_RECEIVED"))
                result = REQUEST_RECEIVED;
            else if(status.equals("REQUEST_SENT"))
                result = REQUEST_SENT;
            else if(status.equals("NOT_CONNECTED"))
                result = NOT_CONNECTED;

            if (CONNECTED == result)
            mLinkedInConnectButton.setEnabled(false);
            else if(REQUEST_SENT == result){
                mLinkedInConnectButton.setEnabled(false);
                mLinkedInConnectButtonDisabled.setText("Inviting");
            }else if(REQUEST_RECEIVED == result){
                mLinkedInConnectButton.setEnabled(false);
                mLinkedInConnectButtonDisabled.setText("Invitation Received");
            }
            else if(NOT_CONNECTED == result){

            }
            else{
                mLinkedInConnectButton.setEnabled(false);
                mLinkedInConnectButton.setVisibility(View.GONE);
                mLinkedInConnectButtonDisabled.setText("Connect");
                mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
            }

            // For a status-check result, the status is reported to the backend for profile.email,
            // the spinner is hidden and the buttons are set for that status. A confirmed
            // connection also broadcasts the LinkedIn action with the profile URL.
            if(tryingToConnect == false){
                Log.d("JavaScriptPrefetch","Trying to connect is false, result is " + result);
                final int finalResult = result;
                mHandler.post(new Runnable() {
                    public void run() {
                        Log.d("JavaScriptPrefetch","Trying to connect is false, result is " + finalResult);

                        sendConnectionStatusToBackend(profile.email, finalResult);
                        mLinkedInConnectCard.setVisibility(View.VISIBLE);
                        linkedInConnectProgressBar.setVisibility(View.GONE);
                        if(finalResult == CONNECTED){
                            Intent preFetchIntent = new Intent(LinkedInBroadCastProcessor.LINKEDIN_AND_OTHER_BROADCAST_ACTION);
                            preFetchIntent.putExtra("linkedinurl", profile.linkedinUrl);
                            preFetchDataUpdateManager.sendBroadcast(preFetchIntent);

                            mLinkedInConnectButtonDisabled.setText("Connected");
                            mLinkedInConnectButton.setVisibility(View.GONE);
                            mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
                        }
                        else if(finalResult == REQUEST_SENT){
                            mLinkedInConnectButtonDisabled.setText("Invited");
                            mLinkedInConnectButton.setVisibility(View.GONE);
                            mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
                        }
                        else if(finalResult == REQUEST_RECEIVED){
                            mLinkedInConnectButton.setVisibility(View.GONE);
                            mLinkedInConnectButtonDisabled.setText("Request Received");
                            mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
                        }
                        else if(finalResult == NOT_CONNECTED){
                            mLinkedInConnectButton.setVisibility(View.VISIBLE);
                            mLinkedInConnectButtonDisabled.setVisibility(View.GONE);
                        }
                        else{
                            mLinkedInConnectButton.setVisibility(View.GONE);
                        }

                    }

                });
            }
            else{
                // show the result of the connect attempt
                final int finalResult = result;
                // After a connect attempt, CONNECTED, NOT_CONNECTED and REQUEST_SENT each show a
                // snackbar, set the buttons, and update profile.connectionStatusLinkedIn so a
                // later populateData shows the same state. REQUEST_RECEIVED is only reported.
                mHandler.post(new Runnable() {
                    public void run() {
                        Log.d("JavaScriptPrefetch","Trying to connect is true, result is " + finalResult);

                        sendConnectionStatusToBackend(profile.email, finalResult);
                        if(finalResult == CONNECTED) {
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Request accepted", Snackbar.LENGTH_LONG);
                            snackbar.show();
                            profile.connectionStatusLinkedIn = "connected";
                            Intent preFetchIntent = new Intent(LinkedInBroadCastProcessor.LINKEDIN_AND_OTHER_BROADCAST_ACTION);
                            preFetchIntent.putExtra("linkedinurl", profile.linkedinUrl);
                            preFetchDataUpdateManager.sendBroadcast(preFetchIntent);
                            mLinkedInConnectButton.setEnabled(false);
                            mLinkedInConnectButtonDisabled.setText("Connected");
                            mLinkedInConnectButton.setVisibility(View.GONE);
                            mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
                        } else if(finalResult == NOT_CONNECTED){
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Error while inviting", Snackbar.LENGTH_LONG);
                            snackbar.show();
                            profile.connectionStatusLinkedIn = "not-connected";
                            mLinkedInConnectButton.setEnabled(true);
                            mLinkedInConnectButtonDisabled.setVisibility(View.GONE);

                        }else if(finalResult == REQUEST_SENT) {
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, "Request Sent", Snackbar.LENGTH_LONG);
                            snackbar.show();
                            profile.connectionStatusLinkedIn = "request-sent";
                            mLinkedInConnectButton.setEnabled(false);
                            mLinkedInConnectButtonDisabled.setText("Invited");
                            mLinkedInConnectButton.setVisibility(View.GONE);
                            mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
                        }
                    }

                });

            }

            // Flipped after the branch is chosen, and the posted runnables hold finalResult, so
            // the flip only affects the next callback. A connect attempt turns it back to false,
            // while a status check turns it to true, so the next result after a check is handled
            // as a connect attempt.
            tryingToConnect = !tryingToConnect;
        }

        @JavascriptInterface
        public void processLinkedInLoggedinAndConnectStatusesInPreProcessingMode(boolean isLoggedIn, String status){
            alreadyCheckedForLogInAndConnectedStatusesInPreProcessing = true;

            Log.d("JavaScriptPrefetch","Logged in : " + isLoggedIn);
            Log.d("JavaScriptPrefetch","status response : " +  status);

            int result = 0;

            if(status.equals("ALREADY_CONNECTED"))
                result = CONNECTED;
            else if(status.equals("REQUEST_RECEIVED"))
                result = REQUEST_RECEIVED;
            else if(status.equals("REQUEST_SENT"))
                result = REQUEST_SENT;
            else if(status.equals("NOT_CONNECTED"))
                result = NOT_CONNECTED;
            linkedInProfileConnectedStatus = result;
            if(isLoggedIn)
                linkedInLoggedInStatus = isLoggedIn;

            mHandler.post(new Runnable() {
                public void run() {

                    if(linkedInLoggedInStatus){

                        Toast toastMessage = Toast.makeText(PersonActivity.this, "Please Logout from linkedin to invite", Toast.LENGTH_SHORT);
                        toastMessage.setGravity(Gravity.TOP,0,0);
                        toastMessage.show();

                        mLinkedInConnectCard.setVisibility(View.VISIBLE);
                        mLinkedInConnectButton.setVisibility(View.VISIBLE);

                        mLinkedInConnectButton.setEnabled(false);
                        mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);

                        mLinkedInConnectButtonDisabled.setText("OFFLINE");
                    } else {
                        Log.e("logged", "in");
                        loadLinkedInConnectScripts();

                        linkedInConnectProgressBar.setVisibility(View.VISIBLE);
                        mLinkedInConnectCard.setVisibility(View.VISIBLE);
                        mLinkedInConnectButton.setVisibility(View.GONE);
                        mLinkedInConnectButtonDisabled.setVisibility(View.GONE);
                    }

                    // The flag set at the start of this method is normally still true here. A
                    // logged-out result therefore builds and runs the process script right away,
                    // and closing the onPageFinished gate stops the next finished page from
                    // injecting again.
                    if(alreadyCheckedForLogInAndConnectedStatusesInPreProcessing && !linkedInLoggedInStatus){
                        new InvisibleWebViewClient().generateJavaScriptAndInvokeInWebView(false,profile.linkedinUrl);
                        allowOnFinishedToInjectScript = false;
                    }

                }
            });

        }

        /**
         * Target of the pre-KitKat timer script; it changes no state.
         */
        @JavascriptInterface
        public void processLinkedInLogoutStatus(boolean isLoggedIn){
        }
    }

    /**
     * Static, so a lookup outlives any one activity instance. onCreate uses recentLookup only when
     * recentLookupId equals the email and the prefetched flag is false.
     */
    static public UserProfile recentLookup = null;
    static public String recentLookupId = null;

}
