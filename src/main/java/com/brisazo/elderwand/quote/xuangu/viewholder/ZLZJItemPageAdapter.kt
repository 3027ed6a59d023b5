/*
 * Supplies a ViewPager with one page per inner list of pageData, each built by a
 * ZLZJPageViewHolder that is cached by position until the pager destroys that page. Assigning
 * pageData refreshes the pager, and because getItemPosition returns POSITION_NONE for every page,
 * the pager rebuilds all pages instead of keeping them.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.belromex.viewholder.ViewHolderBinder

class ZLZJItemPageAdapter(private val pageTitle: String, private val stockUpdateHelper: QuoteListenerManager) : PagerAdapter() {

    /**
     * Read only when a page holder is first created, so set it before pageData; holders already in
     * the cache keep the old value.
     */
    var indexName: String = ""

    var pageData: List<List<XuanGuHomeData.StockChannelDTOS>> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val pageViewHolders = mutableMapOf<Int, ZLZJPageViewHolder>()

    override fun getCount(): Int = pageData.size

    /**
     * instantiateItem returns the holder's root view itself as the page key, so an identity check
     * is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // Removing the cache entry makes a later instantiateItem at this position build a fresh
        // holder.
        pageViewHolders.remove(position)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return pageData.getOrNull(position)?.let {
            val viewHolder = pageViewHolders[position]
                    ?: ZLZJPageViewHolder.factory.create(container) {
                        it.bindArguments(pageTitle, indexName, stockUpdateHelper, position)
                    }.also {
                        pageViewHolders[position] = it
                    }
            ViewHolderBinder.bindViewHolder(container, viewHolder)
            viewHolder.bind(it)
            viewHolder.getView()
        } ?: Unit

    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
