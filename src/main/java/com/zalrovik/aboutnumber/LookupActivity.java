/*
 * Shows a searchable screen with two lists: recent lookups read from shared preferences, and
 * contacts read from the local database. It also lets the user look up any typed email address.
 * onCreate wires the views and, after a short delay, starts LoadContactsTask, which calls
 * createRecentLookupList and createLookupList on a background thread; both post their adapter and
 * visibility changes back with runOnUiThread. Contacts first appear without pictures; picture URLs
 * come from a one-time web request whose JSON is cached in preferences and applied by
 * UpdateContactProfilePicsTask through updateContactProfilePics. Each query change filters both
 * lists by prefix and switches which sections are shown.
 */
package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LookupActivity extends AppCompatActivity
        implements SearchView.OnQueryTextListener {

    /**
     * Created on the UI thread once the background loaders have built their lists, so they are
     * null until then; onQueryTextChange checks the contacts adapter for that reason.
     */
    ContactsRecyclerViewAdapter contactsAdapter;
    ContactsRecyclerViewAdapter recentLookupAdapter;
    SearchView dummySearchView;
    /**
     * Contact rows, one per contact that has an email, using the first email; replaced whole by
     * createLookupList and again by UpdateContactProfilePicsTask once picture URLs are known.
     */
    List<ContactModel> mContactModel;
    /**
     * Null when no recent lookups are stored, which callers use to hide the recent section.
     */
    List<ContactModel> mRecentLookupModel;
    LinearLayout searchLayout;
    Button searchStrikeButton;
    ScrollView scrollView;
    LinearLayout recentLookupLayout;
    LinearLayout contactsLayout;
    RecyclerView recentLookupRecyclerView;
    RecyclerView contactsRecyclerView;
    private ImageView imageView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    TextView searchStrikeTextView;
    /**
     * Last query that passed isValidEmailAddress; the search button looks up this address, not
     * whatever text is in the search view at the moment of the click.
     */
    String searchText = "";
    TextView waitTextView;
    private ImageButton clearRecentLookupButton;
    /**
     * Kept so that a new picture-URL fetch can cancel a request still in flight.
     */
    JsonObjectRequest jsObjRequest;
    MixpanelAPI mixpanelAPI = null;

    private void changeVisibility(Rect scrollBounds) {
        if (isViewVisible(imageView, scrollBounds)) {
            dummySearchView.setVisibility(View.GONE);
        } else {
            dummySearchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on LoadContactsTask's background thread. It builds mContactModel from the database with
     * empty picture URLs, then starts the step that fills in pictures. If the preference flag is
     * unset, that step is the network fetch; otherwise it is an UpdateContactProfilePicsTask that
     * reads the cached JSON. Both steps are skipped when the database has no contacts. Adapter and
     * visibility changes go through runOnUiThread, since views may only be touched on the main
     * thread.
     */
    final void createLookupList(){
        mContactModel = new ArrayList<>();
        String name = "";
        String email = "";

        DBHandler dbHandler = new DBHandler(LookupActivity.this, null, null, 1);
        ArrayList<Contact> contactsList = new ArrayList<>();
        contactsList = dbHandler.getAllContacts();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Set only after an accepted response in fetchContactsProfilePicUrls, so a failed or
        // rejected request leaves it false and the fetch is tried again on the next load.
        boolean contactsProfilePicUrlsFetched = sharedPreferences.getBoolean("contacts_profilepicurls_fetched", false);
        //If profile pic urls were not fetched yet
        if(!contactsProfilePicUrlsFetched){
            if(contactsList.size() > 0){
                try {
                    for (int i = 0; i < contactsList.size(); ++i) {
                        name = contactsList.get(i).getContactName();
                        // Only the first email of each contact is used. A contact with no email
                        // is skipped.
                        if (contactsList.get(i).getContactEmailIds().isEmpty()) continue;
                        email = contactsList.get(i).getContactEmailIds().get(0).toString();
                        mContactModel.add(new ContactModel(name, email, ""));
                    }
                }
                catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                fetchContactsProfilePicUrls();
            }
        }
        else{
            if(contactsList.size() > 0){
                String contactsProfilePicUrls = sharedPreferences.getString("contacts_profilepicurls_json",null);
                try {
                    for (int i = 0; i < contactsList.size(); ++i) {
                        name = contactsList.get(i).getContactName();
                        if (contactsList.get(i).getContactEmailIds().isEmpty()) continue;
                        email = contactsList.get(i).getContactEmailIds().get(0).toString();
                        mContactModel.add(new ContactModel(name, email, ""));
                    }
                }
                catch (IndexOutOfBoundsException e){
                    e.printStackTrace();
                }
                UpdateContactProfilePicsTask updateContactProfilePicsTask = new UpdateContactProfilePicsTask(this);
                updateContactProfilePicsTask.execute();
            }
        }

        // Also swaps the loading text for the scroll view, which onCreate left hidden, so the
        // screen stays on the wait text until this runnable executes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactsAdapter = new ContactsRecyclerViewAdapter(mContactModel);
                contactsRecyclerView.setAdapter(contactsAdapter);
                //If there are no contacts
                if (mContactModel.isEmpty()) {
                    contactsRecyclerView.setVisibility(View.GONE);
                }
                else {
                    contactsRecyclerView.setVisibility(View.VISIBLE);
                }
                waitTextView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called from LoadContactsTask in the background and from onResume on the main thread, so the
     * recent list is re-read each time the screen comes back to the front, for example after
     * returning from a lookup. A null result hides the whole recent section instead of showing an
     * empty list.
     */
    final void createRecentLookupList(){
        mRecentLookupModel = getRecentLookupList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRecentLookupModel!=null){
                    recentLookupAdapter = new ContactsRecyclerViewAdapter(mRecentLookupModel);
                    recentLookupRecyclerView.setAdapter( recentLookupAdapter );
                    recentLookupLayout.setVisibility(View.VISIBLE);
                }
                else{
                    recentLookupLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /* Returns the stored recent lookups, or null if none are saved
    */
    private List<ContactModel> getRecentLookupList(){
        List<ContactModel> mRecentLookupModel = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String recentLookupMapJSON = sharedPreferences.getString("recentLookups",null);
        //If data exists
        if(recentLookupMapJSON!=null){
            Gson gson = new Gson();
            // The stored JSON is expected to hold a recentLookupMap array of UserProfile objects.
            // Each one becomes a row named by first and last name joined with one space, so 'Ann'
            // and 'Lee' give 'Ann Lee'.
            LookupMapWrapper lookupMapWrapper = gson.fromJson(recentLookupMapJSON,LookupMapWrapper.class);
            ArrayList<UserProfile> userProfilesList = lookupMapWrapper.getRecentLookupMap();
            for(int i=0;i<userProfilesList.size();++i){
                String fullName = userProfilesList.get(i).firstName+" "+userProfilesList.get(i).lastName;
                String email = userProfilesList.get(i).email;
                String profilePicUrl = userProfilesList.get(i)._profilePicUrl;
                Log.e("contact",fullName);
                mRecentLookupModel.add(new ContactModel(fullName, email, profilePicUrl));
            }
            return mRecentLookupModel;
        }
        else{
            return null;
        }
    }

    public static final boolean isValidEmailAddress(CharSequence target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private boolean isViewVisible(View view, Rect scrollBounds) {
        this.scrollView.getHitRect(scrollBounds);
        return true;
    }

    /**
     * Runs on UpdateContactProfilePicsTask's background thread and returns a new list instead of
     * touching mContactModel; the task swaps the list in on the main thread. Rows are rebuilt from
     * the database in the same order and with the same first-email rule as createLookupList, now
     * carrying a picture URL. If the cached JSON string is empty, the returned list is empty.
     */
    final List<ContactModel> updateContactProfilePics(){
        DBHandler dbHandler = new DBHandler(LookupActivity.this, null, null, 1);
        ArrayList<Contact> contactsList = new ArrayList<>();
        contactsList = dbHandler.getAllContacts();
        List<ContactModel> newMContactModel = new ArrayList<>();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String contactsProfilePicUrls = sharedPreferences.getString("contacts_profilepicurls_json",null);
        if (contactsProfilePicUrls.isEmpty()){
            //Do nothing
        }
        else{
            String name = "";
            String email = "";
            for(int i=0; i<contactsList.size();i++){
                name = contactsList.get(i).getContactName();
                // A contact without an email is skipped.
                if (contactsList.get(i).getContactEmailIds().isEmpty()) continue;
                email = contactsList.get(i).getContactEmailIds().get(0).toString();
                String profilePicUrl = "";
                try {
                    // The cached data is read as an object keyed by email, whose entry has a
                    // profilePicture array; the url of its first element is used. If the key,
                    // array or field is missing, or the JSON is malformed, the exception is
                    // swallowed and the row keeps an empty URL, so the contact is still listed.
                    profilePicUrl = new JSONObject(contactsProfilePicUrls).getJSONObject(email).getJSONArray("profilePicture").getJSONObject(0).getString("url");
                }
                catch (Exception ignored) {}
                newMContactModel.add(new ContactModel(name, email, profilePicUrl));
            }
        }
        return newMContactModel;
    }

    /**
     * Hides the soft keyboard attached to the given view's window; the search view's focus
     * listener calls this when it loses focus.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_lookup );

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("People");
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.customWhiteColor)));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_arrow_back_black_24dp);

        // The token comes from a string resource; queued events are flushed in onDestroy.
        mixpanelAPI = MixpanelAPI.getInstance(LookupActivity.this, getResources().getString(R.string.mixpanel_token));

        JSONObject props = new JSONObject();
        mixpanelAPI.track("lookup-activity-opened", props);

        searchStrikeTextView = (TextView) findViewById(R.id.search_strike_text_view);
        searchStrikeButton = (Button) findViewById(R.id.search_strike_button);
        waitTextView = (TextView) findViewById(R.id.wait_while_loading);
        // Stays visible until createLookupList's UI runnable hides it and reveals the scroll view.
        waitTextView.setVisibility(View.VISIBLE);
        clearRecentLookupButton = (ImageButton) findViewById(R.id.imageButton);
        recentLookupLayout = (LinearLayout) findViewById(R.id.recentLookups);
        contactsLayout = (LinearLayout) findViewById(R.id.contactsListTextView);
        clearRecentLookupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(LookupActivity.this );
                builder.setMessage( "Are you sure you want to delete the recent lookups?" );
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LookupActivity.this);
                        // Both keys are removed in one commit, and only when recent lookups exist;
                        // the section is hidden either way.
                        if(sharedPreferences.contains("recentLookups")){
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.remove("recentLookups");
                            editor.remove("lastLookup");
                            editor.commit();
                        }
                        recentLookupLayout.setVisibility(View.GONE);
                    }
                });
                builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Read after show(), because the dialog's buttons exist only once the dialog has
                // been created; the null check covers a dialog without that button.
                Button nbutton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                if ( nbutton != null ) {
                    nbutton.setTextColor(getResources().getColor(R.color.customBlackSecondaryColor));
                }
            }
        });

        this.searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        // Starts hidden; onQueryTextChange reveals this search prompt only when no row matches the
        // query.
        this.searchLayout.setVisibility( View.GONE );

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.setVisibility( View.GONE );
        // Move the initial focus to the dummy layout
        LinearLayout dummyLayout = (LinearLayout) findViewById(R.id.dummyLinearLayout);
        dummyLayout.requestFocus();
        recentLookupRecyclerView = (RecyclerView) findViewById(R.id.recentLookupsListView);
        recentLookupRecyclerView.setNestedScrollingEnabled(false);
        recentLookupRecyclerView.setLayoutManager(new LinearLayoutManager( this) );

        contactsRecyclerView = (RecyclerView) findViewById(R.id.contactsListView);
        contactsRecyclerView.setNestedScrollingEnabled(false);

        //Customizing dummy search view
        dummySearchView = (SearchView) findViewById(R.id.searchView);
        // This activity receives every query change, and the focus listener hides the keyboard
        // whenever the search view loses focus.
        dummySearchView.setOnQueryTextListener(this);
        dummySearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        contactsRecyclerView.setLayoutManager(mLayoutManager);
        contactsRecyclerView.setNestedScrollingEnabled(false);

        searchStrikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject props = new JSONObject();
                mixpanelAPI.track("search-button-bubble-click", props);
                // The prompt is rebuilt from the live query text, while the lookup below uses
                // searchText, the last valid email.
                searchStrikeTextView.setText("Search "+dummySearchView.getQuery()+" on Lookly");
                searchStrikeButton.setText("Search");
                // The service takes three parallel lists, where index 0 of each describes one
                // person. A typed lookup only has an email, so the name and picture URL are empty
                // strings.
                ArrayList<String> contactEmailIds = new ArrayList<>();
                contactEmailIds.add(searchText);
                ArrayList<String> contactNames = new ArrayList<>();
                contactNames.add("");
                ArrayList<String> contactprofilePicUrls = new ArrayList<>();
                contactprofilePicUrls.add("");

                // start service
                Intent intent = new Intent(LookupActivity.this, DataPreFetcher.class);
                intent.putStringArrayListExtra("peopleNamesList", contactNames );
                intent.putStringArrayListExtra("peopleEmailIdsList", contactEmailIds );
                intent.putStringArrayListExtra("peopleProfilePicUrlList", contactprofilePicUrls );
                intent.putExtra("isItALookup",true);
                startService(intent);

                // The person screen gets the same email with an empty name and picture URL; the
                // slide-up and scale-down animations replace the default transition.
                Intent personIntent = new Intent(LookupActivity.this, PersonActivity.class);
                personIntent.putExtra("email", searchText);
                personIntent.putExtra("name","");
                personIntent.putExtra("profile_pic_url",""); //no pic url yet
                personIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(personIntent);
                overridePendingTransition(R.anim.slide_up, R.anim.scale_down);
            }
        });
        // The TimerTask serves only as a Runnable for the main-thread Handler. The contact load is
        // posted 100 ms after onCreate and starts on the main thread, where AsyncTask.execute is
        // called.
        Handler handler = new Handler();
        TimerTask timerTask;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                LoadContactsTask loadContactsTask = new LoadContactsTask(LookupActivity.this);
                loadContactsTask.execute();
            }
        };
        handler.postDelayed(timerTask, (100));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any Mixpanel events still queued before the activity is torn down.
        mixpanelAPI.flush();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow behaves like the back button; returning false leaves any other
        // item unhandled.
        if( id == android.R.id.home ) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        List<ContactModel> filteredList = new ArrayList<>();
        List<ContactModel> recentList = new ArrayList<>();
        // Before the loaders finish, the lists are null or the adapter missing, so both results
        // stay empty and early typing is treated as having no matches.
        if (mContactModel!=null && contactsAdapter!=null) {
            filteredList = filter(mContactModel, query);
            contactsAdapter.setFilter(filteredList);
        }
        if (mRecentLookupModel!=null){
            recentList = filter(mRecentLookupModel, query);
            recentLookupAdapter.setFilter(recentList);
        }

        JSONObject props = new JSONObject();
        mixpanelAPI.track("search-bar-bubble-use", props);

        //If the search result is empty
        if(filteredList.isEmpty() && recentList.isEmpty()){
            recentLookupLayout.setVisibility(View.GONE);
            contactsLayout.setVisibility(View.GONE);
            //Check if email id is valid
            if (isValidEmailAddress(query)){
                searchText = query;
                searchLayout.setVisibility(View.VISIBLE);
                searchStrikeButton.setText("Search");
                searchStrikeTextView.setText("Search " + query + " on Lookly");
                searchStrikeTextView.setVisibility(View.VISIBLE);
                searchStrikeButton.setVisibility(View.VISIBLE);
                searchStrikeButton.setAlpha(1);
                searchStrikeButton.setEnabled(true);
            }
            else{
                searchStrikeButton.setAlpha(0.2f);
                searchStrikeButton.setText("Search");
                searchStrikeButton.setEnabled(false);
                searchStrikeTextView.setVisibility(View.VISIBLE);
                searchStrikeButton.setVisibility(View.VISIBLE);
                searchStrikeTextView.setText("Enter a valid email id");
                searchLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            //If the contacts search result is empty
            if(filteredList.isEmpty()){
                recentLookupLayout.setVisibility(View.VISIBLE);
                contactsLayout.setVisibility(View.GONE);
                searchLayout.setVisibility( View.GONE );
            }
            //If the recent search result is empty
            else if(recentList.isEmpty()){
                contactsLayout.setVisibility(View.VISIBLE);
                recentLookupLayout.setVisibility(View.GONE);
                searchLayout.setVisibility( View.GONE );
            }
            else{
                contactsLayout.setVisibility(View.VISIBLE);
                recentLookupLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility( View.GONE );
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView carry out its default submit action; lookups start
        // only from the search button.
        return false;
    }

    private List<ContactModel> filter(List<ContactModel> list, String query) {
        query = query.toLowerCase();
        final List<ContactModel> filteredModelList = new ArrayList<>();
        for (ContactModel contactModel : list) {
            final String text = contactModel.getName().toLowerCase();
            final String emailId = contactModel.getEmail().toLowerCase();
            if ((!text.isEmpty() && text.startsWith(query)) || emailId.startsWith(query)) {
                filteredModelList.add(contactModel);
            }
        }
        return filteredModelList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the recent list is built here before the delayed
        // LoadContactsTask builds it again.
        createRecentLookupList();
    }

    //Fetch the profile pic urls of all the stored contacts
    private void fetchContactsProfilePicUrls(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean contactsProfilePicUrlsFetched = sharedPreferences.getBoolean("contacts_profilepicurls_fetched", false);
        //If profile pic urls were already fetched
        if(contactsProfilePicUrlsFetched){
            // An earlier accepted response makes this a no-op, so the request is made at most
            // until one succeeds.
            return;
        }

        try {
            String email = sharedPreferences.getString("gmailEmailId", "");
            // Missing credentials become empty strings in the query rather than stopping the
            // request.
            String APIKey = sharedPreferences.getString("api_key", "");
            String deviceId = sharedPreferences.getString("device_id", "");

            DBHandler dbHandler = new DBHandler(this, null, null, 1);
            ArrayList<Contact> contactsList = new ArrayList<>();
            contactsList = dbHandler.getAllContacts();

            String name = "";
            String emailIds = "";
            if (contactsList.size() > 0) {
                for (int i = 0; i < contactsList.size(); ++i) {
                    name = contactsList.get(i).getContactName();
                    if (contactsList.get(i).getContactEmailIds().isEmpty()) continue;
                    emailIds += contactsList.get(i).getContactEmailIds().get(0).toString();
                    emailIds += ";";
                }
            }

            String url = "https://v2.lookly.example/users/"+emailIds.replaceAll(";$", "")+"?type=email&fields=profilePicture";
            // log the url before the credentials are appended
            Log.i("ContactsFrag url", url);
            url += "&apiToken=" + APIKey + "&deviceId=" + deviceId;
            // cancel any on going requests that might probably just be executing
            if( jsObjRequest != null )
                jsObjRequest.cancel();
            // Volley delivers these callbacks on the main thread, so the
            // UpdateContactProfilePicsTask started here is executed from the main thread.
            jsObjRequest = new JsonObjectRequest( url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse( JSONObject response ) {
                    try {
                        Log.i("ContactsFrag response", response.toString());
                        String success = response.getString("success");
                        String data = response.getString("data");
                        // A success value of 'error' or 'false', in any letter case, stores
                        // nothing, leaving the fetched flag false so a later load retries.
                        if (success.equalsIgnoreCase("error")||success.equalsIgnoreCase("false")) {
                        } else {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            SharedPreferences.Editor editor = prefs.edit();
                            // The flag and the raw data string are written in the same commit,
                            // which is the state createLookupList and updateContactProfilePics
                            // rely on when the flag is true.
                            editor.putBoolean("contacts_profilepicurls_fetched", true);
                            editor.putString("contacts_profilepicurls_json",data);
                            editor.commit();

                            UpdateContactProfilePicsTask updateContactProfilePicsTask = new UpdateContactProfilePicsTask(LookupActivity.this);
                            updateContactProfilePicsTask.execute();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }}, new Response.ErrorListener() {
                // A network or HTTP failure leaves preferences untouched, so the next load tries
                // again.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // 5000 ms timeout, one retry, and a backoff multiplier of 0, so the retry keeps the
            // same 5000 ms timeout.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0f));
            // Queued through VolleySingleton; this method returns without waiting for the
            // response.
            VolleySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
