/*
 * Shows the detail page for one block-trade stock: a live quote header, a watchlist toggle, a
 * trade-day spinner with previous/next buttons, a ranking chart, that day's trade summary and a
 * sortable list of trades. The stock comes in through the fragment arguments, is read in
 * onPreCreate and handed to the presenter in createPresenter. onViewCreated wires the views and
 * asks the presenter for trade days and the detail list, and the results arrive through the view
 * callbacks such as showTimestamps, showTrend and showTrends. selectedPosition is an index into
 * tradeDays shared by the spinner, the buttons and those callbacks. Quote updates are registered
 * while the page is shown and dropped when it is hidden.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStock
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentDzjyStockDetailBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.clickDebounced
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import com.belromex.stock.chart.model.QuoteData
import io.reactivex.disposables.Disposable
import org.joda.time.LocalDateTime
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Acts as the presenter's view, as a quote listener that refreshes the price header for the
 * matching stock, and as a refresh listener that re-reads watchlist membership.
 */
class DZJYStockDetailFragment : QBaseFragment<DZJYStockDetailPresenter>(), DZJYStockTrendView,
    QuoteListenerManager.QuoteListener, RefreshListener {
    
    companion object {
        /**
         * The DZJYStock is stored as a parcelable under "STOCK", the same key onPreCreate reads
         * back.
         */
        fun create(data: DZJYStock): DZJYStockDetailFragment {
            return DZJYStockDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("STOCK", data)
                }
            }
        }
    }
    
    /**
     * Assigned in onViewCreated; any show* callback that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDzjyStockDetailBinding
    
    /**
     * Null when the arguments lack "STOCK"; onViewCreated then finishes the activity instead of
     * building the page.
     */
    private var stock: DZJYStock? = null
    
    /**
     * Index into tradeDays, and the same index in the spinner's adapter. showTimestamps resets it
     * to the last index, which is -1 for an empty list.
     */
    private var selectedPosition: Int = 0
    
    /**
     * Both adapters are created by the setup methods called from onViewCreated, so callbacks
     * before then skip them through the null-safe calls.
     */
    private var dateAdapter: ArrayAdapter<String>? = null
    private var trendAdapter: DZJYStockDetailAdapter? = null
    
    /**
     * Quote listener registry: registered in onAfterShow, unregistered in onBeforeHide and
     * released in onDestroyView.
     */
    private val dataTracker: QuoteListenerManager = QuoteListenerManager()
    /**
     * Registered in onViewCreated and unregistered in onDestroyView; when it fires, onRefresh
     * runs.
     */
    private val quoteRefresher: EmptyListenerManager = EmptyListenerManager(listOf(OptionalRefreshManager()))
    
    /**
     * Holds the repeating browse-analytics timer started in onAfterShow, so onBeforeHide can
     * dispose it.
     */
    private var refreshSubscription: Disposable? = null
    
    /**
     * Trade days in seconds. The chart and spinner labels are built in this same order, so
     * position i means tradeDays[i] everywhere.
     */
    private var tradeDays: List<Long> = emptyList()
    /**
     * Current detail-list sort. It is kept here so the retry button and the header toggles reuse
     * it; the list starts sorted by DATE, ascending.
     */
    private var ascending: Boolean = true
    private var sortType: TrendColumn = TrendColumn.DATE
    
    protected override fun getLayoutId(): Int {
        return R.layout.fragment_dzjy_stock_detail
    }
    
    /**
     * Used as the page name for every analytics event sent from this fragment.
     */
    public override fun getSensorsTitle(): String {
        return "大宗交易个股页"
    }
    
    /**
     * Reads the stock field, so it depends on onPreCreate having already set it; with a null stock
     * the presenter gets no dzjyStock and no stock list.
     */
    public override fun createPresenter(): DZJYStockDetailPresenter {
        val p = DZJYStockDetailPresenter(this)
        p.dzjyStock = this.stock
        p.dzjyStock?.let {
            p.setStocks(listOf(StockConverter.toStock(it)))
        }
        return p
    }
    
    protected override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        val args = this.arguments
        // The cast to the nullable type means a missing "STOCK" entry leaves stock null instead of
        // throwing.
        this.stock = if (args != null) (args.getParcelable("STOCK") as DZJYStock?) else null
    }
    
    /**
     * The error, empty and content states all reveal the outer page, then set only the ranking
     * area's state. showLoading below covers just the outer page.
     */
    public override fun showError() {
        binding.progressContent.showContent()
        binding.rankingProgressContent.showError()
    }
    
    public override fun showEmpty() {
        binding.progressContent.showContent()
        binding.rankingProgressContent.showEmpty()
    }
    
    public override fun showContent() {
        binding.progressContent.showContent()
        binding.rankingProgressContent.showContent()
    }
    
    public override fun showLoading() {
        binding.progressContent.showProgress()
    }
    
    public override fun showTrend(trend: DZJYStockTrend?) {
        this.bindTrend(trend)
    }
    
    /**
     * A null list is treated as empty. The position jumps to the last entry: with 5 days it
     * becomes 4, so Next is disabled and Previous is enabled.
     */
    public override fun showTimestamps(timestamps: List<Long>?) {
        val days: List<Long> = timestamps ?: emptyList()
        this.tradeDays = days
        this.selectedPosition = days.size - 1
        // Timestamps are in seconds and are multiplied by 1000 for the millisecond LocalDateTime
        // constructor, so 86400 becomes 86400000 ms.
        val dates = this.tradeDays.map { LocalDateTime(it * 1000L) }
        binding.flChartView.setRankingDates(dates)
        this.dateAdapter?.clear()
        
        // Map the list of timestamps (Long) to a list of date strings using the local dates (LocalDateTime)
        val labels = this.tradeDays.map { LocalDateTime(it * 1000L).toString("yyyy-MM-dd") }
        this.dateAdapter?.addAll(labels)
        
        // If this changes the spinner's selection, the spinner fires onItemSelected, which loads
        // that day's trend.
        binding.spinnerDate.setSelection(selectedPosition)
        this.updateNavButtons()
    }
    
    public override fun showQuotes(quotes: List<QuoteData>?) {
        // A null quote list is passed to the chart as an empty list.
        binding.flChartView.setData(quotes ?: emptyList())
    }
    
    public override fun showTrends(trends: List<DZJYStockTrend>?) {
        // The adapter always gets a list, even an empty one, so rows from an earlier load are
        // cleared before the empty state is shown.
        trendAdapter?.setTrends(trends ?: emptyList())
        if (trends == null || trends.isEmpty()) {
            binding.detailListProgressContent.showEmpty()
        } else {
            binding.detailListProgressContent.showContent()
        }
    }
    
    /**
     * Previous is enabled only when a day before the current one exists, and Next only when one
     * after exists. With 5 days at position 0, only Next is enabled. Each icon copies the enabled
     * state of its text view.
     */
    private fun updateNavButtons() {
        if (tradeDays.isEmpty()) {
            binding.tvPreAction.isEnabled = false
            binding.ifvPreAction.isEnabled = binding.tvPreAction.isEnabled
            binding.tvNextAction.isEnabled = false
            binding.ifvNextAction.isEnabled = binding.tvNextAction.isEnabled
        } else {
            binding.tvPreAction.isEnabled = selectedPosition > 0 && !tradeDays.isEmpty()
            binding.ifvPreAction.isEnabled = binding.tvPreAction.isEnabled
            
            val enabled = if (selectedPosition < tradeDays.size - 1) true else false
            binding.tvNextAction.isEnabled = enabled
            binding.ifvNextAction.isEnabled = binding.tvNextAction.isEnabled
        }
    }
    
    /**
     * The adapter's dropdown shows the trade-day labels and highlights the row that matches
     * selectedPosition.
     */
    private fun setupDateSpinner() {
        dateAdapter = object : ArrayAdapter<String>(requireActivity(), R.layout.widget_spanner_dzjy_date, R.id.tv_text) {
            override fun getDropDownView(i: Int, view: View?, viewGroup: ViewGroup): View {
                val dropDownView = super.getDropDownView(i, view, viewGroup)
                // The other rows get their background cleared, because dropdown views are reused
                // and a reused view would otherwise keep the highlight from an earlier row.
                if (i == selectedPosition) {
                    (dropDownView as ViewGroup).getChildAt(0).setBackgroundColor(Color.parseColor("#f5f5f5"))
                } else {
                    val viewGroupChildAt = (dropDownView as ViewGroup).getChildAt(0)
                    viewGroupChildAt.background = null
                }
                return dropDownView
            }
        }
        dateAdapter!!.setDropDownViewResource(R.layout.widget_spanner_dzjy_date_dropdown)
        binding.spinnerDate.adapter = dateAdapter
        // Logs a calendar click only when an ACTION_UP follows an ACTION_DOWN that this listener
        // saw. It returns false so the spinner still handles the touch and opens its dropdown.
        binding.spinnerDate.setOnTouchListener(object : View.OnTouchListener {
            private var downTime: Long = 0L
            
            override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    downTime = System.currentTimeMillis()
                } else if (motionEvent.action == MotionEvent.ACTION_UP) {
                    if (downTime != 0L) {
                        AnalyticsTracker.track(getSensorsTitle(), "点击日历", HashMap())
                    }
                    downTime = 0L
                }
                return false
            }
        })
        // Handles a choice made in the dropdown or set through setSelection: it stores the index,
        // updates the buttons and asks the presenter for that day's trend.
        binding.spinnerDate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            @SensorsDataInstrumented
            public override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
                // The NBS enter and exit calls wrap the handler body, and the Sensors call records
                // the list selection.
                NBSActionInstrumentation.onItemSelectedEnter(view, i, this)
                selectedPosition = i
                updateNavButtons()
                presenter.loadTrendByDate(tradeDays[selectedPosition])
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i)
                NBSActionInstrumentation.onItemSelectedExit()
            }
            
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }
    
    /**
     * The search screen is started from the host activity with request code 1000, so Android
     * delivers its result to the activity's onActivityResult, not to this fragment.
     */
    private fun setupSearch() {
        binding.llSearchContainer.clickDebounced {
            requireActivity().startActivityForResult(StockSearchActivity.createIntent(requireActivity(), XuanGuHomeType.DZJY), 1000)
        }
    }
    
    /**
     * Uses stock!! throughout, which relies on onViewCreated having returned early when stock is
     * null.
     */
    private fun bindStockInfo() {
        binding.tvStockName.text = stock!!.name
        binding.tvStockCode.text = stock!!.code
        // KC stocks get their own label image. Other stocks hide the label.
        if (StockConverter.toStock(stock!!).isKCStock()) {
            binding.ivStockLabel.show()
            binding.ivStockLabel.setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            binding.ivStockLabel.visibility = View.GONE
        }
        bindQuoteHeader(StockConverter.toStock(stock!!))
        updateOptionalButton(StockConverter.toStock(stock!!))
        // Tapping the stock block opens the full quote detail screen for the converted Stock.
        binding.vBlockStock.clickDebounced {
            startActivity(QotationDetailActivity.createIntent(requireActivity(), StockConverter.toStock(stock!!), null))
        }
        // Toggles the stock in the watchlist. Adding goes through a login gate, while removing
        // happens at once.
        binding.tvOptionalAction.clickDebounced {
            stock?.let {
                // This local Stock shadows the DZJYStock field for the rest of the block.
                val stock = StockConverter.toStock(
                    it
                )
                if (!StockWatchlist.containsStock(stock)) {
                    // The callback runs after the login check. Only a true result tries the add,
                    // which fails with a toast when the watchlist is at its limit. The button is
                    // refreshed either way.
                    QuoteManager.getInstance().navigateIfLoggedIn(requireActivity(), object : ConfigCallback {
                        override fun onResult(result: Boolean, resultMap: Map<Any?, Any?>?) {
                            if (result) {
                                if (!StockWatchlist.isUnderLimit()) {
                                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                                } else {
                                    StockWatchlist.addNewStock(stock)
                                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                                }
                                this@DZJYStockDetailFragment.updateOptionalButton(stock)
                            }
                        }
                    })
                    // The add-to-watchlist event is sent right after the login check is started,
                    // before its callback reports a result.
                    val map = mapOf<String?, String?>(
                        "market" to stock.market.uppercase(Locale.getDefault()),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    )
                    AnalyticsTracker.track(this@DZJYStockDetailFragment.getSensorsTitle(), "添加自选", map)
                } else {
                    StockWatchlist.removeStock(stock)
                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_removed))
                    this@DZJYStockDetailFragment.updateOptionalButton(stock)
                }
            }
        }
    }
    
    /**
     * The selected state and the label ("已添加" or "+自选") both follow whether the watchlist
     * currently holds the stock.
     */
    private fun updateOptionalButton(stock: Stock) {
        val isFavorite = StockWatchlist.containsStock(stock)
        binding.tvOptionalAction.isSelected = isFavorite
        binding.tvOptionalAction.text = if (isFavorite) "已添加" else "+自选"
    }
    
    /**
     * Looks the stock up through QuoteManager.findStock and formats that result. The percent and
     * the price share one color, taken from the last price difference.
     */
    private fun bindQuoteHeader(stock: Stock?) {
        val stock2 = QuoteManager.getInstance().findStock(stock)
        binding.tvStockPercent.text = StockFormatter.formatChangePercentDefault(stock2)
        binding.tvStockPrice.text = StockFormatter.formatLastPriceDefault(stock2)
        val color = StockFormatter.getLastDiffColor(this.requireActivity(), stock2)
        binding.tvStockPercent.setTextColor(color)
        binding.tvStockPrice.setTextColor(color)
    }
    
    /**
     * A null trend resets every summary field to "--" and clears the chart's selected day.
     */
    private fun bindTrend(trend: DZJYStockTrend?) {
        if (trend == null) {
            binding.tvCjjj.text = "--"
            binding.tvCjl.text = "--"
            binding.tvYjl.text = "--"
            binding.tvCje.text = "--"
            binding.tvBuyName.text = "--"
            binding.tvSellName.text = "--"
            binding.tvClosePrice.text = "--"
            binding.tvCjeLtsz.text = "--"
            binding.flChartView.selectRankingByTime(null as LocalDateTime?)
        } else {
            // The chart's selected day comes from the trend's tradeDay in seconds, and the spinner
            // is brought back in line with selectedPosition.
            binding.flChartView.selectRankingByTime(LocalDateTime(trend.tradeDay * 1000L))
            binding.spinnerDate.setSelection(selectedPosition)
            binding.tvCjjj.text = StockFormatter.formatNumber(trend.dealPrice, true, 2)
            binding.tvCjl.text = StockFormatter.formatAmountWithUnit(trend.volume, 2, true) + "股"
            // Both ratios are multiplied by 100 before formatting, so a distRatio of 0.035 is
            // passed as 3.5. The same scaled value sets the text color.
            binding.tvYjl.text = StockFormatter.formatPercentDefault((trend.distRatio * 100), true, 2)
            binding.tvCje.text = StockFormatter.formatAmountWithUnit(trend.dealTurnover, 2, true)
            binding.tvClosePrice.text = StockFormatter.formatNumber(trend.closePrice, true, 2)
            binding.tvCjeLtsz.text = StockFormatter.formatPercent((trend.tradeRatio * 100), true, 2, false)
            binding.tvBuyName.text = trend.buyDepartName
            binding.tvSellName.text = trend.sellDepartName
            binding.tvYjl.setTextColor(StockFormatter.getColorByValue(binding.tvYjl.context, (trend.distRatio * 100).toFloat()))
        }
    }
    
    /**
     * Each button moves selectedPosition one step and clamps it to 0..size-1, then reloads that
     * day's trend. At 2 of 3 days, Next gives 3, which is clamped back to 2.
     */
    private fun setupNavActions() {
        binding.tvPreAction.clickDebounced {
            selectedPosition--
            if (selectedPosition < 0) {
                selectedPosition = 0
            }
            this@DZJYStockDetailFragment.updateNavButtons()
            presenter.loadTrendByDate(tradeDays[selectedPosition])
        }
        binding.tvNextAction.clickDebounced {
            selectedPosition++
            if (selectedPosition > tradeDays.size - 1) {
                selectedPosition = tradeDays.size - 1
            }
            this@DZJYStockDetailFragment.updateNavButtons()
            presenter.loadTrendByDate(tradeDays[selectedPosition])
        }
    }
    
    /**
     * Creates the detail adapter before any header is wired. The date header sits in the fixed
     * title view and the other five sit in the scrolling title view.
     */
    private fun setupTitleClicks() {
        trendAdapter = DZJYStockDetailAdapter()
        binding.panelRecyclerView.setAdapters(trendAdapter!!)
        binding.panelRecyclerView.fixedTitleView?.findViewById<View?>(R.id.tv_title_date)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                if (trendAdapter != null) {
                    // Clicking the column already sorted flips its order, and a new column starts
                    // ascending. From DATE ascending, another date click gives descending, and a
                    // close click gives CLOSE ascending.
                    val newOrder = if (sortType == TrendColumn.DATE) !ascending else true
                    setSortOrder(TrendColumn.DATE, newOrder)
                    // setSortOrder has already stored the clicked column in sortType, so the icons
                    // are drawn for that column.
                    updateSortIcons(sortType, newOrder)
                    trackTabClick(view as TextView)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        })
        binding.panelRecyclerView.contentTitleView?.findViewById<View?>(R.id.tv_title_close)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                if (trendAdapter != null) {
                    val newOrder = if (sortType == TrendColumn.CLOSE) !ascending else true
                    setSortOrder(TrendColumn.CLOSE, newOrder)
                    updateSortIcons(sortType, newOrder)
                    trackTabClick(view as TextView)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        })
        binding.panelRecyclerView.contentTitleView?.findViewById<View?>(R.id.tv_title_cjj)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                if (trendAdapter != null) {
                    val newOrder = if (sortType == TrendColumn.CJJ) !ascending else true
                    setSortOrder(TrendColumn.CJJ, newOrder)
                    updateSortIcons(sortType, newOrder)
                    trackTabClick(view as TextView)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        })
        binding.panelRecyclerView.contentTitleView?.findViewById<View?>(R.id.tv_title_cjl)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                if (trendAdapter != null) {
                    val newOrder = if (sortType == TrendColumn.CJL) !ascending else true
                    setSortOrder(TrendColumn.CJL, newOrder)
                    updateSortIcons(sortType, newOrder)
                    trackTabClick(view as TextView)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        })
        binding.panelRecyclerView.contentTitleView?.findViewById<View?>(R.id.tv_title_cje)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                if (trendAdapter != null) {
                    val newOrder = if (sortType == TrendColumn.CJE) !ascending else true
                    setSortOrder(TrendColumn.CJE, newOrder)
                    updateSortIcons(sortType, newOrder)
                    trackTabClick(view as TextView)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        })
        binding.panelRecyclerView.contentTitleView?.findViewById<View?>(R.id.tv_title_yjl)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                if (trendAdapter != null) {
                    val newOrder = if (sortType == TrendColumn.YJL) !ascending else true
                    setSortOrder(TrendColumn.YJL, newOrder)
                    updateSortIcons(sortType, newOrder)
                    trackTabClick(view as TextView)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            }
        })
    }
    
    override fun getColumnIndexes(): IntArray {
        return intArrayOf(-1, -1)
    }
    
    /**
     * The active column gets ic_sort_down when ascending and ic_sort_up otherwise. Every other
     * header gets ic_sort_none, placed in the right-hand compound drawable slot.
     */
    private fun updateSortIcons(target: TrendColumn, isAscending: Boolean) {
        val upIcon = ContextCompat.getDrawable(this.requireActivity(),
            if (isAscending) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val noneIcon = ContextCompat.getDrawable(this.requireActivity(), R.drawable.ic_sort_none)
        binding.panelRecyclerView.fixedTitleView?.findViewById<View?>(R.id.tv_title_date)?.let {
            val drawable = if (target == TrendColumn.DATE) upIcon else noneIcon
            (it as TextView).setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                drawable,
                null)
        }
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView?>(R.id.tv_title_close)?.let {
            val drawable = if (target == TrendColumn.CLOSE) upIcon else noneIcon
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView?>(R.id.tv_title_cjl)?.let {
            val drawable = if (target == TrendColumn.CJL) upIcon else noneIcon
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView?>(R.id.tv_title_cje)?.let {
            val drawable = if (target == TrendColumn.CJE) upIcon else noneIcon
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView?>(R.id.tv_title_yjl)?.let {
            val drawable = if (target == TrendColumn.YJL) upIcon else noneIcon
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView?>(R.id.tv_title_cjj)?.let {
            val drawable = if (target == TrendColumn.CJJ) upIcon else noneIcon
            it.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }
    
    /**
     * Stores the sort before loading, so the detail list's retry button repeats the same request.
     */
    private fun setSortOrder(target: TrendColumn, isAscending: Boolean) {
        this.sortType = target
        this.ascending = isAscending
        binding.detailListProgressContent.showLoading()
        this.presenter.loadDetailList(target, isAscending)
    }
    
    /**
     * The header's text is sent as indexname, with an empty string when the text is null.
     */
    private fun trackTabClick(textView: TextView) {
        val text = textView.text
        val name = text?.toString() ?: ""
        AnalyticsTracker.track(this.getSensorsTitle(), "点击切换一级tab", mapOf(
            "indexname" to name
        ))
    }
    
    /**
     * Sets the detail list area to its error state, leaving the outer page and the ranking area as
     * they are.
     */
    public override fun showEmpty2() {
        binding.detailListProgressContent.showError()
    }
    
    /**
     * The binding is created before the null check, so callbacks after that point can use it even
     * when the page is about to close.
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding = FragmentDzjyStockDetailBinding.bind(view)
        if (stock == null) {
            activity?.finish()
            return
        }
        // Share turns on the window's drawing cache and copies it into a new Bitmap passed with
        // the share-page URL, then frees the cache.
        binding.toolBarShare.clickDebounced {
            val requireActivity: FragmentActivity = this@DZJYStockDetailFragment.requireActivity()
            val decorView = requireActivity.window.decorView
            decorView.isDrawingCacheEnabled = true
            AppNavigationModule.getModule().navigateWithQuery(this@DZJYStockDetailFragment.requireActivity(), mapOf(
                "_isBill" to true,
                "_billType" to "dzjyStockDetail",
                "_bitmap" to Bitmap.createBitmap(decorView.drawingCache),
                "url" to DomainManager.getPageDomain(DomainKey.SHARE_DZJY)
            ))
            decorView.destroyDrawingCache()
        }
        // The setup order matters: the spinner and list adapters must exist before the presenter's
        // results arrive, and the buttons and sort icons get their initial state before the first
        // loads start.
        this.setupScrollLayout()
        this.setupRetryClicks()
        this.setupDateSpinner()
        this.setupSearch()
        this.bindStockInfo()
        this.setupTitleClicks()
        this.setupNavActions()
        this.updateNavButtons()
        this.updateSortIcons(this.sortType, this.ascending)
        this.showLoading()
        this.presenter.loadTradeDays()
        this.presenter.loadDetailList(this.sortType, this.ascending)
        // The quote listener is only added here; it begins receiving updates once onAfterShow
        // calls register.
        this.dataTracker.addListener(this)
        this.quoteRefresher.addListener(this)
        this.quoteRefresher.register()
    }
    
    /**
     * Waits for the first layout where the scroll view has a height, makes the list container
     * exactly that tall, and then removes the listener so this runs once.
     */
    private fun setupScrollLayout() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val scrollViewHeight = binding.nestedScrollView.height
                    if (scrollViewHeight > 0) {
                        binding.llStockDetailListContainer.layoutParams.height = scrollViewHeight
                        // Devices at JELLY_BEAN or newer use removeOnGlobalLayoutListener, and
                        // older ones use the older removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        } else {
                            binding.nestedScrollView.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                    }
                }
            })
    }
    
    /**
     * Retrying from the outer page or the ranking area reloads the trade days. Retrying from the
     * detail list reloads only the list, with the stored sort.
     */
    private fun setupRetryClicks() {
        binding.progressContent.setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    showLoading()
                    presenter.loadTradeDays()
                }
            })
        binding.rankingProgressContent.setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    showLoading()
                    presenter.loadTradeDays()
                }
            })
        binding.detailListProgressContent.setProgressItemClickListener(
            object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    binding.detailListProgressContent.showProgress()
                    presenter.loadDetailList(sortType, ascending)
                }
            })
    }
    
    /**
     * Undoes the registration made in onViewCreated and releases the quote listener registry.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        this.quoteRefresher.unregister()
        this.dataTracker.release()
    }
    
    /**
     * Starts quote updates and logs a page view, using "" for any missing market, code or name.
     */
    protected override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        this.dataTracker.register()
        val name = stock?.name ?: ""
        val market = stock?.market ?: ""
        val code = stock?.code ?: ""
        
        val map = mapOf<String?, String?>(
            "market" to market,
            "stockcode" to code,
            "stockname" to name
        )
        AnalyticsTracker.trackPageView(this.getSensorsTitle(), map)
        // Sends a browse event every 3 seconds, the first one 3 seconds after showing, until
        // onBeforeHide disposes it.
        refreshSubscription = io.reactivex.Flowable.interval(3L, 3L, TimeUnit.SECONDS)
            .subscribe { 
            AnalyticsTracker.track(this.getSensorsTitle(), "大宗交易个股详情浏览", HashMap())}
    }
    
    /**
     * Stops the browse timer and quote updates while the page is hidden; onAfterShow starts both
     * again.
     */
    protected override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        if (refreshSubscription != null) {
            refreshSubscription!!.dispose()
        }
        this.dataTracker.unregister()
    }
    
    /**
     * Accepts only updates whose marketCode matches this stock's, ignoring case, and accepts none
     * when there is no stock.
     */
    public override fun wantsStockUpdate(stock: Stock): Boolean {
        return this.stock?.let { stock.marketCode.equals(StockConverter.toStock(it).marketCode, true) } ?: false
    }
    
    /**
     * [QuoteListenerManager.QuoteListener]
     */
    public override fun onStockUpdate(stock: Stock) {
        // The update is looked up again through QuoteManager.findStock inside bindQuoteHeader
        // before its price and percent are formatted.
        bindQuoteHeader(stock)
    }
    
    /**
     * Re-reads watchlist membership to refresh the watchlist button whenever the refresh manager
     * fires.
     */
    public override fun onRefresh() {
        if (this.stock != null) {
            StockConverter.toStock(stock!!).let { this.updateOptionalButton(it) }
        }
    }
}
