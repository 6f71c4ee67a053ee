/*
 * Keeps the dialog activity's per-person state in step with two broadcasts. On "pre-fetch data" it
 * refreshes the fragment keyed by the EmailId extra in activity.fragmentMap. If preferences hold a
 * cached map and that id is flagged available, it also copies the cached first and last name and
 * the picture URL into the activity's parallel lists. On "lookup_exists" it passes the serialized
 * UserProfile to that same fragment. If no fragment is mapped to the id, the fragment step is
 * skipped.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class DialogActivity$1 extends BroadcastReceiver {
   final DialogActivity activity;

  DialogActivity$1(DialogActivity dialogActivity) {
    this.activity = dialogActivity;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent) {
    // The two action checks run one after the other rather than as else-if, and an intent can
    // match at most one of them.
    if (paramIntent.getAction().equals("pre-fetch data")) {
      activity.mixpanelAPI.track("broadcast-profile-data-fetched", new JSONObject());
      String str = paramIntent.getExtras().getString("EmailId");
      if (str != null) {
        Log.e("Broadcast Received", str);

        if (activity.fragmentMap.get(paramIntent.getExtras().getString("EmailId")) != null) {
          activity.fragmentMap.get(paramIntent.getExtras().getString("EmailId")).updateFragment();
        }

        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson localGson = new Gson();
        // Null when nothing has been cached yet, in which case only the fragment refresh above
        // takes effect.
        String preFetchedDataString = localSharedPreferences.getString("preFetchedData", null);

        if(preFetchedDataString != null) {
          MapWrapper localMapWrapper = localGson.fromJson(preFetchedDataString, MapWrapper.class);
          HashMap localHashMap = localMapWrapper.getPreFetchedDataMap();
          HashMap<String, Boolean> localBooleanHashMap = localMapWrapper.getIsPreFetchedDataAvailableMap();

          // The availability flag for this id must be present and true; a missing key or a false
          // value leaves the lists unchanged.
          if ((localBooleanHashMap != null) && (localBooleanHashMap.containsKey(str)) && (localBooleanHashMap.get(str)).booleanValue()) {
            int index = activity.peopleEmailIdsList.indexOf(str);

            // The three lists are parallel by position. For example, an id found at index 2 is
            // written only when the names list and the picture URL list each hold at least 3
            // entries, so set() stays in range.
            if (index > -1 && activity.peopleNamesList.size() - 1 >= index && activity.peopleProfilePicUrlList.size() - 1 >= index) {
              // The display name is the first name, a single space and the last name, taken from
              // the cached UserProfile for this id.
              activity.peopleNamesList.set(index, ((UserProfile) localHashMap.get(str)).firstName + " " + ((UserProfile) localHashMap.get(str)).lastName);
              activity
                  .peopleProfilePicUrlList.set(index, ((UserProfile) localHashMap.get(str))._profilePicUrl);
            }

          }
        }
      }
    }

    if (paramIntent.getAction().equals("lookup_exists")) {
      Log.e("Broadcast Received", "lookup_exists");
      if (activity.fragmentMap.get(paramIntent.getExtras().getString("EmailId")) != null)
        this.activity.fragmentMap.get(paramIntent.getExtras().getString("EmailId")).updateFragmentFromRecentLookups((UserProfile)paramIntent.getExtras().getSerializable("Lookup"));
    }
  }
}
