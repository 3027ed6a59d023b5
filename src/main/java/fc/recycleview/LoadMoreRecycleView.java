/*
 * Wraps a plain RecyclerView adapter in a LoadMoreCombinationAdapter that shows footer states,
 * filling that adapter's layouts from XML attributes read in the constructor. setAdapter decides
 * whether to wrap. It then takes the installed adapter as a ScrollLoadChecker and a
 * LoadMoreController where it implements them, and startLoading, stopLoading and reloadData
 * forward to that controller. Only one internal scroll listener is registered: a listener set by a
 * caller is stored, called first, and then the checker is asked whether to load more. Load checks
 * stay off until a one-second delay, started once inflation finishes, has passed.
 */
package fc.recycleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fc.nestedscrollview.FCRecyclerView;

import fc.com.recycleview.library.R;
import fc.recycleview.base.ItemBinder;
import fc.recycleview.base.LoadMoreController;
import fc.recycleview.base.ScrollLoadChecker;

/**
 * 带加载更多的 RecyclerView，各状态布局通过 xml 属性设置。
 */
public class LoadMoreRecycleView extends FCRecyclerView {
    private String emptyText;
    @LayoutRes
    private int dragLayoutRes = 0;
    @LayoutRes
    private int emptyLayoutRes = 0;
    @LayoutRes
    private int errorLayoutRes = 0;
    @LayoutRes
    private int loadingLayoutRes = 0;
    @LayoutRes
    private int loadedAllLayoutRes = 0;
    @LayoutRes
    private int normalLayoutRes = 0;

    /**
     * When true, onScrolled never checks, so loading is checked only on scroll-state changes; the
     * value comes from the load_more_idle_loading attribute.
     */
    private boolean idleLoading = false;
    private int lastLoadingItem = 0;

    /**
     * Set by enableScrollRunnable about 1000 ms after inflation; until then no scroll event asks
     * the checker to load more.
     */
    private boolean scrollDelayPassed = false;

    /**
     * Set in onFinishInflate, so onAttachedToWindow posts the delay only after inflation has
     * finished.
     */
    private boolean attachedFlag = false;
    /**
     * Static, so one main-thread Handler is created lazily and shared by all instances; each view
     * posts and removes only its own runnable.
     */
    private static Handler handler = null;

    private LoadMoreController loadMoreController;
    private ScrollLoadChecker scrollLoadChecker;
    /**
     * The caller's listener, which setOnScrollListener stores instead of registering, and which
     * scrollListener calls on each event.
     */
    private OnScrollListener userScrollListener;


    /**
     * A resource id of 0 means the attribute was not set, so the adapter keeps its own layout for
     * that state.
     */
    private void applyLayouts(LoadMoreCombinationAdapter adapter) {
        adapter.setLastLoadingItem(lastLoadingItem);
        adapter.setIdleLoading(idleLoading);

        if (emptyLayoutRes != 0) {
            adapter.setEmptyLayout(emptyLayoutRes);
        }
        if (errorLayoutRes != 0) {
            adapter.setErrorLayout(errorLayoutRes);
        }
        if (loadingLayoutRes != 0) {
            adapter.setLoadingLayout(loadingLayoutRes);
        }
        if (dragLayoutRes != 0) {
            adapter.setDragLayout(dragLayoutRes);
        }
        if (loadedAllLayoutRes != 0) {
            adapter.setLoadedAllLayout(loadedAllLayoutRes);
        }
        if (normalLayoutRes != 0) {
            adapter.setNormalLayout(normalLayoutRes);
        }
        // combinationAdapter is already assigned here, so getAdapter returns it and the stored
        // text, possibly null, reaches the adapter.
        setEmptyText(emptyText);
    }

    private LoadMoreCombinationAdapter combinationAdapter;

    /**
     * Returns the tracked wrapper, which is the same object passed to super.setAdapter; when no
     * wrapper is tracked, the adapter set directly is returned.
     */
    @Override
    public Adapter getAdapter() {
        if (combinationAdapter != null) return combinationAdapter;
        return super.getAdapter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching restarts the one-second delay if it has not yet run, since
        // onDetachedFromWindow cancels it.
        if (attachedFlag && !scrollDelayPassed) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(enableScrollRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Removes only this view's runnable from the shared Handler, so the flag is not set
            // while the view is detached.
            handler.removeCallbacks(enableScrollRunnable);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachedFlag = true;
        if (!scrollDelayPassed) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(enableScrollRunnable, 1000);
        }
    }

    public LoadMoreRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers have already run, so scrollListener is non-null here, and passing it
        // registers it with super rather than storing it as the user listener.
        setOnScrollListener(scrollListener);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreRecycleView);
        dragLayoutRes = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_drag, 0);
        emptyLayoutRes = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_empty, 0);
        errorLayoutRes = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_error, 0);
        loadedAllLayoutRes = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_loaded_all, 0);
        loadingLayoutRes = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_loading, 0);
        normalLayoutRes = typedArray.getResourceId(R.styleable.LoadMoreRecycleView_load_more_layout_normal, 0);
        idleLoading = typedArray.getBoolean(R.styleable.LoadMoreRecycleView_load_more_idle_loading, false);
        // Attribute defaults are 0 layout ids (unset), idle loading off and a last loading item of
        // 0.
        lastLoadingItem = typedArray.getInt(R.styleable.LoadMoreRecycleView_load_more_last_loading_item, 0);
        // The TypedArray must be recycled after reading; every value needed has already been
        // copied into fields.
        typedArray.recycle();
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        // Does nothing until setAdapter has found a LoadMoreController; the same holds for
        // reloadData and stopLoading.
        if (loadMoreController != null) {
            loadMoreController.startLoading();
        }
    }

    public void reloadData() {
        if (loadMoreController != null) {
            loadMoreController.reloadData();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Cleared first, so references to a previous adapter never survive, even when the new
        // adapter is null.
        combinationAdapter = null;
        scrollLoadChecker = null;
        loadMoreController = null;
        if (adapter == null) {
            //adapter 可以为空
            super.setAdapter(null);
            return;
        }
        // ItemBinder adapters already provide the footer, so they are set as they are; only a
        // LoadMoreCombinationAdapter among them receives the XML layouts and is tracked.
        if (adapter instanceof ItemBinder) {
            //自己来处理 LoadMoreAdapter 的情况
            if (adapter instanceof LoadMoreCombinationAdapter) {
                combinationAdapter = (LoadMoreCombinationAdapter) adapter;
                applyLayouts(combinationAdapter);
            }
            super.setAdapter(adapter);
        } else {
            // Any other adapter is wrapped, and the wrapper, not the caller's adapter, is what
            // goes to super.setAdapter.
            combinationAdapter = new LoadMoreCombinationAdapter(getContext(), adapter);
            applyLayouts(combinationAdapter);
            super.setAdapter(combinationAdapter);
        }
        // Checked on whatever ended up installed, so a wrapped adapter gets load checks and
        // commands only if the wrapper implements these interfaces.
        if (getAdapter() instanceof ScrollLoadChecker) {
            this.scrollLoadChecker = (ScrollLoadChecker) getAdapter();
        }
        if (getAdapter() instanceof LoadMoreController) {
            this.loadMoreController = (LoadMoreController) getAdapter();
        }
    }

    /**
     * 设置空布局的文本提示
     *
     * @param text
     */
    public void setEmptyText(String text) {
        // Stored so that applyLayouts can send it again when a later setAdapter installs a new
        // wrapper.
        this.emptyText = text;
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof LoadMoreCombinationAdapter) {
            ((LoadMoreCombinationAdapter) adapter).setEmptyText(text);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // GridLayoutManager extends LinearLayoutManager, so it is covered too; recycling children
        // on detach returns their views to the pool when the list leaves the window.
        if (layout instanceof LinearLayoutManager) {
            //分离时回收子 View
            ((LinearLayoutManager) layout).setRecycleChildrenOnDetach(true);
        }
    }

    /**
     * 设置加载更多的监听
     *
     * @param loadMoreListener 监听
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        // Not stored, so calling this before setAdapter, or when the adapter is not a
        // LoadMoreCombinationAdapter, has no effect.
        Adapter adapter = getAdapter();
        if (adapter != null && adapter instanceof LoadMoreCombinationAdapter) {
            ((LoadMoreCombinationAdapter) adapter).setOnLoadMoreListener(loadMoreListener);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only the internal listener is registered with super; any other value, null included,
        // replaces userScrollListener, so a caller's listener cannot displace the load-more
        // checks.
        if (scrollListener == listener) {
            super.setOnScrollListener(listener);
        } else {
            userScrollListener = listener;
        }
    }

    /**
     * 启用加载完成后的尾部提示
     *
     * @param showTips true 表示显示，false 不显示。
     */
    public void setShowNoMoreTipsOnlyOnePage(boolean showTips) {
        // Has no effect when no LoadMoreCombinationAdapter is tracked.
        if (combinationAdapter != null) {
            combinationAdapter.setShowNoMoreTipsOnlyOnePage(showTips);
        }
    }

    /**
     * 加载结束..
     */
    public void stopLoading() {
        if (loadMoreController != null) {
            loadMoreController.stopLoading();
        }
    }

    private Runnable enableScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollDelayPassed = true;
        }
    };

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The caller's listener receives every event first, even before the delay has passed.
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(recyclerView, newState);
            }

            // State changes are checked whether or not idleLoading is set, and they are the only
            // load trigger when it is true.
            if (scrollDelayPassed && scrollLoadChecker != null) {
                LayoutManager lm = recyclerView.getLayoutManager();
                scrollLoadChecker.checkLoadMore(lm, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (userScrollListener != null) {
                userScrollListener.onScrolled(recyclerView, dx, dy);
            }
            if (idleLoading) return;
            if (scrollDelayPassed && scrollLoadChecker != null) {
                LayoutManager lm = recyclerView.getLayoutManager();
                // Layout managers that are not a LinearLayoutManager always count as moving toward
                // the end.
                boolean isScrollToEnd = true;
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    // For example, in a vertical list dy = -12 (moving toward the start) skips the
                    // check while dy = 30 runs it; horizontal lists test dx the same way.
                    isScrollToEnd = llm.getOrientation() == VERTICAL ? dy > 0 : dx > 0;
                }
                if (isScrollToEnd) {
                    scrollLoadChecker.checkLoadMore(lm, recyclerView.getScrollState());
                }
            }
        }
    };
}
