/*
 * Builds the market tab pager. The tab list from QuoteConfig is cut down to the ids this fragment
 * has factories for. A TabStatePagerAdapter then asks findFragment for each tab's page, and a
 * MagicIndicator navigator draws the titles and the yellow underline. The navigator adapter, the
 * pager adapter and findFragment all read the same tabs list, so it is set first in onViewCreated,
 * before anything is wired to it. A title tap moves the pager, tells the adapter which tab is
 * selected, and sends a tracking event carrying the tab name.
 */
package com.brisazo.elderwand.quote.quote.quotelist

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.elderwand.quote.QFragmentPresenter
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.quote.quotelist.etf.ETFTabFragment
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.FHSQuotelistFragmentFactory
import com.brisazo.elderwand.quote.quote.quotelist.hushen.QuoteFragment
import com.brisazo.elderwand.quote.quote.quotelist.plate.PlateHomeFragment
import com.brisazo.elderwand.quote.quote.quotelist.td.TDHJTabFragment
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.elderwand.quote.support.tracking.QuoteConfig
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.lorneza.data.enums.MarketType
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * The "市场" tab of the quote screen: one page per market list (沪深, 港股, 美股, 板块, ETF, 黄金),
 * in the order the online config's quote tabs give; without a config, 沪深, 港股 and 美股.
 */
class QuoteListMainFragment : QLazyFragment<QFragmentPresenter<*>>(), FragmentCallbacks<QuoteTab> {

    /**
     * Positions in this list are both pager positions and title positions; the navigator and the
     * title taps index into it.
     */
    private var tabs: List<QuoteTab> = emptyList()
    private var tabAdapter: TabStatePagerAdapter<QuoteTab>? = null

    override fun getLayoutId() = R.layout.fragment_quote_list_main

    override fun getSensorsTitle(): String = "行情市场页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ids with no factory in pages are dropped. A config that lists only unknown ids, for
        // example just "fund", also falls back to the three default tabs.
        tabs = QuoteConfig.getQuoteTabs(QuoteManager.getAppContext())
            .filter { it.id in pages }
            .ifEmpty { defaultTabs }
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        tabAdapter = TabStatePagerAdapter(childFragmentManager, this)
        viewPager.adapter = tabAdapter
        // A limit equal to the number of tabs keeps every page alive on both sides of the current
        // one, so switching tabs does not rebuild them.
        viewPager.offscreenPageLimit = tabs.size
        tabAdapter!!.setTabs(tabs)
        setupIndicator(view.findViewById(R.id.magic_indicator), viewPager)
    }

    private fun setupIndicator(indicatorView: MagicIndicator, viewPager: ViewPager) {
        val navigator = CommonNavigator(activity)
        // With up to four tabs the titles share the width evenly. With five or six, each title
        // takes its own width and the title row scrolls.
        navigator.isAdjustMode = tabs.size <= 4
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabs.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 24 dp width, whatever the title's width
                // is.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DimenUtils.dpToPx(3f).toFloat()
                indicator.lineWidth = DimenUtils.dpToPx(24f).toFloat()
                indicator.roundRadius = DimenUtils.dpToPx(3f).toFloat()
                indicator.setColors(Color.parseColor("#ffd500"))
                return indicator
            }

            override fun getTitleView(context: Context, position: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                // The navigator counts from the same list, so positions stay in range; an
                // out-of-range position would get an empty title.
                val name = tabs.getOrNull(position)?.name ?: ""
                titleView.typeface = Typeface.DEFAULT_BOLD
                titleView.text = name
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                titleView.normalColor = Color.parseColor("#666666")
                titleView.selectedColor = Color.parseColor("#333333")
                titleView.setOnClickListener {
                    // Setting currentItem moves the pager, and the binding made at the end of
                    // setupIndicator passes that change back so the underline follows.
                    viewPager.currentItem = position
                    tabAdapter?.setSelectedIndex(position)
                    AnalyticsTracker.track(getSensorsTitle(), "点击切换一级tab", mapOf("switchresult" to name))
                }
                return titleView
            }
        }
        indicatorView.navigator = navigator
        // The pager's scroll and selection events are forwarded to the indicator, so swipes move
        // the highlight just as taps do.
        ViewPagerHelper.bind(indicatorView, viewPager)
    }

    override fun findFragment(tab: QuoteTab, index: Int): Fragment? {
        // Each call makes a new fragment from its factory. The blank Fragment fallback is only
        // reached for an id missing from pages, and the filter in onViewCreated keeps such ids out
        // of tabs.
        return pages[tab.id]?.invoke() ?: Fragment()
    }

    companion object {
        /**
         * Factories are lambdas, so each lookup makes a fresh fragment. The keys also serve as the
         * list of config tab ids that are accepted.
         */
        private val pages: Map<String, () -> Fragment> = mapOf(
            "hs" to { QuoteFragment() },
            "hk" to { FHSQuotelistFragmentFactory.newInstance(MarketType.HK) },
            "us" to { FHSQuotelistFragmentFactory.newInstance(MarketType.US) },
            "bk" to { PlateHomeFragment.createForType("hy", null) },
            "etf" to { ETFTabFragment() },
            "td" to { TDHJTabFragment() }
        )

        /**
         * All three ids have factories in pages, so the fallback tabs always get real pages.
         */
        private val defaultTabs = listOf(QuoteTab("hs", "沪深"), QuoteTab("hk", "港股"), QuoteTab("us", "美股"))
    }
}
