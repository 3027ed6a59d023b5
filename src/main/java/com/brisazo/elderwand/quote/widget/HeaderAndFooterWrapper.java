/*
 * Wraps another RecyclerView adapter, placing header views before its items and footer views after
 * them. Headers and footers are kept in sparse arrays keyed by view type: getItemViewType returns
 * those keys for the outer positions, and onCreateViewHolder looks them up to wrap the stored
 * view. Every other position is shifted by the header count and handed to the inner adapter. On
 * grid layouts, header and footer rows take the full span.
 */
package com.brisazo.elderwand.quote.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisazo.elderwand.quote.support.tracking.GridSpanUtils;

/**
 * 给RecyclerView装饰HeaderView和FooterView
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<ViewHolder> {

    private RecyclerView.Adapter innerAdapter;
    /**
     * Keys double as view types, so they must not clash with the inner adapter's view types.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    private int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getRealItemCount();
    }

    private boolean isHeaderPosition(int postion) {
        return postion < getHeaderCount();
    }

    public void addFooterView(View view) {
        // Footer keys count up from 200000; for example, the third footer added to an empty list
        // gets 200002.
        footerViews.put(footerViews.size() + 200000, view);
    }

    public void removeFooterViews() {
        footerViews.clear();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }
        // Example: with 2 headers, wrapper position 5 binds inner item 3.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return new ViewHolder(parent.getContext(), headerViews.get(viewType));
        } else if (footerViews.get(viewType) != null) {
            return new ViewHolder(parent.getContext(), footerViews.get(viewType));
        }
        // The inner adapter's holder is cast to this wrapper's holder type, so the inner adapter
        // must create that type.
        return (ViewHolder) innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);
        // The layout position is in wrapper coordinates, matching what the header and footer
        // checks expect.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            GridSpanUtils.setFullSpan2(holder);
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: with 1 header and 10 items, position 11 maps to footer index 0.
            return footerViews.keyAt(position - getHeaderCount() - getRealItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Header and footer view types fill the whole row; other positions use the grid's previous
        // lookup if there was one, else a span of 1.
        GridSpanUtils.setupGridSpan(innerAdapter, recyclerView, new GridSpanUtils.SpanSizeProvider() {
            @Override
            public int getSpanSize2(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
                int viewtype = getItemViewType(position);
                if (headerViews.get(viewtype) != null) {
                    return layoutManager.getSpanCount();
                } else if (footerViews.get(viewtype) != null) {
                    return layoutManager.getSpanCount();
                }
                if (oldLookup != null) {
                    return oldLookup.getSpanSize(position);
                }

                return 1;
            }
        });
    }
}
