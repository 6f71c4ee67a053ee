// Stands in for Flipboard's bottomsheet (com.flipboard.bottomsheet): a layout that shows a sheet view
// along its foot over its content. The sheet first peeks (at most half the layout's height shows); a
// drag up expands it, a drag down peeks an expanded sheet or dismisses a peeked one, and a tap above
// the sheet dismisses it.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {

    public enum State { HIDDEN, PREPARING, PEEKED, EXPANDED }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final List<OnSheetStateChangeListener> stateChangeListeners = new ArrayList<>();
    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private final int touchSlop;
    private View sheetView;
    private State state = State.HIDDEN;
    private float downY;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds the sheet view and peeks it once the layout has placed it. */
    public void showWithSheetView(View sheetView) {
        this.sheetView = sheetView;
        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        LayoutParams params = given == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(given);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(sheetView, params);
        setState(State.PREPARING);
        post(this::peekSheet);
    }

    public View getSheetView() {
        return sheetView;
    }

    public void expandSheet() {
        sheetView.setTranslationY(0);
        setState(State.EXPANDED);
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        stateChangeListeners.add(listener);
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    public void removeOnSheetDismissedListener(OnSheetDismissedListener listener) {
        dismissedListeners.remove(listener);
    }

    private void peekSheet() {
        sheetView.setTranslationY(Math.max(0, sheetView.getHeight() - getHeight() / 2));
        setState(State.PEEKED);
    }

    private void dismissSheet() {
        removeView(sheetView);
        sheetView = null;
        setState(State.HIDDEN);
        for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) {
            listener.onDismissed(this);
        }
    }

    private void setState(State state) {
        this.state = state;
        for (OnSheetStateChangeListener listener : new ArrayList<>(stateChangeListeners)) {
            listener.onSheetStateChanged(state);
        }
    }

    private float sheetTop() {
        return sheetView.getTop() + sheetView.getTranslationY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (sheetView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return downY < sheetTop();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sheetView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = event.getY() - downY;
            if (distance < -touchSlop) {
                expandSheet();
            } else if (distance > touchSlop && state == State.EXPANDED && sheetView.getHeight() > getHeight() / 2) {
                peekSheet();
            } else if (distance > touchSlop || downY < sheetTop()) {
                dismissSheet();
            }
        }
        return true;
    }
}
