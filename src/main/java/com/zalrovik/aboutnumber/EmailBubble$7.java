/*
 * Handles the people-data broadcast for the email bubble. It parses the JSON in the dataJson
 * extra, takes the thread id and subject from its header, and builds three parallel lists of email
 * ids, names and picture URLs, together with the snooze state, which it stores on EmailBubble. It
 * then starts bitmap fetching, DataPreFetcher and CalendarService, builds the list adapter,
 * updates the bubble's badge and visibility, and may open the tutorial. Shared state is written to
 * static fields of EmailBubble, BubbleActivity and StrikeAccessibilityService.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$7 extends BroadcastReceiver {
    /**
     * The owning EmailBubble, whose fields this receiver reads and overwrites.
     */
    final EmailBubble emailBubble;

    EmailBubble$7(EmailBubble emailbubble) {
        emailBubble = emailbubble;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled; any other broadcast is ignored.
        if (intent.getAction().equals("com.zalrovik.aboutnumber.PEOPLE_DATA_AVAILABLE")) {
            Log.i("Broadcast", "PeopleData");
            // Ask for the overlay permission when the bubble may not be drawn over other apps
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(emailBubble)) {
                // needToTurnOnDraw is committed synchronously before the settings screen opens.
                // The method does not wait for the permission and goes on parsing.
                SharedPreferences.Editor editor = emailBubble.sharedPreferences.edit();
                editor.putBoolean("needToTurnOnDraw", true);
                editor.commit();
                // The package: URI points the overlay settings screen at this app's own package.
                Intent overlayIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse((new StringBuilder()).append("package:").append(emailBubble.getPackageName()).toString()));
                overlayIntent.addFlags(32768);
                overlayIntent.addFlags(0x10000000);
                emailBubble.startActivity(overlayIntent);
            }
            // The thread id and subject are reset first, so if the header cannot be read they stay
            // empty instead of keeping earlier values.
            EmailBubble.threadId = "";
            emailBubble.actualSubjectFromResponse = "";
            try {
                // Malformed dataJson throws JSONException here and jumps to the outer catch. That
                // catch only hides the progress bar and clears the request flag, and nothing below
                // runs.
                JSONObject jsonobject = new JSONObject(intent.getStringExtra("dataJson"));
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> emailIds = new ArrayList<>();
                ArrayList<String> profilePicUrls = new ArrayList<>();
                // Any failure inside this block is caught below, and processing continues with
                // whatever entries had been collected up to that point.
                try {
                    Log.i("StrikeFound Response", jsonobject.toString());
                    JSONObject dataObject = jsonobject.getJSONObject("DataObject");
                    JSONObject headerObject = jsonobject.getJSONObject("HeaderObject");
                    // Gson needs the TypeToken subclass to keep the HashMap<String, String> type
                    // arguments, which a plain class literal would lose.
                    Map headerMap = (Map) (new Gson()).fromJson(headerObject.toString(), new EmailBubble$7$1(this).getType());
                    // A missing header key yields null, and the toString call then throws into the
                    // inner catch with threadId still empty.
                    EmailBubble.threadId = ((String) headerMap.get("X-EMAIL-THREAD-ID")).toString();
                    emailBubble.actualSubjectFromResponse = ((String) headerMap.get("X-EMAIL-SUBJECT")).toString();
                    Log.i("AddToCrm ThreadId", EmailBubble.threadId);
                    JSONObject data = dataObject.getJSONObject("data");
                    Log.i("People data", data.toString());
                    JSONArray jsonarray = data.getJSONArray("people");
                    // Only people with an emailId are kept, and each kept person adds exactly one
                    // entry to every list, so the three lists stay aligned. Example:
                    // [{emailId:a@x, name:A}, {name:B}, {emailId:c@x}] gives ids [a@x, c@x], names
                    // [A, c@x] and pictures ["", ""].
                    for (int j = 0; j < jsonarray.length(); j++) {
                        if (jsonarray.getJSONObject(j).has("emailId")) {
                            emailIds.add(jsonarray.getJSONObject(j).get("emailId").toString());
                            if (jsonarray.getJSONObject(j).has("name")) {
                                names.add(jsonarray.getJSONObject(j).get("name").toString());
                            } else {
                                names.add(jsonarray.getJSONObject(j).get("emailId").toString());
                            }
                            if (jsonarray.getJSONObject(j).has("profilePictureUrl")) {
                                profilePicUrls.add(jsonarray.getJSONObject(j).get("profilePictureUrl").toString());
                            } else {
                                profilePicUrls.add("");
                            }
                        }
                    }

                    // A missing or null snooze resets all three snooze values. Inside snooze,
                    // isActive defaults to false, and a date object without activation throws into
                    // the inner catch.
                    if (data.has("snooze") && !data.isNull("snooze")) {
                        JSONObject snooze = data.getJSONObject("snooze");
                        if (snooze.has("isActive") && !snooze.isNull("isActive")) {
                            BubbleActivity.snoozeIsActive = snooze.getBoolean("isActive");
                        } else {
                            BubbleActivity.snoozeIsActive = false;
                        }
                        if (snooze.has("date")) {
                            BubbleActivity.snoozeActivationTimestamp = snooze.getJSONObject("date").getString("activation");
                        } else {
                            BubbleActivity.snoozeActivationTimestamp = "";
                        }
                        if (snooze.has("note") && snooze.getJSONObject("note").has("text")) {
                            emailBubble.snoozeActivatedNote = snooze.getJSONObject("note").getString("text");
                        } else {
                            emailBubble.snoozeActivatedNote = "";
                        }
                    } else {
                        BubbleActivity.snoozeIsActive = false;
                        BubbleActivity.snoozeActivationTimestamp = "";
                        emailBubble.snoozeActivatedNote = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    JSONObject notFetchedProperties = new JSONObject();
                    emailBubble.mixpanelAPI.track("people-in-email-info-not-fetched", notFetchedProperties);
                }
                // The lists are assigned even after an inner failure, so they may be partial or
                // empty.
                emailBubble.peopleinEmailNames = names;
                emailBubble.peopleInEmailEmailIds = emailIds;
                emailBubble.peopleinEmailProfilePicUrlList = profilePicUrls;
                SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(emailBubble);
                // Any stored preFetchedData is removed before the new prefetch starts.
                if (defaultPreferences.contains("preFetchedData")) {
                    SharedPreferences.Editor editor = defaultPreferences.edit();
                    editor.remove("preFetchedData");
                    editor.commit();
                }
                // The size argument is only an initial capacity, so the list starts empty.
                EmailBubble.bitmapArrayList = new ArrayList<>(emailBubble.peopleInEmailEmailIds.size());
                emailBubble.fetchBitmap();
                // DataPreFetcher receives the same three parallel lists.
                Intent preFetchIntent = new Intent(emailBubble, DataPreFetcher.class);
                preFetchIntent.putStringArrayListExtra("peopleNamesList", emailBubble.peopleinEmailNames);
                preFetchIntent.putStringArrayListExtra("peopleEmailIdsList", emailBubble.peopleInEmailEmailIds);
                preFetchIntent.putStringArrayListExtra("peopleProfilePicUrlList", emailBubble.peopleinEmailProfilePicUrlList);
                emailBubble.startService(preFetchIntent);
                // createTaskEmailIds refers to the same list object, not a copy.
                emailBubble.createTaskEmailIds = emailBubble.peopleInEmailEmailIds;
                // Placeholder entries until the detailed people info is available
                ArrayList phoneNumberArrayList = new ArrayList();
                ArrayList profileUrlArrayList = new ArrayList();
                ArrayList emailArrayList = new ArrayList();
                ArrayList peopleRelated = new ArrayList();
                ArrayList jobTitleArrayList = new ArrayList();
                // Each detail list gets one blank entry, however many people were found. The phone
                // and profile entries are strings, and the others are one-element lists holding an
                // empty string.
                phoneNumberArrayList.add("");
                profileUrlArrayList.add("");
                List emailEntry = new ArrayList();
                emailEntry.add("");
                emailArrayList.add(emailEntry);
                List relatedEntry = new ArrayList();
                relatedEntry.add("");
                peopleRelated.add(relatedEntry);
                List jobTitleEntry = new ArrayList();
                jobTitleEntry.add("");
                jobTitleArrayList.add(jobTitleEntry);

                emailBubble.expandableListViewAdapterTesseract = new ExpandableListViewAdapter(emailBubble, emailBubble.getBaseContext(), emailBubble.peopleInEmailEmailIds, emailBubble.peopleinEmailNames, emailBubble.peopleinEmailProfilePicUrlList, phoneNumberArrayList, profileUrlArrayList, jobTitleArrayList, emailArrayList, peopleRelated);
                emailBubble.expandableListViewAdapterTesseract.notifyDataSetChanged();
                emailBubble.peopleInEmailInfoAvailableFromTesseract = true;
                JSONObject fetchedProperties = new JSONObject();
                emailBubble.mixpanelAPI.track("people-in-email-info-successfully-fetched", fetchedProperties);
                emailBubble.chatHeadProgressBar.setVisibility(View.GONE);
                // The badge shows the number of kept people, for example "2" for the case traced
                // above.
                emailBubble.bubbleNotificationTextView.setText(String.valueOf(emailBubble.peopleInEmailEmailIds.size()));
                emailBubble.bubbleNotificationTextView.setVisibility(View.VISIBLE);
                emailBubble.dialogActivityOpeningChatHead.setVisibility(View.VISIBLE);
                // CalendarService is started with option 2 and the thread id, which is empty if
                // the header could not be read.
                Intent calendarIntent = new Intent(emailBubble, CalendarService.class);
                calendarIntent.putExtra("option", 2);
                calendarIntent.putExtra("threadId", EmailBubble.threadId);
                emailBubble.startService(calendarIntent);

                // The tutorial opens only while BubbleTutorialShown is false or absent, and
                // bubbleTutorialVisible is set before it launches.
                if (!PreferenceManager.getDefaultSharedPreferences(emailBubble).getBoolean("BubbleTutorialShown", false)) {
                    StrikeAccessibilityService.bubbleTutorialVisible = true;
                    Intent tutorialIntent = new Intent(emailBubble, BubbleVisibleTutorialActivity.class);
                    tutorialIntent.addFlags(32768);
                    tutorialIntent.addFlags(0x10000000);
                    emailBubble.startActivity(tutorialIntent);
                }

                emailBubble.translucentChatHead.setVisibility(View.GONE);
                EmailBubble.translucentChatHeadVisible = false;
                JSONObject visibleProperties = new JSONObject();
                emailBubble.mixpanelAPI.track("pullup-bubble-visible-new-subject", visibleProperties);
                // The request flag is cleared on this success path and also in the JSON failure
                // catch below.
                StrikeAccessibilityService.requestedPeopleInEmail = false;
            } catch (JSONException jsonexception) {
                emailBubble.chatHeadProgressBar.setVisibility(View.GONE);
                StrikeAccessibilityService.requestedPeopleInEmail = false;
                jsonexception.printStackTrace();
            }
        }
    }
}
