/*
 * Volley success handler that rebuilds the bubble's five recent-email lists from data.threads,
 * then refreshes the header list. Each thread adds one subject, one short date and three people
 * lists, and its threadId, when present, goes to the caller's list. When the search box is empty,
 * a new adapter is built from these lists. Afterwards the progress bar is hidden and the search
 * row margins are reset.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.TableRow;

import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

	class EmailBubble$16
		implements Response.Listener<JSONObject> {
		final EmailBubble emailBubble;
		/**
		 * The caller's list; this handler appends to it and never clears it.
		 */
		final ArrayList recentThreadIds;

		EmailBubble$16(EmailBubble emailBubble, ArrayList recentThreadIds) {
			this.emailBubble = emailBubble;
			this.recentThreadIds = recentThreadIds;
		}

		@Override public void onResponse(JSONObject data) {
			Log.i("In onResponse", "volley");
			
			// Initialize all the lists
			emailBubble.recentEmailTimes = new ArrayList<> ();
			emailBubble.recentEmailSubjects = new ArrayList<> ();
			emailBubble.recentEmailIds = new ArrayList<> ();
			emailBubble.recentEmailNames = new ArrayList<> ();
			emailBubble.recentEmailProfilePicUrls = new ArrayList<> ();

			// Extract the "data"
			JSONObject jsonObject = null;
			// With no "data" object, jsonObject stays null, so the next block throws at once and
			// its catch leaves the recent lists empty.
			try {
				jsonObject = data.getJSONObject("data");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Extract the threads list
			Calendar calendar = new GregorianCalendar();
			// Any exception here ends the loop but keeps the threads already added; the single
			// Calendar is reused, and each parse overwrites it.
			try {
				JSONArray threads = jsonObject.getJSONArray("threads");

				// Extract the thread data one by one
				for (int i = 0; i < threads.length(); i++) {

					// People Data to be initialized
					List<String>  recentEmailPeopleIds = new ArrayList<String> ();
					List<String>  recentEmailPeopleNames = new ArrayList<String> ();
					List<String>  recentEmailPeopleProfilePicUrls = new ArrayList<String> ();

					// Extract thread data for each thread
					// Get id
					if (threads.getJSONObject(i).has("threadId")) {
						recentThreadIds.add(threads.getJSONObject(i).get("threadId").toString());
					}

					// Get subject
					if (threads.getJSONObject(i).has("subject")) {
						// A missing subject or date adds "", so every list gets one entry per
						// thread.
						emailBubble.recentEmailSubjects.add(threads.getJSONObject(i).get("subject").toString());
						Log.i("Subjects", threads.getJSONObject(i).get("subject").toString());
					} else {
						emailBubble.recentEmailSubjects.add("");
					}

					// Get Date
					String finalDate = "";
					if (threads.getJSONObject(i).has("date")) {
						String tempDate = threads.getJSONObject(i).get("date").toString();
						Log.i("tempDate",tempDate);
						try {
						// Parses a header date made of weekday, day, month, year, time and zone,
						// and reformats it as month abbreviation and day, so day 05 shows as 5; on
						// a parse failure finalDate stays "" but is still added.
						calendar.setTime(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(tempDate));
					  	SimpleDateFormat formatter = new SimpleDateFormat("MMM d", Locale.ENGLISH);
						finalDate = formatter.format(calendar.getTime());
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					emailBubble.recentEmailTimes.add(finalDate);

					// Extract People Data from each thread
					JSONObject people = threads.getJSONObject(i).optJSONObject("people");
					// A thread without "people" still gets three empty lists below, which keeps
					// the outer lists aligned by thread index.
					Iterator peopleIterator = people != null ? people.keys() : null;
					if (peopleIterator != null) {
						while (peopleIterator.hasNext()) {
							// Keys are email ids; a missing name falls back to the id and a
							// missing picture url to "", so the three lists stay the same length.
							String personEmailId = (String) peopleIterator.next();
							recentEmailPeopleIds.add(personEmailId);

							JSONObject personDetails = people.getJSONObject(personEmailId);

							// Get name
							if (personDetails.has("name")) {
								recentEmailPeopleNames.add(personDetails.get("name").toString());
							} else {
								recentEmailPeopleNames.add(personEmailId);
							}

							// Get profile pic url
							if (personDetails.has("profilePictureUrl")) {
								recentEmailPeopleProfilePicUrls.add(personDetails.get("profilePictureUrl").toString());
							} else {
								recentEmailPeopleProfilePicUrls.add("");
							}
						}
					}
					emailBubble.recentEmailIds.add(recentEmailPeopleIds);
					emailBubble.recentEmailNames.add(recentEmailPeopleNames);
					emailBubble.recentEmailProfilePicUrls.add(recentEmailPeopleProfilePicUrls);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An active search keeps its filtered list; otherwise the old adapter is invalidated
			// and replaced by one built from the contact lists plus the fresh recent lists.
			if (emailBubble.searchEditText.getText().toString().equals("")) {
				emailBubble.expandableListViewAdapter.notifyDataSetInvalidated();
				emailBubble.expandableListViewAdapter = new ExpandableListViewAdapter(emailBubble, emailBubble, emailBubble.emailIds, emailBubble.names, emailBubble.profilePicUrlList, emailBubble.recentEmailTimes, emailBubble.recentEmailSubjects, emailBubble.recentEmailProfilePicUrls, emailBubble.recentEmailIds, emailBubble.recentEmailNames);
				emailBubble.headerListView.setAdapter(emailBubble.expandableListViewAdapter);
			}

			emailBubble.headerListProgressBarLayout.setVisibility(View.GONE);

			TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			float scale = emailBubble.context.getResources().getDisplayMetrics().density;
			int dpAsPixels = (int) (2*scale);
			int dpAsPixels2 = (int) (4*scale);
			// Margins are 2dp on the left, top and right and 4dp below, scaled by screen density
			// and truncated: density 1.5 gives 3px and 6px.
			params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels2);
			emailBubble.searchTableRow.setLayoutParams(params);
		}
	}
