/*
 * Shows one day's list of LHBStock rows, filtered by one of three tabs and sortable by seven
 * columns. onViewCreated reads an optional "time" argument, wires the list, tabs, date picker and
 * retry handlers, then forces a first load of tab "1". loadData asks the presenter for the last
 * trade day while no date is set, and showTradeDay feeds that day back into loadData. Results
 * arrive in showStocks, which re-applies the stored sortType and ascending pair before handing
 * rows to the adapter. Row taps open a detail screen or add the stock to StockWatchlist, and a
 * refresh listener, registered for the view's lifetime, repaints the adapter.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.limit
import com.brisazo.vision.ktx.setOnDebounceClickListener
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_lhb_stock_ranking.*
import org.joda.time.LocalDateTime

class LHBStockRankingFragment : QBaseFragment<LHBStockRankingPresenter>(), LHBStockView, RefreshListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_lhb_stock_ranking
    }

    private var adapter: LHBStockRankingAdapter? = null
    /**
     * Day whose list is shown; the argument and showTradeDay both set it to 23:59:59.999 of that
     * day. While it is null, loadData fetches the last trade day instead of stocks and row taps do
     * nothing.
     */
    private var selectedDate: LocalDateTime? = null

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showContent() {
        progress_content.hideLoading()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showError() {
        progress_content.showError()
    }

    /**
     * Uses the stored sort state, so a tab or date change keeps the column and direction the user
     * last chose, and the list starts back at the top.
     */
    override fun showStocks(datas: List<LHBStock>) {
        panel_recycler_view.contentRecyclerView.scrollToPosition(0)
        adapter?.setData(sortList(datas, sortType, ascending))
        updateSortIcons(sortType, ascending)
    }

    override fun getSensorsTitle(): String {
        return "龙虎榜个股列表"
    }

    override fun createPresenter(): LHBStockRankingPresenter {
        return LHBStockRankingPresenter(this)
    }

    /**
     * Passed unchanged to loadStocks; nothing in this class assigns it after this line.
     */
    private var filter: String = ""
    /**
     * One of "1", "2" or "3", matching the three tv_selector views and the titles in getTabTitle.
     */
    private var selectedTab: String = "1"
    /**
     * Together with ascending, this is written only by sortList and read by showStocks and the
     * header click handlers. The start values put the largest net purchases first.
     */
    private var sortType = LHBSortType.JMRE
    /**
     * True sorts largest first (sortedByDescending) and shows ic_sort_down; false sorts smallest
     * first and shows ic_sort_up.
     */
    private var ascending = true
    /**
     * register is called in onViewCreated and unregister in onDestroyView, so listeners are tied
     * to the view's lifetime and not to the fragment's.
     */
    private val requestController = EmptyListenerManager(listOf(OptionalRefreshManager()))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val timeStr = arguments?.getString("time")
        if (!timeStr.isNullOrBlank()) {
            // Parsed with Joda's ISO parser, then moved to the last millisecond of that day, the
            // same form showTradeDay produces. A null or blank argument leaves the date unset.
            selectedDate = LocalDateTime.parse(timeStr).withTime(23, 59, 59, 999)
        }
        initRecyclerView()
        initTabListeners()
        initProgressListener()
        // The forced flag makes this first call load even though "1" already equals selectedTab.
        // Without it, nothing would load until a tab or date changed. It also sends one tab-switch
        // event.
        applyTabSelection(selectedTab, true)
        // With no date yet, the text becomes null and the field stays empty until showTradeDay
        // fills it.
        tv_date.text = selectedDate?.toString("yyyy-MM-dd")
        requestController.register()
        requestController.addListener(this)
    }

    private fun initRecyclerView() {
        adapter = LHBStockRankingAdapter()
        panel_recycler_view.setAdapters(adapter!!)
        // A tap on the watchlist control either adds a stock that is not yet in StockWatchlist or,
        // if it is already there, opens the detail screen.
        adapter!!.optionalClickListener = { lhbStock ->
            val stock = lhbStock.toStock()
            if (!StockWatchlist.containsStock(stock)) {
                // Adding happens only in the callback when result is true, and only while
                // StockWatchlist.isUnderLimit(); otherwise a failure toast is shown. A false
                // result changes nothing.
                QuoteManager.getInstance().navigateIfLoggedIn(requireActivity(), object : ConfigCallback {
                    override fun onResult(result: Boolean, param: Map<Any?, Any?>?) {
                        if (result) {
                            if (StockWatchlist.isUnderLimit()) {
                                StockWatchlist.addNewStock(lhbStock.toStock())
                                ToastUtils.showToast(QuoteManager.getAppContext().getResources().getString(R.string.text_added))
                            } else {
                                ToastUtils.showToast(QuoteManager.getAppContext().getResources().getString(R.string.add_stock_failed))
                            }
                        }
                    }
                })
                // Fires right after the login request, whether or not the stock ends up being
                // added.
                AnalyticsTracker.track(
                    getSensorsTitle(),
                    "添加自选",
                    mapOf(
                        "market" to stock.market.toUpperCase(),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    )
                )
            } else {
                requireActivity().startActivity(LHBStockDetailActivity.newIntentFromLhbStock(requireActivity(), selectedDate!!.toString("yyyy-MM-dd HH:mm:ss"), lhbStock))
            }
        }

        adapter!!.itemClickListener = { lhbStock ->
            if (selectedDate != null) {
                requireActivity().startActivity(
                    LHBStockDetailActivity.newIntentFromLhbStock(
                        requireActivity(),
                        selectedDate!!.toString("yyyy-MM-dd HH:mm:ss"),
                        lhbStock
                    )
                )
                val stock = lhbStock.toStock()
                AnalyticsTracker.track(
                    getSensorsTitle(),
                    "点击股票",
                    mapOf(
                        "market" to stock.market.toUpperCase(),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    )
                )
            }
        }



        // Each column header uses the same rule. A tap on the column already sorted flips the
        // direction, and a tap on any other column starts it with ascending = true (largest
        // first). Example: two taps on tv_title_zdf starting from JMRE give ZDF largest first,
        // then ZDF smallest first.
        panel_recycler_view.contentTitleView?.findViewById<View>(R.id.tv_title_zdf)
            ?.setOnClickListener {
                adapter?.let {
                    val newAscending = if (sortType == LHBSortType.ZDF) !ascending else true
                    // Reorders only the rows already in the adapter, with no new request.
                    val sorted = sortList(it.data, LHBSortType.ZDF, newAscending)
                    adapter!!.setData(sorted)
                    // Must come after sortList, which has just written sortType and ascending, so
                    // the icons match the new order.
                    updateSortIcons(sortType, ascending)
                }
            }
        panel_recycler_view.contentTitleView?.findViewById<View>(R.id.tv_title_jmre)
            ?.setOnClickListener {
                adapter?.let {
                    val newAscending = if (sortType == LHBSortType.JMRE) !ascending else true
                    val sorted = sortList(it.data, LHBSortType.JMRE, newAscending)
                    adapter!!.setData(sorted)
                    updateSortIcons(sortType, ascending)
                }
            }
        panel_recycler_view.contentTitleView?.findViewById<View>(R.id.tv_title_cje)
            ?.setOnClickListener {
                adapter?.let {
                    val newAscending = if (sortType == LHBSortType.CJE) !ascending else true
                    val sorted = sortList(it.data, LHBSortType.CJE, newAscending)
                    adapter!!.setData(sorted)
                    updateSortIcons(sortType, ascending)
                }
            }
        panel_recycler_view.contentTitleView?.findViewById<View>(R.id.tv_title_mre)
            ?.setOnClickListener {
                adapter?.let {
                    val newAscending = if (sortType == LHBSortType.MRE) !ascending else true
                    val sorted = sortList(it.data, LHBSortType.MRE, newAscending)
                    adapter!!.setData(sorted)
                    updateSortIcons(sortType, ascending)
                }
            }
        panel_recycler_view.contentTitleView?.findViewById<View>(R.id.tv_title_mrzb)
            ?.setOnClickListener {
                adapter?.let {
                    val newAscending = if (sortType == LHBSortType.MRZB) !ascending else true
                    val sorted = sortList(it.data, LHBSortType.MRZB, newAscending)
                    adapter!!.setData(sorted)
                    updateSortIcons(sortType, ascending)
                }
            }
        panel_recycler_view.contentTitleView?.findViewById<View>(R.id.tv_title_mce)
            ?.setOnClickListener {
                adapter?.let {
                    val newAscending = if (sortType == LHBSortType.MCE) !ascending else true
                    val sorted = sortList(it.data, LHBSortType.MCE, newAscending)
                    adapter!!.setData(sorted)
                    updateSortIcons(sortType, ascending)
                }
            }
        panel_recycler_view.contentTitleView?.findViewById<View>(R.id.tv_title_mczb)
            ?.setOnClickListener {
                adapter?.let {
                    val newAscending = if (sortType == LHBSortType.MCZB) !ascending else true
                    val sorted = sortList(it.data, LHBSortType.MCZB, newAscending)
                    adapter!!.setData(sorted)
                    updateSortIcons(sortType, ascending)
                }
            }

    }



    private fun initProgressListener() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // The retry tap on the progress view reloads the current tab. If no date is set
                // yet, this goes through the last-trade-day lookup first.
                loadData(selectedTab)
            }
        })
    }

    private fun initTabListeners() {
        // Clicks are debounced. Re-tapping the selected tab only re-sends the tracking event.
        tv_selector_1.setOnDebounceClickListener {
            applyTabSelection("1", false)
        }
        tv_selector_2.setOnDebounceClickListener {
            applyTabSelection("2", false)
        }
        tv_selector_3.setOnDebounceClickListener {
            applyTabSelection("3", false)
        }

        ifv_date.setOnClickListener {
            // Falls back to the current moment for the picker's start value when no date is set.
            val selected = selectedDate ?: LocalDateTime.now()
            DatePickerDialog(
                requireActivity(),
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                        // DatePickerDialog months run 0–11 and Joda months run 1–12, hence +1 here
                        // and -1 when opening. For example, Joda month 3 opens the picker at 2.
                        // withDate keeps the time of day from selected.
                        selectedDate = selected.withDate(year, month + 1, dayOfMonth)
                        tv_date.text = selectedDate!!.toString("yyyy-MM-dd")
                        loadData(selectedTab)
                    }
                },
                selected.year,
                selected.monthOfYear - 1,
                selected.dayOfMonth
            ).show()
        }
    }

    /**
     * Selection state is updated every time, but a request is sent only when forced or when the
     * tab changed. The tracking call below runs in both cases.
     */
    private fun applyTabSelection(tab: String, forceInit: Boolean) {
        tv_selector_1.isSelected = tab == "1"
        tv_selector_2.isSelected = tab == "2"
        tv_selector_3.isSelected = tab == "3"

        if (forceInit || selectedTab != tab) {
            selectedTab = tab
            loadData(tab)
        }
        //此处做页面埋点；
        trackTabSwitch(tab)


    }


    /**
     * Any tab other than the three known ones gives an empty title in the tracking event.
     */
    private fun getTabTitle(tab: String): String {
        return when (tab) {
            "1" -> "总榜"
            "2" -> "一线游资"
            "3" -> "机构"
            else -> ""
        }
    }

    private fun trackTabSwitch(tab: String) {
        val resultTab = getTabTitle(tab)
        AnalyticsTracker.track(getSensorsTitle(), "点击切换tab", mapOf("switchresult" to resultTab))
    }

    /**
     * Shows the loading state before any request. The matching showContent, showEmpty or showError
     * calls are not made in this class.
     */
    private fun loadData(tab: String) {
        showLoading()
        // Without a date, stocks cannot be requested yet. showTradeDay later sets the date and
        // calls back into this method, which then takes the loadStocks branch.
        if (selectedDate == null) {
            presenter.loadLastTradeDay()
        } else {
            presenter.loadStocks(
                selectedDate!!.toString("yyyy-MM-dd HH:mm:ss"),
                filter,
                tab
            )
        }
    }


    override fun showTradeDay(timestamp: Long) {
        // Takes epoch milliseconds and moves them to the last millisecond of that local day,
        // matching how the argument date is stored. It then reloads the current tab with that
        // date.
        selectedDate = LocalDateTime(timestamp).withTime(23, 59, 59, 999)
        tv_date.text = selectedDate!!.toString("yyyy-MM-dd")
        loadData(selectedTab)
    }

    /**
     * Besides returning a new sorted list, this writes both arguments into the fragment's sortType
     * and ascending fields. Every caller relies on that when it calls updateSortIcons or
     * showStocks next.
     */
    private fun sortList(
        list: List<LHBStock>, sortType: LHBSortType, ascending: Boolean
    ): List<LHBStock> {
        this.sortType = sortType
        this.ascending = ascending
        // The flag is inverted relative to its name: true means descending, so larger values of
        // the chosen field come first.
        return if (ascending) {
            list.sortedByDescending { item ->
                when (sortType) {
                    LHBSortType.ZDF -> item.upDown
                    LHBSortType.JMRE -> item.netPurchases
                    LHBSortType.CJE -> item.total
                    LHBSortType.MRE -> item.totalBuySum
                    LHBSortType.MRZB -> item.buyRatio
                    LHBSortType.MCE -> item.totalSaleSum
                    LHBSortType.MCZB -> item.salRatio
                }
            }
        } else {
            list.sortedBy { item ->
                when (sortType) {
                    LHBSortType.ZDF -> item.upDown
                    LHBSortType.JMRE -> item.netPurchases
                    LHBSortType.CJE -> item.total
                    LHBSortType.MRE -> item.totalBuySum
                    LHBSortType.MRZB -> item.buyRatio
                    LHBSortType.MCE -> item.totalSaleSum
                    LHBSortType.MCZB -> item.salRatio
                }
            }
        }
    }

    /**
     * Puts the direction icon at the right of the active column's header and ic_sort_none on the
     * other six. A header view that is absent is skipped through the safe calls.
     */
    private fun updateSortIcons(sortType: LHBSortType, ascending: Boolean) {
        val gray =
            ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        val selected =
            if (ascending) ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_down) else
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_up)
        panel_recycler_view.contentTitleView?.findViewById<TextView>(R.id.tv_title_zdf)
            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == LHBSortType.ZDF) selected else gray, null)
        panel_recycler_view.contentTitleView?.findViewById<TextView>(R.id.tv_title_jmre)
            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == LHBSortType.JMRE) selected else gray, null)
        panel_recycler_view.contentTitleView?.findViewById<TextView>(R.id.tv_title_cje)
            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == LHBSortType.CJE) selected else gray, null)
        panel_recycler_view.contentTitleView?.findViewById<TextView>(R.id.tv_title_mre)
            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == LHBSortType.MRE) selected else gray, null)
        panel_recycler_view.contentTitleView?.findViewById<TextView>(R.id.tv_title_mrzb)
            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == LHBSortType.MRZB) selected else gray, null)
        panel_recycler_view.contentTitleView?.findViewById<TextView>(R.id.tv_title_mce)
            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == LHBSortType.MCE) selected else gray, null)
        panel_recycler_view.contentTitleView?.findViewById<TextView>(R.id.tv_title_mczb)
            ?.setCompoundDrawablesWithIntrinsicBounds(null, null, if (sortType == LHBSortType.MCZB) selected else gray, null)
    }

    /**
     * Called through requestController while the view is registered; it only asks the adapter to
     * rebind, without a new request.
     */
    override fun onRefresh() {
        adapter?.refreshPayload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requestController.unregister()
    }

    /**
     * Gives the current adapter rows with duplicates by marketCode removed, first occurrence kept
     * in displayed order, then passes them through limit(10). Example: codes A, B, A, C give A, B,
     * C. Returns null while there is no adapter, before onViewCreated has run.
     */
    fun getUniqueStocks() : List<LHBStock>? {
        var lhbStockList = adapter?.data

        if (lhbStockList != null) {
            val dataList = ArrayList<LHBStock>()
            val duplicatedStocks = HashSet<String>()
            for (stock in lhbStockList) {
                val markCode = stock.toStock().marketCode
                // HashSet.add returns false for a code already seen, which drops later rows for
                // the same stock.
                val newStock = duplicatedStocks.add(markCode)
                if (newStock) {
                    dataList.add(stock)
                }
            }
            return dataList.limit(10)

        } else {
            return null
        }
    }

    companion object {
        /**
         * A null or blank time makes the screen start from the last trade day. Otherwise the
         * string must be in a form LocalDateTime.parse accepts.
         */
        fun newInstance(time: String?): LHBStockRankingFragment {
            return LHBStockRankingFragment().apply {
                arguments = Bundle().apply {
                    putString("time", time)
                }
            }
        }
    }

}
