/*
 * Shows a list of sectors or individual stocks with their main capital flow figures for one
 * SectorType, optionally scoped to a single sector passed in as bkStock. The presenter loads data
 * each time the fragment is shown and calls back showStockListData or showBkList. Those keep the
 * unfiltered list in stockList and give the adapter a copy filtered by the selected labels. Label
 * chips built in bindLabels toggle entries in labelSelection and refilter the list. Column title
 * taps go to sortStocks, which either sorts locally in the plate layout or asks the presenter to
 * reload with the new field and direction.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.IOptionalStock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStockListData
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentZlzjStockListItemV2Binding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.xuangu.zlzj.bk.BKZLZJHomeActivity
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.takeAtMost
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class ZLZJStockListItemFragment : QBaseFragment<ZLZJStockListItemPresenter>(), ZLZJStockListView, RefreshListener {

    companion object Factory {
        /**
         * The keys "type" and "bkStock" must match the ones onPreCreate reads back; passing no
         * stock leaves bkStock null, which selects the non-plate layout unless the type is HS.
         */
        fun newInstance(zlzjType: SectorType, stock: Stock? = null) = ZLZJStockListItemFragment().also {
            it.arguments = Bundle().apply {
                putSerializable("type", zlzjType)
                putParcelable("bkStock", stock)
            }
        }
    }

    private lateinit var binding: FragmentZlzjStockListItemV2Binding
    private var bkStock: Stock? = null
    private var adapter: ZLZJStockListAdapter? = null
    /**
     * createPresenter copies this value into the presenter's category, so the presenter sees
     * whatever type holds when it is created.
     */
    private var type: SectorType = SectorType.GN
    /**
     * Together with sortAscending this is the current sort; sortStocks flips the direction when
     * the same field is tapped again and resets it to true for a new field.
     */
    private var sortType = ZlzjSortField.JLR
    /**
     * Holds the full list in its last sort order; filterByLabels is applied to it each time before
     * it reaches the adapter, so label filtering never loses rows.
     */
    private var stockList = emptyList<ZLZJStock>() //原始数据
    private var sortAscending = true

    private val exposureTracker = QuoteListenerManager()
    /**
     * Maps label text to whether its chip is toggled on; only true entries filter, and the keys
     * are trimmed to the labels of the latest data.
     */
    private val labelSelection = mutableMapOf<String, Boolean>()
    /**
     * Maps title view ids to sort fields; filled in setupSortTitles and read both by click
     * handlers and by updateSortIcons.
     */
    private val sortIdMap = SparseArray<ZlzjSortField>()

    /**
     * Delivers refresh events to onRefresh between registration in onViewCreated and
     * unregistration in onDestroyView.
     */
    private val registrar = EmptyListenerManager(listOf(OptionalRefreshManager()))

    override fun createPresenter(): ZLZJStockListItemPresenter {
        return ZLZJStockListItemPresenter(this).apply {
            category = this@ZLZJStockListItemFragment.type
        }
    }

    /**
     * The exposure tracker is also handed to the adapter, so it only collects while the page is
     * visible: it is registered after showing and unregistered before hiding.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        exposureTracker.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        exposureTracker.register()
    }

    override fun showLoading() {
        binding.progressContent.showProgress()
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        showLoading()
        // Every show reloads with the current sort field and direction, so a returning user sees
        // the order they last chose.
        presenter.loadData(bkStock, sortType, sortAscending)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        type = requireArguments().get("type") as SectorType
        bkStock = requireArguments().getParcelable("bkStock")
    }

    override fun onRefresh() {
        adapter?.refreshAllItems()
    }

    override fun getLayoutId(): Int {
        // The choice depends on type and bkStock, so both must already be read from the arguments
        // when the layout is requested.
        return if (isPlateLayout()) {
            R.layout.fragment_zlzj_stock_list_item_v2
        } else {
            R.layout.fragment_zlzj_stock_list_item
        }
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun getSensorsTitle(): String {
        // Falls back to an empty string when there is no parent fragment.
        return (parentFragment as QBaseFragment<*>?)?.getSensorsTitle() ?: ""
    }

    /**
     * Gives the range of visible rows; the plate layout reports -1 for both ends.
     */
    override fun getColumnIndexes(): IntArray {
        if (isPlateLayout()) {
            return intArrayOf(-1, -1)
        }

        val recyclerView = binding.panelRecyclerView.contentRecyclerView
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // NO_POSITION, which occurs when nothing is laid out, is treated as row 0.
        val first = layoutManager.findFirstVisibleItemPosition().let { if (it == RecyclerView.NO_POSITION) 0 else it }
        val last = layoutManager.findLastVisibleItemPosition().let {
            // When no last row is known yet, it is estimated from screen height over 60dp rows;
            // for example 2400px at density 3 gives 2400 / 180 = 13 rows, so last = first + 13.
            if (it <= 0) {
                val screenHeight = binding.panelRecyclerView.context.resources.displayMetrics.heightPixels
                screenHeight / binding.panelRecyclerView.context.dp2px(60f) + first
            } else it
        }

        return intArrayOf(first.coerceAtLeast(0), last)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        registrar.unregister()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentZlzjStockListItemV2Binding.bind(view)
        // Registration makes this fragment receive onRefresh, which redraws every adapter item
        // without reloading data.
        registrar.addListener(this)
        registrar.register()

        setupProgressClick()
        setupSortTitles()
        setupRecycler()
        // Must run after setupSortTitles, because updateSortIcons iterates sortIdMap and would set
        // no icon while it is empty.
        updateSortIcons(sortType, sortAscending)
    }

    /**
     * Replaces the data without applying the label filter and without touching the labels or
     * counts.
     */
    override fun showBkList(data: List<ZLZJStock>) {
        stockList = data
        adapter?.stockList = data
    }

    /** 适配板块和个股的数据 */
    override fun showStockListData(data: ZLZJStockListData) {
        stockList = data.list
        // Drops selections for labels no longer offered; otherwise a hidden selection would keep
        // filtering rows. Null labels clear every selection.
        labelSelection.keys.retainAll(data.labels.orEmpty())
        adapter?.stockList = filterByLabels(data.list)
        // The up and down counts only appear at the top level, not inside a single sector.
        if (bkStock == null) {
            bindUpDownCounts(data.upNum, data.downNum, data.balNum)
        }

        bindLabels(data.labels)
    }

    private fun bindUpDownCounts(upNum: Int, downNum: Int, unchangedNum: Int) {
        binding.cslZdsContainer.show()
        // The three counts are passed as floats so the bar can split its width by their ratio.
        binding.vpAstock.setVoteRatios(upNum.toFloat(), downNum.toFloat(), unchangedNum.toFloat())
        binding.tvAstockUpNum.text = "涨 $upNum 家"
        binding.tvAstockDownNum.text = "跌 $downNum 家"
    }

    private fun bindLabels(labels: List<String>?) {
        // With no labels the chip row is hidden and labelSelection has already been cleared above,
        // so no filter remains.
        if (labels.isNullOrEmpty()) {
            binding.magicIndicator.hide()
            return
        }
        binding.magicIndicator.show()
        val commonNavigator = CommonNavigator(activity).apply {
            isAdjustMode = false
            adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return labels.size
                }

                override fun getTitleView(
                    context: Context,
                    index: Int
                ): IPagerTitleView {
                    val wrapper = object : CommonPagerTitleView(context) {

                        private var titleText: TextView? = null

                        init {
                            setContentView(R.layout.widget_tag_simple_page_title)
                            titleText = findViewById(R.id.tv_tag_page_title)
                            val tagMarginStart = context.dp2px(4f)
                            (titleText!!.layoutParams as ViewGroup.MarginLayoutParams)
                                .setMargins(tagMarginStart, 0, tagMarginStart, 0)
                        }

                        fun setText(text: String) {
                            titleText?.text = text
                        }

                        // Both callbacks read labelSelection instead of the navigator's position,
                        // so several chips can show as selected at once.
                        override fun onDeselected(index: Int, totalCount: Int) {
                            titleText?.isSelected = labelSelection[labels[index]] == true
                        }

                        override fun onSelected(index: Int, totalCount: Int) {
                            titleText?.isSelected = labelSelection[labels[index]] == true
                        }
                    }
                    wrapper.apply {
                        setText(labels[index])
                    }

                    wrapper.setOnClickListener { _ ->
                        labelSelection[labels[index]] = !(labelSelection[labels[index]] ?: false)
                        // These calls make the navigator run its selection callbacks again, so
                        // each chip redraws from labelSelection.
                        binding.magicIndicator.onPageSelected(index)
                        binding.magicIndicator.onPageScrolled(index, 0f, 0)

                        this@ZLZJStockListItemFragment.adapter?.stockList = filterByLabels(stockList)

                        // Tracking happens only when a label is switched on, not when it is
                        // switched off.
                        if (labelSelection[labels[index]] == true) {
                            AnalyticsTracker.track(
                                getSensorsTitle(),
                                "点击切换个股标签",
                                mapOf(
                                    "switchresult" to labels[index]
                                )
                            )
                        }
                    }

                    return wrapper
                }

                // Returning null draws no indicator under the chips; selection shows only through
                // each title's selected state.
                override fun getIndicator(context: Context): IPagerIndicator? {
                    return null
                }
            }
        }
        binding.magicIndicator.setNavigator(commonNavigator)
    }

    private fun setupProgressClick() {
        binding.progressContent.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            // Retrying from the error or empty view reloads with the current sort, as onBeforeShow
            // does.
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadData(bkStock, sortType, sortAscending)
            }
        })
    }

    private fun setupRecycler() {
        adapter = ZLZJStockListAdapter(exposureTracker, getSensorsTitle())
        adapter?.apply {
            useV2Layout = isPlateLayout()
            itemClickListener = { data: IOptionalStock, _: Int ->
                val stock = data.toStock()
                if (stock.isAPlate()) {
                    startActivity(BKZLZJHomeActivity.createIntent(requireActivity(), stock))
                } else {
                    startActivity(QotationDetailActivity.createIntent(requireActivity(), stock, null))
                }

                AnalyticsTracker.track(
                    getSensorsTitle(),
                    "点击股票",
                    mapOf(
                        "indexname" to if (type == SectorType.GN) "概念" else "行业",
                        "market" to stock.market.toUpperCase(),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    )
                )
            }
        }

        // Only the content adapter is set; the second slot is passed null.
        binding.panelRecyclerView.setAdapters(adapter!!, null)
        // Both the scrolling content list and the fixed column list trigger resubscription when
        // they come to rest, so visible rows update whichever one the user drags.
        binding.panelRecyclerView.contentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.subscribeVisibleStocks(false)
                }
            }
        })

        binding.panelRecyclerView.fixedItemRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.subscribeVisibleStocks(false)
                }
            }
        })
    }

    private fun setupSortTitles() {
        sortIdMap.put(R.id.tv_title_jlr, ZlzjSortField.JLR)
        sortIdMap.put(R.id.tv_title_jlr5, ZlzjSortField.JLR5)
        sortIdMap.put(R.id.tv_title_jlr10, ZlzjSortField.JLR10)
        sortIdMap.put(R.id.tv_title_jlr20, ZlzjSortField.JLR20)
        // The extra columns exist only in the plate layout; the other layout sorts on the four
        // flow columns alone.
        if (isPlateLayout()) {
            sortIdMap.put(R.id.tv_title_ttm, ZlzjSortField.TTM)
            sortIdMap.put(R.id.tv_title_up_down, ZlzjSortField.UP_DOWN)
            sortIdMap.put(R.id.tv_title_cje, ZlzjSortField.CJE)
            sortIdMap.put(R.id.tv_title_cjl, ZlzjSortField.CJL)
            sortIdMap.put(R.id.tv_title_hsl, ZlzjSortField.HSL)
            sortIdMap.put(R.id.tv_title_zsz, ZlzjSortField.ZSZ)
        }

        binding.panelRecyclerView.contentTitleView?.let {
            // Title views missing from the layout are skipped; taps are throttled to one per 1000
            // ms and map back to a field by the clicked view's id.
            sortIdMap.keyIterator().forEach { sortId ->
                it.findViewById<View>(sortId)?.setThrottleClickListener(1000L) { v ->
                    sortStocks(sortIdMap.get(v.id))
                }
            }
        }
    }

    private fun isPlateLayout(): Boolean {
        return type == SectorType.HS || bkStock != null
    }

    // 排序
    private fun sortStocks(sortField: ZlzjSortField) {
        // Tapping JLR while it is active with ascending true gives false; tapping CJE then gives
        // true.
        val newAsc = if (sortType == sortField) !sortAscending else true
        sortType = sortField
        sortAscending = newAsc
        updateSortIcons(sortField, newAsc)

        // Only the plate layout sorts locally; the other layout reloads so the server returns the
        // rows already sorted.
        if (isPlateLayout()) {
            // Sort keys are captured once per tap. Change, TTM, turnover and similar values
            // come from the live quote cache at this moment, so later quote pushes do not reorder
            // the list until the column is tapped again.
            stockList.forEach {
                when (sortField) {
                    ZlzjSortField.UP_DOWN ->
                        it._sortUpDown = StockFormatter.getPercentChangeDefault(QuoteManager.getInstance().findStock(it.toStock()))
                    ZlzjSortField.TTM ->
                        it._ttm = QuoteManager.getInstance().findStock(it.toStock())?.dynaQuotation?.ttm ?: 0.0
                    ZlzjSortField.JLR ->
                        it._sortJlr = it.flowMainNetIn
                    ZlzjSortField.JLR5 ->
                        it._sortJlr5 = it.flowMainNetInFive
                    ZlzjSortField.CJE ->
                        it._sortCje = QuoteManager.getInstance().findStock(it.toStock())?.dynaQuotation?.amount ?: 0.0
                    ZlzjSortField.CJL ->
                        it._sortCjl = QuoteManager.getInstance().findStock(it.toStock())?.dynaQuotation?.volume?.toDouble() ?: 0.0
                    ZlzjSortField.HSL ->
                        it._sortHSL = QuoteManager.getInstance().findStock(it.toStock())?.dynaQuotation?.turnoverRate ?: 0.0
                    ZlzjSortField.ZSZ ->
                        it._sortZSZ = QuoteManager.getInstance().findStock(it.toStock())?.dynaQuotation?.totValue ?: 0.0
                    else -> {
                    }
                }

            }

            // sortedWith returns a new, stable sorted list, so rows with equal keys keep their
            // previous relative order and stockList is replaced rather than changed in place.
            if (newAsc) {
                stockList = stockList.sortedWith { o1, o2 ->
                    getSortValue(sortField, o2).compareTo(getSortValue(sortField, o1))
                }
            } else {
                stockList = stockList.sortedWith { o1, o2 ->
                    getSortValue(sortField, o1).compareTo(getSortValue(sortField, o2))
                }
            }
            // The filter is reapplied so the sorted list still shows only rows matching the
            // selected labels.
            adapter?.stockList = filterByLabels(stockList)
        } else {
            showLoading()
            // The new field and direction are already stored, so showStockListData receives the
            // server-sorted list and a later retry uses the same sort.
            presenter.loadData(bkStock, sortField, newAsc)
        }
    }

    /**
     * This must map each field to the same property that sortStocks filled; the 10日 and 20日
     * flows are read as the server gave them. Any other field falls back to _sortJlr.
     */
    private fun getSortValue(sortField: ZlzjSortField, o1: ZLZJStock): Double =
        when (sortField) {
            ZlzjSortField.JLR10 -> o1.flowMainNetInTen
            ZlzjSortField.JLR20 -> o1.flowMainNetInTwenty
            ZlzjSortField.UP_DOWN -> o1._sortUpDown
            ZlzjSortField.TTM -> o1._ttm
            ZlzjSortField.JLR -> o1._sortJlr
            ZlzjSortField.JLR5 -> o1._sortJlr5
            ZlzjSortField.CJE -> o1._sortCje
            ZlzjSortField.CJL -> o1._sortCjl
            ZlzjSortField.HSL -> o1._sortHSL
            ZlzjSortField.ZSZ -> o1._sortZSZ
            else -> o1._sortJlr
        }

    /**
     * The active column shows ic_sort_down when asc is true and ic_sort_up otherwise; every other
     * mapped column shows ic_sort_none.
     */
    private fun updateSortIcons(sortField: ZlzjSortField, asc: Boolean) {
        val ascDrawable = ContextCompat.getDrawable(requireActivity(), if (asc) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val disabledDrawable = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        binding.panelRecyclerView.contentTitleView?.let {
            sortIdMap.let { idMap ->
                for (i in 0 until idMap.size()) {
                    val sortId = idMap.keyAt(i)
                    val showAsc = idMap.valueAt(i) == sortField
                    val titleView = it.findViewById<TextView>(sortId)
                    titleView?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (showAsc) ascDrawable else disabledDrawable, null)
                }
            }
        }
    }
    /**
     * Keeps a stock only when it carries every selected label; with A and B selected, labels [A,
     * B, C] pass, while [A] and null fail. If nothing is selected, the same list is returned
     * unchanged.
     */
    private fun filterByLabels(list: List<ZLZJStock>): List<ZLZJStock> {
        val filterLabels = labelSelection.filter { it.value }.toMap()
        if (filterLabels.isEmpty()) return list
        val result = mutableListOf<ZLZJStock>()
        list.forEach { stock ->
            val stockLabels = stock.labels
            val isMatch = !stockLabels.isNullOrEmpty() && filterLabels.keys.all { stockLabels.contains(it) }
            if (isMatch) {
                result.add(stock)
            }
        }
        return result
    }

    /**
     * Takes at most the first 10 rows as currently shown, sorted and filtered, and copies
     * flowMainNetIn into netInflows on those same objects. Returns null when there is no adapter
     * or no data.
     */
    fun getTopStocks(): List<ZLZJStock>? = adapter?.data?.let { it.takeAtMost(10) }?.onEach {
        it.netInflows = it.flowMainNetIn
    }
}
