/*
 * Shows a pageable list of stocks picked by one strategy, sorted either by a rise/fall column or
 * by pick date within a chosen date range. The activity holds the query state (sort mode, sort
 * column, direction, date range) and passes it to the presenter on every request, whether from the
 * initial load, a mode switch, a header tap, a date pick or a scroll to the end. The presenter
 * reports back through the HistoryView callbacks, which switch the page and list between loading,
 * content, empty and error states. The first page replaces the adapter's rows and later pages are
 * appended, with the size of each batch deciding whether loading more stays enabled.
 */
package com.brisazo.elderwand.quote.xuangu.dyjx

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistory
import com.brisazo.elderwand.httpprovider.data.xuangu.StrategyHistoryData
import com.brisazo.elderwand.quote.QBaseActivity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ActivityHistoryStockListBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.ktx.formatDay
import com.brisazo.elderwand.quote.ktx.toStockFromStrategyHistory
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener

@NBSInstrumented
class HistoryStockListActivity : QBaseActivity<HistoryStockListPresenter>(), HistoryView {

    companion object {
        private const val EXTRA_STRATEGY_TYPE = "strategy_type"
        /**
         * Shared by every instance and only read as the fallback in the lazy property below, so it
         * holds whatever type was last passed to createIntent or setStrategyType.
         */
        private var strategyType: StrategyType = StrategyType.DYJX

        fun setStrategyType(strategyType: StrategyType) {
            Companion.strategyType = strategyType
        }

        /**
         * The strategy type is put in the Intent extras, so each instance keeps its own and it
         * survives a recreated process; the companion value is only used when no extra is given.
         */
        fun createIntent(context: Context, strategyType: StrategyType) = Intent(context, HistoryStockListActivity::class.java).also {
            setStrategyType(strategyType)
            it.putExtra(EXTRA_STRATEGY_TYPE, strategyType)
        }
    }

    /**
     * Lazy, so it is read on the first request; a missing extra, or one that is not a
     * StrategyType, falls back to the companion value.
     */
    private val strategyType: StrategyType by lazy { intent.getSerializableExtra(EXTRA_STRATEGY_TYPE) as? StrategyType ?: Companion.strategyType }

    private lateinit var binding: ActivityHistoryStockListBinding
    private var adapter: HistoryStockListAdapter? = null

    /**
     * Both dates are set only by the date picker and stay set after switching back to rise/fall
     * mode, but requests send them only while the mode is DATE.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    /**
     * Initial query state: rise/fall mode, sorted by ZYK, descending; these three fields feed
     * every request built in this class.
     */
    private var optionType = SortMode.UP_DOWN
    private var sortField = HistoryColumn.ZYK
    private var desc = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after the first load is issued, so setup
        // and the initial request are inside the measured span.
        NBSTraceEngine.startTracing(HistoryStockListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryStockListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Views must be bound and the list adapter created before loadData, because the
        // presenter's callbacks write into them.
        setupViews()
        loadData(true)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun setupViews() {
        binding.titleBar.setLeftTextAction(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                handleBack()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Tapping the retry area reloads with the full-page loading state rather than the lighter
        // progress state.
        binding.progressContent.setProgressItemClickListener(ProgressContent.ProgressItemClickListener { loadData(isRefresh = true) })

        // 默认选中涨跌类
        binding.tvOptionUpDown.isSelected = true
        // 切换到"涨跌类"排序时，也更新用于加载的字段
        binding.tvOptionUpDown.onSingleClick {
            switchOptionType(SortMode.UP_DOWN)
        }

        binding.tvOptionDate.onSingleClick {
            switchOptionType(SortMode.DATE)
        }

        binding.llDateContainer.onSingleClick {
            showDatePicker()
        }

        setupList()
    }

    /**
     * Re-selecting the current mode does nothing; otherwise tab selection, date row visibility,
     * sort column and direction are reset before a new request.
     */
    private fun switchOptionType(mode: SortMode) {
        if (optionType == mode) return
        optionType = mode

        binding.tvOptionUpDown.isSelected = optionType == SortMode.UP_DOWN
        binding.tvOptionDate.isSelected = optionType == SortMode.DATE
        binding.llDateContainer.setVisible(optionType == SortMode.DATE)

        // 切换排序类型时，默认降序
        sortField = if (optionType == SortMode.UP_DOWN) HistoryColumn.ZYK else HistoryColumn.RXSJ
        desc = true
        updateSortIcons(sortField, true)

        // Here the request goes straight to the presenter without showing a loading state, and the
        // rise/fall branch sends no dates.
        if (optionType == SortMode.UP_DOWN) {
            presenter.requestHistory(strategyType.code, sortField.fieldName, if (desc) "desc" else "asc")
        } else {
            presenter.requestHistory(strategyType.code, sortField.fieldName, if (desc) "desc" else "asc", startDate, endDate)
        }
    }

    private fun showDatePicker() {
        val datePicker = MaterialDatePicker.Builder.dateRangePicker()
            .setTheme(R.style.MaterialCalendarTheme)
            .setTitleText("请选择一个时间段")
            .build()
        datePicker.addOnPositiveButtonClickListener(object :
            MaterialPickerOnPositiveButtonClickListener<Pair<Long, Long>> {
            // The selection holds the range's first and last days as millisecond values, turned
            // into day strings for the label and the request.
            override fun onPositiveButtonClick(selection: Pair<Long, Long>) {
                startDate = selection.first.formatDay()
                endDate = selection.second.formatDay()
                binding.tvSelectDate.text = "$startDate" + "至" + "$endDate"
                // Called without isRefresh, so the page shows the progress state instead of the
                // full loading state.
                loadData()
            }
        })
        datePicker.show(supportFragmentManager, datePicker.tag)
    }

    /**
     * Builds the first-page request from the current state; isRefresh only chooses showLoading
     * over showProgress before the call.
     */
    private fun loadData(isRefresh: Boolean = false) {
        if (isRefresh) {
            binding.progressContent.showLoading()
        } else {
            binding.progressContent.showProgress()
        }

        val code = strategyType.code
        // Dates go to the presenter only in DATE mode, so a range picked earlier does not filter
        // the rise/fall list.
        val requestDate = optionType == SortMode.DATE
        presenter.requestHistory(
            code,
            sortField.fieldName, if (desc) "desc" else "asc",
            if (requestDate) startDate else null,
            if (requestDate) endDate else null
        )
    }

    private fun applySort(field: HistoryColumn, desc: Boolean) {
        sortField = field
        this.desc = desc
        loadData()
    }

    /**
     * Only the column that is currently sorted gets a direction arrow; e.g. with current RXJ and
     * descending false, the RXJ header gets ic_sort_up and the other three get ic_sort_none.
     */
    private fun getSortIcon(current: HistoryColumn, target: HistoryColumn, isDescending: Boolean): Drawable? {
        val icon = if (isDescending) ContextCompat.getDrawable(this, R.drawable.ic_sort_down) else ContextCompat.getDrawable(this, R.drawable.ic_sort_up)
        val noneIcon = ContextCompat.getDrawable(this, R.drawable.ic_sort_none)
        return if (current != target) noneIcon else icon
    }

    // 切换排序
    private fun onSortChanged(field: HistoryColumn) {
        // Tapping the sorted column flips direction; tapping another column starts it descending.
        // E.g. sorted by ZYK descending: tap ZYK gives ascending, then tap RXJ gives RXJ
        // descending.
        val desc = if (sortField == field) !desc else true
        // applySort stores the new column and direction before reloading, so loadData builds its
        // request from them.
        applySort(field, desc)
        updateSortIcons(field, desc)
    }

    // 更新排序图标
    private fun updateSortIcons(field: HistoryColumn, desc: Boolean) {
        // If the panel has no title view, or a header is not found, that part is left unchanged.
        binding.panelRecyclerView.contentTitleView?.apply {
            findViewById<TextView>(R.id.tv_title_zyk)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(null, null, getSortIcon(field, HistoryColumn.ZYK, desc), null)
            }
            findViewById<TextView>(R.id.tv_title_rxj)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(null, null, getSortIcon(field, HistoryColumn.RXJ, desc), null)
            }
            findViewById<TextView>(R.id.tv_title_ccj)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(null, null, getSortIcon(field, HistoryColumn.CCJ, desc), null)
            }
            findViewById<TextView>(R.id.tv_title_rxsj)?.apply {
                setCompoundDrawablesWithIntrinsicBounds(null, null, getSortIcon(field, HistoryColumn.RXSJ, desc), null)
            }
        }
    }

    private fun setupList() {
        // The adapter is created before being handed to the panel, so the non-null assertion below
        // holds.
        adapter = HistoryStockListAdapter()
        adapter?.apply {
            itemClickListener = { v ->
                startActivity(QotationDetailActivity.createIntent(this@HistoryStockListActivity, v.toStockFromStrategyHistory(), null))
            }
        }
        binding.panelRecyclerView.setAdapters(adapter!!,
            LoadMoreListener {
                loadMore()
            }
        )

        // Each of the four headers is bound to its own column; the wrapping calls around
        // onSortChanged are instrumentation hooks and do not change sorting.
        binding.panelRecyclerView.contentTitleView?.apply {
            findViewById<View>(R.id.tv_title_zyk)?.apply {
                setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        onSortChanged(HistoryColumn.ZYK)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
            findViewById<View>(R.id.tv_title_rxj)?.apply {
                setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        onSortChanged(HistoryColumn.RXJ)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
            findViewById<View>(R.id.tv_title_ccj)?.apply {
                setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        onSortChanged(HistoryColumn.CCJ)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
            findViewById<View>(R.id.tv_title_rxsj)?.apply {
                setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        onSortChanged(HistoryColumn.RXSJ)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
        }
    }

    /**
     * Same parameters as loadData plus a trailing true, and no loading state is shown, so the
     * current rows stay visible while the next page loads.
     */
    private fun loadMore() {
        val code = strategyType.code
        val requestDate = optionType == SortMode.DATE
        presenter.requestHistory(
            code,
            sortField.fieldName,
            if (desc) "desc" else "asc",
            if (requestDate) startDate else null,
            if (requestDate) endDate else null,
            true
        )
    }

    override fun finishLoadMore() {
        binding.panelRecyclerView.refreshContent()
    }

    override fun createPresenter(): HistoryStockListPresenter = HistoryStockListPresenter(this)
    override fun showError() {
        binding.progressContent.showError()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    /**
     * When the page is hidden it is switched to the progress state.
     */
    override fun onPageHidden() {
        binding.progressContent.showProgress()
    }

    override fun showContent() {
        binding.progressContent.showContent()
    }

    /**
     * A null result empties the whole page, while a non-null result with no rows keeps the header
     * and total visible and empties only the inner list.
     */
    override fun showHistory(history: StrategyHistory?) {
        if (history == null) {
            showEmpty()
        } else {
            binding.progressContent.showContent()

            binding.tvTitle.text = "入选" + history.total + "只"
            val data = history.data

            if (data.isNullOrEmpty()) {
                binding.rvProgressContent.showEmpty()
            } else {
                binding.rvProgressContent.showContent()
                // The adapter receives its own mutable copy of the rows, replacing what it showed
                // before.
                adapter?.setItems(data.toMutableList())
            }

            updateListState(data)
        }
    }

    override fun showMoreHistory(history: StrategyHistory?) {
        val data = history?.data
        // A null result appends nothing but still goes to updateListState, where a missing list
        // counts as zero rows and ends loading more.
        adapter?.appendData(data ?: arrayListOf())

        updateListState(data)
    }

    /**
     * A batch of fewer than 20 rows is treated as the last one; e.g. 7 rows calls
     * completeContentLoad, while exactly 20 calls stopContentLoad so scrolling can request another
     * page.
     */
    private fun updateListState(data: List<StrategyHistoryData>?) {
        if ((data?.size ?: 0) < 20) {
            binding.panelRecyclerView.completeContentLoad()
        } else {
            binding.panelRecyclerView.stopContentLoad()
        }
    }

    /**
     * The lifecycle and key overrides below only wrap the super calls in instrumentation hooks;
     * each still returns or runs the default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HistoryStockListActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HistoryStockListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HistoryStockListActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HistoryStockListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HistoryStockListActivity::class.java.name)
        super.onStop()
    }
}
