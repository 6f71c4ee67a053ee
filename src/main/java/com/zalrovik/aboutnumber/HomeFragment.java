/*
 * Builds the landing screen, which shows one list of cards for plugins in use and a second list of
 * promotional cards for plugins not yet set up, and lets the user send a plugin request from a
 * dialog. onCreateView must run first: it loads preferences, finds the views, registers a local
 * broadcast receiver and wires the request dialog, and the other callbacks rely on those fields.
 * onResume then rebuilds both adapters from preferences each time the fragment is shown, and may
 * start a one-time network fetch whose result is stored in preferences. The snooze and calendar
 * cards depend on static request-status fields: while a status is neutral the getter starts a
 * background service and shows a "requested" placeholder, and when that service broadcasts back
 * the receiver calls the getter again and swaps the card in place. The scroll position is kept in
 * static fields across pause and resume.
 */
package com.zalrovik.aboutnumber;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle callbacks and list builders for the landing tab; most fields are filled in
 * onCreateView and read by the later callbacks and listeners.
 */
public class HomeFragment extends Fragment {
    RecyclerView rView;
    InstalledPluginRecyclerViewAdapter rcAdapter;

    RecyclerView urView;
    NotInstalledLandingRecyclerViewAdapter urcAdapter;

    public static int scrollX = 0; // horizontal scroll offset, saved in onPause and restored before drawing
    public static int scrollY = -1; // vertical scroll offset, saved in onPause and restored before drawing
    CardView requestCardView;
    /**
     * Sentinel placed in a card's text slot to show that its data has been asked for but has not
     * yet arrived.
     */
    public static String PLUGIN_DATA_REQUESTED = "REQUEST";
    View rootView;
    SharedPreferences sharedPreferences;

    Context context;
    ScrollView scrollView;
    MixpanelAPI mixpanelAPI = null;
    JsonObjectRequest jsObjRequestCreateTask = null;
    static final String REQUEST_TAG = "request_plugin_requests";
    ProgressDialog progress;
    private LinearLayoutManager lLayout;
    private LinearLayoutManager ulLayout;
    AlertDialog alert;
    LandingActivity activity;
    LocalBroadcastManager localBroadcastManager;
    Boolean isChatHeadVisible;
    /**
     * Local broadcast action handled by localBroadcastReceiver; after it arrives, the snooze card
     * is rebuilt from preferences.
     */
    static final String SNOOZE_FETCHED = "snooze-fetched";
    /**
     * Builds the in-use cards in a fixed order: people, then snooze, then calendar, then the
     * optional add-on card. That order sets each card's position in the list. Calling it can start
     * background services through getSnoozeItem and getCalendarItem.
     */
    private List<Object> getAllItemList(){

        List<Object> allItems = new ArrayList<Object>();
        allItems.add(getPeopleItem());
        allItems.add(getSnoozeItem());
        allItems.add(getCalendarItem());

        // The add-on card is added only when both preference flags are true.
        // getUninstalledAllItemList shows the promo only when both are false, so if exactly one
        // flag is set, neither list shows the card.
        if(sharedPreferences.getBoolean("collabspot", false) &&
                sharedPreferences.getBoolean("collabspot_highrise",false))
        {
            // Entry 3 of the plugin description array is shared with the matching promo card in
            // getUninstalledAllItemList.
            allItems.add(new BasicInstalledPluginItemObject("Highrise", getResources().getStringArray(R.array.plugin_description)[3],
                    R.drawable.collabspotpromo, R.drawable.collabspot_highrise_icon));
        }

        return allItems;
    }


    /**
     * Chooses the calendar card by checking, in this order, calendar permission, the static
     * request status, and the cached events in preferences. Every branch without usable events
     * returns an empty card, so the caller always gets a non-null item.
     */
    final CustomInstalledPluginItem getCalendarItem() {
        CustomInstalledPluginItem customInstalledPluginItem;
        if (sharedPreferences.getBoolean("hasCalendarScope", false)) {
            // The request is already in flight, so only the placeholder is shown and no second
            // service start happens.
            if (calendarRequestStatus == REQUEST_SENT) {
                customInstalledPluginItem = new CustomInstalledPluginItem("Calendar", R.drawable.ic_plugins_calendar,
                        "Upcoming Event", PLUGIN_DATA_REQUESTED, "", "");
            }
            else if (calendarRequestStatus == RESPONSE_RECEIVED) {
                String fetchedSnoozes = "";
                // Cached events are used only when they were fetched for the thread id "all"; any
                // other cached thread id gives an empty card.
                if (sharedPreferences.getString("calendarEventsThreadId", "").equals("all")) {
                    fetchedSnoozes = sharedPreferences.getString("calendarEvents", "");
                    if (fetchedSnoozes.equals("")) {
                        customInstalledPluginItem = new CustomInstalledPluginItem("Calendar",
                                R.drawable.ic_plugins_calendar, "Upcoming event", "", "", "");
                    }
                    else {
                        try {
                            JSONObject response = new JSONObject(fetchedSnoozes);
                            JSONArray calendarEvents = response.getJSONArray("data");

                            // An empty "data" array gives an empty card. Otherwise every entry is
                            // converted, sorted with ObjectSorter, and the first entry after
                            // sorting supplies the summary and time.
                            if (calendarEvents.length() != 0) {
                                List<CalendarEvent> calendarEventList = new ArrayList<>();
                                for (int i = 0; i < calendarEvents.length(); i++) {
                                    JSONObject calendarObject = calendarEvents.getJSONObject(i);
                                    CalendarEvent calendarEventTemp =
                                            CalendarEventsActivity.getCalendarEvent(calendarObject);
                                    calendarEventList.add(calendarEventTemp);
                                }

                                Collections.sort(calendarEventList, new ObjectSorter());
                                // The pattern gives hour without padding, minutes, an AM/PM
                                // marker, short weekday, two-digit day and short month, with no
                                // year.
                                SimpleDateFormat formatter = new SimpleDateFormat("h:mm a, EEE, dd MMM");
                                customInstalledPluginItem = new CustomInstalledPluginItem("Calendar",
                                        R.drawable.ic_plugins_calendar,
                                        "Upcoming event", calendarEventList.get(0).getSummary(),
                                        formatter.format(calendarEventList.get(0).getDate()), "Calendar");
                            }
                            else {
                                customInstalledPluginItem = new CustomInstalledPluginItem("Calendar",
                                        R.drawable.ic_plugins_calendar, "Upcoming event", "", "", "");
                            }
                        }
                        catch (JSONException e) {
                            // A malformed cached payload, or a missing "data" key, lands here and
                            // gives an empty card instead of crashing the list build.
                            e.printStackTrace();
                            customInstalledPluginItem = new CustomInstalledPluginItem("Calendar",
                                    R.drawable.ic_plugins_calendar, "Upcoming event", "", "", "");
                        }
                    }
                }
                else {
                    customInstalledPluginItem = new CustomInstalledPluginItem("Calendar", R.drawable.ic_plugins_calendar, "Upcoming event", "",
                            "", "");
                }
            }
            else {
                // Neutral status: asks CalendarService to fetch with option 2 and shows the
                // placeholder until a calendar broadcast arrives. The status is not changed here,
                // so each call made while the status stays neutral starts the service again.
                Intent intent = new Intent(getActivity(), CalendarService.class);
                intent.putExtra("option", 2);
                getActivity().startService(intent);
                customInstalledPluginItem = new CustomInstalledPluginItem("Calendar", R.drawable.ic_plugins_calendar, "Upcoming Event", PLUGIN_DATA_REQUESTED,
                        "", "");
            }
        }
        else {
            // Without calendar permission, no service is started and the card stays empty.
            customInstalledPluginItem = new CustomInstalledPluginItem("Calendar",
                    R.drawable.ic_plugins_calendar, "Upcoming event", "", "", "");
        }
        return customInstalledPluginItem;
    }

    /**
     * Status values shared by the snooze and calendar cards. This class only reads the status
     * fields below.
     */
    public static int REQUEST_SENT = 0;
    public static int RESPONSE_RECEIVED = 1;
    public static int REQUEST_NEUTRAL = 2;
    /**
     * Static, so the status outlives this fragment instance and is shared by any other instance.
     */
    public static int snoozeRequestStatus = REQUEST_NEUTRAL;
    public static int calendarRequestStatus = REQUEST_NEUTRAL;
    /**
     * Builds the people card from the JSON of the last looked-up profile. As a side effect it
     * rewrites the "preFetchedData" preference so it holds only that one profile.
     */
    private CustomInstalledPluginItem getPeopleItem() {

        SharedPreferences peopleSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String lastLookup = peopleSettings.getString("lastLookup", "");
        CustomInstalledPluginItem customInstalledPluginItem;
        // An empty or missing "lastLookup" gives an empty card and leaves "preFetchedData"
        // unchanged.
        if(!lastLookup.equals("")){

            Gson gson = new Gson();
            UserProfile userProfile = gson.fromJson(lastLookup, UserProfile.class);

            SharedPreferences.Editor prefsEditor = peopleSettings.edit();
            MapWrapper mapWrapper = new MapWrapper();
            HashMap<String, UserProfile> finalLookupMap = new HashMap<String, UserProfile>();
            HashMap<String, Boolean> requestedLookupMap =new HashMap<String, Boolean>();

            // Both maps are keyed by the profile email and hold one entry each, so any data stored
            // earlier under "preFetchedData" is replaced and not merged.
            finalLookupMap.put(userProfile.email, userProfile);
            requestedLookupMap.put(userProfile.email, true);

            mapWrapper.setIsPreFetchedDataAvailableMap(requestedLookupMap);
            mapWrapper.setPreFetchedDataMap(finalLookupMap);
            String preFetchedData = gson.toJson(mapWrapper);
            // commit writes synchronously, so the rewritten map is in preferences before this
            // method returns.
            prefsEditor.putString("preFetchedData", preFetchedData);
            prefsEditor.commit();

            Log.e("profile_pic",userProfile._profilePicUrl);
            // When both names are empty the email is used as the title. Otherwise the title is
            // first name, a space and last name, so a profile with only a last name shows a
            // leading space.
            if(userProfile.firstName.equals("") && userProfile.lastName.equals(""))
                customInstalledPluginItem = new CustomInstalledPluginItem("People", R.drawable.ic_plugins_people, "Last lookup", userProfile.email, userProfile.email, userProfile._profilePicUrl);
            else
                customInstalledPluginItem = new CustomInstalledPluginItem("People", R.drawable.ic_plugins_people, "Last lookup",
                                                            userProfile.firstName + " " + userProfile.lastName, userProfile.email, userProfile._profilePicUrl);
        }
        else{
            customInstalledPluginItem = new CustomInstalledPluginItem("People", R.drawable.ic_plugins_people, "Last lookup", "", "", "");
        }
        return customInstalledPluginItem;
    }

    /**
     * Chooses the snooze card from the static snoozeRequestStatus and the cached "userSnoozes"
     * JSON, following the same three-state pattern as getCalendarItem but with no permission
     * check.
     */
    final CustomInstalledPluginItem getSnoozeItem() {
        CustomInstalledPluginItem customInstalledPluginItem;
        // While the request is in flight, only the placeholder is shown and no service is started.
        if (snoozeRequestStatus == REQUEST_SENT) {
            customInstalledPluginItem = new CustomInstalledPluginItem("Snooze",
                    R.drawable.ic_plugin_snooze, "Last snooze", PLUGIN_DATA_REQUESTED, "", "");
        }
        else if (snoozeRequestStatus == RESPONSE_RECEIVED) {
            String fetchedSnoozes;
            // A missing or empty cache gives an empty card, even though the status says a response
            // has arrived.
            if(!sharedPreferences.getString("userSnoozes", "").equals("")) {
                fetchedSnoozes = sharedPreferences.getString("userSnoozes", "");
                Gson gson = new Gson();
                // A TypeToken keeps the generic element type, so Gson builds SnoozeDetails objects
                // and not untyped maps.
                Type type = new TypeToken<List<SnoozeDetails>>(){}.getType();
                List<SnoozeDetails> snoozeDetails = gson.fromJson(fetchedSnoozes, type);
                // Only the first stored snooze is shown; an empty list gives an empty card.
                if (snoozeDetails.size() > 0) {
                    SnoozeDetails snooze = snoozeDetails.get(0);
                    Date d;
                    try {
                        // Activation is read as seconds and turned into milliseconds; for example
                        // "1500000000" becomes 1500000000000 ms. A value that is missing or not
                        // numeric falls back to the current time.
                        d = new Date(Long.parseLong(snooze.date.activation) * 1000);
                    } catch (Exception e) {
                        d = new Date();
                        Log.e("exception", "long parse");
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("h:mm a, EEE, dd MMM");
                    formatter.setTimeZone(TimeZone.getDefault());
                    customInstalledPluginItem = new CustomInstalledPluginItem("Snooze", R.drawable.ic_plugin_snooze,
                            "Last snooze", snooze.thread.subject, "Snoozed till " + formatter.format(d), "Snooze");
                } else {
                    customInstalledPluginItem = new CustomInstalledPluginItem("Snooze", R.drawable.ic_plugin_snooze,
                            "Last snooze", "", "", "");
                }
            }
            else {
                customInstalledPluginItem = new CustomInstalledPluginItem("Snooze", R.drawable.ic_plugin_snooze,
                        "Last snooze", "", "", "");
            }
        }
        else {
            // Neutral status: starts SnoozeService and shows the placeholder. The card is
            // refreshed when the SNOOZE_FETCHED broadcast reaches localBroadcastReceiver.
            Intent intent = new Intent(getActivity(), SnoozeService.class);
            getActivity().startService(intent);
            customInstalledPluginItem = new CustomInstalledPluginItem("Snooze", R.drawable.ic_plugin_snooze, "Last snooze", PLUGIN_DATA_REQUESTED,
                    "", "");
        }
        return customInstalledPluginItem;
    }

    /**
     * Builds the promo list: the add-on promo only when neither of its flags is set, then two
     * promos that are always present. Entries 3, 4 and 5 of both description arrays belong to
     * these three cards.
     */
    private List<NotInstalledLandingPluginItemObject> getUninstalledAllItemList(){

        SharedPreferences peopleSettings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String gmailId = peopleSettings.getString("gmailEmailId", "");
        List<NotInstalledLandingPluginItemObject> uninstalledPluginAllItems = new ArrayList<NotInstalledLandingPluginItemObject>();
        // Show the promo only when both flags are false. With one flag set, the card appears in
        // neither list, as noted in getAllItemList.
        if(!(sharedPreferences.getBoolean("collabspot", false) || sharedPreferences.getBoolean("collabspot_highrise",false)))
            uninstalledPluginAllItems.add(new NotInstalledLandingPluginItemObject("Highrise", getResources().getStringArray(R.array.plugin_description)[3],
                    R.drawable.collabspotpromo, getResources().getStringArray(R.array.plugin_bubble_description)[3]));

        uninstalledPluginAllItems.add(new NotInstalledLandingPluginItemObject("Salesforce", getResources().getStringArray(R.array.plugin_description)[4],
                R.drawable.notinstalled_salesforce, getResources().getStringArray(R.array.plugin_bubble_description)[4]));
        uninstalledPluginAllItems.add(new NotInstalledLandingPluginItemObject("Evernote", getResources().getStringArray(R.array.plugin_description)[5],
                R.drawable.notinstalled_evernote, getResources().getStringArray(R.array.plugin_bubble_description)[5]));

        return uninstalledPluginAllItems;
    }


    /**
     * Returns true only when the enabled accessibility services include this app's
     * StrikeAccessibilityService. FEEDBACK_ALL_MASK lists services of every feedback type.
     */
    public static boolean isAccessibilityEnabled(Context context)
    {
        // Built in the short "package/.Class" form so it can be compared with
        // AccessibilityServiceInfo.getId, which returns that form when the class is in the app
        // package.
        final String service = context.getPackageName() + "/.StrikeAccessibilityService";
        boolean enabled = false;
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
        for (AccessibilityServiceInfo enabledService : enabledServices)
        {
            if (service.equals(enabledService.getId()))
            {
                enabled = true;
                break;
            }
        }
        return enabled;
    }


    /**
     * Restores the saved scroll offsets once, before the first draw after the view is created. It
     * relies on scrollView, which onCreateView has already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // A pre-draw listener waits until the layout has measured the content, so the scroll
        // offsets can be reached.
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Posting runs scrollTo after the current layout pass. ScrollView clamps the
                // offsets, so the initial scrollY of -1 ends up at the top.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.scrollTo(scrollX, scrollY);
                    }
                });
                ViewTreeObserver obs = scrollView.getViewTreeObserver();
                // The listener removes itself after its first call, so later redraws do not keep
                // jumping back to the saved position.
                obs.removeOnPreDrawListener(this);
                return true;
            }
        });

    }


    /**
     * Refreshes one card in place when a background fetch reports back, by calling the matching
     * getter again. It must stay registered from onCreateView until onDestroy.
     */
    private BroadcastReceiver localBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Snooze results replace only the SNOOZE item, so the other cards are not rebound.
            if (intent.getAction().equals(SNOOZE_FETCHED)) {
                Log.e("broadcast received", "snooze fetched");
                // A broadcast can arrive after registration in onCreateView but before onResume
                // creates the adapter, so a null adapter is skipped.
                if (rcAdapter != null) {
                    rcAdapter.updateItem(InstalledPluginRecyclerViewAdapter.SNOOZE,
                                        getSnoozeItem());
                }
            }
            else if (intent.getAction().equals("calendar-events-fetched") ||
                    intent.getAction().equals("error-calendar-events-fetch")){
                // A calendar success broadcast and a calendar error broadcast both rebuild the
                // card; getCalendarItem decides from the status and the cache what the card shows.
                Log.e("broadcast received", "events fetched");
                if (rcAdapter != null) {
                    rcAdapter.updateItem(InstalledPluginRecyclerViewAdapter.CALENDAR,
                                        getCalendarItem());
                }
            }
        }
    };

    /**
     * Sets up preferences, analytics, the broadcast receiver, both RecyclerViews and the
     * plugin-request dialog. Adapters are not created here; onResume creates them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The chat-head flag is read before the lines below reset it to false.
        isChatHeadVisible = sharedPreferences.getBoolean("EmailChatHeadIsVisible",false);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both flags are cleared whenever the landing screen is created.
        editor.putBoolean("isBubbleOpenedFromNotification", false);
        editor.putBoolean("EmailChatHeadIsVisible", false);
        editor.commit();
        rootView = inflater.inflate(R.layout.landing_tab_for_plugins, container, false);
        mixpanelAPI = MixpanelAPI.getInstance(getActivity(), getResources().getString(R.string.mixpanel_client_id));

        boolean accessibilitySettingsOn = isAccessibilityEnabled(getActivity());

        if (!accessibilitySettingsOn) {
        }
        activity = (LandingActivity) getActivity();
        context = getActivity();
        // Registered here and unregistered in onDestroy. Because registration happens on each view
        // creation, the receiver stays active while only the view is destroyed and recreated.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction(SNOOZE_FETCHED);
        filter.addAction("calendar-events-fetched");
        filter.addAction("error-calendar-events-fetch");
        localBroadcastManager.registerReceiver(localBroadcastReceiver, filter);

        // Each RecyclerView needs its own layout manager, because one instance cannot be attached
        // to two views.
        org.solovyev.android.views.llm.LinearLayoutManager linearLayoutManager = new org.solovyev.android.views.llm.LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        org.solovyev.android.views.llm.LinearLayoutManager linearLayoutManager2 = new org.solovyev.android.views.llm.LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        rView = (RecyclerView) rootView.findViewById(R.id.recycler_view_plugins);
        rView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off on both lists so that the outer ScrollView does all the
        // scrolling.
        rView.setNestedScrollingEnabled(false);
        urView  = (RecyclerView) rootView.findViewById(R.id.uninstalled_recycler_view_plugins);
        urView.setNestedScrollingEnabled(false);
        urView.setLayoutManager(linearLayoutManager2);
        ((SimpleItemAnimator) rView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // Tapping the request card opens a dialog whose send button works in two modes, chosen by
        // its label: it sends the request, or, after a success, it closes the dialog.
        requestCardView = (CardView) rootView.findViewById(R.id.landing_request_plugin_cardview);
        requestCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap, so text typed in an earlier dialog is not
                // kept.
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.add_intent_dialog);
                mixpanelAPI.track("request-plugin-clicked", new JSONObject());
                final EditText pluginDetails = (EditText) dialog.findViewById(R.id.addIntent);
                final LinearLayout pluginLayout = (LinearLayout) dialog.findViewById(R.id.teddy);

                final Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
                final Button sendButton = (Button) dialog.findViewById(R.id.sendButton);
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label is lowercased before the switch, so "Close", set after a
                        // success, matches the "close" case. Any other label does nothing.
                        switch(sendButton.getText().toString().toLowerCase()) {
                            case "send":
                                // Blank or whitespace-only text shows a toast and sends nothing;
                                // the dialog stays open for another try.
                                if (pluginDetails.getText().toString().trim().equals("")) {
                                    Toast.makeText(getActivity(), "The text field cannot be empty. Please enter the name of the plugin with a short description", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                mixpanelAPI.track("request-plugin-send-clicked", new JSONObject());
                                pluginLayout.setVisibility(View.INVISIBLE);
                                dialog.findViewById(R.id.progress_feedback).setVisibility(View.VISIBLE);
                                String gmailId = sharedPreferences.getString("gmailEmailId", "");
                                // The message body has one "text" field made of the stored account
                                // email and the trimmed request text.
                                final JSONObject requestPluginJson = new JSONObject();
                                try {
                                    requestPluginJson.put("text", gmailId + " has requested '" + pluginDetails.getText().toString().trim() + "' on Android");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String requestPluginUrl = "https://hooks.slack.com/services/YOUR_WEBHOOK_PATH";
                                Log.i("requestPluginJson", requestPluginJson.toString());
                                // cancel any pending plugin request before sending a new one
                                VolleySingletonPublic.getInstance(getActivity()).getRequestQueue().cancelAll(REQUEST_TAG);
                                // Method 1 is Volley's POST, and the JSON object is sent as the
                                // request body.
                                JsonObjectRequest requestPluginRequest = new JsonObjectRequest(1, requestPluginUrl, requestPluginJson, new com.android.volley.Response.Listener<JSONObject>() {

                                    @Override
                                    public void onResponse(JSONObject response){
                                        // The reply must hold a "success" string. If the key is
                                        // missing, getString throws, and the catch block treats
                                        // the reply as an error.
                                        String success = "error";
                                        try {
                                            Log.i("requestResponse", response.toString());
                                            success = response.getString("success");
                                            // Any value other than "error", in any letter case,
                                            // switches the dialog to its thank-you state and turns
                                            // the send button into a close button.
                                            if (!success.equalsIgnoreCase("error")) {
                                                cancelButton.setVisibility(View.GONE);
                                                sendButton.setText("Close");
                                                ((TextView) dialog.findViewById(R.id.text_feedback)).setText("Thank you!\nWe have received your request.");
                                                pluginDetails.setVisibility(View.GONE);
                                                pluginLayout.setVisibility(View.VISIBLE);
                                                dialog.findViewById(R.id.progress_feedback).setVisibility(View.GONE);
                                            } else {
                                                // An explicit "error" reply closes the dialog and
                                                // shows a toast, so the user must open it again to
                                                // retry.
                                                dialog.findViewById(R.id.progress_feedback).setVisibility(View.GONE);
                                                JSONObject params = new JSONObject();
                                                dialog.dismiss();
                                                Toast.makeText(getActivity(), "Error! Try again.", Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Log.i("requestResponse", response.toString());
                                            dialog.findViewById(R.id.progress_feedback).setVisibility(View.GONE);
                                            JSONObject params = new JSONObject();
                                            dialog.dismiss();
                                            Toast.makeText(getActivity(), "Error! Try again.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        cancelButton.setVisibility(View.GONE);
                                        sendButton.setText("Close");
                                        ((TextView) dialog.findViewById(R.id.text_feedback)).setText("Thank you!\nWe have received your request.");
                                        pluginDetails.setVisibility(View.GONE);
                                        dialog.findViewById(R.id.progress_feedback).setVisibility(View.GONE);
                                        pluginLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                                // 5000 ms timeout, one retry and a backoff multiplier of 0, so the
                                // retry also waits 5000 ms, giving up to two attempts.
                                requestPluginRequest.setRetryPolicy(new DefaultRetryPolicy(
                                        5000,
                                        1,
                                        0));
                                // The tag is what the cancelAll call above matches, so pressing
                                // send again drops a request that is still queued.
                                VolleySingletonPublic.getInstance(getActivity()).addToRequestQueue(requestPluginRequest.setTag(REQUEST_TAG));
                                break;
                            // Reached only after a successful reply has set the label to "Close".
                            case "close":
                                dialog.dismiss();
                                break;


                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        JSONObject mixpanelHomeFragment = new JSONObject();
        mixpanelAPI.track("home-fragment-opened", mixpanelHomeFragment);

        return rootView;
    }

    /**
     * Sends queued analytics events, then removes the receiver registered in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mixpanelAPI.flush();
        localBroadcastManager.unregisterReceiver(localBroadcastReceiver);
    }

    /**
     * Saves the current scroll offsets into the static fields that onActivityCreated restores
     * from.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        scrollX = scrollView.getScrollX();
        scrollY = scrollView.getScrollY();
    }

    /**
     * Rebuilds both lists from preferences on each resume, then starts the one-time add-on data
     * fetch if it is needed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // These calls may start the snooze and calendar services when their statuses are neutral.
        List<Object> pluginList = getAllItemList();
        List<NotInstalledLandingPluginItemObject> uninstalledPluginList = getUninstalledAllItemList();

        // New adapters replace the old ones on each resume. localBroadcastReceiver then updates
        // the new rcAdapter.
        rcAdapter = new InstalledPluginRecyclerViewAdapter(getActivity(), pluginList);
        rView.setAdapter(rcAdapter);

        urcAdapter = new NotInstalledLandingRecyclerViewAdapter(getActivity(), uninstalledPluginList);
        urView.setAdapter(urcAdapter);
        // The editor is created here and later used inside the response callback to store the
        // fetched data.
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        String tempCreateTaskRequestUrl = "";
        Log.i("createTaskData", "collab"+sharedPreferences.getBoolean("collabspot", false) + "highrise"
                + sharedPreferences.getBoolean("collabspot_highrise",false) + "fetched "
                + sharedPreferences.getBoolean("fetched_collabspot_createtask_data", false));
        // The fetch runs only when both add-on flags are set and no earlier fetch has succeeded. A
        // failed fetch leaves the fetched flag false, so the next resume tries again.
        if( sharedPreferences.getBoolean("collabspot", false) &&
                sharedPreferences.getBoolean("collabspot_highrise",false) &&
                !sharedPreferences.getBoolean("fetched_collabspot_createtask_data", false) )
        {
            String userEmail = sharedPreferences.getString("gmailEmailId", "");
            String apiToken = sharedPreferences.getString("api_key", "");
            String deviceId = sharedPreferences.getString("device_id", "");
            String collabspot_key = sharedPreferences.getString("collabspot_highrise_key", "").trim();
            String collabspot_server = sharedPreferences.getString("collabspot_highrise_server", "");

            // Each query value is encoded with Uri.encode, so emails and keys containing reserved
            // characters such as "@" or "&" do not break the query string.
            tempCreateTaskRequestUrl = "https://partners.app.example/collabspot/actions/team?" +
                    "userEmail=" +  Uri.encode(userEmail) +
                    "&addon=highrise&" +
                    "_server=" +  Uri.encode(collabspot_server) +
                    "&_key=" + Uri.encode(collabspot_key) +
                    "&apiToken="+ Uri.encode(apiToken) +
                    "&deviceId="+ Uri.encode(deviceId);

            String requestCreatetask = tempCreateTaskRequestUrl;

            // Cancelling the previous request from an earlier resume keeps at most one fetch in
            // flight.
            if(jsObjRequestCreateTask != null){
                jsObjRequestCreateTask.cancel();
            }

            // With a null body this constructor sends a GET.
            jsObjRequestCreateTask = new JsonObjectRequest(requestCreatetask, null, new com.android.volley.Response.Listener<JSONObject>(){
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("createTaskData"," onResponse Volley: " +response.toString());

                            // The raw response, the fetched flag and a fetch time in epoch
                            // milliseconds are saved together in one commit, so later resumes skip
                            // the fetch.
                            editor.putString("collabspot_createtask_data_response", response.toString());
                            editor.putBoolean("fetched_collabspot_createtask_data", true);

                            // System.currentTimeMillis returns milliseconds since the epoch, which
                            // is the unit stored for the last-fetch time.
                            long timeCollabspotCreatetaskDataFetched = System.currentTimeMillis();
                            editor.putLong("time_collabspot_createtask_data_last_fetched", timeCollabspotCreatetaskDataFetched);
                            editor.commit();

                            JSONObject mixpanelCollabspotCreatetaskFetchedSuccess = new JSONObject();
                            try {
                                mixpanelCollabspotCreatetaskFetchedSuccess.put("is_collabspot_createtask_data_fetched", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mixpanelAPI.getPeople().set(mixpanelCollabspotCreatetaskFetchedSuccess);

                            JSONObject mixpanelCollabspotCreatetaskFetchedDataSuccess = new JSONObject();
                            mixpanelAPI.track("collabspot-createtask-fetched-data-success", mixpanelCollabspotCreatetaskFetchedDataSuccess);
                        }


                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // On error nothing is saved to preferences. Only analytics record the
                            // failure, through a profile property and an event.
                            Log.i("createtaskErrorData", error.toString());
                            JSONObject mixpanelCollabspotCreatetaskFetchedError = new JSONObject();
                            try {
                                mixpanelCollabspotCreatetaskFetchedError.put("is_collabspot_createtask_data_fetched", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mixpanelAPI.getPeople().set(mixpanelCollabspotCreatetaskFetchedError);

                            JSONObject mixpanelCollabspotCreatetaskFetchedDataSuccess = new JSONObject();
                            mixpanelAPI.track("collabspot-createtask-fetched-data-error", mixpanelCollabspotCreatetaskFetchedDataSuccess);

                        }
                    });
            // Same policy as the plugin request: up to two attempts of 5000 ms each.
            jsObjRequestCreateTask.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    1,
                    0));

            // The "fetching" event is tracked before the request is queued, so it is recorded even
            // if the request later fails.
            JSONObject mixpanelCollabspotCreatetaskFetchingData = new JSONObject();
            mixpanelAPI.track("collabspot-createtask-fetching-data", mixpanelCollabspotCreatetaskFetchingData);
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequestCreateTask);
            Log.i("createtaskData", "fetching");
        }
    }
}
