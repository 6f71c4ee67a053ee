// Stands in for CircularReveal (io.codetail.animation), which brings circular reveals to versions
// before Android 5. On Android 5 and later it hands over to the platform's reveal, as here.
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

public class ViewAnimationUtils {

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
