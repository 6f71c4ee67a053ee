/*
 * Shows the messages of the current email thread, lets the user pick one, and posts it to a CRM
 * add-on endpoint. onCreate wires the list and its click listener, then fetchAddToCrmData fetches
 * the thread, rebuilds items from its messages, sorts them and selects the last one. The static
 * mSelectedItem index is shared state that every later step reads, and the click listener keeps it
 * in step with each item's selected flag. Tapping save opens the visibility dialog only when
 * something is selected. Its positive click reaches sendAddToCrmDataToServer, which POSTs the
 * chosen message with a bearer-token request and reports the outcome. Each network step shows a
 * blocking progress dialog and logs a Mixpanel success or error event.
 */
package com.zalrovik.aboutnumber;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.fragments.CollabspotVisibleToDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the dialog fragment's positive-click callback, so the visibility choice made in that
 * dialog comes back into onPositiveClick.
 */
public class CollabspotAddToCrmActivity extends AppCompatActivity
    implements CollabspotVisibleToDialogFragment.AlertPositiveListener {
  MixpanelAPI mixpanelAPI;

  private Toolbar toolbar;
  private SharedPreferences sharedPreferences;
  String apiKey;
  private String collabspotKey;
  private String collabspotServer;

  AddToCrmAdapter addToCrmAdapter;
  FrameLayout addToCrmLayout;
  LinearLayout addToCrmBottomLayout;
  RadioGroup addToCrmVisibleToRadioGroup;
  Button addToCrmConfirmButton;
  TextView warningTextViewAddToCrm;
  TableRow warningMessageViewAddToCrm;
  ListView addToCrmListView;
  String addToCrmSubject;

  /**
   * Index into items of the selected message, or -1 for none. It is static, so every instance
   * shares it; onCreate resets it so a new screen never starts with an earlier choice.
   */
  static int mSelectedItem = -1;
  /**
   * Backs the adapter. The fetch clears and refills this same list in place, and the save path
   * reads the entry at mSelectedItem.
   */
  final ArrayList<AddToCrmEmail> items = new ArrayList<AddToCrmEmail>();
  /**
   * Most recent thread fetch, kept so that a new fetch can cancel the one still in flight.
   */
  private JsonObjectRequest jsObjRequest2 = null;

  /**
   * Blocking spinner shared by the fetch and the save. Each new request replaces it, and every
   * response or error path dismisses it.
   */
  ProgressDialog progress;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mSelectedItem = -1;
    setContentView(R.layout.activity_addtocrm);

    mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(),
        getResources().getString(R.string.mixpanel_id));



    /* Toolbar with back button and title */
    toolbar = (Toolbar) findViewById(R.id.toolbar_collabspot_addtocrm);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    getSupportActionBar().setTitle("Select a message");


    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    // Read here and read again before the POST; the bearer header built by CustomJSONObjectRequest
    // uses this field.
    apiKey = sharedPreferences.getString("api_key", "");

    collabspotKey = sharedPreferences.getString("collabspot_highrise_key", "").trim();
    collabspotServer = sharedPreferences.getString("collabspot_highrise_server", "");

    addToCrmLayout = (FrameLayout) findViewById(R.id.addtocrm_layout);

    addToCrmBottomLayout = (LinearLayout) findViewById(R.id.addtocrm_bottom_layout);

    addToCrmListView = (ListView) findViewById(R.id.listview_addtocrm);



    // The list is a new field for each instance, so this branch runs on every create. It seeds one
    // blank entry so the adapter has a row before the fetch, while the list view stays hidden
    // until a response replaces it.
    if (items.isEmpty()) {
      Log.i("items", "empty");
      List<String> emailIdsList = new ArrayList<String>();
      emailIdsList.add("");
      ArrayList<String> namesList = new ArrayList<String>();
      emailIdsList.add("");
      ArrayList<String> profilePicutreUrlList = new ArrayList<String>();
      emailIdsList.add("");

      Date date1 = new Date();
      items.add(new AddToCrmEmail("", "", "", date1, emailIdsList, namesList, profilePicutreUrlList, 0));
    }

    //Create Adapter and display all lines using it
    addToCrmAdapter = new AddToCrmAdapter(getApplicationContext(), items);
    addToCrmListView.setAdapter(addToCrmAdapter);

    // Tapping the selected row clears every selection and resets mSelectedItem to -1; tapping any
    // other row makes it the only selected one. For example, with rows 0 to 2 and row 2 selected,
    // tapping 2 leaves none selected and tapping 0 selects only 0.
    addToCrmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position,
                              long id) {
        Log.i("addtocrm","clicked: "+position);
        Log.i("addtocrm","item size: " + items.size());
        if (items.get(position).isSelected()) {
          Log.i("addtocrm","selected true");
          mSelectedItem = -1;
          addToCrmAdapter.notifyDataSetChanged();
          for (int i = 0; i < items.size(); i++) {
            Log.i("addtocrm","child:" + i);
            items.get(i).setSelected(false);
          }
        } else {
          Log.i("addtocrm","selected false");
          mSelectedItem = position;
          addToCrmAdapter.notifyDataSetChanged();
          for (int i = 0; i < items.size(); i++) {
            if (position == i) {
              Log.i("addtocrm","child:" + i + " == position:" + position);
              items.get(i).setSelected(true);
            } else {
              Log.i("addtocrm","child:" + i);
              items.get(i).setSelected(false);
            }
          }
        }
      }
    });

    // Runs after the listener is attached because the fetch's success path simulates a click on
    // the last row.
    fetchAddToCrmData();
  }

  void fetchAddToCrmData() {


    // Hidden until a response has rebuilt the list. The progress dialog cannot be cancelled, so
    // the user waits until one of the dismiss paths runs.
    addToCrmListView.setVisibility(View.GONE);
    progress = new ProgressDialog(this);
    progress.setMessage("Please wait...");
    progress.setIndeterminate(true);
    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progress.setCancelable(false);
    progress.setCanceledOnTouchOutside(false);
    progress.show();

    String emailthreadId = EmailBubble.threadId;
    // Without a thread id there is nothing to fetch: the dialog is closed and the list stays
    // hidden.
    if (!emailthreadId.isEmpty() && !emailthreadId.equals("")) {
      String url;
      String mEmailId = "";
      try {
        SharedPreferences sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(CollabspotAddToCrmActivity.this);

        mEmailId = sharedPreferences.getString("gmailEmailId", "");

        // The thread id goes in the path; the API key and device id are query parameters read from
        // default preferences.
        url = "https://v2.backend.example/threads/"+emailthreadId+"?apiToken="+sharedPreferences.getString("api_key", "")+"&deviceId="+sharedPreferences.getString("device_id", "");



        // Cancelling before replacing means only the latest request's listener runs.
        if (jsObjRequest2 != null) {
          jsObjRequest2.cancel();
        }
        // Initialize a new JsonObjectRequest instance
        jsObjRequest2 = new JsonObjectRequest(
            url,
            null,
            new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                Log.i("AddToCrm", " onResponse Volley: " + response.toString());


                // Cleared before parsing, so a failure part-way leaves only the messages added so
                // far, though the list stays hidden on that path.
                items.clear();

                String snippet;
                String date;

                List<String> emailIdsList;
                List<String> namesList;
                List<String> roleList;
                List<String> profilePicUrlList;
                int fromIdentifier;
                JSONArray peopleArray;
                JSONObject person;
                JSONArray messageArray;
                JSONObject message;

                JSONObject dataObject = null;
                // If "data" or "subject" is missing, the error is only printed. A null dataObject
                // then makes the next block throw and fall into its error snackbar.
                try {
                  dataObject = response.getJSONObject("data");
                  addToCrmSubject = dataObject.get("subject").toString();
                } catch (Exception e) {
                  e.printStackTrace();
                }

                GregorianCalendar cal = new GregorianCalendar();

                try {
                  messageArray = dataObject.getJSONArray("messages");

                  // Each message becomes one AddToCrmEmail. Any exception inside, such as a
                  // missing "people" array or a date that fails to parse, aborts the whole loop
                  // into the catch below.
                  for (int i = 0; i < messageArray.length(); i++) {
                    emailIdsList = new ArrayList<String>();
                    namesList = new ArrayList<String>();
                    roleList = new ArrayList<String>();
                    profilePicUrlList = new ArrayList<String>();
                    fromIdentifier = 0;
                    snippet = "";
                    date = "";


                    // Defaults used when a message lacks these fields: the current time and an
                    // empty relative date.
                    Date date1 = new Date();
                    String messageId = "";

                    if (messageArray.getJSONObject(i).has("messageId"))
                      messageId =
                          messageArray.getJSONObject(i).get("messageId").toString();
                    if (messageArray.getJSONObject(i).has("snippet")) {
                      snippet =
                          Html.fromHtml(messageArray.getJSONObject(i).get("snippet").toString()).toString();

                      // A snippet equal to this single character is shown as "(no body)".
                      if(snippet.equalsIgnoreCase("\u1427")) {
                        snippet = "(no body)";
                      }

                      Log.i("Addtocrm snippet:",snippet);
                    }
                    if (messageArray.getJSONObject(i).has("date")) {

                      String temporaryDate = messageArray.getJSONObject(i).get("date").toString();

                      Log.i("Checking tempDate",temporaryDate);

                      // Expects an English day-name, day, month, year, time and zone layout, as in
                      // email Date headers. The parsed time becomes an abbreviated span relative
                      // to now, measured down to seconds.
                      SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
                      date1 = formatter.parse(temporaryDate);
                      CharSequence  relativeTime = DateUtils.getRelativeTimeSpanString (date1.getTime(),
                          System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
                          DateUtils.FORMAT_ABBREV_RELATIVE);


                      Log.i("Checking thedate", String.valueOf(date1.toString()));
                      Log.i("Checking currenttime", new Date().toString());
                      Log.i("Checking relativetime", relativeTime.toString());
                      date = relativeTime.toString();

                    }

                    // The four per-person lists are filled in lockstep, one entry per person even
                    // when fields are missing, so index k refers to the same person in each list.
                    peopleArray = messageArray.getJSONObject(i).getJSONArray("people");
                    for (int j = 0; j < peopleArray.length(); j++) {
                      String emailId;
                      if (peopleArray.getJSONObject(j).has("emailId")) {
                        emailId = peopleArray.getJSONObject(j).get("emailId").toString();
                        emailIdsList.add(emailId);
                      } else {
                        emailId = "";
                        emailIdsList.add("");
                      }
                      // A person without a name is shown by email id, which is itself empty when
                      // that field is absent too.
                      if (peopleArray.getJSONObject(j).has("name"))
                        namesList.add(peopleArray.getJSONObject(j).get("name").toString());
                      else namesList.add(emailId);
                      if (peopleArray.getJSONObject(j).has("reference")) {
                        roleList.add(peopleArray.getJSONObject(j).get("reference").toString());
                        // fromIdentifier ends as the index of the last person whose reference is
                        // "from" in any letter case, or 0 if there is none; for people [to, from,
                        // cc] it is 1.
                        if (peopleArray.getJSONObject(j).get("reference").toString().equalsIgnoreCase("from")) {
                          fromIdentifier = namesList.size() - 1;
                        }
                      }
                      else roleList.add("");
                      if (peopleArray.getJSONObject(j).has("profilePictureUrl")) {
                        profilePicUrlList.add(peopleArray.getJSONObject(j).get("profilePictureUrl").toString());
                      }
                      else profilePicUrlList.add("");
                    }
                    items.add(new AddToCrmEmail(messageId, snippet, date, date1, emailIdsList, namesList,
                        profilePicUrlList, fromIdentifier));
                  }

                  /** The method Collections.sort() sorts the given array/arraylist based on the Comparable interface */
                  Collections.sort(items);

                  addToCrmListView.setVisibility(View.VISIBLE);
                  // The adapter is handed the same list, notified, and set again so the rebuilt
                  // rows replace the placeholder.
                  addToCrmAdapter.setEmailsArrayList(items);
                  addToCrmAdapter.notifyDataSetChanged();
                  addToCrmListView.setAdapter(addToCrmAdapter);
                  /** When data is loaded, mark the Last Item as Selected and Scroll to it*/
                  int lastItem = items.size()-1;
                  // Simulates a tap so the click listener above sets mSelectedItem and the
                  // selected flags exactly as a user tap would.
                  addToCrmListView.performItemClick(addToCrmListView.getAdapter().getView(lastItem, null, null), lastItem, addToCrmListView.getAdapter().getItemId(lastItem));
                  // Scrolls to that last row.
                  addToCrmListView.setSelection(addToCrmAdapter.getCount() - 1);
                  progress.dismiss();


                  JSONObject props = new JSONObject();
                  // Properties are empty, so only the event name is recorded.
                  mixpanelAPI.track("collabspot-addtocrm-emails-fetched-success", props);

                } catch (Exception e) {
                  progress.dismiss();


                  Snackbar snackbar = Snackbar
                      .make(addToCrmLayout, "Error! Try again later.", Snackbar.LENGTH_LONG)
                      .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                      });

                  JSONObject props = new JSONObject();
                  mixpanelAPI.track("collabspot-addtocrm-emails-fetched-error", props);
                  snackbar.show();
                  e.printStackTrace();
                }

              }
            },
            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                Snackbar snackbar = Snackbar
                    .make(addToCrmLayout, "Error! Try again later.", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                      }
                    });

                snackbar.show();

                JSONObject props = new JSONObject();
                mixpanelAPI.track("collabspot-addtocrm-emails-fetched-error", props);
                Log.i("Error response", error.toString());
              }
            }
        );
        // 5000 ms timeout with one retry. Volley grows the timeout by timeout times the
        // multiplier, so with 0.0 the retry also waits 5000 ms, about 10 s in all at most.
        jsObjRequest2.setRetryPolicy(new DefaultRetryPolicy(
            5000,
            1,
            0.0F));
        VolleySingleton.getInstance(CollabspotAddToCrmActivity.this).addToRequestQueue(jsObjRequest2);
      } catch (Exception e) {
        progress.dismiss();
        Snackbar snackbar = Snackbar
            .make(addToCrmLayout, "Error! Try again later.", Snackbar.LENGTH_LONG)
            .setAction("OK", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
              }
            });

        snackbar.show();

        JSONObject props = new JSONObject();
        mixpanelAPI.track("collabspot-addtocrm-emails-fetched-error", props);
        e.printStackTrace();
      }


    } else {
      progress.dismiss();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    //create the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.createcontact1_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    boolean processed = false;


    // Save opens the visibility dialog only when a row is selected; the dialog answers through
    // onPositiveClick.
    if (id == R.id.action_save) {
      //Open the visibleto user prompt box

      if(mSelectedItem!= -1) {
        FragmentManager manager = getSupportFragmentManager();
        CollabspotVisibleToDialogFragment dialog = new CollabspotVisibleToDialogFragment();
        dialog.show(manager, "alert_dialog_visibleto");
      }

      else{
        Snackbar snackbar = Snackbar
            .make(addToCrmLayout, "Select an email!", Snackbar.LENGTH_LONG)
            .setAction("OK", new View.OnClickListener() {
              @Override
              public void onClick(View view) {
              }
            });

        snackbar.show();
      }
      // Marked handled in both branches so the super call is skipped.
      processed = true;
    }

    else if (id == android.R.id.home) {
      onBackPressed();
      processed = true;
    }

    // Any other item falls through to the default handling.
    if (!processed) {
      return super.onOptionsItemSelected(item);
    }

    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Sets the exit animation as the screen pauses.
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    // Sends queued analytics events now rather than waiting.
    mixpanelAPI.flush();
  }

  /**
   * Called by CollabspotVisibleToDialogFragment when its positive button is pressed, with the
   * chosen option as visibleToAccess.
   */
  @Override
  public void onPositiveClick(int visibleToAccess) {
    sendAddToCrmDataToServer(visibleToAccess);
  }

  void sendAddToCrmDataToServer(int visibleToAccess) {
    // With no selection nothing is sent and a snackbar asks the user to pick an email.
    if(mSelectedItem != -1) {

      progress = new ProgressDialog(this);
      progress.setMessage("Please wait...");
      progress.setIndeterminate(true);
      progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      progress.setCancelable(false);
      progress.setCanceledOnTouchOutside(false);
      progress.show();

      String radioButtonValue = "";

      // 0 maps to "Only Me"; every other value, negatives included, maps to "Everyone".
      if (visibleToAccess==0) radioButtonValue = "Only Me";
      else radioButtonValue = "Everyone";
      Log.i("RadioButtonValue", radioButtonValue);

      // addToCrmMessageId holds the snippet and addToCrmEmailIds holds the message id, which is
      // sent below as messageId. addToCrmEmailIdsList holds every participant address of the
      // selected message.
      String addToCrmMessageId = items.get(mSelectedItem).getSnippet();
      String addToCrmEmailIds = items.get(mSelectedItem).getMessageId();
      List<String> addToCrmEmailIdsList = items.get(mSelectedItem).getEmailIdsList();

      // Key and server are read at send time, so settings changed after onCreate still apply.
      String key = sharedPreferences.getString("collabspot_highrise_key", "").trim();
      String server = sharedPreferences.getString("collabspot_highrise_server", "");

      Log.i("Checking serverkey", server);

      String subject = addToCrmSubject;
      String mEmailId;
      String url;
      // This local shadows the field of the same name for the rest of the method; both refer to
      // the default preferences.
      SharedPreferences sharedPreferences =
          PreferenceManager.getDefaultSharedPreferences(CollabspotAddToCrmActivity.this);
      mEmailId = sharedPreferences.getString("gmailEmailId", "");
      // Refreshed before queuing because CustomJSONObjectRequest reads apiKey when Volley asks for
      // headers.
      apiKey = sharedPreferences.getString("api_key", "");

      // The user email and device id travel in the query; the same email is also in the body.
      url = "https://partners.backend.example/collabspot/actions/emails?userEmail="+
          mEmailId+"&addon=highrise"+"&deviceId="+sharedPreferences.getString("device_id", "");

      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("addon", "highrise");
        jsonObject.put("email", mEmailId);
        // Participant addresses go as a JSON array, alongside the server, key, message id, thread
        // subject and visibility. If the fetch never set a subject, title is left out, since put
        // with a null value removes the key.
        jsonObject.put("emails", new JSONArray(addToCrmEmailIdsList));
        jsonObject.put("_server", server);
        jsonObject.put("_key", key);
        jsonObject.put("messageId", addToCrmEmailIds);
        jsonObject.put("title", subject);
        jsonObject.put("visible_to", radioButtonValue);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      Log.i("addToUrlstr", url);

      // Initialize a new JsonObjectRequest instance
      CustomJSONObjectRequest jsonObjectRequest = new CustomJSONObjectRequest(
          Request.Method.POST,
          url,
          jsonObject,
          new Response.Listener<JSONObject>() {
            String successValue = "error";
            JSONObject jsonObject;

            @Override
            public void onResponse(JSONObject jsonObject) {
              try {

                Log.i("addToresponse", jsonObject.toString());

                // A missing "success" field throws and takes the catch below. Any value other than
                // "error", compared ignoring case, counts as success.
                successValue = jsonObject.getString("success");

                if (!successValue.equalsIgnoreCase("error")) {
                  progress.dismiss();
                  AlertDialog.Builder builder = new AlertDialog.Builder(CollabspotAddToCrmActivity.this, R.style.AlertDialog);
                  builder.setTitle("Success!");
                  builder.setMessage("Email successfully added to CRM.");
                  JSONObject props = new JSONObject();
                  mixpanelAPI.track("collabspot-addtocrm-success", props);
                  // DONE leaves the screen; the dialog cannot be cancelled, so this button is its
                  // only way out.
                  builder.setPositiveButton("DONE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      onBackPressed();
                    }
                  });


                  AlertDialog alert = builder.create();
                  alert.setCancelable(false);
                  alert.setCanceledOnTouchOutside(false);
                  alert.show();
                } else {
                  progress.dismiss();
                  JSONObject props = new JSONObject();
                  mixpanelAPI.track("collabspot-addtocrm-error", props);

                  Snackbar snackbar = Snackbar
                      .make(addToCrmLayout, "Error! Try again.", Snackbar.LENGTH_LONG)
                      .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                      });
                  snackbar.show();
                }
              } catch (JSONException e) {
                Log.i("addtoresponse", "jsonerror");
                progress.dismiss();
                JSONObject props = new JSONObject();
                mixpanelAPI.track("collabspot-addtocrm-error", props);

                Snackbar snackbar = Snackbar
                    .make(addToCrmLayout, "Error! Try again.", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                      }
                    });
                snackbar.show();
              }
            }
          },

          new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              Log.i("addtoerror", "response:" + error.toString());
              progress.dismiss();

              JSONObject props = new JSONObject();
              mixpanelAPI.track("collabspot-addtocrm-error", props);
              Snackbar snackbar = Snackbar
                  .make(addToCrmLayout, "Error! Try again.", Snackbar.LENGTH_LONG)
                  .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                  });
              snackbar.show();
            }
          }
      );

      Log.i("addtorequest", jsonObjectRequest.toString());
      // Same policy as the fetch: 5000 ms, one retry, no backoff.
      jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
          5000,
          1,
          0.0F));

      // Volley delivers the listener callbacks on the main thread, so they can touch views and the
      // progress dialog directly.
      VolleySingleton.getInstance(CollabspotAddToCrmActivity.this).addToRequestQueue(jsonObjectRequest);
    }
    else {
      Snackbar snackbar = Snackbar
          .make(addToCrmLayout, "Select an email!", Snackbar.LENGTH_LONG)
          .setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
          });

      snackbar.show();
    }
  }

  // Sends the api key as a bearer token and keeps the HTTP status code of the response
  public class CustomJSONObjectRequest extends JsonObjectRequest {
    /**
     * HTTP status of the last parsed response; it stays 0 until one arrives.
     */
    private int mStatusCode;


    public CustomJSONObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
      super(method, url, jsonRequest, listener, errorListener);
    }

    /**
     * Returns only the Authorization header, replacing Volley's default headers. As an inner class
     * it reads the enclosing activity's apiKey at the time of the call.
     */
    @Override
    public Map getHeaders() {
      Map headers = new HashMap();
      headers.put("Authorization", "Bearer " + apiKey);
      return headers;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
      // Records the status before delegating JSON parsing, so the status is kept even when the
      // body fails to parse.
      mStatusCode = response.statusCode;
      return super.parseNetworkResponse(response);
    }

    public int getStatusCode() {
      return mStatusCode;
    }

  }
}
