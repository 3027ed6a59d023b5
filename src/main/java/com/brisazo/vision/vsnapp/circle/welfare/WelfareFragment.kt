/*
 * Shows one circle's welfare section as a row of tab titles over a pager of tab pages. Each time
 * the fragment is about to be shown it asks the presenter for the circle's tabs, and the presenter
 * answers through showLoading, showTabs, showEmpty or showError, which switch progress_content
 * between its states. showTabs keeps the list in tabs and builds the title strip and the pager
 * from that same list, so a title index, a page position and a tabs index always refer to the same
 * tab. findFragment turns each tab's id into a WelfareType to choose the page fragment, and tab
 * switches and page views are reported through EventBuilder.
 */
package com.brisazo.vision.vsnapp.circle.welfare

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.data.circle.WelfareTabData
import com.brisazo.data.circle.WelfareType
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.circle.welfare.presenter.WelfarePresenter
import com.brisazo.vision.vsnapp.circle.welfare.presenter.WelfareTabView
import com.brisazo.vision.vsnapp.support.widget.WelfarePagerTitleView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_welfare.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class WelfareFragment : VisionBaseFragment<WelfarePresenter>(), WelfareTabView, FragmentCallbacks<WelfareTabItem> {

    companion object Factory {
        /**
         * Stores qId under "CIRCLE_ID", the same key onViewCreated reads back into circleId.
         */
        fun newInstance(qId: String): WelfareFragment {
            val fragment = WelfareFragment()
            fragment.arguments = Bundle().apply { putString("CIRCLE_ID", qId) }
            return fragment
        }
    }

    /**
     * Replaced by a new adapter on every non-empty showTabs; the old one is not reused.
     */
    private var tabPagerAdapter: TabStatePagerAdapter<WelfareTabItem>? = null
    /**
     * Kept so the next initViewPager can remove this listener before it adds a new one.
     */
    private var tabPageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun createPresenter(): WelfarePresenter {
        return WelfarePresenter(this)
    }

    private var circleId: String = ""
    /**
     * Holds the tabs in the same order as the pager pages, so onPageSelected can look a tab up by
     * position.
     */
    private var tabs : List<WelfareTabData> = emptyList()

    /**
     * Reloads the tabs on every show, using whatever circleId holds at that moment; circleId is
     * filled in onViewCreated.
     */
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        presenter?.loadWelfareTabs(circleId)
    }

    /**
     * A tab id that is not numeric, including "null" from a tab without a type, becomes 0. If
     * WelfareType.fromValue returns null, or a type that is not listed below, the tab gets no page
     * fragment. ZBZF and TWZQ share one list fragment, which is told its type.
     */
    override fun findFragment(tab: WelfareTabItem, index: Int): Fragment? {
        // tab.tabId 将转换为 WelfareType
        return WelfareType.fromValue(tab.tabId.toIntOrNull()?: 0)?.let {
            when(it) {
                WelfareType.JPKC -> {
                    QualityCourseFragment.create(circleId, WelfareType.JPKC)
                }
                WelfareType.ZSZB -> {
                    WelfareCircleLiveFragment.newInstance(circleId)
                }
                WelfareType.ZBZF -> {
                    WelfareDynamicListFragment.newInstance(circleId, it)
                }
                WelfareType.TWZQ -> {
                    WelfareDynamicListFragment.newInstance(circleId, it)
                }
                else -> {
                    null
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_welfare
    }

    override fun getPageTitle(): String {
        return "福利专区"
    }

    override fun showLoading() {
        progress_content?.showProgress()
    }

    override fun showEmpty() {
        progress_content?.showEmpty()
    }

    /**
     * Saves the list before building the views, because the page-change listener reads tabs by
     * position. An empty list shows the empty state instead.
     */
    override fun showTabs(list: List<WelfareTabData>) {
        this.tabs = list
        if (list.isEmpty().not()) {
            showContent()
            initIndicator(list)
            initViewPager(list)
        } else {
            showEmpty()
        }
    }

    override fun showContent() {
        progress_content?.showContent()
    }

    override fun showError() {
        progress_content?.showError()
    }

    private fun initIndicator(list : List<WelfareTabData>) {
        val commonNavigator = CommonNavigator(activity)
        // Adjust mode, which spreads the titles across the bar's width, is used only when there
        // are two or more tabs.
        commonNavigator.isAdjustMode = list.size > 1
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = WelfarePagerTitleView(context, index, list)
                // Clicking a title moves the pager to the same index, because titles and pages
                // follow the same list order.
                pagerTitleView.onTitleClickListener = { view_pager.currentItem = index }
                return pagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // No indicator is drawn under the titles.
                return null
            }
        }
        magic_indicator.navigator = commonNavigator

        // Links the indicator to the pager, so scrolling or selecting a page moves the highlighted
        // title.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private fun initViewPager(list: List<WelfareTabData>) {
        val innerTabItems = mutableListOf<WelfareTabItem>()
        for (tab in list) innerTabItems.add(WelfareTabItem(welfareTabData = tab))
        tabPagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
        view_pager.adapter = tabPagerAdapter
        // Keeps every tab's page alive off screen, so switching tabs does not recreate the pages.
        view_pager.offscreenPageLimit = innerTabItems.size
        tabPagerAdapter?.setTabs(innerTabItems)
        // The listener from an earlier showTabs call is removed first, so each page switch
        // is tracked once.
        tabPageChangeListener?.let { view_pager.removeOnPageChangeListener(it) }
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Selecting page 2 reports tabs[2].name, because the pager was built from that same
            // list.
            override fun onPageSelected(position: Int) {
                // track
                trackTabSwitch(tabs[position])
            }

        }.also { tabPageChangeListener = it })
    }

    // track 切换 tab
    private fun trackTabSwitch(data: WelfareTabData) {
        // Reports the switch, with the tab's name under switchresult.
        val builder = EventBuilder("NativeAppClick")
        builder.setTitle(getPageTitle())
        builder.setEventName("点击切换tab")
        builder.put("switchresult", data.name)
        builder.track()
    }

    /**
     * Called only from onViewCreated, so one page view, with the circle id as groupid, is reported
     * each time the view is created.
     */
    private fun trackPageView() {
        val builder = EventBuilder("AppPageView")
        builder.setTitle(getPageTitle())
        builder.put("groupid", circleId)
        builder.track()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A value in the saved state takes priority over the arguments from newInstance; if
        // neither has one, the id is an empty string.
        circleId = savedInstanceState?.getString("CIRCLE_ID") ?: arguments?.getString("CIRCLE_ID", "") ?: ""

        title_bar.setLeftTextAction(View.OnClickListener {
            // 单纯的关闭
            activity?.finish()
        })

        // The retry action repeats the same tab load that onBeforeShow performs.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter?.loadWelfareTabs(circleId)
            }
        })
        trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
