// Stand-in for SmoothRefreshLayout's SmoothRefreshLayout (me.dkzwm.widget.srl), not served by any
// registry here: hosts one content view and a header view; a pull past the header's size starts a
// refresh and calls the listener, refreshComplete() moves the content back. Subclasses say in
// which direction the pull goes.
package me.dkzwm.widget.srl;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class SmoothRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefreshing();

        void onLoadingMore();
    }

    protected OnRefreshListener mRefreshListener;
    protected View mHeaderView;
    protected boolean mEnablePullToRefresh = true;
    protected boolean mDisableLoadMore;
    protected boolean mRefreshing;
    protected boolean mLoadingMore;
    /** How far the content has been pulled, positive for refresh, negative for load-more. */
    protected float mOffset;
    private ValueAnimator mAnimator;

    public SmoothRefreshLayout(Context context) {
        super(context);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setEnablePullToRefresh(boolean enable) {
        mEnablePullToRefresh = enable;
    }

    public void setDisableLoadMore(boolean disable) {
        mDisableLoadMore = disable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header != null) {
            header.setVisibility(View.INVISIBLE);
            addView(header, generateHeaderLayoutParams());
        }
    }

    /** Ends a refresh or load-more: the content goes back to its place. */
    public void refreshComplete() {
        mRefreshing = false;
        mLoadingMore = false;
        animateOffsetTo(0f);
    }

    protected abstract LayoutParams generateHeaderLayoutParams();

    /** Places the content and the header for the given pull offset. */
    protected abstract void applyOffset(float offset);

    /** The distance a pull must reach to start a refresh. */
    protected int getTriggerDistance() {
        int size = mHeaderView != null ? Math.max(mHeaderView.getWidth(), mHeaderView.getHeight()) : 0;
        return size > 0 ? size : (int) (64 * getResources().getDisplayMetrics().density);
    }

    protected View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                return child;
            }
        }
        return null;
    }

    protected void setOffset(float offset) {
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        applyOffset(offset);
    }

    /** Called when the finger lifts: a far enough pull starts a refresh (or load-more), else it springs back. */
    protected void onRelease() {
        int trigger = getTriggerDistance();
        if (mOffset >= trigger && mEnablePullToRefresh && !mRefreshing) {
            mRefreshing = true;
            animateOffsetTo(trigger);
            if (mRefreshListener != null) {
                mRefreshListener.onRefreshing();
            }
        } else if (mOffset <= -trigger && !mDisableLoadMore && !mLoadingMore) {
            mLoadingMore = true;
            animateOffsetTo(-trigger);
            if (mRefreshListener != null) {
                mRefreshListener.onLoadingMore();
            }
        } else {
            animateOffsetTo(mRefreshing ? trigger : 0f);
        }
    }

    protected void animateOffsetTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        mAnimator.start();
    }
}
