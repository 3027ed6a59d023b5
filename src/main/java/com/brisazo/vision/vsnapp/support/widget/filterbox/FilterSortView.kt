/*
 * Offers a two-way sort choice between recommended and hot, with recommended selected right after
 * inflation. Tapping the unselected option maps its label to a sort key, updates the selection
 * through setSortStatus and then reports the key and label through itemClick. Tapping the option
 * that is already selected does nothing.
 */
package com.brisazo.vision.vsnapp.support.widget.filterbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.brisazo.vision.vsnapp.R
import kotlinx.android.synthetic.main.widget_filter_sort_layout.view.*

class FilterSortView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_filter_sort_layout, this, true)
        tv_filter_by_recommend.isSelected = true

        tv_filter_by_recommend.setOnClickListener {

            if (!it.isSelected) setClick(tv_filter_by_recommend.text.toString())
        }

        tv_filter_by_hot.setOnClickListener {

            if (!it.isSelected) setClick(tv_filter_by_hot.text.toString())
        }
    }

    var itemClick: ((String, String) -> Unit)? = null

    private fun setClick(filterText: String) {
        // Matching is by the displayed label against string resources: the recommend label yields
        // the empty key, the hot label yields rank, and any unmatched label also yields the empty
        // key.
        val filterKey = when {
            filterText == resources.getString(R.string.filter_sort_by_time) -> "updateTime"
            filterText == resources.getString(R.string.filter_sort_by_recommend) -> ""
            filterText == resources.getString(R.string.filter_sort_by_hot) -> "rank"
            else -> ""
        }
        setSortStatus(filterKey)
        itemClick?.invoke(filterKey, filterText)
    }

    fun setSortStatus(sort: String) {
        // Any non-empty key selects hot, so setSortStatus("rank") selects hot and
        // setSortStatus("") selects recommended.
        val isRecommend = sort.isEmpty()
        tv_filter_by_recommend.isSelected = isRecommend
        tv_filter_by_hot.isSelected = !isRecommend
    }
}
