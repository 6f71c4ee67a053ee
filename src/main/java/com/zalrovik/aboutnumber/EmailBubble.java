package com.zalrovik.aboutnumber;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat-head bubble drawn over Gmail. Its overlay (chatHeadLayout) holds the bubble that opens
 * headerDialog, the translucent bubble shown while the open email is read, and the bubble that opens
 * BubbleActivity with the people found. headerDialog's viewFlipper pages are 0 people and recent
 * emails, 1 the people of a recent email, 2 a web page, 3 create task, 4 add to CRM, 5 new snooze,
 * 6 the existing snooze and 7 its reschedule; viewFlipperStack holds the pages opened, current on top.
 * Started with the extras noOfIds, emailId1.. and name1.. (NotificationService,
 * NotificationReceiverBroadcast); the watcher of Gmail's screen reaches it with local broadcasts.
 */
public class EmailBubble extends Service {

    public static String threadId = "";
    public static ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    static boolean translucentChatHeadVisible;
    static int mSelectedItem = -1;

    Context context;
    SharedPreferences sharedPreferences;
    MixpanelAPI mixpanelAPI;
    ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    TextDrawable.IBuilder textBuilder;
    TextDrawable.IBuilder textBuilder2;

    // overlay
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    View chatHeadLayout, chatHead, translucentChatHead, dialogActivityOpeningChatHead, chatHeadProgressBar;
    TextView bubbleNotificationTextView;
    ImageView pullup;
    int px, minBubbleWidth, minBubbleHeight, recentParamsX = -1, recentParamsY = -1;
    boolean chatHeadSwipeModeOn, bubbleActivelyUsed;
    Handler chatHeadCloseHandler = new Handler(), foundGmailClosedAfterBackHandler = new Handler(), notifyHandler = new Handler();
    Runnable chatHeadCloseRunnable, foundGmailClosedAfterBackRunnable, notifyRunnable;
    Handler warningCloseHandler = new Handler(), warningCloseAndBackHandler = new Handler();
    Runnable warningCloseRunnable, warningCloseAndBackRunnable;
    BroadcastReceiver[] receivers;

    // dialogs and pages
    Dialog headerDialog, loginPromptDialog;
    ViewFlipper viewFlipper;
    Stack<Integer> viewFlipperStack = new Stack<>();
    int displayedViewFlipperChild;
    WebView mWebView;
    Bundle webViewState;
    ExpandableListView headerListView, headerListView2;
    ExpandableListViewAdapter expandableListViewAdapter, expandableListViewAdapterTesseract;
    int previousExpandedGroupPosition = -1;
    View headerListProgressBarLayout;
    TableRow searchTableRow;
    EditText searchEditText;
    Button searchButton, searchAboutNumberButton;
    TextView searchAboutNumberTextView, searchGoogleTextView, enterValidEmailIdTextView;
    Spinner followUpWithSpinner;
    ImageButton snoozeButton;

    // people of the bubble (start extras), of the open email (PEOPLE_DATA_AVAILABLE) and recent emails
    ArrayList<String> emailIds = new ArrayList<>(), names = new ArrayList<>(), profilePicUrlList = new ArrayList<>();
    ArrayList<String> peopleInEmailEmailIds = new ArrayList<>(), peopleinEmailNames = new ArrayList<>(), peopleinEmailProfilePicUrlList = new ArrayList<>();
    boolean peopleInEmailInfoAvailableFromTesseract;
    ArrayList<String> recentEmailTimes = new ArrayList<>(), recentEmailSubjects = new ArrayList<>();
    ArrayList<List<String>> recentEmailIds = new ArrayList<>(), recentEmailNames = new ArrayList<>(), recentEmailProfilePicUrls = new ArrayList<>();
    String actualSubjectFromResponse = "", addToCrmSubject = "";
    ArrayList<String> createTaskEmailIds = new ArrayList<>();

    // the person looked up: its values, then the lists they are added to (one entry per lookup)
    String _emailId, _firstName, _lastName, _id, _name, _photo, _profilePicUrl = "", childEmailId;
    String firstName, lastName, jobTitle, jobCompany, city, country, userNoteText;
    String facebookUrl, linkedinUrl, googleUrl, twitterUrl, angellistUrl, githubUrl;
    String organizationLogoUrl, organizationTwitterProfilePicUrl, organizationAngellistProfilePicUrl, organizationDisplayName,
            organizationUrl, organizationFacebookUrl, organizationLinkedInUrl, organizationGithubUrl, organizationBlogUrl,
            organizationTwitterUrl, organizationAngellistUrl, organizationCrunchBaseUrl, organizationCity, organizationCountry,
            organizationAddress, organizationDescription, organizationAmountRaised, organizationMarketCap,
            organizationNoOfEmployees, organizationGoogleRank, organizationAlexaRank, organizationTwitterBio, organizationCompanyType;
    ArrayList<String> id = new ArrayList<>(), name = new ArrayList<>(), photo = new ArrayList<>(), notesList = new ArrayList<>();
    ArrayList<String> firstNameList = new ArrayList<>(), lastNameList = new ArrayList<>(), jobTitleList = new ArrayList<>(),
            jobCompanyList = new ArrayList<>(), cityList = new ArrayList<>(), countryList = new ArrayList<>();
    ArrayList<String> facebookUrlList = new ArrayList<>(), linkedinUrlList = new ArrayList<>(), googleUrlList = new ArrayList<>(),
            twitterUrlList = new ArrayList<>(), angellistUrlList = new ArrayList<>(), githubUrlList = new ArrayList<>();
    ArrayList<String> organizationLogoUrlList = new ArrayList<>(), organizationTwitterProfilePicUrlList = new ArrayList<>(),
            organizationAngellistProfilePicUrlList = new ArrayList<>(), organizationDisplayNameList = new ArrayList<>(),
            organizationUrlList = new ArrayList<>(), organizationFacebookUrlList = new ArrayList<>(),
            organizationLinkedInUrlList = new ArrayList<>(), organizationGithubUrlList = new ArrayList<>(),
            organizationBlogUrlList = new ArrayList<>(), organizationTwitterUrlList = new ArrayList<>(),
            organizationAngellistUrlList = new ArrayList<>(), organizationCrunchBaseUrlList = new ArrayList<>(),
            organizationCityList = new ArrayList<>(), organizationCountryList = new ArrayList<>(),
            organizationAddressList = new ArrayList<>(), organizationDescriptionList = new ArrayList<>(),
            organizationAmountRaisedList = new ArrayList<>(), organizationMarketCapList = new ArrayList<>(),
            organizationNoOfEmployeesList = new ArrayList<>(), organizationGoogleRankList = new ArrayList<>(),
            organizationAlexaRankList = new ArrayList<>(), organizationTwitterBioList = new ArrayList<>(),
            organizationCompanyTypeList = new ArrayList<>();
    ArrayList<Boolean> success = new ArrayList<>();
    ArrayList<String> volleyRequests = new ArrayList<>();
    int count, contactedServer;
    boolean gotResult, isResultTrue, isEmailBeingSearched;
    String apiKey = "", deviceId = "", toSearchEmailId = "", toSearchName, profilePicUrlForSearchedEmailId = "";
    JsonObjectRequest jsObjRequest, jsObjRequest2, jsObjRequestCreateTask;

    // profile view of the person (GetContentForCurrentEmail)
    Button gButton, tButton, angellistButton;
    EditText notesEditText;
    View notesSubmitButton, notesSpinner;

    // create task, add to CRM and snooze
    ArrayList<String> categoryList = new ArrayList<>(), categoryIdList = new ArrayList<>(), teamList = new ArrayList<>(), teamIdList = new ArrayList<>();
    ArrayList<AddToCrmEmail> items = new ArrayList<>();
    boolean snoozeIsActive;
    String snoozeActivationTimestamp = "", snoozeActivatedNote = "";
    int mYear, mMonth, mDay, mHour, mMinute;
    int snoozeYear, snoozeMonth, snoozeDay, snoozeHourOfTheDay, snoozeMinute;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.mixpanel_token));
        textBuilder = TextDrawable.builder().beginConfig().withBorder(0).endConfig().round();
        textBuilder2 = TextDrawable.builder().beginConfig().withBorder(2).endConfig().round();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        px = (int) (60 * getResources().getDisplayMetrics().density);
        minBubbleWidth = px;
        minBubbleHeight = px;
        // Closes the bubble when it was left alone for 30 s after its dialog closed
        chatHeadCloseRunnable = new Runnable() {
            @Override
            public void run() {
                closeBubble();
            }
        };
        // As in BubbleActivity: closes the bubble once Gmail is no longer on screen
        foundGmailClosedAfterBackRunnable = new Runnable() {
            @Override
            public void run() {
                if (!StrikeAccessibilityService.gmailVisible) {
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.zalrovik.aboutnumber.CLOSE_BUBBLE"));
                }
            }
        };
        // Ends the success state the snooze panel set on the bubble
        notifyRunnable = new Runnable() {
            @Override
            public void run() {
                pullup.setImageResource(getBubbleImage(sharedPreferences.getInt("lastPlugin", 0)));
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("needToTurnOnDraw", true);
            editor.commit();
            Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            overlayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(overlayIntent);
            stopSelf();
            return START_NOT_STICKY;
        }
        if (chatHeadLayout == null) {
            addChatHead();
        }
        int noOfIds = intent == null ? 0 : intent.getIntExtra("noOfIds", 0);
        if (noOfIds > 0) {
            emailIds = new ArrayList<>();
            names = new ArrayList<>();
            profilePicUrlList = new ArrayList<>();
            for (int i = 1; i <= noOfIds; i++) {
                emailIds.add(intent.getStringExtra("emailId" + i));
                names.add(intent.getStringExtra("name" + i) == null ? "" : intent.getStringExtra("name" + i));
                profilePicUrlList.add("");
            }
            chatHeadLayout.setVisibility(View.VISIBLE);
            chatHead.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("EmailChatHeadIsVisible", true);
            editor.commit();
        }
        // A tapped notification names its person: the bubble opens with that address searched.
        if (sharedPreferences.getBoolean("isNotificationClicked", false)) {
            sharedPreferences.edit().putBoolean("isNotificationClicked", false).commit();
            openHeaderDialog();
            searchEditText.setText(sharedPreferences.getString("profileClickEmail", ""));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (chatHeadLayout != null) {
            for (BroadcastReceiver receiver : receivers) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            chatHeadCloseHandler.removeCallbacks(chatHeadCloseRunnable);
            headerDialog.dismiss();
            loginPromptDialog.dismiss();
            windowManager.removeView(chatHeadLayout);
        }
        super.onDestroy();
    }

    /**
     * Draws the overlay, builds the two dialogs and registers the receivers of the local broadcasts
     * that reach the bubble.
     */
    void addChatHead() {
        chatHeadLayout = LayoutInflater.from(this).inflate(R.layout.chat_head, null);
        chatHead = chatHeadLayout.findViewById(R.id.chatHead);
        translucentChatHead = chatHeadLayout.findViewById(R.id.translucentChatHead);
        dialogActivityOpeningChatHead = chatHeadLayout.findViewById(R.id.dialogActivityOpeningChatHead);
        chatHeadProgressBar = chatHeadLayout.findViewById(R.id.chatHeadProgressBar);
        bubbleNotificationTextView = (TextView) chatHeadLayout.findViewById(R.id.bubbleNotificationTextView);
        pullup = (ImageView) chatHeadLayout.findViewById(R.id.pullup);
        pullup.setImageResource(getBubbleImage(sharedPreferences.getInt("lastPlugin", 0)));
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(minBubbleWidth, minBubbleHeight, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = (int) (windowManager.getDefaultDisplay().getWidth() - 0.9 * px);
        params.y = windowManager.getDefaultDisplay().getHeight() - 2 * px;
        windowManager.addView(chatHeadLayout, params);

        // Drags the bubble; a tap opens headerDialog, a release bounces it to the nearer edge
        chatHead.setOnTouchListener(new View.OnTouchListener() {
            int initialX, initialY;
            float initialTouchX, initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(chatHeadLayout, params);
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(event.getRawX() - initialTouchX) < 10 && Math.abs(event.getRawY() - initialTouchY) < 10) {
                            openHeaderDialog();
                        } else {
                            Point sizeWindow = new Point();
                            windowManager.getDefaultDisplay().getSize(sizeWindow);
                            if (params.x + minBubbleWidth / 2 < sizeWindow.x / 2) {
                                new EmailBubble$20(EmailBubble.this, 100, 5, params.x).start();
                            } else {
                                new EmailBubble$21(EmailBubble.this, 100, 5, sizeWindow, params.x - sizeWindow.x).start();
                            }
                        }
                        return true;
                }
                return false;
            }
        });
        // Opens the people of the open email in BubbleActivity; its sheet shows the bubble again
        dialogActivityOpeningChatHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent bubbleActivityIntent = new Intent(EmailBubble.this, BubbleActivity.class);
                bubbleActivityIntent.putStringArrayListExtra("peopleNamesList", peopleinEmailNames);
                bubbleActivityIntent.putStringArrayListExtra("peopleEmailIdsList", peopleInEmailEmailIds);
                bubbleActivityIntent.putStringArrayListExtra("peopleProfilePicUrlList", peopleinEmailProfilePicUrlList);
                bubbleActivityIntent.putExtra("actualSubjectFromResponse", actualSubjectFromResponse);
                bubbleActivityIntent.putExtra("threadId", threadId);
                bubbleActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogActivityOpeningChatHead.setVisibility(View.GONE);
                StrikeAccessibilityService.madeBubbleVisible = false;
                StrikeAccessibilityService.madeBubbleInvisible = true;
                startActivity(bubbleActivityIntent);
            }
        });

        loginPromptDialog = new Dialog(this);
        loginPromptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginPromptDialog.setContentView(R.layout.bubble_login_prompt);
        loginPromptDialog.getWindow().setType(type);
        loginPromptDialog.findViewById(R.id.loginButton).setOnClickListener(new EmailBubble$18(this));
        loginPromptDialog.setOnKeyListener(new EmailBubble$19(this));

        headerDialog = new EmailBubble$24(this, this);
        headerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        headerDialog.setContentView(R.layout.header_dialog);
        headerDialog.getWindow().setType(type);
        headerDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        headerDialog.setOnKeyListener(new EmailBubble$53(this));
        setUpHeaderDialog();

        receivers = new BroadcastReceiver[]{new EmailBubble$2(this), new EmailBubble$3(this), new EmailBubble$4(this),
                new EmailBubble$6(this), new EmailBubble$7(this), new ProgressBarReceiver(this),
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        closeBubble();
                    }
                }};
        String[] actions = {"UPDATE_BUBBLE_COLOUR", "CLOSE_TRANSLUCENT_BUBBLE", "OLD_EMAIL_OPENED", "STOP_PROGRESS_BAR",
                "PEOPLE_DATA_AVAILABLE", "START_PROGRESS_BAR", "CLOSE_BUBBLE"};
        for (int i = 0; i < actions.length; i++) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receivers[i], new IntentFilter("com.zalrovik.aboutnumber." + actions[i]));
        }
    }

    /**
     * Finds the pages of headerDialog and gives their views the listeners that serve them.
     */
    void setUpHeaderDialog() {
        Dialog d = headerDialog;
        viewFlipper = (ViewFlipper) d.findViewById(R.id.viewflipper);
        TableRow warningMessageViewAddToCrm = (TableRow) d.findViewById(R.id.warningMessageViewAddToCrm);
        TableRow warningMessageViewCreateTask = (TableRow) d.findViewById(R.id.warningMessageViewCreateTask);
        TableRow warningMessageViewSnooze = (TableRow) d.findViewById(R.id.warningMessageViewSnooze);
        TableRow warningMessageViewSnooze3 = (TableRow) d.findViewById(R.id.warningMessageViewSnooze3);
        warningCloseRunnable = new EmailBubble$28(this, warningMessageViewAddToCrm, warningMessageViewCreateTask, warningMessageViewSnooze, warningMessageViewSnooze3);
        warningCloseAndBackRunnable = new EmailBubble$29(this, warningMessageViewAddToCrm, warningMessageViewCreateTask, warningMessageViewSnooze, warningMessageViewSnooze3);

        // 0: people and recent emails, with the search box
        headerListView = (ExpandableListView) d.findViewById(R.id.headerListView);
        headerListView.setOnGroupClickListener(new EmailBubbleGroupClickListener(this));
        headerListView.setOnGroupExpandListener(new HeaderGroupExpandListener(this));
        headerListProgressBarLayout = d.findViewById(R.id.headerListProgressBarLayout);
        searchTableRow = (TableRow) d.findViewById(R.id.searchTableRow);
        searchEditText = (EditText) d.findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchButton = (Button) d.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new ClearSearchClickListener(this));
        searchAboutNumberButton = (Button) d.findViewById(R.id.searchAboutNumberButton);
        searchAboutNumberButton.setOnClickListener(new SearchClickListener(this));
        searchAboutNumberTextView = (TextView) d.findViewById(R.id.searchAboutNumberTextView);
        searchGoogleTextView = (TextView) d.findViewById(R.id.searchGoogleTextView);
        enterValidEmailIdTextView = (TextView) d.findViewById(R.id.enterValidEmailIdTextView);

        // 1: the people of a recent email
        headerListView2 = (ExpandableListView) d.findViewById(R.id.headerListView2);
        headerListView2.setOnGroupClickListener(new EmailBubble$52(this));
        headerListView2.setOnGroupExpandListener(new SecondHeaderGroupExpandListener(this));
        d.findViewById(R.id.backButton).setOnClickListener(new EmailBubble$36(this));

        // 2: web page
        mWebView = (WebView) d.findViewById(R.id.webViewInDialog);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new EmailBubble$26(this));
        d.findViewById(R.id.closeWebView).setOnClickListener(new EmailBubble$25(this));

        // 3: create task
        LinearLayout createTaskInnerLayout = (LinearLayout) d.findViewById(R.id.createTaskInnerLayout);
        Button createTaskButton = (Button) d.findViewById(R.id.createTaskButton);
        Spinner categorySpinner = (Spinner) d.findViewById(R.id.categorySpinner);
        Spinner responsibilitySpinner = (Spinner) d.findViewById(R.id.responsibilitySpinner);
        Spinner dueDateSpinner = (Spinner) d.findViewById(R.id.dueDateSpinner);
        ArrayAdapter<CharSequence> dueDateAdapter = ArrayAdapter.createFromResource(this, R.array.bubble_due_date_array, R.layout.spinner_item);
        dueDateAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        dueDateSpinner.setAdapter(dueDateAdapter);
        followUpWithSpinner = (Spinner) d.findViewById(R.id.followUpWithSpinner);
        EditText enterTaskEditText = (EditText) d.findViewById(R.id.enterTaskEditText);
        TextView warningTextViewCreateTask = (TextView) d.findViewById(R.id.warningTextViewCreateTask);
        RadioGroup followUpTaskRadioGroup = (RadioGroup) d.findViewById(R.id.followUpTaskRadioGroup);
        followUpTaskRadioGroup.setOnCheckedChangeListener(new EmailBubble$31(this, (LinearLayout) d.findViewById(R.id.followUpWithLayout),
                (TextView) d.findViewById(R.id.followUpTaskTextView), enterTaskEditText));
        d.findViewById(R.id.createTaskLayout).setOnClickListener(new EmailBubble$30(this, createTaskInnerLayout,
                (RadioButton) d.findViewById(R.id.followUpTaskRadioButton), createTaskButton, categorySpinner, responsibilitySpinner,
                warningTextViewCreateTask, warningMessageViewCreateTask));
        createTaskButton.setOnClickListener(new EmailBubble$32(this, createTaskButton, (RadioGroup) d.findViewById(R.id.visibleToRadioGroup),
                followUpTaskRadioGroup, enterTaskEditText, dueDateSpinner, warningTextViewCreateTask, warningMessageViewCreateTask,
                categorySpinner, responsibilitySpinner, followUpWithSpinner));
        d.findViewById(R.id.backButton2).setOnClickListener(new EmailBubble$37(this));

        // 4: add to CRM
        ListView addToCrmListView = (ListView) d.findViewById(R.id.addToCrmListview);
        AddToCrmAdapter addToCrmAdapter = new AddToCrmAdapter(this, items);
        Button addToCrmConfirmButton = (Button) d.findViewById(R.id.addToCrmButton);
        TextView warningTextViewAddToCrm = (TextView) d.findViewById(R.id.warningTextViewAddToCrm);
        addToCrmListView.setOnItemClickListener(new EmailBubble$33(this, addToCrmAdapter));
        addToCrmConfirmButton.setOnClickListener(new EmailBubble$34(this, addToCrmConfirmButton,
                (RadioGroup) d.findViewById(R.id.visibleToRadioGroup2), warningTextViewAddToCrm, warningMessageViewAddToCrm));
        d.findViewById(R.id.addToCrmLayout).setOnClickListener(new EmailBubble$35(this, addToCrmListView, addToCrmConfirmButton,
                addToCrmAdapter, (LinearLayout) d.findViewById(R.id.bottomLayout4), warningTextViewAddToCrm, warningMessageViewAddToCrm));
        d.findViewById(R.id.backButton3).setOnClickListener(new EmailBubble$38(this));

        // 5: new snooze, 6: the existing snooze, 7: its reschedule
        TextView snoozeExistingDateTextView = (TextView) d.findViewById(R.id.snoozeExistingDateTextView);
        TextView snoozeExistingTimeTextView = (TextView) d.findViewById(R.id.snoozeExistingTimeTextView);
        Button snoozeConfirmButton = (Button) d.findViewById(R.id.snoozeConfirmButton);
        snoozeButton = (ImageButton) d.findViewById(R.id.snoozeButton);
        snoozeButton.setOnClickListener(new EmailBubble$42(this, snoozeExistingDateTextView, snoozeExistingTimeTextView,
                snoozeConfirmButton, (LinearLayout) d.findViewById(R.id.snoozeInnerLayout)));
        Spinner snoozeTimeSpinner = (Spinner) d.findViewById(R.id.snoozeTimeSpinner);
        ArrayAdapter<CharSequence> snoozeTimeAdapter = ArrayAdapter.createFromResource(this, R.array.bubble_snooze_time_array, R.layout.spinner_item);
        snoozeTimeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        snoozeTimeSpinner.setAdapter(snoozeTimeAdapter);
        snoozeTimeSpinner.setOnItemSelectedListener(new EmailBubble$27(this, (DatePicker) d.findViewById(R.id.snoozeDatePicker),
                (TextView) d.findViewById(R.id.snoozeFinalDateTextView), (TextView) d.findViewById(R.id.snoozeFinalTimeTextView),
                (TimePicker) d.findViewById(R.id.snoozeTimePicker), (ScrollView) d.findViewById(R.id.snoozeInnerScrollView),
                (LinearLayout) d.findViewById(R.id.snoozeTimeSpinnerLayout)));
        snoozeConfirmButton.setOnClickListener(new SnoozeClickListener(this, snoozeConfirmButton, (EditText) d.findViewById(R.id.snoozeNoteEditText),
                (TextView) d.findViewById(R.id.warningTextViewSnooze), warningMessageViewSnooze, snoozeButton));
        d.findViewById(R.id.backButton4).setOnClickListener(new EmailBubble$39(this));
        EditText snoozeNoteEditText3 = (EditText) d.findViewById(R.id.snoozeNoteEditText3);
        Button snoozeConfirmButton3 = (Button) d.findViewById(R.id.snoozeConfirmButton3);
        d.findViewById(R.id.snoozeEditButton).setOnClickListener(new EmailBubble$43(this, snoozeNoteEditText3,
                (TextView) d.findViewById(R.id.snoozeFinalDateTextView3), (TextView) d.findViewById(R.id.snoozeFinalTimeTextView3),
                (DatePicker) d.findViewById(R.id.snoozeDatePicker2), (TimePicker) d.findViewById(R.id.snoozeTimePicker2),
                snoozeConfirmButton3, (LinearLayout) d.findViewById(R.id.snoozeInnerLayout3)));
        d.findViewById(R.id.backButton5).setOnClickListener(new EmailBubble$40(this));
        snoozeConfirmButton3.setOnClickListener(new EmailBubble$44(this, snoozeConfirmButton3, snoozeNoteEditText3,
                (TextView) d.findViewById(R.id.warningTextViewSnooze3), warningMessageViewSnooze3, snoozeExistingDateTextView, snoozeExistingTimeTextView));
        d.findViewById(R.id.backButton6).setOnClickListener(new EmailBubble$41(this));
    }

    /**
     * Opens headerDialog on its people page (or the sign-in prompt when no account is signed in),
     * moving the bubble to the top right corner and reading the recent emails.
     */
    void openHeaderDialog() {
        chatHeadCloseHandler.removeCallbacks(chatHeadCloseRunnable);
        // Set up before the sign-in prompt too: the search box's watcher filters it.
        expandableListViewAdapter = new ExpandableListViewAdapter(this, this, emailIds, names, profilePicUrlList, recentEmailTimes,
                recentEmailSubjects, recentEmailProfilePicUrls, recentEmailIds, recentEmailNames);
        headerListView.setAdapter(expandableListViewAdapter);
        if (sharedPreferences.getString("api_key", "").isEmpty()) {
            loginPromptDialog.show();
            return;
        }
        recentParamsX = params.x;
        recentParamsY = params.y;
        params.x = windowManager.getDefaultDisplay().getWidth() - minBubbleWidth;
        params.y = 0;
        windowManager.updateViewLayout(chatHeadLayout, params);
        snoozeIsActive = BubbleActivity.snoozeIsActive;
        snoozeActivationTimestamp = BubbleActivity.snoozeActivationTimestamp == null ? "" : BubbleActivity.snoozeActivationTimestamp;
        snoozeButton.setImageResource(snoozeIsActive ? R.drawable.ic_snoozed : R.drawable.ic_plugin_snooze);
        ArrayList<String> followUpEmailIds = new ArrayList<>();
        followUpEmailIds.add("Select an email");
        followUpEmailIds.addAll(createTaskEmailIds);
        ArrayAdapter<String> followUpAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, followUpEmailIds);
        followUpAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        followUpWithSpinner.setAdapter(followUpAdapter);
        viewFlipperStack.clear();
        viewFlipperStack.push(0);
        displayedViewFlipperChild = 0;
        viewFlipper.setDisplayedChild(0);
        headerDialog.show();

        // The user's recent email threads, listed above the people
        headerListProgressBarLayout.setVisibility(View.VISIBLE);
        String url = "https://v2.service.example/threads/?apiToken=" + sharedPreferences.getString("api_key", "")
                + "&deviceId=" + sharedPreferences.getString("device_id", "");
        JsonObjectRequest threadsRequest = new JsonObjectRequest(url, null, new EmailBubble$16(this, new ArrayList()), new EmailBubble$17(this));
        threadsRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
        VolleySingleton.getInstance(this).addToRequestQueue(threadsRequest);
    }

    /**
     * Puts the bubble back where it was before its dialog opened (or its default place near the
     * lower right corner) and starts the 30 s close timer.
     */
    void SetChatHeadToDefaultPosition() {
        chatHeadCloseHandler.postDelayed(chatHeadCloseRunnable, 30000);
        if (recentParamsX != -1 && recentParamsY != -1) {
            params.x = recentParamsX;
            params.y = recentParamsY;
        } else {
            params.x = (int) (windowManager.getDefaultDisplay().getWidth() - 0.9 * px);
            params.y = windowManager.getDefaultDisplay().getHeight() - 2 * px;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        ChangeChatHeadSize(chatHeadLayout, minBubbleWidth, minBubbleHeight);
        windowManager.updateViewLayout(chatHeadLayout, params);
        searchEditText.setText("");
        isEmailBeingSearched = false;
    }

    /**
     * Hides the bubble and its dialogs (CLOSE_BUBBLE, or 30 s without use) and notes when.
     */
    void closeBubble() {
        headerDialog.dismiss();
        loginPromptDialog.dismiss();
        chatHead.setVisibility(View.GONE);
        translucentChatHead.setVisibility(View.GONE);
        translucentChatHeadVisible = false;
        dialogActivityOpeningChatHead.setVisibility(View.GONE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("bubbleCloseTimeStamp", System.currentTimeMillis());
        editor.putBoolean("EmailChatHeadIsVisible", false);
        editor.commit();
    }

    void ChangeChatHeadSize(View chatHeadLayout, int width, int height) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) chatHeadLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * The offset of a damped bounce after step steps, starting at scale pixels.
     */
    double bounceValue(long step, int scale) {
        return scale * Math.exp(-0.055 * step) * Math.cos(0.08 * step);
    }

    boolean doesViewContain(View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth() && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    /**
     * The local time given in its parts (month from 0), in seconds since the epoch.
     */
    int componentTimeToTimestamp(int year, int month, int day, int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hourOfDay, minute, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    static boolean IsValidEmailAddress(String emailAddress) {
        return emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }

    /**
     * The bubble's picture for a BubbleActivity page: 0 People, 1 Snooze, 2 Calendar, 3 Highrise.
     */
    int getBubbleImage(int position) {
        int[] images = {R.drawable.bubble_people, R.drawable.bubble_snooze, R.drawable.bubble_calendar, R.drawable.bubble_highrise};
        return images[position >= 0 && position < images.length ? position : 0];
    }

    void setChatHeadToSuccessState() {
        pullup.setImageResource(R.drawable.bubble_success);
    }

    void handleNullResponse() {
        Toast.makeText(getBaseContext(), "Something went wrong, try again", Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the profile pictures of the people of the open email into bitmapArrayList, in their
     * order, stopping at the first that cannot be read.
     */
    void fetchBitmap() {
        final ArrayList<String> urls = new ArrayList<>(peopleinEmailProfilePicUrlList);
        final ArrayList<Bitmap> bitmaps = bitmapArrayList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    Bitmap bitmap = null;
                    try {
                        if (!url.isEmpty()) {
                            bitmap = Picasso.with(context).load(url).get();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bitmap == null && !url.isEmpty()) {
                        return;
                    }
                    synchronized (bitmaps) {
                        bitmaps.add(bitmap);
                    }
                }
            }
        }).start();
    }

    /**
     * The profile of the person at index of the looked-up lists: who and where, their and their
     * organization's web links, tweets and the user's note on them.
     */
    View GetContentForCurrentEmail(final int index, int groupPosition) {
        View convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.bubble_person_profile, null);
        String personName = (firstNameList.get(index) + " " + lastNameList.get(index)).trim();
        ((TextView) convertView.findViewById(R.id.txtName)).setText(personName.isEmpty() && name.size() > index ? name.get(index) : personName);
        // ProfileResponseListener stores the title with its " at " and the city with its ", ".
        ((TextView) convertView.findViewById(R.id.jobField)).setText(jobTitleList.get(index) + jobCompanyList.get(index));
        ((TextView) convertView.findViewById(R.id.locationField)).setText(cityList.get(index) + countryList.get(index));

        gButton = (Button) convertView.findViewById(R.id.gButton);
        gButton.setOnTouchListener(new EmailBubble$71(this));
        gButton.setOnClickListener(new EmailBubble$72(this, index));
        gButton.setVisibility(googleUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        tButton = (Button) convertView.findViewById(R.id.tButton);
        tButton.setOnTouchListener(new EmailBubble$73(this));
        tButton.setOnClickListener(new EmailBubble$74(this, index));
        tButton.setVisibility(twitterUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        angellistButton = (Button) convertView.findViewById(R.id.angellistButton);
        angellistButton.setOnTouchListener(new EmailBubble$75(this));
        angellistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(angellistUrlList.get(index));
            }
        });
        angellistButton.setVisibility(angellistUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);

        TextView organizationName = (TextView) convertView.findViewById(R.id.organizationName);
        organizationName.setText(organizationDisplayNameList.get(index));
        organizationName.setOnClickListener(new EmailBubble$56(this, index));
        ((TextView) convertView.findViewById(R.id.organizationDescription)).setText(organizationDescriptionList.get(index));
        convertView.findViewById(R.id.organizationLayout).setVisibility(organizationDisplayNameList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        Button organizationButton = (Button) convertView.findViewById(R.id.organizationFbButton);
        organizationButton.setOnTouchListener(new EmailBubble$57(this, organizationButton));
        organizationButton.setOnClickListener(new EmailBubble$58(this, index));
        organizationButton.setVisibility(organizationFacebookUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        organizationButton = (Button) convertView.findViewById(R.id.organizationGithubButton);
        organizationButton.setOnTouchListener(new EmailBubble$59(this, organizationButton));
        organizationButton.setOnClickListener(new EmailBubble$60(this, index));
        organizationButton.setVisibility(organizationGithubUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        organizationButton = (Button) convertView.findViewById(R.id.organizationCrunchBaseButton);
        organizationButton.setOnTouchListener(new EmailBubble$61(this, organizationButton));
        organizationButton.setOnClickListener(new EmailBubble$62(this, index));
        organizationButton.setVisibility(organizationCrunchBaseUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        organizationButton = (Button) convertView.findViewById(R.id.organizationBlogButton);
        organizationButton.setOnTouchListener(new EmailBubble$63(this, organizationButton));
        organizationButton.setOnClickListener(new EmailBubble$64(this, index));
        organizationButton.setVisibility(organizationBlogUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        organizationButton = (Button) convertView.findViewById(R.id.organizationTwitterButton);
        organizationButton.setOnTouchListener(new EmailBubble$65(this, organizationButton));
        organizationButton.setOnClickListener(new EmailBubble$66(this, index));
        organizationButton.setVisibility(organizationTwitterUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        organizationButton = (Button) convertView.findViewById(R.id.organizationLinkedinButton);
        organizationButton.setOnTouchListener(new EmailBubble$67(this, organizationButton));
        organizationButton.setOnClickListener(new EmailBubble$68(this, index));
        organizationButton.setVisibility(organizationLinkedInUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);
        organizationButton = (Button) convertView.findViewById(R.id.organizationAngellistButton);
        organizationButton.setOnTouchListener(new EmailBubble$69(this, organizationButton));
        organizationButton.setOnClickListener(new EmailBubble$70(this, index));
        organizationButton.setVisibility(organizationAngellistUrlList.get(index).isEmpty() ? View.GONE : View.VISIBLE);

        // Tweets of the person's Twitter account (its screen name is the URL's path)
        RelativeLayout justLoaderProgressBar = (RelativeLayout) convertView.findViewById(R.id.justLoaderProgressBar);
        RelativeLayout parentLayout = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
        ListView tweetsView = (ListView) convertView.findViewById(R.id.tweetsList);
        final EmailBubble$54 tweetsCallback = new EmailBubble$54(this, justLoaderProgressBar, parentLayout, convertView, tweetsView);
        try {
            UserTimeline userTimeline = new UserTimeline.Builder().screenName(new URL(twitterUrlList.get(index)).getPath().substring(1)).build();
            tweetsView.setAdapter(new TweetTimelineListAdapter(this, userTimeline, new Callback<Tweet>() {
                @Override
                public void success(Result<Tweet> result) {
                    tweetsCallback.success(null);
                }

                @Override
                public void failure(TwitterException exception) {
                    tweetsCallback.failure(exception);
                }
            }));
        } catch (Exception e) {
            tweetsCallback.failure(null);
        }

        // The user's note on the person, saved with the submit button
        notesEditText = (EditText) convertView.findViewById(R.id.noteEditView);
        notesEditText.setText(notesList.size() > index ? notesList.get(index) : "");
        notesEditText.setOnClickListener(new EmailBubble$55(this));
        notesSpinner = convertView.findViewById(R.id.notesSpinner);
        notesSubmitButton = convertView.findViewById(R.id.submitNoteButton);
        final View profileView = convertView;
        notesSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notesEditText = (EditText) profileView.findViewById(R.id.noteEditView);
                notesSpinner = profileView.findViewById(R.id.notesSpinner);
                notesSubmitButton = profileView.findViewById(R.id.submitNoteButton);
                String note = notesEditText.getText().toString();
                notesSubmitButton.setVisibility(View.GONE);
                notesSpinner.setVisibility(View.VISIBLE);
                JSONObject body = new JSONObject();
                try {
                    body.put("note", note);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String url = "https://v2.api.example/users/" + Uri.encode(_emailId) + "/notes?apiToken=" + sharedPreferences.getString("api_key", "")
                        + "&deviceId=" + sharedPreferences.getString("device_id", "");
                CustomJSONObjectRequest request = new CustomJSONObjectRequest(EmailBubble.this, 1, url, body,
                        new EmailBubble$22(EmailBubble.this, index, note), new EmailBubble$23(EmailBubble.this));
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
                VolleySingleton.getInstance(EmailBubble.this).addToRequestQueue(request);
            }
        });
        return convertView;
    }

    /**
     * Shows url on the web page (2) of headerDialog.
     */
    void openWebPage(String url) {
        viewFlipper.setInAnimation(getBaseContext(), R.anim.slide_in_from_right);
        viewFlipper.setOutAnimation(getBaseContext(), R.anim.slide_out_to_left);
        displayedViewFlipperChild = 2;
        viewFlipperStack.push(displayedViewFlipperChild);
        mWebView.clearHistory();
        viewFlipper.setDisplayedChild(displayedViewFlipperChild);
        mWebView.loadUrl(Uri.parse(url).toString());
    }

    /** A recent email row of headerListView (ExpandableListViewAdapter). */
    static class RecentEmailHolder {
        TextView time, subject;
        LinearLayout imageLayout, loaderLayout, layout1, layout2;
    }

    /** A person row of headerListView (ExpandableListViewAdapter). */
    static class ContactHolder {
        TextView nameTextView, emailTextView;
        ImageView profileImageView;
    }
}
