/*
 * RecyclerView subclass that can adjust how nested pre-scroll offsets are reported and that turns
 * on child recycling for linear layouts.
 */
package com.brisazo.vision.coreui.recycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView

open class FixedFCRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FCRecyclerView(context, attrs, defStyle) {
    var enableFixedNestedRefresh: Boolean = false

    override fun dispatchNestedPreScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        val result = super.dispatchNestedPreScroll(
            dxConsumed,
            dyConsumed,
            consumed,
            offsetInWindow,
            type
        )
        // When the flag is on and no parent consumed the pre-scroll, the vertical window offset is
        // reset to zero, so callers see no vertical shift; for example a reported offset of 12
        // becomes 0, while the horizontal offset at index 0 is left as is.
        if (enableFixedNestedRefresh && !result && offsetInWindow != null) {
            offsetInWindow[1] = 0
        }
        return result
    }

    // 开启回收机制
    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, get
        // recycle-on-detach; other managers keep their default.
        if (layout is LinearLayoutManager) {
            layout.setRecycleChildrenOnDetach(true)
        }
    }
}
