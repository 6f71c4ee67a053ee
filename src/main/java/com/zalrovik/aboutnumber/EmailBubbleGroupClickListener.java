/*
 * Handles taps on group rows of the EmailBubble's main expandable list and splits them by position
 * into two kinds. Rows below the adapter's recentSize are recent records: their stored names,
 * email ids and picture URLs feed a new adapter on headerListView2, and the view flipper moves to
 * the details screen. Later rows are contacts: the EmailBubble's shared per-contact lists and
 * fields are reset, then a Volley JSON lookup for the row's email id is built, and its
 * ProfileResponseListener and ErrorResponseListener handle the answer. Every path that returns
 * gives false, so the list still runs its own expand or collapse.
 */
package com.zalrovik.aboutnumber;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class EmailBubbleGroupClickListener implements ExpandableListView.OnGroupClickListener {

	/**
	 * The EmailBubble whose views, result lists and lookup fields each click reads and resets.
	 */
	final EmailBubble eb;
	EmailBubbleGroupClickListener(EmailBubble emailBubble) {
        // save outer this
        eb = emailBubble;
    }
	
	@Override
	public boolean onGroupClick(final ExpandableListView parent, View v,	final int groupPosition, 	long id) 
	{
		// The adapter is fetched on every click rather than kept, so an adapter set later is still
		// the one used.
		final ExpandableListViewAdapter _myExpandableAdapter = (ExpandableListViewAdapter) eb.headerListView.getExpandableListAdapter();
		Log.i("groupclick listener", "true");
		
		
		if(_myExpandableAdapter==null)
		{
			Log.i("ExpandableAdapter","null");
			// With no adapter there is no row data to map, so the click is left to the list's
			// default handling.
			return false;
		}

		// recentSize splits the rows: with recentSize 3, positions 0 to 2 are recent records and 3
		// onward are contacts.
		if(groupPosition<_myExpandableAdapter.recentSize)
		{
			//get the record details
			String emailBubbleDateTime = _myExpandableAdapter.listTimes.get(groupPosition);
		 	String emailBubbleRecentSubject = _myExpandableAdapter.listSubjects.get(groupPosition);
		 	//get the data from the adapter and create a new adapter
		 	List<String> recentRecordNames = (List<String>)_myExpandableAdapter.listOfListNames.get(groupPosition);
		 
		 	List<String> recentRecordEmailIds  = (List<String>)_myExpandableAdapter.listOfListEmailIds.get(groupPosition);
	    	List<String> recentRecordProfilePicUrls  = (List<String>)_myExpandableAdapter.listOfListProfilePicUrls.get(groupPosition);
		
 	    	// Each of these lists holds a single empty entry, so the details adapter receives
 	    	// blank job and organization data rather than empty lists.
 	    	List<String> emailBubbleRecentJobCompanyList = new ArrayList<String>();
		 	List<String> emailBubbleRecentJobTitleList = new ArrayList<String>();
		 	List<List<String>> emailBubbleRecentOrganizationNameList = new ArrayList<List<String>>();
		 	List<List<String>> emailBubbleRecentOrganizationUrlList = new ArrayList<List<String>>();
			List<List<String>> emailBubbleRecentOrganizationList = new ArrayList<List<String>>();
			emailBubbleRecentJobCompanyList.add("");
			emailBubbleRecentJobTitleList.add("");
			List<String> list1 = new ArrayList<String>();
			list1.add("");
			emailBubbleRecentOrganizationNameList.add(list1);
			List<String> list2 = new ArrayList<String>();
			list2.add("");
			emailBubbleRecentOrganizationUrlList.add(list2);
			List<String> list3 = new ArrayList<String>();
			list3.add("");
			emailBubbleRecentOrganizationList.add(list3);
		 	JSONObject properties = new JSONObject();
	    	eb.mixpanelAPI.track("email-entry-bubble-click",properties);
	    	    	
	    	// Only the main adapter is told to redraw here; the details list gets its own adapter
	    	// below.
	    	_myExpandableAdapter.notifyDataSetChanged();
	    	//expandable listview expanded details
    		ExpandableListViewAdapter _myExpandableAdapter2 = new ExpandableListViewAdapter(eb, eb.getBaseContext(), recentRecordEmailIds, recentRecordNames, recentRecordProfilePicUrls,emailBubbleRecentJobCompanyList,emailBubbleRecentJobTitleList,emailBubbleRecentOrganizationList,emailBubbleRecentOrganizationNameList,emailBubbleRecentOrganizationUrlList);
        	eb.headerListView2.setAdapter(_myExpandableAdapter2);
            
        	
        	//flip to the details screen (onBackPressed flips back to the main screen)
	    	eb.viewFlipper.setInAnimation(eb.getBaseContext(),R.anim.in_from_left);
    		eb.viewFlipper.setOutAnimation(eb.getBaseContext(),R.anim.out_to_left);
    		
    		// The new adapter is set before flipping, so the details child already shows the
    		// record's rows when it slides in.
    		eb.viewFlipper.showNext();           
    		
    		// Records that the second flipper child is now showing.
    		eb.displayedViewFlipperChild=1; 
    		Log.i("Displayed child",String.valueOf(eb.viewFlipper.getDisplayedChild()));
    	
    		return false;
			
		}
		else if(groupPosition>=_myExpandableAdapter.recentSize)
		{
			JSONObject properties = new JSONObject();
	    	eb.mixpanelAPI.track("contact-entry-bubble-click",properties);
			//cancel any pending requests
			VolleySingleton.getInstance(eb).getRequestQueue().cancelAll("cancellable_volley_json_requests");

			if(!eb.isEmailBeingSearched){
			try{
			// The result lists are emptied and count reset so the response listener fills them
			// from scratch; this happens only when no email search is running.
			eb.id.clear();
			eb.name.clear();
			eb.photo.clear();
			
			eb.organizationLogoUrlList.clear();
			eb.organizationTwitterProfilePicUrlList.clear();
			eb.organizationAngellistProfilePicUrlList.clear();
			
			eb.organizationFacebookUrlList.clear();
			eb.organizationLinkedInUrlList.clear();
			eb.organizationGithubUrlList.clear();
			eb.organizationBlogUrlList.clear();
					
			eb.organizationCityList.clear();
			eb.organizationCountryList.clear();
			eb.organizationAddressList.clear();
			eb.organizationDescriptionList.clear();
			
			eb.organizationAmountRaisedList.clear();
			eb.organizationMarketCapList.clear();
			eb.organizationNoOfEmployeesList.clear();
			eb.organizationGoogleRankList.clear();
			eb.organizationAlexaRankList.clear();
			eb.organizationTwitterBioList.clear();
			
			eb.organizationCompanyTypeList.clear();
			eb.organizationUrlList.clear();
			eb.organizationDisplayNameList.clear();
			eb.organizationTwitterUrlList.clear();
			eb.organizationAngellistUrlList.clear();
			eb.organizationCrunchBaseUrlList.clear();
				
			eb.jobTitleList.clear();
			eb.jobCompanyList.clear();
			
			eb.cityList.clear();
			eb.countryList.clear();
			eb.firstNameList.clear();
			eb.lastNameList.clear();
			eb.facebookUrlList.clear();
			eb.linkedinUrlList.clear();
			eb.googleUrlList.clear();
			eb.twitterUrlList.clear();
			eb.angellistUrlList.clear();
			eb.githubUrlList.clear();
			eb.notesList.clear();
			
			eb.success.clear();
			eb.count=0;
	    	
			eb.contactedServer=1;
	    	//an already expanded group is left as it is
	    	if (eb.headerListView.isGroupExpanded(groupPosition)) 
	       	 {
	       	        	// Returning here also skips the lookup below, so tapping an open row only
	       	        	// lets the list collapse it.
	       	        	return false;
	       	 }
	       	// The row is kept collapsed until the lookup's listener expands it with fresh data.
	       	eb.headerListView.collapseGroup(groupPosition);
			}catch(Exception e)
			{
				// A failure while resetting is logged and the email id lookup below still runs.
				e.printStackTrace();
			}
			}
	    	 try{
	    		 // During an email search the first email id is used; otherwise the position is
	    		 // offset by recentSize, so position 5 with recentSize 3 reads listEmailIds index
	    		 // 2.
	    		 if(eb.isEmailBeingSearched)
	    			 eb._emailId = _myExpandableAdapter.listEmailIds.get(0).toString();
	    		 else	    		 
	    		 eb._emailId = _myExpandableAdapter.listEmailIds.get(groupPosition-_myExpandableAdapter.recentSize).toString();
	    		 
	    		 // get the default SharedPreferences
	    		 SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(eb);
	    		 // Both fields are cleared before reading, so a missing preference leaves an empty
	    		 // token in the URL rather than an earlier value.
	    		 eb.apiKey="";
	    		 eb.deviceId="";
	    		 // If an entry does not exist for the key then the second argument is returned as the default
	    		 eb.apiKey = sharedpreferences.getString("api_key", "");
	    		 eb.deviceId = sharedpreferences.getString("device_id", "");
	    		 
	    		 // Only the email id is passed through Uri.encode, so characters such as '@' or
	    		 // '+' cannot break the path segment.
	    		 String url = "https://v2.lookup.example/users/"+Uri.encode(eb._emailId)+  "/?apiToken="+eb.apiKey+"&deviceId="+eb.deviceId+"&type=email";
					
	    		 // The API token is masked before the URL reaches the log.
	    		 Log.i("OnClickurl",url.replace("apiToken="+eb.apiKey, "apiToken=***"));
	    		
	    		 	// Every single-value result field is blanked so none still holds the previous
	    		 	// contact's value when the listeners run.
	    		 	eb.organizationLogoUrl="";
					eb.organizationTwitterProfilePicUrl="";
					eb. organizationDisplayName="";
					eb.organizationAngellistProfilePicUrl="";

					eb.organizationFacebookUrl="";
					eb.organizationLinkedInUrl="";
					eb.organizationGithubUrl="";
					eb.organizationBlogUrl="";
					
					eb.organizationCity="";
					eb.organizationCountry="";
					eb.organizationAddress="";
					eb.organizationDescription="";
					eb.organizationAmountRaised="";
					
					eb.organizationMarketCap="";
					eb.organizationNoOfEmployees="";
					eb.organizationGoogleRank="";
					eb.organizationAlexaRank="";

					eb.organizationTwitterBio="";
					eb.organizationCompanyType="";
					eb.organizationUrl="";
					eb.organizationTwitterUrl="";
					
					eb.organizationAngellistUrl="";
					eb.organizationCrunchBaseUrl="";				
					eb.jobTitle="";
					eb.jobCompany="";
					
					eb.city="";
					eb.country="";
					eb.firstName="";
					eb.lastName="";
					eb.facebookUrl="";
					eb.linkedinUrl="";
					eb._profilePicUrl="";
					eb.userNoteText="";
					eb.googleUrl="";
					eb.twitterUrl="";
					eb.angellistUrl="";
					eb.githubUrl="";
					
					// Both result flags start false and are left for the listeners to set.
					eb.isResultTrue=false;
					eb.gotResult=false;				
					
					final String _url= url;
					
					// The named listeners read the lookup's "data" answer into the per-contact lists and expand the row
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(_url, null, new ProfileResponseListener(this, _myExpandableAdapter, groupPosition),
							new ErrorResponseListener(this, groupPosition, _url));
			   		// The request is queued only when no email search is running; otherwise it is
			   		// built but not sent.
			   		if(!eb.isEmailBeingSearched){
						// Volley's policy here means a 5000 ms timeout, one retry and a backoff
						// multiplier of 0, so the retry keeps the same timeout.
						jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 0.0F));		        
			             // Access the RequestQueue through your singleton class.
			         VolleySingleton.getInstance(eb).addToRequestQueue(jsObjRequest.setTag("cancellable_volley_json_requests"));
	                		}

							}catch(Exception e)
	            	{
						// An out-of-range email index or any other failure is only logged, and the
						// click still returns false.
						e.printStackTrace();
	            	}
		        
			return false;
			
		}
		else
		{
	    	return true;
		}
	}
}
