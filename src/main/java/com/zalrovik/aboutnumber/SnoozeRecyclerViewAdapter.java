/*
 * Shows snoozed email threads grouped under date headings. The outer adapter turns each String
 * entry into a date row and each List entry into a nested RecyclerView, with its own
 * SnoozeItemRecyclerViewAdapter for that group's rows. Tapping a row or opening its right swipe
 * edge calls showDialog, which stores the row as currentSnooze and opens SnoozeFragment. The
 * picked time comes back through onSnoozeOptionClick, which sends a PUT or POST through Volley
 * and, on success, passes updated SnoozeDetails to the activity. Opening the left swipe edge
 * deletes the row at once but starts SnoozeService only after a delay, so Undo can cancel it.
 */
package com.zalrovik.aboutnumber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.makeramen.RoundedImageView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.fragments.SnoozeFragment;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * wrapper class over item to make it appear as
 * listItem -> listItem -> listItem
 * |            |               |
 * SnoozeItem     SnoozeItem     SnoozeItem
 */

public class SnoozeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View Types: <br/>
     * List: A nested list of SnoozeDetails <br/>
     * DateText: Simple text of the date<br/>
     */
    private final int SNOOZE_LIST = 0;
    /**
     * View type for any entry that is not a List; onBindViewHolder casts such entries to String,
     * so itemList may hold only Lists of SnoozeDetails and Strings.
     */
    private final int DATE = 1;
    /**
     * Set by SnoozeItemRecyclerViewAdapter.showDialog to the inner adapter whose row opened the
     * reschedule dialog, so code holding only the outer adapter can reach the adapter that owns
     * currentSnooze.
     */
    public SnoozeRecyclerViewAdapter.SnoozeItemRecyclerViewAdapter currentAdapter;
    /**
     * Flat sequence of date headings (String) and per-date groups (List of SnoozeDetails),
     * replaced as a whole by setItemList.
     */
    private List<Object> itemList;
    private Context context;
    private MixpanelAPI mixpanelAPI = null;
    private SnoozedEmailsActivity activity = null;

    /**
     * The activity is kept for its layout, fragment manager and list-editing methods, and is
     * passed on to every inner adapter; the Mixpanel instance is looked up with the token from
     * resources.
     */
    public SnoozeRecyclerViewAdapter(Context context, List<Object> itemList, SnoozedEmailsActivity activity) {
        this.itemList = itemList;
        this.context = context;
        this.activity = activity;
        mixpanelAPI = MixpanelAPI.getInstance(context, context.getResources().getString(R.string.mixPanelToken));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Decides by runtime type only: a List entry becomes SNOOZE_LIST, and anything else,
        // normally a String, becomes DATE.
        return itemList.get(position) instanceof List ? SNOOZE_LIST : DATE;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The literals 0 and 1 match SNOOZE_LIST and DATE.
        switch (holder.getItemViewType()) {
            case 0: {
                SnoozeLayoutHolder snoozeLayoutHolder = (SnoozeLayoutHolder) holder;
                List<SnoozeDetails> snoozeItems = (List<SnoozeDetails>) itemList.get(position);
                // A new layout manager and inner adapter are built on every bind, so a recycled
                // holder never keeps the rows of the group it showed before; this
                // LinearLayoutManager subclass comes from the solovyev library rather than the
                // support library.
                LinearLayoutManager linearLayoutManager = new org.solovyev.android.views.llm.LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                // Stacking from the end lays the nested rows out starting from the bottom edge of
                // the inner list.
                linearLayoutManager.setStackFromEnd(true);
                snoozeLayoutHolder.snoozeRecyclerView.setLayoutManager(linearLayoutManager);
                SnoozeRecyclerViewAdapter.SnoozeItemRecyclerViewAdapter snoozeItemRecyclerViewAdapter = new SnoozeRecyclerViewAdapter.SnoozeItemRecyclerViewAdapter(this, context, snoozeItems, activity);
                // Every inner adapter created here has undo turned on.
                snoozeItemRecyclerViewAdapter.setUndoOn(true);
                snoozeLayoutHolder.snoozeRecyclerView.setAdapter(snoozeItemRecyclerViewAdapter);
                // With nested scrolling off, scroll gestures are left to the outer list and the
                // inner list only lays out its rows.
                snoozeLayoutHolder.snoozeRecyclerView.setNestedScrollingEnabled(false);
                break;
            }
            case 1: {
                DateHolder dateHolder = (DateHolder) holder;
                // The String is shown as it is; no formatting happens here.
                dateHolder.date.setText((String) itemList.get(position));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Unknown view types fall back to the snooze-group layout and holder, the same as
        // SNOOZE_LIST.
        switch (viewType) {
            case DATE: {
                view = inflater.inflate(R.layout.snoozed_date_layout, parent, false);
                viewHolder = new DateHolder(this, view);
                break;
            }
            case SNOOZE_LIST: {
                view = inflater.inflate(R.layout.snoozed_item_layout, parent, false);
                viewHolder = new SnoozeLayoutHolder(this, view);
                break;
            }
            default: {
                view = inflater.inflate(R.layout.snoozed_item_layout, parent, false);
                viewHolder = new SnoozeLayoutHolder(this, view);
            }

        }

        return viewHolder;
    }

    /**
     * Swaps the backing list and redraws every row; rebinding a group row also builds a new inner
     * adapter for it.
     */
    public void setItemList(List<Object> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }



    /**
     * Holds the nested RecyclerView of one date group; its adapter and layout manager are set in
     * onBindViewHolder, not here.
     */
    public static class SnoozeLayoutHolder extends RecyclerView.ViewHolder {
        public RecyclerView snoozeRecyclerView;
        final SnoozeRecyclerViewAdapter adapter;

        public SnoozeLayoutHolder(SnoozeRecyclerViewAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            snoozeRecyclerView = (RecyclerView) itemView.findViewById(R.id.snoozeItemRecycleView);

        }
    }

    /**
     * Adapter for the rows inside one date group: SnoozeDetails entries become swipeable email
     * rows and any other entry becomes an empty divider row. It is also the SnoozeFragment result
     * listener and turns a picked time into a snooze request.
     */
    public static class SnoozeItemRecyclerViewAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder>
            implements SnoozeFragment.AlertPositiveListener {
        /**
         * Label for divider entries; getItemViewType treats any entry that is not SnoozeDetails as
         * a divider, whatever its value.
         */
        public static final String dividerItem = "Divider";
        /**
         * Outer adapter, passed to every holder this adapter creates and given this adapter as
         * currentAdapter in showDialog.
         */
        final SnoozeRecyclerViewAdapter adapter;
        int snoozeYear;
        int snoozeMonth;
        int snoozeDay;
        int snoozeHourOfTheDay;
        int snoozeMinute;
        int position;
        Context context;
        /**
         * Row being rescheduled. showDialog writes it, and sendSnoozeDataToServer and its success
         * handler read it, so it must be set before a snooze option arrives.
         */
        SnoozeDetails currentSnooze;
        boolean mSendEditRequest;
        /**
         * Progress dialog opened just before the request is queued and dismissed in each success,
         * failure and error branch.
         */
        ProgressDialog progress;
        /**
         * Holder of the row that opened the dialog, stored by showDialog.
         */
        public SnoozeViewHolder currentHolder;
        MixpanelAPI mixpanelAPI = null;
        SnoozedEmailsActivity activity = null;
        /**
         * Set through setUndoOn; the outer adapter sets it to true for each inner adapter it
         * creates.
         */
        boolean undoOn;
        private final int SNOOZE = 0;
        private final int DIVIDER = 1;
        private List<Object> itemList;
        /**
         * MATERIAL palette from which getTextDrawable picks a colour keyed by the display name, so
         * the same name gets the same colour on every bind.
         */
        private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        private TextDrawable.IBuilder textBuilder;
        /**
         * Set when this adapter is attached to its RecyclerView.
         */
        private RecyclerView mRecyclerView;

        /**
         * itemList is raw-typed and kept as given; entries are cast per position in
         * onBindViewHolder.
         */
        public SnoozeItemRecyclerViewAdapter(SnoozeRecyclerViewAdapter adapter, Context context, List itemList, SnoozedEmailsActivity activity) {
            this.adapter = adapter;
            this.itemList = itemList;
            this.context = context;
            this.activity = activity;
            mixpanelAPI = MixpanelAPI.getInstance(context, context.getResources().getString(R.string.mixPanelToken));
        }

        /**
         * Builds epoch seconds from calendar fields in the device's default time zone, with
         * seconds and milliseconds zeroed so the result falls on the minute. month is zero-based
         * as in Calendar.MONTH, so 0 is January. Example: hour 15 and minute 30 give the seconds
         * for 15:30:00 on that day. The millisecond count is divided by 1000 and narrowed to int.
         */
        private int componentTimeToTimestamp(int year, int month, int day, int hour, int minute) {
            Calendar c = Calendar.getInstance();

            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);

            return (int) (c.getTimeInMillis() / 1000L);
        }


        /**
         * Builds a rectangular letter tile for rows with no photo. displayName must not be empty,
         * because charAt(letterIndex) is read even when no letter is found.
         */
        private com.amulyakhare.textdrawable.TextDrawable getTextDrawable(String displayName) {

            int color = colorGenerator.getColor(displayName);
            // falls back to the first character when the name has no letter
            int letterIndex = 0;

            // Skips leading digits and symbols. Example: "(team)" gives index 1 and the tile shows
            // "T".
            for (int i = 0; i < displayName.length(); i++) {
                if (Character.isLetter(displayName.charAt(i))) {
                    letterIndex = i;
                    break;
                }
            }

            return com.amulyakhare.textdrawable.TextDrawable.builder().buildRect(String.valueOf(displayName.charAt(letterIndex)).toUpperCase(), color);
        }


        /**
         * Checks that the picked time is in the future, then sends a snooze for currentSnooze: a
         * PUT when sendEditRequest is true, a POST otherwise. The reply is handled later in the
         * listener callbacks below.
         */
        private void sendSnoozeDataToServer(int year, int month, int day, int hour, int minute, boolean sendEditRequest) {

            // Seconds are scaled back to milliseconds only to build the date and time strings
            // shown in the log and in the success Snackbar.
            long unixTime = (long) componentTimeToTimestamp(year, month, day, hour, minute) * 1000;

            Date output = new Date(unixTime);
            SimpleDateFormat sfd = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat stf = new SimpleDateFormat("h:mm a");
            String pickDateString = sfd.format(output);
            String pickTimeString = stf.format(output);
            Log.i("DialogActivity", "Your Choice: " + pickDateString + " " + pickTimeString);

            // The click event is tracked before the time is checked, so it is recorded even when
            // the time is rejected below.
            if (sendEditRequest) {
                JSONObject properties = new JSONObject();

                mixpanelAPI.track("snooze-edit-click", properties);

            } else {
                JSONObject properties = new JSONObject();

                mixpanelAPI.track("snooze-create-confirm-click", properties);
            }


            // Both values are epoch seconds. The picked time has zero seconds, so picking the
            // current minute fails the strict check. Example: picking 10:15 at 10:15:20 gives a
            // chosen value 20 below the current one, so the future-time Snackbar is shown and
            // nothing is sent.
            int chosenTimeStamp = componentTimeToTimestamp(year, month, day, hour, minute);
            int currentTimeStamp = (int) (Calendar.getInstance().getTimeInMillis() / 1000L);

            if (chosenTimeStamp > currentTimeStamp) {
                // Indeterminate dialog, stored in the field so that every response path can
                // dismiss it.
                progress = ProgressDialog.show(context, "Setting up snooze", "Please wait...", true);
                // The account email and device id come from default shared preferences, with empty
                // strings as the fallback; both are URL-encoded into the query string.
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                String emailId = sharedPref.getString("gmailEmailId", "");
                String api_key = sharedPref.getString("api_key", "");
                String deviceId = sharedPref.getString("device_id", "");
                String snoozeUrlstr = "https://v2.mailapp.example/snooze/rebump/emails?userEmail=" + Uri.encode(emailId) + "&addon=snooze&deviceId=" + Uri.encode(deviceId);

                // activation is the requested wake-up time and creation is the current time, both
                // in epoch seconds.
                JSONObject dateJson = new JSONObject();
                try {
                    dateJson.put("activation", chosenTimeStamp);
                    dateJson.put("creation", currentTimeStamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Request body: the account email, snoozeType email, the thread id, the date
                // object and, added further down, a thread object with id and subject. noReply is
                // sent as the string "false", not as a boolean.
                JSONObject snoozejson = new JSONObject();
                try {
                    snoozejson.put("noReply", "false");
                    snoozejson.put("emailId", emailId);
                    //comment, add if comment not empty
                    if (!"".isEmpty()) {
                        snoozejson.put("note", "");
                    }
                    snoozejson.put("snoozeType", "email");
                    // Reads currentSnooze, which showDialog sets before the dialog can call back.
                    snoozejson.put("threadId", currentSnooze.thread.threadId);
                    snoozejson.put("date", dateJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Final copies let the anonymous success listener show the formatted date and
                // time.
                final String finalpickDateString = pickDateString;
                final String finalpickTimeString = pickTimeString;
                Log.i("snoozeUrlstr", snoozeUrlstr);
                Log.i("snoozejson data", snoozejson.toString());

                // PUT for an edit request and POST otherwise, matching the edit and create events
                // tracked above.
                int requestType;
                if (sendEditRequest)
                    requestType = Request.Method.PUT;
                else
                    requestType = Request.Method.POST;


                JSONObject thread = new JSONObject();
                try {
                    thread.put("threadId", currentSnooze.thread.threadId);
                    thread.put("subject", currentSnooze.thread.subject);
                    snoozejson.put("thread", thread);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Final aliases captured by the success listener, which saves the sent body under
                // lastSnooze.
                final SharedPreferences finalSharedPref = sharedPref;
                final JSONObject finalsnoozejson = snoozejson;
                // Takes the method, URL, body, success listener, error listener and context.
                CustomizedJSONObjectRequest jsonObjectRequest = new CustomizedJSONObjectRequest(requestType, snoozeUrlstr, snoozejson,
                        new Response.Listener<JSONObject>() {
                            // Starts as error and is replaced by the server's success field.
                            public String successValue = "error";

                            @Override
                            public void onResponse(JSONObject resultResponse) {

                                try {
                                    Log.i("snoozeresponse", resultResponse.toString());
                                    // getString throws JSONException when the reply has no success
                                    // field; the catch branch then reports a failed request.
                                    successValue = resultResponse.getString("success");


                                    // Only the strings error and false, in any letter case, count
                                    // as failure; any other value, such as true, is treated as
                                    // success.
                                    if (successValue.equalsIgnoreCase("error") || successValue.equalsIgnoreCase("false")) {
                                        final JSONObject failLogProperties = new JSONObject();


                                        Snackbar.make(activity.activityLayout, "Error! Try again", Snackbar.LENGTH_LONG)
                                                .setAction("OK", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {


                                                    }
                                                })
                                                .show();


                                        if (sendEditRequest) {
                                            mixpanelAPI.track("snooze-edit-fail", failLogProperties);
                                        } else {
                                            mixpanelAPI.track("snooze-create-fail", failLogProperties);
                                        }

                                    } else {
                                        final String dateString = "Snoozed till: " + finalpickDateString + " " + finalpickTimeString;

                                        Snackbar.make(activity.activityLayout, dateString, Snackbar.LENGTH_LONG)
                                                .setAction("DONE", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {


                                                    }
                                                })
                                                .show();

                                        // Builds a replacement entry with the old email, people,
                                        // subject and thread id plus the new activation and
                                        // creation times as strings of epoch seconds, then the
                                        // activity swaps it in for currentSnooze.
                                        SnoozeDetails snoozeDetails = new SnoozeDetails();
                                        snoozeDetails.emailId = currentSnooze.emailId;
                                        snoozeDetails.thread.people.addAll(currentSnooze.thread.people);
                                        snoozeDetails.thread.subject = currentSnooze.thread.subject;
                                        snoozeDetails.thread.threadId = currentSnooze.thread.threadId;
                                        snoozeDetails.date.activation = String.valueOf(chosenTimeStamp);
                                        snoozeDetails.date.creation = String.valueOf(currentTimeStamp);
                                        activity.updateSnoozeList(currentSnooze, snoozeDetails);

                                        // commit writes synchronously, so lastSnooze holds the
                                        // sent body before the success event is tracked.
                                        SharedPreferences.Editor editor = finalSharedPref.edit();
                                        editor.putString("lastSnooze", finalsnoozejson.toString());
                                        editor.commit();

                                        if (sendEditRequest) {
                                            JSONObject properties = new JSONObject();

                                            mixpanelAPI.track("snooze-edit-success", properties);
                                        } else {
                                            JSONObject properties = new JSONObject();

                                            mixpanelAPI.track("snooze-create-success", properties);
                                        }
                                    }


                                    // Reached after both success and a reported failure; the catch
                                    // branch below dismisses the dialog on its own.
                                    progress.dismiss();

                                } catch (JSONException e) {
                                    // Reached when the reply has no success field; it gets the
                                    // same Snackbar and fail event as a reported failure.
                                    Log.i("snoozeresponse", "jsonerror");
                                    progress.dismiss();
                                    Snackbar.make(activity.activityLayout, "Error! Try again", Snackbar.LENGTH_LONG)
                                            .setAction("OK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {


                                                }
                                            })
                                            .show();
                                    if (sendEditRequest) {
                                        final JSONObject properties = new JSONObject();

                                        mixpanelAPI.track("snooze-edit-fail", properties);
                                    } else {
                                        final JSONObject properties = new JSONObject();

                                        mixpanelAPI.track("snooze-create-fail", properties);
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("snoozetoerror", "response:" + error.toString());
                                NetworkResponse response = error.networkResponse;
                                // A 402 status with a body means the account has no snooze credits
                                // left, and it gets its own message and event. Every other error,
                                // including timeouts where networkResponse is null, goes to the
                                // generic branch.
                                if (response != null && response.data != null && response.statusCode == 402) {
                                    //snooze exhausted
                                    progress.dismiss();
                                    Snackbar.make(activity.activityLayout, "You are out of snooze credits!", Snackbar.LENGTH_LONG)
                                            .setAction("GET MORE", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    JSONObject properties = new JSONObject();

                                                    mixpanelAPI.track("snooze-more-credits-click", properties);

                                                    // The GET MORE action opens a mail composer through
                                                    // ACTION_SENDTO with a mailto URI, prefilled with a
                                                    // subject and body asking for credits, after
                                                    // tracking the click.
                                                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                                    emailIntent.setType("text/plain");
                                                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Need more snooze credits");
                                                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Hi.\n\nI've exhausted my snooze credits. I'd like some more!");
                                                    emailIntent.setData(Uri.parse("mailto:team@mailapp.example"));
                                                    Intent j = emailIntent;
                                                    context.startActivity(j);
                                                }
                                            })
                                            .show();
                                    JSONObject properties = new JSONObject();

                                    mixpanelAPI.track("snooze-out-of-credits-fail", properties);
                                } else {
                                    progress.dismiss();
                                    Snackbar.make(activity.activityLayout, "Error! Try again", Snackbar.LENGTH_LONG)
                                            .setAction("OK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {


                                                }
                                            })
                                            .show();

                                    // When a response body exists, the raw text is logged. If the
                                    // body parses as JSON with a message field, that field is
                                    // logged too, through displayMessage.
                                    if (response != null && response.data != null) {
                                        Log.e("response", new String(response.data));

                                        String str = new String(response.data);
                                        String message = trimMessage(str, "message");

                                        if (message != null) displayMessage(message);
                                    }

                                    if (sendEditRequest) {
                                        final JSONObject out_of_credit_properties = new JSONObject();

                                        mixpanelAPI.track("snooze-edit-fail", out_of_credit_properties);
                                    } else {
                                        final JSONObject out_of_credit_properties = new JSONObject();

                                        mixpanelAPI.track("snooze-create-fail", out_of_credit_properties);
                                    }
                                }
                            }
                        }, context);
                Log.i("snoozerequest", jsonObjectRequest.toString());
                // 5000 ms timeout and one retry; the backoff multiplier of 0 keeps the retry at
                // the same 5000 ms timeout.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0f));
                // Queued on the shared queue from VolleySingleton; Volley delivers the listener
                // callbacks on the main thread.
                VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);

            } else {
                // A rejected time sends nothing and opens no progress dialog.
                Snackbar.make(activity.activityLayout, "Please select a time in the future!", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                            }
                        })
                        .show();
            }
        }

        /**
         * Parses json and returns the string under key, or null when the text is not valid JSON or
         * the key is missing; the error path also prints the stack trace.
         */
        public String trimMessage(String json, String key) {
            String trimmedString = null;

            try {
                JSONObject obj = new JSONObject(json);
                trimmedString = obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return trimmedString;
        }

        /**
         * Writes the message to the error log only; nothing is shown on screen.
         */
        public void displayMessage(String toastString) {
            Log.e("error response", toastString);
        }

        /**
         * Must run before the dialog result arrives. It stores the row and holder, registers this
         * adapter as the outer adapter's currentAdapter, tracks the open event, then shows
         * SnoozeFragment with the reschedule title and sendEditRequest set to true in its
         * arguments.
         */
        final void showDialog(SnoozeDetails details, SnoozeViewHolder sVH) {
            currentSnooze = details;
            adapter.currentAdapter = this;

            currentHolder = sVH;
            //log event for alert dialog opening
            JSONObject properties = new JSONObject();

            mixpanelAPI.track("snooze-edit-dialog-open", properties);

            // getInstance is called on each open, and the arguments are set on the returned
            // fragment before show.
            SnoozeFragment fragment1 = SnoozeFragment.getInstance();
            android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
            Bundle args = new Bundle();
            args.putString("title", "Re-schedule email");
            args.putBoolean("sendEditRequest", true);
            fragment1.setArguments(args);
            fragment1.show(fm, "alert_dialog_radio");

        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Only SnoozeDetails entries are email rows; any other entry, including the divider
            // label, becomes an empty divider.
            return itemList.get(position) instanceof SnoozeDetails ? SNOOZE : DIVIDER;
        }

        @Override
        public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            mRecyclerView = recyclerView;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Only SNOOZE rows are bound; divider holders fall to the default case.
            switch (holder.getItemViewType()) {
                case SNOOZE: {
                    final SnoozeDetails details = (SnoozeDetails) (itemList.get(position));

                    final SnoozeViewHolder snoozeViewHolder = (SnoozeViewHolder) holder;
                    snoozeViewHolder.snoozeSubject.setText(details.thread.subject);
                    // activation holds epoch seconds as a decimal string; parseLong throws
                    // NumberFormatException on anything else. Example: "1000" becomes 1,000,000
                    // ms.
                    Date date = new Date(Long.parseLong(details.date.activation) * 1000);

                    // Formats as hour:minute am/pm, weekday, day and month in the device's default
                    // time zone, after the prefix "Snoozed till".
                    SimpleDateFormat df2 = new SimpleDateFormat("h:mm a, EEE, dd MMM");
                    df2.setTimeZone(TimeZone.getDefault());
                    snoozeViewHolder.snoozeTime.setText("Snoozed till " + df2.format(date));

                    String photoUrl = "";
                    String displayName = "";
                    // Picks the first person whose reference is from, in any letter case; if none
                    // matches, the last person is used, because the check also passes at the final
                    // index. Example: to, from, cc picks the from entry, while to, cc picks the cc
                    // entry. With no people, photoUrl and displayName stay empty.
                    for (int i = 0; i < details.thread.people.size(); i++) {
                        if (details.thread.people.get(i).reference.toLowerCase().equals("from") || i == details.thread.people.size() - 1) {
                            Log.i("inside for loop", details.thread.people.get(i).reference);
                            photoUrl = details.thread.people.get(i).profilePictureUrl;
                            Log.i("inside for loop", photoUrl);
                            // Falls back to the email address when the name is empty.
                            displayName = details.thread.people.get(i).name.equals("") ? details.thread.people.get(i).emailId : details.thread.people.get(i).name;

                            break;
                        }
                    }


                    // An empty name is replaced by a single space so getTextDrawable has a
                    // character to read; the tile then shows a blank.
                    com.amulyakhare.textdrawable.TextDrawable drawable = getTextDrawable(displayName.isEmpty() ? " " : displayName);

                    try {
                        // With a URL, Picasso loads it into the oval image and shows the letter
                        // tile while loading and on failure; without a URL, the tile is set
                        // directly.
                        if (!photoUrl.isEmpty() && !photoUrl.equals("")) {
                            snoozeViewHolder.snoozePhoto.setOval(true);
                            Picasso.with(context)
                                    .load(photoUrl)
                                    .placeholder(drawable)
                                    .error(drawable)
                                    .fit()
                                    .into(snoozeViewHolder.snoozePhoto);
                        } else {
                            snoozeViewHolder.snoozePhoto.setImageDrawable(drawable);
                        }
                    } catch (Exception e) {
                        // Any exception while starting the load falls back to the letter tile.
                        snoozeViewHolder.snoozePhoto.setImageDrawable(drawable);
                        e.printStackTrace();
                    }


                    // A tap on the row surface opens the reschedule dialog for this row.
                    snoozeViewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showDialog(details, snoozeViewHolder);

                        }
                    });

                    // Holders are recycled, so the listener from the previous bind is removed
                    // before a new one is added and stored. Otherwise old listeners would also
                    // fire, carrying the details of rows bound earlier.
                    snoozeViewHolder.swipeLayout.removeSwipeListener(snoozeViewHolder.swipeListener);
                    snoozeViewHolder.swipeLayout.addSwipeListener(snoozeViewHolder.swipeListener = new SwipeLayout.SwipeListener() {
                        @Override
                        public void onStartOpen(SwipeLayout layout) {

                        }

                        @Override
                        public void onOpen(SwipeLayout layout) {
                            // Opening the right drag edge means reschedule: the dialog opens, and
                            // the row is closed again 100 ms later.
                            if (snoozeViewHolder.swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Right) {
                                Log.i("Swipe", "Right");

                                showDialog(details, snoozeViewHolder);

                                JSONObject properties = new JSONObject();
                                mixpanelAPI.track("snooze-edit-dialog-open", properties);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        snoozeViewHolder.swipeLayout.close(true);
                                    }
                                }, 100);

                            }

                            // Opening the left drag edge removes the snooze. The row leaves the
                            // activity's list at once, while the service call is held back for a
                            // delay.
                            if (snoozeViewHolder.swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Left) {
                                Log.i("Swipe", "Left");

                                // Starts SnoozeService with option 1 and this row's thread id.
                                final Runnable removeRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        //call snooze service
                                        Intent intent = new Intent(context, SnoozeService.class);
                                        intent.putExtra("option", 1);
                                        intent.putExtra("threadId", details.thread.threadId);
                                        context.startService(intent);
                                    }
                                };

                                // This Handler posts to the main thread's looper. The Undo action
                                // captures the same instance, so removeCallbacks there can cancel
                                // the pending run.
                                final Handler handler = new Handler();
                                //wait 3.6 sec so the removal can be undone
                                handler.postDelayed(removeRunnable, 3600);

                                JSONObject properties = new JSONObject();

                                mixpanelAPI.track("snooze-remove-button-click", properties);

                                // flush sends the queued Mixpanel events now instead of waiting
                                // for the next batch.
                                mixpanelAPI.flush();

                                Snackbar.make(activity.activityLayout, "Snooze removed.", Snackbar.LENGTH_LONG)
                                        .setAction("Undo", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Undo cancels the pending service call and adds the
                                                // same details back through the activity.
                                                handler.removeCallbacks(removeRunnable);
                                                activity.addSnooze(details);
                                            }
                                        })
                                        .show();
                                // The row is deleted from the activity's list right after the
                                // Snackbar appears, long before the 3600 ms delay ends.
                                activity.deleteSnooze(details);
                            }
                        }

                        @Override
                        public void onStartClose(SwipeLayout layout) {

                        }

                        @Override
                        public void onClose(SwipeLayout layout) {

                        }

                        @Override
                        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                        }

                        @Override
                        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                        }
                    });

                    // Shows the same person picked for the photo, or an empty string when there
                    // are no people.
                    snoozeViewHolder.mailAttendees.setText(displayName);

                    break;
                }
                // Divider rows have nothing to bind.
                default:
                    break;
            }
        }

        public boolean isUndoOn() {

            return undoOn;
        }

        /**
         * Stores the flag read back by isUndoOn.
         */
        public void setUndoOn(boolean undoOn) {

            this.undoOn = undoOn;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case SNOOZE: {
                    view = inflater.inflate(R.layout.snoozed_email, parent, false);
                    // Holders receive the outer adapter, not this inner one.
                    viewHolder = new SnoozeViewHolder(this.adapter, view);

                    break;
                }
                case DIVIDER: {
                    // Divider entries use an empty layout.
                    view = inflater.inflate(R.layout.empty_layout, parent, false);
                    viewHolder = new EmptyHolder(this.adapter, view);
                    break;
                }

                // Unknown types fall back to the email row layout.
                default: {
                    view = inflater.inflate(R.layout.snoozed_email, parent, false);
                    viewHolder = new SnoozeViewHolder(this.adapter, view);

                }
            }
            return viewHolder;
        }


        /**
         * RecyclerSwipeAdapter finds each row's SwipeLayout by this id, the same R.id.swipe that
         * SnoozeViewHolder binds, and every position uses it.
         */
        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }


        /**
         * Callback from SnoozeFragment with the picked time. The option label only selects which
         * Mixpanel event is tracked; then events are flushed and the time is sent. Labels are
         * matched case-sensitively, and any other label tracks nothing but still sends the
         * request.
         */
        @Override
        public void onSnoozeOptionClick(int year, int month, int day, int hour, int minute, boolean sendEditRequest, String snoozeOption) {
            switch (snoozeOption) {
                case "3 hour later":
                    JSONObject snooze3HourProperties = new JSONObject();

                    mixpanelAPI.track("snooze-time-spinner-changed-to-3-hour", snooze3HourProperties);
                    break;

                case "Tomorrow":
                    JSONObject snooze1DayProperties = new JSONObject();

                    mixpanelAPI.track("snooze-time-spinner-changed-to-tomorrow", snooze1DayProperties);
                    break;

                case "This weekend":
                    JSONObject snoozeWeekendProperties = new JSONObject();

                    mixpanelAPI.track("snooze-time-spinner-changed-to-weekend", snoozeWeekendProperties);
                    break;

                case "Pick Date & Time":
                    JSONObject specificTime = new JSONObject();

                    mixpanelAPI.track("snooze-time-spinner-changed-to-a-specific-time", specificTime);
                    break;

                case "Monday Morning":
                    JSONObject snoozeMondayIstypeProperties = new JSONObject();

                    mixpanelAPI.track("snooze-time-spinner-changed-to-monday-morning", snoozeMondayIstypeProperties);
                    break;

                case "Someday":
                    JSONObject snoozeSomeDayProperties = new JSONObject();

                    mixpanelAPI.track("snooze-time-spinner-changed-to-someday", snoozeSomeDayProperties);
                    break;

                case "Next Week":
                    JSONObject snoozeNextWeek = new JSONObject();

                    mixpanelAPI.track("snooze-time-spinner-changed-to-1-week", snoozeNextWeek);
                    break;

                default:
                    break;

            }

            // Sends the queued option event before the request work starts.
            mixpanelAPI.flush();

            sendSnoozeDataToServer(year, month, day, hour, minute, sendEditRequest);

        }


    }

    /**
     * Holder for one email row: subject, time, attendee text, photo and a SwipeLayout with a drag
     * view on each side. swipeListener keeps the listener from the last bind so onBindViewHolder
     * can remove it on rebind.
     */
    public static class SnoozeViewHolder extends RecyclerView.ViewHolder {
        public TextView snoozeSubject;
        public TextView mailAttendees;
        public TextView snoozeTime;
        public LinearLayout cardLayout;
        final SnoozeRecyclerViewAdapter adapter;
        public RoundedImageView snoozePhoto;
        public SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;

        public SnoozeViewHolder(SnoozeRecyclerViewAdapter adapter, View view) {

            super(view);
            this.adapter = adapter;
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);

            snoozeSubject = (TextView) view.findViewById(R.id.snoozed_subject);
            snoozeTime = (TextView) view.findViewById(R.id.snoozed_time);
            mailAttendees = (TextView) view.findViewById(R.id.snooze_badge);
            snoozePhoto = (RoundedImageView) view.findViewById(R.id.snooze_photo);

            cardLayout = (LinearLayout) view.findViewById(R.id.snoozed_email_card_layout);

            // Black text at alpha 220, 140 and 100 out of 255, so the subject is darkest, the
            // attendee lighter and the time lightest.
            snoozeSubject.setTextColor(Color.argb(220, 0, 0, 0));
            mailAttendees.setTextColor(Color.argb(140, 0, 0, 0));
            snoozeTime.setTextColor(Color.argb(100, 0, 0, 0));
            // In LayDown mode the drag views stay in place under the surface while the surface
            // slides aside.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

            //added left right swipe layout
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, view.findViewById(R.id.bottom_wrapper));
            // Left swipes are enabled explicitly for the bottom_wrapper drag view registered on
            // the left edge.
            swipeLayout.setLeftSwipeEnabled(true);
            // right_bottom_wrapper sits on the right edge; the bind code treats opening the left
            // edge as remove and opening the right edge as reschedule.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, view.findViewById(R.id.right_bottom_wrapper));
        }


    }

    /**
     * Holder for divider entries; it keeps only the outer adapter and binds nothing.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        final SnoozeRecyclerViewAdapter adapter;

        public EmptyHolder(SnoozeRecyclerViewAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
        }
    }

    /**
     * Holder for a date heading; the outer onBindViewHolder writes the String entry into date.
     */
    public static class DateHolder extends RecyclerView.ViewHolder {
        final SnoozeRecyclerViewAdapter adapter;
        public TextView date;

        public DateHolder(SnoozeRecyclerViewAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            date = (TextView) view.findViewById(R.id.date) ;
        }
    }
}
