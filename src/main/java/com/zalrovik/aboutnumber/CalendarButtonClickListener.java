/*
 * Handles the calendar button with three outcomes: ask the user to connect a calendar, open a
 * calendar screen for the current thread, or show an error snackbar. Calendar access comes from
 * the hasCalendarScope flag in the default preferences. Cached events and the thread they belong
 * to come from the SharedPreferences passed in. Cached events are used only when their stored
 * thread id equals the activity's threadId; otherwise the user gets an error rather than events
 * fetched for another thread.
 */
package com.zalrovik.aboutnumber;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CalendarButtonClickListener implements View.OnClickListener {

    final DialogActivity activity;
    /**
     * Source of calendarEvents, calendarEventsThreadId and recentCalendarEvents, kept apart from
     * the default preferences that hold the scope flag.
     */
    final SharedPreferences sharedPreferences;

    CalendarButtonClickListener(final DialogActivity activity, final SharedPreferences sharedPreferences) {
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onClick(View view) {
        JSONObject properties = new JSONObject();
        activity.mixpanelAPI.track("calendar-button-clicked", properties);
        // A missing scope takes priority: no cached events are examined until a calendar is
        // connected.
        if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("hasCalendarScope", false)) {
            activity.mixpanelAPI.track("calendar-scope-not-found", new JSONObject());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Connect your calendar");
            builder.setMessage("Connect your calendar");
            // Not cancelable, so the back button does not close the dialog; only Connect or Cancel
            // do.
            builder.setCancelable(false);
            builder.setPositiveButton("Connect", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    activity.mixpanelAPI.track("calendar-connect-clicked", new JSONObject());
                    // This activity is not finished here, so it stays in the back stack under
                    // UpdateScopeActivity.
                    Intent i = new Intent(activity, UpdateScopeActivity.class);
                    activity.startActivity(i);
                }
            });
            builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.mixpanelAPI.track("calendar-connect-cancel-clicked", new JSONObject());
                    dialog.cancel();
                }
            });
            builder.create().show();
        } else if (sharedPreferences.getString("calendarEventsThreadId","").equals(activity.threadId)) {
            Log.e("threadId match", "true");
            String calendarEventsResponse = sharedPreferences.getString("calendarEvents","");
            // The thread id matched, but no events response was stored for it, so the user is only
            // asked to retry.
            if (calendarEventsResponse.equals("")) {
                Snackbar.make(DialogActivity.mBottomSheet, "There was some error. Please try later.", Snackbar.LENGTH_SHORT)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //-------------------No action is being performed on tap-----------------------------
                            }
                        })
                        .show();
            } else {
                Log.e("events match", "true");
                try {
                    Intent intent;
                    // Example: a data array with zero entries and no recentCalendarEvents opens
                    // event creation. An empty array with recent events, or any non-empty array,
                    // opens the listing. A response that is not JSON or has no data array throws
                    // JSONException and goes to the catch below.
                    if ((new JSONObject(calendarEventsResponse).getJSONArray("data").length() == 0)
                            && sharedPreferences.getString("recentCalendarEvents","").equals("")) {
                        Log.e("response null", "true");
                        activity.mixpanelAPI.track("calendar-create-event-activity-opened", new JSONObject());
                        intent = new Intent(activity, CreateCalEventActivity.class);
                        // The same "activity" extra is put again below for both branches, so this
                        // value is simply rewritten.
                        intent.putExtra("activity",0);
                    } else {
                        activity.mixpanelAPI.track("calendar-events-listing-activity-opened", new JSONObject());
                        intent = new Intent(activity, CalendarEventsActivity.class);
                    }
                    // Both target screens receive the same participant lists, subject and thread
                    // id taken from the activity.
                    intent.putStringArrayListExtra("peopleNamesList", activity.peopleNamesList);
                    intent.putStringArrayListExtra("peopleEmailIdsList", activity.peopleEmailIdsList);
                    intent.putStringArrayListExtra("peopleProfilePicUrlList", activity.peopleProfilePicUrlList);
                    intent.putExtra("actualSubjectFromResponse", activity.actualSubjectFromResponse);
                    intent.putExtra("threadId", activity.threadId);
                    intent.putExtra("activity",0);
                    activity.startActivity(intent);
                    // Unlike the CRM flow, the dialog activity is not finished, so it remains
                    // beneath the calendar screen.
                    activity.overridePendingTransition(0,0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.make(DialogActivity.mBottomSheet, "There was some error fetching events. Please try later.", Snackbar.LENGTH_LONG)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //-------------------No action is being performed on tap-----------------------------
                                }
                            })
                            .show();
                }
            }
        } else {
            Log.e("threadId match", "false");
            Snackbar.make(DialogActivity.mBottomSheet, "There was some error fetching events. Please try later.", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //-------------------No action is being performed on tap-----------------------------
                        }
                    })
                    .show();
        }
    }
}
