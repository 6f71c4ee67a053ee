/*
 * Shows the snooze state of the current thread inside BubbleActivity and lets the user add,
 * reschedule or remove it. updateView reads the static snoozeIsActive and
 * snoozeActivationTimestamp fields on BubbleActivity. It runs once in onCreateView and again
 * whenever a local broadcast with UPDATE_SNOOZE_FRAGMENT arrives while the fragment is resumed.
 * Add and reschedule open the same SnoozeFragment dialog and differ only in its sendEditRequest
 * argument. Remove hides the card at once but calls SnoozeService only after an undo window has
 * passed, and every button tap is tracked as a Mixpanel event.
 */
package com.zalrovik.aboutnumber.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrovik.aboutnumber.BubbleActivity;
import com.zalrovik.aboutnumber.R;
import com.zalrovik.aboutnumber.SnoozeService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SnoozePluginFragment extends Fragment {
    /**
     * Any broadcast delivered here redraws the card from BubbleActivity's static snooze state; it
     * arrives only while the receiver is registered.
     */
    private BroadcastReceiver updateFragmentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("Broadcast received", "true");
            if (intent.getAction().equals(UPDATE_SNOOZE_FRAGMENT)) {
                Log.e("Broadcast received", "update-snooze-fragment");
                updateView();
            }
        }
    };
    /**
     * Action the receiver filters on; a local broadcast carrying it triggers updateView.
     */
    public static final String UPDATE_SNOOZE_FRAGMENT = "update-snooze-fragment";
    LinearLayout removeSnoozeButton;
    LinearLayout rescheduleSnoozeButton;
    TextView snoozedTillTextView;
    SpinKitView spinKitView;
    LocalBroadcastManager snoozeUpdateManager;
    FloatingActionButton addSnoozeButton;
    TextView emptyView;
    CardView snoozeEditCard;
    MixpanelAPI mixpanelAPI;
    BubbleActivity activity;

    public static SnoozePluginFragment newInstance() {
        return new SnoozePluginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snooze_plugin, container, false);

        // The host must be a BubbleActivity or this cast throws ClassCastException; remove later
        // uses its snoozeButton and threadId fields.
        activity = (BubbleActivity) getActivity();

        addSnoozeButton = (FloatingActionButton) view.findViewById(R.id.addSnoozeButton);
        emptyView = (TextView) view.findViewById(R.id.snooze_empty_view);
        removeSnoozeButton = (LinearLayout) view.findViewById(R.id.removeSnoozeButton);
        rescheduleSnoozeButton = (LinearLayout) view.findViewById(R.id.rescheduleSnoozeButton);

        snoozedTillTextView = (TextView) view.findViewById(R.id.snoozedTillTextView);
        snoozeEditCard = (CardView) view.findViewById(R.id.card_view1);

        spinKitView = (SpinKitView) view.findViewById(R.id.spin_kit_fragment_snooze_plugin);

        snoozeUpdateManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter snoozeUpdateIntentFilter = new IntentFilter();
        snoozeUpdateIntentFilter.addAction(UPDATE_SNOOZE_FRAGMENT);

        snoozeUpdateManager.registerReceiver(updateFragmentBroadcastReceiver, snoozeUpdateIntentFilter);

        mixpanelAPI = MixpanelAPI.getInstance(getActivity(), getResources().getString(R.string.mixpanel_api_key));

        spinKitView.setVisibility(View.GONE);
        // Draws the initial state before any broadcast arrives, so the card matches
        // BubbleActivity's static flags as soon as the view exists.
        updateView();

        rescheduleSnoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONObject props = new JSONObject();
                mixpanelAPI.track("snooze-edit-dialog-open", props);

                // Opens the same dialog as the add button, but with sendEditRequest true; both
                // dialogs use the tag "alert_dialog_radio".
                FragmentManager fm = getActivity().getSupportFragmentManager();
                SnoozeFragment snoozeFragment = new SnoozeFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("sendEditRequest", true);
                snoozeFragment.setArguments(bundle);
                snoozeFragment.show(fm, "alert_dialog_radio");
            }
        });

        removeSnoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Sets the flag and swaps the activity's snooze button icon immediately, even
                // though SnoozeService is only called after the delay below.
                BubbleActivity.deletingSnooze = true;
                activity.snoozeButton.setIcon(R.drawable.ic_alarm);

                JSONObject props = new JSONObject();
                mixpanelAPI.track("snooze-remove-button-click", props);

                // deactivate the snooze unless the user undoes in time
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Sends option 1 together with the activity's threadId to SnoozeService.
                        Intent intent = new Intent(activity, SnoozeService.class);
                        intent.putExtra("option", 1);
                        intent.putExtra("threadId", activity.threadId);
                        activity.startService(intent);
                    }
                };

                // The Handler binds to the main thread's looper because click callbacks run there,
                // so the service call fires 3600 ms after the tap unless Undo removes the runnable
                // first.
                final Handler handler = new Handler();
                handler.postDelayed(runnable, 3600);

                // Undo only helps while the runnable is still pending. It removes the runnable,
                // clears deletingSnooze, restores the icon and brings the card back, reversing
                // each visual change made below.
                Snackbar.make(BubbleActivity.mBottomSheet, "Snooze removed.", Snackbar.LENGTH_LONG)
                        .setAction("Undo", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handler.removeCallbacks(runnable);
                                BubbleActivity.deletingSnooze = false;
                                activity.snoozeButton.setIcon(R.drawable.ic_action_alarm);
                                emptyView.setVisibility(View.GONE);
                                spinKitView.setVisibility(View.GONE);
                                snoozeEditCard.setVisibility(View.VISIBLE);
                            }
                        })
                        .show();

                // visual changes
                spinKitView.setVisibility(View.GONE);
                // The card is hidden before the service has run, so the screen shows the empty
                // state during the undo window.
                snoozeEditCard.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });

        addSnoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONObject props = new JSONObject();
                mixpanelAPI.track("snooze-button-click", props);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                // This differs from the reschedule button only in passing sendEditRequest as
                // false.
                SnoozeFragment snoozeFragment = new SnoozeFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("sendEditRequest", false);
                snoozeFragment.setArguments(bundle);

                snoozeFragment.show(fm, "alert_dialog_radio");
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any Mixpanel events still queued from this fragment's taps before it is destroyed.
        mixpanelAPI.flush();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops redraws while paused; onResume registers the same receiver again, so updates
        // arrive only while the fragment is resumed.
        snoozeUpdateManager.unregisterReceiver(updateFragmentBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        snoozeUpdateManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter snoozeUpdateIntentFilter = new IntentFilter();
        snoozeUpdateIntentFilter.addAction(UPDATE_SNOOZE_FRAGMENT);

        snoozeUpdateManager.registerReceiver(updateFragmentBroadcastReceiver, snoozeUpdateIntentFilter);
    }

    /**
     * Rebuilds the card from BubbleActivity.snoozeIsActive. When a snooze is active it shows the
     * card with the snoozed-till text and hides the add button; otherwise it shows the empty view
     * and brings the add button back after 100 ms.
     */
    public void updateView() {
        spinKitView.setVisibility(View.GONE);

        if (BubbleActivity.snoozeIsActive) {
            snoozeEditCard.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            addSnoozeButton.hide();

            JSONObject props = new JSONObject();

            String formattedDate = "";
            String formattedTime = "";

            // The timestamp is a string of seconds. An empty string leads to the fallback text,
            // and a non-numeric one makes parseLong throw NumberFormatException.
            if (!BubbleActivity.snoozeActivationTimestamp.isEmpty()) {
                long timeStamp = Long.parseLong(BubbleActivity.snoozeActivationTimestamp);
                // Date takes milliseconds, so for example "1500000000" seconds becomes
                // 1500000000000 ms.
                timeStamp = timeStamp * 1000; // convert to millis;

                // convert activationTime to date and time
                Date date = new Date(timeStamp);
                // Both patterns use the device's default locale and time zone; the text becomes
                // the day-month-year date, a space, then the 12-hour time with its AM/PM marker.
                SimpleDateFormat formatDate = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat formatTime = new SimpleDateFormat("h:mm a");
                formattedDate = formatDate.format(date);
                formattedTime = formatTime.format(date);
            } else {
                formattedDate = "No date specified";
                formattedTime = "No time specified";
            }

            // With no timestamp the two fallbacks are joined the same way, giving "No date
            // specified No time specified".
            snoozedTillTextView.setText(formattedDate + " " + formattedTime);

        } else {
            snoozeEditCard.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            // The add button is shown 100 ms after the empty view, whereas the active branch hides
            // it at once.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addSnoozeButton.show();
                }
            }, 100);  //the time is in milliseconds
        }
    }
}
