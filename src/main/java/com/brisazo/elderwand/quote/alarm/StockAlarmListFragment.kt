/*
 * Shows a list of stock alarm records with a label filter panel and a date picker, and acts as the
 * StockAlarmView its StockAlarmPresenter drives. The presenter reads the query from getAlarmType,
 * getCursor and getFilterCodes. It then calls back into showLoading, showAlarmList, showEmpty,
 * showError, showLabels or showLabelError. Pull-to-refresh, picking a label, picking a date and
 * the retry views all reload from the first page with an empty uid. Scrolling to the end passes
 * the last loaded uid to fetch the next page. selectedDate, selectedLabelIds and filterExpanded
 * together decide the query and whether the date bar is visible.
 */
package com.brisazo.elderwand.quote.alarm

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.app.DatePickerDialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.alarm.adapter.StockAlarmAdapter
import com.brisazo.elderwand.quote.alarm.adapter.SysAlarmLabelAdapter
import com.brisazo.elderwand.quote.alarm.presenter.StockAlarmPresenter
import com.brisazo.elderwand.quote.alarm.presenter.StockAlarmView
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.elderwand.quote.support.widget.FlowLayoutManager
import com.brisazo.elderwand.quote.ktx.formatChineseDate
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.belromex.appframework.widget.ProgressContent
import com.belromex.sina.data.Quotation
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_stock_alarm_list.*
import org.joda.time.LocalDateTime

/**
 * Bundle key for the list type. newInstance writes it and readArguments reads it back, where 2
 * selects OPTIONAL_STOCK_ALARM and any other value selects STOCK_ALARM.
 */
private const val ARG_TYPE = "type"

class StockAlarmListFragment : QBaseFragment<StockAlarmPresenter>(), StockAlarmView {

    private var labelAdapter: SysAlarmLabelAdapter? = null
    /**
     * Ids of the chosen labels, without the "all" entry. An empty list means no label filter is
     * sent to the presenter.
     */
    private var selectedLabelIds: List<String> = emptyList()
    /**
     * Last labels received. If this is null or empty, opening the filter panel fetches them again.
     */
    private var labels: List<GpSysAlarmLabel>? = null
    private var filterExpanded = false
    private var alarmAdapter: StockAlarmAdapter? = null
    /**
     * Holds the default until readArguments replaces it in onViewCreated.
     */
    private var alarmType: StockAlarmType = StockAlarmType.STOCK_ALARM
    /**
     * Date chosen in the picker. Null means no date filter, so getCursor returns 0.
     */
    private var selectedDate: LocalDateTime? = null

    override fun createPresenter(): StockAlarmPresenter {
        return StockAlarmPresenter(this)
    }

    override fun showLoadFailed() {
        recycler_view.startLoading()
    }

    // Start of the selected day in epoch seconds, 0 when no date is chosen
    override fun getCursor(): Long {
        return (selectedDate?.toDateTime()?.withTimeAtStartOfDay()?.millis ?: 0L) / 1000
    }

    override fun showError() {
        smart_refresh_layout.finishRefresh()
        progress_content.showError()

        updateDateVisibility()
    }

    override fun showEmpty() {
        smart_refresh_layout.finishRefresh()
        progress_content.showEmpty()

        updateDateVisibility()
    }

    override fun showContent() {
        smart_refresh_layout.finishRefresh()
        progress_content.showContent()
        cl_date_container?.show()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun getAlarmType(): StockAlarmType {
        return alarmType
    }

    /**
     * A first page (not load more) refreshes the date label before the adapter is updated. A
     * load-more batch is appended, while any other batch replaces the whole list.
     */
    override fun showAlarmList(datas: List<GPSysAlarmData>, isLoadMore: Boolean) {
        if (!isLoadMore) {
            updateAlarmDate(datas)
        }

        if (datas.isEmpty()) {
            recycler_view?.reloadData()
        } else {
            recycler_view?.stopLoading()
        }
        if (isLoadMore) {
            alarmAdapter?.addAlarms(datas)
        } else {
            alarmAdapter?.setAlarms(datas)
        }
    }

    /**
     * Returns a new list, so the presenter cannot modify selectedLabelIds through it.
     */
    override fun getFilterCodes(): MutableList<String>? {
        return selectedLabelIds.toMutableList()
    }

    override fun showLabels(labels: List<GpSysAlarmLabel>?) {
        // Kept so toggleFilterPanel can tell whether the labels still need loading.
        this.labels = labels
        labelAdapter?.submitLabels(labels)
        if (labels.isNullOrEmpty()) {
            label_progress_content.showEmpty()
        } else {
            label_progress_content.showContent()
        }
    }

    override fun getColumnIndexes(): IntArray {
        return intArrayOf(-1, -1)
    }

    override fun getLayoutId() = R.layout.fragment_stock_alarm_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // alarmType must be set before any listener below can start a load that reads
        // getAlarmType.
        readArguments()
        initProgressListeners()
        initSmartRefresh()
        initStockRecycler()
        initLabelRv()
        view_filter_click_container.onClick { toggleFilterPanel();logFilterClick() }
        view_bottom_space.onClick { toggleFilterPanel()}
        v_date_click_area.onClick {
            // The picker opens on the previously chosen date, or on today if none was chosen.
            val calendar = selectedDate ?: LocalDateTime.now()

            DatePickerDialog(
                requireActivity(),
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    selectedDate = calendar.withDate(year, month + 1, dayOfMonth)
                    tv_alarm_date.setText(selectedDate!!.toDateTime().millis.formatChineseDate())
                    // An empty uid restarts from the first page, now filtered by the new cursor.
                    presenter.loadAlarms(uid = "")
                },
                calendar.year,
                calendar.monthOfYear - 1,
                calendar.dayOfMonth
            ).show()

            logDateClick()
        }
    }

    override fun showLabelError() {
        label_progress_content?.showError()
    }

    private fun initLabelRv() {
        labelAdapter = SysAlarmLabelAdapter()
        // The "all" entry is dropped, so choosing it leaves an empty filter. Every change of
        // selection reloads from the first page.
        labelAdapter?.selectionListener = { selectedLabels ->
            selectedLabelIds = selectedLabels.filter { !it.isAll() }.map { it.id }
            presenter.loadAlarms(uid = "")
        }
        labelAdapter?.labelClickListener = {
            logTabSwitch(it.name?:"")
        }
        // Adds 8dp to the left of and below each label, which spaces the chips in the flow layout.
        rv_label.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val itemSpacing = requireContext().dpToPx(8f)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemSpacing = itemSpacing
                outRect.left = itemSpacing
                outRect.bottom = itemSpacing
            }
        })
        rv_label.layoutManager = FlowLayoutManager()
        rv_label.adapter = labelAdapter
    }

    private fun initProgressListeners() {
        // Retrying from the main error or empty view shows progress and reloads the first page.
        progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                showLoading()
                presenter.loadAlarms("")
            }
        })
        // Retrying from the label panel's error or empty view refetches the labels.
        label_progress_content.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                reloadLabels()
            }
        })
    }

    private fun initSmartRefresh() {
        // The refresh layout only handles pull-to-refresh. Paging goes through recycler_view's
        // LoadMoreListener.
        smart_refresh_layout?.setEnableLoadMore(false)
        smart_refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.loadAlarms("")
            }
        })

    }

    private fun initStockRecycler() {
        alarmAdapter = StockAlarmAdapter()
        alarmAdapter?.itemClickListener = { alarmData ->
            openStockDetail(alarmData)
            logStockClick(alarmData)
        }

        recycler_view.layoutManager = LinearLayoutManager(requireActivity())
        recycler_view.adapter = alarmAdapter

        recycler_view.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // The uid of the last loaded alarm is the paging key, with "" used when the
                // adapter is absent.
                presenter.loadAlarms(alarmAdapter?.getLastUid() ?: "")
            }
        })
    }

    private fun readArguments() {
        // Without arguments this defaults to 1. Bundle.getInt returns 0 when the key is missing,
        // so both cases give STOCK_ALARM.
        val typeValue = arguments?.getInt(ARG_TYPE) ?: 1
        alarmType = if (typeValue == 2) {
            StockAlarmType.OPTIONAL_STOCK_ALARM
        } else {
            StockAlarmType.STOCK_ALARM
        }
    }

    private fun updateDateVisibility() {
        // For example, an optional-stock list with the panel closed and no date chosen hides the
        // bar. Otherwise the bar is shown only when the panel is open, labels are chosen, or a
        // date is chosen.
        if (alarmType == StockAlarmType.OPTIONAL_STOCK_ALARM && !filterExpanded && getCursor() == 0L) {
            cl_date_container?.hide()
        } else {
            cl_date_container?.showIf(filterExpanded || selectedLabelIds.isNotEmpty() || getCursor() > 0)
        }
    }

    private fun toggleFilterPanel() {
        filterExpanded = !filterExpanded
        label_progress_content.showIf(filterExpanded)
        // The icon glyph switches with the panel state.
        ifv_filter_drop.setText(if (filterExpanded) "\ue6dd" else "\ue6de")
        // Labels are fetched on the first open, and again after an empty or failed result.
        if (filterExpanded && labels.isNullOrEmpty()) {
            reloadLabels()
        }
    }

    private fun reloadLabels() {
        label_progress_content.showProgress()
        presenter.loadLabels()
    }

    private fun updateAlarmDate(list: List<GPSysAlarmData>) {
        // When a date has been picked, the label already shows that date.
        if (getCursor() > 0) {
            return
        }
        // tradeDay is in seconds and is multiplied by 1000 to get millis. An empty list, or a null
        // tradeDay, falls back to the current time.
        tv_alarm_date.text =
            (list.firstOrNull()?.tradeDay?.let { it * 1000 } ?: System.currentTimeMillis()).formatChineseDate()
    }

    companion object {
        /**
         * Pass 2 for the optional-stock list. Any other value gives the stock alarm list.
         */
        fun newInstance(type: Int) = StockAlarmListFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TYPE, type) }
        }
    }

    private fun openStockDetail(alarmData: GPSysAlarmData) {
        // Only market, code and name are filled in, which is enough for the detail screen intent.
        val quotation = Quotation()
        quotation.market = alarmData.market
        quotation.code = alarmData.instrument
        quotation.name = alarmData.instName
        startActivity(QotationDetailActivity.createQuotationIntent(requireActivity(), quotation))
    }

    override fun getSensorsTitle(): String {
        return "个股异动详情页"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * The event is sent under the page title with an empty parameter map.
     */
    private fun logDateClick() {
        val params = hashMapOf<String, String>().apply {
            AnalyticsTracker.track(getSensorsTitle(), "点击日历", this)
        }
    }

    private fun logFilterClick() {
        val params = hashMapOf<String, String>().apply {
            AnalyticsTracker.track(getSensorsTitle(), "点击筛选", this)
        }
    }

    /**
     * The clicked label's name is sent as indexname. A null name is sent as an empty string.
     */
    private fun logTabSwitch(titleName: String) {
        val params = hashMapOf<String, String>().apply {
            put("indexname", titleName)
            AnalyticsTracker.track(getSensorsTitle(), "点击切换二级tab", this)
        }
    }

    /**
     * The clicked stock's market and code are attached to the event.
     */
    private fun logStockClick(alarmData: GPSysAlarmData) {
        val params = hashMapOf<String, String>().apply {
            put("market", alarmData.market)
            put("stockcode", alarmData.instrument)
        }
        AnalyticsTracker.track(getSensorsTitle(), "点击股票", params)
    }

}
