/*
 * Handles a click on a group row of the bubble's contact list. It logs an analytics event, cancels
 * pending tagged lookups, and resets the bubble's per-contact lists and single-value fields. It
 * then builds a Volley JSON request for the clicked email address. The response goes to
 * EmailBubble$52$1 with the adapter and group position, and errors go to EmailBubble$52$2 with the
 * position and request URL. While a search is active, the lists are kept, the adapter's first
 * address is used, and the request is built but not queued here.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class EmailBubble$52
  implements ExpandableListView.OnGroupClickListener
{
  final EmailBubble emailBubble;

  EmailBubble$52(EmailBubble paramEmailBubble)
  {
    this.emailBubble = paramEmailBubble;
  }
  
  /**
   * Returns false on every path, so the list still applies its own group click handling and
   * expands or collapses the group.
   */
  public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int groupPosition, long paramLong)
  {
    // The cast sits outside both try blocks, so the list's adapter must be an
    // ExpandableListViewAdapter or the exception reaches the caller.
    ExpandableListViewAdapter localExpandableListViewAdapter = (ExpandableListViewAdapter)this.emailBubble.headerListView2.getExpandableListAdapter();
    JSONObject localJSONObject = new JSONObject();
    this.emailBubble.mixpanelAPI.track("people-in-email-contact-bubble-click", localJSONObject);
    // Cancels every queued request with the tag this method puts on its own request, so a lookup
    // from an earlier click cannot deliver after this click starts a new one.
    VolleySingleton.getInstance(this.emailBubble).getRequestQueue().cancelAll("cancellable_volley_json_requests");
    if (!this.emailBubble.isEmailBeingSearched)
    {
      try
      {
        // Reset the cached results before looking up the clicked contact
        this.emailBubble.id.clear();
        this.emailBubble.name.clear();
        this.emailBubble.photo.clear();
        this.emailBubble.organizationLogoUrlList.clear();
        this.emailBubble.organizationTwitterProfilePicUrlList.clear();
        this.emailBubble.organizationAngellistProfilePicUrlList.clear();
        this.emailBubble.organizationFacebookUrlList.clear();
        this.emailBubble.organizationLinkedInUrlList.clear();
        this.emailBubble.organizationGithubUrlList.clear();
        this.emailBubble.organizationBlogUrlList.clear();
        this.emailBubble.organizationCityList.clear();
        this.emailBubble.organizationCountryList.clear();
        this.emailBubble.organizationAddressList.clear();
        this.emailBubble.organizationDescriptionList.clear();
        this.emailBubble.organizationAmountRaisedList.clear();
        this.emailBubble.organizationMarketCapList.clear();
        this.emailBubble.organizationNoOfEmployeesList.clear();
        this.emailBubble.organizationGoogleRankList.clear();
        this.emailBubble.organizationAlexaRankList.clear();
        this.emailBubble.organizationTwitterBioList.clear();
        this.emailBubble.organizationCompanyTypeList.clear();
        this.emailBubble.organizationUrlList.clear();
        this.emailBubble.organizationDisplayNameList.clear();
        this.emailBubble.organizationTwitterUrlList.clear();
        this.emailBubble.organizationAngellistUrlList.clear();
        this.emailBubble.organizationCrunchBaseUrlList.clear();
        this.emailBubble.jobTitleList.clear();
        this.emailBubble.jobCompanyList.clear();
        this.emailBubble.cityList.clear();
        this.emailBubble.countryList.clear();
        this.emailBubble.firstNameList.clear();
        this.emailBubble.lastNameList.clear();
        this.emailBubble.facebookUrlList.clear();
        this.emailBubble.linkedinUrlList.clear();
        this.emailBubble.googleUrlList.clear();
        this.emailBubble.twitterUrlList.clear();
        this.emailBubble.angellistUrlList.clear();
        this.emailBubble.githubUrlList.clear();
        this.emailBubble.notesList.clear();
        this.emailBubble.success.clear();
        this.emailBubble.count = 0;
        this.emailBubble.contactedServer = 1;
        // Clicking a group that is already expanded stops here, before any request is built; the
        // false return lets the list collapse it.
        if (this.emailBubble.headerListView2.isGroupExpanded(groupPosition)) {
          return false;
        }
        this.emailBubble.headerListView2.collapseGroup(groupPosition);
      }
      catch (Exception localException)
      {
        // A failure while clearing is only logged, and the request below is still built.
        localException.printStackTrace();
      }
    }
    try
    {
      // During a search the adapter's first address is used whatever group was clicked; otherwise
      // the address at the clicked group position is used.
      if (this.emailBubble.isEmailBeingSearched) {
        this.emailBubble._emailId = ((String)localExpandableListViewAdapter.listEmailIds.get(0)).toString();
      } else {
        this.emailBubble._emailId = ((String)localExpandableListViewAdapter.listEmailIds.get(groupPosition)).toString();
      }
      // The token and device id come from default shared preferences under api_key and device_id;
      // a missing key yields an empty string, which is then sent as an empty query value.
      SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.emailBubble);
      this.emailBubble.apiKey = "";
      this.emailBubble.deviceId = "";
      this.emailBubble.apiKey = localSharedPreferences.getString("api_key", "");
      this.emailBubble.deviceId = localSharedPreferences.getString("device_id", "");
      // Uri.encode percent-escapes the address so that characters such as @ become %40 in the
      // path; the token and device id are appended without encoding.
      String str = "https://v2.contacts-api.example/users/" + Uri.encode(this.emailBubble._emailId) + "/?apiToken=" + this.emailBubble.apiKey + "&deviceId=" + this.emailBubble.deviceId + "&type=email";
      // Every single-value profile field is emptied, so nothing from the previous contact remains
      // while this lookup runs.
      this.emailBubble.organizationLogoUrl = "";
      this.emailBubble.organizationTwitterProfilePicUrl = "";
      this.emailBubble.organizationDisplayName = "";
      this.emailBubble.organizationAngellistProfilePicUrl = "";
      this.emailBubble.organizationFacebookUrl = "";
      this.emailBubble.organizationLinkedInUrl = "";
      this.emailBubble.organizationGithubUrl = "";
      this.emailBubble.organizationBlogUrl = "";
      this.emailBubble.organizationCity = "";
      this.emailBubble.organizationCountry = "";
      this.emailBubble.organizationAddress = "";
      this.emailBubble.organizationDescription = "";
      this.emailBubble.organizationAmountRaised = "";
      this.emailBubble.organizationMarketCap = "";
      this.emailBubble.organizationNoOfEmployees = "";
      this.emailBubble.organizationGoogleRank = "";
      this.emailBubble.organizationAlexaRank = "";
      this.emailBubble.organizationTwitterBio = "";
      this.emailBubble.organizationCompanyType = "";
      this.emailBubble.organizationUrl = "";
      this.emailBubble.organizationTwitterUrl = "";
      this.emailBubble.organizationAngellistUrl = "";
      this.emailBubble.organizationCrunchBaseUrl = "";
      this.emailBubble.jobTitle = "";
      this.emailBubble.jobCompany = "";
      this.emailBubble.city = "";
      this.emailBubble.country = "";
      this.emailBubble.firstName = "";
      this.emailBubble.lastName = "";
      this.emailBubble.facebookUrl = "";
      this.emailBubble.linkedinUrl = "";
      this.emailBubble._profilePicUrl = "";
      this.emailBubble.userNoteText = "";
      this.emailBubble.googleUrl = "";
      this.emailBubble.twitterUrl = "";
      this.emailBubble.angellistUrl = "";
      this.emailBubble.githubUrl = "";
      this.emailBubble.isResultTrue = false;
      this.emailBubble.gotResult = false;
      // The response listener receives the adapter and group position; the error listener receives
      // the position and the full URL.
      JsonObjectRequest localp = new JsonObjectRequest(str, null, new EmailBubble$52$1(this, localExpandableListViewAdapter, groupPosition), new EmailBubble$52$2(this, groupPosition, str));
      if (!this.emailBubble.isEmailBeingSearched)
      {
        // The timeout is 5000 ms with one retry, and a backoff multiplier of 0 keeps the retry at
        // 5000 ms too, so a lookup gives up after about 10 seconds.
        localp.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));
        // It is queued with the tag that is cancelled at the start of this method, so the next
        // group click drops it if it is still pending.
        VolleySingleton.getInstance(this.emailBubble).addToRequestQueue(localp.setTag("cancellable_volley_json_requests"));
      }
    }
    catch (Exception localException)
    {
      // Any failure while building or queuing, such as a position outside listEmailIds, is only
      // logged.
      localException.printStackTrace();
    }
    return false;
  }
}
