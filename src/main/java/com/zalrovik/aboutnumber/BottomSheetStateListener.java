/*
 * Logs the bottom sheet's peeked and expanded states, and on expansion may run a four-step
 * tutorial overlay. The tutorial is gated by the PluginTutorialShown preference, which this
 * listener reads but never writes. While that preference stays false, each expansion schedules
 * another run. After a 500 ms delay it builds four TourGuide handlers and stores each on the
 * activity so other code can clean them up. It plays them on views the activity must already hold:
 * the snooze button, the user-profile reference view, the other-plugins reference view and the
 * end-tutorial reference view.
 */
package com.zalrovik.aboutnumber;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

class BottomSheetStateListener implements BottomSheetLayout.OnSheetStateChangeListener {

    final DialogActivity activity;

    BottomSheetStateListener(final DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSheetStateChanged(BottomSheetLayout.State state) {
        // Only PEEKED and EXPANDED are handled; any other state passes through without logging or
        // tutorial work.
        if (state == BottomSheetLayout.State.PEEKED) {
            JSONObject properties = new JSONObject();
            activity.mixpanelAPI.track("bottomsheet-in-peeked-state", properties);
        } else if (state == BottomSheetLayout.State.EXPANDED) {
            JSONObject properties = new JSONObject();
            activity.mixpanelAPI.track("bottomsheet-in-expanded-state", properties);

            // The default of false means the tutorial is offered until some other code stores true
            // under this key.
            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PluginTutorialShown", false)) {
                // Any expand tutorial still showing is removed before the plugin tutorial starts.
                // The null check covers the case where it was never created.
                if (activity.expandTutorialHandler != null) activity.expandTutorialHandler.cleanUp();
                // The Handler is created on the thread delivering this callback and posts the
                // Runnable back to that thread's Looper.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject properties = new JSONObject();
                        activity.mixpanelAPI.track("onboarding-plugins", properties);

                        // Fade-in and fade-out of 600 ms each; setFillAfter keeps the final alpha
                        // once the animation ends. Only the user-profiles overlay uses them.
                        final Animation in = new AlphaAnimation(0.0f, 1.0f);
                        in.setDuration(600);
                        in.setFillAfter(true);

                        final Animation out = new AlphaAnimation(1.0f, 0.0f);
                        out.setDuration(600);
                        out.setFillAfter(true);

                        // Set before any overlay is shown, marking on the activity that the plugin
                        // tutorial has started.
                        activity.pluginTutorialWasShown = true;

                        // First step: a tooltip beside the snooze button with a circular overlay
                        // highlighting it.
                        activity.snoozeTutorialHandler = TourGuide.init(activity)
                                .with(TourGuide.Technique.Click)
                                .setToolTip(new ToolTip()
                                                .setDescription(activity.getResources().getString(R.string.snooze))
                                                .setBackgroundColor(Color.parseColor("#e74c3c"))
                                                .setShadow(true)
                                                .setGravity(3)
                                )
                                .setOverlay(new Overlay()
                                                .setBackgroundColor(100)
                                                .setStyle(Overlay.Style.Circle)
                                );
                        activity.snoozeTutorialHandler.playOn(activity.snoozeButton);

                        // disableClick(true) keeps taps on the overlay from reaching the views
                        // beneath. The overlay's own click listener cleans up only this step, so
                        // the other steps stay until their own handlers are cleaned up.
                        activity.userProfilesTutorialHandler = TourGuide.init(activity)
                                .with(TourGuide.Technique.Click)
                                .setToolTip(new ToolTip()
                                                .setBackgroundColor(Color.parseColor("#e74c3c"))
                                                .setShadow(true)
                                                .setDescription(activity.getResources().getString(R.string.tutorial_assign_profiles))
                                                .setGravity(5)
                                )
                                .setOverlay(new Overlay()
                                                .setBackgroundColor(100)
                                                .disableClick(true)
                                                .setStyle(Overlay.Style.Circle)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        activity.userProfilesTutorialHandler.cleanUp();
                                                    }
                                                })
                                                .setEnterAnimation(in)
                                                .setExitAnimation(out)
                                );
                        activity.check = 1;
                        activity.userProfilesTutorialHandler.playOn(activity.userProfileReferenceView);

                        // This step and the last one pass a null Overlay, so they show a tooltip
                        // with no highlight overlay.
                        activity.otherPluginsTutorialHandler = TourGuide.init(activity)
                                .with(TourGuide.Technique.Click)
                                .setToolTip(new ToolTip()
                                                .setBackgroundColor(Color.parseColor("#e74c3c"))
                                                .setShadow(true)
                                                .setDescription(activity.getResources().getString(R.string.tutorial_other_plugins))
                                                .setGravity(80)

                                )
                                .setOverlay((Overlay) null);
                        activity.otherPluginsTutorialHandler.playOn(activity.otherPluginsReferenceView);

                        // The layout is inflated with no parent, and only its inner RelativeLayout
                        // is later handed to the tooltip as the custom view.
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.expand_tutorial_custom_button_view, null);
                        RelativeLayout afterExpandTutorialRlVar = (RelativeLayout) customView.findViewById(R.id.afterExpandTutorialRl);
                        // Alpha 0 makes both this layout and the tooltip background fully
                        // transparent, leaving only the underlined text visible.
                        afterExpandTutorialRlVar.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        TextView afterExpandTutorialTv = (TextView) customView.findViewById(R.id.afterExpandTutorialTv);
                        afterExpandTutorialTv.setText(activity.getResources().getString(R.string.GOT_IT));
                        // OR-ing in UNDERLINE_TEXT_FLAG adds underlining while keeping whatever
                        // paint flags the TextView already had.
                        afterExpandTutorialTv.setPaintFlags(afterExpandTutorialTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                        // Final step: the underlined custom view is anchored to
                        // endTutorialReferenceView, with a shadowless transparent tooltip and no
                        // overlay.
                        activity.endTutorialHandler = TourGuide.init(activity)
                                .with(TourGuide.Technique.Click)
                                .setToolTip(new ToolTip()
                                                .setCustomView(afterExpandTutorialRlVar)
                                                .setBackgroundColor(Color.argb(0, 0, 0, 0))
                                                .setShadow(false)
                                                .setDescription(activity.getResources().getString(R.string.tutorial_other_plugins))
                                                .setGravity(48)
                                )
                                .setOverlay((Overlay) null);
                        activity.endTutorialHandler.playOn(activity.endTutorialReferenceView);
                    }
                }, 500);
            }
        }
    }
}
