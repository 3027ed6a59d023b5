/*
 * Shows a sortable ranking table of stock or industry rows for a chosen day and a 1, 5 or 20 day
 * window, with the data fetched through DZJYStockRankingPresenter. Every change of tab, date, sort
 * column or direction goes through requestData, as does each show of the fragment and each retry
 * tap. requestData reads selectedIndex, selectedDate, sortField and sortDesc and hands them to the
 * presenter. The presenter answers through the DZJYStockView callbacks, which switch the progress
 * state and fill or extend the adapter. onViewCreated binds the layout and reads the arguments
 * before the init methods run, since those methods read binding and listType.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentDzjyStockRankingBinding
import com.brisazo.elderwand.quote.support.event.listener.EmptyListenerManager
import com.brisazo.elderwand.quote.support.event.listener.OptionalRefreshManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.roboadvisor.widget.ColumnWidthData
import com.brisazo.roboadvisor.widget.TableRowView
import com.brisazo.vision.coreui.SimpleTabItem
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.limit
import com.brisazo.vision.ktx.onClick
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import fc.recycleview.LoadMoreListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.joda.time.DateTimeComparator
import org.joda.time.LocalDateTime
import java.util.HashMap

class DZJYStockRankingFragment : QBaseFragment<DZJYStockRankingPresenter>(), DZJYStockView, RefreshListener {
    private var adapter: DZJYStockRankingAdapter? = null
    private lateinit var binding: FragmentDzjyStockRankingBinding
    /**
     * Index into tabs that picks the day range sent with every request; 0 is the first tab.
     */
    private var selectedIndex = 0
    /**
     * Null means no date was chosen, so requests use the current time; once set, it holds
     * 23:59:59.999 of the picked day.
     */
    private var selectedDate: LocalDateTime? = null
    /**
     * Read from the arguments in onViewCreated; HY switches the name header and the analytics
     * action text.
     */
    private var listType = ListType.STOCK

    /**
     * Current sort column and direction, starting as CJZB descending; both values go into every
     * request.
     */
    private var sortField: RankingSortType = RankingSortType.CJZB
    private var sortDesc = true

    /**
     * Handed to the adapter; it is registered on show, unregistered on hide and released when the
     * view is destroyed.
     */
    private val loader = QuoteListenerManager()
    /**
     * Registered in onViewCreated with this fragment as its listener, so its refresh events reach
     * onRefresh.
     */
    private val headerHelper = EmptyListenerManager(listOf(OptionalRefreshManager()))

    companion object {
        // time must be null, blank or a string that LocalDateTime.parse accepts, because
        // onViewCreated parses it directly.
        fun newInstance(type: ListType, time: String?): DZJYStockRankingFragment {
            val fragment = DZJYStockRankingFragment()
            val bundle = Bundle()
            bundle.putString("time", time)
            bundle.putSerializable("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each tab id is parsed to Int and sent as the day range; for example, the second tab sends 5.
     */
    private val tabs = listOf(
        SimpleTabItem("1", "近1日"),
        SimpleTabItem("5", "近5日"),
        SimpleTabItem("20", "近20日")
    )

    // 排序配置：类型到显示名称的映射
    private val sortItems = listOf(
        RankingSortType.ZDF to "涨跌幅",
        RankingSortType.CJZB to "大宗占比榜",
        RankingSortType.ZYL to "折溢榜",
        RankingSortType.CJL to "成交量",
        RankingSortType.SBCS to "活跃榜",
        RankingSortType.ZDF_5 to "5日涨幅",
        RankingSortType.LTSZ to "流通市值"
    )

    /**
     * Returns -1 for a type not in sortItems, and in that case updateSortIcons marks no column.
     */
    private fun sortIndexOf(sortType: RankingSortType): Int {
        return sortItems.indexOfFirst { it.first == sortType }
    }

    /**
     * A header column index equals its sortItems index, so the header must not have more columns
     * than sortItems has entries.
     */
    private fun sortFieldAt(index: Int): RankingSortType {
        return sortItems[index].first
    }

    private fun initDatePicker() {
        binding.ifvDate.onClick {
            val time = selectedDate ?: LocalDateTime.now()
            // Joda months run 1-12 and the dialog's run 0-11, hence the -1 here and the +1 in the
            // callback: March is passed as 2, comes back as 2 and is rebuilt as 3.
            DatePickerDialog(requireActivity(),
                { _, year, monthOfYear, dayOfMonth ->
                    val newTime = time.withDate(year, monthOfYear + 1, dayOfMonth)
                    binding.tvDate.text = newTime.toString("yyyy-MM-dd")
                    // setSelectedDate ignores a pick of the day already selected, so confirming
                    // the same date again does not reload.
                    setSelectedDate(newTime)
                }
                , time.year
                , time.monthOfYear - 1
                , time.dayOfMonth).show()
            AnalyticsTracker.track(getSensorsTitle(), "点击日期", HashMap())
        }
        // Shows the preset date from the arguments, or today when none was given.
        binding.tvDate.text = (selectedDate ?: LocalDateTime.now()).toString("yyyy-MM-dd")
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabs.size

            override fun getTitleView(
                context: Context,
                adapterPosition: Int
            ): IPagerTitleView {
                val title = SimplePagerTitleView(context, context)
                title.setText(tabs[adapterPosition].name)
                title.onClick {
                    // Tapping the tab that is already current does nothing, so no duplicate
                    // request or tracking event is sent.
                    if (selectedIndex != adapterPosition) {
                        selectedIndex = adapterPosition
                        // The indicator is moved by hand here: first the selection, then a
                        // zero-offset scroll that settles it on the tapped tab.
                        binding.magicIndicator.onPageSelected(adapterPosition)
                        binding.magicIndicator.onPageScrolled(adapterPosition, 0f, 0)
                        requestData(false)
                        trackTimeRangeClick()
                    }
                }
                return title
            }

            // No indicator line is drawn; the selected tab shows only through the selected state
            // of SimplePagerTitleView.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }

        }

        binding.magicIndicator.setNavigator(commonNavigator)

    }

    private fun initRecyclerView() {
        // Seven widths, one per header column and sortItems entry; only the last column adds right
        // padding.
        val columnWidthList: Array<ColumnWidthData> = arrayOf(
            ColumnWidthData(
                DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    88F
                ).toInt()
            ),
            ColumnWidthData(
                DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    118F
                ).toInt()
            ),
            ColumnWidthData(
                DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    126F
                ).toInt()
            ),
            ColumnWidthData(
                DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    126F
                ).toInt()
            ),
            ColumnWidthData(
                DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    106F
                ).toInt()
            ),
            ColumnWidthData(
                DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    118F
                ).toInt()
            ),
            ColumnWidthData(
                DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    161F
                ).toInt(),
                rightPadding = DensityUtils.dp2px(
                    QuoteManager.getAppContext(),
                    39F
                ).toInt()
            )
        )
        adapter = DZJYStockRankingAdapter(loader, columnWidthList, getSensorsTitle())
        // A load-more request keeps the rows already shown and asks the presenter for the next
        // page.
        binding.panelRecyclerView.setAdapters(adapter!!, object : LoadMoreListener {
            override fun onLoadMore() {
                requestData(true)
            }
        })

        (binding.panelRecyclerView.fixedTitleView!!.findViewById<TextView>(R.id.tv_name)).text =
            if (listType == ListType.HY) "行业名称" else "股票简称"

        (binding.panelRecyclerView.contentTitleView!!.findViewById(R.id.table_row) as TableRowView).apply tableRow@{
            // Every header cell is a right-aligned grey 12dp TextView, and its end drawable
            // carries the sort arrow.
            this.columnViewFactory = { it, layoutParams ->
                TextView(binding.panelRecyclerView.context).apply {
                    this.layoutParams = layoutParams
                    gravity = Gravity.RIGHT
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    setTextColor(Color.parseColor("#999999"))
                    compoundDrawablePadding = DensityUtils.dp2px(this@tableRow.context, 2F)
                }
            }
            this.setColumnXWidths(columnWidthList)
            this.allColumnView.forEachIndexed { index, view ->
                (view as TextView).text = sortItems[index].second
                view.onClick {
                    val clickedSort = sortFieldAt(index)
                    // Tapping the same column flips the direction, while a new column starts
                    // descending. From CJZB descending, tapping CJZB gives ascending, and then
                    // tapping ZYL gives ZYL descending.
                    val newDesc = if (clickedSort == this@DZJYStockRankingFragment.sortField) {
                        !this@DZJYStockRankingFragment.sortDesc
                    } else {
                        true
                    }
                    // State is set and the request sent before the icons update, so the arrows
                    // already match the pending order.
                    setSortAndRequest(clickedSort, newDesc)
                    updateSortIcons(clickedSort, newDesc)
                    trackIndexName(it as TextView)
                }
            }
            // Draws the initial CJZB descending arrow before any data arrives.
            updateSortIcons(sortField, sortDesc)
        }
    }

    private fun initProgressListener() {
        binding.progressContent.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                requestData(false)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dzjy_stock_ranking
    }

    private fun requestData(loadMore: Boolean) {
        // Only a fresh load shows the loading screen, so paging keeps the current rows on screen.
        if (!loadMore) showLoading()
        val selectedTime = selectedDate
        // A missing date falls back to the time of this call, not the time the fragment was
        // created.
        if (selectedTime == null) {
            val time = LocalDateTime.now()
            presenter.requestRanking(
                loadMore,
                time,
                sortField,
                tabs[selectedIndex].id.toInt(),
                sortDesc
            )
        } else {
            presenter.requestRanking(
                loadMore,
                selectedTime,
                sortField,
                tabs[selectedIndex].id.toInt(),
                sortDesc
            )
        }
    }

    private fun setSortAndRequest(sortField: RankingSortType, desc: Boolean) {
        this.sortField = sortField
        this.sortDesc = desc
        requestData(false)
    }

    fun setSelectedDate(tradeDay: LocalDateTime) {
        // Moving the time to the last millisecond of the day means any time picked on that day
        // gives the same request value.
        val selectedTime = tradeDay.withTime(23, 59, 59, 999)
        if (selectedDate != null) {
            // Compares dates only, so two times on the same day count as equal and the early
            // return skips the reload.
            val dateComparator = DateTimeComparator.getDateOnlyInstance()
            if (dateComparator.compare(
                    selectedDate?.toDateTime(),
                    selectedTime.toDateTime()
                ) == 0
            ) {
                return
            }
        }
        this.selectedDate = selectedTime
        requestData(false)
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Refetches every time the fragment is about to be shown, not just the first time.
        requestData(false)
    }

    override fun createPresenter(): DZJYStockRankingPresenter {
        return DZJYStockRankingPresenter(this)
    }

    override fun showLoading() {
        binding.progressContent.showLoading()
    }

    override fun hideLoading() {
        binding.progressContent.showContent()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    override fun getSensorsTitle(): String {
        val parent = parentFragment
        // Uses the host page's title when nested in DZJYHomeFragment, so its events are grouped
        // under the parent.
        if (parent != null && parent is DZJYHomeFragment) return parent.getSensorsTitle()
        return "大宗交易个股列表"
    }

    override fun showStocks(datas: List<DZJYRankingData.StockData>) {
        // A new result set starts at the top instead of at the old scroll offset.
        binding.panelRecyclerView.contentRecyclerView.scrollToPosition(0)
        this.adapter?.setStocks(datas.toMutableList())
        // Repaints the arrows after each new result set, keeping them in step with sortField and
        // sortDesc.
        updateSortIcons(sortField, this.sortDesc)
        // An empty result takes completeContentLoad and a non-empty one takes stopContentLoad;
        // appendStocks makes the same split for each further page.
        if (datas.isEmpty()) {
            binding.panelRecyclerView.completeContentLoad()
        } else {
            binding.panelRecyclerView.stopContentLoad()
        }
    }

    override fun appendStocks(datas: List<DZJYRankingData.StockData>) {
        this.adapter?.appendStocks(datas)
        if (datas.isEmpty()) {
            binding.panelRecyclerView.completeContentLoad()
        } else {
            binding.panelRecyclerView.stopContentLoad()
        }
    }

    private fun trackIndexName(view: TextView) {
        // The header label text becomes the indexname property, so tapping the ZYL column sends
        // that column's label.
        val indexname = view.text?.toString() ?: ""
        val action = if (listType == ListType.STOCK) "点击大宗股票榜单" else "点击大宗行业榜单"
        AnalyticsTracker.track(
            getSensorsTitle(),
            action,
            mapOf("indexname" to indexname)
        )
    }

    private fun trackTimeRangeClick() {
        AnalyticsTracker.track(getSensorsTitle(), "点击时间区间", HashMap())
    }

    /**
     * 更新排序图标
     */
    private fun updateSortIcons(sortField: RankingSortType, desc: Boolean) {
        // Despite its name, arrowUp is the down icon when desc is true; it goes on the sorted
        // column, and every other column gets the neutral icon.
        val arrowUp =
            ContextCompat.getDrawable(requireActivity(), if (desc) R.drawable.ic_sort_down else R.drawable.ic_sort_up)
        val arrowNone = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_sort_none)
        val sortIndex = sortIndexOf(sortField)
        (binding.panelRecyclerView.contentTitleView!!.findViewById(R.id.table_row) as TableRowView).apply {
            allColumnView.forEachIndexed { index, view ->
                (view as TextView).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    if (index == sortIndex) arrowUp else arrowNone,
                    null
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDzjyStockRankingBinding.bind(view)
        val time = arguments?.getString("time")
        // A missing argument, or one that is not a ListType, falls back to STOCK.
        this.listType = arguments?.getSerializable("type") as? ListType ?: ListType.STOCK
        // The presenter receives listType before any request is made.
        presenter.listType = listType
        if (time != null && time.isNotBlank())
            // A preset date gets the same end-of-day time as setSelectedDate gives, so a later
            // pick of that day counts as unchanged.
            this.selectedDate = LocalDateTime.parse(time).withTime(23, 59, 59, 999)
        initRecyclerView()
        initProgressListener()
        initMagicIndicator()
        initDatePicker()
        headerHelper.register()
        headerHelper.addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters headerHelper and releases loader when the view goes, matching the
        // registration in onViewCreated.
        headerHelper.unregister()
        loader.release()
    }

    override fun showLoadMoreError() {
        binding.panelRecyclerView.refreshContent()
    }

    override fun getColumnIndexes(): IntArray {
        return intArrayOf(-1, -1)
    }

    override fun onRefresh() {
        // Refresh events redraw the rows through adapter payloads instead of refetching the list.
        this.adapter?.refreshPayloads()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // loader stays registered only between onAfterShow and onBeforeHide.
        loader.register()
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        loader.unregister()
    }

    fun getDistinctMarketStocks(): List<DZJYRankingData.StockData>? {
        // distinctBy keeps the first row for each marketCode, in adapter order, and the result
        // then goes through limit(10); it is null before the adapter exists.
        return adapter?.data?.distinctBy {
            StockConverter.toStock(it).marketCode
        }?.limit(10)
    }
}
