/*
 * Supplies a ViewPager with one ExpressionListView page per ExpressionTab. Each page view serves
 * as its own key object, which isViewFromObject compares by equality and destroyItem removes from
 * the container.
 */
package com.belromex.expression.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.belromex.expression.data.ExpressionTab
import com.belromex.expression.widget.ExpressionListView
import com.belromex.expression.widget.ExpressionSelectListener

class ExpressionAdapter : PagerAdapter() {

    private var tabs = emptyList<ExpressionTab>()
    /**
     * This is read only inside instantiateItem, so pages that already exist keep the listener they
     * were given.
     */
    var listener: ExpressionSelectListener? = null

    /**
     * getItemPosition is not overridden, so existing pages stay in place and only the count is
     * refreshed.
     */
    fun setTabs(data: List<ExpressionTab>) {
        tabs = data
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val listView = ExpressionListView(container.context)
        container.addView(listView)
        // The flag is true only when there are at least two tabs: 2 tabs gives true, and 1 tab
        // gives false.
        listView.setExpressionTab(tabs[position], tabs.size > 1)
        listener?.let {
            listView.setListener(it)
        }
        return listView
    }
}
