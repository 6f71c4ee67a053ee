/*
 * Volley error handler that shows a long connectivity toast and hides the header progress bar. It
 * then applies the same 2dp/2dp/2dp/4dp search row margins as EmailBubble$16, so the row ends up
 * laid out alike on failure and success, and finally logs the error.
 */
package com.zalrovik.aboutnumber;

import android.util.Log;
import android.view.View;
import android.widget.TableRow;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

	class EmailBubble$17
		implements Response.ErrorListener {
		final EmailBubble emailBubble;

		EmailBubble$17(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		@Override public void onErrorResponse(VolleyError volleyError) {
			Toast.makeText(emailBubble.getBaseContext(), "Check your Internet connection", Toast.LENGTH_LONG).show();
			emailBubble.headerListProgressBarLayout.setVisibility(View.GONE);

			TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			float scale = emailBubble.context.getResources().getDisplayMetrics().density;
			int dpAsPixels = (int) (2*scale);
			int dpAsPixels2 = (int) (4*scale);
			params.setMargins(dpAsPixels, dpAsPixels, dpAsPixels, dpAsPixels2);
			emailBubble.searchTableRow.setLayoutParams(params);
			Log.i("Error response", volleyError.toString());
		}
	}
