package com.zalrovik.aboutnumber;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over an activity. The keyboard is taken as shown
 * while the visible part of the window ends more than 100 dp above the bottom of the root view;
 * the navigation bar alone takes less.
 */
public class KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isShown);
    }

    /**
     * Calls listener each time the keyboard over activity opens or closes.
     */
    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        final float minKeyboardHeight = 100 * activity.getResources().getDisplayMetrics().density;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean wasShown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                boolean isShown = rootView.getHeight() - visible.bottom > minKeyboardHeight;
                if (isShown != wasShown) {
                    wasShown = isShown;
                    listener.onToggleSoftKeyboard(isShown);
                }
            }
        });
    }
}
