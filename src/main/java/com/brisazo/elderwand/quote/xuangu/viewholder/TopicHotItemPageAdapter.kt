/*
 * Serves one page per topic to the hot-topic ViewPager. Each page is a TopicViewHolder that is set
 * up with the page title and stock update helper, bound to its topic, and cached by position while
 * it is on the pager.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.elderwand.httpprovider.data.xuangu.Topic
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.belromex.viewholder.ViewHolderBinder

internal class TopicHotItemPageAdapter(private val pageTitle: String,
                                       private val stockUpdateHelper: QuoteListenerManager) :
    PagerAdapter() {

    private val holderCache: MutableMap<Int, TopicViewHolder> = mutableMapOf()
    private var topics: List<Topic> = ArrayList()

    fun setTopics(value: List<Topic>) {
        this.topics = value
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
        // re-instantiate every page, so each page shows its new topic.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return topics.size
    }

    override fun isViewFromObject(view: View,
                                  `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup,
                                 position: Int): Any {
        // A position past the list returns Unit; isViewFromObject then matches no view.
        return topics.getOrNull(position)?.let {
            val holder = holderCache[position] ?: TopicViewHolder.create(container) { holder ->
                holder.initPage(pageTitle, stockUpdateHelper)
            }.apply {
                holderCache[position] = this
            }
            ViewHolderBinder.bindViewHolder(container, holder)
            holder.bind(it)
            holder.getView()
        } ?: Unit
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup,
                             position: Int,
                             `object`: Any) {
        container.removeView(`object` as View)
        // Removing the cache entry means a page that leaves the pager gets a new holder when it
        // comes back.
        holderCache.remove(position)
    }
}
