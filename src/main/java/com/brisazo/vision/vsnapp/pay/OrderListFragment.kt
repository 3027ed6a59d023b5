/*
 * Hosts an order list screen with three swipeable tabs for consume, recharge and pending-review
 * orders. A MagicIndicator tab strip sits above the tabs. onViewCreated reads the requested type
 * from the arguments, builds the ViewPager and its TabStatePagerAdapter, binds the indicator to
 * the pager, and then moves to the requested tab. The adapter calls back into findFragment to
 * create each page's fragment from its tab id. Each page selection reports an analytics click
 * event, whether it comes from a swipe, a title tap or the initial jump, and one page-view event
 * is sent once the view is built.
 */
package com.brisazo.vision.vsnapp.pay

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.home.ScaleTransitionPagerTitleView
import com.belromex.appframework.LazyFragmentPresenter
import kotlinx.android.synthetic.main.fragment_order_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class OrderListFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {

    /**
     * Created in setupViewPager and null until onViewCreated runs, which is why selectInitialTab
     * uses safe calls on it.
     */
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null
    /**
     * Assigned in initMagicIndicator and then handed to order_magic; because it is lateinit,
     * reading it before onViewCreated throws.
     */
    lateinit var commonNavigator: CommonNavigator

    private  val consumeTabId = "consume"
    private  val rechargeTabId = "recharge"
    private  val appraiseTabId = "appraise"

    /**
     * List order matters: positions 0, 1 and 2 are the pager indices that selectInitialTab
     * hard-codes for recharge (1) and appraise (2), and findFragment maps these ids to pages.
     */
    private val tabs = listOf(
            SimpleTabItem(consumeTabId, "消费"),
            SimpleTabItem(rechargeTabId, "充值"),
        SimpleTabItem(appraiseTabId, "待评价"))

    /**
     * Holds one of the KEY_TYPE_* values, not a tab id; only selectInitialTab compares it.
     */
    private var orderType: String = ""

    private fun readOrderType() {
        // Missing arguments or a missing key fall back to the consume type, which leaves the pager
        // on its first tab.
        orderType = arguments?.getString(KEY_TYPE) ?: KEY_TYPE_CONSUME
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list
    }

    private fun setupViewPager() {
        // Passing this fragment as the callbacks object makes the adapter ask findFragment for
        // each tab's page.
        pagerAdapter = TabStatePagerAdapter(childFragmentManager, this)
                .apply {
                    setTabs(this@OrderListFragment.tabs)
                }
        order_vp.adapter = pagerAdapter
        order_vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // position is a pager index below tabs.size, so trackTabClick can index tabs directly.
            override fun onPageSelected(position: Int) {
                trackTabClick(position)
            }
        })
    }

    private fun selectInitialTab() {
        // Consume and any unrecognised value match no branch and keep the pager's default index 0;
        // for example, orderType key_appraise sets item 2, the third tab. The page listener and
        // the indicator binding are registered before this runs, so the switch is both tracked and
        // shown by the indicator.
        when (orderType) {
            KEY_TYPE_RECHARGE -> {
                order_vp.currentItem = 1
                // The same index is also given to the adapter, so its selected tab matches the
                // pager.
                pagerAdapter?.setSelectedIndex(1)
            }
            KEY_TYPE_APPRAISE -> {
                order_vp.currentItem = 2
                pagerAdapter?.setSelectedIndex(2)
            }
        }
    }

    private fun initMagicIndicator() {
        commonNavigator = CommonNavigator(activity)
        // Adjust mode lays the titles out to share the navigator's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 24dp lineWidth rather than at the
                // title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(context, 3f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(context, 24f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(context, 3f).toFloat()
                // Different interpolators for the line's two ends make it stretch and shrink while
                // it slides between tabs.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(ContextCompat.getColor(context, R.color.app_column_tab_indicator))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = object : ScaleTransitionPagerTitleView(context) {
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        // The selected title switches to the system default typeface, while
                        // deselected titles return to the FontFaces font also set as the starting
                        // font below.
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                    }
                }
                simplePagerTitleView.setTypeface(FontFaces.getAlibabaPuhuitiTypeface(context))
                simplePagerTitleView.minScale = 1.0f
                simplePagerTitleView.text = tabs[index].name
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                simplePagerTitleView.normalColor = Color.parseColor("#666666")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                // A title tap only changes the pager page; the indicator and the tracking follow
                // through the pager's listeners.
                simplePagerTitleView.setOnClickListener { order_vp.currentItem = index }
                return simplePagerTitleView
            }
        }
        order_magic.navigator = commonNavigator
        // Binding forwards pager scroll and selection events to the indicator, so the line follows
        // swipes.
        ViewPagerHelper.bind(order_magic, order_vp)
    }

    private fun initViews() {
        // Order is required: the indicator is bound after the pager adapter exists, and the
        // initial tab is chosen last so both the page listener and the indicator observe it.
        setupViewPager()
        initMagicIndicator()
        selectInitialTab()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        readOrderType()
        initViews()
        trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * @des 神策埋点统计--页面浏览，在页面创建时上报
     */
    private fun trackPageView() {
        SensorsDataHelper.EventBuilder("AppPageView")
                .apply {
                    setTitle("订单列表页")
                }
                .track3()
    }

    /**
     * @des 神策埋点统计 点击切换页签 -- 订单列表页 Tab选择结果
     */
    private fun trackTabClick(index: Int) {
        SensorsDataHelper.EventBuilder("NativeAppClick")
                .apply {
                    setTitle("订单列表页")
                    setEventName("点击切换tab")
                    // The tab's display name, not its id, is reported as the switch result.
                    put("switchresult", tabs[index].name)
                }
                .track3()
    }

    /**
     * TabStatePagerAdapter calls this for each tab. Consume and appraise share
     * OrderConsumeListFragment and differ only in the boolean passed to newInstance; an unknown id
     * yields null.
     */
    override fun findFragment(tab: SimpleTabItem, index: Int): Fragment? {
        val tabId = tab.id
        return when (tabId) {
            consumeTabId -> OrderConsumeListFragment.newInstance(false)
            rechargeTabId -> OrderRechargeListFragment.createFragment()
            appraiseTabId -> OrderConsumeListFragment.newInstance(true)
            else -> null
        }
    }

    override fun attachFragment(index: Int, fragment: Fragment) {
        super.attachFragment(index, fragment)
    }

    companion object {

        /**
         * Argument key read by readOrderType. The type values below are private, so callers
         * outside this class must pass the same strings literally.
         */
        private const val KEY_TYPE = "key_type"

        private const val KEY_TYPE_CONSUME = "key_consume"
        private const val KEY_TYPE_RECHARGE = "key_recharge"
        private const val KEY_TYPE_APPRAISE = "key_appraise"

        /**
         * type should be key_consume, key_recharge or key_appraise; any other value opens the
         * consume tab.
         */
        fun newInstance(type: String): OrderListFragment {
            val f = OrderListFragment()
            val args = Bundle()
            args.putString(KEY_TYPE, type)
            f.arguments = args
            return f
        }
    }
}
