package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import org.json.JSONObject;

/**
 * Starts a search for the typed address. It resets the UI, empties old results, cancels any
 * earlier request and queues a new one.
 */
class SearchClickListener implements View.OnClickListener
{
    final EmailBubble bubble;
    SearchClickListener(EmailBubble bubble)
    {
        this.bubble = bubble;
    }

    @Override
    public void onClick(View view)
    {
        JSONObject value = new JSONObject();
        bubble.mixpanelAPI.track("search-button-bubble-click", value);

        bubble.isEmailBeingSearched = false;

        bubble.searchAboutNumberTextView.setText("Searching " + bubble.searchEditText.getText().toString() + " on Strike");

        bubble.searchAboutNumberButton.setText("  Searching..  ");

        bubble.enterValidEmailIdTextView.setVisibility(View.GONE);

        bubble.searchGoogleTextView.setVisibility(View.GONE);

        // The text is read again here. This copy is used for the URL and by the error listener's
        // message.
        bubble.toSearchEmailId = bubble.searchEditText.getText().toString();

        // Every result list and count are emptied so a previous search cannot mix into this one. A
        // failure here is only logged, and the request is still sent.
        try {
            bubble.id.clear();
            bubble.name.clear();
            bubble.photo.clear();
            bubble.jobTitleList.clear();
            bubble.organizationLogoUrlList.clear();
            bubble.organizationTwitterProfilePicUrlList.clear();
            bubble.organizationAngellistProfilePicUrlList.clear();
            bubble.organizationFacebookUrlList.clear();
            bubble.organizationLinkedInUrlList.clear();
            bubble.organizationGithubUrlList.clear();
            bubble.organizationBlogUrlList.clear();
            bubble.organizationCityList.clear();
            bubble.organizationCountryList.clear();
            bubble.organizationAddressList.clear();
            bubble.organizationDescriptionList.clear();
            bubble.organizationAmountRaisedList.clear();
            bubble.organizationMarketCapList.clear();
            bubble.organizationNoOfEmployeesList.clear();
            bubble.organizationGoogleRankList.clear();
            bubble.organizationAlexaRankList.clear();
            bubble.organizationTwitterBioList.clear();
            bubble.organizationCompanyTypeList.clear();
            bubble.organizationUrlList.clear();
            bubble.organizationDisplayNameList.clear();
            bubble.organizationTwitterUrlList.clear();
            bubble.organizationAngellistUrlList.clear();
            bubble.organizationCrunchBaseUrlList.clear();
            bubble.jobCompanyList.clear();
            bubble.cityList.clear();
            bubble.countryList.clear();
            bubble.firstNameList.clear();
            bubble.lastNameList.clear();
            bubble.facebookUrlList.clear();
            bubble.linkedinUrlList.clear();
            bubble.googleUrlList.clear();
            bubble.twitterUrlList.clear();
            bubble.angellistUrlList.clear();
            bubble.githubUrlList.clear();
            bubble.notesList.clear();
            bubble.success.clear();
            bubble.count = 0;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try {
            bubble._emailId = bubble.toSearchEmailId;

            // api_key and device_id default to empty strings when absent, so the URL is still
            // built, with empty parameters.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(bubble);

            bubble.apiKey = "";
            bubble.deviceId = "";

            bubble.apiKey = sharedPreferences.getString("api_key", "");
            bubble.deviceId = sharedPreferences.getString("device_id", "");

            String urlStr = "https://v2.api-host.example/users/" + bubble._emailId + "/?apiToken=" + bubble.apiKey + "&deviceId=" + bubble.deviceId + "&type=email";

            // Single-value fields and both result flags are reset before the new request goes out,
            // so stale values from the last search are not reused.
            bubble.organizationLogoUrl = "";
            bubble.organizationTwitterProfilePicUrl = "";
            bubble.organizationDisplayName = "";
            bubble.organizationAngellistProfilePicUrl = "";
            bubble.organizationFacebookUrl = "";
            bubble.organizationLinkedInUrl = "";
            bubble.organizationGithubUrl = "";
            bubble.organizationBlogUrl = "";
            bubble.organizationCity = "";
            bubble.organizationCountry = "";
            bubble.organizationAddress = "";
            bubble.organizationDescription = "";
            bubble.organizationAmountRaised = "";
            bubble.organizationMarketCap = "";
            bubble.organizationNoOfEmployees = "";
            bubble.organizationGoogleRank = "";
            bubble.organizationAlexaRank = "";
            bubble.organizationTwitterBio = "";
            bubble.organizationCompanyType = "";
            bubble.organizationUrl = "";
            bubble.organizationTwitterUrl = "";
            bubble.organizationAngellistUrl = "";
            bubble.organizationCrunchBaseUrl = "";
            bubble.jobTitle = "";
            bubble.jobCompany = "";
            bubble.city = "";
            bubble.country = "";
            bubble.firstName = "";
            bubble.lastName = "";
            bubble.facebookUrl = "";
            bubble.linkedinUrl = "";
            bubble._profilePicUrl = "";
            bubble.userNoteText = "";
            bubble.googleUrl = "";
            bubble.twitterUrl = "";
            bubble.angellistUrl = "";
            bubble.githubUrl = "";
            bubble.isResultTrue = false;
            bubble.gotResult = false;

            // Only one request is held in jsObjRequest. The previous one is cancelled before it is
            // replaced.
            if (bubble.jsObjRequest != null)
                bubble.jsObjRequest.cancel();

            // The error listener gets this same URL so it can remove it from volleyRequests.
            bubble.jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest(urlStr, null, new SearchResponseListener(this), new SearchErrorListener(this, urlStr));

            bubble.jsObjRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 1, 0));

            // Adding request to volley request queue
            VolleySingleton.getInstance((EmailBubble) bubble).addToRequestQueue(bubble.jsObjRequest);
        } catch (Exception ex) {
            // Any failure while building or queuing is only logged. The UI then stays in its
            // "Searching.." state.
            ex.printStackTrace();
        }
    }
}
