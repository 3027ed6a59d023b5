package com.brisazo.elderwand.quote.xuangu.institution

import com.brisazo.elderwand.quote.support.tracking.showZlzjInstitutionTip
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QActivityPresenter
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.widget.DisableScrollViewPager
import com.brisazo.elderwand.quote.view.XuanGuTitleBar
import com.brisazo.elderwand.quote.xuangu.feedback.FeedbackTimer
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.coreui.TabStatePagerAdapter
import com.brisazo.vision.coreui.fragment.FragmentCallbacks
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.brisazo.visionapp.router.AppActionModule
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import java.util.concurrent.TimeUnit

@NBSInstrumented
class InstitutionXuanguActivity : QBaseActivity<QActivityPresenter<*>>(), FragmentCallbacks<SimpleTabItem>, XuanGuFollowListener {

    private val tabs = listOf(
            SimpleTabItem(TabType.ONE_WEEK.tabId, TabType.ONE_WEEK.label),
            SimpleTabItem(TabType.ONE_MONTH.tabId, TabType.ONE_MONTH.label),
            SimpleTabItem(TabType.SIX_MONTH.tabId, TabType.SIX_MONTH.label)
    )
    private var pagerAdapter: TabStatePagerAdapter<SimpleTabItem>? = null

    private var timerDisposable: Disposable? = null
    private var subscribed = false
    private val feedbackHelper = FeedbackTimer()
    private val subscriptionPresenter = EmptyListenerManager(listOf(XuanGuFollowListenerManager()))


    private fun initHeader() {
        findViewById<IconFontView>(R.id.iv_help).setOnDebounceClickListener {
            this@InstitutionXuanguActivity.showZlzjInstitutionTip()
        }
        findViewById<XuanGuTitleBar>(R.id.title_bar).setCenterRightIconAction(View.OnClickListener {
            AppActionModule.getModule().launchPage(this@InstitutionXuanguActivity, XuanGuHomeType.JGXG.value, !subscribed)
        })
        initViewPager()
    }

    private fun initViewPager() {
        pagerAdapter = TabStatePagerAdapter<SimpleTabItem>(supportFragmentManager, this@InstitutionXuanguActivity)
        findViewById<DisableScrollViewPager>(R.id.vp_view_pager).setAdapter(pagerAdapter)
        pagerAdapter?.setTabs(tabs)
        val commonNavigator = CommonNavigator(this@InstitutionXuanguActivity)
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DimenUtils.dpToPx(3f).toFloat()
                indicator.lineWidth = DimenUtils.dpToPx(24f).toFloat()
                indicator.roundRadius = DimenUtils.dpToPx(3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2f)
                indicator.yOffset = DimenUtils.dpToPx(0f).toFloat()
                indicator.setColors(Color.parseColor("#FC3D3D"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = object : SimplePagerTitleView(context) {
                    override fun onSelected(index: Int, totalCount: Int) {
                        super.onSelected(index, totalCount)
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        super.onDeselected(index, totalCount)
                        typeface = FontFaces.getAlibabaPuhuitiTypeface(context)
                    }
                }
                titleView.text = tabs.get(index).tabName
                titleView.normalColor = Color.parseColor("#666666")
                titleView.selectedColor = Color.parseColor("#FC3D3D")
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                titleView.setOnClickListener {
                    findViewById<DisableScrollViewPager>(R.id.vp_view_pager)!!.setCurrentItem(index)
                }
                return titleView
            }
        }
        findViewById<MagicIndicator>(R.id.page_tab)!!.setNavigator(commonNavigator)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.page_tab),
                findViewById<DisableScrollViewPager>(R.id.vp_view_pager))
        findViewById<DisableScrollViewPager>(R.id.vp_view_pager).setCurrentItem(1)
    }

    override fun findFragment(tab: SimpleTabItem, index: Int): Fragment? {
        return TabType.fromTabId(tab.id)?.let { InstitutionXuanguFragment.newInstance(it) }
    }

    override fun onFollowChanged(homeType: Int, subscribed: Boolean) {
        if (homeType == XuanGuHomeType.JGXG.value) {
            this.subscribed = subscribed
            findViewById<XuanGuTitleBar>(R.id.title_bar).setCenterRightIcon(ContextCompat.getDrawable(
                    this, if (subscribed) R.drawable.ic_xuangu_subscribe_yes else R.drawable.ic_xuangu_subscribe_no))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(InstitutionXuanguActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_institution_xuangu)
        AppActionModule.getModule().requestPermissions(this@InstitutionXuanguActivity, "xuguGuModuleDetail", intArrayOf(0, 0))
        initHeader()
        subscriptionPresenter.addListener(this)
        subscriptionPresenter.register()
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.JGXG.value)
        feedbackHelper.scheduleShow(this@InstitutionXuanguActivity, XuanGuHomeType.JGXG)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptionPresenter.unregister()
        feedbackHelper.destroy()
    }

    override fun onPause() {
        super.onPause()
        feedbackHelper.stop()
        timerDisposable?.dispose()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InstitutionXuanguActivity::class.java.name)
        super.onResume()
        feedbackHelper.startIfNeeded(XuanGuHomeType.JGXG)
        timerDisposable = io.reactivex.Flowable.interval(3L, 3L, TimeUnit.SECONDS)
                .subscribe(Consumer<Long> {
                    AnalyticsTracker.track(getDefaultSensorsTitle(), "", HashMap())
                })
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun getDefaultSensorsTitle(): String {
        return ""
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,InstitutionXuanguActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InstitutionXuanguActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted((InstitutionXuanguActivity::class.java.name))
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped((InstitutionXuanguActivity::class.java.name))
        super.onStop()
    }
}
