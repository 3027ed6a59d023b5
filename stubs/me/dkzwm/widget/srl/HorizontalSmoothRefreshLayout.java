// Stand-in for SmoothRefreshLayout's HorizontalSmoothRefreshLayout (me.dkzwm.widget.srl), not
// served by any registry here: a refresh layout pulled sideways; dragging right when the content
// is at its start refreshes (the header shows at the left), dragging left at its end loads more.
package me.dkzwm.widget.srl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The pull is always half the finger's travel, a fixed rate with no setter, whereas the library
 * lets the resistance be set. Only a header is placed, at the left. A load-more pull moves the
 * content with no footer view, unlike the library, which has a footer.
 */
public class HorizontalSmoothRefreshLayout extends SmoothRefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;

    public HorizontalSmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected LayoutParams generateHeaderLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START);
    }

    @Override
    protected void applyOffset(float offset) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (mHeaderView != null) {
            mHeaderView.setTranslationX(offset - mHeaderView.getWidth());
        }
    }

    private boolean canStartDrag(float dx) {
        View content = getContentView();
        if (dx > 0) {
            return mEnablePullToRefresh && (content == null || !content.canScrollHorizontally(-1));
        }
        return !mDisableLoadMore && (content == null || !content.canScrollHorizontally(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag(dx)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float offset = mStartOffset + (ev.getX() - mDownX) * DRAG_RATE;
                    if (offset > 0 && !mEnablePullToRefresh || offset < 0 && mDisableLoadMore) {
                        offset = 0;
                    }
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
