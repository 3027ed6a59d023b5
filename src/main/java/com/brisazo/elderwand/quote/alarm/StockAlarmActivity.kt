/*
 * Shows stock alarm lists as two swipeable tabs under a tab strip, with a title-bar action that
 * opens a rules page. onCreate reads which tab to open first, then initMagicIndicator builds the
 * tab strip and initViewPager fills the pager, and the two are bound so each follows the other.
 * The fixed tabs list is shared by the strip, the pager adapter and findFragment, which maps each
 * tab id to a list fragment. Taps on titles and on the rules action are reported to
 * AnalyticsTracker under the page title from getDefaultSensorsTitle, and each lifecycle override
 * wraps its super call in NBS instrumentation calls.
 */
package com.brisazo.elderwand.quote.alarm

import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.domain.DomainManager
import kotlinx.android.synthetic.main.activity_stock_alarm.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil

@NBSInstrumented
class StockAlarmActivity : QBaseActivity<QActivityPresenter<*>>(), FragmentCallbacks<SimpleTabItem> {
    /**
     * List order sets tab positions: index 0 is STOCK_ALARM and index 1 is OPTIONAL_STOCK_ALARM.
     * The id is the enum name that findFragment matches, and the name is the shown title, also
     * sent as the tracked switch result.
     */
    private val tabs = listOf(
        SimpleTabItem(
            StockAlarmType.STOCK_ALARM.name,
            "个股异动"
        ),
        SimpleTabItem(StockAlarmType.OPTIONAL_STOCK_ALARM.name, "自选异动")
    )

    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

    /**
     * When true, initViewPager opens index 1, the OPTIONAL_STOCK_ALARM tab, instead of the first
     * one.
     */
    private var defaultTab: Boolean = false

    companion object Launcher {
        /**
         * The "defaultTab" key written here must match the key read in onCreate, or the choice is
         * lost and the first tab opens.
         */
        @JvmStatic
        fun buildIntent(activity: Context, defaultTab: Boolean) = Intent(
            activity,
            StockAlarmActivity::class.java
        ).apply {
            putExtra("defaultTab", defaultTab)
        }
    }

    /**
     * Tracing starts before super.onCreate and ends after the views are set up, so the whole
     * creation is measured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(StockAlarmActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_alarm)
        // When a saved bundle exists its value wins, and getBoolean gives false if the key is
        // absent, so the intent extra is read only on a fresh start. This must run before
        // initViewPager, which reads defaultTab.
        defaultTab = savedInstanceState?.getBoolean("defaultTab")
            ?: intent.getBooleanExtra("defaultTab", false)
        title_bar.setRightTextAction(object: View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Opens the rules page at the URL DomainManager resolves for STOCK_SYS_ALARM, with
                // a fixed title, then logs the click.
                AppNavigationModule.getModule().navigateWithParams(
                    this@StockAlarmActivity, hashMapOf(
                        "url" to DomainManager.getPageDomain(DomainKey.STOCK_SYS_ALARM),
                        "title" to "个股异动规则"
                    )
                )
                AnalyticsTracker.track(getDefaultSensorsTitle(), "点击规则", hashMapOf())
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        initMagicIndicator()
        initViewPager()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabs.size

            // MODE_EXACTLY draws the line at lineWidth rather than at the title width. On a
            // density of 3.0, 40dp becomes a 120px-wide line and 3dp becomes 9px of thickness and
            // corner radius.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 40.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator =
                    DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#ffd500"))
                return indicator
            }

            // Titles are drawn bold and change from the normal grey to the darker selected colour
            // as their page becomes current.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = tabs[index].name
                val paint = simplePagerTitleView.paint
                paint.isFakeBoldText = true
                simplePagerTitleView.normalColor = Color.parseColor("#999999")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View?) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        // Setting currentItem moves the pager, and through the binding the
                        // indicator too. Only taps reach trackTabSwitch, so swiping between pages
                        // logs no tab switch.
                        view_pager.currentItem = index
                        trackTabSwitch(tabs[index].name)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
                return simplePagerTitleView
            }
        }
        commonNavigator.isAdjustMode = true
        magic_indicator.navigator = commonNavigator
        // Binding after the navigator is set lets page scrolls drive the indicator and title
        // colours.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private fun initViewPager() {
        // This activity is handed over as the FragmentCallbacks, so findFragment below is what
        // supplies each page.
        pagerAdapter = TabStatePagerAdapter(supportFragmentManager, this)
        pagerAdapter?.setTabs(tabs)
        view_pager.adapter = pagerAdapter
        // Runs after the adapter is set so index 1 exists. For example, buildIntent(ctx, true)
        // lands on the OPTIONAL_STOCK_ALARM page, which shows list type 2.
        if (defaultTab) {
            view_pager.currentItem = 1
        }
    }

    /**
     * Sends the tapped tab's title as "switchresult", so renaming a tab changes the tracked value.
     */
    private fun trackTabSwitch(switchresult: String) {
        AnalyticsTracker.track(
            getDefaultSensorsTitle(), "点击切换tab",
            hashMapOf(
                "switchresult" to switchresult
            )
        )
    }

    /**
     * Used as the page name in every event this activity tracks.
     */
    override fun getDefaultSensorsTitle(): String = "个股异动详情页"

    // List type 1 holds single-stock alarms, type 2 the watchlist alarms
    override fun findFragment(tab: SimpleTabItem, position: Int): Fragment? = when (tab.id) {
        StockAlarmType.STOCK_ALARM.name -> {
            StockAlarmListFragment.newInstance(1)
        }
        // Any id other than these two enum names gets no fragment, since the else branch returns
        // null.
        StockAlarmType.OPTIONAL_STOCK_ALARM.name -> {
            StockAlarmListFragment.newInstance(2)
        }
        else -> null
    }

    /**
     * Reports the key press to instrumentation and leaves all handling to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, StockAlarmActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * onRestart and onResume place super between begin and end instrumentation calls, while
     * onStart and onStop notify the state monitor before super. Keep that order when editing these
     * hooks.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(StockAlarmActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(StockAlarmActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(StockAlarmActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(StockAlarmActivity::class.java.name)
        super.onStop()
    }
}
