/*
 * Click handler that opens the add-to-CRM screen for the current thread. It resets the confirm
 * button and fetches the thread from the threads endpoint using the stored API key and device id.
 * It flips the bubble's ViewFlipper to child 4 right away, before any reply arrives. The Volley
 * response listener rebuilds the bubble's shared items list from the reply's data.messages array,
 * making one AddToCrmEmail per message with parallel lists of participant ids, names and picture
 * URLs, then sorts, binds and selects the first row. Request errors and any exception while
 * building or parsing show the same short warning and hide the bottom layout.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the views it updates as fields, so the asynchronous Volley listeners can still reach them
 * after onClick has returned.
 */
class EmailBubble$35
    implements android.view.View.OnClickListener
{

    public void onClick(View view)
    {
        // The list is hidden until a fresh reply fills it, so rows from an earlier thread are not
        // shown while this one loads.
        addToCrmListView.setVisibility(View.GONE);
        addToCrmConfirmButton.setText("Confirm");
        addToCrmConfirmButton.setBackgroundColor(bubble.getResources().getColor(R.color.action_button_enabled));
        // With no thread id, nothing is fetched and the displayed screen does not change.
        if(!EmailBubble.threadId.isEmpty() && !EmailBubble.threadId.equals(""))
        {
            try
            {
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(bubble);
                sharedpreferences.getString("gmailEmailId", "");
                String s = sharedpreferences.getString("api_key", "");
                String s1 = sharedpreferences.getString("device_id", "");
                // The thread id goes in the path and the API key and device id in the query
                // string; missing preferences become empty strings, not nulls.
                String s2 = (new StringBuilder()).append("https://v2.service.example/threads/").append(EmailBubble.threadId).append("?apiToken=").append(s).append("&deviceId=").append(s1).toString();
                // Log the thread URL without the API token
                Log.i("AddtoCrm url", (new StringBuilder()).append("https://v2.service.example/threads/").append(EmailBubble.threadId).toString());
                // Cancelling the earlier request stops a slower reply to a previous click from
                // overwriting items, because Volley does not deliver responses for cancelled
                // requests.
                if(bubble.jsObjRequest2 != null)
                    bubble.jsObjRequest2.cancel();
                bubble.jsObjRequest2 = new JsonObjectRequest(s2, null, new Response.Listener<JSONObject>() {

                    public void onResponse(JSONObject jsonobject)
                    {
                        Log.i("AddToCrm", (new StringBuilder()).append(" onResponse Volley: ").append(jsonobject.toString()).toString());
                        // The shared list is emptied first, so after a parse failure it holds only
                        // the messages added before the error.
                        bubble.items.clear();
                        JSONObject jsonobject1 = null;
                        try
                        {
                            // If data is missing, jsonobject1 stays null and the messages lookup
                            // below throws into the warning branch; a missing subject alone only
                            // leaves addToCrmSubject unchanged.
                            jsonobject1 = jsonobject.getJSONObject("data");
                            bubble.addToCrmSubject = jsonobject1.get("subject").toString();
                        }
                        catch(Exception exception)
                        {
                            exception.printStackTrace();
                        }
                        new GregorianCalendar();
                        try
                        {
                            JSONArray jsonarray1 = jsonobject1.getJSONArray("messages");
                            // Each message yields one AddToCrmEmail. A missing messageId or
                            // snippet becomes an empty string, and a missing date leaves theDate
                            // at parse time and emailDate empty.
                            for(int i = 0; i < jsonarray1.length(); i++)
                            {
                                List<String> emailIds = new ArrayList<String>();
                                List<String> emailNames = new ArrayList<String>();
                                List<String> emailProfilePicUrls = new ArrayList<String>();
                                String s3 = "";
                                String emailDate = "";
                                Date theDate = new Date();
                                String emailId;
                                if(jsonarray1.getJSONObject(i).has("messageId"))
                                    emailId = jsonarray1.getJSONObject(i).get("messageId").toString();
                                else
                                    emailId = "";
                                if(jsonarray1.getJSONObject(i).has("snippet"))
                                {
                                    s3 = jsonarray1.getJSONObject(i).get("snippet").toString();
                                    Log.i("Addtocrm snippet:", s3);
                                }
                                if(jsonarray1.getJSONObject(i).has("date"))
                                {
                                    String s5 = jsonarray1.getJSONObject(i).get("date").toString();
                                    Log.i("Checking tempDate", s5);
                                    // Expects an RFC 822 style date with English day and month
                                    // names; a ParseException here aborts the whole loop, so one
                                    // bad date fails the entire list.
                                    theDate = (new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH)).parse(s5);
                                    // Turns the parsed time into relative text such as "3 hours
                                    // ago", measured against now with a minimum resolution of one
                                    // second.
                                    CharSequence charsequence = DateUtils.getRelativeTimeSpanString(theDate.getTime(), System.currentTimeMillis(), 1000L, 0x40000);
                                    Log.i("Checking thedate", String.valueOf(theDate.toString()));
                                    Log.i("Checking currenttime", (new Date()).toString());
                                    Log.i("Checking relativetime", charsequence.toString());
                                    emailDate = charsequence.toString();
                                }
                                // people is required: a message without it throws and sends the
                                // whole reply to the warning branch.
                                JSONArray jsonarray2 = jsonarray1.getJSONObject(i).getJSONArray("people");
                                // All three lists grow together for every person, so index j names
                                // the same person in each; a person without a name is listed under
                                // their email id.
                                for(int j = 0; j < jsonarray2.length(); j++)
                                {
                                    String s7;
                                    if(jsonarray2.getJSONObject(j).has("emailId"))
                                    {
                                        s7 = jsonarray2.getJSONObject(j).get("emailId").toString();
                                        emailIds.add(s7);
                                    } else
                                    {
                                        s7 = "";
                                        emailIds.add("");
                                    }
                                    // Without a name, the email id stands in for it
                                    if(jsonarray2.getJSONObject(j).has("name"))
                                        emailNames.add(jsonarray2.getJSONObject(j).get("name").toString());
                                    else
                                        emailNames.add(s7);
                                    if(jsonarray2.getJSONObject(j).has("profilePictureUrl"))
                                        emailProfilePicUrls.add(jsonarray2.getJSONObject(j).get("profilePictureUrl").toString());
                                    else
                                        emailProfilePicUrls.add("");
                                }

                                bubble.items.add(new AddToCrmEmail(emailId, s3, emailDate, theDate, emailIds, emailNames, emailProfilePicUrls, 0));
                            }

                            // reverseOrder inverts AddToCrmEmail's natural ordering, so that class
                            // must be Comparable or the sort throws ClassCastException into the
                            // warning branch.
                            Collections.sort(bubble.items, Collections.reverseOrder());
                            addToCrmListView.setVisibility(View.VISIBLE);
                            // The adapter gets the list and is refreshed before it is attached, so
                            // the view draws the new rows.
                            addToCrmAdapter.setEmailsArrayList(bubble.items);
                            addToCrmAdapter.notifyDataSetChanged();
                            addToCrmListView.setAdapter(addToCrmAdapter);
                            // Select the first email right away
                            addToCrmListView.performItemClick(addToCrmListView.getAdapter().getView(0, null, null), 0, addToCrmListView.getAdapter().getItemId(0));
                            // The bottom layout appears only after a full successful parse; every
                            // failure path hides it again.
                            addToCrmBottomLayout.setVisibility(View.VISIBLE);
                        }
                        catch(Exception exception1)
                        {
                            // The warning stays until the bubble's close runnable runs about two
                            // seconds later.
                            warningTextViewAddToCrm.setText("Error! Try Again");
                            warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
                            bubble.warningCloseHandler.postDelayed(bubble.warningCloseRunnable, 2000L);
                            addToCrmBottomLayout.setVisibility(View.GONE);
                            exception1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    // Reached once both attempts allowed by the retry policy fail or an HTTP error
                    // comes back; it shows the same warning as a parse failure.
                    public void onErrorResponse(VolleyError volleyerror)
                    {
                        warningTextViewAddToCrm.setText("Error! Try Again");
                        warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
                        bubble.warningCloseHandler.postDelayed(bubble.warningCloseRunnable, 2000L);
                        addToCrmBottomLayout.setVisibility(View.GONE);
                        Log.i("Error response", volleyerror.toString());
                    }
                });
                // 5000 ms timeout, one retry and a backoff multiplier of 0, so both attempts wait
                // 5 s, about 10 s in all before the error listener runs.
                bubble.jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
                // Queued on the shared Volley queue; the listeners run later on the main thread,
                // after the flip below has already happened.
                VolleySingleton.getInstance(bubble).addToRequestQueue(bubble.jsObjRequest2);
            }
            catch(Exception exception)
            {
                // Failures while building or queueing the request end here, and the screen still
                // flips below.
                warningTextViewAddToCrm.setText("Error! Try Again");
                warningMessageViewAddToCrm.setVisibility(View.VISIBLE);
                bubble.warningCloseHandler.postDelayed(bubble.warningCloseRunnable, 2000L);
                addToCrmBottomLayout.setVisibility(View.GONE);
                exception.printStackTrace();
            }
            // This runs on both the success and catch paths, before any data arrives. Pushing 4
            // lets the back handlers return to the previous child, and the slide from the right
            // marks forward navigation.
            bubble.displayedViewFlipperChild = 4;
            bubble.viewFlipperStack.push(new Integer(bubble.displayedViewFlipperChild));
            bubble.viewFlipper.setInAnimation(bubble.getBaseContext(), R.anim.slide_in_from_right);
            bubble.viewFlipper.setOutAnimation(bubble.getBaseContext(), R.anim.slide_out_to_left);
            bubble.viewFlipper.setDisplayedChild(bubble.displayedViewFlipperChild);
        }
    }

    /**
     * Bubble whose shared state (items, pending request, flipper stack, warning handler) this
     * handler reads and writes.
     */
    final EmailBubble bubble;
    final ListView addToCrmListView;
    final Button addToCrmConfirmButton;
    final TextView warningTextViewAddToCrm;
    final LinearLayout addToCrmBottomLayout;
    final TableRow warningMessageViewAddToCrm;
    final AddToCrmAdapter addToCrmAdapter;

    EmailBubble$35(EmailBubble emailbubble, ListView listview, Button button, AddToCrmAdapter addtocrmadapter, LinearLayout linearlayout, TextView textview, TableRow tablerow)
    {
        bubble = emailbubble;
        addToCrmListView = listview;
        addToCrmConfirmButton = button;
        addToCrmAdapter = addtocrmadapter;
        addToCrmBottomLayout = linearlayout;
        warningTextViewAddToCrm = textview;
        warningMessageViewAddToCrm = tablerow;
    }
}
