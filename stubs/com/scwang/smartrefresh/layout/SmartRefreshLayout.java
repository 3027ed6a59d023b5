// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by any registry here:
// a layout that hosts one content view with a header above and a footer below it; pulling the
// content down past the header's height calls the OnRefreshListener, pulling it up at its end calls
// the OnLoadMoreListener; finishRefresh()/finishLoadMore() close them again.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Keeps the pull in one offset that onLayout uses to place the header above, the content at, and
 * the footer below the layout, and turns that offset into RefreshState changes. In this stub every
 * move jumps straight to its end offset, with no animation. That covers dragging, autoRefresh, and
 * the close after finishRefresh or finishLoadMore. The library animates these moves.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableLoadMoreSet;
    private boolean enableOverScrollDrag = false;
    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiListener;
    private int offset;
    private float downY;
    private final int touchSlop;
    private final RefreshKernel kernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) header = (RefreshHeader) child;
            else if (child instanceof RefreshFooter && footer == null) footer = (RefreshFooter) child;
            else if (content == null) content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null && sHeaderCreator != null) setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        if (footer == null && sFooterCreator != null) setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshInternal)) content = child;
            }
        }
    }

    private void place(RefreshInternal part) {
        View v = part.getView();
        if (v.getParent() != this) {
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) height = content.getMeasuredHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (content != null) content.layout(0, offset, w, offset + h);
        if (header != null) {
            View v = header.getView();
            v.layout(0, offset - v.getMeasuredHeight(), w, offset);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(0, h + offset, w, h + offset + v.getMeasuredHeight());
        }
    }

    private int headerHeight() {
        return header == null ? 0 : Math.max(header.getView().getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return footer == null ? 0 : Math.max(footer.getView().getMeasuredHeight(), 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || state.isOpening()) return false;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && enableRefresh && header != null && (content == null || !content.canScrollVertically(-1))) return true;
        if (dy < -touchSlop && isLoadMoreEnabled() && (content == null || !content.canScrollVertically(1))) return true;
        return enableOverScrollDrag && content != null
                && ((dy > touchSlop && !content.canScrollVertically(-1)) || (dy < -touchSlop && !content.canScrollVertically(1)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dy > 0 && enableRefresh && header != null) {
                    moveTo((int) (dy / 2));
                    setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && isLoadMoreEnabled()) {
                    moveTo((int) (dy / 2));
                    setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                } else if (enableOverScrollDrag) {
                    // Dragged past the content's end with nothing to trigger: it follows the finger
                    // and springs back on release.
                    moveTo((int) (dy / 2));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RefreshState.ReleaseToRefresh) startRefresh();
                else if (state == RefreshState.ReleaseToLoad) startLoadMore();
                else {
                    moveTo(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean isLoadMoreEnabled() {
        return enableLoadMore && (enableLoadMoreSet || loadMoreListener != null);
    }

    /**
     * Only header moves reach the multi-purpose listener here. The library also reports footer
     * moves to it through onFooterMoving.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        if (header != null && offset >= 0) {
            int h = headerHeight();
            header.onMoving(state != RefreshState.Refreshing, offset / (float) h, offset, h, h * 2);
            if (multiListener != null) multiListener.onHeaderMoving(header, offset, h);
        }
        if (footer != null && offset <= 0) {
            int h = footerHeight();
            footer.onMoving(state != RefreshState.Loading, -offset / (float) h, -offset, h, h * 2);
        }
        requestLayout();
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
        if (multiListener != null) multiListener.onStateChanged(this, old, newState);
    }

    /**
     * The multi-purpose listener gets no onHeaderReleased, onHeaderStartAnimator or onRefresh from
     * this stub. The library sends it all three when a refresh starts.
     */
    private void startRefresh() {
        moveTo(headerHeight());
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onReleased(this, headerHeight(), headerHeight() * 2);
            header.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    /**
     * As with refresh, the multi-purpose listener is not told that loading has started, unlike in
     * the library.
     */
    private void startLoadMore() {
        moveTo(-footerHeight());
        setState(RefreshState.Loading);
        if (footer != null) footer.onStartAnimator(this, footerHeight(), footerHeight() * 2);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) return false;
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) return;
            setState(RefreshState.RefreshFinish);
            int wait = header != null ? header.onFinish(this, true) : 0;
            if (multiListener != null && header != null) multiListener.onHeaderFinish(header, true);
            postDelayed(() -> {
                moveTo(0);
                setState(RefreshState.None);
            }, Math.max(wait, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    /**
     * Unlike finishRefresh here, and unlike the library, closing the footer sends no
     * onFooterFinish to the multi-purpose listener.
     */
    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state != RefreshState.Loading) return;
            setState(RefreshState.LoadFinish);
            int wait = footer != null ? footer.onFinish(this, true) : 0;
            postDelayed(() -> {
                moveTo(0);
                setState(RefreshState.None);
            }, Math.max(wait, 0));
        }, Math.max(delayed, 0));
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public boolean isEnableLoadMore() {
        return enableLoadMore;
    }

    /** Whether the content may be dragged past its ends (and springs back) when there is nothing to refresh or load. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    public boolean isEnableOverScrollDrag() {
        return enableOverScrollDrag;
    }

    /** The header in use (set, inflated or made by the default creator); null before there is one. */
    public RefreshHeader getRefreshHeader() {
        return header;
    }

    public RefreshFooter getRefreshFooter() {
        return footer;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        enableLoadMoreSet = true;
        return this;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader newHeader) {
        if (header != null) removeView(header.getView());
        header = newHeader;
        place(newHeader);
        newHeader.onInitialized(kernel, headerHeight(), headerHeight() * 2);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter newFooter) {
        if (footer != null) removeView(footer.getView());
        footer = newFooter;
        place(newFooter);
        if (!enableLoadMoreSet) enableLoadMore = true;
        newFooter.onInitialized(kernel, footerHeight(), footerHeight() * 2);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null && !enableLoadMoreSet) enableLoadMore = true;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    private class Kernel implements RefreshKernel {
        @Override
        public RefreshKernel resetState() {
            moveTo(0);
            setState(RefreshState.None);
            return this;
        }

        @Override
        public RefreshKernel setState(@NonNull RefreshState newState) {
            SmartRefreshLayout.this.setState(newState);
            return this;
        }

        @Override
        public ValueAnimator createValueAnimator(int value) {
            ValueAnimator animator = ValueAnimator.ofInt(offset, value);
            animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
            return animator;
        }

        @Override
        public RefreshKernel animateOffsetTo(int endOffset, boolean dragging) {
            moveTo(endOffset);
            return this;
        }

        @NonNull
        @Override
        public RefreshLayout getLayoutHolder() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel setRefreshFooter(@NonNull RefreshFooter refreshFooter, int i) {
            SmartRefreshLayout.this.setRefreshFooter(refreshFooter);
            return this;
        }
    }
}
