package com.zalrovik.aboutnumber;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shown when a person's lookup found no profile: says so, and shows a Google search for the name
 * in SEARCH_NAME.
 */
public class NoPreviewAvailableActivity extends AppCompatActivity {

    public static final String SEARCH_NAME = "search_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_preview_available);
        String searchName = getIntent().getStringExtra(SEARCH_NAME).trim();
        ((TextView) findViewById(R.id.no_preview_text)).setText("No preview available for " + searchName);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        try {
            webView.loadUrl("https://www.google.com/search?q=" + URLEncoder.encode(searchName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            e.printStackTrace();
        }
    }
}
