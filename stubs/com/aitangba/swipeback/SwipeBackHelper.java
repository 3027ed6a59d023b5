// Stand-in for SwipeBack (com.aitangba:swipeback), not served by any registry here:
// a drag that starts at the left edge moves the activity's content to the right once the finger
// has moved past the touch slop; let go past a third of the width and the activity finishes, else
// it slides back. A tap at the edge goes to the view under the finger.
package com.aitangba.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeBackHelper {
    private static final float EDGE_DP = 20f;
    private final SlideBackManager mSlideBackManager;
    private boolean mTracking;
    private boolean mDragging;
    private float mDownX;

    public SwipeBackHelper(SlideBackManager slideBackManager) {
        if (slideBackManager == null || slideBackManager.getSlideActivity() == null) {
            throw new RuntimeException("Neither SlideBackManager nor the method 'getSlideActivity()' can be null!");
        }
        mSlideBackManager = slideBackManager;
    }

    private View content() {
        return mSlideBackManager.getSlideActivity().getWindow().getDecorView();
    }

    /** @return true while a drag is in progress (the event is then consumed) */
    public boolean processTouchEvent(MotionEvent ev) {
        if (!mSlideBackManager.supportSlideBack()) return false;
        Activity activity = mSlideBackManager.getSlideActivity();
        float density = activity.getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = ev.getRawX() <= EDGE_DP * density;
                mDownX = ev.getRawX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) return false;
                if (!mDragging) {
                    if (ev.getRawX() - mDownX <= ViewConfiguration.get(activity).getScaledTouchSlop()) return false;
                    // the views under the finger let go of the touch that has become a drag
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    activity.getWindow().superDispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                content().setTranslationX(Math.max(0f, ev.getRawX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean dragging = mDragging;
                mTracking = false;
                mDragging = false;
                if (!dragging) return false;
                View view = content();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && view.getTranslationX() > view.getWidth() / 3f) {
                    activity.finish();
                } else {
                    view.setTranslationX(0f);
                }
                return true;
            default:
                return mDragging;
        }
    }

    public void finishSwipeImmediately() {
        mTracking = false;
        mDragging = false;
        content().setTranslationX(0f);
    }
}
