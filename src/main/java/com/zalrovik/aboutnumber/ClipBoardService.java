package com.zalrovik.aboutnumber;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Patterns;

/**
 * Watches the clipboard. When an email address is copied it sets "isNotificationAvailable" and
 * posts notification 12; tapping that notification sends COPIED_EMAIL_ACTION to
 * NotificationReceiverBroadcast, which opens the bubble.
 */
public class ClipBoardService extends Service {
    public static final String COPIED_EMAIL_ACTION = "com.zalrovik.aboutnumber.COPIED_EMAIL";
    public static final int NOTIFICATION_ID = 12;

    ClipboardManager clipboardManager;

    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String copiedText = clip.getItemAt(0).getText().toString().trim();
            if (Patterns.EMAIL_ADDRESS.matcher(copiedText).matches()) {
                showLookupNotification(copiedText);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void showLookupNotification(String emailId) {
        // Names the copied address for the bubble as NotificationService names a sender.
        String contactName = new DBHandler(this, null, null, 1).GetOneContactNameByEmailId(emailId);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("isNotificationAvailable", true).putString("profileClickEmail", emailId)
                .putString("profileClickName", contactName.isEmpty() ? emailId : contactName)
                .putBoolean("isContactInDb", !contactName.isEmpty()).commit();

        Intent lookupIntent = new Intent(this, NotificationReceiverBroadcast.class).setAction(COPIED_EMAIL_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, lookupIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.copied_email_title))
                .setContentText(getString(R.string.copied_email_msg, emailId))
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(pi)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
