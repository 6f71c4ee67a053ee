/*
 * Lists the contacts stored in the local database, filters them from a search action view, and
 * offers a lookup for a typed email when nothing matches. While a preference flag is unset, the
 * list starts with empty picture URLs, and one network call requests pictures for each contact's
 * first email. A successful reply is cached as JSON in shared preferences and the flag is set.
 * After that success, or whenever the flag was already set, an AsyncTask rebuilds the list from
 * the database plus the cached JSON and hands it to the adapter. mContactModel holds the
 * unfiltered list that searching filters and collapsing the menu restores.
 */
package com.zalrovik.aboutnumber.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.Contact;
import com.zalrovik.aboutnumber.ContactModel;
import com.zalrovik.aboutnumber.ContactsRecyclerViewAdapter;
import com.zalrovik.aboutnumber.DBHandler;
import com.zalrovik.aboutnumber.DataPreFetcher;
import com.zalrovik.aboutnumber.DialogActivity;
import com.zalrovik.aboutnumber.R;
import com.zalrovik.aboutnumber.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsFragment extends Fragment implements SearchView.OnQueryTextListener {

    private RecyclerView recyclerView;
    ContactsRecyclerViewAdapter adapter;
    List<ContactModel> mContactModel;
    TextView emptyView;
    TextView searchStrikeTextView;
    Button searchStrikeButton;
    /**
     * Kept as a field so an earlier request can be cancelled when a new one is sent or the
     * fragment is destroyed.
     */
    JsonObjectRequest jsObjRequest;
    SearchView searchView;
    MixpanelAPI mixpanelAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Called because onViewCreated sets setHasOptionsMenu(true); the searchView assigned here is
     * also read by the lookup button's click handler.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // Retrieve the SearchView
        final MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true; // Return true to expand action view
            }

            // Collapsing the search view hands the full unfiltered list back to the adapter.
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Do something when collapsed
                adapter.setFilter(mContactModel);
                return true; // Return true to collapse action view
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Used by the search and click tracking calls and flushed in onDestroy.
        mixpanelAPI = MixpanelAPI.getInstance(getActivity(), getResources().getString(R.string.mixpanel_token));
        View view = inflater.inflate(R.layout.contacts_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        searchStrikeTextView = (TextView) view.findViewById(R.id.search_strike_textview);
        searchStrikeButton = (Button) view.findViewById(R.id.search_strike_button);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        return view;
    }

    /**
     * Requests profile pictures for every contact in a single network call, only while the
     * preference flag is unset; every exit path dismisses the progress dialog.
     */
    private void fetchContactsProfilePicUrls() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if(!prefs.getBoolean("contacts_profilepicurls_fetched", false)) {


            // The final true makes the progress indicator indeterminate.
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), "Initializing Contacts", "Please wait...", true);

            try {
                String getStrikeAccountGmailEmailId = prefs.getString("gmailEmailId", "");
                String apiAuthToken = prefs.getString("api_key", "");
                String deviceId = prefs.getString("device_id", "");

                //Query the users API
                DBHandler dbHandler = new DBHandler(getActivity(), null, null, 1);
                ArrayList<Contact> contactsFromDb = new ArrayList<Contact>();
                String emailIdListCommaSeparated = "";
                contactsFromDb = dbHandler.getAllContacts();

                if (contactsFromDb.size() > 0) {
                    for (int i = 0; i < contactsFromDb.size(); i++) {
                        String contactName = contactsFromDb.get(i).getContactName();
                        // Only the first email of each contact goes into the request.
                        if (contactsFromDb.get(i).getContactEmailIds().isEmpty()) continue;
                        emailIdListCommaSeparated = emailIdListCommaSeparated + contactsFromDb.get(i).getContactEmailIds().get(0).toString() + ";";
                    }
                }
                // Emails are joined with ";" and the trailing separator is removed, so two
                // contacts yield "first;second"; with no emailed contacts, the path segment is
                // empty.
                String url = "https://v2.searchly.example/users/" + emailIdListCommaSeparated.replaceAll(";$", "") + "?type=email&fields=profilePicture&apiToken=" + apiAuthToken + "&deviceId=" + deviceId;
                // The log masks the API token value as "***".
                Log.i("ContactsFrag url", url.replaceAll("apiToken=[^&]*", "apiToken=***"));
                // Any earlier request still queued is cancelled before the field is replaced.
                if(jsObjRequest == null) {
                } else {
                    jsObjRequest.cancel();
                }
                jsObjRequest = new JsonObjectRequest
                        (url, null, new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Log.i("ContactsFrag response" , response.toString());
                                    // Both keys are required; if either is missing, a
                                    // JSONException is thrown, and the catch below dismisses the
                                    // dialog without storing anything.
                                    String emailResponse = response.getString("success");
                                    String dataJsonResponse = response.getString("data");
                                    // The match ignores case; on "error" or "false" nothing is
                                    // saved, so the flag stays false and the next view creation
                                    // tries again.
                                    if (emailResponse.equalsIgnoreCase("error") || emailResponse.equalsIgnoreCase("false")) {
                                        //do nothing
                                    } else {
                                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        //set fetched to true
                                        editor.putBoolean("contacts_profilepicurls_fetched", true);
                                        // The JSON is stored before the task starts, because
                                        // updateContactProfilePics reads it back from preferences.
                                        editor.putString("contacts_profilepicurls_json", dataJsonResponse);
                                        editor.commit();

                                        //now update the adapter

                                        new UpdateContactProfilePics().execute();
                                    }
                                    dialog.dismiss();
                                } catch (JSONException jsone) {
                                    jsone.printStackTrace();
                                    dialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure or timeout, only the dialog is dismissed; the flag
                        // stays unset.
                        dialog.dismiss();
                    }
                });

                // Volley policy: 5000 ms timeout, one retry, backoff multiplier 0.
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0));
                VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
    }

    /**
     * Returns a new list and leaves the input list unchanged; matching is a case-insensitive
     * prefix test on the name or the email.
     */
    private List<ContactModel> filter(List<ContactModel> contactsFromDb, String query) {
        query = query.toLowerCase();

        final List<ContactModel> filteredModelList = new ArrayList<>();
        for (ContactModel model : contactsFromDb) {
            final String text = model.getName().toLowerCase();
            final String email = model.getEmail().toLowerCase();
            // Because && binds tighter than ||, this reads as (the name is non-empty and starts
            // with the query) or (the email starts with the query). For example, "jo" matches the
            // name "John". An empty query matches every email, so the whole list comes back.
            if (!text.isEmpty() && text.startsWith(query) || email.startsWith(query)) {
                filteredModelList.add(model);
            }
        }

        return filteredModelList;
    }

    public final static boolean isValidEmailAddress(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // Null is rejected above; anything else must fully match Android's email pattern.
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Each change filters the full mContactModel rather than the previous result, and a tracking
     * event is sent on every change.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        final List<ContactModel> filteredModelList = filter(mContactModel, query);

        adapter.setFilter(filteredModelList);

        JSONObject jo = new JSONObject();
        mixpanelAPI.track("search-bar-bubble-use", jo);

        // With no match, the list is replaced by the empty view plus a lookup prompt, and the
        // button is enabled only when the query is a valid email.
        if (filteredModelList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            if(isValidEmailAddress(query)) {
                //if emailid is valid
                searchStrikeButton.setText("Search");
                searchStrikeTextView.setText("Search " + query + " on Searchly");
                searchStrikeTextView.setVisibility(View.VISIBLE);
                searchStrikeButton.setVisibility(View.VISIBLE);
                searchStrikeButton.setAlpha(1f);
                searchStrikeButton.setEnabled(true);
            } else {
                // For invalid input, the button stays visible but dimmed to 20% opacity and
                // disabled.
                searchStrikeButton.setAlpha(0.2f);
                searchStrikeButton.setText("Search");
                searchStrikeButton.setEnabled(false);
                searchStrikeTextView.setVisibility(View.VISIBLE);
                searchStrikeButton.setVisibility(View.VISIBLE);
                searchStrikeTextView.setText("Enter a valid email id");
            }
        } else {
            // With at least one match, the lookup prompt is hidden again.
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            searchStrikeTextView.setVisibility(View.GONE);
            searchStrikeButton.setVisibility(View.GONE);
        }

        // True marks the change as handled, so the SearchView takes no default action.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // False leaves a submit to the SearchView's default handling; filtering already happened
        // in onQueryTextChange.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mixpanelAPI.flush();
        // A picture fetch still in flight is dropped; the flag stays false, so the next view fetches again.
        if (jsObjRequest != null) {
            jsObjRequest.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Triggers onCreateOptionsMenu, which creates the SearchView and the collapse handler.
        setHasOptionsMenu(true);

        // A fresh list is built each time the view is created.
        mContactModel = new ArrayList<>();

        JSONObject jo = new JSONObject();
        mixpanelAPI.track("contact-fragment-opened", jo);

        DBHandler dbHandler = new DBHandler(getActivity(), null, null, 1);
        ArrayList<Contact> contactsFromDb = new ArrayList<Contact>();
        contactsFromDb = dbHandler.getAllContacts();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Either branch first lists contacts with empty picture URLs. If the flag is unset,
        // pictures are then fetched from the network; if it is set, they are filled from the
        // cached JSON.
        if(!prefs.getBoolean("contacts_profilepicurls_fetched", false)) {

            if (contactsFromDb.size() > 0) {
                // A contact with no email is skipped.
                try {
                    for (int i = 0; i < contactsFromDb.size(); i++) {
                        String contactName = contactsFromDb.get(i).getContactName();
                        if (contactsFromDb.get(i).getContactEmailIds().isEmpty()) continue;
                        String contactEmailId = contactsFromDb.get(i).getContactEmailIds().get(0).toString();

                        // The empty URL is a placeholder until UpdateContactProfilePics replaces
                        // the list.
                        mContactModel.add(new ContactModel(contactName, contactEmailId, ""));
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                //fetch the profile pic urls
                fetchContactsProfilePicUrls();
            }
        } else {
            if (contactsFromDb.size() > 0) {
                //get json string from prefs
                String contactsProfilePicUrlsJsonString = prefs.getString("contacts_profilepicurls_json", null);

                try {
                    for (int i = 0; i < contactsFromDb.size(); i++) {
                        String contactName = contactsFromDb.get(i).getContactName();
                        if (contactsFromDb.get(i).getContactEmailIds().isEmpty()) continue;
                        String contactEmailId = contactsFromDb.get(i).getContactEmailIds().get(0).toString();

                        mContactModel.add(new ContactModel(contactName, contactEmailId, ""));
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                // The cached JSON is parsed off the main thread; its result replaces mContactModel
                // when done.
                new UpdateContactProfilePics().execute();
            }
        }
        // The adapter is assigned during this main-thread call, before the network reply or
        // onPostExecute can run, so those callbacks find it set.
        adapter = new ContactsRecyclerViewAdapter(mContactModel);
        recyclerView.setAdapter(adapter);


        // Both branches hide the lookup prompt; only the list or the empty view differs.
        if(mContactModel.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            searchStrikeTextView.setVisibility(View.GONE);
            searchStrikeButton.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            searchStrikeTextView.setVisibility(View.GONE);
            searchStrikeButton.setVisibility(View.GONE);
        }

        // Looks up the current query text as an email, whether or not it passed validation.
        searchStrikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONObject jo = new JSONObject();
                mixpanelAPI.track("search-button-bubble-click", jo);

                emptyView.setVisibility(View.GONE);
                searchStrikeTextView.setText("Search " + searchView.getQuery() + " on Searchly");
                searchStrikeButton.setText("Search");

                // The three lists are parallel by index; here each holds one entry, with the query
                // as the email and empty strings for the name and picture.
                ArrayList<String> peopleNamesList = new ArrayList<String>();
                ArrayList<String> peopleProfilePicUrlList = new ArrayList<String>();

                ArrayList<String> peopleEmailIdsList = new ArrayList<String>();
                peopleEmailIdsList.add(searchView.getQuery().toString());
                peopleNamesList.add("");
                peopleProfilePicUrlList.add("");

                // The prefetch service receives the same lists, with isItALookup set to true.
                Intent dataPreFetchIntent = new Intent(getActivity(), DataPreFetcher.class);
                dataPreFetchIntent.putStringArrayListExtra("peopleNamesList", peopleNamesList);
                dataPreFetchIntent.putStringArrayListExtra("peopleEmailIdsList", peopleEmailIdsList);
                dataPreFetchIntent.putStringArrayListExtra("peopleProfilePicUrlList", peopleProfilePicUrlList);
                dataPreFetchIntent.putExtra("isItALookup", true);
                getActivity().startService(dataPreFetchIntent);


                // The dialog opens with the same lists and the snooze button turned off.
                Intent dialogIntent = new Intent(getActivity(), DialogActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                dialogIntent.putStringArrayListExtra("peopleEmailIdsList", peopleEmailIdsList);
                dialogIntent.putStringArrayListExtra("peopleNamesList", peopleNamesList);
                dialogIntent.putStringArrayListExtra("peopleProfilePicUrlList", peopleProfilePicUrlList);
                dialogIntent.putExtra("snoozeButtonEnabled", false);
                startActivity(dialogIntent);
            }
        });


    }


    /**
     * Rebuilds the contact list from the database and the cached picture JSON; it is called from a
     * background thread.
     */
    final List<ContactModel> updateContactProfilePics() {
        DBHandler dbHandler = new DBHandler(getActivity(), null, null, 1);
        ArrayList<Contact> contactModels = new ArrayList<Contact>();
        contactModels = dbHandler.getAllContacts();
        List<ContactModel> contactModelList = new ArrayList<>();

        //get json string from prefs
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String jsonResponse = prefs.getString("contacts_profilepicurls_json", null);

        // Entries are produced only when the cached string is non-empty; otherwise the returned
        // list is empty.
        if(!jsonResponse.isEmpty()) {
            for (int i = 0; i < contactModels.size(); i++) {
                String contactName = contactModels.get(i).getContactName();
                if (contactModels.get(i).getContactEmailIds().isEmpty()) continue;
                String contactEmailId = contactModels.get(i).getContactEmailIds().get(0).toString();


                String url;
                try {
                    // The cached string is parsed again for each contact.
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // Expects an object keyed by the contact's first email, holding a
                    // "profilePicture" array whose first element has a "url"; a missing key, an
                    // empty array or bad JSON all yield "".
                    url = jsonObject.getJSONObject(contactEmailId).getJSONArray("profilePicture").getJSONObject(0).getString("url");
                } catch (Exception e) {
                    url = "";
                }
                // Contacts without an email are skipped here as in onViewCreated, so the order
                // matches the list built there.
                contactModelList.add(new ContactModel(contactName, contactEmailId, url));
            }
        } else {
            //do nothing
        }
        return contactModelList;
    }

    // Rebuilds the contact list with profile pictures off the main thread
    class UpdateContactProfilePics extends AsyncTask<Void, Void, List<ContactModel>> {

        /**
         * Runs on a background thread, so the database and preference reads stay off the UI
         * thread.
         */
        @Override
        protected List<ContactModel> doInBackground(Void... params) {
            return updateContactProfilePics();
        }

        @Override
        protected void onPostExecute(List<ContactModel> updatedContactModelList) {
            try {
                if(adapter != null) {
                    mContactModel = updatedContactModelList;
                    adapter.setFilter(updatedContactModelList);
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

}
