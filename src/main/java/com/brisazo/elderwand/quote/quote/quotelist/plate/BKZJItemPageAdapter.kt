/*
 * Pager adapter that shows one page per SectorStockGroup and keeps one view holder per position
 * for as long as that page exists. Setting items triggers a refresh in which every page is
 * rebuilt.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.xuangu.viewholder.SectorFlowViewHolder
import com.brisazo.elderwand.quote.xuangu.viewholder.SectorStockGroup
import com.belromex.viewholder.ViewHolderBinder

class BKZJItemPageAdapter(private val pageTitle: String, private val stockUpdateHelper: QuoteListenerManager) : PagerAdapter() {
    /**
     * Holders are keyed by page position. instantiateItem creates an entry and destroyItem drops
     * it, so a page recreated later gets a fresh holder.
     */
    private val viewHolders = mutableMapOf<Int, SectorFlowViewHolder>()
    var items: List<SectorStockGroup> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        viewHolders.remove(position)
    }

    override fun getCount() = items.size

    /**
     * POSITION_NONE makes ViewPager destroy and re-instantiate every page on notifyDataSetChanged,
     * which is how a new items list reaches pages already on screen.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return items.getOrNull(position)?.let { group ->
            var holder = viewHolders[position]
            if (holder == null) {
                // Each new holder receives the page title and quote listener manager once, at
                // creation.
                holder = SectorFlowViewHolder.factory.create(container) {
                    it.setPageInfo(pageTitle, stockUpdateHelper)
                }
                viewHolders[position] = holder
            }
            ViewHolderBinder.bindViewHolder(container, holder)
            holder.bind(group)
            holder.getView()
        } ?: Unit
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj
}
