/*
 * When a broadcast arrives and the "isNotificationAvailable" preference is set, the receiver
 * clears that flag and resets the bubble-related flags. It then cancels notification 12, records a
 * Mixpanel "copy-email-lookup" event and starts the EmailBubble service. The service gets every
 * stored contact that has at least one email address.
 */
package com.zalrovik.aboutnumber;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationReceiverBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("received", "true");
	 	SharedPreferences sharedPreferencess = PreferenceManager.getDefaultSharedPreferences(context);
	 	boolean isNotificationAvailable = sharedPreferencess.getBoolean("isNotificationAvailable", false);
		if(isNotificationAvailable)
		 {
			 Log.i("sent", "intent");
			 SharedPreferences.Editor sharedPreferencesEditor = sharedPreferencess.edit();
			 sharedPreferencesEditor.putLong("bubbleCloseTimeStamp", 0);
			    sharedPreferencesEditor.putBoolean("isBubbleOpenedFromNotification", false);
		  		sharedPreferencesEditor.putBoolean("EmailChatHeadIsVisible", false);
		  		
	     	    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			    mNotificationManager.cancel(12);
			    sharedPreferencesEditor.putBoolean("isNotificationAvailable", false);
				sharedPreferencesEditor.putBoolean("isNotificationClicked", true);
		  		sharedPreferencesEditor.putBoolean("ServiceRestarted", false);
		  		// commit() writes synchronously, so the flags are saved before the tracking call
		  		// and the service start below.
		  		sharedPreferencesEditor.commit();
		  		
		 		//mixpanel user data
				String MIXPANEL_TOKEN = context.getResources().getString(R.string.mixpanelToken);
				MixpanelAPI mTracker = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
	     	    // An empty JSONObject sends the event with no extra properties.
	     	    mTracker.track("copy-email-lookup", new JSONObject());      
	     	   
	    	    // Any exception here, including one from the database, is swallowed, and then the
	    	    // service is not started.
	    	    try {
			    	  Intent startDraggableBubble = new Intent(context, EmailBubble.class);
				 	  DBHandler dbHandler = new DBHandler(context, null, null, 1);
				    	
				 	 ArrayList<Contact> contactList = new ArrayList<Contact>();
				  	  contactList = dbHandler.getAllContacts();
				  	  // Walking backwards means removing index k never shifts an element that has
				  	  // not been checked yet.
				  	  for(int k=contactList.size()-1; k>=0; k--){
				  		  if(contactList.get(k).contactEmailIds.isEmpty())
				  			  contactList.remove(k);
				  	  }
				  	 
				  	  // With no contact left, no extras are added, but the service is still
				  	  // started below.
				  	  if(contactList.size() > 0){
				 		 startDraggableBubble.putExtra("noOfIds", contactList.size());
					  // Extras are numbered from 1 and only each contact's first address is sent.
					  // For example, two contacts give noOfIds=2, emailId1, name1, emailId2 and
					  // name2.
					  for(int i=0; i<contactList.size(); i++){
						  startDraggableBubble.putExtra("emailId"+(i+1), contactList.get(i).contactEmailIds.get(0).toString());
			    	  		  String cName = contactList.get(i).getContactName();
					  	  startDraggableBubble.putExtra("name"+(i+1), cName);
					  }
				  	  }
					  context.startService(startDraggableBubble);
				  	   
			    	} catch (Exception e) {
			    		
			    	}

	     	   
		 }
	}

}
