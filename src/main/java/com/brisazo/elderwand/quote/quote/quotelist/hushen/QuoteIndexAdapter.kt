/*
 * Shows index stocks in a ViewPager, three per page, with one HushenQuoteHolder per page. Holders
 * are registered with the QuoteListenerManager in instantiateItem and removed in destroyItem, so
 * only live pages get quote updates.
 */
package com.brisazo.elderwand.quote.quote.quotelist.hushen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R

/**
 * 行情指数Pager适配器
 */
class QuoteIndexAdapter(private val stockUpdateHelper: QuoteListenerManager, private val pageName: String) : PagerAdapter() {
    /**
     * Live holders by page position; an entry exists from instantiateItem until destroyItem for
     * that position.
     */
    private val holders = LinkedHashMap<Int, HushenQuoteHolder>()
    private var pageData: List<List<Stock>> = ArrayList()

    fun setPageData(data: List<Stock>) {
        // Chunks of three with the partial tail kept: 7 stocks give pages of 3, 3 and 1, so
        // getCount returns 3.
        pageData = data.windowed(3, 3, true)
        notifyDataSetChanged()
    }


    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        val holder = holders.remove(position)
        if (holder != null) {
            stockUpdateHelper.removeListener(holder)
        }
    }

    override fun getCount(): Int = pageData.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val stocks = pageData.getOrNull(position) ?: return Unit
        var holder = holders[position]
        if (holder == null) {
            val view = LayoutInflater.from(container.context).inflate(R.layout.item_quote_index, container, false)
            holder = HushenQuoteHolder(view, pageName)
            stockUpdateHelper.addListener(holder)
            holders[position] = holder
        }
        holder.setStocks(stocks)
        container.addView(holder.getRootView())
        return holder.getRootView()
    }

    /**
     * POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged, so
     * new chunks reach the holders.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }
}
