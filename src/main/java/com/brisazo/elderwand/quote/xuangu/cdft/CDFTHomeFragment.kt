package com.brisazo.elderwand.quote.xuangu.cdft

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.lorneza.StockFormatter
import com.lorneza.StockPriceUtils
import com.lorneza.data.Stock
import com.brisazo.elderwand.domainconfig.DomainKey
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTProfitTrend
import com.brisazo.elderwand.httpprovider.data.xuangu.CDFTStock
import com.brisazo.elderwand.httpprovider.data.xuangu.HeaderDto
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentCdftHomeBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.event.listener.XuanGuFollowListenerManager
import com.brisazo.elderwand.quote.support.tracking.SpanUtils
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.XuanGuTitleHeaderViewHolder
import com.brisazo.elderwand.quote.xuangu.search.StockSearchActivity
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.ListUtils
import com.brisazo.vision.ktx.getDimenPx
import com.brisazo.vision.ktx.setSingleClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import com.belromex.nativeshare.lib.ScreenShotListenManager
import io.reactivex.functions.Consumer
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_cdft_home.*
import org.joda.time.DateTime
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDateTime
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class CDFTHomeFragment : QBaseFragment<CDFTHomePresenter>(), RefreshListener, CDFTStockView {

    private val defaultListHeight = DensityUtils.dp2px(QuoteManager.getAppContext(), 400F)

    private lateinit var binding: FragmentCdftHomeBinding

    private var titleBarVisible = false

    private var shareHelper: ScreenShotListenManager? = null

    private val statsTracker = QuoteListenerManager()

    private val presenterGroup = EmptyListenerManager(listOf(
            XuanGuFollowListenerManager(),
            OptionalRefreshManager()))

    private var headerViewHolder: XuanGuTitleHeaderViewHolder? = null
    private var stockListAdapter: CDFTStockListAdapter? = null
    private var refreshDisposable: io.reactivex.disposables.Disposable? = null
    private var selectedDate: LocalDateTime? = null
    private var listMaxHeight = 0
    private var sortType = ColumnType.DATE
    private var sortAscending = true

    private var stocks: List<CDFTStock> = emptyList()

    private var selectedOption = "1"

    override fun getLayoutId() = R.layout.fragment_cdft_home

    override fun createPresenter(): CDFTHomePresenter = CDFTHomePresenter(this)

    override fun showHeader(headerDto: HeaderDto) {
        headerViewHolder?.bind(headerDto)
    }

    override fun showStocks(datas: List<CDFTStock>) {
        stocks = datas
        applyOptionalFilter()
    }

    override fun showProfitTrend(data: CDFTProfitTrend) {
        binding.let { vb ->
            vb.tvYield.text = SpannableString(getString(R.string.cdft_yield, StockFormatter.formatPercent(data.incomeRate * 100.0, false, 2, false))).apply {
                val endIndex = length
                SpanUtils.setColorSpan(this, 3, endIndex, StockFormatter.getColorByValue(vb.tvYield.context, data.incomeRate.toFloat() * 100f))
                SpanUtils.setSizeSpan(this, 3, length, DensityUtils.dp2px(vb.tvYield.context, 17f))
            }
            vb.tvWinRate.text = SpannableString(getString(R.string.cdft_win_rate, StockFormatter.formatPercent(data.winRate * 100.0, false, 2, false))).apply {
                val endIndex = length
                SpanUtils.setColorSpan(this, 4, endIndex, Color.parseColor("#FC3D3D"))
                SpanUtils.setSizeSpan(this, 4, length, DensityUtils.dp2px(vb.tvYield.context, 17f))
            }

            vb.trendLineChart.setTrendData(data)
        }
    }

    override fun onRefresh() {
        stockListAdapter?.notifyPayloadChanged()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showTitle(message: String) {
        binding.stocksProgressContent.showError()
    }

    override fun showLoading() {
        binding.progressContent.showProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentCdftHomeBinding.bind(view)

        shareHelper = ScreenShotListenManager.create(requireActivity())

        binding.apply {
            titleBar.setLeftTextAction(View.OnClickListener {
                onBackClick()
            })

            toolBarShare.setSingleClickListener {
                AppNavigationModule.getModule().navigateWithQuery(requireActivity(), mapOf(
                    "_isBill" to true,
                    "_billType" to "cdft",
                    "_data" to ListUtils.limit(stockListAdapter!!.data, 10),
                    "url" to DomainManager.getPageDomain(DomainKey.SHARE_CDFT)
                ))
            }

            cbOptional.setOnCheckedChangeListener { buttonView, isChecked ->
                applyOptionalFilter()
                AnalyticsTracker.track(getSensorsTitle(), "", mapOf(
                    "switchresult" to if (isChecked) "" else "")
                )
            }

            llSearchContainer.setSingleClickListener {
                startActivity(
                    StockSearchActivity.createIntent(
                        requireActivity(),
                        XuanGuHomeType.CDFT,
                        true))

                AnalyticsTracker.track(getSensorsTitle(), "", HashMap())
            }

            tvOption1.setSingleClickListener {
                selectOption(it.tag.toString())
                AnalyticsTracker.track(getSensorsTitle(), "", mapOf(
                    "switchresult" to ((it as TextView).text.toString())))
            }

            tvOption2.setSingleClickListener {
                selectOption(it.tag.toString())
                AnalyticsTracker.track(getSensorsTitle(), "", mapOf(
                    "switchresult" to ((it as TextView).text.toString())))
            }

            tvOption3.setSingleClickListener {
                selectOption(it.tag.toString())
                AnalyticsTracker.track(getSensorsTitle(), "", mapOf(
                    "switchresult" to ((it as TextView).text.toString())))
            }
        }

        setupHeaderViewHolder()
        updateTitleBarVisibility(true, titleBarVisible)
        applyStatusBarInset()
        setupProgressClicks()
        setupListLayoutListener()
        setupStockListAdapter()
        setupDatePicker()
        updateOptionSelection()

        AnalyticsTracker.trackPageView(getSensorsTitle())
        presenterGroup.register()
        presenterGroup.addListener(this)
        QuoteManager.getInstance().sendFollowStatus(XuanGuHomeType.CDFT.value)
        requestOptionData()
        fetchStocks()
    }

    override fun getColumnIndexes(): IntArray {
        return intArrayOf(-1, -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        statsTracker.release()
        presenterGroup.unregister()
    }

    private fun fetchStocks() {
        binding.stocksProgressContent.showProgress()
        presenter.loadStocks(selectedDate?.toString("yyyy-MM-dd"))
    }

    private fun requestOptionData() {
        showLoading()
        presenter.loadHeaderAndProfitTrend(selectedOption.toInt())
    }

    private fun selectOption(option: String) {
        if (selectedOption != option) {
            selectedOption = option
            updateOptionSelection()
            showLoading()
            presenter.loadProfitTrend(option.toInt())
        }
    }

    private fun updateOptionSelection() {
        binding.let { vb ->
            vb.tvOption1.isSelected = selectedOption == vb.tvOption1.tag.toString()
            vb.tvOption2.isSelected = selectedOption == vb.tvOption2.tag.toString()
            vb.tvOption3.isSelected = selectedOption == vb.tvOption3.tag.toString()
        }
    }

    private fun setupHeaderViewHolder() {
        binding.let { vb ->
            headerViewHolder = XuanGuTitleHeaderViewHolder.create(vb.vhTitleHeader) {
                setup(
                    XuanGuHomeType.CDFT,
                    getSensorsTitle(),
                    presenterGroup
                )
            }

            binding.vhTitleHeader.bind(headerViewHolder!!)
        }
    }


    override fun getSensorsTitle(): String = ""

    private fun setupProgressClicks() {
        binding.apply {
            progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    requestOptionData()
                    if (stocksProgressContent.isShowingError()) {
                        fetchStocks()
                    }
                }
            })

            stocksProgressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    fetchStocks()
                }
            })
        }
    }

    private fun applyStatusBarInset() {
        val statusHeight = DensityUtils.getStatusBarHeight(requireActivity())
        binding.let { vb ->
            (vb.titleBar as View).setPadding(0, statusHeight, 0, 0)
            (vb.toolBarShare as View).setPadding(DensityUtils.dp2px(requireActivity(), 15f), statusHeight, DensityUtils.dp2px(requireActivity(), 16f), 0)
        }
    }

    private fun setupListLayoutListener() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val vb = binding.nestedScrollView

                val totalHeight = vb.height

                if (totalHeight > 0) {
                    val statusHeight = DensityUtils.getStatusBarHeight(requireActivity())
                    val titleHeight = getDimenPx(requireActivity(), R.dimen.title_bar_height)
                    listMaxHeight = totalHeight - statusHeight - titleHeight
                    adjustListContainerHeight()
                    if (Build.VERSION.SDK_INT >= 16) {
                        binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        vb.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }
            }
        })

        binding.nestedScrollView.addOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { scrollView, scrollX, scrollY, oldScrollX, oldScrollY ->
            val lineY = binding.space.top
            updateTitleBarVisibility(false, scrollY >= lineY)
        })
    }

    private fun setupStockListAdapter() {
        stockListAdapter = CDFTStockListAdapter(statsTracker).apply {
            itemClickListener = { cdftStock ->
                val stock = StockConverter.toStock(cdftStock)
                startActivity(CDFTStockDetailActivity.createIntent(requireActivity(), stock))

                AnalyticsTracker.track(getSensorsTitle(), "", mapOf(
                    "market" to stock.market.toUpperCase(),
                    "stockcode" to stock.displayCode,
                    "stockname" to stock.name)
                )
            }

            optionalClickListener = { cdftStock ->
                val stock = StockConverter.toStock(cdftStock)
                val saved = StockWatchlist.containsStock(stock)

                if (saved) {
                    startActivity(CDFTStockDetailActivity.createIntent(requireActivity(), stock))
                } else {
                    QuoteManager.getInstance().navigateIfLoggedIn(
                        requireActivity(),
                        AddStockCallback(cdftStock))

                    AnalyticsTracker.track(getSensorsTitle(), "", mapOf(
                        "market" to stock.market.toUpperCase(),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name)
                    )
                }
            }
        }


        binding.panelRecyclerView.setAdapters(stockListAdapter!!)
        binding.panelRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_up_down)?.setOnClickListener {
            sortAndShow(
                stockListAdapter?.data ?: return@setOnClickListener,
                ColumnType.UP_DOWN,
                sortType != ColumnType.UP_DOWN || !sortAscending)
            updateSortIcons(sortType, sortAscending)
        }

        binding.panelRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_today_up_down)?.setOnClickListener {
            sortAndShow(
                stockListAdapter?.data ?: return@setOnClickListener,
                ColumnType.TODAY_UP_DOWN,
                sortType != ColumnType.TODAY_UP_DOWN || !sortAscending)
            updateSortIcons(sortType, sortAscending)
        }

        binding.panelRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_week_rate)?.setOnClickListener {
            sortAndShow(
                stockListAdapter?.data ?: return@setOnClickListener,
                ColumnType.WEEK_RATE,
                sortType != ColumnType.WEEK_RATE || !sortAscending)
            updateSortIcons(sortType, sortAscending)
        }

        binding.panelRecyclerView.contentTitleView?.findViewById<View>(R.id.tv_title_date)?.setOnClickListener {
            sortAndShow(
                stockListAdapter?.data ?: return@setOnClickListener,
                ColumnType.DATE,
                sortType != ColumnType.DATE || !sortAscending)
            updateSortIcons(sortType, sortAscending)
        }
    }

    private fun setupDatePicker() {
        binding.ifvDate.setOnClickListener {
            val time = selectedDate ?: LocalDateTime.now()

            DatePickerDialog(
                requireActivity(),
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    selectedDate = time.withDate(year, month + 1, dayOfMonth)
                    binding.tvDate.text = selectedDate!!.toString("yyyy-MM-dd")
                    fetchStocks()
                },
                time.year,
                time.monthOfYear - 1,
                time.dayOfMonth
            ).show()
        }
    }

    override fun onTradeDayChanged(tradeTime: Long) {
        selectedDate = LocalDateTime(tradeTime).withTime(23, 59, 59, 999)
        tv_date.text = selectedDate!!.toString("yyyy-MM-dd")
        fetchStocks()
    }

    private fun adjustListContainerHeight() {
        val vb = binding

        val oldLPHeight = vb.cslStockListContainer.layoutParams.height

        if (oldLPHeight == listMaxHeight) {
            return
        }

        val destLPHeight = if (listMaxHeight <= 0 || stockListAdapter == null || stockListAdapter!!.itemCount <= 5) defaultListHeight else listMaxHeight
        vb.cslStockListContainer.layoutParams.height = destLPHeight
        vb.cslStockListContainer.requestLayout()
    }

    private fun applyOptionalFilter() {
        val list = stocks

        val filteredList = if (binding.cbOptional.isChecked) {
            list.filter {
                val stock = StockConverter.toStock(it)
                StockWatchlist.containsStock(stock)
            }
        } else {
            list
        }

        binding.toolBarShare.setVisible(filteredList.size >= 3)
        sortAndShow(filteredList, sortType, sortAscending)
        updateSortIcons(sortType, sortAscending)

        if (filteredList.isEmpty()) {
            binding.stocksProgressContent.showEmpty()
        } else {
            binding.stocksProgressContent.showContent()
        }

        adjustListContainerHeight()
    }

    private fun updateTitleBarVisibility(force: Boolean, visible: Boolean) {
        if (!force && titleBarVisible == visible) {
            return
        }

        titleBarVisible = visible

        if (visible) {
            (requireActivity() as? CDFTHomeActivity)?.applyStatusBarColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_white
                )
            )

            binding.titleBar.setTitle(headerViewHolder?.getTitle())

            binding.titleBar.setLeftTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.quote_detail_black
                )
            )
            binding.toolBarShare.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                        R.color.quote_detail_black
                )
            )

            binding.titleBar.setTitleBarBgColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_white
                )
            )
        } else {
            (requireActivity() as? CDFTHomeActivity)?.applyStatusBarColor(
                ContextCompat.getColor(
                    requireActivity(),
                    android.R.color.transparent
                )
            )

            binding.titleBar.setTitle("")

            binding.titleBar.setLeftTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.color_white
                )
            )

            binding.toolBarShare.setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                        R.color.color_white
                )
            )

            binding.titleBar.setTitleBarBgColor(
                ContextCompat.getColor(
                    requireActivity(),
                    android.R.color.transparent
                )
            )
        }
    }

    private fun sortAndShow(list: List<CDFTStock>, column: ColumnType, asc: Boolean) {
        sortType = column
        sortAscending = asc

        if (column == ColumnType.TODAY_UP_DOWN) {
            for (item in list) {
                val dStock = QuoteManager.getInstance().findStock(StockConverter.toStock(item))

                val openPrice = if (isTradedToday(dStock, item)) {
                    dStock.statistics?.openPrice
                } else {
                    item.inPrice
                }

                val baseInPrice = openPrice ?: 0.0
                val lastPrice = StockPriceUtils.getLastPrice(dStock)

                item._todayUpDownPercent = if (baseInPrice <= 0.0 || lastPrice <= 0.0) {
                    null
                } else {
                    (lastPrice - baseInPrice) / baseInPrice * 100.0
                }
            }
        } else if (column == ColumnType.UP_DOWN) {
            for (item in list) {
                val dStock = QuoteManager.getInstance().findStock(StockConverter.toStock(item))
                item.dayReturn = StockFormatter.getPercentChangeDefault(dStock)
            }
        }

        stockListAdapter?.apply {
            data = (if (!asc) {
                list.sortedWith(Comparator { o1, o2 -> compareValues(
                    getSortValue(o1, column),
                    getSortValue(o2, column)
                )
                })
            } else {
                list.sortedWith(Comparator { o1, o2 ->
                    compareValues(
                        getSortValue(
                            o2,
                            column
                        ), getSortValue(o1, column)
                    )
                })
            })
        }
    }

    private fun getSortValue(stock: CDFTStock, column: ColumnType): Double? {
        return when (column) {
            ColumnType.UP_DOWN -> {
                stock.dayReturn
            }
            ColumnType.TODAY_UP_DOWN -> {
                stock._todayUpDownPercent
            }
            ColumnType.WEEK_RATE -> {
                stock.turnoverRate
            }
            ColumnType.DATE -> {
                stock.tradeday?.toDouble()
            }
        }
    }

    private fun updateSortIcons(sortType: ColumnType, asc: Boolean) {
        val ascIcon = ContextCompat.getDrawable(requireActivity(), if (asc) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val noneIcon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)

        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_up_down)?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == ColumnType.UP_DOWN) ascIcon else noneIcon, null)
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_today_up_down)?.setCompoundDrawablesWithIntrinsicBounds(null, null,if (sortType == ColumnType.TODAY_UP_DOWN) ascIcon else noneIcon, null)
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_week_rate)?.setCompoundDrawablesWithIntrinsicBounds(null, null,  if (sortType == ColumnType.WEEK_RATE) ascIcon else noneIcon, null)
        binding.panelRecyclerView.contentTitleView?.findViewById<TextView>(R.id.tv_title_date)?.setCompoundDrawablesWithIntrinsicBounds(null, null,  if (sortType == ColumnType.DATE) ascIcon else noneIcon, null)
    }

    /**
     * Whether the quote's current trading day falls on the same date as the entry's trade day.
     */
    private fun isTradedToday(stock: Stock, item: CDFTStock?): Boolean {
        if (item == null) {
            return false
        }
        val tradedDate = item.tradeday

        if (tradedDate != null && tradedDate > 0) {
            val stockDay = stock.dynaQuotation?.tradingDay

            if (stockDay == null || stockDay <= 0) {
                return false
            }

            if (item.tradeday != null && item.tradeday == (stockDay * 1000)) {
                return true
            }

            val tradedDay = DateTime(tradedDate)
            val stockDay0 = DateTime((stockDay) * 1000)
            if (DateTimeComparator.getDateOnlyInstance().compare(tradedDay, stockDay0) == 0) {
                return true
            }
        }

        return false
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        statsTracker.unregister()
        shareHelper?.stopListening()
        refreshDisposable?.dispose()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        statsTracker.register()
        shareHelper?.startListening()
        shareHelper?.setListener(object : ScreenShotListenManager.OnScreenShotListener {
            override fun onScreenshotTaken(path: String?) {
                AppNavigationModule.getModule().navigateWithQuery(requireActivity(), mapOf(
                    "_isBill" to true,
                    "_billType" to "cdft",
                    "_data" to ListUtils.limit(stockListAdapter!!.data, 3),
                    "url" to DomainManager.getPageDomain(DomainKey.SHARE_CDFT)
                ))
            }
        })

        refreshDisposable = io.reactivex.Flowable.interval(3L, 3L, TimeUnit.SECONDS).subscribe(Consumer<Long> {
            AnalyticsTracker.track(getSensorsTitle(), "", HashMap())
        })
    }
}
