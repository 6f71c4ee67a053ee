/*
 * Processes incoming cloud messages on a background worker thread and routes each "gcm" message
 * that carries a notificationType extra to one of two handlers. Integration messages merge or
 * remove partner and addon entries in the default SharedPreferences, then push the current and
 * lifetime plugin lists to Mixpanel people properties. Email-sync messages set the sync flags in
 * preferences and the static EmailSyncActivity.emailSyncFailed, then send an in-app local
 * broadcast. When Constants.isAppActive is false, they also post a system notification.
 * onHandleIntent assigns mixpanelAPI before either handler runs and ends by passing the intent to
 * GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.zalrovik.aboutnumber;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, queued intents are handled one after another on a single worker thread, so
 * the two handlers never run at the same time and their read-modify-commit sequences on
 * preferences don't interleave with each other.
 */
public class GCMNotificationIntentService extends IntentService {

    /**
     * Both notification methods post under this one id, so a new notification replaces whichever
     * of them is still showing.
     */
    public static final int notifyID = 9001;
    NotificationCompat.Builder builder;
    /**
     * Reassigned at the start of every onHandleIntent; both handlers dereference it, so they may
     * only be called after that assignment.
     */
    MixpanelAPI mixpanelAPI;

    public GCMNotificationIntentService() {
        // IntentService uses this name for its worker thread.
        super("GcmIntentService");
    }

    /**
     * Reads extras "data" as a JSON string with "success" and "emailId". If "data" or "success" is
     * absent, nothing changes. If "success" is present but "emailId" is missing, get throws
     * JSONException before any preference is written, and the catch swallows it.
     */
    private void afterEmailSynced(Bundle extras){
        try {
            if(extras.containsKey("data")){
                // get(...).toString() accepts whatever type the extra was stored as and turns it
                // into the text that is parsed as JSON.
                String data = extras.get("data").toString();
                JSONObject object = new JSONObject(data.trim());
                Log.e("Received GCM", object.toString());
                if(object.has("success")){
                    String success = object.get("success").toString();
                    String emailId = object.get("emailId").toString();
                    // Compared case-insensitively as text, so "true" or "TRUE" count as success,
                    // while "false", "1" or "yes" all take the failure branch.
                    if(success.equalsIgnoreCase("true")){
                        //email synced
                        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = mPreferences.edit();

                        // Clearing showEmailSyncing makes onHandleIntent skip every later
                        // emailSync message, because it checks this flag (default true) before
                        // calling here. ignoreTimeout and isEmailSynced record the success for
                        // other readers.
                        editor.putBoolean("showEmailSyncing", false);
                        editor.putBoolean("ignoreTimeout", true);
                        editor.putBoolean("isEmailSynced", true);
                        // The static flag is visible in-process at once, ahead of the broadcast
                        // below.
                        EmailSyncActivity.emailSyncFailed = false;
                        // commit writes synchronously, so the new flags are stored before the
                        // broadcast lets any receiver read them.
                        editor.commit();
                        Log.e("Received GCM", data);
                        JSONObject Props = new JSONObject();
                        try {
                            Props.put("is_email_synced", true);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Mirrors the sync result as a Mixpanel people property, replacing the
                        // previous value of that property.
                        mixpanelAPI.getPeople().set(Props);
                        // Local broadcast stays inside this app's process; whatever screen
                        // registered for this action can react while the app is open.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("email_synced_successfully"));
                        Log.e("Check 3", "true");

                        // When the app is active, the broadcast alone informs the UI; otherwise a
                        // system notification is posted.
                        if(!Constants.isAppActive) {
                            // The success message resource is a format string that receives the
                            // emailId, e.g. a pattern with %s yields that pattern with the address
                            // in place.
                            String msg = String.format(getResources().getString(R.string.emailSyncSuccessMsg), emailId);
                            String title = getResources().getString(R.string.emailSyncSuccessTitle);
                            sendEmailSyncedNotification(msg, title);
                        }
                    }else{
                        //failed to sync email
                        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putBoolean("isEmailSynced", false);
                        EmailSyncActivity.emailSyncFailed = true;
                        // Setting showEmailSyncing back to true keeps later emailSync messages
                        // flowing into this method, so a subsequent success can still be recorded.
                        editor.putBoolean("showEmailSyncing", true);
                        editor.commit();
                        JSONObject Props = new JSONObject();
                        try {
                            Props.put("is_email_synced", false);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        mixpanelAPI.getPeople().set(Props);
                        // Receivers registered for "email_sync_failed" get this only within the
                        // running app process.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("email_sync_failed"));

                        if(!Constants.isAppActive) {
                            String msg = String.format(getResources().getString(R.string.emailSyncFailedMsg), emailId);
                            String title = getResources().getString(R.string.emailSyncFailedTitle);
                            sendEmailSyncedNotification(msg, title);
                        }
                    }
                }
            }
        } catch (JSONException e){

        }
    }

    /**
     * Keeps these preference keys in step: "partners" (set of partner ids), partnerId (boolean),
     * partnerId_addons (set of addon names), partnerId_addon (boolean), partnerId_addon_key
     * (string), plus "currentPlugins" and "lifetimePlugins" (sets of partnerId_addon). Action
     * create or update merges entries in, delete removes them, and any other action or a missing
     * "data" or "action" leaves everything unchanged.
     */
    private void processIntegrationMessage(Bundle extras){
        try {
            SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor editor = mPreferences.edit();

            if(!extras.containsKey("data"))
                return;

            String data = extras.get("data").toString();
            data = data.trim();
            // Invalid JSON here lands in the outer catch at the bottom, which logs it; nothing has
            // been written yet.
            JSONObject element = new JSONObject(data);

            if(!element.has("action"))
                return;

            String action = element.get("action").toString();
            // Case-insensitive, so "CREATE" and "Update" are treated alike, and both only ever add
            // entries.
            if(action.equalsIgnoreCase("create") || action.equalsIgnoreCase("update")){
                if(element.has("integration")){
                    try {
                        ArrayList<String> currentPlugins = null;
                        // The stored set is copied into a list so it can be modified freely. The
                        // contains checks below keep the list free of duplicates, so turning it
                        // back into a set loses nothing.
                        if (mPreferences.getStringSet("currentPlugins", null) != null) {
                            currentPlugins = new ArrayList<>(mPreferences.getStringSet("currentPlugins", null));
                        } else {
                            currentPlugins = new ArrayList<String>();
                        }

                        ArrayList<String> lifetimePlugins = null;
                        if (mPreferences.getStringSet("lifetimePlugins", null) != null) {
                            lifetimePlugins = new ArrayList<>(mPreferences.getStringSet("lifetimePlugins", null));
                        } else {
                            lifetimePlugins = new ArrayList<String>();
                        }

                        Log.i("gcm before create:","collabspot: addons"+mPreferences.getStringSet("collabspot_addons", null)+", all partners:"+mPreferences.getStringSet("partners",null)+", boolean"+mPreferences.getBoolean("collabspot_highrise",false)+", partner boolean:"+mPreferences.getBoolean("collabspot",false));

                        Log.i("gcm before ", currentPlugins.toString() + " : " + lifetimePlugins.toString());
                        // getJSONObject throws if "integration" is not an object. The catch at the
                        // end of this block then drops the whole message, because commit has not
                        // run yet.
                        JSONObject data_obj = element.getJSONObject("integration");
                        if (data_obj.has("partnerId")) {
                            String partnerId = data_obj.get("partnerId").toString();
                            // The partner flag and membership in "partners" are set even when the
                            // message lists no addons.
                            editor.putBoolean(partnerId, true);
                            Set<String> allPartners = mPreferences.getStringSet("partners", null);
                            // copy: the set returned by SharedPreferences must not be modified in place
                            allPartners = (allPartners == null) ? new HashSet<String>() : new HashSet<>(allPartners);
                            allPartners.add(partnerId);
                            editor.putStringSet("partners", allPartners);   //consititute a list of partners/organisations

                            if (data_obj.has("data")) {
                                // "data" form: each key is an addon name whose value is an object
                                // of settings. For example, partnerId "p1" with data
                                // {"crm":{"url":"u"}} writes p1_crm=true and p1_crm_url="u", adds
                                // crm to p1_addons, and adds "p1_crm" to both plugin lists.
                                Iterator<String> iterator = data_obj.getJSONObject("data").keys();

                                Set<String> addons = mPreferences.getStringSet(partnerId + "_addons", null);
                                addons = (addons == null) ? new HashSet<String>() : new HashSet<>(addons);

                                while (iterator.hasNext()) {
                                    String addon = iterator.next();

                                    addons.add(addon);
                                    editor.putBoolean(partnerId + "_" + addon, true);   //consititute boolean for a single addon
                                    Log.i("gcm add before ", currentPlugins.toString());

                                    if (!currentPlugins.contains(partnerId + "_" + addon))
                                        currentPlugins.add(partnerId + "_" + addon);    //add to list of currentplugins

                                    if (!lifetimePlugins.contains(partnerId + "_" + addon))
                                        lifetimePlugins.add(partnerId + "_" + addon);   //add to list of lifetimeplugins

                                    Log.i("gcm add after", currentPlugins.toString());
                                    Log.i("Checking addon", addon);
                                    //Determine keys for addon
                                    JSONObject addonobj = data_obj.getJSONObject("data").getJSONObject(addon);
                                    Iterator<String> keys = addonobj.keys();
                                    while (keys.hasNext()) {
                                        String addonkey = keys.next();
                                        Log.i("Checking addonKey", addonkey);
                                        //consititute all keys for an addon
                                        editor.putString(partnerId + "_" + addon + "_" + addonkey, addonobj.getString(addonkey));
                                    }
                                }
                                editor.putStringSet(partnerId + "_addons", addons); //consititute a list of addons for each partner
                            }

                            // "addons" form: an array of objects, and only elements with a "name"
                            // field are taken; others are skipped without error.
                            if (data_obj.has("addons")) {
                                JSONArray addons_arr = data_obj.getJSONArray("addons");
                                Set<String> addons = mPreferences.getStringSet(partnerId + "_addons", null);

                                addons = (addons == null) ? new HashSet<String>() : new HashSet<>(addons);
                                for (int i = 0; i < addons_arr.length(); i++) {
                                    if (addons_arr.getJSONObject(i).has("name")) {
                                        addons.add(addons_arr.getJSONObject(i).getString("name"));
                                        editor.putBoolean(partnerId + "_" + addons_arr.getJSONObject(i).getString("name"), true);
                                        Log.i("gcm add2 before ", currentPlugins.toString());

                                        if (!currentPlugins.contains(partnerId + "_" + addons_arr.getJSONObject(i).getString("name")))
                                            currentPlugins.add(partnerId + "_" + addons_arr.getJSONObject(i).getString("name"));

                                        if (!lifetimePlugins.contains(partnerId + "_" + addons_arr.getJSONObject(i).getString("name")))
                                            lifetimePlugins.add(partnerId + "_" + addons_arr.getJSONObject(i).getString("name"));

                                        Log.i("gcm add2 after ", currentPlugins.toString());

                                        Log.i("Addon", addons_arr.getJSONObject(i).getString("name"));
                                    }
                                }
                                editor.putStringSet(partnerId + "_addons", addons);
                            }
                            // The partner id "strike", matched in any letter case, is flagged
                            // internal; every other partner gets an explicit false.
                            if (partnerId.equalsIgnoreCase("strike")) {
                                editor.putBoolean(partnerId + "_isInternal", true);
                            } else {
                                editor.putBoolean(partnerId + "_isInternal", false);
                            }
                        }

                        // people().set replaces the property with the full list, so Mixpanel
                        // always receives the whole current state rather than a delta.
                        JSONObject plugins = new JSONObject();
                        try {
                            plugins.put("Current Plugins", new JSONArray(currentPlugins));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mixpanelAPI.getPeople().set(plugins);

                        JSONObject lifetimePlugins_obj = new JSONObject();
                        try {
                            lifetimePlugins_obj.put("Lifetime Plugins", new JSONArray(lifetimePlugins));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mixpanelAPI.getPeople().set(lifetimePlugins_obj);

                        // flush sends the queued Mixpanel updates now instead of waiting for the
                        // library's own schedule.
                        mixpanelAPI.flush();

                        // putStringSet needs a Set, so the list is copied back. The contains
                        // checks above already kept it duplicate-free.
                        Set<String> pluginset = new HashSet<>();
                        pluginset.addAll(currentPlugins);
                        editor.putStringSet("currentPlugins", pluginset);

                        Set<String> lifetimeset = new HashSet<>();
                        lifetimeset.addAll(lifetimePlugins);
                        editor.putStringSet("lifetimePlugins", lifetimeset);

                        // A single commit after all puts means the new keys from this message are
                        // stored together, and a failure earlier in the block writes none of them.
                        editor.commit();

                        Log.i("gcm after create:","collabspot: addons"+mPreferences.getStringSet("collabspot_addons", null)+", all partners:"+mPreferences.getStringSet("partners",null)+", boolean"+mPreferences.getBoolean("collabspot_highrise",false)+", partner boolean:"+mPreferences.getBoolean("collabspot",false));

                        Log.i("gcm after ", currentPlugins.toString() + " : " + lifetimePlugins.toString());
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if(action.equalsIgnoreCase("delete")){
                if(element.has("integration")){
                    try {
                        ArrayList<String> currentPlugins = null;
                        // Same copy-to-list step as in create; this list is rewritten to
                        // preferences even if the message names no addons.
                        if (mPreferences.getStringSet("currentPlugins", null) != null) {
                            currentPlugins = new ArrayList<>(mPreferences.getStringSet("currentPlugins", null));
                        } else {
                            currentPlugins = new ArrayList<String>();
                        }

                        Log.i("gcm before delete:","collabspot: addons"+mPreferences.getStringSet("collabspot_addons", null)+", all partners:"+mPreferences.getStringSet("partners",null)+", boolean"+mPreferences.getBoolean("collabspot_highrise",false)+", partner boolean:"+mPreferences.getBoolean("collabspot",false));

                        Log.i("gcm before ", currentPlugins.toString());
                        JSONObject data_obj = element.getJSONObject("integration");
                        if (data_obj.has("partnerId")) {
                            String partnerId = data_obj.get("partnerId").toString();
                            if (data_obj.has("addons")) {
                                JSONArray addons = data_obj.getJSONArray("addons");
                                Set<String> addons_set = mPreferences.getStringSet(partnerId + "_addons", null);
                                addons_set = (addons_set == null) ? new HashSet<String>() : new HashSet<>(addons_set);
                                for (int i = 0; i < addons.length(); i++) {
                                    // Empty names are skipped so they can't produce a bare
                                    // "partnerId_" key.
                                    if (addons.getString(i).length() > 0) {
                                        addons_set.remove(addons.getString(i));
                                        editor.putBoolean(partnerId + "_" + addons.getString(i), false);
                                        Log.i("gcm del before ", currentPlugins.toString());
                                        if (currentPlugins.contains(partnerId + "_" + addons.getString(i)))
                                            currentPlugins.remove(partnerId + "_" + addons.getString(i));
                                        Log.i("gcm del after ", currentPlugins.toString());
                                        Log.i("Addon", addons.getString(i));
                                    }
                                }
                                // A partner is dropped only once its last addon goes. For example,
                                // with p1_addons {crm, mail}, deleting ["crm"] leaves p1 listed
                                // with {mail}; a later delete of ["mail"] empties the set, sets p1
                                // to false and removes it from "partners".
                                if(addons_set.isEmpty()){
                                    editor.putBoolean(partnerId, false);
                                    Set<String> allPartners = mPreferences.getStringSet("partners", null);
                                    allPartners = (allPartners == null) ? new HashSet<String>() : new HashSet<>(allPartners);
                                    allPartners.remove(partnerId);
                                    editor.putStringSet("partners", allPartners);
                                }
                                // The emptied set is still stored, so the partner keeps an empty,
                                // non-null addons entry.
                                editor.putStringSet(partnerId + "_addons", addons_set);
                            }
                        }

                        JSONObject plugins = new JSONObject();
                        try {
                            plugins.put("Current Plugins", new JSONArray(currentPlugins));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only "Current Plugins" is refreshed here; the Mixpanel lifetime list
                        // keeps its earlier value.
                        mixpanelAPI.getPeople().set(plugins);
                        mixpanelAPI.flush();

                        Set<String> pluginset = new HashSet<>();
                        pluginset.addAll(currentPlugins);
                        editor.putStringSet("currentPlugins", pluginset);
                        // Writes both the addon changes and the reduced plugin set in one commit.
                        editor.commit();

                        Log.i("gcm after delete:","collabspot: addons"+mPreferences.getStringSet("collabspot_addons", null)+", all partners:"+mPreferences.getStringSet("partners",null)+", boolean"+mPreferences.getBoolean("collabspot_highrise",false)+", partner boolean:"+mPreferences.getBoolean("collabspot",false));

                        Log.i("gcm after ", currentPlugins.toString());
                    } catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Extras are read before anything else and are dereferenced below by isEmpty.
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mPreferences.edit();
        String APIKey = getResources().getString(R.string.APIKey);
        // Uses the application context and this service's token. The handlers below depend on this
        // field being set here first.
        mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(),APIKey);

        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; any other message
			 * types are ignored.
			 */
            if ("send_error".equals(messageType)) {
                Log.i("GCM",
                        "Send error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                Log.i("GCM",
                        "Deleted messages on server: " + extras.toString());
            } else if ("gcm".equals(messageType) && extras.containsKey("notificationType")) {
                Log.i("GCM",
                        "Message received " + extras.toString());

                String notificationType = extras.get("notificationType").toString();
                // These two checks are independent, but one value can't match both names, so at
                // most one handler runs per message.
                if(notificationType.equalsIgnoreCase("integration")){
                    processIntegrationMessage(extras);
                }
                if (notificationType.equalsIgnoreCase("emailSync")) {
                    // Defaults to true, so email-sync results are processed until a success clears
                    // the flag in afterEmailSynced.
                    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showEmailSyncing", true)) {
                        afterEmailSynced(extras);
                    }
                }
            }
        }

        // Runs after handling so the receiver that started this service can release what it holds
        // for the intent.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Tapping the notification opens SplashActivity. FLAG_ONE_SHOT lets the PendingIntent fire
     * only once, and request code 0 means each call reuses the same PendingIntent slot.
     */
    private void sendEmailSyncedNotification(String msg, String title) {
        Intent intent = new Intent(this, SplashActivity.class);
        Log.i("msg",msg);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setSmallIcon(R.drawable.ic_stat_cloud);

        mBuilder.setContentIntent(contentIntent);
        // Uses the device's default sound, vibration and light pattern rather than custom ones.
        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        // Auto-cancel removes the notification from the shade when the user taps it.
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(notifyID, mBuilder.build());
    }

    /**
     * Has no content intent, so tapping only dismisses the notification through auto-cancel.
     */
    private void sendPluginNotification(String msg) {
        Log.i("msg",msg);

        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle("Plugin Activated")
                        .setContentText(msg)
                        .setSmallIcon(R.drawable.ic_stat_cloud);

        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS);
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(notifyID, mBuilder.build());
    }
}
