package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one profile response into the scratch fields on outer.emailBubble, then appends exactly
 * one value to every per-contact list. The lists are index-aligned, so each response must add to
 * all of them once.
 */
class ProfileResponseListener implements Response.Listener<JSONObject> {
    final int groupPosition;
    final EmailBubbleFetch outer;
    final EmailBubble.ExpandableListViewAdapter expandableListViewAdapter;

    ProfileResponseListener(EmailBubbleFetch _outer, EmailBubble.ExpandableListViewAdapter _expandableListViewAdapter, int _groupPosition) {
        outer = _outer;
        groupPosition = _groupPosition;
        expandableListViewAdapter = _expandableListViewAdapter;
    }

    @Override
    public void onResponse(JSONObject response) {

        JSONObject infoItem = null;

        JSONObject companyItem = null;


        try {
            // If "data" is missing, infoItem stays null. Every later block then throws inside its
            // own try, and the scratch fields keep whatever they held before; nothing in this
            // method clears them first.
            infoItem = response.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Source precedence for title and company: current employment, then current education,
        // then first non-current employment, then first non-current education. Entry 0 is used
        // only when no entry has type "employment" or "education".
        try {

            int _eI = -1; // employment list item which has isCurrent set true
            int _cI = -1; // first employment list item which is not current
            int _cF = -1; // education list item which is current
            int _cFF = -1; // first education list item which is not current
            JSONArray _employment;

            _employment = infoItem.getJSONArray("employment");

            for (int i = 0; i < _employment.length(); i++) {

                if (_employment.getJSONObject(i).has("employmentType")) {
                    Log.i("employmentType", "true");
                    // employmentType and isCurrent are compared as strings, case-insensitively, so
                    // "Employment" and "TRUE" also match.
                    if (_employment.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("employment")) {

                        Log.i("employment", "true");
                        if (_employment.getJSONObject(i).has("isCurrent")) {
                            if (_employment.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true")) {
                                Log.i("isCurrent", "true");
                                // this is a job marked as current
                                // take out the title and company from here
                                if (_employment.getJSONObject(i).has("title"))
                                    outer.emailBubble.jobTitle = _employment.getJSONObject(i).getString("title");
                                else
                                    outer.emailBubble.jobTitle = "Works";
                                if (_employment.getJSONObject(i).has("organization"))
                                    outer.emailBubble.jobCompany = _employment.getJSONObject(i).getString("organization");
                                // The break ends the scan at the first current employment.
                                // Education entries after it are never inspected, which does not
                                // matter because _eI takes precedence.
                                _eI = i;
                                break;
                            } else {
                                // Only the first employment entry that is not current, or has no
                                // isCurrent, is remembered.
                                if (_cI < 0) {
                                    Log.i("isCurrent", "false");
                                    _cI = i;
                                }
                                continue;
                            }
                        } else {
                            if (_cI < 0) {
                                Log.i("isCurrent", "null");
                                _cI = i;
                            }
                        }

                    } else if (_employment.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("education")) {

                        Log.i("education", "true");
                        if (_employment.getJSONObject(i).has("isCurrent")) {
                            // Only the first current education is kept in _cF. A second current
                            // one falls through and can fill _cFF if that is still unset.
                            if (_employment.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true") && _cF < 0) {
                                Log.i("isCurrent", "true");
                                // This is one which you can take the Company and Organization name out from
                                _cF = i;
                            } else if (_cFF < 0) {
                                Log.i("isCurrent", "false");
                                _cFF = i;
                            }
                        } else if (_cFF < 0) {
                            Log.i("isCurrent", "null");
                            _cFF = i;
                        }
                    }
                }

            }

            // Example log line: "-1+0+2+-1" means no current job, a non-current job at index 0 and
            // a current education at index 2.
            Log.i("cEm+Em+cEd+Ed", _eI + "+" + _cI + "+" + _cF + "+" + _cFF);
            // if _eI is present the title and company were already taken from it
            if (_eI != -1) {
            }
            // otherwise prefer the current education entry
            else if (_cF != -1) {
                if (_employment.getJSONObject(_cF).has("title"))
                    outer.emailBubble.jobTitle = _employment.getJSONObject(_cF).getString("title");
                else
                    outer.emailBubble.jobTitle = "Studies";
                if (_employment.getJSONObject(_cF).has("organization"))
                    outer.emailBubble.jobCompany = _employment.getJSONObject(_cF).getString("organization");
            } else if (_cI != -1) {
                if (_employment.getJSONObject(_cI).has("title"))
                    outer.emailBubble.jobTitle = _employment.getJSONObject(_cI).getString("title");
                else
                    outer.emailBubble.jobTitle = "Works";
                if (_employment.getJSONObject(_cI).has("organization"))
                    outer.emailBubble.jobCompany = _employment.getJSONObject(_cI).getString("organization");
            } else if (_cFF != -1) {
                if (_employment.getJSONObject(_cFF).has("title"))
                    outer.emailBubble.jobTitle = _employment.getJSONObject(_cFF).getString("title");
                else
                    outer.emailBubble.jobTitle = "Studies";
                if (_employment.getJSONObject(_cFF).has("organization"))
                    outer.emailBubble.jobCompany = _employment.getJSONObject(_cFF).getString("organization");
            }

            // if no one of the above was present take the top most list entry
            else if (infoItem.has("employment") && _employment.length() > 0) {
                if (_employment.getJSONObject(0).has("title"))
                    outer.emailBubble.jobTitle = _employment.getJSONObject(0).getString("title");
                if (_employment.getJSONObject(0).has("organization"))
                    outer.emailBubble.jobCompany = _employment.getJSONObject(0).getString("organization");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        // A JSON null read with getString arrives as the text "null", so that counts as empty too.
        // Example: "Engineer" becomes "Engineer at ", ready to be joined with the company.
        if (!outer.emailBubble.jobTitle.equals("null") && !outer.emailBubble.jobTitle.equals(""))
            outer.emailBubble.jobTitle = outer.emailBubble.jobTitle + " at ";
        else
            outer.emailBubble.jobTitle = "";

        // With no company, the trailing " at " is removed again. Example: "Engineer at " becomes
        // "Engineer", and jobCompany becomes "".
        if (outer.emailBubble.jobCompany.equals("null") || outer.emailBubble.jobCompany.equals("")) {
            if (!outer.emailBubble.jobTitle.equals("")) {
                outer.emailBubble.jobTitle = outer.emailBubble.jobTitle.replace(" at ", "");
            }
            outer.emailBubble.jobCompany = "";
        }

        try {
            // Only the first location entry is read. An empty array throws and leaves city and
            // country unchanged.
            JSONArray _location = infoItem.getJSONArray("location");
            if (_location.getJSONObject(0).has("city")) {
                outer.emailBubble.city = _location.getJSONObject(0).getString("city");
            }
            if (_location.getJSONObject(0).has("country")) {
                outer.emailBubble.country = _location.getJSONObject(0).getString("country");
            }
            // The ", " suffix is added only when both parts exist. Example: city "Paris" and
            // country "France" give "Paris, " so the two read "Paris, France".
            if (_location.getJSONObject(0).has("city") && _location.getJSONObject(0).has("country")) {
                outer.emailBubble.city = _location.getJSONObject(0).getString("city") + ", ";
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _name = infoItem.getJSONArray("name");
            // firstName is assigned before lastName is read. If lastName is missing, firstName is
            // updated while lastName keeps its earlier value.
            outer.emailBubble.firstName = _name.getJSONObject(0).getString("firstName");
            outer.emailBubble.lastName = _name.getJSONObject(0).getString("lastName");
        } catch (Exception e) {
        }


        // Each social type is scanned in its own loop without a break, so the last matching entry
        // wins. An entry lacking socialType or url throws and ends that scan, so entries after it
        // are not checked for that type.
        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("facebook")) {
                    outer.emailBubble.facebookUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("linkedin")) {
                    outer.emailBubble.linkedinUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }


        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("google")) {
                    outer.emailBubble.googleUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("twitter")) {
                    outer.emailBubble.twitterUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("angellist")) {
                    outer.emailBubble.angellistUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("github")) {
                    outer.emailBubble.githubUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            // companyItem stays null without "company". Every organization block below then throws
            // and is skipped.
            companyItem = infoItem.getJSONObject("company");
        } catch (Exception e) {
        }

        // ORGANIZATION fetch details from Organization object

        try {
            JSONObject _organizationNameItem = companyItem.getJSONObject("name");
            outer.emailBubble.organizationDisplayName = _organizationNameItem.getString("displayName");
        } catch (Exception e) {
        }

        try {
            JSONObject _organizationLocationItem = companyItem.getJSONObject("location");
            if (_organizationLocationItem.has("city")) {
                outer.emailBubble.organizationCity = _organizationLocationItem.getString("city");
                // A "null" text or empty city is normalised to "".
                if (outer.emailBubble.organizationCity == null || outer.emailBubble.organizationCity.equals("null") || outer.emailBubble.organizationCity.isEmpty()) {
                    outer.emailBubble.organizationCity = "";
                }
            }
            if (_organizationLocationItem.has("country")) {
                outer.emailBubble.organizationCountry = _organizationLocationItem.getString("country");
                if (outer.emailBubble.organizationCountry == null || outer.emailBubble.organizationCountry.equals("null") || outer.emailBubble.organizationCountry.isEmpty()) {
                    outer.emailBubble.organizationCountry = "";
                }
            }
            if (outer.emailBubble.organizationCity != "" && outer.emailBubble.organizationCountry != "") {
                outer.emailBubble.organizationCity = _organizationLocationItem.getString("city") + ", ";
            }
        } catch (Exception e) {
        }

        try {
            outer.emailBubble.organizationAddress = companyItem.getString("address");
        } catch (Exception e) {
        }

        try {
            outer.emailBubble.organizationDescription = companyItem.getString("description");
        } catch (Exception e) {
        }

        try {
            JSONObject organizationMetricsItem = companyItem.getJSONObject("metrics");
            if (organizationMetricsItem.has("amountRaised"))
                outer.emailBubble.organizationAmountRaised = organizationMetricsItem.getString("amountRaised");
            if (organizationMetricsItem.has("marketCap"))
                outer.emailBubble.organizationMarketCap = organizationMetricsItem.getString("marketCap");
            if (organizationMetricsItem.has("noOfEmployees"))
                outer.emailBubble.organizationNoOfEmployees = organizationMetricsItem.getString("noOfEmployees");
            if (organizationMetricsItem.has("googleRank"))
                outer.emailBubble.organizationGoogleRank = organizationMetricsItem.getString("googleRank");
            if (organizationMetricsItem.has("alexaRank"))
                outer.emailBubble.organizationAlexaRank = organizationMetricsItem.getJSONObject("alexaRank").getString("global");
        } catch (Exception e) {
        }

        try {
            outer.emailBubble.organizationBlogUrl = companyItem.getString("blog");
        } catch (Exception e) {
        }

        try {
            outer.emailBubble.organizationUrl = companyItem.getString("url");
        } catch (Exception e) {
        }

        try {
            outer.emailBubble.organizationCompanyType = companyItem.getString("companyType");
        } catch (Exception e) {
        }

        try {
            outer.emailBubble.organizationLogoUrl = companyItem.getString("logoUrl");
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("facebook")) {
                    outer.emailBubble.organizationFacebookUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("linkedin")) {
                    outer.emailBubble.organizationLinkedInUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("crunchbase")) {
                    outer.emailBubble.organizationCrunchBaseUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("angellist")) {
                    outer.emailBubble.organizationAngellistUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                    // The profile picture is optional, and without it the earlier value stays.
                    if (_organizationSocialItem.getJSONObject(i).has("profilePictureUrl"))
                        outer.emailBubble.organizationAngellistProfilePicUrl = _organizationSocialItem.getJSONObject(i).getString("profilePictureUrl");

                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("twitter")) {
                    outer.emailBubble.organizationTwitterUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                    if (_organizationSocialItem.getJSONObject(i).has("profilePictureUrl"))
                        outer.emailBubble.organizationTwitterProfilePicUrl = _organizationSocialItem.getJSONObject(i).getString("profilePictureUrl");
                    if (_organizationSocialItem.getJSONObject(i).has("bio"))
                        outer.emailBubble.organizationTwitterBio = _organizationSocialItem.getJSONObject(i).getString("bio");
                }
            }
        } catch (Exception e) {
        }


        // fetching person's profile pic
        try {
            // Only the first picture is used. An empty array leaves _profilePicUrl unchanged,
            // while a parse error resets it to "".
            if (infoItem.has("profilePicture")) {
                JSONArray _profilePic = infoItem.getJSONArray("profilePicture");
                if (_profilePic.length() > 0) {
                    outer.emailBubble._profilePicUrl = _profilePic.getJSONObject(0).getString("url");
                }
            }

        } catch (Exception e) {
            outer.emailBubble._profilePicUrl = "";
            e.printStackTrace();
        }

        // Parallel per-contact lists: a list added here or below must also be appended here, or
        // every later index shifts.
        outer.emailBubble.id.add(outer.emailBubble._id);
        outer.emailBubble.name.add(outer.emailBubble._name);
        outer.emailBubble.photo.add(outer.emailBubble._photo);
        outer.emailBubble.jobTitleList.add(outer.emailBubble.jobTitle);
        outer.emailBubble.jobCompanyList.add(outer.emailBubble.jobCompany);
        outer.emailBubble.cityList.add(outer.emailBubble.city);
        outer.emailBubble.countryList.add(outer.emailBubble.country);
        outer.emailBubble.firstNameList.add(outer.emailBubble.firstName);
        outer.emailBubble.lastNameList.add(outer.emailBubble.lastName);
        outer.emailBubble.facebookUrlList.add(outer.emailBubble.facebookUrl);
        outer.emailBubble.linkedinUrlList.add(outer.emailBubble.linkedinUrl);
        outer.emailBubble.googleUrlList.add(outer.emailBubble.googleUrl);
        outer.emailBubble.twitterUrlList.add(outer.emailBubble.twitterUrl);
        outer.emailBubble.angellistUrlList.add(outer.emailBubble.angellistUrl);
        outer.emailBubble.githubUrlList.add(outer.emailBubble.githubUrl);
        // The note is appended and then cleared further down, so it does not carry over into the
        // next response.
        outer.emailBubble.notesList.add(outer.emailBubble.userNoteText);

        // if a profile picture url was found, set it in the corresponding position in
        // profilePicUrlList and in the adapter's list
        if (outer.emailBubble.isEmailBeingSearched == false) {

            if (outer.emailBubble._profilePicUrl != "") {
                int index = outer.emailBubble.emailIds.indexOf(outer.emailBubble._emailId);
                if (index > 0) {
                    outer.emailBubble.profilePicUrlList.set(index, outer.emailBubble._profilePicUrl);
                }

                // listProfilePicUrls is looked up by the position of the email id in listEmailIds,
                // so the two lists must stay aligned.
                index = expandableListViewAdapter.listEmailIds.indexOf(outer.emailBubble._emailId);
                if (index >= 0) {
                    expandableListViewAdapter.listProfilePicUrls.set(index, outer.emailBubble._profilePicUrl);
                }
            }
        }


        // ORGANIZATION setting value to empty when its null
        if (outer.emailBubble.organizationLogoUrl == null)
            outer.emailBubble.organizationLogoUrl = "";
        if (outer.emailBubble.organizationTwitterProfilePicUrl == null)
            outer.emailBubble.organizationTwitterProfilePicUrl = "";
        if (outer.emailBubble.organizationDisplayName == null)
            outer.emailBubble.organizationDisplayName = "";
        if (outer.emailBubble.organizationAngellistProfilePicUrl == null)
            outer.emailBubble.organizationAngellistProfilePicUrl = "";
        if (outer.emailBubble.organizationFacebookUrl == null)
            outer.emailBubble.organizationFacebookUrl = "";
        if (outer.emailBubble.organizationLinkedInUrl == null)
            outer.emailBubble.organizationLinkedInUrl = "";
        // organizationGithubUrl is never assigned in this method; it is only normalised and
        // appended.
        if (outer.emailBubble.organizationGithubUrl == null)
            outer.emailBubble.organizationGithubUrl = "";
        if (outer.emailBubble.organizationBlogUrl == null)
            outer.emailBubble.organizationBlogUrl = "";
        if (outer.emailBubble.organizationCity == null)
            outer.emailBubble.organizationCity = "";
        if (outer.emailBubble.organizationCountry == null)
            outer.emailBubble.organizationCountry = "";
        if (outer.emailBubble.organizationAddress == null)
            outer.emailBubble.organizationAddress = "";
        if (outer.emailBubble.organizationDescription == null)
            outer.emailBubble.organizationDescription = "";
        if (outer.emailBubble.organizationAmountRaised == null)
            outer.emailBubble.organizationAmountRaised = "";
        if (outer.emailBubble.organizationMarketCap == null)
            outer.emailBubble.organizationMarketCap = "";
        if (outer.emailBubble.organizationNoOfEmployees == null)
            outer.emailBubble.organizationNoOfEmployees = "";
        if (outer.emailBubble.organizationGoogleRank == null)
            outer.emailBubble.organizationGoogleRank = "";
        if (outer.emailBubble.organizationAlexaRank == null)
            outer.emailBubble.organizationAlexaRank = "";
        if (outer.emailBubble.organizationTwitterBio == null)
            outer.emailBubble.organizationTwitterBio = "";
        if (outer.emailBubble.organizationCompanyType == null)
            outer.emailBubble.organizationCompanyType = "";
        if (outer.emailBubble.organizationUrl == null)
            outer.emailBubble.organizationUrl = "";
        if (outer.emailBubble.organizationTwitterUrl == null)
            outer.emailBubble.organizationTwitterUrl = "";
        if (outer.emailBubble.organizationAngellistUrl == null)
            outer.emailBubble.organizationAngellistUrl = "";
        if (outer.emailBubble.organizationCrunchBaseUrl == null)
            outer.emailBubble.organizationCrunchBaseUrl = "";

        // ORGANIZATION list creation
        outer.emailBubble.organizationLogoUrlList.add(outer.emailBubble.organizationLogoUrl);
        outer.emailBubble.organizationTwitterProfilePicUrlList.add(outer.emailBubble.organizationTwitterProfilePicUrl);
        outer.emailBubble.organizationDisplayNameList.add(outer.emailBubble.organizationDisplayName);
        outer.emailBubble.organizationAngellistProfilePicUrlList.add(outer.emailBubble.organizationAngellistProfilePicUrl);
        outer.emailBubble.organizationFacebookUrlList.add(outer.emailBubble.organizationFacebookUrl);
        outer.emailBubble.organizationLinkedInUrlList.add(outer.emailBubble.organizationLinkedInUrl);
        outer.emailBubble.organizationGithubUrlList.add(outer.emailBubble.organizationGithubUrl);
        outer.emailBubble.organizationBlogUrlList.add(outer.emailBubble.organizationBlogUrl);
        outer.emailBubble.organizationCityList.add(outer.emailBubble.organizationCity);
        outer.emailBubble.organizationCountryList.add(outer.emailBubble.organizationCountry);
        outer.emailBubble.organizationAddressList.add(outer.emailBubble.organizationAddress);
        outer.emailBubble.organizationDescriptionList.add(outer.emailBubble.organizationDescription);
        outer.emailBubble.organizationAmountRaisedList.add(outer.emailBubble.organizationAmountRaised);
        outer.emailBubble.organizationMarketCapList.add(outer.emailBubble.organizationMarketCap);
        outer.emailBubble.organizationNoOfEmployeesList.add(outer.emailBubble.organizationNoOfEmployees);
        outer.emailBubble.organizationGoogleRankList.add(outer.emailBubble.organizationGoogleRank);
        outer.emailBubble.organizationAlexaRankList.add(outer.emailBubble.organizationAlexaRank);
        outer.emailBubble.organizationTwitterBioList.add(outer.emailBubble.organizationTwitterBio);
        outer.emailBubble.organizationCompanyTypeList.add(outer.emailBubble.organizationCompanyType);
        outer.emailBubble.organizationUrlList.add(outer.emailBubble.organizationUrl);
        outer.emailBubble.organizationTwitterUrlList.add(outer.emailBubble.organizationTwitterUrl);
        outer.emailBubble.organizationAngellistUrlList.add(outer.emailBubble.organizationAngellistUrl);
        outer.emailBubble.organizationCrunchBaseUrlList.add(outer.emailBubble.organizationCrunchBaseUrl);


        // Cleared after appending so the next contact starts without this note.
        outer.emailBubble.userNoteText = "";

        outer.emailBubble.success.add(true);

        // count is capped before the increment, so afterwards it never exceeds 3. Example: 5
        // becomes 2 and then 3, while 1 becomes 2.
        if (outer.emailBubble.count > 2)
            outer.emailBubble.count = 2;

        outer.emailBubble.count++;
        outer.emailBubble.gotResult = true;
        outer.emailBubble.isResultTrue = true;
        outer.emailBubble.contactedServer = -1;
        // The adapter is notified before the group expands, so the expanded rows show the new
        // data.
        expandableListViewAdapter.notifyDataSetChanged();


        // This holds whenever count was not negative before the increment.
        if (outer.emailBubble.count > 0) {
            // do expansion
            outer.emailBubble.headerListView.expandGroup(groupPosition);

        }
    }

}
