// Stands in for Android-SpinKit (com.github.ybq.android.spinkit.style): twelve dots on a circle, each
// brightest in turn and fading after.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingCircle extends Sprite {
    private static final int DOTS = 12;

    @Override
    protected void draw(Canvas canvas, float fraction) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float dotRadius = radius / 8;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            float age = (fraction - (float) i / DOTS + 1) % 1;
            paint.setAlpha((int) (255 * (1 - age)));
            canvas.drawCircle(bounds.exactCenterX() + (float) Math.sin(angle) * (radius - dotRadius),
                    bounds.exactCenterY() - (float) Math.cos(angle) * (radius - dotRadius), dotRadius, paint);
        }
    }
}
