/*
 * Turns a successful person-lookup JSON response into display state on the shared emailBubble
 * reached through the SearchClickListener, then rebuilds the header list to show the result. The
 * data object is read in a fixed order: one employment entry chosen by priority and formatted into
 * title and company, then the first location, the first name, personal social links, company
 * details and metrics, company social links, and the profile picture. Most reads sit in their own
 * try with an empty or logging catch, so a missing key skips only that field and leaves its
 * previous value. The current values are then appended as one entry to many parallel lists, and
 * the search UI is reset around a new single-row ExpandableListViewAdapter.
 */
package com.zalrovik.aboutnumber;

import android.view.View;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond the callback; everything onResponse produces is written onto
 * callback.emailBubble, which is dereferenced with no null check.
 */
class EmailSearchResponseListener implements Response.Listener<JSONObject> {
    /**
     * Owner of the shared result state; its emailBubble supplies the scalar fields filled here,
     * the parallel lists they are appended to, and the views reset at the end.
     */
    final SearchClickListener callback;

    EmailSearchResponseListener(SearchClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Stays null when the response lacks a "data" object; the exception is only logged, and
        // each later block that reads data then fails inside its own try and is skipped.
        JSONObject data = null;
        try {
            data = response.getJSONObject("data");
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        try {
            // A missing or non-array "employment" sends control to the outer catch, so jobTitle
            // and jobCompany keep whatever they held before this response.
            JSONArray employmentArray = data.getJSONArray("employment");
            // Roles: result is the first current employment, j the first current education, i the
            // first employment that is not current or has no isCurrent, Pivot the same for
            // education; -1 means none found yet.
            int Pivot = -1;
            int i = -1;
            int j = -1;
            int result = -1;
            // Prefer the current job, then current education, then a past job, then past education, then the first entry.
            for (int index = 0; index < employmentArray.length(); ++index) {
                if (employmentArray.getJSONObject(index).has("employmentType")) {
                    if (employmentArray.getJSONObject(index).get("employmentType").toString().equalsIgnoreCase("employment")) {
                        if (employmentArray.getJSONObject(index).has("isCurrent")) {
                            // isCurrent is compared as text ignoring case, so only a value reading
                            // "true" counts as current; any other value, or an absent key, makes
                            // the entry a past candidate.
                            if (employmentArray.getJSONObject(index).getString("isCurrent").equalsIgnoreCase("true")) {
                                result = index;
                            } else {
                                if (i < 0) {
                                    i = index;
                                }
                            }
                        } else {
                            if (i < 0) {
                                i = index;
                            }
                        }

                        // Checked inside the employment branch, so the loop stops at the first
                        // current employment; title and organization are copied only when present,
                        // otherwise the old values remain.
                        if (result != -1) {
                            if (employmentArray.getJSONObject(result).has("title")) {
                                callback.emailBubble.jobTitle = employmentArray.getJSONObject(result).getString("title");
                            }
                            if (employmentArray.getJSONObject(result).has("organization")) {
                                callback.emailBubble.jobCompany = employmentArray.getJSONObject(result).getString("organization");
                            }
                            break;
                        }

                    }
                    if (employmentArray.getJSONObject(index).get("employmentType").toString().equalsIgnoreCase("education")) {
                        if (employmentArray.getJSONObject(index).has("isCurrent")) {
                            // The j < 0 test sits in the same condition as isCurrent, so a second
                            // current education entry falls to the else and can become Pivot if
                            // none was set.
                            if (employmentArray.getJSONObject(index).getString("isCurrent").equalsIgnoreCase("true") && j < 0) {
                                j = index;
                            } else {
                                if (Pivot < 0) {
                                    Pivot = index;
                                }
                            }
                        } else {
                            if (Pivot < 0) {
                                Pivot = index;
                            }
                        }
                    }
                }
            }
            // Fallback order is j, i, Pivot, then entry 0. For [{employment, isCurrent "false"},
            // {education, isCurrent "true"}] the loop gives i = 0, j = 1, result = -1, so entry 1
            // is used. These reads use getString without has(), so a missing key throws into the
            // catch; if title is read and organization then throws, jobTitle changes while
            // jobCompany keeps its old value.
            if (result == -1) {
                if (j != -1) {
                    callback.emailBubble.jobTitle = employmentArray.getJSONObject(j).getString("title");
                    callback.emailBubble.jobCompany = employmentArray.getJSONObject(j).getString("organization");
                } else if (i != -1) {
                    callback.emailBubble.jobTitle = employmentArray.getJSONObject(i).getString("title");
                    callback.emailBubble.jobCompany = employmentArray.getJSONObject(i).getString("organization");
                } else if (Pivot != -1) {
                    callback.emailBubble.jobTitle = employmentArray.getJSONObject(Pivot).getString("title");
                    callback.emailBubble.jobCompany = employmentArray.getJSONObject(Pivot).getString("organization");
                } else {
                    // Reached only when no entry had type employment or education;
                    // data.has("employment") is true here because the array was already read, and
                    // an empty array makes getJSONObject(0) throw into the catch.
                    if (data.has("employment")) {
                        callback.emailBubble.jobTitle = employmentArray.getJSONObject(0).getString("title");
                        callback.emailBubble.jobCompany = employmentArray.getJSONObject(0).getString("organization");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside any try, so jobTitle and jobCompany must be non-null on entry. The literal text
        // "null" is treated like an empty title; otherwise " at " is appended, so "Engineer"
        // becomes "Engineer at ".
        if(callback.emailBubble.jobTitle.equals("null") || callback.emailBubble.jobTitle.equals(""))
            callback.emailBubble.jobTitle = "";
        else
            callback.emailBubble.jobTitle = callback.emailBubble.jobTitle + " at ";
        // With no company the suffix added just above is removed again: title "Engineer" and
        // company "null" end as jobTitle "Engineer" and jobCompany "".
        if(callback.emailBubble.jobCompany.equals("null") || callback.emailBubble.jobCompany.equals("")){
            if(!callback.emailBubble.jobTitle.equals("")){
                String s = callback.emailBubble.jobTitle;
                // Drop the trailing " at " since there is no company to show
                if (s.endsWith(" at "))
                    s = s.substring(0, s.length() - " at ".length());
                callback.emailBubble.jobTitle = s;
            }
            callback.emailBubble.jobCompany = "";
        }
        try {
            // Only the first location entry is read. City "Paris" with country "France" gives city
            // "Paris, " and country "France"; a city alone stays without the comma. An empty array
            // throws and leaves both fields unchanged.
            JSONArray locationArray = data.getJSONArray("location");
            if(locationArray.getJSONObject(0).has("city"))
                callback.emailBubble.city = locationArray.getJSONObject(0).getString("city");
            if(locationArray.getJSONObject(0).has("country"))
                callback.emailBubble.country = locationArray.getJSONObject(0).getString("country");
            if(locationArray.getJSONObject(0).has("city") && locationArray.getJSONObject(0).has("country"))
                callback.emailBubble.city = locationArray.getJSONObject(0).getString("city") + ", ";
        } catch (Exception e) {
        }
        try {
            // Both names come from the first entry; if lastName is missing the exception comes
            // after firstName was already assigned, so firstName updates and lastName keeps its
            // old value.
            JSONArray namesArray = data.getJSONArray("name");
            callback.emailBubble.firstName = namesArray.getJSONObject(0).getString("firstName");
            callback.emailBubble.lastName = namesArray.getJSONObject(0).getString("lastName");
        } catch (Exception e) {
        }
        try {
            // Each of the six personal social blocks rescans the same array for one socialType.
            // The loop does not break, so if a type repeats the last matching url wins; an entry
            // without socialType or url throws and ends that scan, keeping any match found before
            // it.
            JSONArray socialArray = data.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("facebook")){
                    callback.emailBubble.facebookUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("linkedin")){
                    callback.emailBubble.linkedinUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("google")){
                    callback.emailBubble.googleUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("twitter")){
                    callback.emailBubble.twitterUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("angellist")){
                    callback.emailBubble.angellistUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("github")){
                    callback.emailBubble.githubUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        // Stays null when "company" is absent; every company block below then throws on
        // companyObject and its empty catch leaves that organization field at its previous value.
        JSONObject companyObject = null;
        try {
            companyObject = data.getJSONObject("company");
        } catch (Exception e) {
        }
        try {
            // The company name is a nested object; only its displayName is kept.
            JSONObject organizationName = companyObject.getJSONObject("name");
            callback.emailBubble.organizationDisplayName = organizationName.getString("displayName");
        } catch (Exception e) {
        }
        try {
            JSONObject locationObject = companyObject.getJSONObject("location");
            if(locationObject.has("city")) {
                callback.emailBubble.organizationCity = locationObject.getString("city");
                // A city that reads null, "null" or empty is stored as "", and the same rule is
                // applied to country below.
                if(callback.emailBubble.organizationCity == null || callback.emailBubble.organizationCity.equals("null") || callback.emailBubble.organizationCity.isEmpty())
                    callback.emailBubble.organizationCity = "";
            }
            if(locationObject.has("country")) {
                callback.emailBubble.organizationCountry = locationObject.getString("country");
                if(callback.emailBubble.organizationCountry == null || callback.emailBubble.organizationCountry.equals("null") || callback.emailBubble.organizationCountry.isEmpty())
                    callback.emailBubble.organizationCountry = "";
            }
            if(callback.emailBubble.organizationCity != "" && callback.emailBubble.organizationCountry != "")
                callback.emailBubble.organizationCity = locationObject.getString("city") + ", ";
        } catch (Exception e) {

        }
        // address, description, blog, url, companyType and logoUrl are each read in a separate
        // try, so one missing key skips only that field.
        try {
            callback.emailBubble.organizationAddress = companyObject.getString("address");
        } catch (Exception e) {

        }
        try {
            callback.emailBubble.organizationDescription = companyObject.getString("description");
        } catch (Exception e) {
        }
        try {
            // Each metric is guarded by has(), and alexaRank is a nested object of which only
            // "global" is kept; a failing read stops the block there, but metrics assigned before
            // it stay set.
            JSONObject metricsObject = companyObject.getJSONObject("metrics");
            if(metricsObject.has("amountRaised"))
                callback.emailBubble.organizationAmountRaised = metricsObject.getString("amountRaised");
            if(metricsObject.has("marketCap"))
                callback.emailBubble.organizationMarketCap = metricsObject.getString("marketCap");
            if(metricsObject.has("noOfEmployees"))
                callback.emailBubble.organizationNoOfEmployees = metricsObject.getString("noOfEmployees");
            if(metricsObject.has("googleRank"))
                callback.emailBubble.organizationGoogleRank = metricsObject.getString("googleRank");
            if(metricsObject.has("alexaRank"))
                callback.emailBubble.organizationAlexaRank = metricsObject.getJSONObject("alexaRank").getString("global");
        } catch (Exception e) {
        }
        try {
            callback.emailBubble.organizationBlogUrl = companyObject.getString("blog");
        } catch (Exception e) {
        }
        try {
            callback.emailBubble.organizationUrl = companyObject.getString("url");
        } catch (Exception e) {
        }
        try {
            callback.emailBubble.organizationCompanyType = companyObject.getString("companyType");
        } catch (Exception e) {
        }
        try {
            callback.emailBubble.organizationLogoUrl = companyObject.getString("logoUrl");
        } catch (Exception e) {

        }
        try {
            // The company social blocks follow the same rescan pattern as the personal ones; the
            // angellist and twitter blocks also take an optional profilePictureUrl, and twitter an
            // optional bio.
            JSONArray socialArray = companyObject.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("facebook")){
                    callback.emailBubble.organizationFacebookUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = companyObject.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("linkedin")){
                    callback.emailBubble.organizationLinkedInUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = companyObject.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("crunchbase")){
                    callback.emailBubble.organizationCrunchBaseUrl = socialArray.getJSONObject(k).getString("url");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = companyObject.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("angellist")){
                    callback.emailBubble.organizationAngellistUrl = socialArray.getJSONObject(k).getString("url");
                    if(socialArray.getJSONObject(k).has("profilePictureUrl"))
                        callback.emailBubble.organizationAngellistProfilePicUrl = socialArray.getJSONObject(k).getString("profilePictureUrl");
                }
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = companyObject.getJSONArray("social");
            for(int k=0;k<socialArray.length();k++){
                if(socialArray.getJSONObject(k).getString("socialType").equals("twitter")){
                    callback.emailBubble.organizationTwitterUrl = socialArray.getJSONObject(k).getString("url");
                    if(socialArray.getJSONObject(k).has("profilePictureUrl"))
                        callback.emailBubble.organizationTwitterProfilePicUrl = socialArray.getJSONObject(k).getString("profilePictureUrl");
                    if(socialArray.getJSONObject(k).has("bio"))
                        callback.emailBubble.organizationTwitterBio = socialArray.getJSONObject(k).getString("bio");
                }
            }
        } catch (Exception e) {
        }
        try {
            // An absent key leaves _profilePicUrl as it was, while any failure reading the first
            // entry sets it to "" so a partial result does not keep the old picture.
            if(data.has("profilePicture")) {
                JSONArray profilePicArray = data.getJSONArray("profilePicture");
                callback.emailBubble._profilePicUrl = profilePicArray.getJSONObject(0).getString("url");
            }
        }
        catch(Exception ex){
            callback.emailBubble._profilePicUrl = "";
            ex.printStackTrace();
        }

        // Each call appends exactly one element to every list here and below, so entries at the
        // same index describe the same lookup as long as every list keeps being appended once per
        // result.
        callback.emailBubble.id.add(callback.emailBubble._id);
        callback.emailBubble.name.add(callback.emailBubble._name);
        callback.emailBubble.photo.add(callback.emailBubble._photo);
        callback.emailBubble.jobTitleList.add(callback.emailBubble.jobTitle);
        callback.emailBubble.jobCompanyList.add(callback.emailBubble.jobCompany);
        callback.emailBubble.cityList.add(callback.emailBubble.city);
        callback.emailBubble.countryList.add(callback.emailBubble.country);
        callback.emailBubble.firstNameList.add(callback.emailBubble.firstName);
        callback.emailBubble.lastNameList.add(callback.emailBubble.lastName);
        callback.emailBubble.facebookUrlList.add(callback.emailBubble.facebookUrl);
        callback.emailBubble.linkedinUrlList.add(callback.emailBubble.linkedinUrl);
        callback.emailBubble.googleUrlList.add(callback.emailBubble.googleUrl);
        callback.emailBubble.twitterUrlList.add(callback.emailBubble.twitterUrl);
        callback.emailBubble.angellistUrlList.add(callback.emailBubble.angellistUrl);
        callback.emailBubble.githubUrlList.add(callback.emailBubble.githubUrl);
        callback.emailBubble.notesList.add(callback.emailBubble.userNoteText);
        // Copied only when non-null, so a null _profilePicUrl keeps the previous picture for the
        // searched address.
        if(callback.emailBubble._profilePicUrl != null)
            callback.emailBubble.profilePicUrlForSearchedEmailId = callback.emailBubble._profilePicUrl;

        // Nulls become "" before appending, so these organization lists never receive null;
        // organizationGithubUrl is never assigned in this method and carries whatever it held
        // before.
        if(callback.emailBubble.organizationLogoUrl == null)
            callback.emailBubble.organizationLogoUrl = "";
        if(callback.emailBubble.organizationTwitterProfilePicUrl == null)
            callback.emailBubble.organizationTwitterProfilePicUrl = "";
        if(callback.emailBubble.organizationDisplayName == null)
            callback.emailBubble.organizationDisplayName = "";
        if(callback.emailBubble.organizationAngellistProfilePicUrl == null)
            callback.emailBubble.organizationAngellistProfilePicUrl = "";
        if(callback.emailBubble.organizationFacebookUrl == null)
            callback.emailBubble.organizationFacebookUrl = "";
        if(callback.emailBubble.organizationLinkedInUrl == null)
            callback.emailBubble.organizationLinkedInUrl = "";
        if(callback.emailBubble.organizationGithubUrl == null)
            callback.emailBubble.organizationGithubUrl = "";
        if(callback.emailBubble.organizationBlogUrl == null)
            callback.emailBubble.organizationBlogUrl = "";
        if(callback.emailBubble.organizationCity == null)
            callback.emailBubble.organizationCity = "";
        if(callback.emailBubble.organizationCountry == null)
            callback.emailBubble.organizationCountry = "";
        if(callback.emailBubble.organizationAddress == null)
            callback.emailBubble.organizationAddress = "";
        if(callback.emailBubble.organizationDescription == null)
            callback.emailBubble.organizationDescription = "";
        if(callback.emailBubble.organizationAmountRaised == null)
            callback.emailBubble.organizationAmountRaised = "";
        if(callback.emailBubble.organizationMarketCap == null)
            callback.emailBubble.organizationMarketCap = "";
        if(callback.emailBubble.organizationNoOfEmployees == null)
            callback.emailBubble.organizationNoOfEmployees = "";
        if(callback.emailBubble.organizationGoogleRank == null)
            callback.emailBubble.organizationGoogleRank = "";
        if(callback.emailBubble.organizationAlexaRank == null)
            callback.emailBubble.organizationAlexaRank = "";
        if(callback.emailBubble.organizationTwitterBio == null)
            callback.emailBubble.organizationTwitterBio = "";
        if(callback.emailBubble.organizationCompanyType == null)
            callback.emailBubble.organizationCompanyType = "";
        if(callback.emailBubble.organizationUrl == null)
            callback.emailBubble.organizationUrl = "";
        if(callback.emailBubble.organizationTwitterUrl == null)
            callback.emailBubble.organizationTwitterUrl = "";
        if(callback.emailBubble.organizationAngellistUrl == null)
            callback.emailBubble.organizationAngellistUrl = "";
        if(callback.emailBubble.organizationCrunchBaseUrl == null)
            callback.emailBubble.organizationCrunchBaseUrl = "";
        callback.emailBubble.organizationLogoUrlList.add(callback.emailBubble.organizationLogoUrl);
        callback.emailBubble.organizationTwitterProfilePicUrlList.add(callback.emailBubble.organizationTwitterProfilePicUrl);
        callback.emailBubble.organizationDisplayNameList.add(callback.emailBubble.organizationDisplayName);
        callback.emailBubble.organizationAngellistProfilePicUrlList.add(callback.emailBubble.organizationAngellistProfilePicUrl);
        callback.emailBubble.organizationFacebookUrlList.add(callback.emailBubble.organizationFacebookUrl);
        callback.emailBubble.organizationLinkedInUrlList.add(callback.emailBubble.organizationLinkedInUrl);
        callback.emailBubble.organizationGithubUrlList.add(callback.emailBubble.organizationGithubUrl);
        callback.emailBubble.organizationBlogUrlList.add(callback.emailBubble.organizationBlogUrl);
        callback.emailBubble.organizationCityList.add(callback.emailBubble.organizationCity);
        callback.emailBubble.organizationCountryList.add(callback.emailBubble.organizationCountry);
        callback.emailBubble.organizationAddressList.add(callback.emailBubble.organizationAddress);
        callback.emailBubble.organizationDescriptionList.add(callback.emailBubble.organizationDescription);
        callback.emailBubble.organizationAmountRaisedList.add(callback.emailBubble.organizationAmountRaised);
        callback.emailBubble.organizationMarketCapList.add(callback.emailBubble.organizationMarketCap);
        callback.emailBubble.organizationNoOfEmployeesList.add(callback.emailBubble.organizationNoOfEmployees);
        callback.emailBubble.organizationGoogleRankList.add(callback.emailBubble.organizationGoogleRank);
        callback.emailBubble.organizationAlexaRankList.add(callback.emailBubble.organizationAlexaRank);
        callback.emailBubble.organizationTwitterBioList.add(callback.emailBubble.organizationTwitterBio);
        callback.emailBubble.organizationCompanyTypeList.add(callback.emailBubble.organizationCompanyType);
        callback.emailBubble.organizationUrlList.add(callback.emailBubble.organizationUrl);
        callback.emailBubble.organizationTwitterUrlList.add(callback.emailBubble.organizationTwitterUrl);
        callback.emailBubble.organizationAngellistUrlList.add(callback.emailBubble.organizationAngellistUrl);
        callback.emailBubble.organizationCrunchBaseUrlList.add(callback.emailBubble.organizationCrunchBaseUrl);
        // The note was recorded in notesList above and is cleared here so the next result starts
        // with no note.
        callback.emailBubble.userNoteText = "";
        callback.emailBubble.success.add(true);

        // Capping before incrementing keeps count at most 3: 5 becomes 2 then 3, 2 becomes 3, 0
        // becomes 1.
        if(callback.emailBubble.count > 2) callback.emailBubble.count = 2;
        callback.emailBubble.count++;
        callback.emailBubble.gotResult = true;
        callback.emailBubble.isResultTrue = true;
        ((ExpandableListViewAdapter) callback.emailBubble.headerListView.getExpandableListAdapter()).notifyDataSetChanged();
        callback.emailBubble.isEmailBeingSearched = true;
        // Re-enables searching, restores the button label and hides the prompts tied to searching
        // this address.
        callback.emailBubble.searchButton.setEnabled(true);
        callback.emailBubble.searchAboutNumberButton.setText("   Search   ");
        callback.emailBubble.searchAboutNumberTextView.setVisibility(View.GONE);
        callback.emailBubble.searchGoogleTextView.setVisibility(View.GONE);
        callback.emailBubble.searchAboutNumberButton.setVisibility(View.GONE);
        callback.emailBubble.enterValidEmailIdTextView.setVisibility(View.GONE);
        ArrayList<String> tempNum = new ArrayList<String>();
        ArrayList<String> tempEmail = new ArrayList<String>();
        ArrayList<String> tempImgUrl = new ArrayList<String>();
        // Three single-element lists feed the new adapter: display name, searched address, and an
        // empty image URL; with both names empty the name entry is a single space.
        tempNum.add(callback.emailBubble.firstName+" "+callback.emailBubble.lastName);
        tempEmail.add(callback.emailBubble.toSearchEmailId);
        tempImgUrl.add("");
        ExpandableListViewAdapter SearchNumberListAdapter;
        // Both branches build the same adapter; only toSearchName differs, falling back to the
        // searched address when no name was found.
        if("".equals(callback.emailBubble.firstName) && "".equals(callback.emailBubble.lastName)){
            SearchNumberListAdapter = new ExpandableListViewAdapter(callback.emailBubble, callback.emailBubble, tempEmail, tempNum, tempImgUrl, callback.emailBubble.recentEmailTimes, callback.emailBubble.recentEmailSubjects, callback.emailBubble.recentEmailProfilePicUrls, callback.emailBubble.recentEmailIds, callback.emailBubble.recentEmailNames);
            callback.emailBubble.toSearchName = callback.emailBubble.toSearchEmailId;
        }
        else{
            SearchNumberListAdapter = new ExpandableListViewAdapter(callback.emailBubble, callback.emailBubble, tempEmail, tempNum, tempImgUrl, callback.emailBubble.recentEmailTimes, callback.emailBubble.recentEmailSubjects, callback.emailBubble.recentEmailProfilePicUrls, callback.emailBubble.recentEmailIds, callback.emailBubble.recentEmailNames);
            callback.emailBubble.toSearchName = callback.emailBubble.firstName+" "+callback.emailBubble.lastName;
        }
        // The new adapter replaces the old one, and the first group is expanded only while count
        // is positive.
        callback.emailBubble.headerListView.setAdapter(SearchNumberListAdapter);
        SearchNumberListAdapter.notifyDataSetChanged();
        if(callback.emailBubble.count > 0)
            callback.emailBubble.headerListView.expandGroup(0);
    }
}
