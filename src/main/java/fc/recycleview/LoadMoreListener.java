/*
 * Single-method callback for load-more events, set through
 * LoadMoreRecycleView.setOnLoadMoreListener.
 */
package fc.recycleview;

public interface LoadMoreListener {
    /**
     * 监听加载更多
     */
    void onLoadMore();
}
