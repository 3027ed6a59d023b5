package com.brisazo.vision.coreui.topSheet

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Places a sheet at the top of its CoordinatorLayout: expanded it shows whole, collapsed only its
 * bottom peekHeight is left in view (the rest above the top edge), hidden it sits wholly above.
 */
class TopSheetBehavior<V : View> : CoordinatorLayout.Behavior<V>() {

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
        const val STATE_HIDDEN = 5
    }

    private var sheet: V? = null

    var peekHeight: Int = 0
        set(value) {
            field = value
            sheet?.requestLayout()
        }

    var state: Int = STATE_COLLAPSED
        set(value) {
            field = value
            sheet?.requestLayout()
        }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        sheet = child
        parent.onLayoutChild(child, layoutDirection)
        val offset = when (state) {
            STATE_EXPANDED -> 0
            STATE_HIDDEN -> -child.height
            else -> -(child.height - peekHeight).coerceAtLeast(0)
        }
        child.offsetTopAndBottom(offset - child.top)
        return true
    }
}
