/*
 * Hosts three pages of circle lists, one per pay filter, under a tab strip, and opens on the tab
 * named by the "selected_tab" argument. onViewCreated turns that argument into an index in the
 * shared tabList. It then builds the pager, then the indicator, and only then selects the page,
 * because the pager must already have its adapter. Pages are built on demand through findFragment,
 * which the pager adapter reaches because the fragment passes itself as the callback. The strip
 * and pager are bound both ways: a title tap moves the pager, and paging moves the highlight.
 */
package com.brisazo.vision.vsnapp.circle.usercircle

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brisazo.elderwand.quote.widget.OptionalStockPagerIndicator
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.CircleListV2Fragment
import com.brisazo.vision.vsnapp.circle.PayFilter
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.skin.SkinManager
import kotlinx.android.synthetic.main.fragment_circle_discover.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class CircleDiscoverFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(),
    FragmentCallbacks<SimpleTabItem> {

    /**
     * Created in initViewPager and null only before onViewCreated runs.
     */
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    /**
     * Page shown first; stays 0, the first tab, when the argument is missing, blank or matches no
     * tab.
     */
    private var selectedIndex = 0

    override fun getLayoutId() = R.layout.fragment_circle_discover

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tab = arguments?.getString("selected_tab")
        // A non-blank argument matches only if it equals a lowercased id; on a miss indexOfFirst
        // gives -1, takeIf turns that into null, and the default index is kept.
        if (!tab.isNullOrBlank()) {
            // The tab argument is matched against the lowercased tab ids
            selectedIndex = tabList.indexOfFirst { it.id.toLowerCase() == tab }
                .takeIf { it != -1 } ?: selectedIndex
        }
        // The adapter must exist before currentItem is set below, because ViewPager ignores a
        // current item while it has no adapter; the indicator is bound after so it works against
        // the filled pager.
        initViewPager()
        initIndicator()
        discover_view_pager.currentItem = selectedIndex
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun initIndicator() {
        val navigator = CommonNavigator(activity)
        // Adjust mode spreads the titles evenly over the strip width instead of letting the strip
        // scroll.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = SimplePagerTitleView(context)
                title.text = tabList[index].name
                title.setTextSize(15f)
                title.setNormalColor(ContextCompat.getColor(context, R.color.color_999999))
                title.setSelectedColor(ContextCompat.getColor(context, R.color.color_1a1a1a))
                // Tapping a title selects the page at the same index; the binding in the last line
                // keeps the highlight in step with the pager.
                title.setOnClickListener {
                    discover_view_pager.currentItem = index
                }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = OptionalStockPagerIndicator(context)
                // The 16dp radius set next is half of this 32dp line height.
                indicator.lineHeight = UIUtil.dip2px(context, 32.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.yOffset = UIUtil.dip2px(context, 4.0).toFloat()
                // Both gradient ends take the same skin colour, so the fill shows no colour
                // change.
                indicator.startGradientColor =
                    SkinManager.getInstance().getColor2(R.color.gp_yellow_color)
                indicator.endGradientColor =
                    SkinManager.getInstance().getColor2(R.color.gp_yellow_color)
                return indicator
            }
        }
        magic_indicator.navigator = navigator
        // Forwards the pager's scroll and selection events to the indicator, so swipes move the
        // highlight.
        ViewPagerHelper.bind(magic_indicator, discover_view_pager)
    }

    private fun initViewPager() {
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        pagerAdapter?.setTabs(tabList)
        // A limit of 3 with 3 tabs keeps every page within range of any selected one, so all pages
        // are created together and none is destroyed when switching filters.
        discover_view_pager.offscreenPageLimit = tabList.size
        discover_view_pager.adapter = pagerAdapter
    }

    /**
     * Called by the pager adapter for each tab; each id maps to a list using the same PayFilter,
     * and an unknown id yields null.
     */
    override fun findFragment(tab: SimpleTabItem, index: Int): Fragment? {
        return when (tab.id) {
            PayFilter.ALL.name -> CircleListV2Fragment.newInstance(PayFilter.ALL)
            PayFilter.PAY.name -> CircleListV2Fragment.newInstance(PayFilter.PAY)
            PayFilter.FREE.name -> CircleListV2Fragment.newInstance(PayFilter.FREE)
            else -> null
        }
    }

    companion object Factory {

        /**
         * List order is page order: index 0 is ALL, 1 is PAY and 2 is FREE, and the ids are the
         * PayFilter names that findFragment matches.
         */
        private val tabList = listOf<SimpleTabItem>(
            SimpleTabItem(PayFilter.ALL.name, "全部"),
            SimpleTabItem(PayFilter.PAY.name, "付费"),
            SimpleTabItem(PayFilter.FREE.name, "免费")
        )

        /**
         * Stores selectTab under the key that onViewCreated reads; an empty string leaves the
         * first tab selected.
         */
        fun newInstance(selectTab: String): CircleDiscoverFragment {
            return CircleDiscoverFragment().apply {
                val args = Bundle()
                args.putString("selected_tab", selectTab)
                arguments = args
            }
        }
    }
}
