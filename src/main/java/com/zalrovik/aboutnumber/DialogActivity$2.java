/*
 * Handles UPDATE_TABS broadcasts by refreshing one tab of the activity's tab layout. The "page"
 * extra indexes the parallel lists of e-mail ids, names and picture URLs. A non-empty name or URL
 * that differs from the stored one, ignoring case, is written back. The tab's custom view then
 * gets the name and an avatar. The avatar is a letter tile coloured from the e-mail id, used alone
 * when there is no URL and as Picasso's placeholder and error image otherwise.
 */
package com.zalrovik.aboutnumber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.squareup.picasso.Picasso;

class DialogActivity$2 extends BroadcastReceiver {

  DialogActivity$2(DialogActivity paramDialogActivity) {
    this.activity = paramDialogActivity;
  }

  final DialogActivity activity;

  @Override
  public void onReceive(Context paramContext, Intent paramIntent) {
    if (paramIntent.getAction().equals("com.zalrovik.aboutnumber.UPDATE_TABS")) {
      Log.i("Tab", "Called");

      // Defaults to 0, so a broadcast without "page" updates the first tab.
      int i = paramIntent.getIntExtra("page", 0);
      String profilePicUrl = paramIntent.getStringExtra("profilePicUrl");
      String name = paramIntent.getStringExtra("name");

      // && binds tighter than ||, so the tab is redrawn only when the picture URL or the name
      // really changes. For example, a stored name "Ann" with an incoming "ann" and the same URL
      // gives no update.
      if ((!profilePicUrl.isEmpty()) && (!this.activity.peopleProfilePicUrlList.get(i).equalsIgnoreCase(profilePicUrl))
          || (!name.isEmpty()) && (!this.activity.peopleNamesList.get(i).equalsIgnoreCase(name))) {
        if (!profilePicUrl.isEmpty()) {
          this.activity.peopleProfilePicUrlList.set(i, profilePicUrl);
        }
        if (!name.isEmpty()) {
          this.activity.peopleNamesList.set(i, name);
        }

        // The tab's custom view must contain both the text view and the image view looked up
        // below.
        View customView = this.activity.tabLayout.getTabAt(i).getCustomView();

        String myEmail = this.activity.peopleEmailIdsList.get(i);
        String myName = this.activity.peopleNamesList.get(i);
        String profilePicUrlString = this.activity.peopleProfilePicUrlList.get(i);

        TextView tabTextView = (TextView) customView.findViewById(R.id.tabPersonTextView);
        ImageView tabImageView = (ImageView) customView.findViewById(R.id.tabPersonImageView);
        if (!myName.isEmpty()) {
          tabTextView.setText(myName);
        }


        try {
          int color = activity.colorGenerator.getColor(myEmail);
          // index of the first letter in the e-mail id, 0 if there is none
          int iterate = 0;
          while (iterate < myEmail.length()) {
            if (Character.isLetter(myEmail.charAt(iterate))) {
              break;
            }
            iterate++;
          }
          if (iterate >= myEmail.length()) {
            iterate = 0;
          }
          TextDrawable myDrawable;
          // With no name, the tile letter is the first letter of the e-mail id, so "7bob@x" gives
          // "B"; otherwise it is the name's first character, upper-cased.
          if (myName.length() < 1) {
            myDrawable = activity.textBuilder.build(String.valueOf(myEmail.charAt(iterate)).toUpperCase(), color);
          } else {
            myDrawable = activity.textBuilder.build(String.valueOf(myName.charAt(0)).toUpperCase(), color);
          }


          try {
            if (!profilePicUrlString.isEmpty() && profilePicUrlString != "") {
              if (profilePicUrlString.charAt(4) == 's') {
                String httpUrlString = profilePicUrlString.substring(0, 4) + profilePicUrlString.substring(5);
              }

              // fit() scales the image to the ImageView's size, and the letter tile shows while
              // the image loads or if loading fails.
              Picasso.with(activity).load(profilePicUrlString).placeholder(myDrawable).error(myDrawable).fit().into(tabImageView);
            } else {
              tabImageView.setImageDrawable(myDrawable);
            }
          } catch (Exception e) {
            e.printStackTrace();
            tabImageView.setImageDrawable(myDrawable);
          }

        } catch (Exception e) {
          // Fallback when anything above throws: the letter tile is rebuilt the same way and set
          // directly, without loading the URL.
          int color = activity.colorGenerator.getColor(myEmail);
          int iterate = 0;
          while (iterate < myEmail.length()) {
            if (Character.isLetter(myEmail.charAt(iterate))) {
              break;
            }
            iterate++;
          }
          if (iterate >= myEmail.length()) {
            iterate = 0;
          }
          TextDrawable myDrawable;
          if (myName.length() < 1) {
            try {
              myDrawable = activity.textBuilder.build(String.valueOf(myEmail.charAt(iterate)).toUpperCase(), color);
            } catch (Exception e1) {
              // Reached when the e-mail id is empty, since charAt(0) then throws; "Z" is used as
              // the tile letter.
              myDrawable = activity.textBuilder.build("Z", color);
            }
          } else {
            myDrawable = activity.textBuilder.build(String.valueOf(myName.charAt(0)).toUpperCase(), color);
          }
          tabImageView.setImageDrawable(myDrawable);
          e.printStackTrace();
        }

        Log.i("Tab", "Updated");
      }
    }
  }
}
