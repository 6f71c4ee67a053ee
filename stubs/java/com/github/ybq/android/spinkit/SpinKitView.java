// Stands in for Android-SpinKit (com.github.ybq.android.spinkit): a progress bar that spins a sprite.
// A sprite is an Animatable drawable, so ProgressBar.setIndeterminateDrawable takes it and the bar
// starts and stops it as it shows and hides.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
