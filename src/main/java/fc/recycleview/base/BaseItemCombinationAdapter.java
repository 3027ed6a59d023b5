/*
 * Shows the wrapped adapter's rows followed by exactly one load-more footer row, so the count is
 * always the inner count plus one. Positions before the footer pass to the inner adapter
 * unchanged. The footer is created and bound through the ItemBinder methods that a subclass
 * supplies. Footer holders are remembered, so attach and detach callbacks reach the inner adapter
 * only for its own rows.
 */
package fc.recycleview.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class BaseItemCombinationAdapter<T> extends CombinationAdapter implements ItemBinder {
    /**
     * Weak keys let footer holders that RecyclerView drops be collected without being removed
     * here.
     */
    private final Set<RecyclerView.ViewHolder> footers = Collections.newSetFromMap(new WeakHashMap<>());

    public BaseItemCombinationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * 加载更多被插入的 index
     */
    public int getLoadMorePosition() {
        return getInnerItemCount();
    }

    /**
     * 获取 LoadMore 之前的 Item 数量
     */
    public int getInnerItemCount() {
        return getWrappedAdapter().getItemCount();
    }

    @Override
    public final int getItemCount() {
        // The footer exists even when the inner adapter is empty: 0 inner rows give a count of 1,
        // with the footer at position 0.
        return getInnerItemCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // With 5 inner rows the footer sits at position 5, and positions 0 to 4 map straight to
        // inner positions.
        if (getLoadMorePosition() == position) {
            return getLoadMoreViewType(position);
        } else {
            if (position > getLoadMorePosition()) {
                position--;
            }
            return getWrappedAdapter().getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // For the footer, the base class's payload overload falls through to the two-argument
        // onBindViewHolder, which binds it through bindLoadMoreViewHolder.
        if (getItemViewType(position) == getLoadMoreViewType(position)) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (position > getLoadMorePosition()) {
                position--;
            }
            getWrappedAdapter().onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == getItemViewType(getLoadMorePosition())) {
            RecyclerView.ViewHolder footer = createLoadMoreViewHolder(parent, viewType);
            footers.add(footer);
            return footer;
        }
        return getWrappedAdapter().onCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == getLoadMoreViewType(position)) {
            bindLoadMoreViewHolder(holder, position);
        } else {
            if (position > getLoadMorePosition()) {
                position--;
            }
            getWrappedAdapter().onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inner adapter's own rows are handed on, so its attach and detach hooks run as in a
        // list of its own.
        if (!footers.contains(holder)) {
            getWrappedAdapter().onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!footers.contains(holder)) {
            getWrappedAdapter().onViewDetachedFromWindow(holder);
        }
    }

    public int getLoadMoreViewType(int position) {
        // Fixed footer view type; it must differ from every type the inner adapter returns, or
        // onCreateViewHolder would build footers for those rows.
        return -2001;
    }
}
