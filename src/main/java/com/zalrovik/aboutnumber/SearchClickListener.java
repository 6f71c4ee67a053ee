/*
 * Starts a lookup of the text typed in the bubble's search field as an email address. A click logs
 * an analytics event, puts the search UI into its in-progress texts, empties the per-result lists
 * and blanks the single-value fields left on the bubble from the previous lookup. It then builds
 * the lookup URL from stored credentials and queues one Volley JSON request, cancelling any
 * earlier request the bubble still holds so only the latest search reports back. Success goes to
 * EmailSearchResponseListener and failure to SearchErrorListener, both reaching the bubble through
 * this listener.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONObject;

class SearchClickListener implements View.OnClickListener
{
    final EmailBubble emailBubble;
    SearchClickListener(EmailBubble bubble)
    {
        this.emailBubble = bubble;
    }

    @Override
    public void onClick(View view)
    {
        // The event is sent with an empty property object.
        JSONObject value = new JSONObject();
        emailBubble.mixpanelAPI.track("search-button-bubble-click", value);

        emailBubble.isEmailBeingSearched = false;

        emailBubble.searchAboutNumberTextView.setText("Searching " + emailBubble.searchEditText.getText().toString() + " on Strike");

        emailBubble.searchAboutNumberButton.setText("  Searching..  ");

        emailBubble.enterValidEmailIdTextView.setVisibility(View.GONE);

        emailBubble.searchGoogleTextView.setVisibility(View.GONE);

        // The query is captured once here, so later edits to the field change neither the
        // requested address nor the one named in the not-found message.
        emailBubble.toSearchEmailId = emailBubble.searchEditText.getText().toString();

        // Each list holds entries from the previous search; count is reset together with them so
        // the lists and counter restart at zero. A failure here is only printed and the request is
        // still sent.
        try {
            emailBubble.id.clear();
            emailBubble.name.clear();
            emailBubble.photo.clear();
            emailBubble.jobTitleList.clear();
            emailBubble.organizationLogoUrlList.clear();
            emailBubble.organizationTwitterProfilePicUrlList.clear();
            emailBubble.organizationAngellistProfilePicUrlList.clear();
            emailBubble.organizationFacebookUrlList.clear();
            emailBubble.organizationLinkedInUrlList.clear();
            emailBubble.organizationGithubUrlList.clear();
            emailBubble.organizationBlogUrlList.clear();
            emailBubble.organizationCityList.clear();
            emailBubble.organizationCountryList.clear();
            emailBubble.organizationAddressList.clear();
            emailBubble.organizationDescriptionList.clear();
            emailBubble.organizationAmountRaisedList.clear();
            emailBubble.organizationMarketCapList.clear();
            emailBubble.organizationNoOfEmployeesList.clear();
            emailBubble.organizationGoogleRankList.clear();
            emailBubble.organizationAlexaRankList.clear();
            emailBubble.organizationTwitterBioList.clear();
            emailBubble.organizationCompanyTypeList.clear();
            emailBubble.organizationUrlList.clear();
            emailBubble.organizationDisplayNameList.clear();
            emailBubble.organizationTwitterUrlList.clear();
            emailBubble.organizationAngellistUrlList.clear();
            emailBubble.organizationCrunchBaseUrlList.clear();
            emailBubble.jobCompanyList.clear();
            emailBubble.cityList.clear();
            emailBubble.countryList.clear();
            emailBubble.firstNameList.clear();
            emailBubble.lastNameList.clear();
            emailBubble.facebookUrlList.clear();
            emailBubble.linkedinUrlList.clear();
            emailBubble.googleUrlList.clear();
            emailBubble.twitterUrlList.clear();
            emailBubble.angellistUrlList.clear();
            emailBubble.githubUrlList.clear();
            emailBubble.notesList.clear();
            emailBubble.success.clear();
            emailBubble.count = 0;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            emailBubble._emailId = emailBubble.toSearchEmailId;

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(emailBubble);

            emailBubble.apiKey = "";
            emailBubble.deviceId = "";

            // Both fall back to an empty string when nothing is stored, so the URL is still built
            // with empty parameters.
            emailBubble.apiKey = sharedPreferences.getString("api_key", "");
            emailBubble.deviceId = sharedPreferences.getString("device_id", "");

            String urlStr = "https://v2.api-host.example/users/" + Uri.encode(emailBubble._emailId, "@") + "/?apiToken=" + emailBubble.apiKey + "&deviceId=" + emailBubble.deviceId + "&type=email";

            // Blanked so no value from the earlier search is left in place for this one.
            emailBubble.organizationLogoUrl = "";
            emailBubble.organizationTwitterProfilePicUrl = "";
            emailBubble.organizationDisplayName = "";
            emailBubble.organizationAngellistProfilePicUrl = "";
            emailBubble.organizationFacebookUrl = "";
            emailBubble.organizationLinkedInUrl = "";
            emailBubble.organizationGithubUrl = "";
            emailBubble.organizationBlogUrl = "";
            emailBubble.organizationCity = "";
            emailBubble.organizationCountry = "";
            emailBubble.organizationAddress = "";
            emailBubble.organizationDescription = "";
            emailBubble.organizationAmountRaised = "";
            emailBubble.organizationMarketCap = "";
            emailBubble.organizationNoOfEmployees = "";
            emailBubble.organizationGoogleRank = "";
            emailBubble.organizationAlexaRank = "";
            emailBubble.organizationTwitterBio = "";
            emailBubble.organizationCompanyType = "";
            emailBubble.organizationUrl = "";
            emailBubble.organizationTwitterUrl = "";
            emailBubble.organizationAngellistUrl = "";
            emailBubble.organizationCrunchBaseUrl = "";
            emailBubble.jobTitle = "";
            emailBubble.jobCompany = "";
            emailBubble.city = "";
            emailBubble.country = "";
            emailBubble.firstName = "";
            emailBubble.lastName = "";
            emailBubble.facebookUrl = "";
            emailBubble.linkedinUrl = "";
            emailBubble._profilePicUrl = "";
            emailBubble.userNoteText = "";
            emailBubble.googleUrl = "";
            emailBubble.twitterUrl = "";
            emailBubble.angellistUrl = "";
            emailBubble.githubUrl = "";
            // gotResult false marks the lookup as pending; SearchErrorListener sets it true on
            // failure.
            emailBubble.isResultTrue = false;
            emailBubble.gotResult = false;

            // Cancelling the old request keeps a slow earlier response from overwriting this
            // search's state.
            if (emailBubble.jsObjRequest != null)
                emailBubble.jsObjRequest.cancel();

            // A null body makes Volley's JsonObjectRequest a GET; the error listener also gets the
            // URL so it can drop it from the bubble's pending requests.
            emailBubble.jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(urlStr, null, new EmailSearchResponseListener(this), new SearchErrorListener(this, urlStr));

            // 5000 ms timeout, one retry, backoff multiplier 0 so the retry also waits 5000 ms:
            // about 10 seconds before the error listener runs.
            emailBubble.jsObjRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 1, 0));

            // Adding request to volley request queue
            VolleySingleton.getInstance((EmailBubble) emailBubble).addToRequestQueue(emailBubble.jsObjRequest);
        } catch (Exception ex) {
            // Any failure while building or queueing is only printed, and the UI stays in its
            // "Searching.." state.
            ex.printStackTrace();
        }
    }
}
