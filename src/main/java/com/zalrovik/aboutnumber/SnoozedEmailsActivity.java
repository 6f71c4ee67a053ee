package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.fragments.SnoozeFragment;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shows the stored snoozes grouped under date headers. It keeps the in-memory list, the adapter
 * and the "userSnoozes" preference in step on add, delete and update. A delete is applied here
 * first and undone if SnoozeService broadcasts "delete-error".
 */
public class SnoozedEmailsActivity extends AppCompatActivity implements
        SnoozeFragment.AlertPositiveListener {

    SnoozeRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    List<SnoozeDetails> snoozeList;
    List<Object> adapterSnoozeItemList;
    /**
     * Holds only the latest deletion. The error receiver re-adds whatever this holds when the
     * broadcast arrives.
     */
    SnoozeDetails deletedSnooze; // Store the snooze that was last deleted
    RelativeLayout activityLayout;
    TextView emptyView;

    LocalBroadcastManager deleteSnoozeUpdateManager;
    /**
     * These action strings must match the ones SnoozeService broadcasts.
     */
    public static final String DELETED_SNOOZE = "delete-success";
    public static final String DELETE_SNOOZE_ERROR = "delete-error";

    // Mixpanel Analytics
    private MixpanelAPI mixpanelAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snoozed_emails);

        // Mixpanel
        mixpanelAPI = MixpanelAPI.getInstance(this, getResources().getString(R.string.mixpanel_api_token));

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("My Snoozed Emails");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        activityLayout = (RelativeLayout) findViewById(R.id.activity_layout);
        emptyView = (TextView) findViewById(R.id.empty_view);

        deleteSnoozeUpdateManager = LocalBroadcastManager.getInstance(this);

        // Register for the delete snooze broadcasts
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DELETE_SNOOZE_ERROR);
        intentFilter.addAction(DELETED_SNOOZE);
        // The receiver is registered here and unregistered in onDestroy, so delete results are
        // also received while the activity is in the background.
        deleteSnoozeUpdateManager.registerReceiver(deleteSnoozeBroadcastReceiver, intentFilter);

        org.solovyev.android.views.llm.LinearLayoutManager llm = new org.solovyev.android.views.llm.LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        llm.setStackFromEnd(true);

        recyclerView = (RecyclerView) findViewById(R.id.snooze_list);
        recyclerView.setLayoutManager(llm);

        // Get data from shared preferences.
        snoozeList = getSnoozeList();
        // The stored list is read once at creation, and "snooze-fetched" broadcasts are not
        // listened for here.
        if (snoozeList.size() > 0) {
            adapterSnoozeItemList = getSnoozeItemList();
            adapter = new SnoozeRecyclerViewAdapter(this, adapterSnoozeItemList, this);
            recyclerView.setAdapter(adapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        deleteSnoozeUpdateManager.unregisterReceiver(deleteSnoozeBroadcastReceiver);

        // Mixpanel
        mixpanelAPI.flush();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Takes each Snooze Item and arranges them based on their activation dates. Adds these snooze items to
     * a List using a pre-defined template that sets the appropriate category header for each group of
     * Snooze items.
     * @return List<Object> object for Snooze Items arranged
     */
    private List<Object> getSnoozeItemList(){

        // Builds a flat list that alternates a header String with a List<Object> of snoozes,
        // separated by "Divider" strings. For example, two snoozes today and one later give
        // ["Today", [s1, "Divider", s2], "Later", [s3]]. Each category's snoozes must be
        // contiguous in snoozeList, or its header repeats.
        final String TODAY = "Today";
        final String TOMORROW = "Tomorrow";
        final String THIS_WEEK = "This Week";
        final String NEXT_WEEK = "Next Week";
        final String LATER = "Later";
        final String DIVIDER = "Divider";
        String previousCategory = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");


        final List<SnoozeDetails> snoozeList = this.snoozeList;
        List<Object> snoozeItemList = new ArrayList<>();
        List<Object> snoozesOfADay = new ArrayList<>(); // Holds the snooze items for one category time period in an ArrayList

        // Get today and tomorrow Dates, and the current week and year
        Calendar calendar = Calendar.getInstance();
        Date tomorrow;
        Date today = calendar.getTime();
        int thisWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int thisYear = calendar.get(Calendar.YEAR);

        // For tomorrow Date
        calendar.add(Calendar.DATE, 1);
        tomorrow = calendar.getTime();

        for (SnoozeDetails snooze : snoozeList){

            // activation holds Unix seconds as a string, and it is multiplied by 1000 for
            // milliseconds: "1500000000" becomes 1500000000000. A non-numeric value throws
            // NumberFormatException.
            Date snoozeActivationDate = new Date(Long.parseLong(snooze.date.activation) * 1000);
            calendar.setTime(snoozeActivationDate);
            int year = calendar.get(Calendar.YEAR);
            int week = calendar.get(Calendar.WEEK_OF_YEAR);

            // Today and Tomorrow are matched by yyyyMMdd in the default time zone, so any time on
            // the same calendar day matches. Day categories use the formatted date as
            // previousCategory, while the week categories use their header name.
            if (dateFormat.format(today).equals(dateFormat.format(snoozeActivationDate))) { // Today

                if (!previousCategory.equals(dateFormat.format(today))) { // New Category

                    previousCategory = dateFormat.format(today);

                    // Add TODAY Category to List
                    snoozeItemList.add(TODAY);

                    // Add Snooze with date on this day to snoozesOfADay
                    snoozesOfADay.add(snooze);

                } else { // Old category, add snooze to snoozesOfADay list

                    // Add Divider String
                    snoozesOfADay.add(DIVIDER);

                    snoozesOfADay.add(snooze);

                }

            } else if (dateFormat.format(tomorrow).equals(dateFormat.format(snoozeActivationDate))) { // Tomorrow

                if (!previousCategory.equals(dateFormat.format(tomorrow))) { // New Category

                    // Add snoozesOfADay list to snoozeItemList
                    if (!snoozesOfADay.isEmpty()) {
                        snoozeItemList.add(snoozesOfADay);
                        snoozesOfADay = new ArrayList<>();
                    }

                    previousCategory = dateFormat.format(tomorrow);

                    // Add TOMORROW Category to List
                    snoozeItemList.add(TOMORROW);

                    // Add Snooze items with date tomorrow to snoozesOfADay
                    snoozesOfADay.add(snooze);

                } else { // Old category, add snooze to snoozesOfADay list

                    // Add Divider String
                    snoozesOfADay.add(DIVIDER);

                    snoozesOfADay.add(snooze);

                }

            } else if ((year == thisYear) && (week == thisWeek)) { // This Week

                if (!previousCategory.equals(THIS_WEEK)) {

                    // Add snoozesOfADay list to snoozeItemList
                    if (!snoozesOfADay.isEmpty()) {
                        snoozeItemList.add(snoozesOfADay);
                        snoozesOfADay = new ArrayList<>();
                    }

                    // Add the Category to the list
                    snoozeItemList.add(THIS_WEEK);

                    // Start the list of snoozes for this category
                    snoozesOfADay.add(snooze);

                    previousCategory = THIS_WEEK;

                } else { // Old category, add snooze to snoozesOfADay list

                    // Add Divider String
                    snoozesOfADay.add(DIVIDER);

                    snoozesOfADay.add(snooze);

                }

            } else if ((year == thisYear) && (week == (thisWeek + 1))) { // Next Week

                if (!previousCategory.equals(NEXT_WEEK)) {

                    // Add snoozesOfADay list to snoozeItemList
                    if (!snoozesOfADay.isEmpty()) {
                        snoozeItemList.add(snoozesOfADay);
                        snoozesOfADay = new ArrayList<>();
                    }

                    // Add the Category to the list
                    snoozeItemList.add(NEXT_WEEK);

                    // Start the list of snoozes for this category
                    snoozesOfADay.add(snooze);

                    previousCategory = NEXT_WEEK;

                } else { // Old category, add snooze to snoozesOfADay list

                    // Add Divider String
                    snoozesOfADay.add(DIVIDER);

                    snoozesOfADay.add(snooze);

                }

            } else {
                // Later

                if (!previousCategory.equals(LATER)) {

                    // Add snoozesOfADay list to snoozeItemList
                    if (!snoozesOfADay.isEmpty()) {
                        snoozeItemList.add(snoozesOfADay);
                        snoozesOfADay = new ArrayList<>();
                    }

                    // Add the Category to the list
                    snoozeItemList.add(LATER);

                    // Start the list of snoozes for this category
                    snoozesOfADay.add(snooze);

                    previousCategory = LATER;

                } else { // Old category, add snooze to snoozesOfADay list

                    // Add Divider String
                    snoozesOfADay.add(DIVIDER);

                    snoozesOfADay.add(snooze);

                }

            }
        }

        // Add snoozesOfADay list to snoozeItemList
        if (!snoozesOfADay.isEmpty())
            snoozeItemList.add(snoozesOfADay);


        return snoozeItemList;
    }

    /**
     * Gets the Snooze List from stored user shared preferences
     * @return List of Snooze Details Objects
     */
    private List<SnoozeDetails> getSnoozeList(){

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        List<SnoozeDetails> snoozeList = new ArrayList<>();

        // A missing key and the empty string written on fetch failure both give an empty list.
        if (!sharedPrefs.getString("userSnoozes","").equals("")) {

            // Get items from shared preferences
            String snoozeListJsonString = sharedPrefs.getString("userSnoozes", "");

            // Convert to List<SnoozeDetails>
            Type listType = new TypeToken<List<SnoozeDetails>>() {}.getType();

            snoozeList = new Gson().fromJson(snoozeListJsonString, listType);

        }

        return snoozeList;

    }

    /**
     * Adds a new snooze to the snooze list. This is called when a snooze is being updated. Calls
     * this method in order to add the snooze details back to the UI in case the API does
     * not receive a success response
     * @param snoozeDetails the Snooze item to be added
     */
    public void addSnooze(SnoozeDetails snoozeDetails){

        // Add the new snooze to snooze list and update the adapters
        snoozeList.add(snoozeDetails);
        // The list is re-sorted because getSnoozeItemList needs each category's snoozes to be
        // contiguous.
        Collections.sort(snoozeList, new ObjectSorter());
        adapter.setItemList(getSnoozeItemList());

        // Update Shared Preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Convert snooze list to json String
        String jsonSnoozeList = new Gson().toJson(snoozeList);
        // The whole list is rewritten, so a later getSnoozeList matches what is on screen.
        editor.putString("userSnoozes", jsonSnoozeList);
        editor.commit();

        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    public void deleteSnooze(SnoozeDetails snoozeDetails){

        deletedSnooze = snoozeDetails;
        snoozeList.remove(snoozeDetails);

        // Update the adapters if there are still more snoozes that exist
        if (snoozeList.size() > 0) {

            Collections.sort(snoozeList, new ObjectSorter());
            adapter.setItemList(getSnoozeItemList());
            adapter.notifyDataSetChanged();

        } else {

            // Display empty view message
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }

        // Update Shared Preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Convert snooze list to json String
        String jsonSnoozeList = new Gson().toJson(snoozeList);
        editor.putString("userSnoozes", jsonSnoozeList);
        editor.commit();

    }

    /**
     * This method is called when a Snooze is updated
     * @param oldSnooze Snooze details before updation
     * @param newSnooze Snooze details after updation
     */
    public void updateSnoozeList(SnoozeDetails oldSnooze, SnoozeDetails newSnooze){

        // The snooze is replaced by remove then add, and then re-sorted so a changed activation
        // date moves it into the right category.
        snoozeList.remove(oldSnooze);
        snoozeList.add(newSnooze);
        Collections.sort(snoozeList, new ObjectSorter());
        adapter.setItemList(getSnoozeItemList());

        // Update Shared Preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // Convert snooze list to json String
        String jsonSnoozeList = new Gson().toJson(snoozeList);
        editor.putString("userSnoozes", jsonSnoozeList);
        editor.commit();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isHandled = false;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Snooze option was clicked for a particular Snooze. Call this method to pass information to the
     * adapter about the item that has been re-snoozed
     */
    @Override
    public void onSnoozeOptionClick(int threadId, int day, int month, int year, int hour, boolean isAm, String minute){

        // The arguments are forwarded unchanged to the adapter's current inner adapter.
        adapter.currentAdapter.onSnoozeOptionClick(threadId, day, month, year, hour, isAm, minute);

    }

    /**
     * Broadcast Receiver to receive updates from Snooze Service when the DeleteSnooze API is
     * called. If the Response is an error, then the BroadcastReceiver reverts back the Snooze
     * delete operation
     */
    private BroadcastReceiver deleteSnoozeBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // On success nothing changes, since the snooze was already removed locally.
            if (intent.getAction().equals(DELETED_SNOOZE)){
                Log.e("Broadcast Received", DELETED_SNOOZE);
            }

            if (intent.getAction().equals(DELETE_SNOOZE_ERROR)){

                Log.e("Broadcast Received", DELETE_SNOOZE_ERROR);

                Snackbar.make(activityLayout, "There was some error. Please try removing snooze again", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();

                // Revert back the snooze. Add it to the list again
                if (deletedSnooze != null && adapter != null) {
                    addSnooze(deletedSnooze);
                }

            }

        }
    };
}
