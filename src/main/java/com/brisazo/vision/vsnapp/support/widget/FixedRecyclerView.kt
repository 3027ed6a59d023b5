/*
 * A RecyclerView that turns on recycling of children on detach whenever a LinearLayoutManager is
 * set.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class FixedRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun setLayoutManager(layout: LayoutManager?) {
        // Set after super so the setting applies to the manager now attached; other layout manager
        // types are left as they are.
        super.setLayoutManager(layout)
        if (layout is LinearLayoutManager) {
            layout.setRecycleChildrenOnDetach(true)
        }
    }

}
