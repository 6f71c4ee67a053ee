/*
 * Prefetches enrichment profiles for a batch of contacts and caches them in the default
 * SharedPreferences. onHandleIntent reads parallel lists of names, emails and picture URLs. It
 * uses the stored "preFetchedData" JSON to work out which emails already have a profile, and calls
 * loadPersonData for the rest, or in lookup mode for each email missing from "recentLookups".
 * loadPersonData queues a Volley GET tagged with the email, and a successful response goes to
 * ParseDataTask, which calls parseData. parseData builds a UserProfile, merges it into the stored
 * map, updates recent lookups for lookup requests and then sends a local PRE_FETCH_DATA broadcast.
 */
package com.zalrovik.aboutnumber;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataPreFetcher extends IntentService {

    /**
     * Parallel lists from the intent: index k of each list belongs to the same person.
     * loadPersonData finds an email's name and picture by that email's position in
     * peopleEmailIdsList.
     */
    private ArrayList<String> peopleNamesList;
    private ArrayList<String> peopleEmailIdsList;
    private ArrayList<String> peopleProfilePicUrlList;
    /**
     * Profiles parsed by this service instance, keyed by email; they are written to preferences
     * only as the first seed, when no "preFetchedData" string is stored yet.
     */
    HashMap<String,UserProfile> preFetchedUserData;
    /**
     * Per-email flag for whether a cached profile exists. The first loop of onHandleIntent fills
     * it, the second decides from it which emails to fetch, and parseData sets it true after a
     * successful parse.
     */
    HashMap<String,Boolean> userProfilesAvailableMap;
    /**
     * Lookup mode of the current intent. loadPersonData copies it into requestIsLookup, so
     * parseData uses the value from the time of the request even if a later intent changes this
     * field.
     */
    private Boolean isItALookup = false;
    MixpanelAPI mixpanelAPI = null;
    /**
     * Per-email values captured when a request is sent and read back in parseData. They are
     * synchronized because writes happen on the service worker thread and reads on the AsyncTask
     * thread. A repeated email overwrites its earlier entry.
     */
    private final Map<String,String> requestNames = Collections.synchronizedMap(new HashMap<String,String>());
    private final Map<String,String> requestProfilePicUrls = Collections.synchronizedMap(new HashMap<String,String>());
    private final Map<String,Boolean> requestIsLookup = Collections.synchronizedMap(new HashMap<String,Boolean>());


    static final String TAG = "cancellable_volley_json_requests";

    /**
     * IntentService uses this name for its worker thread.
     */
    public DataPreFetcher() {
        super("DataPreFetcher");
    }

    /**
     * Action of the local broadcast that parseData sends once a profile is stored; the "EmailId"
     * extra names whose profile is ready.
     */
    public static final String PRE_FETCH_DATA = "pre-fetch data";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any Mixpanel events still queued from the request callbacks before the service
        // goes away.
        mixpanelAPI.flush();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Fetched again for each intent; the Volley listeners created in loadPersonData track
        // their events through this field.
        mixpanelAPI = MixpanelAPI.getInstance(this.getApplicationContext(), this.getResources().getString(R.string.mixpanel_token));

        Log.e("Intent Received", "PreFetchData");

        // peopleEmailIdsList must be present, because the HashSet and both loops below dereference
        // it. The other two lists must be at least as long, because loadPersonData indexes them by
        // email position.
        peopleNamesList = intent.getStringArrayListExtra("peopleNamesList");
        peopleEmailIdsList = intent.getStringArrayListExtra("peopleEmailIdsList");
        peopleProfilePicUrlList = intent.getStringArrayListExtra("peopleProfilePicUrlList");
        isItALookup = intent.getBooleanExtra("isItALookup",false);

        // Reset for every intent, so availability covers only the emails of this batch.
        preFetchedUserData = new HashMap<>();
        userProfilesAvailableMap = new HashMap<>();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Duplicate emails collapse into one entry in the stored set; commit writes synchronously
        // before any request is queued.
        editor.putStringSet("PreFetchEmails", (new HashSet<String>(peopleEmailIdsList)));
        editor.commit();

        Gson gson = new Gson();
        Log.i("email list",peopleEmailIdsList.toString());
        // Marks an email true only when the stored availability map holds true for it. No stored
        // JSON, no map, a missing key or a false value all give false. The stored string is read
        // and parsed again for each email.
        for (String emailId: peopleEmailIdsList)
        {
            //Here, we're trying to determine if UserProfile object may be already available in the SharedPreferences
            String preFetchedData = sharedPref.getString("preFetchedData", null);
            Log.i("prefetch check", "one");
            if (preFetchedData != null) {
                Log.i("prefetch check", "two");
                MapWrapper mapWrapper = gson.fromJson(preFetchedData, MapWrapper.class);
                //Had to instantiate an object of Type MapWrapper, since deserialization with gson
                //requires object of type instead of interface i.e. HashMap<String,UserProfile>
                mapWrapper.getPreFetchedDataMap();
                HashMap<String,Boolean> tempAvailMap = mapWrapper.getIsPreFetchedDataAvailableMap();
                if(tempAvailMap!=null && tempAvailMap.containsKey(emailId))
                {
                    Boolean isPreFetchedDataAvailable = tempAvailMap.get(emailId);
                    Log.i(emailId + "is prefetched", String.valueOf(isPreFetchedDataAvailable));
                    if (isPreFetchedDataAvailable)
                        userProfilesAvailableMap.put(emailId, true);
                    else
                        userProfilesAvailableMap.put(emailId, false);
                }
                else
                {
                    Log.i("prefetch check", "three");
                    userProfilesAvailableMap.put(emailId,false);
                }
            }
            else
            {
                Log.i("prefetch check","four");
                userProfilesAvailableMap.put(emailId,false);
            }

        }

        // Lookup mode ignores the availability map and checks the recent-lookups list instead;
        // otherwise only emails without a cached profile are fetched. A duplicate email calls
        // loadPersonData twice, and the second call cancels the first request if it is still
        // pending.
        for (final String emailId: peopleEmailIdsList)
        {
            {
                Log.i("prefetch check", "five");
                if (isItALookup)
                {
                    Log.i("prefetch check", "six");
                    UserProfile lookupPerson = checkInRecentLookups(emailId);
                    if (lookupPerson != null) {
                        Log.i("prefetch check", "eight");
                        // A cached lookup is answered at once: the stored profile goes out on
                        // "lookup_exists" and no request is made, so no PRE_FETCH_DATA broadcast
                        // follows for this email.
                        Intent nameIntent = new Intent("lookup_exists");
                        nameIntent.putExtra("Lookup", lookupPerson);
                        nameIntent.putExtra("EmailId", emailId);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(nameIntent);
                    } else {
                        Log.i("prefetch check", "nine");
                        loadPersonData(emailId);
                    }
                }
                else
                {
                    //Here, we're checking from earlier determined (and refreshed) UserProfiles Availability
                    if(userProfilesAvailableMap.get(emailId)==false)
                    {

                        Log.i("prefetch check", "ten");
                        loadPersonData(emailId);
                    }
                }
            }
        }

    }

    /**
     * Returns the recent-lookup profile whose email equals emailId, or null when nothing is stored
     * or no entry matches. The scan has no break, so if an email appears twice the last match
     * wins.
     */
    private UserProfile checkInRecentLookups(String emailId) {
        Gson gson = new Gson();
        UserProfile lookupPerson = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String recentLookups = sp.getString("recentLookups", null);
        LookupMapWrapper lookupMapWrapper = new LookupMapWrapper();
        if (recentLookups!=null)
        {
            // A stored list replaces the empty wrapper created above; without one the method
            // returns null straight away.
            lookupMapWrapper = gson.fromJson(recentLookups, LookupMapWrapper.class);
            ArrayList<UserProfile> recentLookupMap = lookupMapWrapper.getRecentLookupMap();
            for (UserProfile personToLookup : recentLookupMap)
            {
                if (personToLookup.email.equals(emailId))
                    lookupPerson = personToLookup;
            }
        }
        return lookupPerson;
    }

    /**
     * Queues one profile request for emailId and records what parseData will need for it.
     * Cancelling by the email tag first keeps at most one pending request per email, and each call
     * also cancels everything tagged "request_plugin_requests".
     */
    private void loadPersonData(final String emailId) {
        //Cancel pending requests for this email and the plugin requests
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll(emailId);
        VolleySingleton.getInstance(this).getRequestQueue().cancelAll("request_plugin_requests");
        // indexOf returns the first position of the email, so with duplicates the name and picture
        // of the first occurrence are used.
        requestNames.put(emailId, peopleNamesList.get(peopleEmailIdsList.indexOf(emailId)));
        requestProfilePicUrls.put(emailId, peopleProfilePicUrlList.get(peopleEmailIdsList.indexOf(emailId)));
        requestIsLookup.put(emailId, isItALookup);

        String url = "";
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String apiToken = sp.getString("api_key", "");
            // Only the email is URI-encoded. The token, device id and account email come from
            // preferences as stored and become empty strings when unset.
            url = "https://v2.api.example/users/"
                    + Uri.encode(emailId) + "/?apiToken=" + apiToken + "&deviceId=" + sp.getString("device_id", "")
                    + "&type=email" + "&userEmail=" + sp.getString("gmailEmailId","");
            // Logs the URL with the token text replaced by ***, so the key does not appear in the
            // log.
            Log.i("PeopleFragment data", url.replace("apiToken=" + apiToken, "apiToken=***"));
        // With a null request body Volley sends this as a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                JSONObject properties = new JSONObject();
                mixpanelAPI.track("user-profile-data-fetched-successfully-from-server", properties);
                Log.e(emailId, response.toString());
                // Parsing and the preference writes run in ParseDataTask rather than in this
                // listener; the closure passes on the email this request was made for.
                new ParseDataTask(DataPreFetcher.this, emailId, response).execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject properties = new JSONObject();
                // A failed request is only tracked. No broadcast is sent and the stored
                // availability for this email is left as it was, so an email not yet cached is
                // fetched again in the next batch.
                mixpanelAPI.track("user-profile-data-fetched-unsuccessfully-from-server", properties);
            }
        });

        //The request tag lets pending requests for this email be cancelled
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0));
        // setTag returns the request itself, so tagging and queueing happen in one step.
        VolleySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest.setTag(emailId));

    }

    /**
     * Builds a UserProfile from one response, stores it in preferences and announces it. It runs
     * on ParseDataTask's background thread, and its steps are sequential: parse, fill the profile,
     * persist, update lookups, broadcast.
     */
    final void parseData(String emailId, JSONObject response) {

        JSONObject data = null;
        try{
            // When "data" is absent the exception is printed and data stays null. Every later read
            // of data is inside a try that catches Exception, so such a response still yields a
            // profile made of empty strings plus the name and picture passed with the intent.
            data = response.getJSONObject("data");
        } catch(Exception ex){
            ex.printStackTrace();
        }

        // Every field starts empty or null, so any value whose block throws or finds nothing stays
        // "".
        JSONObject organisation_name = null;
        JSONObject company_metrics = null;
        JSONArray social = null;
        JSONArray company_social = null;

        JSONArray employment = null;
        String title = "";
        String company_name = "";
        String companyDisplayName = "";
        String city = "";
        String country = "";
        String firstName = "";
        String lastName = "";
        String facebookUrl = "";
        String googleUrl = "";
        String twitterUrl = "";
        String angellistUrl = "";
        String linkedinUrl = "";
        String githubUrl = "";
        String connectionStatusLinkedIn = "";


        String companyType = "";
        String extractedCompanyLocCity = "";
        String extractedCompanyLocCountry = "";
        String companyAddress = "";
        String companyDescription = "";
        String companyAmountRaised = "";
        String companyMarketCap = "";
        String companyNoOfEmployees = "";
        String companyGoogleRank = "";
        String companyAlexaGlobal = "";
        String companyBlogUrl = "";
        String companyUrl = "";
        String profilePicUrl = "";
        String logoUrl = "";
        String companyFacebookUrl = "";
        String companyLinkedInUrl = "";
        String companyCrunchBaseUrl = "";
        String companyAngellistUrl = "";
        String companyTwitterUrl = "";
        String companyTwitterBio = "";
        String companyAngellistProfilePicUrl = "";
        String companyTwitterProfilePicUrl = "";


        String bio = "";

        String generatedJobCompanyString = "";


        // Chooses one entry of "employment" as the job to show. If the array is missing, the catch
        // below leaves title and company empty, though bio may already be set.
        try {
            // fetch bio, current employer, current experience and past experience
            if (data.has("bio")) {
                bio = data.getString("bio");
            }
            employment = data.getJSONArray("employment");
            String CurrentTitle = "";
            String CurrentCompanyName = "";
            int employmentPosInt = -1;
            int currentEducationPosInt = -1;
            int PastEducationPosInt = -1;

            int i;
            // Stops at the first entry typed "employment" whose isCurrent is "true". Otherwise it
            // remembers the first other employment, the first current education and the first
            // other education. Type and isCurrent are compared without regard to case.
            for(i = 0; i < employment.length(); i++) {
                if (employment.getJSONObject(i).has("employmentType")) {
                    Log.i("employmentType","true");
                    if (employment.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("employment")) {
                        Log.i("employment","true");
                        // An employment entry whose isCurrent is not "true" and one with no
                        // isCurrent are treated alike: the first of either kind becomes the past
                        // job.
                        if (employment.getJSONObject(i).has("isCurrent")) {
                            if (employment.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true")) {
                                Log.i("isCurrent","true");
                                //we found current employment
                                if(employment.getJSONObject(i).has("title")){
                                    CurrentTitle = employment.getJSONObject(i).getString("title");
                                }
                                else{
                                    CurrentTitle = "Works";
                                }
                                if(employment.getJSONObject(i).has("organization")){
                                    CurrentCompanyName = employment.getJSONObject(i).getString("organization");
                                }
                                break;
                            }
                            // Reached only for employment entries whose isCurrent is not "true",
                            // since the true case breaks out above.
                            if (employmentPosInt < 0)
                            {
                                Log.i("isCurrent","false");
                                employmentPosInt = i;
                                //we found past employment which may be overwritten by current employment
                            }
                        }
                        else
                        {
                            if (employmentPosInt < 0)
                            {
                                Log.i("isCurrent", "null");
                                employmentPosInt = i;
                                //we may conclude with this entry (unless overwritten)
                            }
                        }
                    }
                    else if (employment.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("education"))
                    {
                        Log.i("education", "true");
                        if (employment.getJSONObject(i).has("isCurrent")) {
                            //first current education: highest priority after current employment
                            if (employment.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true") && currentEducationPosInt<0)
                            {
                                Log.i("isCurrent", "true");
                                currentEducationPosInt = i;
                            }
                            //otherwise it counts as past education
                            else
                            {
                                //if there isnt currentEducation, we will use pastEducation
                                if (PastEducationPosInt < 0)
                                {
                                    Log.i("isCurrent", "false");
                                    PastEducationPosInt = i;
                                }
                            }
                        }
                        else
                        {
                            //education without isCurrent
                            if (PastEducationPosInt < 0)
                            {
                                Log.i("isCurrent", "null");
                                PastEducationPosInt = i;
                            }
                        }
                    }
                }
            }

            //i is -1 when no current employment was found
            if (i >= employment.length()) {
                i = -1;
            }

            Log.i("cEm+Em+cEd+Ed", i+"+"+employmentPosInt+"+"+currentEducationPosInt+"+"+PastEducationPosInt);

            //no current employment: fall back to current education, past employment, past education, then the first entry
            if(i == -1)
            {
                if (currentEducationPosInt != -1) {
                    if(employment.getJSONObject(currentEducationPosInt).has("title")){
                        CurrentTitle = employment.getJSONObject(currentEducationPosInt).getString("title");
                    }
                    else{
                        CurrentTitle = "Studies";
                    }
                    if(employment.getJSONObject(currentEducationPosInt).has("organization")){
                        CurrentCompanyName = employment.getJSONObject(currentEducationPosInt).getString("organization");
                    }
                }
                else if (employmentPosInt != -1) {
                    if(employment.getJSONObject(employmentPosInt).has("title")){
                        CurrentTitle = employment.getJSONObject(employmentPosInt).getString("title");
                    }
                    else{
                        CurrentTitle = "Works";
                    }
                    if(employment.getJSONObject(employmentPosInt).has("organization")){
                        CurrentCompanyName = employment.getJSONObject(employmentPosInt).getString("organization");
                    }
                }
                else if (PastEducationPosInt != -1) {
                    if(employment.getJSONObject(PastEducationPosInt).has("title")){
                        CurrentTitle = employment.getJSONObject(PastEducationPosInt).getString("title");
                    }
                    else{
                        CurrentTitle = "Studies";
                    }
                    if(employment.getJSONObject(PastEducationPosInt).has("organization")){
                        CurrentCompanyName = employment.getJSONObject(PastEducationPosInt).getString("organization");
                    }
                }
                else{
                    // Reached only when no entry is typed employment or education. The first entry
                    // is then used with no default title, so a title-less entry leaves the title
                    // empty.
                    if(data.has("employment") && employment.length()>0){
                        if(employment.getJSONObject(0).has("title")){
                            CurrentTitle = employment.getJSONObject(0).getString("title");
                        }
                        if(employment.getJSONObject(0).has("organization")){
                            CurrentCompanyName = employment.getJSONObject(0).getString("organization");
                        }
                    }
                }
            }

            // Copied only when nothing above threw, so a malformed entry anywhere in the array
            // leaves both values empty.
            title = CurrentTitle;
            company_name = CurrentCompanyName;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // jobTitle holds the title followed by " at ", and the company goes separately into
        // jobCompany. Example: "Engineer" and "Acme" give "Engineer at " and "Acme"; "Engineer"
        // with no company gives "Engineer"; no title gives "" whatever the company. The text
        // "null" counts as missing.
        if (!title.equals("null") && !title.equals("")) {
            generatedJobCompanyString = title + " at ";

        }
        if (company_name.equals("null") || company_name.equals("")) {
            //without a company, drop the trailing " at "
            if (!generatedJobCompanyString.equals("")) {
                generatedJobCompanyString = generatedJobCompanyString.substring(0,
                        generatedJobCompanyString.length() - " at ".length());
            }
            company_name = "";
        }

        try {

            // Only the first location entry is read. When it has both city and country, the city
            // gets a trailing ", ", e.g. "Paris, " with country "France".
            JSONArray location = data.getJSONArray("location");

            if (location.getJSONObject(0).has("city")) {
                city = location.getJSONObject(0).getString("city");
            }
            if (location.getJSONObject(0).has("country"))
                country = location.getJSONObject(0).getString("country");
            if (location.getJSONObject(0).has("city") && location.getJSONObject(0).has("country"))
                city = location.getJSONObject(0).getString("city") + ", ";
        } catch (Exception ignored) {
        }
        try {

            // Only the first name entry is read. A missing firstName throws before lastName is
            // read, which leaves both empty so the intent name is used further down.
            JSONArray name = data.getJSONArray("name");

            firstName = name.getJSONObject(0).getString("firstName");

            lastName = name.getJSONObject(0).getString("lastName");
        } catch (Exception ignored) {
        }

        // Each of the six passes below scans the whole "social" array for one socialType, and the
        // last match wins. An entry without socialType throws and ends that pass, keeping any
        // match found before it.
        try {
            social = data.getJSONArray("social");
            for (int i = 0; i < social.length(); i++) {
                if (social.getJSONObject(i).getString("socialType").equals("facebook")) {
                    facebookUrl = social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception ignored) {
        }

        try {
            social = data.getJSONArray("social");
            for (int i = 0; i < social.length(); i++) {
                if (social.getJSONObject(i).getString("socialType").equals("linkedin")) {
                    linkedinUrl = social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception ignored) {
        }
        try {
            social = data.getJSONArray("social");
            for (int i = 0; i < social.length(); i++) {
                if (social.getJSONObject(i).getString("socialType").equals("google")) {
                    googleUrl = social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception ignored) {
        }

        try {
            social = data.getJSONArray("social");
            for (int i = 0; i < social.length(); i++) {
                if (social.getJSONObject(i).getString("socialType").equals("twitter")) {
                    twitterUrl = social.getJSONObject(i).getString("url");

                }
            }
        } catch (Exception ignored){}

        try {
            social = data.getJSONArray("social");
            for (int i = 0; i < social.length(); i++) {
                if (social.getJSONObject(i).getString("socialType").equals("angellist")) {
                    angellistUrl = social.getJSONObject(i).getString("url");

                }
            }
        } catch (Exception ignored){}

        try {
            social = data.getJSONArray("social");
            for (int i = 0; i < social.length(); i++) {
                if (social.getJSONObject(i).getString("socialType").equals("github")) {
                    githubUrl = social.getJSONObject(i).getString("url");

                }
            }
        } catch (Exception ignored){}

        // When the response has no "company" object this stays null, so every company read below
        // throws a caught NullPointerException and leaves its field empty.
        try {
            organisation_name = data.getJSONObject("company");
        } catch (Exception ignored){}


        try {
            companyDisplayName = organisation_name.getJSONObject("name").getString("displayName");
        } catch (Exception ignored){}

        // City and country are each reduced to "" when absent, empty or "null", and the city gets
        // ", " only when both remain. The != comparisons test references; they hold here because
        // each empty case was just set to the interned literal "".
        try {
            JSONObject companyLocation = organisation_name.getJSONObject("location");

            if (companyLocation.has("city")) {
                extractedCompanyLocCity = companyLocation.getString("city");
                if(extractedCompanyLocCity == null || extractedCompanyLocCity.equals("null") ||
                        extractedCompanyLocCity.isEmpty())
                    extractedCompanyLocCity = "";
            } else {
                extractedCompanyLocCity = "";
            }
            if (companyLocation.has("country")) {
                extractedCompanyLocCountry = companyLocation.getString("country");
                if(extractedCompanyLocCountry == null || extractedCompanyLocCountry.equals("null")
                        || extractedCompanyLocCountry.isEmpty())
                    extractedCompanyLocCountry = "";
            } else {
                extractedCompanyLocCountry = "";
            }
            if (extractedCompanyLocCity != "" && extractedCompanyLocCountry != "")
            {
                extractedCompanyLocCity = companyLocation.getString("city") + ", ";
            }
        } catch (Exception ignored){}

        try {
            companyAddress = organisation_name.getString("address");
        } catch (Exception ignored){}

        try {
            companyDescription = organisation_name.getString("description");
        } catch (Exception ignored){}

        // Missing metric keys become "", and alexaRank is an object whose "global" value is used.
        // A failure part way through keeps the metrics read before it.
        try {
            company_metrics = organisation_name.getJSONObject("metrics");
            if (company_metrics.has("amountRaised")) {
                companyAmountRaised = company_metrics.getString("amountRaised");
            } else {
                companyAmountRaised = "";
            }
            if (company_metrics.has("marketCap")) {
                companyMarketCap = company_metrics.getString("marketCap");
            } else {
                companyMarketCap = "";
            }
            if (company_metrics.has("noOfEmployees")) {
                companyNoOfEmployees = company_metrics.getString("noOfEmployees");
            } else {
                companyNoOfEmployees = "";
            }
            if (company_metrics.has("googleRank")) {
                companyGoogleRank = company_metrics.getString("googleRank");
            } else {
                companyGoogleRank = "";
            }
            if (company_metrics.has("alexaRank")) {
                JSONObject alexaRankJSON = company_metrics.getJSONObject("alexaRank");
                companyAlexaGlobal = alexaRankJSON.getString("global");
            } else {
                companyAlexaGlobal = "";
            }
        } catch (Exception ignored) {
        }

        // The blog, type and logo blocks reset their field to "" on failure; the URL keeps its
        // initial "" anyway.
        try {
            companyBlogUrl = organisation_name.getString("blog");
        } catch (Exception ignored) {companyBlogUrl = "";
        }
        try {
            companyUrl = organisation_name.getString("url");
        } catch (Exception ignored) {
        }
        try {
            companyType = organisation_name.getString("companyType");
        } catch (Exception ignored)
        {
            companyType = "";
        }
        try {
            logoUrl = organisation_name.getString("logoUrl");
        } catch (Exception ignored) {logoUrl = ""; }

        // Five passes over the company's "social" array, one per socialType, with the last match
        // winning. The angellist and twitter passes also pick up an optional profilePictureUrl,
        // and twitter an optional bio.
        try {
            company_social = organisation_name.getJSONArray("social");
            for (int i = 0; i < company_social.length(); i++) {
                if (company_social.getJSONObject(i).getString("socialType").equals("facebook")) {
                    companyFacebookUrl = company_social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception ignored){}
        try {
            company_social = organisation_name.getJSONArray("social");
            for (int i = 0; i < company_social.length(); i++) {
                if (company_social.getJSONObject(i).getString("socialType").equals("linkedin")) {
                    companyLinkedInUrl = company_social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception ignored){}
        try {
            company_social = organisation_name.getJSONArray("social");
            for (int i = 0; i < company_social.length(); i++) {
                if (company_social.getJSONObject(i).getString("socialType").equals("crunchbase")) {
                    companyCrunchBaseUrl = company_social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception ignored){}
        try {
            company_social = organisation_name.getJSONArray("social");
            for (int i = 0; i < company_social.length(); i++) {
                if (company_social.getJSONObject(i).getString("socialType").equals("angellist")) {
                    companyAngellistUrl = company_social.getJSONObject(i).getString("url");
                    if(company_social.getJSONObject(i).has("profilePictureUrl")){
                        companyAngellistProfilePicUrl = company_social.getJSONObject(i).getString("profilePictureUrl");
                    }
                }
            }
        } catch (Exception ignored){}
        try {
            company_social = organisation_name.getJSONArray("social");
            for (int i = 0; i < company_social.length(); i++) {
                if (company_social.getJSONObject(i).getString("socialType").equals("twitter")) {
                    companyTwitterUrl = company_social.getJSONObject(i).getString("url");
                    if(company_social.getJSONObject(i).has("profilePictureUrl")){
                        companyTwitterProfilePicUrl = company_social.getJSONObject(i).getString("profilePictureUrl");
                    }
                    if(company_social.getJSONObject(i).has("bio")){
                        companyTwitterBio = company_social.getJSONObject(i).getString("bio");
                    }
                }
            }
        } catch (Exception ignored){}

            //profile pic of the user
        try {
            // Takes the url of the first picture. No array, an empty array or any error leaves it
            // "", and an empty value later makes the code use the picture from the intent.
            if(data.has("profilePicture")) {
                JSONArray dataPicture = data.getJSONArray("profilePicture");
                int dataPictureSize = dataPicture.length();
                if (dataPictureSize > 0)
                {
                    profilePicUrl = dataPicture.getJSONObject(0).getString("url");
                }
                else
                {
                    profilePicUrl = "";
                }
            }
            else {
                profilePicUrl = "";
            }
        } catch (Exception ex) {
            profilePicUrl = "";
            ex.printStackTrace();
        }
            try
            {
                // The LinkedIn entry of "connections" supplies the connection status; if there are
                // several, the last one wins.
                JSONArray linkedInJSONArray = data.getJSONArray("connections");
                for(int i=0; i<linkedInJSONArray.length();i++)
                {
                    if(linkedInJSONArray.getJSONObject(i).getString("socialType").equals("linkedin"))
                    {
                        connectionStatusLinkedIn = linkedInJSONArray.getJSONObject(i).getString("connectionStatus");
                    }
                }
            }
            catch (Exception ignored)
            {
            }


        // Both flags are always true for a parsed response.
        Boolean isResultTrue = true;
        Boolean gotResult = true;

        Log.e("PF data parsed", emailId);

        UserProfile info = new UserProfile();
        info.email = emailId;

        // Each company value is copied into an organization* field with null replaced by "", so
        // none of these profile fields is left null. organizationGithubUrl is always "" because no
        // company github value is read.
        if(logoUrl==null)
            logoUrl="";
        String organizationLogoUrl = logoUrl;

        if(companyTwitterProfilePicUrl==null)
            companyTwitterProfilePicUrl = "";
        String organizationTwitterProfilePicUrl = companyTwitterProfilePicUrl;

        if(companyDisplayName==null)
            companyDisplayName="";
        String organizationDisplayName = companyDisplayName;

        if(companyAngellistProfilePicUrl==null)
            companyAngellistProfilePicUrl = "";
        String organizationAngellistProfilePicUrl = companyAngellistProfilePicUrl;

        if(companyFacebookUrl==null)
            companyFacebookUrl = "";
        String organizationFacebookUrl = companyFacebookUrl;

        if(companyLinkedInUrl==null)
            companyLinkedInUrl = "";
        String organizationLinkedInUrl = companyLinkedInUrl;

        String organizationGithubUrl = "";

        String organizationBlogUrl = "";

        if(companyBlogUrl==null)
            companyBlogUrl = "";
        organizationBlogUrl = companyBlogUrl;

        if(extractedCompanyLocCity==null)
            extractedCompanyLocCity = "";
        String organizationCity = extractedCompanyLocCity;

        if(extractedCompanyLocCountry==null)
            extractedCompanyLocCountry = "";
        String organizationCountry = extractedCompanyLocCountry;

        String organizationAddress = "";

        if(companyAddress==null)
            companyAddress = "";
        organizationAddress = companyAddress;

        if(companyDescription==null)
            companyDescription = "";
        String organizationDescription = companyDescription;

        if(companyAmountRaised==null)
            companyAmountRaised = "";
        String organizationAmountRaised = companyAmountRaised;

        if(companyMarketCap==null)
            companyMarketCap = "";
        String organizationMarketCap = companyMarketCap;

        if(companyNoOfEmployees==null)
            companyNoOfEmployees = "";
        String organizationNoOfEmployees = companyNoOfEmployees;

        if(companyGoogleRank==null)
            companyGoogleRank = "";
        String organizationGoogleRank = companyGoogleRank;

        if(companyAlexaGlobal==null)
            companyAlexaGlobal = "";
        String organizationAlexaRank = companyAlexaGlobal;

        if(companyTwitterBio==null)
            companyTwitterBio = "";
        String organizationTwitterBio = companyTwitterBio;

        if(companyType==null)
            companyType = "";
        String organizationCompanyType = companyType;

        if(companyUrl==null)
            companyUrl = "";
        String organizationUrl = companyUrl;

        if(companyTwitterUrl==null)
            companyTwitterUrl = "";
        String organizationTwitterUrl = companyTwitterUrl;

        if(companyAngellistUrl==null)
            companyAngellistUrl = "";
        String organizationAngellistUrl = companyAngellistUrl;

        if(companyCrunchBaseUrl==null)
            companyCrunchBaseUrl = "";
        String organizationCrunchBaseUrl = companyCrunchBaseUrl;


        info.organizationLogoUrl = organizationLogoUrl;
        info.organizationTwitterProfilePicUrl = organizationTwitterProfilePicUrl;
        info.organizationDisplayName = organizationDisplayName;
        info.organizationAngellistProfilePicUrl = organizationAngellistProfilePicUrl;
        info.organizationFacebookUrl = organizationFacebookUrl;
        info.organizationLinkedInUrl = organizationLinkedInUrl;
        info.organizationGithubUrl = organizationGithubUrl;
        info.organizationBlogUrl = organizationBlogUrl;
        info.organizationCity = organizationCity;
        info.organizationCountry = organizationCountry;
        info.organizationAddress = organizationAddress;
        info.organizationDescription = organizationDescription;
        info.organizationAmountRaised = organizationAmountRaised;
        info.organizationMarketCap = organizationMarketCap;
        info.organizationNoOfEmployees = organizationNoOfEmployees;
        info.organizationGoogleRank = organizationGoogleRank;
        info.organizationAlexaRank = organizationAlexaRank;
        info.organizationTwitterBio = organizationTwitterBio;
        info.organizationCompanyType = organizationCompanyType;
        info.organizationUrl = organizationUrl;
        info.organizationTwitterUrl = organizationTwitterUrl;
        info.organizationAngellistUrl = organizationAngellistUrl;
        info.organizationCrunchBaseUrl = organizationCrunchBaseUrl;

        //end of org stuff

        info.jobTitle = generatedJobCompanyString;
        info.jobCompany = company_name;
        info.city = city;
        info.country = country;
        info.firstName = firstName;
        info.lastName = lastName;
        info.facebookUrl = facebookUrl;
        info.linkedinUrl = linkedinUrl;
        info._profilePicUrl = profilePicUrl;
        info.userNoteText="";
        info.googleUrl = googleUrl;
        info.twitterUrl = twitterUrl;
        info.angellistUrl = angellistUrl;
        info.githubUrl = githubUrl;
        info.isResultTrue = isResultTrue;
        info.gotResult = gotResult;
        info.bio = bio;
        info.connectionStatusLinkedIn = connectionStatusLinkedIn;


        //If no name was parsed, use the name passed in with the intent
        if (info.firstName.equals(""))
        {
            // Takes the first and last whitespace-separated words of the name from the intent: "
            // Ana Maria Lopez " gives "Ana" and "Lopez", "Cher" gives "Cher" and "", and any
            // middle words are dropped. The name is the one recorded with this email's latest
            // request.
            String jobPersonDetails = requestNames.get(emailId);
            jobPersonDetails = jobPersonDetails.trim();
            String[] parsedJobPerson = jobPersonDetails.split("\\s+"); //split on whitespace
            info.firstName = parsedJobPerson[0];
            info.lastName = parsedJobPerson.length > 1 ? parsedJobPerson[parsedJobPerson.length - 1] : "";
        }
        if (info._profilePicUrl.equals("")) {
            //If no profile pic was parsed, use the picUrl passed in with the intent
            info._profilePicUrl = requestProfilePicUrls.get(emailId);
        }

        // The in-memory maps are updated as well; they become the stored JSON when none exists
        // yet.
        preFetchedUserData.put(emailId,info);
        userProfilesAvailableMap.put(emailId,true);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();

        Gson gson = new Gson();
        // Reads, changes and writes back the stored wrapper. When one exists, this email's profile
        // and a true flag go into its maps. The locals declared in this branch hide the fields of
        // the same names, so the fields are not changed here.
        String preFetchedData = sharedPref.getString("preFetchedData",null);
        if (preFetchedData != null)
        {
            MapWrapper mapWrapper = gson.fromJson(preFetchedData, MapWrapper.class); //Had to instantiate an object of Type MapWrapper, since deserialization with gson requires object of type instead of interface i.e. HashMap<String,UserProfile>
            HashMap<String,UserProfile> preFetchedUserData = mapWrapper.getPreFetchedDataMap();
            preFetchedUserData.put(emailId,info);
            HashMap<String,Boolean> userProfilesAvailableMap = mapWrapper.getIsPreFetchedDataAvailableMap();
            userProfilesAvailableMap.put(emailId,true);
            String mappedData = gson.toJson(mapWrapper);
            editor.putString("preFetchedData",mappedData);
            editor.commit();
            Log.e(emailId+" data: ", mappedData);
        }
        else
        {
            // No stored wrapper yet, so this instance's maps are saved as they are, including
            // false flags for every email of the batch that has not been parsed.
            MapWrapper mapWrapper = new MapWrapper();
            mapWrapper.setIsPreFetchedDataAvailableMap(userProfilesAvailableMap);
            mapWrapper.setPreFetchedDataMap(preFetchedUserData);
            String serializedData = gson.toJson(mapWrapper);
            editor.putString("preFetchedData", serializedData);
            editor.commit();
            Log.e(emailId+" data: ", serializedData);
        }

        // Uses the lookup flag captured when the request was sent; a missing entry counts as
        // false.
        if(Boolean.TRUE.equals(requestIsLookup.get(emailId))) {
                String recentLookups = sharedPref.getString("recentLookups", null);
                LookupMapWrapper recentLookupMapWrapper = null;
                if (recentLookups != null) {
                    // The stored list is ordered oldest first, because new profiles are appended
                    // at the end.
                    recentLookupMapWrapper = gson.fromJson(recentLookups, LookupMapWrapper.class);
                    ArrayList<UserProfile> recentLookupMap = recentLookupMapWrapper.getRecentLookupMap();
                    Boolean isUserAlreadyRecentlyLookedUp = false;
                    for (UserProfile personToLookup : recentLookupMap) {
                        if (personToLookup.email.equals(info.email))
                            isUserAlreadyRecentlyLookedUp = true;
                    }
                    // An email already in the list is neither added again nor moved. Otherwise the
                    // profile is appended and, past five, the first entry is removed: a sixth
                    // profile makes the size 6, index 0 goes, and five remain.
                    if (!isUserAlreadyRecentlyLookedUp) {
                        recentLookupMap.add(info); //Add to last of Recent Lookups
                        if (recentLookupMap.size() > 5) {
                            recentLookupMap.remove(0); //Keep at most 5 lookups by dropping the oldest
                        }
                    }
                    recentLookupMapWrapper.setRecentLookupMap(recentLookupMap);
                } else {
                    // No recent lookups are stored yet, so the list starts with just this profile.
                    recentLookupMapWrapper = new LookupMapWrapper();
                    ArrayList<UserProfile> recentLookupsList = new ArrayList<>();
                    recentLookupsList.add(info);
                    recentLookupMapWrapper.setRecentLookupMap(recentLookupsList);
                }
                String recentLookupsString = gson.toJson(recentLookupMapWrapper);
                editor.putString("recentLookups", recentLookupsString);
                // lastLookup is always overwritten with the new profile, even when the email was
                // already in the list.
                String lastLookup = gson.toJson(info);
                editor.putString("lastLookup", lastLookup);
                editor.commit();
        }

        // Sent only after the commits above, so a receiver that reads preferences on this
        // broadcast finds the new profile.
        Intent preFetchNotifyBroadcast = new Intent(PRE_FETCH_DATA);
        preFetchNotifyBroadcast.putExtra("EmailId",emailId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(preFetchNotifyBroadcast);
        Log.e("Broadcast Sent",emailId);

    }

}
