/*
 * Restyles a MaterialViewPager header whenever the selected page changes. Each new selection is
 * saved to default shared preferences and broadcast locally. The logo then shrinks out, and when
 * that animation ends the logo, Ken Burns image, filter colour and settings.color are chosen by
 * the page's title. The logo grows back in and the Ken Burns view is revealed in a circle.
 * Scrolling feeds onPageSelected with whichever page covers at least half the view. The last*
 * fields carry the previous page's styling so it can be put back before the next transition
 * starts.
 */
package com.zalrovik.aboutnumber.custom_views;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.zalrovik.aboutnumber.R;

import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;

public class CustomMaterialViewPager extends MaterialViewPager {

    /**
     * Read by position modulo its size, so it must be set through setViewPagerTitles before a page
     * change reaches the animation end; an empty list makes the modulo throw an
     * ArithmeticException.
     */
    ArrayList<String> viewPagerTitles;
    /**
     * Starts at -1 so that the first selection, even of page 0, passes the position check.
     */
    private int lastPosition = -1;
    /**
     * -1 means nothing recorded yet; the header is only restored once all four last* values have
     * been set.
     */
    int lastLogoDrawable = -1;
    int lastBackground = -1;
    int lastKenBurnsBackgroundImage = -1;
    int lastKenBurnsFilterColor = -1;
    /**
     * Filled inside onAnimationEnd and then copied into the matching last* fields.
     */
    int currentBackground = -1;
    int currentKenBurnsBackgroundImage = -1;
    int currentKenBurnsFilterColor = -1;
    private boolean isIdle = true;
    private int previousState = -1;

    Context mContext;


    public CustomMaterialViewPager(Context context) {
        super(context);
        mContext = context;
    }

    public CustomMaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomMaterialViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomMaterialViewPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    // Selects the page that covers at least half of the view while scrolling.
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int currentIndex = position;
        // For example, position 2 with offset 0.7 selects page 3, while offset 0.3 keeps page 2.
        if (positionOffset >= 0.5) {
            onPageSelected(currentIndex + 1);
        } else if (positionOffset <= -0.5) {
            onPageSelected(currentIndex - 1);
        } else {
            onPageSelected(currentIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // Only the change from settling to idle sets isIdle. Recording previousState afterwards
        // means the next call compares against this state.
        if (previousState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            isIdle = true;
        }
        previousState = state;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        if (isIdle && position != lastPosition) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes synchronously; its boolean result is ignored.
            editor.putInt("lastPlugin", position);
            editor.commit();
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
            // Receivers registered for this action get the new index in the "position" extra.
            Intent intent = new Intent("com.zalrovik.aboutnumber.UPDATE_BUBBLE_COLOUR");
            intent.putExtra("position", position);
            lbm.sendBroadcast(intent);

            ViewGroup headerContainer = getHeaderBackgroundContainer();
            final FrameLayout headerLayout = (FrameLayout) headerContainer.findViewById(R.id.header_background);
            final ImageView logo = (ImageView) headerContainer.findViewById(R.id.logo_white);
            final KenBurnsView mKenBurns = (KenBurnsView) headerContainer.findViewById(R.id.ken_burns_images);

            // Puts back the previous page's colour, logo and filter before the shrink, since the
            // new ones are applied only when the animation ends.
            if (lastBackground != -1 && lastLogoDrawable != -1 && lastKenBurnsBackgroundImage != -1 && lastKenBurnsFilterColor != -1) {
                headerLayout.setBackgroundColor(lastBackground);
                logo.setImageResource(lastLogoDrawable);
                mKenBurns.setColorFilter(lastKenBurnsFilterColor);
            }

            int cX = (mKenBurns.getLeft() + mKenBurns.getRight()) / 2;
            int cY = (mKenBurns.getTop() + mKenBurns.getBottom()) / 2;
            float finalRadius = (float) Math.hypot(Math.max(cX, mKenBurns.getWidth() - cX), Math.max(cY, mKenBurns.getHeight() - cY));
            // The logo runs this shrink-out first, and all the restyling is deferred to its end
            // callback so the swap happens while the logo is hidden.
            Animation animation15 = AnimationUtils.loadAnimation(mContext, R.anim.segway_shrink_out);
            animation15.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    int imageResource;
                    // With four titles, position 5 maps to index 1.
                    switch (viewPagerTitles.get(position % viewPagerTitles.size())) {
                        case "People":
                            currentBackground = Color.parseColor("#512DA8");
                            // Same colour as the background with an alpha byte added, so the
                            // filter over the image is partly transparent.
                            currentKenBurnsFilterColor = Color.parseColor("#CC512DA8");
                            currentKenBurnsBackgroundImage = R.drawable.plugin1bkg;
                            imageResource = R.drawable.logo_people_white;
                            break;
                        case "Calendar":
                            currentBackground = Color.parseColor("#1976D2");
                            currentKenBurnsFilterColor = Color.parseColor("#CC1976D2");
                            currentKenBurnsBackgroundImage = R.drawable.plugin2bkg;
                            imageResource = R.drawable.logo_calendar_white;
                            break;
                        case "Snooze":
                            currentBackground = Color.parseColor("#F57C00");
                            currentKenBurnsFilterColor = Color.parseColor("#CCF57C00");
                            currentKenBurnsBackgroundImage = R.drawable.plugin3bkg;
                            imageResource = R.drawable.logo_snooze_white;
                            break;
                        case "Highrise":
                            currentBackground = Color.parseColor("#00796B");
                            currentKenBurnsFilterColor = Color.parseColor("#CC00796B");
                            currentKenBurnsBackgroundImage = R.drawable.plugin4bkg;
                            imageResource = R.drawable.logo_highrise_white;
                            break;
                        default:
                            // This branch leaves currentKenBurnsBackgroundImage and
                            // currentKenBurnsFilterColor at the previous page's values, so the Ken
                            // Burns view keeps its last image and filter.
                            currentBackground = mContext.getResources().getColor(R.color.theme_primary);
                            imageResource = R.drawable.logo;
                            break;
                    }
                    logo.setImageResource(imageResource);
                    mKenBurns.setImageResource(currentKenBurnsBackgroundImage);
                    mKenBurns.setColorFilter(currentKenBurnsFilterColor);
                    // The new background colour is handed to the inherited settings object.
                    settings.color = currentBackground;

                    Animation animation1 = AnimationUtils.loadAnimation(mContext, R.anim.segway_grow_in);
                    logo.startAnimation(animation1);
                    int cX = (mKenBurns.getLeft() + mKenBurns.getRight()) / 2;
                    int cY = (mKenBurns.getTop() + mKenBurns.getBottom()) / 2;
                    // For example, a view spanning 0 to 1080 wide and 0 to 600 high gives cX 540
                    // and cY 300, so the radius is hypot(540, 300), about 617.7, which reaches the
                    // corners.
                    float finalRadius = (float) Math.hypot(Math.max(cX, mKenBurns.getWidth() - cX), Math.max(cY, mKenBurns.getHeight() - cY));
                    // Reveals the new image from the centre, growing from radius 0 to finalRadius
                    // over 300 ms.
                    Animator anim = ViewAnimationUtils.createCircularReveal(mKenBurns, cX, cY, 0, finalRadius);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setDuration(300);
                    anim.start();
                    // Saved so that the next page change can restore this styling before it
                    // shrinks the logo.
                    lastLogoDrawable = imageResource;
                    lastBackground = currentBackground;
                    lastKenBurnsFilterColor = currentKenBurnsFilterColor;
                    lastKenBurnsBackgroundImage = currentKenBurnsBackgroundImage;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            logo.startAnimation(animation15);
            // Updated at once rather than when the animation ends, so repeated selections of the
            // same page during a scroll are ignored while the animation is still running.
            lastPosition = position;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Returns the superclass state unchanged, so none of the last* or current* fields survive
        // a state restore.
        Parcelable superState = super.onSaveInstanceState();
        return superState;
    }

    /**
     * Keeps the given list as-is; the titles must match the switch cases exactly, or the default
     * styling is used.
     */
    public void setViewPagerTitles(ArrayList<String> viewPagerTitles) {
        this.viewPagerTitles = viewPagerTitles;
    }
}
