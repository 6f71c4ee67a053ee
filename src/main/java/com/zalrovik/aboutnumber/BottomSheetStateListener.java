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

import com.flipboard.bottomsheet.m;

import e.a.d_2;
import e.a.e_2;
import e.a.k;
import e.a.l;
import e.a.v;

import org.json.JSONObject;

/**
 * Reacts to sheet state changes. The PEEKED and EXPANDED states each report a distinct event name.
 * Only the first EXPANDED state can start the plugin tutorial.
 */
class BottomSheetStateListener implements com.flipboard.bottomsheet.l {

    final DialogActivity activity;

    BottomSheetStateListener(final DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSheetStateChanged(m state) {
        if (state == m.PEEKED) {
            JSONObject properties = new JSONObject();
            activity.mixpanelAPI.a("bottomsheet-in-peeked-state", properties);
        } else if (state == m.EXPANDED) {
            JSONObject properties = new JSONObject();
            activity.mixpanelAPI.a("bottomsheet-in-expanded-state", properties);

            // This class only reads PluginTutorialShown and never writes it. Every EXPANDED
            // transition while it is false posts another tutorial run.
            if (!PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("PluginTutorialShown", false)) {
                // expandTutorialHandler may be unset at this point, so it is checked before use.
                if (activity.expandTutorialHandler != null) activity.expandTutorialHandler.a();
                // The Handler binds to the calling thread's Looper, so the run below happens on
                // that thread 500 ms later.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject properties = new JSONObject();
                        activity.mixpanelAPI.a("onboarding-plugins", properties);

                        // The fade-in and fade-out only go to the user-profiles step. setFillAfter
                        // keeps the final alpha once each 600 ms animation ends.
                        final Animation in = new AlphaAnimation(0.0f, 1.0f);
                        in.setDuration(600);
                        in.setFillAfter(true);

                        final Animation out = new AlphaAnimation(1.0f, 0.0f);
                        out.setDuration(600);
                        out.setFillAfter(true);

                        // Set before any step is built, so the activity can tell the tutorial
                        // started even if a later step throws.
                        activity.pluginTutorialWasShown = true;

                        // Four steps are built in this order: snooze, user profiles, other
                        // plugins, end. Each is stored on the activity so other code can reach it.
                        activity.snoozeTutorialHandler = l.a(activity)
                                .a(v.Click)
                                .a(new k()
                                                .b(activity.getResources().getString(R.string.snooze))
                                                .a(Color.parseColor("#e74c3c"))
                                                .a(true)
                                                .b(3)
                                )
                                .a(new d_2()
                                                .a(100)
                                                .a(e_2.Circle)
                                );
                        activity.snoozeTutorialHandler.a(activity.snoozeButton);

                        activity.userProfilesTutorialHandler = l.a(activity)
                                .a(v.Click)
                                .a(new k()
                                                .a(Color.parseColor("#e74c3c"))
                                                .a(true)
                                                .b(activity.getResources().getString(R.string.tutorial_assign_profiles))
                                                .b(5)
                                )
                                .a(new d_2()
                                                .a(100)
                                                .a(true)
                                                .a(e_2.Circle)
                                                .a(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // This reads the field, not a local. The field is
                                                        // assigned when the enclosing expression finishes,
                                                        // which is before any click can arrive.
                                                        activity.userProfilesTutorialHandler.a();
                                                    }
                                                })
                                                .a(in)
                                                .b(out)
                                );
                        activity.check = 1;
                        activity.userProfilesTutorialHandler.a(activity.userProfileReferenceView);

                        // The cast on null is needed so the compiler picks the d_2 overload among
                        // the several a(...) methods.
                        activity.otherPluginsTutorialHandler = l.a(activity)
                                .a(v.Click)
                                .a(new k()
                                                .a(Color.parseColor("#e74c3c"))
                                                .a(true)
                                                .b(activity.getResources().getString(R.string.tutorial_other_plugins))
                                                .b(80)

                                )
                                .a((d_2) null);
                        activity.otherPluginsTutorialHandler.a(activity.otherPluginsReferenceView);

                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent, so the root's layout params come from no
                        // container.
                        View customView = inflater.inflate(R.layout.expand_tutorial_custom_button_view, null);
                        RelativeLayout afterExpandTutorialRlVar = (RelativeLayout) customView.findViewById(R.id.afterExpandTutorialRl);
                        // Alpha 0 makes the background fully transparent.
                        afterExpandTutorialRlVar.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        TextView afterExpandTutorialTv = (TextView) customView.findViewById(R.id.afterExpandTutorialTv);
                        afterExpandTutorialTv.setText(activity.getResources().getString(R.string.GOT_IT));
                        // OR-ing keeps the existing paint flags and adds only the underline.
                        afterExpandTutorialTv.setPaintFlags(afterExpandTutorialTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                        activity.endTutorialHandler = l.a(activity)
                                .a(v.Click)
                                .a(new k()
                                                .a(afterExpandTutorialRlVar)
                                                .a(Color.argb(0, 0, 0, 0))
                                                .a(false)
                                                .b(activity.getResources().getString(R.string.tutorial_other_plugins))
                                                .b(48)
                                )
                                .a((d_2) null);
                        activity.endTutorialHandler.a(activity.endTutorialReferenceView);
                    }
                }, 500);
            }
        }
    }
}
