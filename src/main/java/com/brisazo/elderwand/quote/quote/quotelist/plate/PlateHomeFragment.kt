/*
 * Hosts three tabbed lists of plates, each tab a PlateListFragment built from an Industry preset
 * and a shared sort type, with a line indicator over the pager. The companion factory packs the
 * starting tab id and sort type into arguments. onViewCreated reads them, builds the pager and
 * indicator, then selects the starting tab. The pager adapter gets its page fragments from
 * findFragment, and tapping a tab title both moves the pager and tells the adapter which tab is
 * selected.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

import com.brisazo.elderwand.quote.QFragmentPresenter
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.lorneza.data.Industry
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentPlateHomeBinding
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class PlateHomeFragment : QLazyFragment<QFragmentPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {
    private lateinit var binding: FragmentPlateHomeBinding
    private var tabAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    /**
     * These tab ids must match the ids findFragment switches on and the type strings the factory
     * produces.
     */
    private val tabs = listOf(SimpleTabItem("hy", "行业"),
        SimpleTabItem("gn", "概念"),
        SimpleTabItem("dy", "地区"))
    /**
     * Read from arguments in onViewCreated and passed to every page fragment that findFragment
     * creates.
     */
    private var sortType: SortType? = null

    private fun setupViewPager() {
        tabAdapter = TabStatePagerAdapter(childFragmentManager, this)
        binding.viewPager.adapter = tabAdapter
        // A limit equal to the tab count keeps all three pages alive once loaded.
        binding.viewPager.offscreenPageLimit = tabs.size
        tabAdapter!!.setTabs(tabs)
    }

    private fun setupMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = DimenUtils.dpToPx(3f).toFloat()
                indicator.lineWidth = DimenUtils.dpToPx(24f).toFloat()
                indicator.roundRadius = DimenUtils.dpToPx(3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DimenUtils.dpToPx(0f).toFloat()
                indicator.setColors(Color.parseColor("#ffd500"))
                return indicator
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                // getOrNull stops an out-of-range position from throwing, and such a title gets
                // empty text.
                val tab = tabs.getOrNull(position)
                val name = tab?.name ?: ""
                simplePagerTitleView.typeface = Typeface.DEFAULT_BOLD
                simplePagerTitleView.text = name
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                val tabName = name
                // Both the pager and the adapter's selected index are updated, matching the two
                // calls onViewCreated makes for the starting tab.
                simplePagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = position
                    tabAdapter?.setSelectedIndex(position)
                    AnalyticsTracker.track(getSensorsTitle(), "点击切换一级tab", mapOf("switchresult" to tabName))
                }
                return simplePagerTitleView
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // Binding after the navigator is set lets the indicator follow pager swipes as well as
        // title taps.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
    }

    override fun findFragment(tab: SimpleTabItem, position: Int): Fragment? {
        return when (tab.id) {
            "hy" -> PlateListFragment.newInstance(Industry.buildAHYPlaceIndustry(true), sortType)
            "gn" -> PlateListFragment.newInstance(Industry.buildAGNPlaceIndustry(true), sortType)
            "dy" -> PlateListFragment.newInstance(Industry.buildDYPlaceIndustry(true), sortType)
            else -> Fragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_plate_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding must be assigned before the setup calls, because both read views from it.
        binding = FragmentPlateHomeBinding.bind(view)
        val type = arguments?.getString("type")
        sortType = arguments?.getSerializable("sortType") as SortType
        setupViewPager()
        setupMagicIndicator()
        // select tab
        val index = tabs.indexOfFirst { it.id == type }.coerceAtLeast(0)
        binding.viewPager.currentItem = index
        tabAdapter?.setSelectedIndex(index)
    }

    override fun getSensorsTitle(): String {
        return "沪深板块"
    }

    companion object Factory {
        /**
         * Used by createForType when no sort type is given, and reset right after, so a value set
         * here applies only to the next fragment created.
         */
        var defaultSortType = SortType.UP_DOWN
        fun createForIndustry(industry: Industry, sortType: SortType? = null): PlateHomeFragment {
            // Any symbol other than the two listed maps to the "hy" tab.
            val type = when (industry.symbol) {
                "SECTORAGN" -> "gn"
                "SECTORADY" -> "dy"
                else -> "hy"
            }
            return createForType(type, sortType)
        }

        fun createForType(type: String, sortType: SortType?): PlateHomeFragment {
            val fragment = PlateHomeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            // Example: if defaultSortType was set to another value and sortType is null, the
            // bundle gets that value, and the next line puts UP_DOWN back.
            bundle.putSerializable("sortType", sortType ?: defaultSortType)
            fragment.arguments = bundle
            defaultSortType = SortType.UP_DOWN
            return fragment
        }
    }
}
