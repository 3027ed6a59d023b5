/*
 * A FixedFCRecyclerView that always reports it cannot scroll vertically in either direction, so
 * callers of canScrollVertically, such as nested scrolling parents, see it as unable to scroll.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleObserver

class FcNoRecyclerView : FixedFCRecyclerView, LifecycleObserver {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun canScrollVertically(direction: Int): Boolean {
        return false
    }
}
