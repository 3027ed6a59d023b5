/*
 * Builds the market-alarm page around the SH 000001 index: a price header, an alarm chart child
 * fragment and a list of system alarm events. onViewCreated attaches this fragment as a quote
 * listener, then sets up the title bar, the list (filled at once from QuoteManager's cached
 * alarms) and the chart. Visibility controls the quote subscription: onAfterShow registers and
 * redraws the header, onBeforeHide unregisters, and onStockUpdate redraws the header for the
 * matching stock. The presenter is built with plateStock and pushes alarm batches into showAlarms.
 * It reads back the current list, the visible row range and the scroll state through the view
 * methods, and a refresh is requested again when scrolling stops and after each batch.
 */
package com.brisazo.elderwand.quote.alarm

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.data.SysAlarmData
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.alarm.adapter.MarketSysAlarmAdapter
import com.brisazo.elderwand.quote.alarm.presenter.PlateAlarmPresenter
import com.brisazo.elderwand.quote.alarm.presenter.PlateAlarmView
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.fromSysAlarm
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar
import com.belromex.domain.DomainManager
import com.belromex.stock.chart.AlarmChartFragment
import com.belromex.stock.chart.model.CategoryInfo
import kotlin.math.max

/**
 * 大盘异动Fragment
 */
class PlateAlarmFragment : QBaseFragment<PlateAlarmPresenter>(), PlateAlarmView,
    QuoteListenerManager.QuoteListener {

    /**
     * Set by addChartFragment to either the restored child or a newly created one.
     */
    private var chartFragment: AlarmChartFragment? = null
    private var adapter: MarketSysAlarmAdapter? = null
    /**
     * One instance shared with the adapter and carrying this fragment as listener;
     * register/unregister follow visibility and release happens in onDestroyView.
     */
    private var alarmHelper: QuoteListenerManager =
        QuoteListenerManager()
    /**
     * Holds only market, symbol and name; it is the key for the presenter, the header lookup and
     * the wantsStockUpdate match.
     */
    private var plateStock: Stock = Stock().apply {
        market = "SH"
        symbol = "000001"
        name = "上证指数"
    }

    private fun addChartFragment() {
        val tag = AlarmChartFragment::class.java.name
        // A child restored under this tag after recreation is reused, and chartFragment is
        // re-pointed at it instead of adding a second chart.
        if (childFragmentManager.findFragmentByTag(tag) != null) {
            chartFragment = childFragmentManager.findFragmentByTag(tag) as
                    AlarmChartFragment
            return
        }
        // The chart targets "sh" 000001, the same index as plateStock but with a lowercase market.
        val params = CategoryInfo().apply {
            setMarketCode("sh", "000001")
            type = 0
            setIsHkUsHsgt(true)
        }
        val fragment = AlarmChartFragment.newInstanceDefault(params)
        chartFragment = fragment
        FragmentHelper.replaceFragmentWithOptions(
            childFragmentManager, R.id.ll_alarm_chart_container, fragment,
            tag, false, false, true
        )
    }

    private fun setupRecyclerView() {
        adapter = MarketSysAlarmAdapter(alarmHelper).apply {
            listener = object : MarketSysAlarmAdapter.AlarmClickListener {
                // An alarm row is first turned into a Stock via fromSysAlarm, then handled exactly
                // like onStockClick: open the detail page and send the same tracking event.
                override fun onAlarmClick(data: SysAlarmData) {
                    // 大盘异动入口
                    val stock = fromSysAlarm(data)
                    requireActivity().startActivity(
                        QotationDetailActivity.createIntent(
                            context,
                            stock,
                            null
                        )
                    )
                    // The market is uppercased so "sh" and "SH" are reported the same way.
                    AnalyticsTracker.track(
                        this@PlateAlarmFragment.getSensorsTitle(),
                        "点击股票",
                        hashMapOf(
                            "market" to stock.market.toUpperCase(),
                            "stockcode" to stock.displayCode,
                            "stockname" to stock.name
                        )
                    )
                }

                override fun onStockClick(stock: Stock) {
                    // 股票入口
                    requireActivity().startActivity(
                        QotationDetailActivity.createIntent(
                            context,
                            stock,
                            null
                        )
                    )
                    AnalyticsTracker.track(
                        this@PlateAlarmFragment.getSensorsTitle(),
                        "点击股票",
                        hashMapOf(
                            "market" to stock.market.toUpperCase(),
                            "stockcode" to stock.displayCode,
                            "stockname" to stock.name
                        )
                    )
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.plate_alarm_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@PlateAlarmFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Refresh waits until the list settles; while it moves, isViewDestroyed2
                    // reports true to the presenter.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滚动停止后再刷新
                        presenter.refresh()
                    }
                }
            })
        }
        // Shows the alarms already held by QuoteManager right away, before the presenter
        // delivers fresh ones; copying into a new list and dropping nulls keeps the adapter off
        // the shared list.
        adapter!!.setData(ArrayList(QuoteManager.getInstance().getAlarmList()).filterNotNull().toMutableList())//先显示已有的异动数据.
    }

    private fun setupTitleBar() {
        requireView().findViewById<TitleBar>(R.id.title_bar).setRightTextAction(
            object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    // The NBS enter and exit calls bracket the whole handler, so exit must stay
                    // the last call.
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    AppNavigationModule.getModule().navigateWithParams(
                        requireActivity(),
                        hashMapOf(
                            "url" to DomainManager.getPageDomain(DomainKey.MARKET_SYS_ALARM),
                            "title" to "大盘异动规则"
                        )
                    )
                    AnalyticsTracker.track(this@PlateAlarmFragment.getSensorsTitle(), "点击规则",
                        hashMapOf())
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        )
    }

    private fun refreshPriceHeader() {
        // plateStock has no price fields, so the full quote is looked up in QuoteManager. One
        // color derived from it is applied to all three text views.
        val fullStock = QuoteManager.getInstance().findStock(plateStock)
        val textColor = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), fullStock)
        requireView().findViewById<TextView>(R.id.tv_stock_price)
            .apply {
                text = StockFormatter.formatLastPriceDefault(fullStock)
                setTextColor(textColor)
            }
        requireView().findViewById<TextView>(R.id.tv_stock_up_down)
            .apply {
                text = StockFormatter.formatPriceChangeDefault(fullStock)
                setTextColor(textColor)
            }
        requireView().findViewById<TextView>(R.id.tv_stock_up_down_percent)
            .apply {
                text = StockFormatter.formatChangePercentDefault(fullStock)
                setTextColor(textColor)
            }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // The quote subscription is held only while the page is visible; register in onAfterShow
        // pairs with this.
        alarmHelper.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        alarmHelper.register()
        refreshPriceHeader()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_plate_alarm
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        // The comparison ignores case, so codes that differ only in letter case still match.
        return stock.marketCode.toLowerCase() == plateStock.marketCode.toLowerCase()
    }

    override fun onStockUpdate(stock: Stock) {
        // 行情更新回调
        refreshPriceHeader()
    }

    /**
     * Plate constituent updates are not used on this page.
     */
    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {

    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    override fun isViewDestroyed2(): Boolean {
        // Returns true whenever the list is dragging or settling and false only when it is idle.
        return requireView().findViewById<RecyclerView>(R.id.plate_alarm_recycler_view)
            .scrollState != RecyclerView.SCROLL_STATE_IDLE
    }

    override fun showAlarms(sysAlarmData: List<SysAlarmData>) {
        // Batches that arrive while the page is hidden or torn down are dropped without a
        // presenter refresh.
        if (!isVisible || isFragmentDestroyed()) return // 当前Fragment没有处于显示状态，不要显示
        adapter?.apply {
            val newData = sysAlarmData.toList().filterNotNull()
            // There are three cases. An empty adapter takes the batch as is. A new first uid means
            // new alarms arrived, so the batch goes through addData. The same first uid replaces
            // the whole list. For example, shown uids [5,4,3] and incoming [7,6,5] take the
            // addData path.
            if (itemCount == 0) {
                setData(newData.toMutableList())
            } else {
                val firstItemId = newData.firstOrNull()?.uid
                if (firstItemId != getData().firstOrNull()?.uid) {
                    // 第一条数据不同，加入新数据
                    val recyclerView = requireView().findViewById<RecyclerView>(
                        R.id.plate_alarm_recycler_view
                    )
                    // The jump to the top happens only if the list is idle with row 0 first
                    // visible, so a user who is scrolling or reading further down keeps their
                    // position.
                    val shouldMoveToTop = if (recyclerView.scrollState ==
                        RecyclerView.SCROLL_STATE_IDLE
                    ) {
                        (recyclerView.layoutManager as LinearLayoutManager)
                            .findFirstVisibleItemPosition() == 0
                    } else {
                        false
                    }
                    addData(newData)
                    // 原本停在顶部时，平滑滚回顶部
                    if (shouldMoveToTop) recyclerView.smoothScrollToPosition(0)
                } else {
                    setData(newData.toMutableList())
                }
            }
            // Runs after every shown batch but only when the adapter exists, because it sits
            // inside adapter?.apply.
            presenter.refresh()
        }
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showLoading()
    }

    override fun showContent() {requireView().findViewById<ProgressContent>(R.id.progress_content).hideLoading()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun getAlarmList(): List<SysAlarmData> {
        // Before setupRecyclerView has built the adapter, this returns an empty list.
        return adapter?.getData() ?: emptyList()
    }

    override fun getVisibleRange(): IntArray {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.plate_alarm_recycler_view)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // -1 means nothing is laid out yet, so first falls back to 0.
        val first = layoutManager.findFirstVisibleItemPosition().takeIf { it != -1 } ?: 0
        var last = layoutManager.findLastVisibleItemPosition()
        // With no visible rows, last is estimated as (screen height − 233dp) / 100dp rows using
        // integer division. For example, with a 2340 px screen and dp2px giving 699 and 300, the
        // result is (2340−699)/300 = 5, so the method returns [0,5].
        if (last <= -1) {
            // 没有可见的item时，按屏幕高度估算一个last
            val totalHeight =
                requireContext().resources.displayMetrics.heightPixels -
                        DensityUtils.dp2px(requireContext(), 233F)
            last = first + totalHeight / DensityUtils.dp2px(requireContext(), 100F)
        }
        return intArrayOf(max(first, 0), last)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release follows super.onDestroyView, after onBeforeHide has had its chance to
        // unregister.
        alarmHelper.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached before onAfterShow calls register, so the first quote updates
        // reach onStockUpdate.
        alarmHelper.addListener(this)
        setupTitleBar()
        // This runs here because it needs requireView(), which exists only from onViewCreated on.
        setupRecyclerView()
        addChartFragment()
        AnalyticsTracker.trackPageView(getSensorsTitle())
    }

    /**
     * Sensor页面title，为中文页面名称 + “页”
     */
    override fun getSensorsTitle(): String {
        return "大盘异动详情页"
    }

    override fun createPresenter(): PlateAlarmPresenter {
        // The presenter gets this fragment as its view plus the same plateStock used for the
        // header.
        return PlateAlarmPresenter(this, plateStock)
    }
}
