package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class EmailBubble$52
  implements ExpandableListView.OnGroupClickListener
{
  final EmailBubble this$0;

  EmailBubble$52(EmailBubble paramEmailBubble)
  {
    this.this$0 = paramEmailBubble;
  }
  
  public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong)
  {
    // The cast sits outside both try blocks, so the list's adapter must be an
    // EmailBubble$ExpandableListViewAdapter or the exception reaches the caller.
    EmailBubble$ExpandableListViewAdapter localExpandableListViewAdapter = (EmailBubble$ExpandableListViewAdapter)this.this$0.headerListView2.getExpandableListAdapter();
    JSONObject localJSONObject = new JSONObject();
    // The event goes out on every group click, before any search or expanded-state check.
    this.this$0.mixpanelAPI.track("people-in-email-contact-bubble-click", localJSONObject);
    // This is the same tag the new request gets below, so it matches any lookup this handler
    // queued earlier.
    VolleySingleton.getInstance(this.this$0).getRequestQueue().cancelAll("cancellable_volley_json_requests");
    // While an email search is active, the cached lists are kept and none of the reset below runs.
    if (!this.this$0.isEmailBeingSearched)
    {
      try
      {
        // Reset the cached results before looking up the clicked contact
        this.this$0.id.clear();
        this.this$0.name.clear();
        this.this$0.photo.clear();
        this.this$0.organizationLogoUrlList.clear();
        this.this$0.organizationTwitterProfilePicUrlList.clear();
        this.this$0.organizationAngellistProfilePicUrlList.clear();
        this.this$0.organizationFacebookUrlList.clear();
        this.this$0.organizationLinkedInUrlList.clear();
        this.this$0.organizationGithubUrlList.clear();
        this.this$0.organizationBlogUrlList.clear();
        this.this$0.organizationCityList.clear();
        this.this$0.organizationCountryList.clear();
        this.this$0.organizationAddressList.clear();
        this.this$0.organizationDescriptionList.clear();
        this.this$0.organizationAmountRaisedList.clear();
        this.this$0.organizationMarketCapList.clear();
        this.this$0.organizationNoOfEmployeesList.clear();
        this.this$0.organizationGoogleRankList.clear();
        this.this$0.organizationAlexaRankList.clear();
        this.this$0.organizationTwitterBioList.clear();
        this.this$0.organizationCompanyTypeList.clear();
        this.this$0.organizationUrlList.clear();
        this.this$0.organizationDisplayNameList.clear();
        this.this$0.organizationTwitterUrlList.clear();
        this.this$0.organizationAngellistUrlList.clear();
        this.this$0.organizationCrunchBaseUrlList.clear();
        this.this$0.jobTitleList.clear();
        this.this$0.jobCompanyList.clear();
        this.this$0.cityList.clear();
        this.this$0.countryList.clear();
        this.this$0.firstNameList.clear();
        this.this$0.lastNameList.clear();
        this.this$0.facebookUrlList.clear();
        this.this$0.linkedinUrlList.clear();
        this.this$0.googleUrlList.clear();
        this.this$0.twitterUrlList.clear();
        this.this$0.angellistUrlList.clear();
        this.this$0.githubUrlList.clear();
        this.this$0.notesList.clear();
        this.this$0.success.clear();
        this.this$0.count = 0;
        this.this$0.contactedServer = 1;
        // A click on a group that is already expanded stops here. No new lookup starts, and
        // returning false leaves the list to toggle the group itself.
        if (this.this$0.headerListView2.isGroupExpanded(paramInt)) {
          return false;
        }
        this.this$0.headerListView2.collapseGroup(paramInt);
      }
      catch (Exception localException)
      {
        // A failure while clearing is only logged, and the lookup below still runs.
        localException.printStackTrace();
      }
    }
    try
    {
      if (this.this$0.isEmailBeingSearched) {
        // During a search the first email id is always used, whichever group was clicked.
        this.this$0._emailId = ((String)localExpandableListViewAdapter.listEmailIds.get(0)).toString();
      } else {
        // The group position must be a valid index into listEmailIds. Otherwise the exception is
        // caught below and no request is built.
        this.this$0._emailId = ((String)localExpandableListViewAdapter.listEmailIds.get(paramInt)).toString();
      }
      SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.this$0);
      this.this$0.apiKey = "";
      this.this$0.deviceId = "";
      // Missing preferences give empty strings, which still go into the query.
      this.this$0.apiKey = localSharedPreferences.getString("api_key", "");
      this.this$0.deviceId = localSharedPreferences.getString("device_id", "");
      // The email id is a path segment, and the stored key and device id are query values.
      String str = "https://v2.contacts-api.example/users/" + this.this$0._emailId + "/?apiToken=" + this.this$0.apiKey + "&deviceId=" + this.this$0.deviceId + "&type=email";
      // Every single-value field is blanked before the request is built, so nothing from the
      // previous contact stays set.
      this.this$0.organizationLogoUrl = "";
      this.this$0.organizationTwitterProfilePicUrl = "";
      this.this$0.organizationDisplayName = "";
      this.this$0.organizationAngellistProfilePicUrl = "";
      this.this$0.organizationFacebookUrl = "";
      this.this$0.organizationLinkedInUrl = "";
      this.this$0.organizationGithubUrl = "";
      this.this$0.organizationBlogUrl = "";
      this.this$0.organizationCity = "";
      this.this$0.organizationCountry = "";
      this.this$0.organizationAddress = "";
      this.this$0.organizationDescription = "";
      this.this$0.organizationAmountRaised = "";
      this.this$0.organizationMarketCap = "";
      this.this$0.organizationNoOfEmployees = "";
      this.this$0.organizationGoogleRank = "";
      this.this$0.organizationAlexaRank = "";
      this.this$0.organizationTwitterBio = "";
      this.this$0.organizationCompanyType = "";
      this.this$0.organizationUrl = "";
      this.this$0.organizationTwitterUrl = "";
      this.this$0.organizationAngellistUrl = "";
      this.this$0.organizationCrunchBaseUrl = "";
      this.this$0.jobTitle = "";
      this.this$0.jobCompany = "";
      this.this$0.city = "";
      this.this$0.country = "";
      this.this$0.firstName = "";
      this.this$0.lastName = "";
      this.this$0.facebookUrl = "";
      this.this$0.linkedinUrl = "";
      this.this$0._profilePicUrl = "";
      this.this$0.userNoteText = "";
      this.this$0.googleUrl = "";
      this.this$0.twitterUrl = "";
      this.this$0.angellistUrl = "";
      this.this$0.githubUrl = "";
      this.this$0.isResultTrue = false;
      this.this$0.gotResult = false;
      // Both callbacks get the clicked group position, and the second also gets the request URL.
      JsonObjectRequest localp = new JsonObjectRequest(str, null, new EmailBubble$52$1(this, localExpandableListViewAdapter, paramInt), new EmailBubble$52$2(this, paramInt, str));
      // During a search the request is built but never added to the queue.
      if (!this.this$0.isEmailBeingSearched)
      {
        localp.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
        VolleySingleton.getInstance(this.this$0).addToRequestQueue(localp.setTag("cancellable_volley_json_requests"));
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Always false, so the list still handles the group click itself.
    return false;
  }
}
