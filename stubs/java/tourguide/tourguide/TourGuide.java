// Stands in for TourGuide (tourguide.tourguide): over the activity's window it shows a tooltip beside
// a view, an optional overlay with a hole around the view, and a pointer on the view that pulses to
// ask for a click. The parts are placed once the view has been laid out.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique { Click }

    private final Activity activity;
    private final ViewGroup decorView;
    private final float density;
    private ToolTip toolTip;
    private Overlay overlay;
    private HoleView overlayView;
    private View toolTipView;
    private View pointerView;

    private TourGuide(Activity activity) {
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        density = activity.getResources().getDisplayMetrics().density;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /** Click, the only technique, is the pulse the pointer shows anyway. */
    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    public TourGuide playOn(final View view) {
        if (overlay != null) {
            overlayView = new HoleView(activity, overlay);
            decorView.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            if (overlay.enterAnimation != null) {
                overlayView.startAnimation(overlay.enterAnimation);
            }
        }
        toolTipView = toolTipView();
        decorView.addView(toolTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        pointerView = pointerView();
        decorView.addView(pointerView, new FrameLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
        view.post(() -> place(view));
        return this;
    }

    public void cleanUp() {
        decorView.removeView(toolTipView);
        decorView.removeView(pointerView);
        if (overlayView != null && overlay.exitAnimation != null) {
            final View leaving = overlayView;
            leaving.startAnimation(overlay.exitAnimation);
            decorView.postDelayed(() -> decorView.removeView(leaving), overlay.exitAnimation.getDuration());
        } else {
            decorView.removeView(overlayView);
        }
    }

    private View toolTipView() {
        ViewGroup toolTipView = toolTip.customView;
        if (toolTipView == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * density);
            layout.setPadding(padding, padding, padding, padding);
            if (toolTip.title != null) {
                TextView title = new TextView(activity);
                title.setText(toolTip.title);
                title.setTextColor(Color.WHITE);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                layout.addView(title);
            }
            if (toolTip.description != null) {
                TextView description = new TextView(activity);
                description.setText(toolTip.description);
                description.setTextColor(Color.WHITE);
                layout.addView(description);
            }
            toolTipView = layout;
        }
        toolTipView.setBackgroundColor(toolTip.backgroundColor);
        if (toolTip.shadow) {
            toolTipView.setElevation(8 * density);
        }
        return toolTipView;
    }

    private View pointerView() {
        View pointer = new View(activity);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xccffffff);
        pointer.setBackground(circle);
        ScaleAnimation pulse = new ScaleAnimation(1, 0.7f, 1, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        pointer.startAnimation(pulse);
        return pointer;
    }

    /** Puts the hole and the pointer on the view and the tooltip on the side its gravity names. */
    private void place(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        float centerX = left + view.getWidth() / 2f;
        float centerY = top + view.getHeight() / 2f;
        if (overlayView != null) {
            overlayView.holeX = centerX;
            overlayView.holeY = centerY;
            overlayView.holeRadius = Math.max(view.getWidth(), view.getHeight()) / 2f;
            overlayView.invalidate();
        }
        pointerView.setX(centerX - 16 * density);
        pointerView.setY(centerY - 16 * density);

        toolTipView.measure(View.MeasureSpec.makeMeasureSpec(decorView.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(decorView.getHeight(), View.MeasureSpec.AT_MOST));
        int width = toolTipView.getMeasuredWidth();
        int height = toolTipView.getMeasuredHeight();
        float x = centerX - width / 2f;
        float y = centerY - height / 2f;
        switch (toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = top - height;
                break;
            case Gravity.BOTTOM:
                y = top + view.getHeight();
                break;
        }
        switch (toolTip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = left - width;
                break;
            case Gravity.RIGHT:
                x = left + view.getWidth();
                break;
        }
        toolTipView.setX(x);
        toolTipView.setY(y);
    }

    /** The overlay: its colour everywhere but a round hole. */
    private static class HoleView extends View {
        private final Overlay overlay;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        float holeX;
        float holeY;
        float holeRadius;

        HoleView(Context context, Overlay overlay) {
            super(context);
            this.overlay = overlay;
            paint.setColor(overlay.backgroundColor);
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addCircle(holeX, holeY, holeRadius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!overlay.disableClick || Math.hypot(event.getX() - holeX, event.getY() - holeY) < holeRadius) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP && overlay.onClickListener != null) {
                overlay.onClickListener.onClick(this);
            }
            return true;
        }
    }
}
