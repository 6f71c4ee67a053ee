package com.zalrovik.aboutnumber;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Times the email sync. Unless stopped first, it sends the broadcast "email_sync_timer_complete"
 * once SYNC_TIMEOUT_MS have passed since it started, then stops.
 */
public class TimerService extends Service {
    public static final long SYNC_TIMEOUT_MS = 3 * 60 * 1000;

    Handler handler;

    private Runnable timerComplete = new Runnable() {
        @Override
        public void run() {
            LocalBroadcastManager.getInstance(TimerService.this).sendBroadcast(new Intent("email_sync_timer_complete"));
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(timerComplete, SYNC_TIMEOUT_MS);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(timerComplete);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
