/*
 * Handles a successful Volley JSON response for one email lookup: it reads the person and company
 * profile under "data", copies each value into scalar fields on parent.emailBubble, and then
 * appends those fields to that object's parallel per-contact lists. Each section is parsed in its
 * own try block, so a missing or malformed section leaves its fields at their earlier values and
 * parsing goes on. After the lists are filled, adapter rows matched by email address get the new
 * picture and name, unless a search is in progress. Finally the lookup is flagged as finished and
 * successful, and the adapter is notified before the group at groupPosition is expanded.
 */
package com.zalrovik.aboutnumber;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class EmailBubble$52$1
  implements Response.Listener<JSONObject>
{
  /**
   * Holder of emailBubble, the object whose scalar fields this listener overwrites and whose lists
   * it appends to.
   */
  final EmailBubble$52 parent;
  /**
   * Adapter whose listEmailIds, listProfilePicUrls and listNames rows are patched in place, and
   * which is notified at the end.
   */
  final ExpandableListViewAdapter expandableListViewAdapter;
  /**
   * Group of headerListView2 that is expanded once the response has been stored.
   */
  final int groupPosition;

  EmailBubble$52$1(EmailBubble$52 param52, ExpandableListViewAdapter paramExpandableListViewAdapter, int groupPosition) {
    this.parent = param52;
    this.expandableListViewAdapter = paramExpandableListViewAdapter;
    this.groupPosition = groupPosition;
  }
  
  public void onResponse(JSONObject paramJSONObject)
  {
     // Stays null when "data" is missing. Every later read from it then throws and is caught, so
     // only the list appends and state flags below take effect, using whatever values the fields
     // already held.
     JSONObject localJSONObject = null;
     try {
      localJSONObject = paramJSONObject.getJSONObject("data");
     } catch (Exception e) {
        e.printStackTrace();
     }
     
     try {
        // One entry is chosen to describe the job, in this order: the first current employment,
        // else the first non-current employment, else the first current education, else the first
        // other education, else entry 0. Example: [education current, employment past, employment
        // current] picks index 2; without index 2 it picks index 1; with only the education entry
        // it picks index 0.
        JSONArray arr = localJSONObject.getJSONArray("employment");
        int mostRecentEmployment = -1;
        int mostRecentEducation = -1;
        int mostRecentCurrentEducation = -1;
        // Index of the current employment. When it is set, title and organization were already
        // copied inside the loop, and all fallbacks below are skipped.
        int pos = -1;
        for(int i=0;i<arr.length();i++) {
           // An entry without employmentType joins no category; it can only be used by the entry-0
           // fallback.
           if(!arr.getJSONObject(i).has("employmentType")) {
              continue;
           } else if(arr.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("employment")) {
              // An employment entry whose isCurrent is missing or not "true" is only a fallback,
              // and just the first such index is kept.
              if(!arr.getJSONObject(i).has("isCurrent")) {
                 if(mostRecentEmployment<0)
                    mostRecentEmployment = i;
                 continue;
              } else {
                 if(!arr.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true")) {
                    if(mostRecentEmployment<0)
                       mostRecentEmployment = i;
                    continue;
                 } else {
                    // The break stops the scan at the first current job. Here title and
                    // organization are read only if present, so a current job missing one of them
                    // keeps that field's earlier value.
                    pos = i;
                    if(arr.getJSONObject(i).has("title")) {
                    	parent.emailBubble.jobTitle = arr.getJSONObject(i).getString("title");
                    }
                    if(arr.getJSONObject(i).has("organization")) {
                       parent.emailBubble.jobCompany = arr.getJSONObject(i).getString("organization");
                    }
                    break;
                    
                 }
              }
           } else if(arr.getJSONObject(i).get("employmentType").toString().equalsIgnoreCase("education")) {
              if(arr.getJSONObject(i).has("isCurrent")) {
                 // A second current education entry goes to the else branch, where it can still
                 // become mostRecentEducation if none was set yet.
                 if(arr.getJSONObject(i).getString("isCurrent").equalsIgnoreCase("true") && mostRecentCurrentEducation < 0) {
                    mostRecentCurrentEducation = i;
                 } else {
                    if(mostRecentEducation < 0)
                       mostRecentEducation = i;
                 }
              } else {
                    if(mostRecentEducation < 0)
                       mostRecentEducation = i;
              }
           }
        }
        
        if(pos!=-1) {
           // the current employment has already been applied
        } 
        else if(mostRecentEmployment!=-1) {
        	// getString throws when a key is missing, and the outer catch ends this branch. With
        	// no title, neither field changes; with a title but no organization, only jobTitle
        	// changes.
        	parent.emailBubble.jobTitle = arr.getJSONObject(mostRecentEmployment).getString("title");
        	parent.emailBubble.jobCompany = arr.getJSONObject(mostRecentEmployment).getString("organization");
        } else if(mostRecentCurrentEducation!=-1){
           	parent.emailBubble.jobTitle = arr.getJSONObject(mostRecentCurrentEducation).getString("title");
        	parent.emailBubble.jobCompany = arr.getJSONObject(mostRecentCurrentEducation).getString("organization");
        } else if(mostRecentEducation!=-1) {
           	parent.emailBubble.jobTitle = arr.getJSONObject(mostRecentEducation).getString("title");
        	parent.emailBubble.jobCompany = arr.getJSONObject(mostRecentEducation).getString("organization");
        } else {
           // Reached when no entry fell into a category, e.g. every entry lacks employmentType;
           // the length check keeps an empty array from reaching getJSONObject(0).
           if(localJSONObject.has("employment") && arr.length()>0) {
              parent.emailBubble.jobTitle = arr.getJSONObject(0).getString("title");
        	  parent.emailBubble.jobCompany = arr.getJSONObject(0).getString("organization");
           }
        }
        
     } catch(Exception e) {
        e.printStackTrace();
     }
     // jobTitle and jobCompany must be non-null here, because equals is called on them outside any
     // try. The literal "null" counts as empty. Example: title "Engineer" with company "Acme"
     // gives jobTitle "Engineer at " and jobCompany "Acme"; with company "null" the suffix is
     // removed again and jobTitle stays "Engineer".
     if(parent.emailBubble.jobTitle.equals("null") || parent.emailBubble.jobTitle.equals("")) {
    	 parent.emailBubble.jobTitle = "";
     } else {
    	 parent.emailBubble.jobTitle+=" at ";
     }
     if(parent.emailBubble.jobCompany.equals("null") || parent.emailBubble.jobCompany.equals("")) {
        // without a company, drop the trailing " at " again
        if(parent.emailBubble.jobTitle.endsWith(" at "))
        	parent.emailBubble.jobTitle = parent.emailBubble.jobTitle.substring(0, parent.emailBubble.jobTitle.length() - " at ".length());
        parent.emailBubble.jobCompany = "";
     } 
     
     
     try {
        // Only the first location entry is read, and an empty array throws into the silent catch.
        // When both keys exist, city gets ", " appended: "Paris" and "France" become "Paris, " and
        // "France".
        JSONArray arr = localJSONObject.getJSONArray("location");
        if(arr.getJSONObject(0).has("city")) {
           parent.emailBubble.city = arr.getJSONObject(0).getString("city");
        }
        if(arr.getJSONObject(0).has("country")) {
           parent.emailBubble.country = arr.getJSONObject(0).getString("country");
        }
        if(arr.getJSONObject(0).has("city") && arr.getJSONObject(0).has("country")) {
           parent.emailBubble.city+=", ";
        }
        
     } catch(Exception e) {
     } 
     
     try {
        // If lastName is missing, the exception comes after firstName has already been replaced,
        // so firstName keeps the new value and lastName the old one.
        JSONArray arr = localJSONObject.getJSONArray("name");
       parent.emailBubble.firstName = arr.getJSONObject(0).getString("firstName");
       parent.emailBubble.lastName = arr.getJSONObject(0).getString("lastName");
     } catch(Exception e) {
     }
     
     
     
     try {
        // Each social type scans the whole array in its own block, so the last entry of that type
        // wins. An entry lacking socialType or url throws and ends that scan at that point.
        JSONArray arr = localJSONObject.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("facebook")) {
        	   parent.emailBubble.facebookUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     
     try {
        JSONArray arr = localJSONObject.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("linkedin")) {
        	   parent.emailBubble.linkedinUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     

     
     try {
        JSONArray arr = localJSONObject.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("google")) {
        	   parent.emailBubble.googleUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     try {
        JSONArray arr = localJSONObject.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("twitter")) {
        	   parent.emailBubble.twitterUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     
     try {
        JSONArray arr = localJSONObject.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("angellist")) {
        	   parent.emailBubble.angellistUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     

     try {
        JSONArray arr = localJSONObject.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("github")) {
        	   parent.emailBubble.githubUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     } 
     
     JSONObject joDemographic = null;
     JSONObject joLocation = null;
     JSONObject joDisplayName = null;
     JSONObject joMetrics = null;
     
     try {
        // joDemographic stays null when there is no "company" object. Each block below then throws
        // and is caught, and any organization field still null is turned into "" further down.
        joDemographic = localJSONObject.getJSONObject("company");
     } catch(Exception e) {
     } 
     
     try {
        joDisplayName = joDemographic.getJSONObject("name");
        parent.emailBubble.organizationDisplayName = joDisplayName.getString("displayName");
     } catch(Exception e) {
     }
     
     try {
        joLocation = joDemographic.getJSONObject("location");
        if(joLocation.has("city")) {
           parent.emailBubble.organizationCity = joLocation.getString("city");
           // A null value, an empty value and the text "null" all become "", so the separator test
           // below sees only real values.
           if(parent.emailBubble.organizationCity==null || parent.emailBubble.organizationCity.equals("null")
              || parent.emailBubble.organizationCity.isEmpty()) {
        	   parent.emailBubble.organizationCity = "";
           }
        }
        if(joLocation.has("country")) {
           parent.emailBubble.organizationCountry = joLocation.getString("country");
           if(parent.emailBubble.organizationCountry==null || parent.emailBubble.organizationCountry.equals("null")
              || parent.emailBubble.organizationCountry.isEmpty()) {
        	   parent.emailBubble.organizationCountry = "";
           }
        }
        // The ", " separator is added only when both city and country are non-empty. City is read
        // again from the JSON for the suffix, e.g. "Austin" with "USA" gives "Austin, ".
        if(joLocation.has("city") && joLocation.has("country")
           && !"".equals(parent.emailBubble.organizationCity) && !"".equals(parent.emailBubble.organizationCountry)) {
           parent.emailBubble.organizationCity = joLocation.getString("city")+", ";
        }
     } catch(Exception e) {
     }
     
     try {
        parent.emailBubble.organizationAddress = joDemographic.getString("address");
     } catch(Exception e) {
     }
     
     try {
        parent.emailBubble.organizationDescription = joDemographic.getString("description");
     } catch(Exception e) {
     }
     
     try {
        // Each metric is copied only if its key is present. alexaRank is an object, and only its
        // "global" string is kept.
        joMetrics = joDemographic.getJSONObject("metrics");
        if(joMetrics.has("amountRaised")) {
        	parent.emailBubble.organizationAmountRaised = joMetrics.getString("amountRaised");
        }
        if(joMetrics.has("marketCap")) {
        	parent.emailBubble.organizationMarketCap = joMetrics.getString("marketCap");
        }
        if(joMetrics.has("noOfEmployees")) {
        	parent.emailBubble.organizationNoOfEmployees = joMetrics.getString("noOfEmployees");
        }
        if(joMetrics.has("googleRank")) {
        	parent.emailBubble.organizationGoogleRank = joMetrics.getString("googleRank");
        }
        if(joMetrics.has("alexaRank")) {
        	parent.emailBubble.organizationAlexaRank = joMetrics.getJSONObject("alexaRank").getString("global");
        }
     } catch(Exception e) {
     }
     
     try {
    	 parent.emailBubble.organizationBlogUrl = joDemographic.getString("blog");
     } catch(Exception e) {
     }
     
     try {
    	 parent.emailBubble.organizationUrl = joDemographic.getString("url");
     } catch(Exception e) {
     }
     
     try {
    	 parent.emailBubble.organizationCompanyType = joDemographic.getString("companyType");
     } catch(Exception e) {
     }
     
     try {
    	 parent.emailBubble.organizationLogoUrl = joDemographic.getString("logoUrl");
     } catch(Exception e) {
     }
     
     
     try {
        JSONArray arr = joDemographic.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("facebook")) {
        	   parent.emailBubble.organizationFacebookUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     
     try {
        JSONArray arr = joDemographic.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("linkedin")) {
        	   parent.emailBubble.organizationLinkedInUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     

     try {
        JSONArray arr = joDemographic.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("crunchbase")) {
        	   parent.emailBubble.organizationCrunchBaseUrl = arr.getJSONObject(i).getString("url");
           }
        }
        
     } catch(Exception e) {
     }
     
     
     try {
        JSONArray arr = joDemographic.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("angellist")) {
        	   parent.emailBubble.organizationAngellistUrl = arr.getJSONObject(i).getString("url");
        	   // The angellist and twitter entries also supply a profile picture and, for twitter,
        	   // a bio. Each is read only if present, so an absent one keeps its earlier value.
        	   if(arr.getJSONObject(i).has("profilePictureUrl")) {
        		   parent.emailBubble.organizationAngellistProfilePicUrl = arr.getJSONObject(i).getString("profilePictureUrl");
        	   }
           }
        }
        
     } catch(Exception e) {
     }
     
     
     try {
        JSONArray arr = joDemographic.getJSONArray("social");
        for(int i=0;i<arr.length();i++) {
           if(arr.getJSONObject(i).getString("socialType").equals("twitter")) {
        	   parent.emailBubble.organizationTwitterUrl = arr.getJSONObject(i).getString("url");
        	   if(arr.getJSONObject(i).has("profilePictureUrl")) {
        		   parent.emailBubble.organizationTwitterProfilePicUrl = arr.getJSONObject(i).getString("profilePictureUrl");
        	   }
        	   if(arr.getJSONObject(i).has("bio")) {
        		   parent.emailBubble.organizationTwitterBio = arr.getJSONObject(i).getString("bio");
        	   }
           }
        }
        
     } catch(Exception e) {
     }
     
     // Reused for the row lookups below; a value below 0 means the email address was not found in
     // that list.
     int idx = -1;
     try {
        // A missing profilePicture key or an empty array leaves _profilePicUrl unchanged; an entry
        // without url resets it to "".
        if(localJSONObject.has("profilePicture")) {
           JSONArray arr = localJSONObject.getJSONArray("profilePicture");
           if(arr.length()>0) {
               parent.emailBubble._profilePicUrl = arr.getJSONObject(0).getString("url");        	
           }
        }
     } catch(Exception e) { 
    	 parent.emailBubble._profilePicUrl = "";
    	 e.printStackTrace();
     }
     
	 // From here on, each call appends exactly one value to each per-contact list, so entries for
	 // one response share the same index across lists.
	 parent.emailBubble.id.add(parent.emailBubble._id);
     parent.emailBubble.name.add(parent.emailBubble._name);
     parent.emailBubble.photo.add(parent.emailBubble._photo);
     
     parent.emailBubble.jobTitleList.add(parent.emailBubble.jobTitle);
     parent.emailBubble.jobCompanyList.add(parent.emailBubble.jobCompany);
     
     parent.emailBubble.cityList.add(parent.emailBubble.city);
     parent.emailBubble.countryList.add(parent.emailBubble.country);
     
     parent.emailBubble.firstNameList.add(parent.emailBubble.firstName);
     parent.emailBubble.lastNameList.add(parent.emailBubble.lastName);
     
     parent.emailBubble.facebookUrlList.add(parent.emailBubble.facebookUrl);
     parent.emailBubble.linkedinUrlList.add(parent.emailBubble.linkedinUrl);
     parent.emailBubble.googleUrlList.add(parent.emailBubble.googleUrl);
     parent.emailBubble.twitterUrlList.add(parent.emailBubble.twitterUrl);
     parent.emailBubble.angellistUrlList.add(parent.emailBubble.angellistUrl);
     parent.emailBubble.githubUrlList.add(parent.emailBubble.githubUrl);
     
     // The note is stored with this contact and cleared further down, so it is not carried into
     // the next response.
     parent.emailBubble.notesList.add(parent.emailBubble.userNoteText);
     
     String nameStr = parent.emailBubble.firstName+" "+parent.emailBubble.lastName;
     
     // While a search is running, neither profilePicUrlList nor the adapter rows are touched.
     // emailIds and listEmailIds are searched separately, and a list that lacks the address is
     // skipped.
     if(!parent.emailBubble.isEmailBeingSearched) {
        if(!"".equals(parent.emailBubble._profilePicUrl)){
           idx = parent.emailBubble.emailIds.indexOf(parent.emailBubble._emailId);
           if(idx>=0) {
              parent.emailBubble.profilePicUrlList.set(idx,parent.emailBubble._profilePicUrl);
           }
           
           idx = this.expandableListViewAdapter.listEmailIds.indexOf(parent.emailBubble._emailId);
           if(idx>=0) {
              this.expandableListViewAdapter.listProfilePicUrls.set(idx,parent.emailBubble._profilePicUrl);
           }
        }
        
        // All whitespace is removed only for the test; the row gets the unstripped nameStr.
        // Example: empty first and last names give " ", which strips to "", so the row name stays
        // as it was.
        String strippedName = nameStr.replaceAll("\\s+","");
        if(!strippedName.isEmpty() && strippedName!="") {
           idx = this.expandableListViewAdapter.listEmailIds.indexOf(parent.emailBubble._emailId);
           if(idx>=0) {
              this.expandableListViewAdapter.listNames.set(idx,nameStr);
           }
        }
     }
     
     // Organization fields that no response has set may still be null. They become "" so that each
     // list below receives a non-null string.
     if(parent.emailBubble.organizationLogoUrl==null) {
    	 parent.emailBubble.organizationLogoUrl = "";
     }
     if(parent.emailBubble.organizationTwitterProfilePicUrl==null) {
    	 parent.emailBubble.organizationTwitterProfilePicUrl = "";
     }
     if(parent.emailBubble.organizationDisplayName==null) {
    	 parent.emailBubble.organizationDisplayName = "";
     }
     if(parent.emailBubble.organizationAngellistProfilePicUrl==null) {
    	 parent.emailBubble.organizationAngellistProfilePicUrl = "";
     }
     if(parent.emailBubble.organizationFacebookUrl==null) {
    	 parent.emailBubble.organizationFacebookUrl = "";
     }
     if(parent.emailBubble.organizationLinkedInUrl==null) {
    	 parent.emailBubble.organizationLinkedInUrl = "";
     }
     if(parent.emailBubble.organizationGithubUrl==null) {
    	 parent.emailBubble.organizationGithubUrl = "";
     }
     if(parent.emailBubble.organizationBlogUrl==null) {
    	 parent.emailBubble.organizationBlogUrl = "";
     }
     if(parent.emailBubble.organizationCity==null) {
    	 parent.emailBubble.organizationCity = "";
     }
     if(parent.emailBubble.organizationCountry==null) {
    	 parent.emailBubble.organizationCountry = "";
     }
     if(parent.emailBubble.organizationAddress==null) {
    	 parent.emailBubble.organizationAddress = "";
     }
     if(parent.emailBubble.organizationDescription==null) {
    	 parent.emailBubble.organizationDescription = "";
     }
     if(parent.emailBubble.organizationAmountRaised==null) {
    	 parent.emailBubble.organizationAmountRaised = "";
     }
     if(parent.emailBubble.organizationMarketCap==null) {
    	 parent.emailBubble.organizationMarketCap = "";
     }

     if(parent.emailBubble.organizationNoOfEmployees==null) {
    	 parent.emailBubble.organizationNoOfEmployees = "";
     }
     if(parent.emailBubble.organizationGoogleRank==null) {
    	 parent.emailBubble.organizationGoogleRank = "";
     }
     if(parent.emailBubble.organizationAlexaRank==null) {
    	 parent.emailBubble.organizationAlexaRank = "";
     }
     if(parent.emailBubble.organizationTwitterBio==null) {
    	 parent.emailBubble.organizationTwitterBio = "";
     }
     if(parent.emailBubble.organizationCompanyType==null) {
    	 parent.emailBubble.organizationCompanyType = "";
     }
     if(parent.emailBubble.organizationUrl==null) {
    	 parent.emailBubble.organizationUrl = "";
     }
     if(parent.emailBubble.organizationTwitterUrl==null) {
    	 parent.emailBubble.organizationTwitterUrl = "";
     }
     if(parent.emailBubble.organizationAngellistUrl==null) {
    	 parent.emailBubble.organizationAngellistUrl = "";
     }
     if(parent.emailBubble.organizationCrunchBaseUrl==null) {
    	 parent.emailBubble.organizationCrunchBaseUrl = "";
     }
     
     // The organization lists also get one value per call, so they stay aligned with the
     // per-contact lists filled above.
     parent.emailBubble.organizationLogoUrlList.add(parent.emailBubble.organizationLogoUrl);
     parent.emailBubble.organizationTwitterProfilePicUrlList.add(parent.emailBubble.organizationTwitterProfilePicUrl);
     parent.emailBubble.organizationDisplayNameList.add(parent.emailBubble.organizationDisplayName);
     parent.emailBubble.organizationAngellistProfilePicUrlList.add(parent.emailBubble.organizationAngellistProfilePicUrl);
     parent.emailBubble.organizationFacebookUrlList.add(parent.emailBubble.organizationFacebookUrl);
     parent.emailBubble.organizationLinkedInUrlList.add(parent.emailBubble.organizationLinkedInUrl);
     parent.emailBubble.organizationGithubUrlList.add(parent.emailBubble.organizationGithubUrl);
     parent.emailBubble.organizationBlogUrlList.add(parent.emailBubble.organizationBlogUrl);
     parent.emailBubble.organizationCityList.add(parent.emailBubble.organizationCity);
     parent.emailBubble.organizationCountryList.add(parent.emailBubble.organizationCountry);
     parent.emailBubble.organizationAddressList.add(parent.emailBubble.organizationAddress);
     parent.emailBubble.organizationDescriptionList.add(parent.emailBubble.organizationDescription);
     parent.emailBubble.organizationAmountRaisedList.add(parent.emailBubble.organizationAmountRaised);
     parent.emailBubble.organizationMarketCapList.add(parent.emailBubble.organizationMarketCap);
     parent.emailBubble.organizationNoOfEmployeesList.add(parent.emailBubble.organizationNoOfEmployees);
     parent.emailBubble.organizationGoogleRankList.add(parent.emailBubble.organizationGoogleRank);
     parent.emailBubble.organizationAlexaRankList.add(parent.emailBubble.organizationAlexaRank);
     parent.emailBubble.organizationTwitterBioList.add(parent.emailBubble.organizationTwitterBio);
     parent.emailBubble.organizationCompanyTypeList.add(parent.emailBubble.organizationCompanyType);
     parent.emailBubble.organizationUrlList.add(parent.emailBubble.organizationUrl);
     parent.emailBubble.organizationTwitterUrlList.add(parent.emailBubble.organizationTwitterUrl);
     parent.emailBubble.organizationAngellistUrlList.add(parent.emailBubble.organizationAngellistUrl);
     parent.emailBubble.organizationCrunchBaseUrlList.add(parent.emailBubble.organizationCrunchBaseUrl);
     parent.emailBubble.userNoteText = "";
     parent.emailBubble.success.add(true);
     
     // The clamp followed by the increment keeps count at most 3: 5 becomes 2 and then 3, while 0
     // becomes 1.
     if(parent.emailBubble.count>2) parent.emailBubble.count=2;
     parent.emailBubble.count++;
     
     parent.emailBubble.gotResult = true;
     parent.emailBubble.isResultTrue = true;
     
     
     // Reset to -1, the same value the error listener sets.
     parent.emailBubble.contactedServer = -1;

     
     // Called after every list and row update and before the group is expanded.
     this.expandableListViewAdapter.notifyDataSetChanged();
     
     // Expands only when count ended positive, which holds whenever count was 0 or more before the
     // increment.
     if(parent.emailBubble.count>0) {
    	 parent.emailBubble.headerListView2.expandGroup(this.groupPosition);
     }
 	
	}
}
