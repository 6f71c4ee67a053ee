/*
 * Handles a successful server reply about a person and copies its parts into fields of the owning
 * PeopleFragment: a job or study headline, the person's location and name, their social links,
 * employer details and a profile picture. Each section is read inside its own try block, so a
 * missing or malformed key only leaves that section's fields as they were, and later sections
 * still run. After parsing, organization fields that are still null become empty strings and both
 * result flags are set. If a picture or a name was found, an UPDATE_TABS broadcast carries them
 * out, and populatePeopleView is called last to show the collected values.
 */
package com.zalrovik.aboutnumber.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class PeopleFragment$1 implements Response.Listener<JSONObject> {
    /**
     * Owning fragment; every value parsed below is written straight into its fields rather than
     * returned.
     */
    final PeopleFragment peopleFragment;

    PeopleFragment$1(PeopleFragment peopleFragment) {
        this.peopleFragment = peopleFragment;
    }

    @Override
    public void onResponse(JSONObject json) {
        JSONObject data = null;
        JSONObject childJSON = new JSONObject();
        // The event is recorded before any parsing, so it is logged even when the body turns out
        // to hold no usable data.
        this.peopleFragment.mixpanelAPI.track("people-data-fetched-successfully-from-server", childJSON);
        try {
            // If "data" is absent, data stays null and every later block that reads it throws and
            // is caught, leaving those fields unchanged.
            data = json.getJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Preference: current employment, then current education, then past employment, then past education
            int indexCount = -1;
            int indexCount_ = -1;
            int currentEduCount = -1;
            int eduCount = -1;
            // The four indexes start at -1, meaning "not found"; in order they track current
            // employment, first other employment, first current education and first other
            // education.
            JSONArray employment_or_education = data.getJSONArray("employment");
            int i = 0;
            // Only one pass is made over the array. It ends early only when a current employment
            // entry is found, because that choice cannot be beaten by anything later in the list.
            while (true) {
                if (i >= employment_or_education.length()) {
                    indexCount = -1;
                    break;
                } else if (!employment_or_education.getJSONObject(i).has("employmentType")) {
                    i++;
                } else {
                    Log.i("employmentType", "true");
                    if (employment_or_education.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("employment")) {
                        Log.i("employment", "true");
                        // An employment entry with no isCurrent flag is treated like a past one;
                        // only the first such entry is kept because of the indexCount_ < 0 guard.
                        if (!employment_or_education.getJSONObject(i).has("isCurrent")) {
                            if (indexCount_ < 0) {
                                indexCount_ = i;
                                Log.i("isCurrent", "null");
                            }
                        } else if (employment_or_education.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true")) {
                            Log.i("isCurrent", "true");
                            indexCount = i;
                            // With no title the headline falls back to "Works". A missing
                            // organization leaves jobCompany with whatever value it already had.
                            if (employment_or_education.getJSONObject(i).has("title")) {
                                this.peopleFragment.jobTitle = employment_or_education.getJSONObject(i).getString("title");
                            } else {
                                this.peopleFragment.jobTitle = "Works";
                            }
                            if (employment_or_education.getJSONObject(i).has("organization")) {
                                this.peopleFragment.jobCompany = employment_or_education.getJSONObject(i).getString("organization");
                            }
                            break;
                        } else if (indexCount_ < 0) {
                            indexCount_ = i;
                            Log.i("isCurrent", "false");
                        }
                    } else if (employment_or_education.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("education")) {
                        Log.i("education", "true");
                        if (!employment_or_education.getJSONObject(i).has("isCurrent")) {
                            if (eduCount < 0) {
                                eduCount = i;
                                Log.i("isCurrent", "null");
                            }
                        } else if (employment_or_education.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true") && currentEduCount < 0) {
                            Log.i("isCurrent", "true");
                            currentEduCount = i;
                        } else if (eduCount < 0) {
                            eduCount = i;
                            Log.i("isCurrent", "false");
                        }
                    }
                    i++;
                }
            }
            Log.i("cEm+Em+cEd+Ed", indexCount + "+" + indexCount_ + "+" + currentEduCount + "+" + eduCount);
            // This fallback runs only when no current employment was found. Example: entries [past
            // education, past employment, current education] give -1+1+2+0, so index 2 wins and
            // the title defaults to "Studies" if it has none.
            if (indexCount == -1) {
                if (currentEduCount != -1) {
                    if (employment_or_education.getJSONObject(currentEduCount).has("title")) {
                        this.peopleFragment.jobTitle = employment_or_education.getJSONObject(currentEduCount).getString("title");
                    } else {
                        this.peopleFragment.jobTitle = "Studies";
                    }
                    if (employment_or_education.getJSONObject(currentEduCount).has("organization")) {
                        this.peopleFragment.jobCompany = employment_or_education.getJSONObject(currentEduCount).getString("organization");
                    }
                } else if (indexCount_ != -1) {
                    if (employment_or_education.getJSONObject(indexCount_).has("title")) {
                        this.peopleFragment.jobTitle = employment_or_education.getJSONObject(indexCount_).getString("title");
                    } else {
                        this.peopleFragment.jobTitle = "Works";
                    }
                    if (employment_or_education.getJSONObject(indexCount_).has("organization")) {
                        this.peopleFragment.jobCompany = employment_or_education.getJSONObject(indexCount_).getString("organization");
                    }
                } else if (eduCount != -1) {
                    if (employment_or_education.getJSONObject(eduCount).has("title")) {
                        this.peopleFragment.jobTitle = employment_or_education.getJSONObject(eduCount).getString("title");
                    } else {
                        this.peopleFragment.jobTitle = "Studies";
                    }
                    if (employment_or_education.getJSONObject(eduCount).has("organization")) {
                        this.peopleFragment.jobCompany = employment_or_education.getJSONObject(eduCount).getString("organization");
                    }
                } else if (data.has("employment") && employment_or_education.length() > 0) {
                    if (employment_or_education.getJSONObject(0).has("title")) {
                        this.peopleFragment.jobTitle = employment_or_education.getJSONObject(0).getString("title");
                    }
                    if (employment_or_education.getJSONObject(0).has("organization")) {
                        this.peopleFragment.jobCompany = employment_or_education.getJSONObject(0).getString("organization");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android's org.json getString returns the text "null" for a JSON null, which is why that
        // word is checked alongside the empty string.
        if (this.peopleFragment.jobTitle.equals("null") || this.peopleFragment.jobTitle.equals("")) {
            this.peopleFragment.jobTitle = "";
        } else {
            // Example: title "Engineer" with company "Acme" leaves jobTitle "Engineer at " and
            // jobCompany "Acme". An empty title stays empty, and the company is then kept without
            // a connector.
            this.peopleFragment.jobTitle += " at ";
        }
        if (this.peopleFragment.jobCompany.equals("null") || this.peopleFragment.jobCompany.equals("")) {
            if (!this.peopleFragment.jobTitle.equals("")) {
                // With no company the trailing connector is removed again, so "Engineer at "
                // becomes "Engineer". Any " at " inside the title itself is kept.
                this.peopleFragment.jobTitle = this.peopleFragment.jobTitle.substring(0, this.peopleFragment.jobTitle.length() - " at ".length());
            }
            this.peopleFragment.jobCompany = "";
        }
        try {
            // Only the first location entry is read. An empty array throws on index 0, and the
            // catch leaves city and country unchanged.
            JSONArray location = data.getJSONArray("location");
            if (location.getJSONObject(0).has("city")) {
                this.peopleFragment.city = location.getJSONObject(0).getString("city");
            }
            if (location.getJSONObject(0).has("country")) {
                this.peopleFragment.country = location.getJSONObject(0).getString("country");
            }
            // When both parts exist, city gets a trailing separator. For example, "Pune" and
            // "India" leave city as "Pune, " and country as "India".
            if (location.getJSONObject(0).has("city") && location.getJSONObject(0).has("country")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(location.getJSONObject(0).getString("city")).append(", ");
                this.peopleFragment.city = stringBuilder.toString();
            }
        } catch (Exception e) {
        }
        try {
            // Both names come from the first entry. If lastName is missing, firstName has already
            // been assigned and lastName keeps its previous value.
            JSONArray nameArray = data.getJSONArray("name");
            this.peopleFragment.firstName = nameArray.getJSONObject(0).getString("firstName");
            this.peopleFragment.lastName = nameArray.getJSONObject(0).getString("lastName");
        } catch (Exception e) {
        }
        try {
            // Each social type gets its own full pass with no break, so the last matching entry
            // wins. An entry missing socialType or url throws and ends only that pass, which is
            // why every type has a separate try.
            JSONArray socialArray = data.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("facebook")) {
                    this.peopleFragment.facebookUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("linkedin")) {
                    this.peopleFragment.linkedinUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("google")) {
                    this.peopleFragment.googleUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("twitter")) {
                    this.peopleFragment.twitterUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("angellist")) {
                    this.peopleFragment.angellistUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = data.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("github")) {
                    this.peopleFragment.githubUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        // company stays null when the key is absent. Every block below then throws inside its own
        // try, and its field keeps its prior value until the null-to-empty pass further down.
        JSONObject company = null;
        try {
            company = data.getJSONObject("company");
        } catch (Exception e) {
        }
        try {
            JSONObject nameJSON = company.getJSONObject("name");
            this.peopleFragment.organizationDisplayName = nameJSON.getString("displayName");
        } catch (Exception e) {
        }
        // A city or country that reads as "null" or empty is normalised to "", so the check below
        // can tell whether both parts are usable.
        try {
            JSONObject locationJSON = company.getJSONObject("location");
            if (locationJSON.has("city")) {
                this.peopleFragment.organizationCity = locationJSON.getString("city");
                if (this.peopleFragment.organizationCity == null || this.peopleFragment.organizationCity.equals("null") || this.peopleFragment.organizationCity.isEmpty()) {
                    this.peopleFragment.organizationCity = "";
                }
            }
            if (locationJSON.has("country")) {
                this.peopleFragment.organizationCountry = locationJSON.getString("country");
                if (this.peopleFragment.organizationCountry == null || this.peopleFragment.organizationCountry.equals("null") || this.peopleFragment.organizationCountry.isEmpty()) {
                    this.peopleFragment.organizationCountry = "";
                }
            }
            // Mirrors the person's location: if both city and country came through non-empty, city
            // becomes "City, ". For example, "Berlin" and "Germany" give "Berlin, ". If the city
            // key was absent, the read on the next line throws and the block ends.
            if (!(this.peopleFragment.organizationCity == "" || this.peopleFragment.organizationCountry == "")) {
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(locationJSON.getString("city")).append(", ");
                this.peopleFragment.organizationCity = stringBuilder2.toString();
            }
        } catch (Exception e) {
        }
        try {
            this.peopleFragment.organizationAddress = company.getString("address");
        } catch (Exception e) {
        }
        try {
            this.peopleFragment.organizationDescription = company.getString("description");
        } catch (Exception e) {
        }
        try {
            // Each metric is optional. alexaRank is a nested object whose "global" value is used.
            // If that read throws, metrics set earlier in the block are kept and the catch skips
            // the rest.
            JSONObject metricsJSON = company.getJSONObject("metrics");
            if (metricsJSON.has("amountRaised")) {
                this.peopleFragment.organizationAmountRaised = metricsJSON.getString("amountRaised");
            }
            if (metricsJSON.has("marketCap")) {
                this.peopleFragment.organizationMarketCap = metricsJSON.getString("marketCap");
            }
            if (metricsJSON.has("noOfEmployees")) {
                this.peopleFragment.organizationNoOfEmployees = metricsJSON.getString("noOfEmployees");
            }
            if (metricsJSON.has("googleRank")) {
                this.peopleFragment.organizationGoogleRank = metricsJSON.getString("googleRank");
            }
            if (metricsJSON.has("alexaRank")) {
                this.peopleFragment.organizationAlexaRank = metricsJSON.getJSONObject("alexaRank").getString("global");
            }
        } catch (Exception e) {
        }
        try {
            // blog, url, companyType and logoUrl are read in separate try blocks, so a missing key
            // affects only its own field.
            this.peopleFragment.organizationBlogUrl = company.getString("blog");
        } catch (Exception e) {
        }
        try {
            this.peopleFragment.organizationUrl = company.getString("url");
        } catch (Exception e) {
        }
        try {
            this.peopleFragment.organizationCompanyType = company.getString("companyType");
        } catch (Exception e) {
        }
        try {
            this.peopleFragment.organizationLogoUrl = company.getString("logoUrl");
        } catch (Exception e) {
        }
        try {
            // Same last-match-wins pass as the person's social links, but over the company's
            // array. The angellist and twitter passes also pick up a profile picture and, for
            // twitter, a bio when present.
            JSONArray socialArray = company.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("facebook")) {
                    this.peopleFragment.organizationFacebookUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = company.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("linkedin")) {
                    this.peopleFragment.organizationLinkedInUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = company.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("crunchbase")) {
                    this.peopleFragment.organizationCrunchBaseUrl = socialArray.getJSONObject(index).getString("url");
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = company.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("angellist")) {
                    this.peopleFragment.organizationAngellistUrl = socialArray.getJSONObject(index).getString("url");
                    if (socialArray.getJSONObject(index).has("profilePictureUrl")) {
                        this.peopleFragment.organizationAngellistProfilePicUrl = socialArray.getJSONObject(index).getString("profilePictureUrl");
                    }
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray socialArray = company.getJSONArray("social");
            int next = 0;
            while (true) {
                int index = next;
                if (index == socialArray.length()) {
                    break;
                }
                if (socialArray.getJSONObject(index).getString("socialType").equals("twitter")) {
                    this.peopleFragment.organizationTwitterUrl = socialArray.getJSONObject(index).getString("url");
                    if (socialArray.getJSONObject(index).has("profilePictureUrl")) {
                        this.peopleFragment.organizationTwitterProfilePicUrl = socialArray.getJSONObject(index).getString("profilePictureUrl");
                    }
                    if (socialArray.getJSONObject(index).has("bio")) {
                        this.peopleFragment.organizationTwitterBio = socialArray.getJSONObject(index).getString("bio");
                    }
                }
                next = index + 1;
            }
        } catch (Exception e) {
        }
        try {
            if (data.has("profilePicture")) {
                // Only the first picture's url is taken. If that read throws, the picture is reset
                // to empty so the check further down still works on a non-null value.
                JSONArray profilePictureArray = data.getJSONArray("profilePicture");
                if (profilePictureArray.length() > 0) {
                    this.peopleFragment._profilePicUrl = profilePictureArray.getJSONObject(0).getString("url");
                }
            }
        } catch (Exception e) {
            this.peopleFragment._profilePicUrl = "";
            e.printStackTrace();
        }
        // From here on, each organization field listed is a non-null string, either the parsed
        // value or "" when the reply did not provide it.
        if (this.peopleFragment.organizationLogoUrl == null) {
            this.peopleFragment.organizationLogoUrl = "";
        }
        if (this.peopleFragment.organizationTwitterProfilePicUrl == null) {
            this.peopleFragment.organizationTwitterProfilePicUrl = "";
        }
        if (this.peopleFragment.organizationDisplayName == null) {
            this.peopleFragment.organizationDisplayName = "";
        }
        if (this.peopleFragment.organizationAngellistProfilePicUrl == null) {
            this.peopleFragment.organizationAngellistProfilePicUrl = "";
        }
        if (this.peopleFragment.organizationFacebookUrl == null) {
            this.peopleFragment.organizationFacebookUrl = "";
        }
        if (this.peopleFragment.organizationLinkedInUrl == null) {
            this.peopleFragment.organizationLinkedInUrl = "";
        }
        if (this.peopleFragment.organizationGithubUrl == null) {
            this.peopleFragment.organizationGithubUrl = "";
        }
        if (this.peopleFragment.organizationBlogUrl == null) {
            this.peopleFragment.organizationBlogUrl = "";
        }
        if (this.peopleFragment.organizationCity == null) {
            this.peopleFragment.organizationCity = "";
        }
        if (this.peopleFragment.organizationCountry == null) {
            this.peopleFragment.organizationCountry = "";
        }
        if (this.peopleFragment.organizationAddress == null) {
            this.peopleFragment.organizationAddress = "";
        }
        if (this.peopleFragment.organizationDescription == null) {
            this.peopleFragment.organizationDescription = "";
        }
        if (this.peopleFragment.organizationAmountRaised == null) {
            this.peopleFragment.organizationAmountRaised = "";
        }
        if (this.peopleFragment.organizationMarketCap == null) {
            this.peopleFragment.organizationMarketCap = "";
        }
        if (this.peopleFragment.organizationNoOfEmployees == null) {
            this.peopleFragment.organizationNoOfEmployees = "";
        }
        if (this.peopleFragment.organizationGoogleRank == null) {
            this.peopleFragment.organizationGoogleRank = "";
        }
        if (this.peopleFragment.organizationAlexaRank == null) {
            this.peopleFragment.organizationAlexaRank = "";
        }
        if (this.peopleFragment.organizationTwitterBio == null) {
            this.peopleFragment.organizationTwitterBio = "";
        }
        if (this.peopleFragment.organizationCompanyType == null) {
            this.peopleFragment.organizationCompanyType = "";
        }
        if (this.peopleFragment.organizationUrl == null) {
            this.peopleFragment.organizationUrl = "";
        }
        if (this.peopleFragment.organizationTwitterUrl == null) {
            this.peopleFragment.organizationTwitterUrl = "";
        }
        if (this.peopleFragment.organizationAngellistUrl == null) {
            this.peopleFragment.organizationAngellistUrl = "";
        }
        if (this.peopleFragment.organizationCrunchBaseUrl == null) {
            this.peopleFragment.organizationCrunchBaseUrl = "";
        }
        // The note text is cleared and both flags are set true on every pass through this
        // listener, whether or not any section parsed.
        this.peopleFragment.userNoteText = "";
        this.peopleFragment.gotResult = true;
        this.peopleFragment.isResultTrue = true;
        // The broadcast goes out only if a picture or either name is non-empty. The name is "first
        // last" with one space, so "Ana" with an empty last name sends "Ana ". It is delivered
        // through LocalBroadcastManager, inside the app process only.
        if (!this.peopleFragment._profilePicUrl.isEmpty() || !this.peopleFragment.firstName.isEmpty() || !this.peopleFragment.lastName.isEmpty()) {
            Intent updateTabsIntent = new Intent("com.zalrovik.aboutnumber.UPDATE_TABS");
            updateTabsIntent.putExtra("page", this.peopleFragment.page);
            updateTabsIntent.putExtra("profilePicUrl", this.peopleFragment._profilePicUrl);
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(this.peopleFragment.firstName).append(" ").append(this.peopleFragment.lastName);
            updateTabsIntent.putExtra("name", stringBuilder3.toString());
            LocalBroadcastManager.getInstance(this.peopleFragment.getActivity()).sendBroadcast(updateTabsIntent);
        }
        // Called last so the view is built from the final values of every field assigned above.
        this.peopleFragment.populatePeopleView();
    }
}
