/*
 * Click handler that sends the user to SocialLoginActivity. It resets the chat head position,
 * closes the login prompt through onBackPressed and starts the activity. It then saves the close
 * time, clears two flags in preferences and hides the chat head.
 */
package com.zalrovik.aboutnumber;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

	class EmailBubble$18
		implements View.OnClickListener {
		final EmailBubble emailBubble;

		EmailBubble$18(EmailBubble emailBubble) {
			this.emailBubble = emailBubble;
		}

		@Override public void onClick(View view) {
			Intent i = new Intent(emailBubble, SocialLoginActivity.class);
			// Lets the activity start from a context that is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailBubble.SetChatHeadToDefaultPosition();
			emailBubble.loginPromptDialog.onBackPressed();
			emailBubble.startActivity(i);
			
			SharedPreferences.Editor editor = emailBubble.sharedPreferences.edit();
			editor.putLong("bubbleCloseTimeStamp", System.currentTimeMillis());
			editor.putBoolean("IsBubbleOpenedFromNotification", false);
			editor.putBoolean("isMyProfileClicked", false);
			editor.commit();
			emailBubble.chatHeadLayout.setVisibility(View.GONE);

		}
	}
