/*
 * Span-size lookup for a grid whose adapter may add a load-more row: that row fills the whole
 * width, and other rows get their size from an overridable hook, which returns 1 by default.
 */
package com.brisazo.vision.coreui.recycler

import androidx.recyclerview.widget.GridLayoutManager
import fc.recycleview.LoadMoreCombinationAdapter

open class LoadMoreSpanSizeLookup protected constructor() : GridLayoutManager.SpanSizeLookup() {
    /**
     * Until both lookups are initialised, getSpanSize returns 1 for every position.
     */
    private lateinit var adapterLookup: Lazy<LoadMoreCombinationAdapter<*>?>
    private lateinit var layoutManagerLookup: Lazy<GridLayoutManager?>

    final override fun getSpanSize(position: Int): Int {
        val adapter = getAdapter() ?: return 1
        val spanManager = getSpanManager() ?: return 1
        val type = adapter.getItemViewType(position)
        // Rows whose type matches the adapter's load-more type for that position span the full grid
        // width; all others use the per-type hook.
        return if ((type == adapter.getLoadMoreViewType(position))) {
            // For example, with a span count of 3 the load-more row takes all 3 spans.
            spanManager.spanCount
        } else {
            getSpanSizeForViewType(position, type)
        }
    }

    private fun getSpanManager(): GridLayoutManager? =
        if (::layoutManagerLookup.isInitialized) layoutManagerLookup.value else null

    private fun getAdapter(): LoadMoreCombinationAdapter<*>? =
        if (::adapterLookup.isInitialized) adapterLookup.value else null

    protected open fun getSpanSizeForViewType(position: Int, type: Int): Int = 1
}
