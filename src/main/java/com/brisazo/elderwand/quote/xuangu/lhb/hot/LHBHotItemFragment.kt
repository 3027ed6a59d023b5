/*
 * Shows one kind of hot plate list for a trade day: the concept list when the type is GN,
 * otherwise the industry list. Each plate row is followed by its stock rows, in a panel recycler
 * with a fixed column and a horizontally scrolling part. The presenter reloads plates when the
 * page shows, when the trade date changes and when the progress view is tapped, and renderPlates
 * then builds the flat list. After building it, renderPlates jumps to any pending row and
 * refreshes the floating plate header. Two touch flags decide which horizontal scroller drives the
 * other.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.hot

import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBHotPlate
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentLhbHotItemBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.widget.PanelHorizontalScrollView
import com.brisazo.elderwand.quote.xuangu.lhb.LHBHomeActivity
import com.brisazo.elderwand.quote.xuangu.lhb.LHBStockDetailActivity
import com.brisazo.vision.ktx.DensityUtils
import com.belromex.appframework.LazyFragment
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDateTime
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

/**
 * 龙虎板热门 热门概念/行业
 */
class LHBHotItemFragment : QBaseFragment<LHBHotItemPresenter>(), LHBHotItemView, RefreshListener {

    /**
     * Set in onViewCreated; every setup and progress method reads views through it.
     */
    private lateinit var binding: FragmentLhbHotItemBinding
    /**
     * Created in setupRecycler and read by the scroll listener and by renderPlates.
     */
    private var adapter: LHBHotItemAdapter? = null
    private var hotType: PlateType = PlateType.GN
    /**
     * When null, formatTradeDayEnd yields null and loadPlates receives null.
     */
    private var tradeDay: LocalDateTime? = null

    /**
     * 最后一次触摸是否在 panelRecyclerView 的横向滚动区域
     */
    private var panelTouched = false

    /**
     * 最后一次触摸是否在 hScrollView
     */
    private var contentTouched = false

    /**
     * This fragment is added as its listener and registered in onViewCreated, then unregistered in
     * onDestroyView, so onRefresh only reaches a live view.
     */
    private val lifecycleHelper = EmptyListenerManager(listOf(OptionalRefreshManager()))

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        val bundle = arguments
        // The safe cast falls back to GN when the argument is missing or of another type.
        hotType = bundle?.getSerializable(KEY_HOT_TYPE) as? PlateType ?: PlateType.GN
        tradeDay = LHBHomeActivity.parseLocalDateTime(bundle?.getString(KEY_TRADE_DAY))
    }

    override fun getPageTitle(): String {
        // Takes the title from a QBaseFragment parent, else from the activity's getSensorsTitle,
        // else the default; it names the page in every analytics track below.
        val hideTitle = if (parentFragment != null && parentFragment is QBaseFragment<*>) {
            (parentFragment as QBaseFragment<*>).pageTitle
        } else {
            if (activity is QBaseActivity<*>) {
                (activity as QBaseActivity<*>).getSensorsTitle()
            } else {
                super.getPageTitle()
            }
        }
        return hideTitle
    }

    override fun getLayoutId(): Int = R.layout.fragment_lhb_hot_item

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before the setup calls, because each of them reaches views
        // through it.
        binding = FragmentLhbHotItemBinding.bind(view)
        setupRecycler()
        setupProgress()
        bindScrollListeners()
        // The listener is added before register so that it is included when registration happens.
        lifecycleHelper.addListener(this)
        lifecycleHelper.register()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lifecycleHelper.unregister()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Reloads every time the page is about to show, using the current tradeDay.
        showLoading()
        presenter.loadPlates(formatTradeDayEnd())
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Dates are compared by day only, so the same day at a different time gives 0 and skips
        // the reload. A null tradeDay always reloads.
        val selectedDate = (parentFragment as? LHBHotFragment)?.getTradeDate()
        if (selectedDate != null) {
            if (tradeDay == null ||
                    DateTimeComparator.getDateOnlyInstance().compare(tradeDay!!.toDateTime(), selectedDate.toDateTime()) != 0) {
                showLoading()
                tradeDay = selectedDate
                presenter.loadPlates(formatTradeDayEnd())
            }
        }
    }

    /**
     * Reloads unconditionally, even when the new day is null or equal to the old one.
     */
    fun updateTradeDay(tradeDay: LocalDateTime?) {
        this.tradeDay = tradeDay
        showLoading()
        presenter.loadPlates(formatTradeDayEnd())
    }

    private fun formatTradeDayEnd(): String? {
        // Moves the day to its last moment, so a morning time becomes 23:59:59 of the same day;
        // the pattern drops the milliseconds.
        return tradeDay?.withTime(23, 59, 59, 999)?.toString("yyyy-MM-dd HH:mm:ss")
    }

    /**
     * 绑定滚动联动事件
     */
    private fun bindScrollListeners() {
        // Both touch listeners return false, so the scroll views still handle the event; they only
        // record which scroller the finger is on.
        binding.panelRecyclerView.horizontalScrollView.setOnTouchListener { _, _ ->
            panelTouched = true
            contentTouched = false
            false
        }
        binding.hScrollView.setOnTouchListener { _, _ ->
            panelTouched = false
            contentTouched = true
            false
        }

        binding.panelRecyclerView.horizontalScrollView.mOnScrollChangedListener = object : PanelHorizontalScrollView.OnScrollChangedListener {
            override fun onScrollChanged2(scrollView: View?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // Only the touched scroller mirrors its position. The scrollTo on the other view
                // fires that view's listener, but its flag is false, so nothing echoes back.
                if (panelTouched) {
                    binding.hScrollView.scrollTo(x, y)
                }
            }
        }
        binding.hScrollView.mOnScrollChangedListener = object : PanelHorizontalScrollView.OnScrollChangedListener {
            override fun onScrollChanged2(scrollView: View?, x: Int, y: Int, oldx: Int, oldy: Int) {
                if (contentTouched) {
                    binding.panelRecyclerView.horizontalScrollView.scrollTo(x, y)
                }
            }
        }
    }

    private fun setupRecycler() {
        val _adapter = LHBHotItemAdapter()
        adapter = _adapter
        // Opens the stock detail page with the end-of-day string, or an empty string when there is
        // no trade day, then tracks the click.
        _adapter.itemClickListener = {
            requireActivity().startActivity(LHBStockDetailActivity.Launcher.newIntentFromLhbStock(requireActivity(), formatTradeDayEnd()
                    ?: "", it))

            StockConverter.toStock(it).let { stock ->
                AnalyticsTracker.track(getPageTitle(), "点击股票", mapOf(
                        Pair("market", stock.market.toUpperCase()),
                        Pair("stockcode", stock.displayCode),
                        Pair("stockname", stock.name)
                ))
            }
        }

        // A stock not yet in the watchlist goes through navigateIfLoggedIn, and AddStockCallback
        // does the adding; a stock already in the watchlist opens its quote page instead.
        _adapter.iconClickListener = {
            StockConverter.toStock(it).let { stock ->
                if (!StockWatchlist.containsStock(stock)) {
                    QuoteManager.getInstance().navigateIfLoggedIn(requireActivity(), AddStockCallback(it))
                    AnalyticsTracker.track(getPageTitle(), "添加自选", mapOf(
                            Pair("market", stock.market.toUpperCase()),
                            Pair("stockcode", stock.displayCode),
                            Pair("stockname", stock.name)
                    ))
                } else {
                    startActivity(
                            QotationDetailActivity.createIntent(requireActivity(), stock, null)
                    )
                }
            }
        }

        binding.panelRecyclerView.setAdapters(_adapter, null)
        // Adds an 8dp top gap above rows of view type 1, except at position 0.
        binding.panelRecyclerView.contentRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val topOffset = DensityUtils.dipToPx(binding.panelRecyclerView.context, 8f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) > 0) {
                    val viewHolder = parent.findContainingViewHolder(view)
                    if (viewHolder?.itemViewType == 1) {
                        outRect.top = topOffset
                    }
                }
            }
        })

        // Uses the same rule as the content list, so the fixed column stays aligned row by row.
        binding.panelRecyclerView.fixedItemRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val topOffset = DensityUtils.dipToPx(binding.panelRecyclerView.context, 8f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) > 0) {
                    val viewHolder = parent.findContainingViewHolder(view)
                    if (viewHolder?.itemViewType == 1) {
                        outRect.top = topOffset
                    }
                }
            }
        })

        binding.panelRecyclerView.contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // Finds the header that applies to the first visible row; the floating header
                    // is moved only while that row is on screen between the first and last fully
                    // visible rows.
                    val headerPosition = adapter!!.findHeaderPosition(firstVisibleItemPosition)
                    if (firstVisibleItemPosition <= headerPosition && lastVisibleItemPosition >= headerPosition) {
                        val view = layoutManager.findViewByPosition(headerPosition)
                        // With a 100px floating header and the header row top at 60, translation
                        // is -40, so the floating header slides up 40px. A top of 120 gives 20,
                        // which is not negative, so the offset resets to 0. A top at or above 0
                        // gives an absolute value of at least 100, which also resets it.
                        val translation = (view?.top ?: 0) - binding.flFixedHeader.height
                        if (translation < 0 && Math.abs(translation) < binding.flFixedHeader.height) {
                            binding.flFixedHeader.translationY = translation.toFloat()
                        } else {
                            binding.flFixedHeader.translationY = 0f
                        }
                    }
                    // After each scroll the floating header shows the plate of the first visible
                    // row.
                    adapter?.findHeader(firstVisibleItemPosition)?.let { showPlateHeader(it.data) }
                }
            }
        })
    }

    private fun setupProgress() {
        binding.progressContent.setProgressItemClickListener {
            showLoading()
            presenter.loadPlates(formatTradeDayEnd())
        }
    }

    private fun scrollToSelectedItem() {
        // Nothing to do without data or without a pending row.
        if (adapter?.getData() == null || pendingItem == null) return
        // Plates match on code and market, and stocks on instrumentID and exchangeID, all ignoring
        // case; the first match wins.
        val index = adapter?.getData()?.indexOfFirst { item ->
            item is PlateItem && pendingItem is PlateItem && item.data.code.equals((pendingItem as PlateItem).data.code, true) && item.data.market.equals((pendingItem as PlateItem).data.market, true)
                    || (item is StockItem && pendingItem is StockItem && item.data.instrumentID.equals((pendingItem as StockItem).data.instrumentID, true) && item.data.exchangeID.equals((pendingItem as StockItem).data.exchangeID, true))
        } ?: -1
        // Both recyclers scroll to the same index to keep the columns aligned.
        if (index >= 0) {
            binding.panelRecyclerView.contentRecyclerView.layoutManager?.let {
                (it as? LinearLayoutManager?)?.scrollToPositionWithOffset(index, 0)
            }

            binding.panelRecyclerView.fixedItemRecyclerView.layoutManager?.let {
                (it as? LinearLayoutManager?)?.scrollToPositionWithOffset(index, 0)
            }
        }
        // Cleared even when no row matched, so a pending row applies to one render at most.
        pendingItem = null
    }

    override fun renderPlates(data: LHBHotPlate) {
        val dataCollection = ArrayList<HotItem<*>>()
        val plates = if (hotType == PlateType.GN) data.concept else data.industry
        plates.forEach {
            // Each plate carries the response time, which showPlateHeader prints as a date.
            it._time = data.time
            dataCollection.add(PlateItem(it))
            dataCollection.addAll(it.list.map {
                StockItem(it)
            })
        }
        // The flat list holds each plate followed by its stocks, in response order.
        adapter?.setData(dataCollection)

        scrollToSelectedItem()

        val linearLayoutManager = binding.panelRecyclerView.contentRecyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
        // findFirstVisibleItemPosition returns -1 when nothing is laid out yet, so the header
        // update is skipped.
        if (firstVisiblePosition >= 0) {
            adapter!!.findHeader(firstVisiblePosition)?.let { showPlateHeader(it.data) }
        }
    }

    private fun showPlateHeader(data: LHBHotPlate.Data) {
        binding.inFixedHotPlateTitle.tvStockName.text = data.name
        (data.upDown * 100).let {
            val color = StockFormatter.getColorByValue(QuoteManager.getAppContext(), it.toFloat())
            binding.inFixedHotPlateTitle.tvStockUpDownPercent.text = StockFormatter.formatPercentDefault(it, false, 2)
            binding.inFixedHotPlateTitle.tvStockUpDownPercent.setTextColor(color)
        }

        binding.inFixedHotPlateTitle.tvNumOfTimes.text = SpannableStringBuilder().run {
            append("${data.count}家上榜")
        }
        // _time is treated as seconds and multiplied by 1000 for the millisecond constructor.
        binding.inFixedHotPlateTitle.tvTime.text = LocalDateTime(data._time * 1000).toString("yyyy-MM-dd")
    }

    /**
     * Called through the refresh listener registered in onViewCreated; it rebinds all rows without
     * reloading plates.
     */
    override fun onRefresh() {
        adapter?.refreshAll()
    }

    /**
     * The presenter reads its plate type from hotType at creation.
     */
    override fun createPresenter(): LHBHotItemPresenter = LHBHotItemPresenter(this).also {
        it.plateType = hotType
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun hideLoading() {
        binding.progressContent.hideProgress()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showContent() {
        binding.progressContent.reset()
    }

    companion object Factory {
        private const val KEY_HOT_TYPE = "LHBHotType"
        private const val KEY_TRADE_DAY = "tradeDay"

        /**
         * The value is held in the companion, so it is shared by every instance, and the next
         * instance to render a matching list consumes it.
         */
        private var pendingItem: HotItem<*>? = null

        /**
         * The trade-day string is stored as given and parsed later in onPreCreate.
         */
        fun newInstance(plateType: PlateType,
                        tradeDay: String?): LHBHotItemFragment = LHBHotItemFragment().also {
            it.arguments = Bundle().also {
                it.putSerializable(KEY_HOT_TYPE, plateType)
                it.putString(KEY_TRADE_DAY, tradeDay)
            }
        }

        /**
         * Call this before the target list renders; scrollToSelectedItem reads it and clears it.
         */
        fun setPending(pendingItem: HotItem<*>?) {
            this.pendingItem = pendingItem
        }
    }
}
