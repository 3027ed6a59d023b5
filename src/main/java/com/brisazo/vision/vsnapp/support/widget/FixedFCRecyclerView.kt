/*
 * Adds two adjustments to FCRecyclerView: an optional correction of the vertical window offset
 * during nested pre-scroll, and recycling of children on detach for linear layout managers.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView

open class FixedFCRecyclerView : FCRecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    var enableFixedNestedRefresh: Boolean = false //是否开启 修复嵌套刷新

    /**
     * When the flag is on and no nested parent took the pre-scroll, the vertical entry of
     * offsetInWindow is forced to 0; the result from super is returned unchanged.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type).also { isDispatched ->
            if (enableFixedNestedRefresh && !isDispatched) {
                if (offsetInWindow != null) {
                    offsetInWindow[1] = 0
                }
            }
        }
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        if (layout is LinearLayoutManager) {
            layout.setRecycleChildrenOnDetach(true)
        }
    }

}
