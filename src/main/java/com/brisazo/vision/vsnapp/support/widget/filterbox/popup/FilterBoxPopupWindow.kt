/*
 * Popup that hosts a FilterBoxView and a FilterSortView, both inflated from one layout and shown
 * as a drop-down under an anchor view. Construction inflates the layout, sizes the window to full
 * width and content height, then lets initViews find both views and forward their callbacks. The
 * forwarded callbacks read itemClickListener and sortClickListener at click time, so they may be
 * assigned after construction. setFilterBoxData ignores null or empty lists.
 */
package com.brisazo.vision.vsnapp.support.widget.filterbox.popup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.brisazo.data.filter.FilterBoxClickData
import com.brisazo.data.filter.FilterBoxItemData
import com.brisazo.vision.coreui.SafePopupWindow
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.filterbox.FilterBoxView
import com.brisazo.vision.vsnapp.support.widget.filterbox.FilterSortView

/**
 * 筛选框popupWindow封装
 */
class FilterBoxPopupWindow : SafePopupWindow {

    /**
     * Delegates to the three-argument constructor, which does all the setup.
     */
    constructor(context: Context) : this(context, null, 0)

    private var contentView: View? = null

    private var filterBoxView: FilterBoxView? = null

    private var filterSortView: FilterSortView? = null

    /**
     * 点击筛选框内的item条目点击回调
     */
    var itemClickListener: ((FilterBoxClickData) -> Unit)? = null

    /**
     * 点击筛选框内排序项的回调
     */
    var sortClickListener: ((String, String) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // width and height set below decide its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.filter_box_popwindows, null)
        setContentView(contentView)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Must run after setContentView so that contentView is set for the findViewById lookups.
        initViews(context)
    }

    private fun initViews(context: Context) {

        filterBoxView = contentView?.findViewById(R.id.id_filter_view)

        filterSortView = contentView?.findViewById(R.id.id_filter_sort_view)

        // A background drawable is set alongside this so that touches outside the window can
        // dismiss it.
        isOutsideTouchable = true
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))
        animationStyle = R.style.filterBoxPopupAnimation

        filterBoxView?.itemClick = {
            itemClickListener?.invoke(it)
        }

        filterSortView?.itemClick = { requestValue, realValue ->
            sortClickListener?.invoke(requestValue, realValue)
        }
    }

    /**
     * 设置筛选框的数据
     */
    fun setFilterBoxData(list: ArrayList<FilterBoxItemData>?) {
        list?.let {
            // An empty list leaves the previously shown data in place.
            if (list.size > 0) {
                filterBoxView?.setFilterBoxData(list)
            }
        }
    }

    /**
     * 外部设置排序选中的内容
     */
    fun setSortValue(sortValue: String) {
        filterSortView?.setSortStatus(sortValue)
    }

    fun showAt(view: View) {
        // A popup that is already showing is dismissed first, so it reopens anchored to the view
        // given here.
        if (isShowing) {
            dismiss()
        }
        showAsDropDown(view)
    }
}
