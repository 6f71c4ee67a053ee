/*
 * Stateless static helpers for screens: a round letter avatar, two slide animations for views, an
 * intent that opens a Facebook page, the device's Android ID and a network check. Each works only
 * from the arguments passed in.
 */
package com.zalrovik.aboutnumber;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.amulyakhare.textdrawable.TextDrawable;

public class Utility {

    /**
     * Builds a round avatar showing one upper-case character on a color taken from the text. For
     * example, "9bob" shows "B", "42" shows "4" and "" shows "Z". A null argument throws at
     * length().
     */
    public static TextDrawable getTextDrawable(String firstName) {
        int color;
        com.amulyakhare.textdrawable.util.ColorGenerator generator;
        TextDrawable.IBuilder builder;
        char defaultChar = 'Z';

        int DEFAULT_COLOR = 0;
        generator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
        // withBorder takes a thickness, so 0 draws no border.
        builder = TextDrawable.builder().beginConfig().withBorder(DEFAULT_COLOR).endConfig().round();
        if (firstName.length() > 0)  // first letter of the text, else its first character
        {
            defaultChar = firstName.charAt(0);
            for (int i = 0; i < firstName.length(); i++) {

                if (Character.isLetter(firstName.charAt(i))) {
                    defaultChar = firstName.charAt(i);
                    break;
                }
            }
            // The color is keyed on the whole text, so equal names get equal colors; empty text is
            // keyed on "Z" instead.
            color = generator.getColor(firstName);
        } else {
            color = generator.getColor(String.valueOf(defaultChar));
        }


        return builder.build(String.valueOf(defaultChar).toUpperCase(), color);
    }

    /**
     * Shows v fully transparent, then moves it down by its own height while fading it in. Before
     * layout, getHeight() is 0, so only the fade is seen.
     */
    public static void slideDown(Context ctx, View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0.0f);

// Start the animation
        v.animate().translationY(v.getHeight()).alpha(1.0f);
    }

    /**
     * Replays the slide_up animation resource on v. Any running animation is cleared first so the
     * new one starts from the beginning, and a null view is ignored.
     */
    public static void slideUp(Context ctx, final View v) {
        Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * Opens url in the Facebook app when it is installed (its fb:// link to the web page), else
     * in the browser.
     */
    public static Intent getFacebookPageIntent(Context context, String url) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which
            // selects the browser branch.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + url));
        } catch (PackageManager.NameNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
    }

    // The same ANDROID_ID that sign-in stores as "device_id".
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
