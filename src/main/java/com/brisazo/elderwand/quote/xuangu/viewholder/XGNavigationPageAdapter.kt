/*
 * Serves one page per group of navigation entries. Each page reuses the NavigationPageViewHolder
 * cached for its position, or creates one with the page title, and binds it to that group's list.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeResult
import com.belromex.viewholder.ViewHolderBinder

internal class XGNavigationPageAdapter(private val pageTitle: String) :
    PagerAdapter() {

    /**
     * Assigning this does not notify the pager. The caller must call notifyDataSetChanged
     * afterwards, because ViewPager throws when the count changes without notice.
     */
    var navigationGroups: List<List<XuanGuHomeResult.Navigation>> = ArrayList()
    private val holderCache: MutableMap<Int, NavigationPageViewHolder> = mutableMapOf()

    override fun getCount(): Int {
        return navigationGroups.size
    }

    override fun isViewFromObject(view: View,
                                  `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup,
                                 position: Int): Any {
        return navigationGroups.getOrNull(position)?.let {
            val holder = holderCache[position] ?: NavigationPageViewHolder.FACTORY.create(container) { holder ->
                holder.setPageTitle(pageTitle)
            }.apply {
                holderCache[position] = this
            }
            ViewHolderBinder.bindViewHolder(container, holder)
            holder.bind(it)
            holder.getView()
        } ?: Unit
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page counts as gone on a data change, so all of them are destroyed and rebuilt
        // with the current groups.
        return POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup,
                             position: Int,
                             `object`: Any) {
        container.removeView(`object` as View)
        // Dropping the entry means the position gets a freshly created holder when it is
        // instantiated again.
        holderCache.remove(position)
    }
}
