/*
 * Shows a navigation module as pages in a pager. bindData splits the module's list into pages of
 * at most ten entries, hides or shows the indicator, and hands the pages to the pager adapter. The
 * adapter and indicator are wired to the pager once in init, so each bind only swaps the data.
 */
package com.brisazo.vision.vsnapp.home.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.HomeNavigation
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.topic.NavigationModule
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.databinding.InHomeTopicNavigationBinding
import kotlinx.android.extensions.LayoutContainer
import kotlin.math.ceil

class TopicNavigationViewHolder(
    override val containerView: ViewGroup,
    pageName: String,
    homeTrackParams: HomeTrackParams
) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    private val pagerAdapter: NavigationPagerAdapter = NavigationPagerAdapter(pageName, homeTrackParams)
    private val binding by lazy { InHomeTopicNavigationBinding.bind(containerView) }

    init {
        binding.pager.adapter = pagerAdapter
        binding.indicator.setViewPager(binding.pager)
    }

    fun bindData(data: NavigationModule) {
        // A null list counts as empty, so the item is hidden and the pager keeps whatever pages it
        // had before.
        val size = data.list?.size ?: 0
        if (size == 0) {
            containerView.hide()
            return
        } else {
            containerView.show()
        }
        // 每页最多 10 个导航
        val pageCount = ceil(size.toDouble() / 10).toInt()
        val list = arrayListOf<List<HomeNavigation>>()
        for (i in 0 until pageCount) {
            val start = i * 10
            val end = (i + 1) * 10
            // The end index can pass the list size on the last page, so it is capped at the list's
            // end.
            list += data.list!!.let { it.subList(start, minOf(end, it.size)) }
        }
        // A single page needs no indicator and lets the parent intercept touches; with more pages
        // the parent is kept from intercepting.
        if (list.size == 1) {
            binding.indicator.hide()
            binding.pager.allowParentIntercept = true
        } else {
            binding.indicator.show()
            binding.pager.allowParentIntercept = false
        }
        pagerAdapter.setData(list)
    }

}
