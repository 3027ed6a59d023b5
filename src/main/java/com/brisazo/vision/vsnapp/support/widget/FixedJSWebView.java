/*
 * A WebView that works as a nested-scrolling child. Its touch handling offers each drag to the
 * parent before or after its own scroll, depending on scrollMode, and gates flings the same way.
 * Scroll start and end are reported to a listener: onScrollChanged marks the start, and a
 * self-reposting runnable detects the end once scrolling has been quiet long enough.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.fc.nestedscrollview.OnScrollStateListener;
import com.fc.nestedscrollview.ScrollableChild;
import com.belromex.jsbridge.JsBridgeWebView;

public class FixedJSWebView extends JsBridgeWebView implements ScrollableChild {

    /**
     * Total distance the parent took during the current gesture; the event copy is shifted by it
     * so the page sees steady coordinates. It is cleared on ACTION_DOWN.
     */
    private int scrollOffset;
    private float nestedOffset;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private int lastTouchY;
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffsetInWindow = new int[2];
    /**
     * 0 lets the page scroll either way; 1 lets it scroll only toward the end of the content
     * (positive delta); 2 lets it scroll only back toward the top. With the default 2, an upward
     * drag (deltaY of 10) is offered to the parent first.
     */
    private int scrollMode = 2;
    /**
     * -1 means no scroll in progress; onScrollChanged uses it to detect the first scroll.
     */
    private long lastScrollTime = -1;
    private int scrollEndDelay = 100;
    private boolean isDragging = false;
    private OnScrollStateListener scrollStateListener;
    /**
     * Precedence reads as (!isDragging && elapsed > 100) || elapsed > 300 with the default delay.
     * With 150ms since the last scroll and no drag, it ends the scroll; otherwise it checks again
     * after another delay.
     */
    private Runnable scrollEndChecker = new Runnable() {
        @Override
        public void run() {
            long duration = System.currentTimeMillis() - lastScrollTime;
            if (!isDragging && duration > scrollEndDelay || duration > scrollEndDelay * 3) {
                lastScrollTime = -1;
                if (scrollStateListener != null) {
                    scrollStateListener.onScrollEnd();
                }
            } else {
                postDelayed(this, scrollEndDelay);
            }
        }
    };

    private NestedScrollingChildHelper nestedHelper = new NestedScrollingChildHelper(this);

    public FixedJSWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public FixedJSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        int scaledTouchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        // Enabled from the start, so onTouchEvent takes the nested path.
        setNestedScrollingEnabled(true);
    }

    /**
     * Runs on up and cancel to clear the velocity history and end the nested scroll with the
     * parent.
     */
    private void stopTracking() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
        stopNestedScroll();
    }

    @Override
    public boolean canChildScroll(int direction) {
        return canScrollVertically(direction);
    }

    @Override
    public void flingChild(int velocityY) {

    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * The parent is offered the fling only when scrollMode lets the page scroll in that direction
     * but it cannot; otherwise false is returned and the page flings itself. The velocity is cast
     * to an int, which keeps only its sign for the check.
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (!webCanScroll((int) velocityY)) {
            return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Uses the same gate as pre-fling, so in a direction the page owns the parent is never
        // offered the move first.
        if (!webCanScroll(dy)) {
            return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        }
        return false;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    /**
     * The sign of am gives the direction, and a positive value means scrolling toward the end of
     * the content.
     */
    protected boolean webCanScroll(int am) {
        switch (scrollMode) {
            case 0:
                return canScrollVertically(am);
            case 1:
                return am > 0 && canScrollVertically(am);
            case 2:
                return am < 0 && canScrollVertically(am);
            default:
                break;
        }
        return false;
    }

    /**
     * Only with a listener: the first change after idle fires onScrollStart and starts the end
     * checker, and every change refreshes the timestamp that checker reads.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollStateListener != null) {
            if (lastScrollTime == -1) {
                scrollStateListener.onScrollStart();
                postDelayed(scrollEndChecker, scrollEndDelay);
            }
            lastScrollTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isNestedScrollingEnabled()) {
            return super.onTouchEvent(event);
        }

        boolean returnValue = false;
        boolean isEndEvent = false;
        // A copy, so the offsets below never alter the event the caller passed in.
        final MotionEvent vtev = MotionEvent.obtain(event);
        final int actionMasked = MotionEventCompat.getActionMasked(vtev);

        //重置了偏移量
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;
            nestedOffset = 0;
        }

        int touchY = (int) event.getY();
        // Positive when the finger moves up.
        int deltaY = lastTouchY - touchY;
        vtev.offsetLocation(0, (float) scrollOffset);

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                returnValue = super.onTouchEvent(vtev);
                lastTouchY = touchY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                //（建议）父View预先滚动 大于0时
                if (dispatchNestedPreScroll(0, deltaY, scrollOffsetInWindow, scrollConsumed)) {
                    deltaY -= scrollOffsetInWindow[1];
                    nestedOffset += scrollOffsetInWindow[1];

                    //消费的距离
                    lastTouchY = touchY - scrollConsumed[1];
                    scrollOffset += scrollConsumed[1];
                }

                // Shifts the copy by the current scrollOffset before the page handles the move.
                vtev.offsetLocation(0, -scrollOffset);
                returnValue = super.onTouchEvent(vtev);

                // A delta of 0 means the parent took the whole move.
                if (deltaY != 0) {
                    // When the page can scroll this way it handles the move itself, so lastTouchY
                    // simply follows the finger.
                    if (webCanScroll(deltaY)) {
                        //让前端滚，就不更新他的值
                        lastTouchY = touchY;
                    } else {
                        //(通知)子View未消费
                        lastTouchY = touchY - scrollConsumed[1];

                        // What is left is offered to the parent as unconsumed distance, and any
                        // part it takes also shifts the event and the running offset.
                        if (dispatchNestedScroll(0, 0, 0, deltaY, scrollConsumed)) {
                            lastTouchY -= scrollConsumed[1];
                            vtev.offsetLocation(0, (float) scrollConsumed[1]);
                            scrollOffset += scrollConsumed[1];
                        }
                    }
                } else {
                    vtev.offsetLocation(0.0F, (float) scrollOffset);
                }
                break;
            case MotionEvent.ACTION_UP:
                int pointerIndex = MotionEventCompat.getActionIndex(vtev);
                velocityTracker.addMovement(vtev);
                // Pixels per second, capped at the system's maximum fling velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int pointerId = MotionEventCompat.getPointerId(vtev, pointerIndex);
                // Negated so that a positive value means flinging toward the end of the content,
                // like deltaY.
                float yVelocity = -velocityTracker.getYVelocity(pointerId);
                // Slow releases are not treated as flings. A fast one goes to dispatchNestedFling,
                // marked consumed, unless the pre-fling returned true.
                if (Math.abs(yVelocity) > minFlingVelocity && !dispatchNestedPreFling(0, yVelocity)) {
                    dispatchNestedFling(0, yVelocity, true);
                }
                returnValue = super.onTouchEvent(vtev);
                isEndEvent = true;
                stopTracking();
                break;
            case MotionEvent.ACTION_CANCEL:
                returnValue = super.onTouchEvent(vtev);
                isEndEvent = true;
                stopTracking();
                break;
        }

        // Up and cancel events are not added, because stopTracking has already cleared the
        // tracker.
        if (!isEndEvent) {
            velocityTracker.addMovement(vtev);
        }

        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    public void setOnScrollStateListener(OnScrollStateListener l) {
        scrollStateListener = l;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll();
    }
}
