package com.zalrovik.aboutnumber;

import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;

public class PersonActivity$InvisibleWebViewClient
  extends WebViewClient
{
  final PersonActivity activity;
  
  public PersonActivity$InvisibleWebViewClient(PersonActivity activity)
  {
    this.activity = activity;
  }
  
  public void onPageFinished(WebView view, String pageUrl)
  {
    super.onPageFinished(view, pageUrl);
    Log.d("LinkedinConnect finurl", pageUrl);
    URL url = null;
    try
    {
      url = new URL(pageUrl);
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    if (this.activity.visibleLinkedInConnectWebView.getVisibility() == 0) {
      this.activity.webViewProgressBar.setVisibility(View.GONE);
    }
    if (((!pageUrl.contains("about:blank")) && (this.activity.allowOnFinishedToInjectScript)) && ((!pageUrl.contains("linkedin")) || (url == null) || (!url.getPath().contains("login")) || (this.activity.visibleLinkedInConnectWebView.getVisibility() != 8))) {
      view.loadUrl("javascript:" + this.activity.fetchedLinkedInJavaScript);
    }
    if ((this.activity.visibleLinkedInConnectWebView.getVisibility() == 8) && (!this.activity.linkedInLoggedInStatus) && (pageUrl.contains("login")))
    {
      this.activity.invisibleLinkedInConnectWebView.loadUrl(this.activity.mLinkedInUrl);
    }
    if ((this.activity.invisibleWebViewProcessingMode != 0) && (this.activity.linkedInLoggedInStatus == false) && (this.activity.visibleLinkedInConnectWebView.getVisibility() == 0) && (pageUrl.contains("login"))) {
      view.loadUrl("javascript:linkedinStrike.startUrlPolling()");
    }
  }
  
  public void onPageStarted(WebView view, String pageUrl, Bitmap favicon)
  {
    super.onPageStarted(view, pageUrl, favicon);
    URL url = null;
    try
    {
      url = new URL(pageUrl);
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    if (this.activity.visibleLinkedInConnectWebView.getVisibility() == 0) {
      this.activity.webViewProgressBar.setVisibility(View.VISIBLE);
    }
    Log.d("LinkedinConnect url", pageUrl);
    if ((pageUrl.contains("linkedin")) && ((pageUrl.contains("mynetwork/invite-sent")) || (pageUrl.contains("inviteSent"))))
    {
      Log.d("LinkedInConnect", "Connect: Worked! Invite sent.");
      view.loadUrl("javascript:linkedinStrike.stopUrlPolling()");
      this.activity.allowOnFinishedToInjectScript = true;
      this.activity.progressDialog.dismiss();
      Snackbar.make(this.activity.coordinatorLayout, "Invite sent.", Snackbar.LENGTH_LONG).setAction("OK", new PersonActivity$InvisibleWebViewClient$OnClickDismissListener(this)).show();
      this.activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
      this.activity.mLinkedInConnectButtonDisabled.setText("Invited");
      this.activity.mLinkedInConnectButton.setVisibility(View.GONE);
      this.activity.linkedInConnectProgressBar.setVisibility(View.GONE);
      this.activity.mLinkedInConnectButtonDisabled.setVisibility(View.VISIBLE);
      this.activity.linkedInProfileConnectedStatus = 1;
      this.activity.sendConnectionStatusToBackend(this.activity.profile.email, this.activity.linkedInProfileConnectedStatus);
    }
    else if (pageUrl.contains("linkedin.com/m"))
    {
      Log.d("LinkedInConnect", "Button: Login successful. Hiding webview and loading profile url in invisible webview");
      this.activity.linkedInLoggedInStatus = true;
      this.activity.invisibleLinkedInConnectWebView.getSettings().setJavaScriptEnabled(true);
      this.activity.invisibleLinkedInConnectWebView.setWebViewClient(new PersonActivity$InvisibleWebViewClient(this.activity));
      this.activity.invisibleLinkedInConnectWebView.setWebChromeClient(new PersonActivity$InvisibleWebChromeClient(this.activity));
      this.activity.invisibleLinkedInConnectWebView.addJavascriptInterface(new PersonActivity$AndroidJavaScriptInterface(this.activity), "StrikeAndroid");
      this.activity.visibleLinkedInConnectWebView.setVisibility(View.GONE);
      this.activity.progressDialog.show();
      this.activity.invisibleLinkedInConnectWebView.loadUrl(this.activity.mLinkedInUrl);
    }
    else if ((pageUrl.contains("linkedin")) && (url != null) && (url.getPath().contains("login")) && (this.activity.visibleLinkedInConnectWebView.getVisibility() == 8))
    {
      // The hidden web view was redirected to the login page, so the user is not logged in
      this.activity.linkedInLoggedInStatus = false;
      if (!this.activity.linkedInLoggedInStatus)
      {
        this.activity.linkedInConnectProgressBar.setVisibility(View.GONE);
        this.activity.mLinkedInConnectButton.setVisibility(View.VISIBLE);
        Log.d("LinkedInConnect", "weird Set login status: false. Need to login, button ready");
        this.activity.invisibleLinkedInConnectWebView.loadUrl("about:blank");
      }
    }
  }
  
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    return false;
  }
}
