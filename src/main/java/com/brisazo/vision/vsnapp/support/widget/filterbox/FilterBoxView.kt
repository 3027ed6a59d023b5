/*
 * Stacks one FilterBoxItemView per filter group vertically and funnels every row's option clicks
 * into the single itemClick callback. Each setFilterBoxData call discards the existing rows and
 * rebuilds them from the new list, so an empty list leaves the box empty.
 */
package com.brisazo.vision.vsnapp.support.widget.filterbox

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.brisazo.data.filter.FilterBoxClickData
import com.brisazo.data.filter.FilterBoxItemData

class FilterBoxView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        orientation = LinearLayout.VERTICAL
        this.context = context
    }

    fun setFilterBoxData(filterList: ArrayList<FilterBoxItemData>) {
        removeAllViews()
        filterList.forEach {
            val filterItem = FilterBoxItemView(context!!)
            filterItem.setFilterData(it)
            // The row forwards through itemClick as it is at click time, so itemClick may be
            // assigned before or after the rows are built.
            filterItem.onItemClick = {
                itemClick?.invoke(it)
            }
            addView(filterItem)
        }
    }

    var itemClick: ((FilterBoxClickData) -> Unit)? = null

    private var context: Context? = null
}
