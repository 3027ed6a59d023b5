/*
 * Helps with RecyclerView grids. One method wraps a GridLayoutManager's span size lookup so that a
 * provider decides how many spans each position takes, and the provider can fall back to the old
 * lookup. The other makes an item in a staggered grid span the full row.
 */
package com.brisazo.elderwand.quote.support.tracking;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpanUtils {

	/**
	 * Returns the span count for a position; it also gets the manager and the lookup that was set
	 * before wrapping, so it can delegate to it.
	 */
	public interface SpanSizeProvider {
		int getSpanSize2(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup previousLookup, int position);
	}

	/**
	 * 替换 GridLayoutManager 的 SpanSizeLookup, 每项占用的格子数交给 spanSizeProvider 决定
	 */
	public static void setupGridSpan(final RecyclerView.Adapter adapter, final RecyclerView recyclerView,
			final SpanSizeProvider spanSizeProvider) {

		// The adapter is told it is attached to this RecyclerView before the layout manager is
		// read.
		adapter.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// With any other layout manager, or none, only the adapter notification above takes
		// effect.
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			// The old lookup is captured here, so a second call wraps the first wrapper rather
			// than the original.
			final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return spanSizeProvider.getSpanSize2(gridLayoutManager, spanSizeLookup, position);
				}
			});
			gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
		}
	}

	/**
	 * 设置 ViewHolder 占用 StaggeredGridLayoutManager 的一整行 <br>
	 * 
	 * @param holder
	 */
	public static void setFullSpan2(RecyclerView.ViewHolder holder) {
		ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
		// Any other params, or none, are left as they are.
		if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
			StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
			staggeredLayoutParams.setFullSpan(true);
		}
	}

}
