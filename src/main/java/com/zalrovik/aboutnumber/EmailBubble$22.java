/*
 * Volley success handler: when the reply's "success" object has no "error" text, the note is
 * inserted at pos in notesList.
 */
package com.zalrovik.aboutnumber;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

	class EmailBubble$22
		implements Response.Listener<JSONObject> {
		@Override public void onResponse(JSONObject o) {
			try {
				// A reply without "success" throws JSONException, which is swallowed and leaves
				// the list unchanged; pos must lie between 0 and the list size.
				jsonObject = o.getJSONObject("success");
				if (!jsonObject.toString().contains("error")) {
					emailBubble.notesList.add(pos, note);
				} 
			} catch (JSONException jsonException) {
			}
		}

		JSONObject jsonObject;
		EmailBubble$22(EmailBubble emailBubble, int pos, String note) {
			this.emailBubble = emailBubble;
			this.pos = pos;
			this.note = note;
		}
		final EmailBubble emailBubble;
		final int pos;
		final String note;
	}
