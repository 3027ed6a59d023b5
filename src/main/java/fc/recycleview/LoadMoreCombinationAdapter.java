package fc.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import fc.com.recycleview.library.R;
import fc.recycleview.base.BaseItemCombinationAdapter;
import fc.recycleview.base.LoadMoreController;
import fc.recycleview.base.ScrollLoadChecker;

/**
 * Wraps a list adapter and adds the load-more footer, whose layout follows the load state:
 * normal, loading, drag, loaded all, empty or error.
 */
public class LoadMoreCombinationAdapter<T> extends BaseItemCombinationAdapter<T>
        implements LoadMoreController, ScrollLoadChecker {
    static final int STATE_NORMAL = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_DRAG = 2;
    static final int STATE_LOADED_ALL = 3;
    static final int STATE_EMPTY = 4;
    static final int STATE_ERROR = 5;

    private final Context context;
    private int state = STATE_NORMAL;
    @LayoutRes
    private int normalLayout = R.layout.load_more_normal;
    @LayoutRes
    private int loadingLayout = R.layout.load_more_loading;
    @LayoutRes
    private int dragLayout = R.layout.load_more_drag;
    @LayoutRes
    private int loadedAllLayout = R.layout.load_more_loaded_all;
    @LayoutRes
    private int emptyLayout = R.layout.load_more_empty;
    @LayoutRes
    private int errorLayout = R.layout.load_more_error_transparent;
    private String emptyText;
    /** The text of the loaded-all footer, when the page sets its own. */
    private String noMoreTips;
    /** While false, no further page is asked for. */
    private boolean loadMoreEnabled = true;
    private LoadMoreListener loadMoreListener;
    /** Starts loading when the last visible item is within this many items of the end. */
    private int lastLoadingItem;
    /** Loads only once scrolling has come to rest. */
    private boolean idleLoading;
    private boolean showNoMoreTipsOnlyOnePage;
    /** Pages loaded since the last reload; the first page has just been loaded when this is 1. */
    private int loadedPages;

    public LoadMoreCombinationAdapter(Context context, RecyclerView.Adapter adapter) {
        super(adapter);
        this.context = context;
    }

    public RecyclerView.Adapter getWrapAdapter() {
        return getWrappedAdapter();
    }

    @Override
    public int getLoadMoreViewType(int position) {
        // One view type per state, so a state change recreates the footer with its own layout;
        // the loaded-all footer without its tip has a type of its own, inflated with the normal layout.
        if (state == STATE_LOADED_ALL && showNoMoreTipsOnlyOnePage && loadedPages > 1) {
            return -2001 - (STATE_ERROR + 1);
        }
        return -2001 - state;
    }

    @LayoutRes
    private int layoutOf(int state) {
        switch (state) {
            case STATE_LOADING:
                return loadingLayout;
            case STATE_DRAG:
                return dragLayout;
            case STATE_LOADED_ALL:
                // With the tips for one page only, a list that has more pages shows no tip at the end.
                return showNoMoreTipsOnlyOnePage && loadedPages > 1 ? normalLayout : loadedAllLayout;
            case STATE_EMPTY:
                return emptyLayout;
            case STATE_ERROR:
                return errorLayout;
            default:
                return normalLayout;
        }
    }

    @Override
    public RecyclerView.ViewHolder createLoadMoreViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutOf(-2001 - viewType), parent, false);
        if (parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // The footer spans every column of a staggered grid.
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams slp = lp == null
                    ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new StaggeredGridLayoutManager.LayoutParams(lp);
            slp.setFullSpan(true);
            view.setLayoutParams(slp);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindLoadMoreViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (state == STATE_EMPTY && emptyText != null) {
            TextView text = findText(holder.itemView);
            if (text != null) {
                text.setText(emptyText);
            }
        }
        if (state == STATE_LOADED_ALL && noMoreTips != null) {
            TextView text = findText(holder.itemView);
            if (text != null) {
                text.setText(noMoreTips);
            }
        }
        if (state == STATE_ERROR) {
            // Tapping the error footer tries the page again.
            holder.itemView.setOnClickListener(v -> startLoading());
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyItemChanged(getLoadMorePosition());
        }
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    /**
     * Asks the listener for the next page unless a load is running or everything is loaded.
     */
    @Override
    public void startLoading() {
        if (!loadMoreEnabled || state == STATE_LOADING || state == STATE_LOADED_ALL || state == STATE_EMPTY) {
            return;
        }
        setState(STATE_LOADING);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    /** The page came in; the footer waits for the next scroll to the end. */
    @Override
    public void stopLoading() {
        loadedPages++;
        setState(STATE_NORMAL);
    }

    /** The last page came in (the lists call it on a short or empty page): no more pages are asked for. */
    @Override
    public void reloadData() {
        showNoMore();
    }

    /** Shows the loading footer without asking the listener (e.g. mirroring another list's footer). */
    public void showLoading() {
        setState(STATE_LOADING);
    }

    public boolean isLoadFailed() {
        return state == STATE_ERROR;
    }

    public void showLoadFailed() {
        setState(STATE_ERROR);
    }

    /** True while the footer tells that everything is loaded (or that the list is empty). */
    public boolean isNoMoreData() {
        return state == STATE_LOADED_ALL || state == STATE_EMPTY;
    }

    /** True after a page came in and before the next load starts. */
    public boolean isLoadComplete() {
        return state == STATE_NORMAL && loadedPages > 0;
    }

    /** Back to the plain footer, as before the first load. */
    public void hideLoadMore() {
        loadedPages = 0;
        setState(STATE_NORMAL);
    }

    public boolean getLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setNoMoreTips(String tips) {
        this.noMoreTips = tips;
        if (state == STATE_LOADED_ALL) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    public void loadMoreComplete() {
        stopLoading();
    }

    /** No more pages: the footer shows the loaded-all tip, or the empty one when the list is empty. */
    public void showNoMore() {
        loadedPages++;
        setState(getInnerItemCount() == 0 ? STATE_EMPTY : STATE_LOADED_ALL);
    }

    public void loadMoreEnd() {
        showNoMore();
    }

    public void loadMoreFail() {
        setState(STATE_ERROR);
    }

    public void showLoadMoreError() {
        loadMoreFail();
    }

    /**
     * Starts a load when the last visible item comes within lastLoadingItem of the end; with idle
     * loading only once the list has stopped scrolling.
     */
    @Override
    public void checkLoadMore(RecyclerView.LayoutManager lm, int scrollState) {
        if (lm == null || (idleLoading && scrollState != RecyclerView.SCROLL_STATE_IDLE)) {
            return;
        }
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        if (last >= 0 && last >= getItemCount() - 1 - lastLoadingItem) {
            startLoading();
        }
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        setOnLoadMoreListener(loadMoreListener);
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        if (state == STATE_EMPTY) {
            notifyItemChanged(getLoadMorePosition());
        }
    }

    public void setLastLoadingItem(int lastLoadingItem) {
        this.lastLoadingItem = lastLoadingItem;
    }

    public void setIdleLoading(boolean idleLoading) {
        this.idleLoading = idleLoading;
    }

    public void setShowNoMoreTipsOnlyOnePage(boolean showTips) {
        this.showNoMoreTipsOnlyOnePage = showTips;
    }

    public void setNormalLayout(@LayoutRes int layout) {
        this.normalLayout = layout;
    }

    public void setLoadingLayout(@LayoutRes int layout) {
        this.loadingLayout = layout;
    }

    public void setDragLayout(@LayoutRes int layout) {
        this.dragLayout = layout;
    }

    public void setLoadedAllLayout(@LayoutRes int layout) {
        this.loadedAllLayout = layout;
    }

    public void setEmptyLayout(@LayoutRes int layout) {
        this.emptyLayout = layout;
    }

    public void setErrorLayout(@LayoutRes int layout) {
        this.errorLayout = layout;
    }
}
