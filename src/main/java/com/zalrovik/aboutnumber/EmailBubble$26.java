/*
 * WebViewClient that keeps every navigation inside the same WebView by loading the url itself and
 * returning true. It records in webViewPreviousState whether the last event was a page start or a
 * redirect.
 */
package com.zalrovik.aboutnumber;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

	class EmailBubble$26
		extends WebViewClient {
		EmailBubble$26(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		@Override public void onPageFinished(WebView view, String url) {
		}

		@Override public void onPageStarted(WebView view, String url,
											Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			webViewPreviousState = PAGE_STARTED;
		}

		@Override public boolean shouldOverrideUrlLoading(WebView view,
														  String url) {
			webViewPreviousState = PAGE_REDIRECTED;
			view.loadUrl(url);
			return true;
		}

		private int webViewPreviousState;
		final EmailBubble emailBubble;
		private final int PAGE_STARTED = 0x1;
		private final int PAGE_REDIRECTED = 0x2;
	}
