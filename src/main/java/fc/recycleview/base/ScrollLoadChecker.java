/*
 * LoadMoreRecycleView passes its layout manager and scroll state here after scroll events.
 */
package fc.recycleview.base;

import androidx.recyclerview.widget.RecyclerView;

public interface ScrollLoadChecker {
    void checkLoadMore(RecyclerView.LayoutManager lm, int scrollState);
}
