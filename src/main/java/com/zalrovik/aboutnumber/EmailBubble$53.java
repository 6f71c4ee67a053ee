package com.zalrovik.aboutnumber;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$53
  implements DialogInterface.OnKeyListener
{
  final EmailBubble this$0;

  EmailBubble$53(EmailBubble paramEmailBubble)
  {
    this.this$0 = paramEmailBubble;
  }
  
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Back key released
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 1))
    {
      JSONObject localJSONObject = new JSONObject();
      try
      {
        localJSONObject.put("entity", "EmailBubbleBackButton");
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      this.this$0.mixpanelAPI.track("bubble-back-button-click", localJSONObject);
      // The dialog and web view state are saved before any navigation changes them.
      this.this$0.webViewState = this.this$0.headerDialog.onSaveInstanceState();
      if (this.this$0.mWebView != null) {
        this.this$0.mWebView.saveState(this.this$0.webViewState);
      }
      // viewFlipperStack holds flipper child indexes with the current one on top. Child 2 is the
      // web page that the link handlers push.
      if ((!this.this$0.viewFlipperStack.empty()) && (((Integer)this.this$0.viewFlipperStack.peek()).intValue() == 2))
      {
        if (this.this$0.mWebView.canGoBack())
        {
          this.this$0.mWebView.goBack();
          Log.i("Get original url", this.this$0.mWebView.getOriginalUrl());
          // If going back lands on the blank page, the web view is left and the child under it is
          // shown again.
          if (this.this$0.mWebView.getOriginalUrl().equals("about:blank"))
          {
            this.this$0.viewFlipperStack.pop();
            this.this$0.mWebView.clearHistory();
            this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
            this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
            // This relies on an entry below the web page. peek on an empty Stack throws.
            this.this$0.viewFlipper.setDisplayedChild(((Integer)this.this$0.viewFlipperStack.peek()).intValue());
          }
        }
        else
        {
          // With no web history left, the page is blanked and its history cleared, so the next
          // link starts fresh.
          this.this$0.viewFlipperStack.pop();
          this.this$0.mWebView.loadUrl("about:blank");
          this.this$0.mWebView.clearHistory();
          this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
          this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
          this.this$0.viewFlipper.setDisplayedChild(((Integer)this.this$0.viewFlipperStack.peek()).intValue());
        }
      }
      else
      {
        int i;
        if (!this.this$0.viewFlipperStack.empty()) {
          i = ((Integer)this.this$0.viewFlipperStack.pop()).intValue();
        } else {
          i = 0;
        }
        // Example: stack [0,1] pops 1, and since 1 > 0 it flips back to child 0. Stack [0] pops to
        // empty, and stack [1,1] finds an equal top, so both dismiss the dialog.
        if ((!this.this$0.viewFlipperStack.empty()) && (i != ((Integer)this.this$0.viewFlipperStack.peek()).intValue()))
        {
          // The 633/639 pair is used when moving to a lower child and 634/638 when moving to a
          // higher one. The link handlers also use 634/638 when opening the web page.
          if (i > ((Integer)this.this$0.viewFlipperStack.peek()).intValue())
          {
            this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
            this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
          }
          else if (i < ((Integer)this.this$0.viewFlipperStack.peek()).intValue())
          {
            this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
            this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
          }
          this.this$0.viewFlipper.setDisplayedChild(((Integer)this.this$0.viewFlipperStack.peek()).intValue());
        }
        else
        {
          this.this$0.headerDialog.dismiss();
          // 30 s after dismissal, chatHeadCloseRunnable runs.
          this.this$0.chatHeadCloseHandler.postDelayed(this.this$0.chatHeadCloseRunnable, 30000L);
          try
          {
            if (this.this$0.searchEditText != null) {
              this.this$0.searchEditText.setText("");
            }
          }
          catch (Exception localException) {}
          this.this$0.isEmailBeingSearched = false;
          // -1 in either coordinate means no saved spot, so the bubble goes near the bottom-right
          // corner.
          if ((this.this$0.recentParamsX != -1) && (this.this$0.recentParamsY != -1))
          {
            this.this$0.params.x = this.this$0.recentParamsX;
            this.this$0.params.y = this.this$0.recentParamsY;
          }
          else
          {
            // Example: width 1080 and px 100 give x = 990, and a height of 1920 gives y = 1720.
            this.this$0.params.x = ((int)(this.this$0.windowManager.getDefaultDisplay().getWidth() - 0.9D * this.this$0.px));
            this.this$0.params.y = (this.this$0.windowManager.getDefaultDisplay().getHeight() - this.this$0.px * 2);
          }
          if (this.this$0.chatHeadSwipeModeOn)
          {
            // A third of the bubble hangs off the left edge. Integer division truncates, so a
            // width of 100 gives -33.
            this.this$0.params.x = (-this.this$0.minBubbleWidth * 1 / 3);
            this.this$0.params.y = ((int)(this.this$0.windowManager.getDefaultDisplay().getHeight() - 1.25D * this.this$0.minBubbleHeight));
          }
          // 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, so the bubble stops taking key
          // focus.
          this.this$0.params.flags = 8;
          this.this$0.ChangeChatHeadSize(this.this$0.chatHeadLayout, this.this$0.minBubbleWidth, this.this$0.minBubbleHeight);
          // Orientation 2 is landscape. There, in swipe mode, y becomes px, which overrides the
          // line above.
          if ((this.this$0.getResources().getConfiguration().orientation == 2) && (this.this$0.chatHeadSwipeModeOn)) {
            this.this$0.params.y = this.this$0.px;
          }
          this.this$0.ChangeChatHeadSize(this.this$0.chatHeadLayout, this.this$0.minBubbleWidth, this.this$0.minBubbleHeight);
          // The new position, flags and size only take effect with this update.
          this.this$0.windowManager.updateViewLayout(this.this$0.chatHeadLayout, this.this$0.params);
          this.this$0.foundGmailClosedAfterBackHandler.postDelayed(this.this$0.foundGmailClosedAfterBackRunnable, 200L);
        }
      }
      // Back-up events are always consumed so the dialog does no default handling.
      bool = true;
    }
    // Home key released
    else if ((paramInt == 3) && (paramKeyEvent.getAction() == 1))
    {
      this.this$0.webViewState = this.this$0.headerDialog.onSaveInstanceState();
      if (this.this$0.mWebView != null) {
        this.this$0.mWebView.saveState(this.this$0.webViewState);
      }
      if ((!this.this$0.viewFlipperStack.empty()) && (((Integer)this.this$0.viewFlipperStack.peek()).intValue() == 2))
      {
        if (this.this$0.mWebView.canGoBack())
        {
          this.this$0.mWebView.goBack();
          if (this.this$0.mWebView.getOriginalUrl().equals("about:blank"))
          {
            this.this$0.viewFlipperStack.pop();
            this.this$0.mWebView.clearHistory();
            this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
            this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
            this.this$0.viewFlipper.setDisplayedChild(((Integer)this.this$0.viewFlipperStack.peek()).intValue());
          }
        }
        else
        {
          this.this$0.viewFlipperStack.pop();
          this.this$0.mWebView.loadUrl("about:blank");
          this.this$0.mWebView.clearHistory();
          this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
          this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
          this.this$0.viewFlipper.setDisplayedChild(((Integer)this.this$0.viewFlipperStack.peek()).intValue());
        }
      }
      else
      {
        int i;
        if (!this.this$0.viewFlipperStack.empty()) {
          i = ((Integer)this.this$0.viewFlipperStack.pop()).intValue();
        } else {
          i = 0;
        }
        // Unlike the back key, an equal child on top does not dismiss here. The same child is
        // simply shown again.
        if (!this.this$0.viewFlipperStack.empty())
        {
          if (i > ((Integer)this.this$0.viewFlipperStack.peek()).intValue())
          {
            this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968633);
            this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968639);
          }
          else if (i < ((Integer)this.this$0.viewFlipperStack.peek()).intValue())
          {
            this.this$0.viewFlipper.setInAnimation(this.this$0.getBaseContext(), 2130968634);
            this.this$0.viewFlipper.setOutAnimation(this.this$0.getBaseContext(), 2130968638);
          }
          this.this$0.viewFlipper.setDisplayedChild(((Integer)this.this$0.viewFlipperStack.peek()).intValue());
        }
        else
        {
          this.this$0.headerDialog.dismiss();
          try
          {
            if (this.this$0.searchEditText != null) {
              this.this$0.searchEditText.setText("");
            }
          }
          catch (Exception localException) {}
          this.this$0.isEmailBeingSearched = false;
          this.this$0.chatHeadCloseHandler.postDelayed(this.this$0.chatHeadCloseRunnable, 30000L);
          if ((this.this$0.recentParamsX != -1) && (this.this$0.recentParamsY != -1))
          {
            this.this$0.params.x = this.this$0.recentParamsX;
            this.this$0.params.y = this.this$0.recentParamsY;
          }
          else
          {
            this.this$0.params.x = ((int)(this.this$0.windowManager.getDefaultDisplay().getWidth() - 0.9D * this.this$0.px));
            this.this$0.params.y = (this.this$0.windowManager.getDefaultDisplay().getHeight() - this.this$0.px * 2);
          }
          if (this.this$0.chatHeadSwipeModeOn)
          {
            this.this$0.params.x = (-this.this$0.minBubbleWidth * 1 / 3);
            this.this$0.params.y = ((int)(this.this$0.windowManager.getDefaultDisplay().getHeight() - 1.25D * this.this$0.minBubbleHeight));
          }
          this.this$0.params.flags = 8;
          this.this$0.ChangeChatHeadSize(this.this$0.chatHeadLayout, this.this$0.minBubbleWidth, this.this$0.minBubbleHeight);
          if ((this.this$0.getResources().getConfiguration().orientation == 2) && (this.this$0.chatHeadSwipeModeOn)) {
            this.this$0.params.y = this.this$0.px;
          }
          this.this$0.ChangeChatHeadSize(this.this$0.chatHeadLayout, this.this$0.minBubbleWidth, this.this$0.minBubbleHeight);
          this.this$0.windowManager.updateViewLayout(this.this$0.chatHeadLayout, this.this$0.params);
          this.this$0.foundGmailClosedAfterBackHandler.postDelayed(this.this$0.foundGmailClosedAfterBackRunnable, 200L);
        }
      }
      bool = true;
    }
    // Other keys, and key-down events, return false and fall through to the dialog.
    return bool;
  }
}
