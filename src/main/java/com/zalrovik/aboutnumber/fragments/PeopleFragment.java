/*
 * Shows what is known about one person, looked up by email, and about their organization, as
 * cards, link buttons and a tweet list. The shared string fields are filled by one of three
 * routes: a prefetched UserProfile stored as Gson JSON in the default preferences, a UserProfile
 * handed in by a caller, or a Volley JSON request parsed key by key. Each route then calls
 * populatePeopleView, which reads only those fields. onCreate must run first, since it reads the
 * arguments set by newInstance, the analytics client and any prefetched entry, and onCreateView
 * must inflate the layout that populatePeopleView searches. Each button click records an analytics
 * event before opening a web view or another activity, and format shortens large amounts for
 * display.
 */
package com.zalrovik.aboutnumber.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.AddOrEditNotesActivity;
import com.zalrovik.aboutnumber.CustomWebViewActivity;
import com.zalrovik.aboutnumber.ExpandableTextView;
import com.zalrovik.aboutnumber.MapWrapper;
import com.zalrovik.aboutnumber.NoPreviewAvailableActivity;
import com.zalrovik.aboutnumber.OrganizationTweetActivity;
import com.zalrovik.aboutnumber.R;
import com.zalrovik.aboutnumber.TypefaceSpan;
import com.zalrovik.aboutnumber.UserProfile;
import com.zalrovik.aboutnumber.VolleySingleton;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

import java.net.URL;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Stack;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one email. The fields below hold the last data loaded for it and each load
 * overwrites them in place, so click handlers created by an earlier render read whatever the
 * latest load left.
 */
public class PeopleFragment extends Fragment {
    /**
     * Maps each power of 1000 from a thousand up to 10^18 to the letter format appends. The map is
     * sorted, so floorEntry finds the largest threshold not above a value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    /**
     * Put on every lookup request and passed to cancelAll before a new one is sent. It is static,
     * so every instance tags and cancels with the same value.
     */
    static final String TAG = "cancellable_volley_json_requests";
    /**
     * The inflated content, held inside mSwipyRefreshLayout. populatePeopleView finds all its
     * views here and canScrollVertically asks it, so both depend on onCreateView having run.
     */
    private View view;
    /**
     * Position read from the arguments. Only page 0 renders as soon as its view is created.
     */
    int page;
    /**
     * The address being looked up, read from the "email" argument. It keys both prefetched maps,
     * is encoded into the request path and is passed on to the organization screen.
     */
    String email;
    /**
     * True when the prefetched availability map marks this email true. It decides whether
     * loadPersonData renders from profile or sends a request.
     */
    private boolean isPersonPreFetched = false;
    /**
     * Set by onShowedFragment after its first render from prefetched data, so later calls there do
     * not render again.
     */
    private boolean isPersonDataLoaded = false;
    /**
     * Source for parseAndPopulateData. It starts as a new empty profile and is replaced by a
     * prefetched entry or by updateFragmentFromRecentLookups.
     */
    private UserProfile profile = new UserProfile();

    /**
     * The person's photo URL, taken from the first photo in the lookup reply or copied from
     * profile.
     */
    String _profilePicUrl = "";
    /**
     * Organization values held as display text, with "" meaning absent. populatePeopleView tests
     * each against "" or against length > 2 to decide what to show. Amounts and ranks hold digit
     * strings from String.valueOf, and the country carries a leading ", " so it can follow the
     * city directly.
     */
    String organizationLogoUrl = "";
    String organizationTwitterProfilePicUrl = "";
    String organizationAngellistProfilePicUrl = "";
    String organizationFacebookUrl = "";
    String organizationLinkedInUrl = "";
    String organizationGithubUrl = "";
    String organizationBlogUrl = "";
    String organizationCity = "";
    String organizationCountry = "";
    String organizationAddress = "";
    String organizationDescription = "";
    String organizationAmountRaised = "";
    String organizationMarketCap = "";
    String organizationNoOfEmployees = "";
    String organizationGoogleRank = "";
    String organizationAlexaRank = "";
    String organizationTwitterBio = "";
    String organizationCompanyType = "";
    String organizationUrl = "";
    String organizationTwitterUrl = "";
    String organizationAngellistUrl = "";
    String organizationCrunchBaseUrl = "";

    /**
     * Person values. As with the organization ones, "" means unknown, and the name, job and
     * location lines plus the six person links are built from them.
     */
    String jobTitle = "";
    String jobCompany = "";
    String city = "";
    String country = "";
    String organizationDisplayName = "";
    String firstName = "";
    String lastName = "";
    String facebookUrl = "";
    String linkedinUrl = "";
    String googleUrl = "";
    String twitterUrl = "";
    String angellistUrl = "";
    String githubUrl = "";

    /**
     * Text taken from the note box when its submit button is pressed. Otherwise it is copied from
     * profile.
     */
    String userNoteText = "";
    /**
     * Set by the network route: false when the reply has fewer than three keys, true otherwise. It
     * is null until a load or parseAndPopulateData sets it.
     */
    Boolean gotResult;
    /**
     * The reply's "result" flag. The user object is parsed only when it is true.
     */
    Boolean isResultTrue;

    /**
     * Layouts for the person's links. Each is shown with its button when the matching URL has at
     * least three characters.
     */
    RelativeLayout socialLayout, fbLayout, angellistLayout, githubLayout,
            linkedinLayout, tLayout, gLayout;
    /**
     * Placeholders, each shown when its paired person button is hidden: 1 Google, 2 Twitter, 3
     * Facebook, 4 LinkedIn, 5 AngelList, 6 Github.
     */
    RelativeLayout fillerButton1, fillerButton2, fillerButton3, fillerButton4,
            fillerButton5, fillerButton6;
    Button fbButtonIcon, angellistButton, githubButton, linkedinButtonIcon;
    Button tButton, gButton;
    Bundle webViewState;
    ImageButton mCloseWebViewButton;
    EditText notesEditText;
    Button notesSubmitButton;
    ProgressBar notesSpinner;

    /**
     * Analytics client, null until onCreate. Every click handler and the found and not-found
     * checks in populatePeopleView call it, so they need onCreate to have run.
     */
    MixpanelAPI mixpanelAPI = null;

    /**
     * Header lines for name, job and location. populatePeopleView finds them on each render and
     * sets their text and visibility.
     */
    TextView nameField;
    TextView jobField;
    TextView locationField;
    View headerDivider;

    RelativeLayout chatHeadLayout;
    Stack viewFlipperStack;
    /**
     * Holds the page and shows the spinner while requestForThreadActivityAndSnoozeData reloads
     * it. Swiping it does nothing, so the bottom sheet keeps its drag.
     */
    public SwipeRefreshLayout mSwipyRefreshLayout;
    /**
     * The adapter of the page's list, once populatePeopleView has made one.
     */
    public TweetTimelineListAdapter peopleListWithDetailsAdapter;

    static {
        // The thresholds run from 10^3 to 10^18. 10^18 is the largest that fits under
        // Long.MAX_VALUE (about 9.22 × 10^18), so every long from 1000 up has a floor entry.
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "B");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a number to at most one decimal plus a letter. The floor threshold is divided by
     * 10, so value / (threshold / 10) is ten times the leading part, truncated. Example 1234:
     * threshold 1000, 1234 / 100 = 12, shown as "1.2k". 12345 gives 123, which is 100 or more, so
     * "12k". 1000 gives 10, whose tenths digit is zero, so "1k". Values under 1000 print
     * unchanged, and negatives get "-" before the positive form.
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // floorEntry cannot return null here: value is at least 1000 and 1000 is a key.
        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is kept only when the leading part is below 10 (truncated under 100) and its
        // tenths digit is not zero. truncated / 10 is integer division, so it differs from the
        // double form only when there is a tenth. Example: 25 gives 2.5 against 2, so "2.5"; 20
        // gives 2.0 against 2, which are equal, so "2".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Fills the fields and renders them. With prefetched data it renders from profile and stops
     * the spinner at once. Otherwise it clears every field, sends one GET to the lookup service,
     * and renders only when the reply arrives. requestForThreadActivityAndSnoozeData calls this
     * after the spinner is turned on and relies on it being turned off here or in a listener.
     */
    private void loadPersonData() {
        if(isPersonPreFetched){
            parseAndPopulateData();
            // No request is made on this route, so the spinner is stopped right after rendering.
            mSwipyRefreshLayout.setRefreshing(false);
        }else {
            // Drops any lookup still queued under TAG, so an earlier reply is not delivered over
            // the fields this request will fill.
            VolleySingleton.getInstance(getActivity()).getRequestQueue().cancelAll(TAG);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String eMail = email;
            String apiKey = preferences.getString("api_key", "");
            String deviceId = preferences.getString("device_id","");
            // Every field is cleared before the request, so a key missing from the new reply
            // leaves "" rather than the previous value. Until the reply arrives the fields stay
            // empty. An error reply renders nothing and leaves them empty.
            organizationLogoUrl = "";
            organizationTwitterProfilePicUrl = "";
            organizationDisplayName = "";
            organizationAngellistProfilePicUrl ="";
            organizationFacebookUrl = "";
            organizationLinkedInUrl = "";
            organizationGithubUrl = "";
            organizationBlogUrl = "";
            organizationCity = "";
            organizationCountry = "";
            organizationAddress = "";
            organizationDescription = "";
            organizationAmountRaised = "";
            organizationMarketCap = "";
            organizationNoOfEmployees = "";
            organizationGoogleRank = "";
            organizationAlexaRank = "";
            organizationTwitterBio = "";
            organizationCompanyType = "";
            organizationUrl = "";
            organizationTwitterUrl = "";
            organizationAngellistUrl = "";
            organizationCrunchBaseUrl = "";
            jobTitle = "";
            jobCompany = "";
            city = "";
            country = "";
            firstName = "";
            lastName = "";
            facebookUrl = "";
            linkedinUrl = "";
            _profilePicUrl = "";
            userNoteText = "";
            googleUrl = "";
            twitterUrl = "";
            angellistUrl = "";
            githubUrl = "";
            // Both flags are reset with the strings, and the reply sets them again.
            isResultTrue = false;
            gotResult = false;


            final String apiUrl;
                // The email is encoded into the path. The api_key and device_id values go into the
                // query unencoded, and they come from preferences stored elsewhere. A missing preference becomes an
                // empty value.
                apiUrl = "https://v2.lookup.example/users/"+Uri.encode(eMail)+"/?apiToken="+apiKey+"&deviceId="+deviceId+"&type=email";

            Log.i("PeopleFragment data", eMail);

           // Volley calls this listener on the main thread once the body has been parsed as a JSON
           // object. A body that is not an object goes to the error listener instead.
           JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The spinner is stopped before parsing, so it stops even when parsing throws
                    // below.
                    mSwipyRefreshLayout.setRefreshing(false);
                    try {
                        // A reply with fewer than three top-level keys counts as no result:
                        // nothing is parsed and nothing is rendered, so the cleared fields stay
                        // until another render.
                        if(response.length() < 3) {
                            gotResult = false;
                        }else{
                            gotResult = true;
                            // The cast throws if "result" is not a boolean, and the catch below
                            // then logs it without rendering. When the flag is false, parsing is
                            // skipped but populatePeopleView still runs with every field empty.
                            isResultTrue = (Boolean)response.get("result");

                            if(isResultTrue){
                                // The user object carries two independent sections, organization
                                // and emailExtras. Either may be absent, and the other is still
                                // parsed.
                                JSONObject userObject = (JSONObject) response.get("user");

                                // Each nested key is checked with has() before get() and a cast,
                                // so absent sections leave their fields "". A key present with
                                // another JSON type throws at the cast and ends parsing there
                                // without rendering.
                                if (userObject.has("organization")) {
                                    JSONObject orgObject = (JSONObject) userObject.get("organization");
                                    if (orgObject.has("details")) {
                                        JSONObject orgDetailsObject = (JSONObject) orgObject.get("details");

                                        // The logo's own URL wins. Only when details has no "logo"
                                        // key at all is a URL built from the organization's email
                                        // domain. A "logo" object without "url" leaves the logo
                                        // URL empty.
                                        if(orgDetailsObject.has("logo")) {

                                            JSONObject logoObject = (JSONObject) orgDetailsObject.get("logo");
                                            if (logoObject.has("url")) {
                                                organizationLogoUrl = logoObject.getString("url");
                                            }

                                        }else if(orgObject.has("email")){
                                            JSONObject emailObject = (JSONObject) orgObject.get("email");
                                            if (emailObject.has("domain")) {
                                                // The domain is appended as it stands, so domain
                                                // "acme.com" gives a logo path ending in
                                                // "/acme.com".
                                                organizationLogoUrl = "https://logo.clearbit.com/" + emailObject.getString("domain");


                                            }
                                        }
                                        // The Twitter and AngelList pictures are stored only as
                                        // fallbacks for the logo in populatePeopleView.
                                        if(orgDetailsObject.has("twitter")){
                                            JSONObject twitterObject = (JSONObject) orgDetailsObject.get("twitter");
                                            if (twitterObject.has("profilePictureUrl")) {
                                                organizationTwitterProfilePicUrl = twitterObject.getString("profilePictureUrl");
                                            }
                                        }
                                        if (orgDetailsObject.has("name")) {
                                            organizationDisplayName = orgDetailsObject.getString("name");
                                        }
                                        if(orgDetailsObject.has("angellist")){
                                            JSONObject angellistObject = (JSONObject) orgDetailsObject.get("angellist");
                                            if (angellistObject.has("profilePictureUrl")) {
                                                organizationAngellistProfilePicUrl = angellistObject.getString("profilePictureUrl");

                                            }
                                        }
                                        // For LinkedIn and Github a handle wins over a full URL:
                                        // handle "acme" becomes a URL ending in "/in/acme" or
                                        // "/acme". Facebook below does the reverse and prefers the
                                        // full URL, building one from the handle only when no URL
                                        // is given.
                                        if (orgDetailsObject.has("linkedin")) {
                                            JSONObject linkedInObject = (JSONObject) orgDetailsObject.get("linkedin");
                                            if (linkedInObject.has("handle")) {
                                                organizationLinkedInUrl = "https://www.linkedin.com/in/" + linkedInObject.getString("handle");
                                            } else if (linkedInObject.has("url")) {
                                                organizationLinkedInUrl = linkedInObject.getString("url");
                                            }
                                        }
                                        if (orgDetailsObject.has("github")) {
                                            JSONObject githubObject = (JSONObject) orgDetailsObject.get("github");
                                            if (githubObject.has("handle")) {
                                                organizationGithubUrl = "https://www.github.com/" + githubObject.getString("handle");
                                            } else if (githubObject.has("url")) {
                                                organizationGithubUrl = githubObject.getString("url");
                                            }
                                        }
                                        if (orgDetailsObject.has("blog")) {
                                            JSONObject blogObject = (JSONObject) orgDetailsObject.get("blog");
                                            if (blogObject.has("url")) {
                                                organizationBlogUrl = blogObject.getString("url");
                                            }
                                        }
                                        if (orgDetailsObject.has("facebook")) {
                                            JSONObject facebookObject = (JSONObject) orgDetailsObject.get("facebook");

                                            if (facebookObject.has("url")) {
                                                organizationFacebookUrl = facebookObject.getString("url");
                                            } else if (facebookObject.has("handle")) {
                                                organizationFacebookUrl = "https://www.facebook.com/" + facebookObject.getString("handle");
                                            }
                                        }
                                        if (orgDetailsObject.has("location")) {
                                            JSONObject locationObject = (JSONObject) orgDetailsObject.get("location");
                                            if (locationObject.has("city")) {
                                                organizationCity = locationObject.getString("city");
                                            }
                                            if (locationObject.has("country")) {
                                                // The ", " is stored with the country, so city +
                                                // country reads "Berlin, Germany". With no city, the
                                                // organization line starts with ", ".
                                                organizationCountry = ", " + locationObject.getString("country");
                                            }
                                            if (locationObject.has("address")) {
                                                organizationAddress = locationObject.getString("address");
                                            }
                                        }
                                        if (orgDetailsObject.has("description")) {
                                            organizationDescription = orgDetailsObject.getString("description");
                                        }
                                        if (orgDetailsObject.has("raised")) {
                                            // getLong also accepts a number written as a double or
                                            // as a numeric string and truncates it, so 2.5e6 is
                                            // stored as "2500000". format shortens it later.
                                            organizationAmountRaised = String.valueOf(orgDetailsObject.getLong("raised"));
                                        }
                                        if (orgDetailsObject.has("marketCap")) {
                                            organizationMarketCap = String.valueOf(orgDetailsObject.getLong("marketCap"));
                                        }
                                        if (orgDetailsObject.has("employees")) {
                                            // Employees and both ranks go through getInt, so
                                            // populatePeopleView can parse them back with
                                            // Integer.valueOf.
                                            organizationNoOfEmployees = String.valueOf(orgDetailsObject.getInt("employees"));
                                        }
                                        if (orgDetailsObject.has("googleRank")) {
                                            organizationGoogleRank = String.valueOf(orgDetailsObject.getInt("googleRank"));
                                        }
                                        if (orgDetailsObject.has("alexaUsRank")) {
                                            organizationAlexaRank = String.valueOf(orgDetailsObject.getInt("alexaUsRank"));
                                        }
                                        if (orgDetailsObject.has("twitterBio")) {
                                            organizationTwitterBio = orgDetailsObject.getString("twitterBio");
                                        }
                                        if (orgDetailsObject.has("companyType")) {
                                            organizationCompanyType = orgDetailsObject.getString("companyType");
                                        }
                                        // These plain strings are copied as given. twitterUrl,
                                        // angellistUrl and crunchbaseUrl here are the
                                        // organization's links and are stored apart from the
                                        // person's links parsed below.
                                        if (orgDetailsObject.has("url")) {
                                            organizationUrl = orgDetailsObject.getString("url");
                                        }
                                        if (orgDetailsObject.has("twitterUrl")) {
                                            organizationTwitterUrl = orgDetailsObject.getString("twitterUrl");
                                        }
                                        if (orgDetailsObject.has("angellistUrl")) {
                                            organizationAngellistUrl = orgDetailsObject.getString("angellistUrl");
                                        }
                                        if (orgDetailsObject.has("crunchbaseUrl")) {
                                            organizationCrunchBaseUrl = orgDetailsObject.getString("crunchbaseUrl");
                                        }
                                    }
                                }

                                // The person's own details sit five objects deep under
                                // emailExtras. Each level is checked, and a missing level leaves
                                // its fields "".
                                if (userObject.has("emailExtras")) {
                                    JSONObject extrasObject = (JSONObject) userObject.get("emailExtras");
                                    if (extrasObject.has("full_contact")) {
                                        JSONObject contactObject = (JSONObject) extrasObject.get("full_contact");
                                        if (contactObject.has("email_extras")) {
                                            JSONObject extrasInnerObject = (JSONObject) contactObject.get("email_extras");
                                            if (extrasInnerObject.has("person")) {
                                                JSONObject personObject = (JSONObject) extrasInnerObject.get("person");
                                                if (personObject.has("photos")) {
                                                    JSONArray photosArray = personObject.getJSONArray("photos");
                                                    // Only the first photo is used. An empty photos
                                                    // array leaves the picture URL unset.
                                                    JSONObject photosObject = photosArray.optJSONObject(0);
                                                    if (photosObject != null && photosObject.has("url")) {
                                                        _profilePicUrl = photosObject.getString("url");
                                                    }
                                                }
                                            }
                                            // jobCompany comes from company.title and jobTitle
                                            // from job.title. The job line shows both as "title,
                                            // company".
                                            if (extrasInnerObject.has("company")) {
                                                JSONObject personObject = (JSONObject) extrasInnerObject.get("company");
                                                if (personObject.has("title")) {
                                                    jobCompany = personObject.getString("title");
                                                }
                                            }
                                            if (extrasInnerObject.has("job")) {
                                                JSONObject personObject = (JSONObject) extrasInnerObject.get("job");
                                                if (personObject.has("title")) {
                                                    jobTitle = personObject.getString("title");
                                                }
                                            }
                                            if (extrasInnerObject.has("location")) {
                                                JSONObject personObject = (JSONObject) extrasInnerObject.get("location");
                                                if (personObject.has("city")) {
                                                    city = personObject.getString("city");
                                                }
                                                if (personObject.has("country")) {
                                                    country = personObject.getString("country");
                                                }
                                            }
                                            if (extrasInnerObject.has("details")) {
                                                JSONObject personObject = (JSONObject) extrasInnerObject.get("details");
                                                if (personObject.has("name")) {
                                                    JSONObject nameObject = (JSONObject) personObject.get("name");
                                                    // Given and family names are kept apart. A missing
                                                    // one stays "", and the name line then has a leading
                                                    // or trailing space.
                                                    if (nameObject.has("given")) {
                                                        firstName = nameObject.getString("given");
                                                    }
                                                    if (nameObject.has("family")) {
                                                        lastName = nameObject.getString("family");
                                                    }
                                                }
                                            }
                                            if (extrasInnerObject.has("digitalProfiles")) {

                                                // getJSONArray throws if "digitalProfiles" is
                                                // present but not an array, which ends parsing
                                                // without rendering.
                                                JSONArray profilesArray = extrasInnerObject.getJSONArray("digitalProfiles");
                                                // If a service appears more than once, the later
                                                // entry overwrites the earlier one. An entry without
                                                // "serviceName" matches no service and is ignored.
                                                for (int i = 0; i < profilesArray.length(); i++) {
                                                    JSONObject profilesObject = profilesArray.getJSONObject(i);
                                                    String _serviceName = profilesObject.optString("serviceName");
                                                    // Service names are compared exactly and
                                                    // case-sensitively, so only these spellings match. A
                                                    // matching entry without "url" makes getString
                                                    // throw, which ends parsing without rendering.
                                                    if (_serviceName.equals("Facebook")) {
                                                        facebookUrl = profilesObject.getString("url");
                                                    }
                                                    if (_serviceName.equals("LinkedIn")) {
                                                        linkedinUrl = profilesObject.getString("url");
                                                    }
                                                    if (_serviceName.equals("Google")) {
                                                        googleUrl = profilesObject.getString("url");
                                                    }
                                                    if (_serviceName.equals("Twitter")) {
                                                        twitterUrl = profilesObject.getString("url");
                                                    }
                                                    if (_serviceName.equals("AngelList")) {
                                                        angellistUrl = profilesObject.getString("url");
                                                    }
                                                    if (_serviceName.equals("Github")) {
                                                        githubUrl = profilesObject.getString("url");
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs whether or not the result flag was true. With the flag false
                            // every field is "", and the page falls through to the not-found card.
                            populatePeopleView();
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a failed cast or a missing "url", is only
                        // printed. The fields keep what was parsed up to that point and the page
                        // is not rendered.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            });

            // 5000 ms timeout, one retry and a backoff multiplier of 0, so the retry also gets
            // 5000 ms. That allows at most two attempts, about ten seconds, before onErrorResponse
            // runs.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy( 5000, 1, 0.0f));

// Access the RequestQueue through your singleton class.
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest.setTag(TAG));
        }
    }

    /**
     * Builds a fragment whose arguments onCreate reads back. The second parameter is stored under
     * "email" and becomes the address looked up. onCreate needs both keys present.
     */
    public static PeopleFragment newInstance(int page, String title) {
        PeopleFragment fragmentFirst = new PeopleFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("email", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    /**
     * Copies every display field and both result flags from profile, then renders. profile must be
     * non-null: it is the default empty profile, a prefetched entry, or the one given to
     * updateFragmentFromRecentLookups.
     */
    private void parseAndPopulateData() {
        organizationLogoUrl = profile.organizationLogoUrl;
        organizationTwitterProfilePicUrl = profile.organizationTwitterProfilePicUrl;
        organizationDisplayName = profile.organizationDisplayName;
        organizationAngellistProfilePicUrl = profile.organizationAngellistProfilePicUrl;
        organizationFacebookUrl = profile.organizationFacebookUrl;
        organizationLinkedInUrl = profile.organizationLinkedInUrl;
        organizationGithubUrl = profile.organizationGithubUrl;
        organizationBlogUrl = profile.organizationBlogUrl;
        organizationCity = profile.organizationCity;
        organizationCountry = profile.organizationCountry;
        organizationAddress = profile.organizationAddress;
        organizationDescription = profile.organizationDescription;
        organizationAmountRaised = profile.organizationAmountRaised;
        organizationMarketCap = profile.organizationMarketCap;
        organizationNoOfEmployees = profile.organizationNoOfEmployees;
        organizationGoogleRank = profile.organizationGoogleRank;
        organizationAlexaRank = profile.organizationAlexaRank;
        organizationTwitterBio = profile.organizationTwitterBio;
        organizationCompanyType = profile.organizationCompanyType;
        organizationUrl = profile.organizationUrl;
        organizationTwitterUrl = profile.organizationTwitterUrl;
        organizationAngellistUrl = profile.organizationAngellistUrl;
        organizationCrunchBaseUrl = profile.organizationCrunchBaseUrl;

        jobTitle = profile.jobTitle;
        jobCompany  = profile.jobCompany;
        city  = profile.city;
        country  = profile.country;
        firstName  = profile.firstName;
        lastName = profile.lastName;
        facebookUrl = profile.facebookUrl;
        linkedinUrl = profile.linkedinUrl;
        _profilePicUrl = profile._profilePicUrl;
        userNoteText  = profile.userNoteText;
        googleUrl  = profile.googleUrl;
        twitterUrl  = profile.twitterUrl;
        angellistUrl = profile.angellistUrl;
        githubUrl = profile.githubUrl;
        isResultTrue = profile.isResultTrue;
        gotResult = profile.gotResult;

        populatePeopleView();
    }

    /**
     * Rebuilds the page from the fields. It needs view from onCreateView and mixpanelAPI from
     * onCreate. Everything runs inside one try, so an exception at any step logs "catch" and
     * leaves every later step undone. It may run many times: handlers are replaced on each call,
     * but the organization card, its text views and its grid are only ever set visible here, so
     * anything an earlier render showed stays shown.
     */
    final void populatePeopleView() {
        final View view = this.view;
        try {
            Log.i("PeopleFragment", "try");
            nameField = (TextView) view.findViewById(R.id.name_field);
            jobField = (TextView) view.findViewById(R.id.job_title);
            locationField = (TextView) view.findViewById(R.id.location);
            TextView emptyTweetListTextView = (TextView) view.findViewById(R.id.suggested_text) ;
            TextView searchGoogle = (TextView) view.findViewById(R.id.suggested_text2) ;

            final RelativeLayout personalProfileLayout = (RelativeLayout) view.findViewById(R.id.personal_profile_layout);
            final RelativeLayout contentLayout = (RelativeLayout) view.findViewById(
                    R.id.fragment_content_main);

            // Both layouts are shown first. The tweet callbacks and the not-found check at the end
            // may hide them again.
            personalProfileLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);

            // The loading panel is shown and then set as the list's empty view, so it stays up
            // until the timeline returns items.
            view.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);



            CardView personalProfileCardView = (CardView) view.findViewById(R.id.card_view);
            CardView tweetCardView = (CardView) view.findViewById(R.id.tweet_card_view);
            CardView suggestedTextCardView = (CardView) view.findViewById(R.id.suggested_card);
            CardView organizationProfileCardView = (CardView) view.findViewById(R.id.organization_profile_layout);
            ImageView organizationLogo = (ImageView) view.findViewById(R.id.organization_logo);
            TextView nameOrg = (TextView) view.findViewById(R.id.organization_name);
            RelativeLayout organizationInfoLayout = (RelativeLayout) view.findViewById(R.id.organization_info_layout);
            TextView infoOrg = (TextView) view.findViewById(R.id.organization_info);
            ExpandableTextView infoDetailOrg = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            LinearLayout infoDetailOrgLayout = (LinearLayout) view.findViewById(R.id.organization_description_layout);
            RelativeLayout fboLayout = (RelativeLayout) view.findViewById(R.id.org_facebook_layout);
            RelativeLayout crunchbaseLayout = (RelativeLayout) view.findViewById(R.id.crunchbase_layout);
            RelativeLayout linkedinoLayout = (RelativeLayout) view.findViewById(R.id.org_linkedin_layout);
            RelativeLayout twitoLayout = (RelativeLayout) view.findViewById(R.id.org_twitter_layout);
            RelativeLayout angelloLayout = (RelativeLayout) view.findViewById(R.id.org_angellist_layout);
            RelativeLayout blogoLayout = (RelativeLayout) view.findViewById(R.id.org_blog_layout);
            RelativeLayout githuboLayout = (RelativeLayout) view.findViewById(R.id.org_github_layout);
            Button orgFacebookWebButton = (Button) view.findViewById(R.id.org_fb_icon_btn);
            Button linkedinoButtonicon = (Button) view.findViewById(R.id.org_linkedin_icon_btn);
            Button twitterButtonicon = (Button) view.findViewById(R.id.org_twitter_icon_btn);
            Button angellistButtonicon = (Button) view.findViewById(R.id.org_angellist_icon_btn);
            Button githubButtonicon = (Button) view.findViewById(R.id.org_github_icon_btn);
            Button crunchbaseButtonicon = (Button) view.findViewById(R.id.crunchbase_icon_btn);
            Button orgBlogButton = (Button) view.findViewById(R.id.org_blog_icon_btn);
            LinearLayout orgGridLayout = (LinearLayout) view.findViewById(R.id.org_grid_layout);

            socialLayout = (RelativeLayout) view.findViewById(R.id.socialRelativeLayout);
            fbLayout = (RelativeLayout) view.findViewById(R.id.fb_layout);
            angellistLayout = (RelativeLayout) view.findViewById(R.id.angellist_layout);
            githubLayout = (RelativeLayout) view.findViewById(R.id.github_layout);
            linkedinLayout = (RelativeLayout) view.findViewById(R.id.linkedin_layout);
            tLayout = (RelativeLayout) view.findViewById(R.id.t_layout);
            gLayout = (RelativeLayout) view.findViewById(R.id.g_layout);
            notesEditText = (EditText) view.findViewById(R.id.note_edittext);
            notesSubmitButton = (Button) view.findViewById(R.id.note_submit_button);
            fbButtonIcon = (Button) view.findViewById(R.id.fb_web_btn);
            angellistButton = (Button) view.findViewById(R.id.angellist_icon_btn);
            githubButton = (Button) view.findViewById(R.id.github_icon_btn);
            linkedinButtonIcon = (Button) view.findViewById(R.id.linkedin_web_btn);
            fillerButton1 = (RelativeLayout) view.findViewById(R.id.fillerButtonLayout1);
            fillerButton2 = (RelativeLayout) view.findViewById(R.id.fillerButtonLayout2);
            fillerButton3 = (RelativeLayout) view.findViewById(R.id.fillerButtonLayout3);
            fillerButton4 = (RelativeLayout) view.findViewById(R.id.fillerButtonLayout4);
            fillerButton5 = (RelativeLayout) view.findViewById(R.id.fillerButtonLayout5);
            fillerButton6 = (RelativeLayout) view.findViewById(R.id.fillerButtonLayout6);
            // The note spinner starts hidden on every render.
            notesSpinner = (ProgressBar) view.findViewById(R.id.webloading);
            notesSpinner.setVisibility(View.GONE);
            headerDivider = view.findViewById(R.id.divider);
            view.findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            final ListView listView = (ListView) view.findViewById(R.id.list);
            listView.setEmptyView(view.findViewById(R.id.loadingPanel));
            URL url;
            String screenName;
            Log.i("Twitter Url", twitterUrl);
            try {
                // The screen name is the path after its leading "/": a URL whose path is "/name"
                // gives "name". An empty or malformed twitterUrl throws here. A URL with an empty
                // path also throws, since substring(1) needs a character. In either case the catch
                // hides the tweet card and the personal layout.
                url = new URL(twitterUrl);
                screenName = url.getPath().substring(1);

                Log.i("Screen Name",screenName);
                UserTimeline userTimeline = new UserTimeline.Builder()
                        .screenName(screenName)
                        .build();
                // The timeline calls back when it loads. success shows both layouts again and
                // hides the loading panel only if the list has items. failure hides the panel and
                // the personal layout. Either may run after the not-found check at the end of this
                // method, so success can re-show a personalProfileLayout that the check had
                // hidden.
                final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter(getActivity(), userTimeline,
                        new Callback<Tweet>() {
                            @Override
                            public void success(Result<Tweet> result) {
                                Log.i("Twitter result", result.toString());
                                personalProfileLayout.setVisibility(View.VISIBLE);
                                contentLayout.setVisibility(View.VISIBLE);
                                view.findViewById(R.id.loadingPanel).setVisibility(listView.getCount() > 0 ? View.GONE : View.VISIBLE);
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                Log.i("Twitter result", exception.toString());
                                view.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                                personalProfileLayout.setVisibility(View.GONE);
                            }
                        });
                listView.setAdapter(adapter);
                // Stored in the public field. When the URL does not parse, the field keeps its
                // previous value, or null on the first render.
                peopleListWithDetailsAdapter = adapter;
            }
            catch (Exception e) {
                e.printStackTrace();
                personalProfileLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                view.findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                view.findViewById(R.id.tweet_list_empty).setVisibility(View.GONE);
                tweetCardView.setVisibility(View.GONE);
            }
            // Tapping the note box records an event, empties the whole "notes" preference file and
            // opens AddOrEditNotesActivity. commit writes synchronously, so the file is empty
            // before the activity starts.
            notesEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject props = new JSONObject();
                    try {
                        props.put("lookup_type", "personal");
                    } catch (JSONException exception) {
                    }
                    mixpanelAPI.track("add-or-edit-note", props);
                    SharedPreferences preferences = getActivity().getSharedPreferences("notes", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.commit();
                    startActivity(new Intent(getActivity(), AddOrEditNotesActivity.class));
                }
            });

            // Found here, after the note handler, and used both by the person links below and by
            // the not-found check at the end.
            tButton = (Button) view.findViewById(R.id.t_web_btn);
            gButton = (Button) view.findViewById(R.id.g_web_btn);
            // The logo comes from the organization logo, then the Twitter picture, then the
            // AngelList picture, taking the first that is non-empty. With none, the placeholder is
            // set directly. Picasso also shows the placeholder while loading and on failure.
            String logoURL = "";
            if(!"".equals(organizationLogoUrl)){
                logoURL = organizationLogoUrl;
            }else if(!"".equals(organizationTwitterProfilePicUrl)){
                logoURL = organizationTwitterProfilePicUrl;
            }else if(!"".equals(organizationAngellistProfilePicUrl)){
                logoURL = organizationAngellistProfilePicUrl;
            }

            if(!"".equals(logoURL)){
                Picasso.with(getActivity()).load(logoURL)
                        .placeholder(R.drawable.company_name_placeholder).error(R.drawable.company_name_placeholder).fit()
                        .into(organizationLogo);
            }
            else{
                organizationLogo.setImageResource(R.drawable.company_name_placeholder);
            }
            // The organization card appears when there is a name or a logo. It is not hidden here
            // when both are empty.
            if(!"".equals(organizationDisplayName) || !"".equals(logoURL)){
                organizationProfileCardView.setVisibility(view.VISIBLE);
            }
            if(!"".equals(organizationDisplayName)){
                nameOrg.setVisibility(view.VISIBLE);
                nameOrg.setText(organizationDisplayName);
            }
            // City and country are joined directly because the country already carries ", ". The
            // street address is shown only when both are empty.
            if(!"".equals(organizationCity) || !"".equals(organizationCountry)){
                infoOrg.setVisibility(view.VISIBLE);
                infoOrg.setText(organizationCity+organizationCountry);
            }
            else if (!"".equals(organizationAddress)){
                infoOrg.setVisibility(view.VISIBLE);
                infoOrg.setText(organizationAddress);
            }
            // The description is shown, or the Twitter bio when there is no description.
            if(!"".equals(organizationDescription)){
                infoDetailOrg.setVisibility(view.VISIBLE);
                infoDetailOrg.setText(organizationDescription);
            }else if(!"".equals(organizationTwitterBio)){
                infoDetailOrg.setVisibility(view.VISIBLE);
                infoDetailOrg.setText(organizationTwitterBio);
            }
            // The handler reads the fields when tapped, not when attached. It passes whatever the
            // latest load left, plus email, to OrganizationTweetActivity.
            organizationInfoLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                JSONObject props = new JSONObject();
                    try {
                        props.put("query_type", "company_profile");
                    } catch (JSONException e) {
                    }
                    mixpanelAPI.track("profile-tapped", props);
                    Intent organization_profile_intent = new Intent(getActivity(), OrganizationTweetActivity.class);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_PROFILE_PIC_URL,organizationLogoUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_TWITTER_PROFILE_PIC_URL,organizationTwitterProfilePicUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_NAME,organizationDisplayName);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_ANGELLIST_PROFILE_PIC_URL,organizationAngellistProfilePicUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_FACEBOOK_URL,organizationFacebookUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_LINKEDIN_URL,organizationLinkedInUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_GITHUB_URL,organizationGithubUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_BLOG_URL,organizationBlogUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_CITY,organizationCity);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_COUNTRY,organizationCountry);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_ADDRESS,organizationAddress);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_DESCRIPTION,organizationDescription);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_AMOUNT_RAISED,organizationAmountRaised);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_MARKET_CAP,organizationMarketCap);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_NO_OF_EMPLOYEES,organizationNoOfEmployees);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_GOOGLE_RANK,organizationGoogleRank);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_ALEXA_RANK,organizationAlexaRank);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_TWITTER_BIO,organizationTwitterBio);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_COMPANY_TYPE,organizationCompanyType);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_URL,organizationUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_TWITTER_URL,organizationTwitterUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_ANGELLIST_URL,organizationAngellistUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_CRUNCHBASE_URL,organizationCrunchBaseUrl);
                    organization_profile_intent.putExtra(OrganizationTweetActivity.ORG_EMAIL,email);
                    startActivity(organization_profile_intent);
                }
            });

            SpannableString s = new SpannableString("\uf095");
            orgGridLayout.removeAllViews();
            if(!"".equals(organizationCompanyType)){
                // Each populated field appends a new row to orgGridLayout. Rows from an earlier
                // call are removed first, so each call shows a single set.
                orgGridLayout.setVisibility(view.VISIBLE);


                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);
                TextView tvKey = new TextView(getActivity());
                TextView  tvVal = new TextView(getActivity());
                LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsKey.gravity = Gravity.LEFT;
                tvKey.setLayoutParams(paramsKey);
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvKey.setTextColor(Color.parseColor("#000000"));
                tvKey.setGravity(Gravity.LEFT);
                tvKey.setText("Company Type");
                LinearLayout.LayoutParams paramsVal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsVal.gravity = Gravity.RIGHT;
                tvVal.setLayoutParams(paramsVal);
                tvVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvVal.setTextColor(Color.parseColor("#000000"));
                tvVal.setGravity(Gravity.RIGHT);
                // Only the first letter is upper-cased and the rest is kept, so "private" shows
                // "Private". The non-empty check above guarantees there is a first character.
                tvVal.setText(organizationCompanyType.substring(0, 1).toUpperCase() + organizationCompanyType.substring(1));
                layout.addView(tvKey);
                layout.addView(tvVal);
                orgGridLayout.addView(layout);
            }

            // Every grid row is built the same way: a horizontal row of two equal-weight text
            // views, label left and value right, 12sp black. Rows always appear in this order:
            // company type, employees, amount raised, market cap, Google rank, Alexa rank.
            if(!"".equals(organizationNoOfEmployees)){
                orgGridLayout.setVisibility(view.VISIBLE);


                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);
                TextView tvKey = new TextView(getActivity());
                TextView  tvVal = new TextView(getActivity());
                LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsKey.gravity = Gravity.LEFT;
                tvKey.setLayoutParams(paramsKey);
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvKey.setTextColor(Color.parseColor("#000000"));
                tvKey.setGravity(Gravity.LEFT);
                tvKey.setText("Employees");
                LinearLayout.LayoutParams paramsVal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsVal.gravity = Gravity.RIGHT;
                tvVal.setLayoutParams(paramsVal);
                tvVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvVal.setTextColor(Color.parseColor("#000000"));
                tvVal.setGravity(Gravity.RIGHT);
                // The value is parsed back and grouped with US separators, so "12000" shows
                // "12,000". A value Integer.valueOf cannot parse throws here and ends
                // populatePeopleView at this row.
                tvVal.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(organizationNoOfEmployees)));
                layout.addView(tvKey);
                layout.addView(tvVal);
                orgGridLayout.addView(layout);
            }

            if(!"".equals(organizationAmountRaised)){
                orgGridLayout.setVisibility(view.VISIBLE);


                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);
                TextView tvKey = new TextView(getActivity());
                TextView  tvVal = new TextView(getActivity());
                LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsKey.gravity = Gravity.LEFT;
                tvKey.setLayoutParams(paramsKey);
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvKey.setTextColor(Color.parseColor("#000000"));
                tvKey.setGravity(Gravity.LEFT);
                tvKey.setText("Amount Raised");
                LinearLayout.LayoutParams paramsVal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsVal.gravity = Gravity.RIGHT;
                tvVal.setLayoutParams(paramsVal);
                tvVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvVal.setTextColor(Color.parseColor("#000000"));
                tvVal.setGravity(Gravity.RIGHT);
                // "$" plus the short form. For example, "2500000" finds threshold 10^6 and
                // truncated 25, so it shows "$2.5M". Long.valueOf throws on anything but digits
                // and a sign.
                tvVal.setText("$" + format(Long.valueOf(organizationAmountRaised)));
                layout.addView(tvKey);
                layout.addView(tvVal);
                orgGridLayout.addView(layout);
            }

            if(!"".equals(organizationMarketCap)){
                orgGridLayout.setVisibility(view.VISIBLE);


                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);
                TextView tvKey = new TextView(getActivity());
                TextView  tvVal = new TextView(getActivity());
                LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsKey.gravity = Gravity.LEFT;
                tvKey.setLayoutParams(paramsKey);
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvKey.setTextColor(Color.parseColor("#000000"));
                tvKey.setGravity(Gravity.LEFT);
                tvKey.setText("Market Cap");
                LinearLayout.LayoutParams paramsVal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsVal.gravity = Gravity.RIGHT;
                tvVal.setLayoutParams(paramsVal);
                tvVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvVal.setTextColor(Color.parseColor("#000000"));
                tvVal.setGravity(Gravity.RIGHT);
                // Same shortening as the amount raised: "1500000000" finds threshold 10^9 and
                // truncated 15, so it shows "$1.5B".
                tvVal.setText("$" + format(Long.valueOf(organizationMarketCap)));
                layout.addView(tvKey);
                layout.addView(tvVal);
                orgGridLayout.addView(layout);
            }

            if(!"".equals(organizationGoogleRank)){
                orgGridLayout.setVisibility(view.VISIBLE);


                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);
                TextView tvKey = new TextView(getActivity());
                TextView  tvVal = new TextView(getActivity());
                LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsKey.gravity = Gravity.LEFT;
                tvKey.setLayoutParams(paramsKey);
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvKey.setTextColor(Color.parseColor("#000000"));
                tvKey.setGravity(Gravity.LEFT);
                tvKey.setText("Google Rank");
                LinearLayout.LayoutParams paramsVal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsVal.gravity = Gravity.RIGHT;
                tvVal.setLayoutParams(paramsVal);
                tvVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvVal.setTextColor(Color.parseColor("#000000"));
                tvVal.setGravity(Gravity.RIGHT);
                // Ranks use the same grouping as employees, so "1234" shows "1,234".
                tvVal.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(organizationGoogleRank)));
                layout.addView(tvKey);
                layout.addView(tvVal);
                orgGridLayout.addView(layout);
            }

            if(!"".equals(organizationAlexaRank)){
                orgGridLayout.setVisibility(view.VISIBLE);


                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);
                TextView tvKey = new TextView(getActivity());
                TextView  tvVal = new TextView(getActivity());
                LinearLayout.LayoutParams paramsKey = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsKey.gravity = Gravity.LEFT;
                tvKey.setLayoutParams(paramsKey);
                tvKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvKey.setTextColor(Color.parseColor("#000000"));
                tvKey.setGravity(Gravity.LEFT);
                tvKey.setText("Alexa Rank");
                LinearLayout.LayoutParams paramsVal = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,1);
                paramsVal.gravity = Gravity.RIGHT;
                tvVal.setLayoutParams(paramsVal);
                tvVal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvVal.setTextColor(Color.parseColor("#000000"));
                tvVal.setGravity(Gravity.RIGHT);
                tvVal.setText(NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(organizationAlexaRank)));
                layout.addView(tvKey);
                layout.addView(tvVal);
                orgGridLayout.addView(layout);
            }
            // The name line hides only when both parts are empty. With one part present, the text
            // keeps the joining space at its start or end.
            if(firstName.length() < 1 && lastName.length() < 1 ){
                nameField.setVisibility(View.GONE);
            }
            else{
                SpannableString nameSpannableString = new SpannableString(firstName+ " " + lastName);
                nameSpannableString.setSpan(new TypefaceSpan(getActivity(), "Roboto-Light.ttf"), 0, nameSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameField.setVisibility(View.VISIBLE);
                nameField.setText(nameSpannableString);
            }

            // "Unknown" is only a placeholder. The job and location texts are overwritten further
            // down by the concatenated values, which put a separator between title and company.
            SpannableString locationSpannableString = new SpannableString("Unknown");
            locationSpannableString.setSpan(new TypefaceSpan(getActivity(), "Roboto-Light.ttf"), 0, locationSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            locationField.setText(locationSpannableString);

            SpannableString jobSpannableString = new SpannableString("Unknown");
            jobSpannableString.setSpan(new TypefaceSpan(getActivity(), "Roboto-Light.ttf"), 0, jobSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jobField.setText(jobSpannableString);

            // A single glyph in the icon font, drawn at 1.5 times the size, becomes the submit
            // button's label.
            SpannableString icon = new SpannableString("\uF101");
            icon.setSpan(new TypefaceSpan(getActivity(), "fontawesome-webfont.ttf"), 0, icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            icon.setSpan(new RelativeSizeSpan(1.5f), 0, icon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notesSubmitButton.setText(icon);
            // Each organization link shows when its URL has three or more characters and hides
            // otherwise, so "" and one- or two-character values count as missing.
            if(organizationFacebookUrl.length() > 2){
                fboLayout.setVisibility(View.VISIBLE);
                // On any touch event the listener multiplies the button background by light gray.
                // It returns false, so the click listener still gets the tap.
                orgFacebookWebButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });
                // Records "button-clicked" with lookup_type "organization", which tells these taps
                // apart from the person's links, then opens the URL in CustomWebViewActivity.
                orgFacebookWebButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Facebook");
                            props.put("lookup_type", "organization");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, organizationFacebookUrl);
                        startActivity(intent);

                    }
                });

            }else{
                fboLayout.setVisibility(View.GONE);
            }

            // Same show-or-hide rule, pressed tint and tracked click as the Facebook link, for
            // organizationGithubUrl.
            if(organizationGithubUrl.length() > 2){
                githuboLayout.setVisibility(View.VISIBLE);
                githubButtonicon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });
                githubButtonicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Github");
                            props.put("lookup_type", "organization");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, organizationGithubUrl);
                        startActivity(intent);

                    }
                });

            }else{
                githuboLayout.setVisibility(View.GONE);
            }

            // The Crunchbase link exists only for the organization and follows the same rule.
            if(organizationCrunchBaseUrl.length() > 2){
                crunchbaseLayout.setVisibility(View.VISIBLE);
                crunchbaseButtonicon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });
                crunchbaseButtonicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Crunchbase");
                            props.put("lookup_type", "organization");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, organizationCrunchBaseUrl);
                        startActivity(intent);

                    }
                });

            }else{
                crunchbaseLayout.setVisibility(View.GONE);
            }

            // The blog URL comes from details.blog.url and opens in the same web view.
            if(organizationBlogUrl.length() > 2){
                blogoLayout.setVisibility(View.VISIBLE);
                orgBlogButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });
                orgBlogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Blog");
                            props.put("lookup_type", "organization");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, organizationBlogUrl);
                        startActivity(intent);

                    }
                });

            }else{
                blogoLayout.setVisibility(View.GONE);
            }

            // This opens the organization's Twitter URL. The tweet list above is built from the
            // person's twitterUrl instead.
            if(organizationTwitterUrl.length() > 2){
                twitoLayout.setVisibility(View.VISIBLE);
                twitterButtonicon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });
                twitterButtonicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Twitter");
                            props.put("lookup_type", "organization");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, organizationTwitterUrl);
                        startActivity(intent);

                    }
                });

            }else{
                twitoLayout.setVisibility(View.GONE);
            }

            // The LinkedIn URL may be one built from a handle while parsing; either form is opened
            // as stored.
            if(organizationLinkedInUrl.length() > 2){
                linkedinoLayout.setVisibility(View.VISIBLE);
                linkedinoButtonicon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });
                linkedinoButtonicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "LinkedIn");
                            props.put("lookup_type", "organization");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, organizationLinkedInUrl);
                        startActivity(intent);

                    }
                });

            }else {
                linkedinoLayout.setVisibility(View.GONE);
            }

            // button_name "Angellist" is the same for the organization and the person. Only
            // lookup_type distinguishes the two.
            if(organizationAngellistUrl.length() > 2){
                angelloLayout.setVisibility(View.VISIBLE);
                angellistButtonicon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });
                angellistButtonicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Angellist");
                            props.put("lookup_type", "organization");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, organizationAngellistUrl);
                        startActivity(intent);

                    }
                });

            }else{
                angelloLayout.setVisibility(View.GONE);
            }

            // Person links work like the organization ones but also trade places with a filler:
            // with a URL the layout and button show and the filler hides; without one the filler
            // shows in their place. lookup_type is "personal".
            if (googleUrl.length() > 2) {
                gLayout.setVisibility(View.VISIBLE);
                gButton.setVisibility(View.VISIBLE);
                fillerButton1.setVisibility(View.GONE);
                gButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });


                gButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Google");
                            props.put("lookup_type", "personal");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, googleUrl);
                        startActivity(intent);
                    }
                });
            } else {
                Log.i("PeopleFragment", "gbutton gone");
                gButton.setVisibility(View.GONE);
                gLayout.setVisibility(View.GONE);
                fillerButton1.setVisibility(View.VISIBLE);
            }
            // Opens the same twitterUrl the tweet list was built from.
            if (twitterUrl.length() > 2) {
                tLayout.setVisibility(View.VISIBLE);
                tButton.setVisibility(View.VISIBLE);
                fillerButton2.setVisibility(View.GONE);
                tButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });


                tButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Twitter");
                            props.put("lookup_type", "personal");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, twitterUrl);
                        startActivity(intent);
                    }
                });
            } else {
                tLayout.setVisibility(View.GONE);
                tButton.setVisibility(View.GONE);
                fillerButton2.setVisibility(View.VISIBLE);
            }

            // The AngelList link pairs with filler 5.
            if (angellistUrl.length() > 2) {
                angellistLayout.setVisibility(View.VISIBLE);
                angellistButton.setVisibility(View.VISIBLE);
                fillerButton5.setVisibility(View.GONE);
                angellistButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });


                angellistButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Angellist");
                            props.put("lookup_type", "personal");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, angellistUrl);
                        startActivity(intent);
                    }
                });
            } else {
                angellistLayout.setVisibility(View.GONE);
                angellistButton.setVisibility(View.GONE);
                fillerButton5.setVisibility(View.VISIBLE);
            }

            // The Github link pairs with filler 6. Its URL comes only from an entry whose
            // serviceName is exactly "Github".
            if (githubUrl.length() > 2) {
                githubLayout.setVisibility(View.VISIBLE);
                githubButton.setVisibility(View.VISIBLE);
                fillerButton6.setVisibility(View.GONE);
                githubButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });


                githubButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Github");
                            props.put("lookup_type", "personal");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, githubUrl);
                        startActivity(intent);
                    }
                });
            } else {
                githubLayout.setVisibility(View.GONE);
                githubButton.setVisibility(View.GONE);
                fillerButton6.setVisibility(View.VISIBLE);
            }

            // Title and company are joined with ", " when both are set. Example: "Engineer" +
            // "Acme" gives "Engineer, Acme".
            SpannableString jobSpannableString2 = new SpannableString(jobTitle + (!"".equals(jobTitle) && !"".equals(jobCompany) ? ", " : "") + jobCompany);
            jobSpannableString2.setSpan(new TypefaceSpan(getActivity(), "Roboto-Light.ttf"), 0, jobSpannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            jobField.setText(jobSpannableString2);
            // The line is shown only when title or company has three or more characters. So "VP"
            // alone stays hidden even though its text was set, while "CTO" shows.
            if (jobTitle.length() > 2 || jobCompany.length() > 2) {
                jobField.setVisibility(View.VISIBLE);
            } else {
                jobField.setVisibility(View.GONE);
            }
            // Location joins the same way, so "Austin" and "USA" give "Austin, USA". It is shown
            // only when either part has three or more characters.
            SpannableString locationSpannableString2 = new SpannableString(city + (!"".equals(city) && !"".equals(country) ? ", " : "") + country);
            locationSpannableString2.setSpan(new TypefaceSpan(getActivity(), "Roboto-Light.ttf"), 0, locationSpannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            locationField.setText(locationSpannableString2);
            if (city.length() > 2 || country.length() > 2) {
                locationField.setVisibility(View.VISIBLE);
            } else {
                locationField.setVisibility(View.GONE);
            }

            TableRow tableRow = (TableRow) view.findViewById(R.id.team_members_layout);

            // With no name, and city, country and job title each shorter than two characters, the
            // team-members row shows and the header divider hides. jobCompany is not part of this
            // test.
            if (firstName.length() < 1 && lastName.length() < 1 &&
                    city.length() < 2 && country.length() < 2 && jobTitle.length() < 2) {
                tableRow.setVisibility(View.VISIBLE);
                headerDivider.setVisibility(View.GONE);
            }
            // Sets the same "first last" text again when either part has three or more characters.
            // Visibility stays as decided earlier.
            SpannableString spannableString = new SpannableString(firstName + " " + lastName);
            spannableString.setSpan(new TypefaceSpan(getActivity(), "Roboto-Light.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (firstName.length() > 2 || lastName.length() > 2) {
                nameField.setText(spannableString);
            }
            // The Facebook and LinkedIn person links follow the Google and Twitter pattern, with
            // fillers 3 and 4.
            if (facebookUrl.length() > 2) {
                fbLayout.setVisibility(View.VISIBLE);
                fbButtonIcon.setVisibility(View.VISIBLE);
                fillerButton3.setVisibility(View.GONE);
                fbButtonIcon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });


                fbButtonIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Facebook");
                            props.put("lookup_type", "personal");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, facebookUrl);
                        startActivity(intent);
                    }
                });
            } else {
                fbLayout.setVisibility(View.GONE);
                fbButtonIcon.setVisibility(View.GONE);
                fillerButton3.setVisibility(View.VISIBLE);
            }
            if (linkedinUrl.length() > 2) {
                linkedinLayout.setVisibility(View.VISIBLE);
                linkedinButtonIcon.setVisibility(View.VISIBLE);
                fillerButton4.setVisibility(View.GONE);
                linkedinButtonIcon.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        v.getBackground().setColorFilter(0xFFE0E0E0, PorterDuff.Mode.MULTIPLY);
                        return false;
                    }
                });


                linkedinButtonIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "LinkedIn");
                            props.put("lookup_type", "personal");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), CustomWebViewActivity.class);
                        intent.putExtra(CustomWebViewActivity.EXTRA_URL, linkedinUrl);
                        startActivity(intent);
                    }
                });
            } else {
                linkedinLayout.setVisibility(View.GONE);
                linkedinButtonIcon.setVisibility(View.GONE);
                fillerButton4.setVisibility(View.VISIBLE);
            }

            // Submitting keeps the box's text in userNoteText and hides the soft keyboard. The box
            // is made unfocusable during the hide and focusable again after it. Nothing else is
            // done with the text here.
            notesSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userNoteText = notesEditText.getText().toString();

                    //Hide Keyboard
                    notesEditText.setFocusableInTouchMode(false);
                    notesEditText.setFocusable(false);
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // v is the tapped button, so its window token names the window whose keyboard
                    // is hidden.
                    inputManager.hideSoftInputFromWindow((null == v ? null : v.getWindowToken()),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    notesEditText.setFocusableInTouchMode(true);
                    notesEditText.setFocusable(true);
                }
            });


            // In landscape the person's link row is hidden whatever links exist.
            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                socialLayout.setVisibility(View.GONE);
            }
            // The person counts as not found when the job and location lines and all six person
            // buttons are hidden. The name line is not checked, so a name alone still counts as
            // not found. Each render records exactly one of the two found or not-found events.
            if(locationField.getVisibility() == View.GONE && jobField.getVisibility() == View.GONE && gButton.getVisibility() == View.GONE
                    && tButton.getVisibility() == View.GONE && fbButtonIcon.getVisibility() == View.GONE && angellistButton.getVisibility() == View.GONE
                    && githubButton.getVisibility() == View.GONE && linkedinButtonIcon.getVisibility() == View.GONE) {
                JSONObject props = new JSONObject();
                mixpanelAPI.track("people-personal-profile-not-found", props);
                personalProfileCardView.setVisibility(View.GONE);
            }
            else{
                JSONObject props = new JSONObject();
                personalProfileCardView.setVisibility(View.VISIBLE);
                // When the card is shown, personalProfileLayout is hidden. A later tweet success
                // callback can set it visible again.
                personalProfileLayout.setVisibility(View.GONE);
                mixpanelAPI.track("people-personal-profile-successfully-found", props);
            }
            // With no personal card, the suggestion card is shown. The event recorded depends on
            // whether the organization card is visible, and "Personal profile not found" is
            // written only when it is.
            if(personalProfileCardView.getVisibility() == view.GONE){

                if(organizationProfileCardView.getVisibility() == view.VISIBLE){
                    JSONObject props = new JSONObject();
                    mixpanelAPI.track("people-organization-profile-successfully-found", props);
                    emptyTweetListTextView.setText("Personal profile not found");
                }
                else{
                    JSONObject props = new JSONObject();
                    mixpanelAPI.track("no-people-profile-info-found", props);
                }

                suggestedTextCardView.setVisibility(view.VISIBLE);
                emptyTweetListTextView.setVisibility(view.VISIBLE);
                // The text is only styled as a link. The click handler below opens
                // NoPreviewAvailableActivity with "first last" as the search name, so with no name
                // it passes a single space.
                searchGoogle.setText(Html.fromHtml("<a href='http://www.google.com'> Search in Google </a>"));
                searchGoogle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject props = new JSONObject();
                        try {
                            props.put("button_type", "Web");
                            props.put("button_name", "Search In Google");
                            props.put("lookup_type", "personal");
                        } catch (JSONException exception) {
                        }
                        mixpanelAPI.track("button-clicked", props);
                        Intent intent = new Intent(getActivity(), NoPreviewAvailableActivity.class);
                        String searchName = firstName +" "+ lastName;
                        Log.i("Search Name",searchName);
                        intent.putExtra(NoPreviewAvailableActivity.SEARCH_NAME, searchName);
                        startActivity(intent);
                    }
                });
                searchGoogle.setVisibility(view.VISIBLE);
                // Also hides the person's link row, the fallback section and the personal profile
                // layout, leaving the suggestion card in their place.
                socialLayout.setVisibility(view.GONE);
                view.findViewById(R.id.fallback_recourses).setVisibility(view.GONE);
                view.findViewById(R.id.personal_profile_layout).setVisibility(view.GONE);

            }
        } catch (Exception e) {
            Log.i("PeopleFragment", "catch");
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is built from the token in resources. It must exist before any render, since
        // every handler and the found checks call it.
        mixpanelAPI = MixpanelAPI.getInstance(getActivity(), getResources().getString(R.string.mixpanel_api_token));
        // getArguments() must be non-null here, so the fragment has to come from newInstance or be
        // given the same keys.
        page = getArguments().getInt("page", 0);
        email = getArguments().getString("email");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson gson = new Gson();
        // "preFetchedData" holds one Gson JSON MapWrapper for all people: a map from email to
        // UserProfile and a map from email to availability. With no blob, or no entry for this
        // email, isPersonPreFetched stays false and profile stays empty.
        String jsonData = prefs.getString("preFetchedData", null);
        if (jsonData != null) {
            MapWrapper container = gson.fromJson(jsonData, MapWrapper.class);
            HashMap<String, UserProfile> preFetchedDataHashMap = container.getPreFetchedDataMap();
            HashMap<String, Boolean> isPreFetchedDataAvailableMap = container.getIsPreFetchedDataAvailableMap();
            if (isPreFetchedDataAvailableMap != null && isPreFetchedDataAvailableMap.containsKey(email)) {
                isPersonPreFetched = isPreFetchedDataAvailableMap.get(email);
                Log.i(email + "is prefetched", String.valueOf(isPersonPreFetched));
                // profile is replaced only when the flag is true. A false entry leaves the default
                // empty profile.
                if (isPersonPreFetched) {
                    profile = preFetchedDataHashMap.get(email);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is added to the refresh layout, which is returned
        // in its place.
        view = inflater.inflate(R.layout.fragment_page, container, false);
        mSwipyRefreshLayout = new SwipeRefreshLayout(getActivity());
        mSwipyRefreshLayout.setEnabled(false);
        mSwipyRefreshLayout.addView(view);
        // view is assigned before this call because rendering searches it. Page 0 renders here;
        // other pages render only when onShowedFragment is called for them.
        if (page == 0) {
            onShowedFragment();
        }
        return mSwipyRefreshLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any analytics events still queued before the fragment is destroyed.
        mixpanelAPI.flush();
    }


    /**
     * Answers for the inner content view rather than the refresh wrapper. Returns false before
     * onCreateView has run.
     */
    public boolean canScrollVertically(int direction) {
        return view != null ? view.canScrollVertically(direction) : false;
    }

    /**
     * Records a visibility event on every call. It renders at most once, and only from prefetched
     * data; the network lookup is started only by loadPersonData.
     */
    public void onShowedFragment() {
        JSONObject props = new JSONObject();
        mixpanelAPI.track("people-profile-fragment-visible", props);
            Log.i("Inside onShowedFragment", email);
        // The flag stops the same prefetched data from being rendered twice. When data is not
        // prefetched, nothing loads here and the flag stays false.
        if(!isPersonDataLoaded) {
            if (isPersonPreFetched) {
                Log.i("PF data to be parsed", email);
                parseAndPopulateData();
                isPersonDataLoaded = true;
            }
        }
    }

    /**
     * Reloads the prefetched blob and always re-renders, even when this email is not prefetched.
     * In that case the current profile, possibly the default empty one, is shown.
     * isPersonDataLoaded is not checked here, so each call renders again.
     */
    public void updateFragment() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Gson gson = new Gson();
        String jsonData;
        if (prefs != null)
            jsonData = prefs.getString("preFetchedData", null);
        else
            jsonData = null;
        if (jsonData != null) {
            MapWrapper container = gson.fromJson(jsonData, MapWrapper.class);
            HashMap<String, UserProfile> preFetchedDataHashMap = container.getPreFetchedDataMap();
            HashMap<String, Boolean> isPreFetchedDataAvailableMap = container.getIsPreFetchedDataAvailableMap();
            // A false entry turns isPersonPreFetched off without clearing profile, and the render
            // below still uses the current profile. After that, loadPersonData goes to the
            // network.
            if (isPreFetchedDataAvailableMap != null && isPreFetchedDataAvailableMap.containsKey(email)) {
                isPersonPreFetched = isPreFetchedDataAvailableMap.get(email);
                Log.i(email + "is prefetched", String.valueOf(isPersonPreFetched));
                if (isPersonPreFetched) {
                    profile = preFetchedDataHashMap.get(email);
                }
            }
        }
        parseAndPopulateData();
    }

    /**
     * DataPreFetcher has stored this person's profile in "preFetchedData" by the time it sends
     * userProfileData, so the profile is shown from there.
     */
    public void setupUserProfileDetailsFromDataPreFetcher(JSONObject userProfileData) {
        // userProfileData is not read here; updateFragment reads the profile from preferences.
        updateFragment();
    }

    /**
     * Loads this person's data again, as loadPersonData does. The load runs after the caller has
     * turned mSwipyRefreshLayout on, and its end turns it off.
     */
    public void requestForThreadActivityAndSnoozeData() {
        // post queues the load on the main thread, so it runs after the current call has returned.
        mSwipyRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadPersonData();
            }
        });
    }

    /**
     * Replaces profile with the one given and renders it. isPersonPreFetched is left unchanged, so
     * a later loadPersonData may still go to the network. userProfile must be non-null, since its
     * email is logged first.
     */
    public void updateFragmentFromRecentLookups(UserProfile userProfile){
        Log.e("update - lookup", userProfile.email);
        profile = userProfile;
        parseAndPopulateData();
    }

}
