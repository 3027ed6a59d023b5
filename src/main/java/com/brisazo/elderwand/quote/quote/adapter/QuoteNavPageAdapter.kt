/*
 * Pages a ViewPager over groups of QuoteNav entries that the caller has already split. Each page
 * inflates a five-column grid whose own QuoteNavAdapter gets that page's group. Pages are plain
 * views: instantiateItem creates them and destroyItem removes them, and setPages makes the pager
 * build all of them again.
 */
package com.brisazo.elderwand.quote.quote.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.elderwand.httpprovider.data.QuoteNav
import com.brisazo.elderwand.quote.R

/**
 * 行情页导航Pager适配器：每页一行五列的导航入口（QuoteNavAdapter），分页由调用方给出。
 */
class QuoteNavPageAdapter(private val pageTitle: String) : PagerAdapter() {

    private var pages: List<List<QuoteNav>> = ArrayList()

    fun setPages(pages: List<List<QuoteNav>>) {
        this.pages = pages
        notifyDataSetChanged()
    }

    override fun getCount(): Int = pages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(R.layout.item_quote_nav_page, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = QuoteNavAdapter(pageTitle)
        // Five columns per row. A group of seven entries fills one row and puts the other two on a
        // second row.
        recyclerView.layoutManager = GridLayoutManager(container.context, 5)
        recyclerView.adapter = adapter
        adapter.updateData(pages[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        // setPages rebuilds every page.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the page's key, so an identity check
        // matches a view to its page.
        return view === obj
    }
}
