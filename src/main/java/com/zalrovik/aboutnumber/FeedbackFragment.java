/*
 * A feedback form that posts the user's text to the server. When Send Feedback is tapped with
 * non-empty text, the inputs are locked and a progress layout is shown. The device id, API key and
 * Gmail address are read from default preferences and sent with the text as a JSON POST through
 * the shared Volley queue, with a Bearer Authorization header. Success marks the button as sent
 * and shows a toast; an error unlocks the form for another try. Opening the view logs a Mixpanel
 * event, and destroying the view flushes the queued events.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment {

    EditText feedbackField;
    Button feedbackSubmit;
    /**
     * These fields are filled at click time from preferences; api_key must already be set when
     * Volley asks getHeaders for the header.
     */
    String phone_number = "";
    String country_code = "";
    String device_id = "";
    String api_key = "";
    String emailId="";
    RelativeLayout progressBar;
    View v;
    private MixpanelAPI mixpanelAPI = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_feedback, container, false);
        progressBar = (RelativeLayout) v.findViewById(R.id.progress_layout);
        feedbackField = (EditText) v.findViewById(R.id.feedback_field);
        feedbackSubmit = (Button) v.findViewById(R.id.submit_feedback);

        // Logs the open event with an empty properties object.
        mixpanelAPI = MixpanelAPI.getInstance(getActivity().getApplicationContext(), getResources().getString(R.string.mixpanelToken));
        JSONObject insert = new JSONObject();

        mixpanelAPI.track("feedback-fragment-opened",insert);

        Spannable faSpannableTitle;
        Spannable robotoSpannableTitle;

        TypefaceSpan fontAwesomeSpan;
        TypefaceSpan robotoSpan;

        // Combines a FontAwesome glyph and Roboto-Light text, three spaces apart, into one styled
        // string using the app's TypefaceSpan.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

        faSpannableTitle = new SpannableString("\uf061");
        fontAwesomeSpan = new TypefaceSpan(getActivity(),"FontAwesome.otf");
        faSpannableTitle.setSpan(fontAwesomeSpan, 0, faSpannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        robotoSpannableTitle = new SpannableString("Send Feedback");
        robotoSpan = new TypefaceSpan(getActivity(), "Roboto-Light.ttf");
        robotoSpannableTitle.setSpan(robotoSpan, 0, robotoSpannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableBuilder.append(faSpannableTitle);
        spannableBuilder.append("   ");
        spannableBuilder.append(robotoSpannableTitle);

        // Enabled each time the view is created, because a previous submit may have left them
        // disabled.
        feedbackSubmit.setEnabled(true);
        feedbackField.setEnabled(true);
        feedbackSubmit.setText("Send Feedback");
        feedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field does nothing; whitespace-only text such as two spaces has length
                // 2 and is sent.
                if(feedbackField.getText().toString().length() > 0){

                    // Locking both inputs prevents a second POST while the first is in flight.
                    feedbackField.setEnabled(false);
                    feedbackSubmit.setEnabled(false);
                    progressBar.setVisibility(v.VISIBLE);
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    device_id = pref.getString("device_id", "");
                    api_key = pref.getString("api_key", "");
                    emailId = pref.getString("gmailEmailId", "");
                    JSONObject postParams = new JSONObject();
                    // put only throws JSONException for invalid values; if it did, the stack trace
                    // is printed and the object is sent with whatever keys were added.
                    try {
                        postParams.put("emailId", emailId);
                        postParams.put("deviceId", device_id);
                        postParams.put("feedback", feedbackField.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Volley runs these listeners on the main thread, so they can update views
                    // directly.
                    JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://v2.api-host.example/feedback/", postParams,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // A null activity means the fragment is detached, and the
                                    // toast and TypefaceSpan below would have no context.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // The inputs stay disabled after success, so the same feedback
                                    // cannot be sent again from this view.
                                    progressBar.setVisibility(View.INVISIBLE);
                                    feedbackSubmit.setText("Sent!");
                                    feedbackSubmit.setBackgroundColor(Color.parseColor("#00E676"));
                                    Toast.makeText(getActivity(),"Thank you for your feedback! :)",Toast.LENGTH_LONG).show();

                                    Spannable faSpannableTitle;
                                    Spannable robotoSpannableTitle;

                                    TypefaceSpan fontAwesomeSpan;
                                    TypefaceSpan robotoSpan;

                                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

                                    // Same glyph-plus-text construction as the initial title, with
                                    // a different glyph and "Thank You!".
                                    faSpannableTitle = new SpannableString("\uf058");
                                    fontAwesomeSpan = new TypefaceSpan(getActivity(),"FontAwesome.otf");
                                    faSpannableTitle.setSpan(fontAwesomeSpan, 0, faSpannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    robotoSpannableTitle = new SpannableString("Thank You!");
                                    robotoSpan = new TypefaceSpan(getActivity(), "Roboto-Light.ttf");
                                    robotoSpannableTitle.setSpan(robotoSpan, 0, robotoSpannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    spannableBuilder.append(faSpannableTitle);
                                    spannableBuilder.append("   ");
                                    spannableBuilder.append(robotoSpannableTitle);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("Feedback Submit Error", error.toString());
                                    // Re-enables the form and keeps the typed text, so the user
                                    // can tap again to retry.
                                    feedbackField.setEnabled(true);
                                    feedbackSubmit.setEnabled(true);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                    ){

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Authorization", "Bearer " + api_key);
                            return params;
                        }
                    };
                    // Enqueues on the app-wide queue from VolleySingleton rather than a queue
                    // owned by this fragment.
                    VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends the queued open event when the view is torn down.
        mixpanelAPI.flush();
    }
}
