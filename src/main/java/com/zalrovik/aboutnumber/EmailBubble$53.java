/*
 * Handles back and home key releases on the email bubble's header dialog. viewFlipperStack tracks
 * which view flipper children have been shown, and its top entry is the child on screen; child 2
 * is the web page that the link handlers push. A release first saves dialog and WebView state,
 * then steps back one level: within the web page history, out of the web page, or to the previous
 * flipper child. When nothing is left, it closes the dialog and returns the bubble to its small
 * size and resting position. Both keys return true so the dialog handles them no further, and
 * every other event returns false.
 */
package com.zalrovik.aboutnumber;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

class EmailBubble$53
  implements DialogInterface.OnKeyListener
{
  final EmailBubble emailBubble;

  EmailBubble$53(EmailBubble paramEmailBubble)
  {
    this.emailBubble = paramEmailBubble;
  }
  
  public boolean onKey(DialogInterface paramDialogInterface, int keyCode, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Back key released
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP))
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
      this.emailBubble.mixpanelAPI.track("bubble-back-button-click", localJSONObject);
      // State is saved before any navigation, so the bundle reflects the page that was showing
      // when the key was released.
      this.emailBubble.webViewState = this.emailBubble.headerDialog.onSaveInstanceState();
      if (this.emailBubble.mWebView != null) {
        this.emailBubble.mWebView.saveState(this.emailBubble.webViewState);
      }
      // A top entry of 2 means the web page child is showing.
      if ((!this.emailBubble.viewFlipperStack.empty()) && (((Integer)this.emailBubble.viewFlipperStack.peek()).intValue() == 2))
      {
        // With web history, one page back is taken; if the page now reported is about:blank, the
        // flipper leaves the web child as well.
        if (this.emailBubble.mWebView.canGoBack())
        {
          this.emailBubble.mWebView.goBack();
          Log.i("Get original url", this.emailBubble.mWebView.getOriginalUrl());
          if (this.emailBubble.mWebView.getOriginalUrl().equals("about:blank"))
          {
            // After this pop, peek requires an entry left below the web child to show.
            this.emailBubble.viewFlipperStack.pop();
            this.emailBubble.mWebView.clearHistory();
            this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
            this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
            this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
          }
        }
        else
        {
          // With no web history, the page is replaced by about:blank and the history cleared, so
          // the next link opens over a blank page.
          this.emailBubble.viewFlipperStack.pop();
          this.emailBubble.mWebView.loadUrl("about:blank");
          this.emailBubble.mWebView.clearHistory();
          this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
          this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
          this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
        }
      }
      else
      {
        int i;
        // i is the child being left, or 0 when the stack is already empty.
        if (!this.emailBubble.viewFlipperStack.empty()) {
          i = ((Integer)this.emailBubble.viewFlipperStack.pop()).intValue();
        } else {
          i = 0;
        }
        // The flipper moves only when the new top differs from i. For example, stack [0, 1] pops
        // 1, and top 0 is lower, so child 0 slides in from the left. Stack [0] pops 0 and is then
        // empty, so the dialog closes.
        if ((!this.emailBubble.viewFlipperStack.empty()) && (i != ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue()))
        {
          // The slide-from-left pair is used when moving to a lower child and the slide-from-right
          // pair when moving to a higher one. The link handlers also use the latter to open the web page.
          if (i > ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue())
          {
            this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
            this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
          }
          else if (i < ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue())
          {
            this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
            this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
          }
          this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
        }
        else
        {
          // Closing dismisses the dialog and schedules chatHeadCloseRunnable to run 30 seconds
          // later.
          this.emailBubble.headerDialog.dismiss();
          this.emailBubble.chatHeadCloseHandler.postDelayed(this.emailBubble.chatHeadCloseRunnable, 30000L);
          try
          {
            if (this.emailBubble.searchEditText != null) {
              this.emailBubble.searchEditText.setText("");
            }
          }
          catch (Exception localException) {}
          this.emailBubble.isEmailBeingSearched = false;
          // A saved position is used only when both coordinates differ from -1. Otherwise the
          // default sits near the bottom right: with a 1080 x 1920 display and px 150, x = 1080 -
          // 135 = 945 and y = 1920 - 300 = 1620.
          if ((this.emailBubble.recentParamsX != -1) && (this.emailBubble.recentParamsY != -1))
          {
            this.emailBubble.params.x = this.emailBubble.recentParamsX;
            this.emailBubble.params.y = this.emailBubble.recentParamsY;
          }
          else
          {
            this.emailBubble.params.x = ((int)(this.emailBubble.windowManager.getDefaultDisplay().getWidth() - 0.9D * this.emailBubble.px));
            this.emailBubble.params.y = (this.emailBubble.windowManager.getDefaultDisplay().getHeight() - this.emailBubble.px * 2);
          }
          if (this.emailBubble.chatHeadSwipeModeOn)
          {
            // Swipe mode overrides both coordinates. x is a negative third of minBubbleWidth,
            // which puts part of the bubble past the left edge; a width of 120 gives -40, and
            // integer division truncates toward zero. y is the display height minus 1.25 *
            // minBubbleHeight, so 1920 - 150 = 1770 for a height of 120.
            this.emailBubble.params.x = (-this.emailBubble.minBubbleWidth * 1 / 3);
            this.emailBubble.params.y = ((int)(this.emailBubble.windowManager.getDefaultDisplay().getHeight() - 1.25D * this.emailBubble.minBubbleHeight));
          }
          // 8 is WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, and assigning it replaces all
          // earlier flags, so the small bubble takes no key input.
          this.emailBubble.params.flags = 8;
          this.emailBubble.ChangeChatHeadSize(this.emailBubble.chatHeadLayout, this.emailBubble.minBubbleWidth, this.emailBubble.minBubbleHeight);
          // Orientation 2 is landscape; in landscape, swipe mode places the bubble px from the top
          // instead.
          if ((this.emailBubble.getResources().getConfiguration().orientation == 2) && (this.emailBubble.chatHeadSwipeModeOn)) {
            this.emailBubble.params.y = this.emailBubble.px;
          }
          this.emailBubble.ChangeChatHeadSize(this.emailBubble.chatHeadLayout, this.emailBubble.minBubbleWidth, this.emailBubble.minBubbleHeight);
          // The new size and position reach the screen only through updateViewLayout; the
          // follow-up runnable is posted to run 200 ms later.
          this.emailBubble.windowManager.updateViewLayout(this.emailBubble.chatHeadLayout, this.emailBubble.params);
          this.emailBubble.foundGmailClosedAfterBackHandler.postDelayed(this.emailBubble.foundGmailClosedAfterBackRunnable, 200L);
        }
      }
      bool = true;
    }
    // Home key released
    else if ((keyCode == KeyEvent.KEYCODE_HOME) && (paramKeyEvent.getAction() == KeyEvent.ACTION_UP))
    {
      // The home path repeats the back path without the analytics event.
      this.emailBubble.webViewState = this.emailBubble.headerDialog.onSaveInstanceState();
      if (this.emailBubble.mWebView != null) {
        this.emailBubble.mWebView.saveState(this.emailBubble.webViewState);
      }
      if ((!this.emailBubble.viewFlipperStack.empty()) && (((Integer)this.emailBubble.viewFlipperStack.peek()).intValue() == 2))
      {
        if (this.emailBubble.mWebView.canGoBack())
        {
          this.emailBubble.mWebView.goBack();
          if (this.emailBubble.mWebView.getOriginalUrl().equals("about:blank"))
          {
            this.emailBubble.viewFlipperStack.pop();
            this.emailBubble.mWebView.clearHistory();
            this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
            this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
            this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
          }
        }
        else
        {
          this.emailBubble.viewFlipperStack.pop();
          this.emailBubble.mWebView.loadUrl("about:blank");
          this.emailBubble.mWebView.clearHistory();
          this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
          this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
          this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
        }
      }
      else
      {
        int i;
        if (!this.emailBubble.viewFlipperStack.empty()) {
          i = ((Integer)this.emailBubble.viewFlipperStack.pop()).intValue();
        } else {
          i = 0;
        }
        // Unlike the back path, any remaining entry is shown, even one equal to the popped index;
        // in that case neither animation pair is set, and the previous pair stays.
        if (!this.emailBubble.viewFlipperStack.empty())
        {
          if (i > ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue())
          {
            this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_left);
            this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_right);
          }
          else if (i < ((Integer)this.emailBubble.viewFlipperStack.peek()).intValue())
          {
            this.emailBubble.viewFlipper.setInAnimation(this.emailBubble.getBaseContext(), R.anim.slide_in_from_right);
            this.emailBubble.viewFlipper.setOutAnimation(this.emailBubble.getBaseContext(), R.anim.slide_out_to_left);
          }
          this.emailBubble.viewFlipper.setDisplayedChild(((Integer)this.emailBubble.viewFlipperStack.peek()).intValue());
        }
        else
        {
          // This is the same close sequence as for back, except that the close timer is scheduled
          // after the search text is cleared.
          this.emailBubble.headerDialog.dismiss();
          try
          {
            if (this.emailBubble.searchEditText != null) {
              this.emailBubble.searchEditText.setText("");
            }
          }
          catch (Exception localException) {}
          this.emailBubble.isEmailBeingSearched = false;
          this.emailBubble.chatHeadCloseHandler.postDelayed(this.emailBubble.chatHeadCloseRunnable, 30000L);
          if ((this.emailBubble.recentParamsX != -1) && (this.emailBubble.recentParamsY != -1))
          {
            this.emailBubble.params.x = this.emailBubble.recentParamsX;
            this.emailBubble.params.y = this.emailBubble.recentParamsY;
          }
          else
          {
            this.emailBubble.params.x = ((int)(this.emailBubble.windowManager.getDefaultDisplay().getWidth() - 0.9D * this.emailBubble.px));
            this.emailBubble.params.y = (this.emailBubble.windowManager.getDefaultDisplay().getHeight() - this.emailBubble.px * 2);
          }
          if (this.emailBubble.chatHeadSwipeModeOn)
          {
            this.emailBubble.params.x = (-this.emailBubble.minBubbleWidth * 1 / 3);
            this.emailBubble.params.y = ((int)(this.emailBubble.windowManager.getDefaultDisplay().getHeight() - 1.25D * this.emailBubble.minBubbleHeight));
          }
          this.emailBubble.params.flags = 8;
          this.emailBubble.ChangeChatHeadSize(this.emailBubble.chatHeadLayout, this.emailBubble.minBubbleWidth, this.emailBubble.minBubbleHeight);
          if ((this.emailBubble.getResources().getConfiguration().orientation == 2) && (this.emailBubble.chatHeadSwipeModeOn)) {
            this.emailBubble.params.y = this.emailBubble.px;
          }
          this.emailBubble.ChangeChatHeadSize(this.emailBubble.chatHeadLayout, this.emailBubble.minBubbleWidth, this.emailBubble.minBubbleHeight);
          this.emailBubble.windowManager.updateViewLayout(this.emailBubble.chatHeadLayout, this.emailBubble.params);
          this.emailBubble.foundGmailClosedAfterBackHandler.postDelayed(this.emailBubble.foundGmailClosedAfterBackRunnable, 200L);
        }
      }
      bool = true;
    }
    return bool;
  }
}
