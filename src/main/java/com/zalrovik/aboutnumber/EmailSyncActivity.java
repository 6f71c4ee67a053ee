/*
 * Shows a waiting screen while an email sync runs and routes the user by its outcome. onCreate
 * starts TimerService and registers a local receiver for three actions: sync success, sync failure
 * and timer completion. On success the user is sent to LandingActivity, or the static
 * changeActivtiy flag is set so onCreate or onResume forwards later. On failure or timeout, a
 * blocking dialog is shown if the app is in the foreground; otherwise a notification is posted and
 * the static emailSyncFailed flag is set for onCreate or onResume to act on. The dialog's OK
 * button wipes the default preferences and returns to SocialLoginActivity.
 */
package com.zalrovik.aboutnumber;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.TimerTask;

public class EmailSyncActivity extends AppCompatActivity {

    private MixpanelAPI mixpanelAPI = null;
    LinearLayout mProgressLayout;
    /**
     * Set true after each displayAlertDialog call in this class and reset only by the dialog's OK
     * button, so one failure and one timeout cannot stack two dialogs.
     */
    public Boolean mFailedDialogVisible= false;
    BroadcastReceiver emailSyncBroadcastReciever;
    String gmailEmailId;
    Handler handler;
    /**
     * A fixed id means each failure notification replaces the previous one instead of adding
     * another.
     */
    public static final int notifyID = 9001;
    TextView notificationAlert;
    /**
     * Static so it outlives this activity instance; the receiver sets it when success arrives
     * while Constants.isAppActive is false, and onCreate and onResume read it.
     */
    public static boolean changeActivtiy = false;
    /**
     * Static for the same reason; set when failure or timeout arrives in the background and
     * cleared by the dialog's OK button.
     */
    public static boolean emailSyncFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_sync);
        Log.e("Check 1","true");
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mixpanelAPI = MixpanelAPI.getInstance(getApplicationContext(), getResources().getString(R.string.mixpanelToken));
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A success that arrived earlier forwards at once; in this branch no receiver is
        // registered, no service is started and handler stays null, so the handler checks in
        // onPause and onResume skip their work.
        if(changeActivtiy){
            Intent landingIntent = new Intent(EmailSyncActivity.this, LandingActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the task first, so Back from
            // LandingActivity does not return to this screen.
            landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(landingIntent);
        } else{
        mProgressLayout = (LinearLayout) findViewById(R.id.emailSyncProgress);
        notificationAlert = (TextView) findViewById(R.id.notificationInfo);
        notificationAlert.setVisibility(View.GONE);
        SpinKitView mSpinKit = (SpinKitView) findViewById(R.id.emailSyncSpinKit);
        FadingCircle mSpinDrawable = new FadingCircle();
        mSpinKit.setIndeterminateDrawable(mSpinDrawable);
        // Defaults to an empty string, which is then what the failure message formats in.
        gmailEmailId = pref.getString("gmailEmailId", "");

        Log.e("ESF Check 1",Boolean.toString(emailSyncFailed));
        // A failure recorded while in the background is shown now, and the EmailSyncingfailed
        // preference is reset to false.
        if (emailSyncFailed && !mFailedDialogVisible){
            Log.e("ESF onCreate ","true");
            displayAlertDialog();
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("EmailSyncingfailed", false);
            edit.commit();
            mFailedDialogVisible = true;
        }

        // LocalBroadcastManager delivers on the main thread, so this receiver may touch views and
        // start activities directly.
        emailSyncBroadcastReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is non-null here because the filter admits only the three named
                // actions.
                if (action.equals("email_synced_successfully")) {
                    // The timer is stopped on every outcome so a later timeout broadcast does not
                    // follow a result that has already been handled.
                    Intent inTimerService= new Intent(EmailSyncActivity.this, TimerService.class);
                    stopService(inTimerService);
                    // Constants.isAppActive is true between onStart or onResume and onPause;
                    // starting an activity while paused is deferred through changeActivtiy.
                    if (Constants.isAppActive) {
                        dismissDialog();
                        Intent landingIntent = new Intent(EmailSyncActivity.this, LandingActivity.class);
                        landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(landingIntent);
                    } else {
                        changeActivtiy = true;
                    }
                }
                if (action.equals("email_sync_failed")) {
                    Intent inTimerService= new Intent(EmailSyncActivity.this, TimerService.class);
                    stopService(inTimerService);
                    // Uses the app-wide foreground state from MyLifecycleHandler to choose between
                    // a dialog and a notification.
                    if (MyLifecycleHandler.isApplicationInForeground()) {
                        if (!mFailedDialogVisible){
                            displayAlertDialog();
                            Log.e("ESF emailfailed ", "true");
                            mFailedDialogVisible = true;
                        }
                    }
                    else{
                        // The sync_failed_msg resource is a format string that receives the stored
                        // Gmail address.
                        String msg = String.format(getResources().getString(R.string.sync_failed_msg),gmailEmailId);
                        String title = getResources().getString(R.string.sync_failed_title);
                        sendEmailSyncedNotification(msg,title);
                        // Picked up by the next onCreate or onResume, which shows the dialog.
                        emailSyncFailed = true;
                    }
                }
                if (action.equals("email_sync_timer_complete")) {
                    Intent inTimerService= new Intent(EmailSyncActivity.this, TimerService.class);
                    stopService(inTimerService);
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(EmailSyncActivity.this);
                    // A true ignoreTimeout preference suppresses the timeout; when the key is
                    // absent it counts as false, so the timeout is treated like a failure.
                    if(!pref.getBoolean("ignoreTimeout", false)){
                        if (MyLifecycleHandler.isApplicationInForeground()) {
                            if (!mFailedDialogVisible){
                                displayAlertDialog();
                                Log.e("ESF timeout ", "true");
                                mFailedDialogVisible = true;
                            }
                        }
                        else{
                            String msg = String.format(getResources().getString(R.string.sync_failed_msg),gmailEmailId);
                            String title = getResources().getString(R.string.sync_failed_title);
                            sendEmailSyncedNotification(msg,title);
                            emailSyncFailed = true;
                        }
                        SharedPreferences.Editor edit1 = pref.edit();
                        edit1.putBoolean("ignoreTimeout", false);
                        edit1.commit();
                    }
                }
            }
        };

        // One filter covers all three actions the receiver handles.
        IntentFilter intentFilter = new IntentFilter("email_synced_successfully");
        intentFilter.addAction("email_sync_failed");
        intentFilter.addAction("email_sync_timer_complete");
        LocalBroadcastManager.getInstance(this).registerReceiver(emailSyncBroadcastReciever, intentFilter);
        // The receiver is registered before the service starts, so a broadcast from TimerService
        // cannot arrive before anything is listening.
        startService(new Intent(this, TimerService.class));
        handler = new Handler();
        // Shows the hint text after 20000 ms, that is 20 seconds.
        handler.postDelayed(showNotificationAlert, 20000);
        }
    }

    /**
     * mProgressLayout is only assigned in onCreate's waiting branch, hence the null check.
     */
    public void showDialog() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }
    }
    public void dismissDialog() {
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(emailSyncBroadcastReciever);
        } catch (Exception e) {
            Log.e("UnRegisterReceiverError", "> " + e.getMessage());
        }
        // Sends any queued Mixpanel events before the activity goes away.
        mixpanelAPI.flush();
    }

    // Reveals the notification hint once the sync has been running for a while
    Runnable showNotificationAlert = new TimerTask() {
        @Override
        public void run() {
            notificationAlert.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onPause() {
        // Removing the pending hint here restarts the 20-second wait: paused at 15 s and resumed,
        // the hint appears 20 s after resuming.
        super.onPause();
        Constants.isAppActive = false;
        if (handler != null) {
            handler.removeCallbacks(showNotificationAlert);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.isAppActive = true;
        if (handler != null) {
            handler.removeCallbacks(showNotificationAlert);
            handler.postDelayed(showNotificationAlert, 20000);
        }
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A success that arrived while paused is acted on as soon as the screen returns.
        if(changeActivtiy){
                if (pref.getBoolean("showTakeToGmailTutorial", true)) {
                    Intent landingIntent = new Intent(EmailSyncActivity.this, LandingActivity.class);
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(landingIntent);
                } else {
                    Intent landingIntent = new Intent(EmailSyncActivity.this, LandingActivity.class);
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(landingIntent);
                }
            }
        Log.e("ESF Check 2",Boolean.toString(pref.getBoolean("isEmailSynced", true)));
        // Same pending-failure check as onCreate, covering the case where the activity was only
        // paused, not recreated.
        if (emailSyncFailed && !mFailedDialogVisible){
            Log.e("ESF onResume ", "true");
            displayAlertDialog();
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("EmailSyncingfailed", false);
            edit.commit();
            mFailedDialogVisible = true;
        }
    }

    /**
     * Hides the progress layout and shows a non-cancelable dialog, so OK is the only way out of
     * it.
     */
    final void displayAlertDialog() {
        Log.e("Check 5","true");
        dismissDialog();
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.sync_failed_dialog_title)).setMessage(getResources().getString(R.string.sync_failed_dialog_msg))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFailedDialogVisible = false;
                        SharedPreferences pref = PreferenceManager
                                .getDefaultSharedPreferences(EmailSyncActivity.this);
                        // Clears every key in the default preferences, then writes
                        // EmailSyncingfailed false as the only surviving entry.
                        pref.edit().clear().commit();
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putBoolean("EmailSyncingfailed", false);
                        edit.commit();
                        emailSyncFailed = false;
                        Intent logoutIntent = new Intent(EmailSyncActivity.this, SocialLoginActivity.class);
                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(logoutIntent);
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show();
    }

    /**
     * Posts a heads-up style notification with lights, sound and vibration; tapping it opens
     * SplashActivity once (FLAG_ONE_SHOT) and auto-cancel removes it.
     */
    final void sendEmailSyncedNotification(String msg, String title) {
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        Log.i("msg",msg);
            /*
             * Create a PendingIntent to start SplashActivity
             */
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(msg)
                .setSmallIcon(R.drawable.notification_icon);
        builder.setContentIntent(pi);
        // Sets an ID for the notification
        int mNotificationId = notifyID;
        builder.setDefaults(Notification.DEFAULT_LIGHTS| Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);
        manager.notify(mNotificationId, builder.build());
    }

    /**
     * Opens Gmail through its launch intent; if Gmail is installed and the tutorial hasn't been
     * shown, GmailOpenedTutorialActivity opens 500 ms later without a transition; otherwise a
     * Snackbar asks the user to install it. In both cases showTakeToGmailTutorial is set to false.
     */
    private void showTutorial() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        PackageManager pm;
        Intent gmailIntent;
        pm = getPackageManager();
        gmailIntent = pm.getLaunchIntentForPackage("com.google.android.gm");
        if (gmailIntent != null) {
            gmailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(gmailIntent);
            if (!pref.getBoolean("GmailOpenedTutorialShown",false)) {
                Handler handler = new Handler();
                handler.postDelayed(new TimerTask() {
                    public void run() {
                        Intent i = new Intent(EmailSyncActivity.this, GmailOpenedTutorialActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                    }
                }, 500);
            }
        } else {
            // The empty OK action only gives the Snackbar a button; tapping it dismisses the bar.
            Snackbar.make(findViewById(R.id.mainLayout), "Please install Gmail.", Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("showTakeToGmailTutorial", false);
        edit.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marked active here as well as in onResume so the receiver sees the screen as active as
        // soon as it starts.
        Constants.isAppActive = true;
    }
}
