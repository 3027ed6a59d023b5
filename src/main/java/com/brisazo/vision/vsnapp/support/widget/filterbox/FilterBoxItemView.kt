/*
 * Shows one filter group as a title text plus a horizontally scrolling list of its options.
 * setFilterData copies the group's name into filterRowTitle and the title view, then hands the
 * options to a FilterBoxItemAdapter created during construction. When the adapter reports a tapped
 * option, the view writes the current filterRowTitle into that click data before passing it to
 * onItemClick, so listeners learn which row the option came from.
 */
package com.brisazo.vision.vsnapp.support.widget.filterbox

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.filter.FilterBoxClickData
import com.brisazo.data.filter.FilterBoxItemContent
import com.brisazo.data.filter.FilterBoxItemData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.filterbox.adapter.FilterBoxItemAdapter
import kotlinx.android.synthetic.main.widget_filter_box_item_layout.view.*

class FilterBoxItemView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }


    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.widget_filter_box_item_layout, this, true)
        adapter = FilterBoxItemAdapter()
        adapter?.let {
            // The title is read when the click happens, not when this listener is set, so a later
            // setFilterData call changes the title stamped on clicks.
            it.itemClickListener = {
                it.filterRowTitle = filterRowTitle
                onItemClick?.invoke(it)
            }
        }

        filter_data_rv.also {
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            it.layoutManager = linearLayoutManager
        }
        filter_data_rv.adapter = adapter
        filter_data_rv.isNestedScrollingEnabled = false
    }

    private fun setFilterItemData(list: ArrayList<FilterBoxItemContent>?) {
        // A null option list becomes an empty list, so the adapter always receives a non-null
        // list.
        adapter?.setItemList(list ?: arrayListOf())
    }

    private fun setFilterTitle(title: String?) {
        // A null title shows as empty text.
        filter_title_tv?.text = title ?: ""
    }

    fun setFilterData(filterItemData: FilterBoxItemData) {
        filterRowTitle = filterItemData.name
        setFilterTitle(filterRowTitle)
        setFilterItemData(filterItemData.options)
    }

    private var adapter: FilterBoxItemAdapter? = null
    var onItemClick: ((FilterBoxClickData) -> Unit)? = null

    var filterRowTitle: String? = null
}
