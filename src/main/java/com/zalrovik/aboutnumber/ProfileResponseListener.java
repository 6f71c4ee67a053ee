/*
 * Turns one profile JSON response into display values for a single contact and appends them to the
 * index-aligned lists on the shared outer.eb state. The handler walks data.employment to pick a
 * title and company, then reads location, name, personal social links, the company object and the
 * profile picture. Each of these reads sits in its own try block, so a missing key skips only that
 * part. Scratch fields on outer.eb are overwritten where the response has a value and are
 * otherwise left as they stood. After every list grows by one entry, it patches the
 * profile-picture lists, sets the result flags, notifies the adapter and expands the group at
 * groupPosition.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one profile response into the scratch fields on outer.eb, then appends exactly
 * one value to every per-contact list. The lists are index-aligned, so each response must add to
 * all of them once.
 */
class ProfileResponseListener implements Response.Listener<JSONObject> {
    /**
     * The group in the expandable list that is expanded once the response has been stored.
     */
    final int groupPosition;
    /**
     * Gives access to eb, the shared state whose scratch fields and lists this listener writes.
     */
    final EmailBubbleGroupClickListener outer;
    /**
     * The adapter whose profile picture list is patched and which is notified after the lists
     * grow.
     */
    final ExpandableListViewAdapter expandableListViewAdapter;

    ProfileResponseListener(EmailBubbleGroupClickListener _outer, ExpandableListViewAdapter _expandableListViewAdapter, int _groupPosition) {
        outer = _outer;
        groupPosition = _groupPosition;
        expandableListViewAdapter = _expandableListViewAdapter;
    }

    @Override
    public void onResponse(JSONObject response) {

        // Stays null when the response has no data object. Every later read of it then throws and
        // is caught, so the scratch fields keep their earlier values. The exception is the profile
        // picture url, which the last catch resets to empty.
        JSONObject infoItem = null;

        JSONObject companyItem = null;


        try {
            infoItem = response.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            int _eI = -1; // employment list item which has isCurrent set true
            int _cI = -1; // first employment list item which is not current
            int _cF = -1; // education list item which is current
            int _cFF = -1; // first education list item which is not current
            JSONArray _employment;

            // A missing employment array throws here and skips the whole job search, so title and
            // company keep their prior values for the formatting below.
            _employment = infoItem.getJSONArray("employment");

            // Single pass over the list. A current employment entry wins outright and ends the
            // loop. Otherwise the positions of the first past employment, first current education
            // and first other education are remembered for the fallback chain below. Entries
            // without employmentType are ignored.
            for (int i = 0; i < _employment.length(); i++) {

                if (_employment.getJSONObject(i).has("employmentType")) {
                    Log.i("employmentType", "true");
                    // Type matching ignores case, so "Employment" or "EDUCATION" also count.
                    if (_employment.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("employment")) {

                        Log.i("employment", "true");
                        if (_employment.getJSONObject(i).has("isCurrent")) {
                            // isCurrent is read as a string and compared without case, so any
                            // value whose text is "true" counts as current.
                            if (_employment.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true")) {
                                Log.i("isCurrent", "true");
                                // this is a job marked as current
                                // take out the title and company from here
                                if (_employment.getJSONObject(i).has("title"))
                                    outer.eb.jobTitle = _employment.getJSONObject(i).getString("title");
                                else
                                    outer.eb.jobTitle = "Works";
                                if (_employment.getJSONObject(i).has("organization"))
                                    outer.eb.jobCompany = _employment.getJSONObject(i).getString("organization");
                                // Breaking here makes the first current job final; no later entry
                                // is examined.
                                _eI = i;
                                break;
                            } else {
                                // Only the first past employment position is kept, so later ones
                                // cannot replace it.
                                if (_cI < 0) {
                                    Log.i("isCurrent", "false");
                                    _cI = i;
                                }
                                continue;
                            }
                        } else {
                            // An employment entry with no isCurrent key counts as past.
                            if (_cI < 0) {
                                Log.i("isCurrent", "null");
                                _cI = i;
                            }
                        }

                    } else if (_employment.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("education")) {

                        Log.i("education", "true");
                        if (_employment.getJSONObject(i).has("isCurrent")) {
                            // The _cF < 0 test keeps the first current education. A later current
                            // one falls to the else branch and can fill _cFF if that is still
                            // empty.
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

            // Priority after the scan: current job, then current education, then first past job,
            // then first other education, then the list's first entry. Example: [education
            // current, employment past] gives _cF=0 and _cI=1, so index 0 is used and a missing
            // title becomes "Studies".
            Log.i("cEm+Em+cEd+Ed", _eI + "+" + _cI + "+" + _cF + "+" + _cFF);
            // if _eI is present the title and company were already taken from it
            if (_eI != -1) {
            }
            // otherwise prefer the current education entry
            else if (_cF != -1) {
                if (_employment.getJSONObject(_cF).has("title"))
                    outer.eb.jobTitle = _employment.getJSONObject(_cF).getString("title");
                else
                    outer.eb.jobTitle = "Studies";
                // The organization is copied only when present, so jobCompany can keep the value
                // it held before this response.
                if (_employment.getJSONObject(_cF).has("organization"))
                    outer.eb.jobCompany = _employment.getJSONObject(_cF).getString("organization");
            } else if (_cI != -1) {
                if (_employment.getJSONObject(_cI).has("title"))
                    outer.eb.jobTitle = _employment.getJSONObject(_cI).getString("title");
                else
                    outer.eb.jobTitle = "Works";
                if (_employment.getJSONObject(_cI).has("organization"))
                    outer.eb.jobCompany = _employment.getJSONObject(_cI).getString("organization");
            } else if (_cFF != -1) {
                if (_employment.getJSONObject(_cFF).has("title"))
                    outer.eb.jobTitle = _employment.getJSONObject(_cFF).getString("title");
                else
                    outer.eb.jobTitle = "Studies";
                if (_employment.getJSONObject(_cFF).has("organization"))
                    outer.eb.jobCompany = _employment.getJSONObject(_cFF).getString("organization");
            }

            // if no one of the above was present take the top most list entry
            else if (infoItem.has("employment") && _employment.length() > 0) {
                // Reached only when no entry had employmentType employment or education. Unlike
                // the branches above, it sets no default title when title is missing.
                if (_employment.getJSONObject(0).has("title"))
                    outer.eb.jobTitle = _employment.getJSONObject(0).getString("title");
                if (_employment.getJSONObject(0).has("organization"))
                    outer.eb.jobCompany = _employment.getJSONObject(0).getString("organization");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Adds the " at " joiner only for a real title, treating the text "null" as absent.
        // Example: "Engineer" with company "Org" becomes "Engineer at " alongside "Org".
        if (!outer.eb.jobTitle.equals("null") && !outer.eb.jobTitle.equals(""))
            outer.eb.jobTitle = outer.eb.jobTitle + " at ";
        else
            outer.eb.jobTitle = "";

        // Without a usable company the joiner is stripped again. "Engineer at " minus the four
        // characters of " at " is "Engineer", and jobCompany becomes empty.
        if (outer.eb.jobCompany.equals("null") || outer.eb.jobCompany.equals("")) {
            if (!outer.eb.jobTitle.equals("")) {
                outer.eb.jobTitle = outer.eb.jobTitle.substring(0, outer.eb.jobTitle.length() - " at ".length());
            }
            outer.eb.jobCompany = "";
        }

        try {
            // Only the first location entry is read. An empty or missing array throws and leaves
            // city and country untouched.
            JSONArray _location = infoItem.getJSONArray("location");
            if (_location.getJSONObject(0).has("city")) {
                outer.eb.city = _location.getJSONObject(0).getString("city");
            }
            if (_location.getJSONObject(0).has("country")) {
                outer.eb.country = _location.getJSONObject(0).getString("country");
            }
            // When both parts exist, the city gets a trailing ", ", so "Lyon" and "France" become
            // "Lyon, " and "France" and read as "Lyon, France" when placed one after the other.
            if (_location.getJSONObject(0).has("city") && _location.getJSONObject(0).has("country")) {
                outer.eb.city = _location.getJSONObject(0).getString("city") + ", ";
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _name = infoItem.getJSONArray("name");
            // firstName is stored before lastName is read, so a missing lastName still keeps the
            // new first name but leaves lastName as it was.
            outer.eb.firstName = _name.getJSONObject(0).getString("firstName");
            outer.eb.lastName = _name.getJSONObject(0).getString("lastName");
        } catch (Exception e) {
        }


        try {
            // Each network gets its own scan, and the last entry of a matching type wins. An entry
            // without socialType or url throws and ends that scan, keeping any match found before
            // it. The type comparison is case-sensitive.
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("facebook")) {
                    outer.eb.facebookUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("linkedin")) {
                    outer.eb.linkedinUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }


        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("google")) {
                    outer.eb.googleUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("twitter")) {
                    outer.eb.twitterUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("angellist")) {
                    outer.eb.angellistUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _social = infoItem.getJSONArray("social");
            for (int i = 0; i < _social.length(); i++) {
                if (_social.getJSONObject(i).getString("socialType").equals("github")) {
                    outer.eb.githubUrl = _social.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            // companyItem stays null when the response has no company object. Each try below then
            // throws at its first use and leaves that organization field as it was.
            companyItem = infoItem.getJSONObject("company");
        } catch (Exception e) {
        }

        // ORGANIZATION fetch details from Organization object

        try {
            JSONObject _organizationNameItem = companyItem.getJSONObject("name");
            outer.eb.organizationDisplayName = _organizationNameItem.getString("displayName");
        } catch (Exception e) {
        }

        try {
            JSONObject _organizationLocationItem = companyItem.getJSONObject("location");
            // City and country are each set to empty when the value is missing or is the text
            // "null", before the two are joined below.
            if (_organizationLocationItem.has("city")) {
                outer.eb.organizationCity = _organizationLocationItem.getString("city");
                if (outer.eb.organizationCity == null || outer.eb.organizationCity.equals("null") || outer.eb.organizationCity.isEmpty()) {
                    outer.eb.organizationCity = "";
                }
            }
            if (_organizationLocationItem.has("country")) {
                outer.eb.organizationCountry = _organizationLocationItem.getString("country");
                if (outer.eb.organizationCountry == null || outer.eb.organizationCountry.equals("null") || outer.eb.organizationCountry.isEmpty()) {
                    outer.eb.organizationCountry = "";
                }
            }
            if (outer.eb.organizationCity != "" && outer.eb.organizationCountry != "") {
                outer.eb.organizationCity = _organizationLocationItem.getString("city") + ", ";
            }
        } catch (Exception e) {
        }

        try {
            outer.eb.organizationAddress = companyItem.getString("address");
        } catch (Exception e) {
        }

        try {
            outer.eb.organizationDescription = companyItem.getString("description");
        } catch (Exception e) {
        }

        try {
            // Each metric is copied only if its key exists. alexaRank is an object whose global
            // member is used; if global is missing, that throws and skips only this last metric.
            JSONObject organizationMetricsItem = companyItem.getJSONObject("metrics");
            if (organizationMetricsItem.has("amountRaised"))
                outer.eb.organizationAmountRaised = organizationMetricsItem.getString("amountRaised");
            if (organizationMetricsItem.has("marketCap"))
                outer.eb.organizationMarketCap = organizationMetricsItem.getString("marketCap");
            if (organizationMetricsItem.has("noOfEmployees"))
                outer.eb.organizationNoOfEmployees = organizationMetricsItem.getString("noOfEmployees");
            if (organizationMetricsItem.has("googleRank"))
                outer.eb.organizationGoogleRank = organizationMetricsItem.getString("googleRank");
            if (organizationMetricsItem.has("alexaRank"))
                outer.eb.organizationAlexaRank = organizationMetricsItem.getJSONObject("alexaRank").getString("global");
        } catch (Exception e) {
        }

        try {
            outer.eb.organizationBlogUrl = companyItem.getString("blog");
        } catch (Exception e) {
        }

        try {
            outer.eb.organizationUrl = companyItem.getString("url");
        } catch (Exception e) {
        }

        try {
            outer.eb.organizationCompanyType = companyItem.getString("companyType");
        } catch (Exception e) {
        }

        try {
            outer.eb.organizationLogoUrl = companyItem.getString("logoUrl");
        } catch (Exception e) {
        }

        try {
            // The company's social scans follow the same rule as the personal ones: the last
            // matching entry wins, and a malformed entry ends that scan.
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("facebook")) {
                    outer.eb.organizationFacebookUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("linkedin")) {
                    outer.eb.organizationLinkedInUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("crunchbase")) {
                    outer.eb.organizationCrunchBaseUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("angellist")) {
                    outer.eb.organizationAngellistUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                    // The angellist entry may also carry a profile picture url, which is stored in
                    // its own field.
                    if (_organizationSocialItem.getJSONObject(i).has("profilePictureUrl"))
                        outer.eb.organizationAngellistProfilePicUrl = _organizationSocialItem.getJSONObject(i).getString("profilePictureUrl");

                }
            }
        } catch (Exception e) {
        }

        try {
            JSONArray _organizationSocialItem = companyItem.getJSONArray("social");
            for (int i = 0; i < _organizationSocialItem.length(); i++) {
                if (_organizationSocialItem.getJSONObject(i).getString("socialType").equals("twitter")) {
                    outer.eb.organizationTwitterUrl = _organizationSocialItem.getJSONObject(i).getString("url");
                    // The twitter entry's profile picture and bio are optional and are copied only
                    // when present.
                    if (_organizationSocialItem.getJSONObject(i).has("profilePictureUrl"))
                        outer.eb.organizationTwitterProfilePicUrl = _organizationSocialItem.getJSONObject(i).getString("profilePictureUrl");
                    if (_organizationSocialItem.getJSONObject(i).has("bio"))
                        outer.eb.organizationTwitterBio = _organizationSocialItem.getJSONObject(i).getString("bio");
                }
            }
        } catch (Exception e) {
        }


        // fetching person's profile pic
        try {
            // Only the first picture is taken. Without the key, or with an empty array,
            // _profilePicUrl keeps its earlier value, while any exception resets it to empty.
            if (infoItem.has("profilePicture")) {
                JSONArray _profilePic = infoItem.getJSONArray("profilePicture");
                if (_profilePic.length() > 0) {
                    outer.eb._profilePicUrl = _profilePic.getJSONObject(0).getString("url");
                }
            }

        } catch (Exception e) {
            outer.eb._profilePicUrl = "";
            e.printStackTrace();
        }

        // _id, _name, _photo and userNoteText are not set in this method; they are appended
        // exactly as outer.eb holds them when the response arrives.
        outer.eb.id.add(outer.eb._id);
        outer.eb.name.add(outer.eb._name);
        outer.eb.photo.add(outer.eb._photo);
        outer.eb.jobTitleList.add(outer.eb.jobTitle);
        outer.eb.jobCompanyList.add(outer.eb.jobCompany);
        outer.eb.cityList.add(outer.eb.city);
        outer.eb.countryList.add(outer.eb.country);
        outer.eb.firstNameList.add(outer.eb.firstName);
        outer.eb.lastNameList.add(outer.eb.lastName);
        outer.eb.facebookUrlList.add(outer.eb.facebookUrl);
        outer.eb.linkedinUrlList.add(outer.eb.linkedinUrl);
        outer.eb.googleUrlList.add(outer.eb.googleUrl);
        outer.eb.twitterUrlList.add(outer.eb.twitterUrl);
        outer.eb.angellistUrlList.add(outer.eb.angellistUrl);
        outer.eb.githubUrlList.add(outer.eb.githubUrl);
        outer.eb.notesList.add(outer.eb.userNoteText);

        // if a profile picture url was found, set it in the corresponding position in
        // profilePicUrlList and in the adapter's list
        if (outer.eb.isEmailBeingSearched == false) {

            if (outer.eb._profilePicUrl != "") {
                // The contact is located by _emailId in each list separately. An index of -1 means
                // the id is absent from that list, and that list is left alone.
                int index = outer.eb.emailIds.indexOf(outer.eb._emailId);
                if (index >= 0) {
                    outer.eb.profilePicUrlList.set(index, outer.eb._profilePicUrl);
                }

                index = expandableListViewAdapter.listEmailIds.indexOf(outer.eb._emailId);
                if (index >= 0) {
                    expandableListViewAdapter.listProfilePicUrls.set(index, outer.eb._profilePicUrl);
                }
            }
        }


        // ORGANIZATION setting value to empty when its null
        if (outer.eb.organizationLogoUrl == null)
            outer.eb.organizationLogoUrl = "";
        if (outer.eb.organizationTwitterProfilePicUrl == null)
            outer.eb.organizationTwitterProfilePicUrl = "";
        if (outer.eb.organizationDisplayName == null)
            outer.eb.organizationDisplayName = "";
        if (outer.eb.organizationAngellistProfilePicUrl == null)
            outer.eb.organizationAngellistProfilePicUrl = "";
        if (outer.eb.organizationFacebookUrl == null)
            outer.eb.organizationFacebookUrl = "";
        if (outer.eb.organizationLinkedInUrl == null)
            outer.eb.organizationLinkedInUrl = "";
        // organizationGithubUrl is not read from the response here, so it is appended as outer.eb
        // already holds it, or as empty if null.
        if (outer.eb.organizationGithubUrl == null)
            outer.eb.organizationGithubUrl = "";
        if (outer.eb.organizationBlogUrl == null)
            outer.eb.organizationBlogUrl = "";
        if (outer.eb.organizationCity == null)
            outer.eb.organizationCity = "";
        if (outer.eb.organizationCountry == null)
            outer.eb.organizationCountry = "";
        if (outer.eb.organizationAddress == null)
            outer.eb.organizationAddress = "";
        if (outer.eb.organizationDescription == null)
            outer.eb.organizationDescription = "";
        if (outer.eb.organizationAmountRaised == null)
            outer.eb.organizationAmountRaised = "";
        if (outer.eb.organizationMarketCap == null)
            outer.eb.organizationMarketCap = "";
        if (outer.eb.organizationNoOfEmployees == null)
            outer.eb.organizationNoOfEmployees = "";
        if (outer.eb.organizationGoogleRank == null)
            outer.eb.organizationGoogleRank = "";
        if (outer.eb.organizationAlexaRank == null)
            outer.eb.organizationAlexaRank = "";
        if (outer.eb.organizationTwitterBio == null)
            outer.eb.organizationTwitterBio = "";
        if (outer.eb.organizationCompanyType == null)
            outer.eb.organizationCompanyType = "";
        if (outer.eb.organizationUrl == null)
            outer.eb.organizationUrl = "";
        if (outer.eb.organizationTwitterUrl == null)
            outer.eb.organizationTwitterUrl = "";
        if (outer.eb.organizationAngellistUrl == null)
            outer.eb.organizationAngellistUrl = "";
        if (outer.eb.organizationCrunchBaseUrl == null)
            outer.eb.organizationCrunchBaseUrl = "";

        // ORGANIZATION list creation
        outer.eb.organizationLogoUrlList.add(outer.eb.organizationLogoUrl);
        outer.eb.organizationTwitterProfilePicUrlList.add(outer.eb.organizationTwitterProfilePicUrl);
        outer.eb.organizationDisplayNameList.add(outer.eb.organizationDisplayName);
        outer.eb.organizationAngellistProfilePicUrlList.add(outer.eb.organizationAngellistProfilePicUrl);
        outer.eb.organizationFacebookUrlList.add(outer.eb.organizationFacebookUrl);
        outer.eb.organizationLinkedInUrlList.add(outer.eb.organizationLinkedInUrl);
        outer.eb.organizationGithubUrlList.add(outer.eb.organizationGithubUrl);
        outer.eb.organizationBlogUrlList.add(outer.eb.organizationBlogUrl);
        outer.eb.organizationCityList.add(outer.eb.organizationCity);
        outer.eb.organizationCountryList.add(outer.eb.organizationCountry);
        outer.eb.organizationAddressList.add(outer.eb.organizationAddress);
        outer.eb.organizationDescriptionList.add(outer.eb.organizationDescription);
        outer.eb.organizationAmountRaisedList.add(outer.eb.organizationAmountRaised);
        outer.eb.organizationMarketCapList.add(outer.eb.organizationMarketCap);
        outer.eb.organizationNoOfEmployeesList.add(outer.eb.organizationNoOfEmployees);
        outer.eb.organizationGoogleRankList.add(outer.eb.organizationGoogleRank);
        outer.eb.organizationAlexaRankList.add(outer.eb.organizationAlexaRank);
        outer.eb.organizationTwitterBioList.add(outer.eb.organizationTwitterBio);
        outer.eb.organizationCompanyTypeList.add(outer.eb.organizationCompanyType);
        outer.eb.organizationUrlList.add(outer.eb.organizationUrl);
        outer.eb.organizationTwitterUrlList.add(outer.eb.organizationTwitterUrl);
        outer.eb.organizationAngellistUrlList.add(outer.eb.organizationAngellistUrl);
        outer.eb.organizationCrunchBaseUrlList.add(outer.eb.organizationCrunchBaseUrl);


        // Cleared only after notesList has taken it, so the note stays with this contact and is
        // empty for the next append unless set again.
        outer.eb.userNoteText = "";

        // Adding one true per stored response keeps success aligned with the other per-contact
        // lists.
        outer.eb.success.add(true);

        // count is clamped before the increment, so it never exceeds 3 here: 0 becomes 1, 2
        // becomes 3, and 7 is cut to 2 and then becomes 3.
        if (outer.eb.count > 2)
            outer.eb.count = 2;

        outer.eb.count++;
        // gotResult and isResultTrue together mark a successful lookup; the error listener sets
        // gotResult with isResultTrue false.
        outer.eb.gotResult = true;
        outer.eb.isResultTrue = true;
        // contactedServer returns to -1, the same value the error listener sets.
        outer.eb.contactedServer = -1;
        // The adapter is notified before the group is expanded, so the expansion sees the rows
        // just appended.
        expandableListViewAdapter.notifyDataSetChanged();


        // After the increment, count is above zero whenever it started at zero or more, so in that
        // case the group is expanded.
        if (outer.eb.count > 0) {
            // do expansion
            outer.eb.headerListView.expandGroup(groupPosition);

        }
    }

}
