/*
 * Shows topic rankings as swipeable tabs: setRankData turns each usable TopicRank into a
 * SearchTabItem, keeps the tab list and a tab-to-rank map, then setupIndicator builds the title
 * strip and hands the tabs to the pager adapter. The adapter calls back into findFragment, with
 * this fragment as its FragmentCallbacks, to create one list page per tab from that map. Page
 * changes update the adapter's selected index and send a tab-switch analytics event. setRankData
 * reads binding, so it must run after onCreateView, and tabs reach the pager only once setupPager
 * has created pagerAdapter in onViewCreated.
 */
package com.brisazo.vision.vsnapp.search

import android.content.Context
import com.belromex.appframework.LazyFragmentPresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.TopicRankType
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentSearchRankingBinding
import com.brisazo.vision.vsnapp.support.widget.SearchRankingPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class SearchRankingFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), FragmentCallbacks<SearchTabItem> {

    private lateinit var binding: FragmentSearchRankingBinding
    private var tabs: List<SearchTabItem>? = null
    private var pagerAdapter: TabStatePagerAdapter<SearchTabItem>? = null
    /**
     * Keyed by the same SearchTabItem objects held in tabs, so findFragment can look a page's rank
     * up by its tab.
     */
    private var rankMap: Map<SearchTabItem, TopicRank>? = null

    /**
     * TOPIC_HOT gets the hot icon and every other type the cup icon, so the result is never null
     * despite the nullable type.
     */
    private fun getTabIcon(type: TopicRankType): Int? {
        return when (type) {
            TopicRankType.TOPIC_HOT -> R.drawable.ic_hot_topic_title
            else -> R.drawable.icon_cup
        }
    }

    private fun setupIndicator() {
        if (tabs.isNullOrEmpty()) return

        val context = context ?: return
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        // Copied into a local val so the adapter below captures a non-null list rather than the
        // mutable field.
        val tabList = tabs
        if (tabList == null) return
        val commonNavigatorAdapter: CommonNavigatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SearchRankingPagerTitleView(context, index, tabList)
                // Tapping a title only moves the pager, and the resulting onPageSelected does the
                // tracking.
                titleView.onTitleClickListener = {
                    binding.vpRankingList.currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // No underline indicator is drawn beneath the titles.
                return null
            }
        }
        commonNavigator.adapter = commonNavigatorAdapter
        binding.indicator.navigator = commonNavigator

        // Skipped while pagerAdapter is still null, before setupPager has run.
        pagerAdapter?.run {
            setTabs(tabList)
        }

        binding.vpRankingList.currentItem = 0
    }

    private fun setupViews() {
        setupPager()
    }

    private fun setupPager() {
        pagerAdapter = TabStatePagerAdapter<SearchTabItem>(childFragmentManager, this)
        binding.vpRankingList.adapter = pagerAdapter

        // Keeps one page on each side of the current one alive.
        binding.vpRankingList.offscreenPageLimit = 1
        binding.vpRankingList.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                pagerAdapter?.setSelectedIndex(position)
                reportTabSwitch()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        // Forwards the pager's scroll and selection events to the title strip so it follows
        // swipes.
        ViewPagerHelper.bind(binding.indicator, binding.vpRankingList)
    }

    private fun reportTabSwitch() {
        pagerAdapter?.run {
            // Nothing is tracked when the adapter has no tab for the current position.
            val currentTab = getTab(binding.vpRankingList.currentItem) ?: return
            trackTabClick(currentTab)
        }
    }

    private fun trackTabClick(item: SearchTabItem) {
        val properties = HashMap<String, String>()
        properties["switchresult"] = item.tabName
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击推荐榜单", properties)
    }

    override fun findFragment(tab: SearchTabItem, index: Int): Fragment? {
        // Returns null while rankMap is unset or has no entry for the tab, otherwise builds a new
        // list page for that tab's rank.
        return SearchRankingListFragment.newInstance(rankMap?.get(tab) ?: return null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_search_ranking, container, false)
        // binding is lateinit, so no binding access may happen before this line.
        binding = FragmentSearchRankingBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun getPageTitle(): String {
        return "搜索页"
    }

    fun setRankData(rankData: List<TopicRank>) {
        val tabList = ArrayList<SearchTabItem>()
        val tabMap = LinkedHashMap<SearchTabItem, TopicRank>()

        // With three ranks where the second has a null type, only two tabs are built, at indices 0
        // and 1.
        rankData.forEachIndexed { _, rank ->
            val type = rank.type
            val list = rank.itemList
            // Ranks without a type or without items get no tab
            if (type == null || list.isNullOrEmpty()) {
                return@forEachIndexed
            }
            val tab = SearchTabItem(
                type.value,
                rank.name.orEmpty(),
                type,
                getTabIcon(type)
            )
            tabList.add(tab)
            // LinkedHashMap keeps insertion order, so the map iterates in the same order as
            // tabList.
            tabMap[tab] = rank
        }

        tabs = tabList
        rankMap = tabMap
        setupIndicator()
    }
}
