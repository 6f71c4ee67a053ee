/*
 * When a Gmail notification is removed, this listener service reads its subText and title extras
 * and starts the EmailBubble service with matching contacts. A subText that is a valid email wins:
 * it is saved as the profile-click email along with a display name from DBHandler, and the bubble
 * flags are reset. Every contact that has an email is then sent. Otherwise a non-empty title is
 * looked up by name, and those contacts' addresses are sent labelled with the title. onCreate sets
 * the context and preferences fields that the parsing uses. A Volley request to the Gmail messages
 * endpoint is also built from the title.
 */
package com.zalrovik.aboutnumber;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.util.Patterns;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NotificationService extends NotificationListenerService {

	 /**
	  * Application context, set in onCreate and used to build and start the bubble intent in the
	  * email branch.
	  */
	 Context context;
	  SharedPreferences sharedPreferences;
	  /**
	   * Cached EmailChatHeadIsVisible preference, loaded in onCreate and reloaded for each parsed
	   * Gmail notification.
	   */
	  Boolean isChatHeadVisible;

	  @Override
	  public void onCreate() {
	    super.onCreate();
	    context = getApplicationContext();
	    Log.i("In","NotificationService");
	 	 sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NotificationService.this);
	 	isChatHeadVisible = false;
	  	try{
	  	isChatHeadVisible = PreferenceManager.getDefaultSharedPreferences(NotificationService.this).getBoolean("EmailChatHeadIsVisible", false);
	  	}catch(Exception e){}
	  }

	 

	  /**
	   * Posted notifications are ignored; only removals are handled.
	   */
	  @Override
	  public void onNotificationPosted(StatusBarNotification sbn) {
		
		  
	  }

	  
	 

	@Override
	  public void onNotificationRemoved(StatusBarNotification sbn) {
		Log.i("notification removed","true");
		// Any exception from parsing is printed and swallowed, so this callback never throws.
		if(sbn!=null)
	    {
			try{
				 ParseNotification(sbn);
				
		    }catch(Exception e){e.printStackTrace();}

	    }
	  }
	
	
	 public static final boolean isValidEmail(CharSequence target) {
		    if (target == null) {
		        return false;
		    } else {
		        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		    }
		}

  
	private void ParseNotification(StatusBarNotification sbn) {
		Notification n = sbn.getNotification();
		if(n!=null)
	    {
			String packageName = sbn.getPackageName();
			Log.i("notification service",packageName);
			// The comparison ignores case, and notifications from any other package are skipped.
			if(packageName.equalsIgnoreCase("com.google.android.gm"))
			{
				String subtext = "";
				String title = "";
				Bundle extras = n.extras;
				
				 // Builds a log dump of every extra, such as "Bundle{ android.title => Ann;
				 // }Bundle".
				 String s = "Bundle{";
			        for (String key : extras.keySet()) {
			            s += " " + key + " => " + extras.get(key) + ";";
			        }
			        s += " }Bundle";

			        Log.i("Bundle", s);
				// Missing extras leave empty strings, and the isEmpty checks below use them to
				// choose a branch.
				if(extras.getString("android.subText")!=null)
					subtext = extras.getString("android.subText");
				if(extras.getString("android.title")!=null)
					title = extras.getString("android.title");
				
				Log.i("subText",subtext);
				Log.i("title",title);
				// The query is q="from:<title>", with the quotes as %22 and the colon as %3A. The
				// title is Uri.encode'd, so "Ann Lee" becomes "Ann%20Lee". Results are capped at
				// five inbox messages, with spam and trash excluded.
				String gmail_url = "https://www.googleapis.com/gmail/v1/users/me/messages?" +
						"labelIds=INBOX&" +
						"maxResults=5&" +
						"includeSpamTrash=false" +
						"&q=%22from%3A"+Uri.encode(title)+"%22" +
						"&key=YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";
				Boolean subTextIsEmailId = false;
				 isChatHeadVisible = sharedPreferences.getBoolean("EmailChatHeadIsVisible", false);
				if(!subtext.isEmpty())
					 subTextIsEmailId = isValidEmail(subtext);
				// An email in subText takes precedence; the title is used only when it is not one.
				if(subTextIsEmailId)
				{
					try{
						 Log.i("subText email",subtext);
						  Intent startDraggableBubble = new Intent(context, EmailBubble.class);
						 
						  SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
				   	      
				   	      sharedPreferencesEditor.putString("profileClickEmail",subtext);
				   	      
				   	      DBHandler dbHandler = new DBHandler(this, null, null, 1);
				   	      
				   	      String cName = null; 
				   	      
				   	      cName = dbHandler.GetOneContactNameByEmailId(subtext);
				   	   // Chooses the display name: the stored name with isContactInDb true, or
				   	   // else the email itself with isContactInDb false.
				   	   if(cName!="")
				   	   {
				   	   sharedPreferencesEditor.putString("profileClickName", cName);
				   	 sharedPreferencesEditor.putBoolean("isContactInDb", true);
				   	   }else
				   	   {
				   		sharedPreferencesEditor.putString("profileClickName", subtext); 
				   		 sharedPreferencesEditor.putBoolean("isContactInDb", false);
				   	   }
				   	      
				   	      sharedPreferencesEditor.putLong("bubbleCloseTimeStamp", 0);
				 		  sharedPreferencesEditor.putBoolean("isBubbleOpenedFromNotification", false);
					  		sharedPreferencesEditor.putBoolean("EmailChatHeadIsVisible", false);
					  		
				   	      sharedPreferencesEditor.putBoolean("isNotificationAvailable", false);
					     	   
							sharedPreferencesEditor.putBoolean("isNotificationClicked", true);
					  		sharedPreferencesEditor.putBoolean("ServiceRestarted", false);		 
				   	      // Saved synchronously before the contact list is read and the service is
				   	      // started.
				   	      sharedPreferencesEditor.commit();
				   		  
					    	ArrayList<Contact> contactList = new ArrayList<Contact>();
					  	  contactList = dbHandler.getAllContacts();
					  	  // The backward walk lets contacts without email be removed without
					  	  // skipping any.
					  	  for(int k=contactList.size()-1; k>=0; k--){
					  		  if(contactList.get(k).contactEmailIds.isEmpty())
					  			  contactList.remove(k);
					  	  }
					  	
					  	  // Extras follow the same scheme as in the receiver: noOfIds, then
					  	  // emailId1..n and name1..n with each contact's first address.
					  	  if(contactList.size() > 0){
					 		 startDraggableBubble.putExtra("noOfIds", contactList.size());
						  for(int i=0; i<contactList.size(); i++){
					    	  startDraggableBubble.putExtra("emailId"+(i+1), contactList.get(i).contactEmailIds.get(0).toString());
				    	  		  String cname = contactList.get(i).getContactName();
						  	  startDraggableBubble.putExtra("name"+(i+1), cname);
						  }
					  	  }
				   		  Log.i("In","subTextIsEmailId");
						  context.startService(startDraggableBubble);
				   	   
					} catch (Exception e) {
						e.printStackTrace();
					}
				
				}else if(!title.isEmpty())
				{
					DBHandler dbHandler = new DBHandler(this, null, null, 1);
					ArrayList<Contact> contactList = dbHandler.getContactByName(title);
					if(contactList.size() > 0)
			  		{
						// Removing index i shifts the rest left, hence the i--. For example, with
						// [A without email, B], A is removed, i goes to -1 and then back to 0 to
						// check B.
						for(int i=0;i<contactList.size();i++)
						{
							if(contactList.get(i).contactEmailIds.isEmpty())
							{
								contactList.remove(i);
								// the next contact has moved into this index
								i--;
							}
						}
						
						// Both branches send every name extra as the notification title, not the
						// stored contact name. If no contact is left, no service is started.
						if(contactList.size() > 1)
						{
							Intent startDraggableBubble = new Intent(this, EmailBubble.class);
				 		  	startDraggableBubble.putExtra("noOfIds", contactList.size());
				    		for(int j=0;j<contactList.size();j++)
				    		{
				    			startDraggableBubble.putExtra("emailId"+(j+1), contactList.get(j).contactEmailIds.get(0).toString());
					    		  startDraggableBubble.putExtra("name"+(j+1), title);
				    		}
				    		  startService(startDraggableBubble);
						}
						else if(contactList.size() == 1)
						{
				    		try {
					    		Intent startDraggableBubble = new Intent(this, EmailBubble.class);
					    		  startDraggableBubble.putExtra("noOfIds", 1);
					    		  startDraggableBubble.putExtra("emailId"+(1), contactList.get(0).contactEmailIds.get(0).toString());
					    		  startDraggableBubble.putExtra("name"+(1), title);
					    		  startService(startDraggableBubble);
					    		} catch (Exception e) {}
				    		}
			  		}
				}
				try {
					// The listener takes the id of the first entry in "messages". A missing array
					// leaves messages null, so that lookup throws and is caught as well.
					JsonObjectRequest req = new JsonObjectRequest(gmail_url,null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							JSONArray messages = null;
							try {
								 messages = response.getJSONArray("messages");

							} catch(Exception e){e.printStackTrace();}
							
								
							try {
							
								final String emailId = messages.getJSONObject(0).getString("id");
							
							} catch (Exception e) {e.printStackTrace();}
						}

					}, new Response.ErrorListener() {
						
						// Errors from the request are ignored.
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	    }
	
	}
}
