/*
 * Shows a day's list of events for the user's stocks, filtered by a picked date and by selectable
 * alarm labels. onViewCreated binds the view, wires pull-to-refresh, the event list and the label
 * list, then shows progress and asks the presenter for events. The presenter reads the day range
 * from getStartDate/getEndDate and the label filter from getMarkets, then calls back
 * showBigEvents, showEmpty, showError, showNoStocks or hideLoading. Labels are fetched only when
 * the filter panel opens with none cached. The QuoteListenerManager shared with the adapter is
 * registered while visible, unregistered when hidden and released with the view.
 */
package com.brisazo.elderwand.quote.dashi

import android.app.DatePickerDialog
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.elderwand.httpprovider.data.BigEventDetailsData
import com.brisazo.elderwand.httpprovider.data.GpSysAlarmLabel
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.ktx.formatChineseDate
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.alarm.adapter.SysAlarmLabelAdapter
import com.brisazo.elderwand.quote.databinding.FragmentBigEventBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.DimenUtils
import com.brisazo.elderwand.quote.support.widget.FlowLayoutManager
import com.brisazo.elderwand.quote.support.widget.HoverItemDecoration
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setOnSingleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.showView
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.LazyFragment
import com.belromex.sina.data.Quotation
import org.joda.time.LocalDateTime

class BigEventFragment : QBaseFragment<BigEventPresenter>(), BigEventView {
    private lateinit var binding: FragmentBigEventBinding
    private var adapter: BigEventAdapter? = null
    private var events: List<BigEventDetailsData>? = null
    /**
     * Null until a date is picked, so getStartDate and getEndDate return null before then.
     */
    private var currentTime: LocalDateTime? = null
    private var filterExpanded = false
    private var alarmLabels: List<GpSysAlarmLabel>? = null
    private var labelAdapter: SysAlarmLabelAdapter? = null
    private val helper = QuoteListenerManager()

    override fun getColumnIndexes(): IntArray = intArrayOf(-1, -1)

    override fun createPresenter(): BigEventPresenter = BigEventPresenter(this)

    /**
     * Takes midnight of the picked day in the default time zone and turns milliseconds into
     * seconds, e.g. 1700006400000 ms becomes 1700006400.
     */
    override fun getStartDate(): Long? = currentTime?.toDateTime()?.withTimeAtStartOfDay()?.millis?.div(1000)
    /**
     * Adds 86399 seconds to the start, giving the last second of the same day as an inclusive
     * bound; null whenever the start is null.
     */
    override fun getEndDate(): Long? = getStartDate()?.plus(24 * 60 * 60 - 1)

    /**
     * Paired with onAfterShow so the shared helper only listens while the page is on screen.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        helper.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        helper.register()
    }

    override fun getSensorsTitle(): String = "我的自选大事页"

    override fun getLayoutId(): Int = R.layout.fragment_big_event

    /**
     * Each result callback also ends the pull-to-refresh animation, so a refresh never stays
     * spinning after a response.
     */
    override fun showEmpty() {
        binding.progressContent.showEmpty()
        finishRefresh()
    }

    override fun showError() {
        binding.progressContent.showError()
        finishRefresh()
    }

    override fun hideLoading() {
        binding.progressContent.showContent()
        finishRefresh()
    }

    override fun showBigEvents(datas: List<BigEventDetailsData>) {
        events = datas
        updateDateHeader(datas)
        adapter?.items = datas
    }

    /**
     * Puts the main content into its progress state; called before the first load and before each
     * retry.
     */
    override fun onPageHidden() {
        binding.progressContent.showProgress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        helper.release()
    }

    /**
     * binding must be set before initViews, since every init step reads it; progress is shown
     * before loadData so the first request starts with a spinner.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = FragmentBigEventBinding.bind(view)
        initViews()
        initClickListeners()
        onPageHidden()
        loadData()
    }

    /**
     * The header takes the first item's group title, so an empty list leaves it blank while still
     * visible.
     */
    private fun updateDateHeader(list: List<BigEventDetailsData>) {
        showView(binding.clDateContainer)
        binding.tvEventDate.text = list.firstOrNull()?.groupTitle
    }

    private fun initEventList() {
        adapter = BigEventAdapter(helper).apply {
            listener = object : BigEventAdapter.OnBigEventClickListener {
                override fun onDocLinkClick(data: BigEventDetailsData) {
                    AppNavigationModule.getModule().openUrl(requireActivity(), data.docLink ?: "")
                }

                override fun onItemClick(data: BigEventDetailsData) {
                    // Only market, code and name are copied into the Quotation passed to the
                    // detail screen.
                    val quotation = Quotation().also {
                        it.market = data.market
                        it.code = data.code
                        it.name = data.name
                    }
                    startActivity(QotationDetailActivity.createQuotationIntent(requireActivity(), quotation))
                }
            }
        }
        
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // As the list scrolls, the decoration reports group changes and the header text follows
        // the group of the top item; a missing adapter or item list yields an empty group name.
        binding.recyclerView.addItemDecoration(HoverItemDecoration(requireContext(), object : HoverItemDecoration.GroupCallback {
            override fun onGroupChanged(groupName: String?) {
                binding.tvEventDate.text = groupName
            }

            override fun getGroupName(position: Int): String =
                adapter?.items?.get(position)?.groupTitle ?: ""
        }))
    }

    private fun initLabelView() {
        labelAdapter = SysAlarmLabelAdapter().apply {
            // Entries marked as "all" are dropped and ids that don't parse become 0, e.g. ids
            // ["3", "x"] plus an all entry give [3, 0]; events then reload with that filter.
            selectionListener = { selectList ->
                selectedIds = selectList.filter { !it.isAll }.map { it.id.toIntOrNull() ?: 0 }
                loadData()
            }
            labelClickListener = { label -> trackTabSwitch(label.name ?: "") }
        }

        // Adds 8 dp below and to the left of each label so the flow layout spaces them out.
        binding.rvLabel.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing = DimenUtils.dpToPx(8f)
            override fun getItemOffsets(outRect: Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = spacing
                outRect.left = spacing
            }
        })
        binding.rvLabel.layoutManager = FlowLayoutManager()
        binding.rvLabel.adapter = labelAdapter
    }

    private fun initClickListeners() {
        binding.vDateClickArea.setOnSingleClick {
            // Keeps the time of day of the previous pick, or now. The picker's month is 0-based
            // while Joda's monthOfYear is 1-based, hence the -1 here and the +1 in the callback:
            // March is passed as 2 and stored back as 3.
            val time = currentTime ?: LocalDateTime.now()
            DatePickerDialog(
                requireActivity(),
                { _, year, month, dayOfMonth ->
                    currentTime = time.withDate(year, month + 1, dayOfMonth)
                    binding.tvEventDate.text = currentTime!!.toDateTime().millis.formatChineseDate()
                    loadData()
                },
                time.year,
                time.monthOfYear - 1,
                time.dayOfMonth
            ).show()
            trackDateClick()
        }

        // The header toggle records an analytics event; tapping the bottom space only toggles.
        binding.viewFilterClickContainer.setOnSingleClick {
            toggleFilter()
            trackFilterClick()
        }

        binding.viewBottomSpace.setOnSingleClick {
            toggleFilter()
        }
    }

    private fun initRefreshAndRetry() {
        binding.progressContent.setProgressItemClickListener {
            onPageHidden()
            loadData()
        }

        // Loading more is off; a pull reloads the same day and label filter.
        binding.smartRefreshLayout.setEnableLoadMore(false)
        binding.smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
    }

    private fun initViews() {
        initRefreshAndRetry()
        initEventList()
        initLabelView()
    }

    private fun loadData() {
        presenter.loadBigEvents()
    }

    private fun loadLabels() {
        binding.labelProgressContent.showProgress()
        presenter.loadAlarmLabels()
    }

    private fun finishRefresh() {
        binding.smartRefreshLayout.finishRefresh()
    }

    /**
     * Flips the panel state, shows or hides the label area and swaps the icon-font glyph.
     */
    private fun toggleFilter() {
        filterExpanded = !filterExpanded
        setVisible(binding.labelProgressContent, filterExpanded)
        binding.ifvFilterDrop.text = if (filterExpanded) "\ue6dd" else "\ue6de"

        // Labels load only when opening with nothing cached; because empty results are never
        // cached, each later opening fetches again.
        if (filterExpanded && alarmLabels.isNullOrEmpty()) {
            loadLabels()
        }
    }

    /**
     * Only a non-empty list is stored and shown; null or empty shows the empty state.
     */
    override fun showAlarmLabels(labels: List<GpSysAlarmLabel>?) {
        if (labels.isNullOrEmpty()) {
            binding.labelProgressContent.showEmpty()
        } else {
            alarmLabels = labels
            labelAdapter?.submitLabels(labels)
            binding.labelProgressContent.showContent()
        }
    }

    override fun showLabelError() {
        binding.labelProgressContent.showError()
    }

    /**
     * Starts empty and is replaced by each label selection; getMarkets hands it to the presenter
     * as the filter.
     */
    private var selectedIds: List<Int> = listOf()
    override fun getMarkets(): List<Int> = selectedIds
    /**
     * Hides the date header along with showing the empty state.
     */
    override fun showNoStocks() {
        hideView(binding.clDateContainer)
        binding.progressContent.showEmpty()
    }

    private fun trackDateClick() {
        AnalyticsTracker.track(getSensorsTitle(), "点击日历", hashMapOf())
    }

    private fun trackFilterClick() {
        AnalyticsTracker.track(getSensorsTitle(), "点击筛选",  hashMapOf())
    }

    /**
     * The tapped label's name goes into the analytics properties under "indexname".
     */
    private fun trackTabSwitch(name: String) {
        AnalyticsTracker.track(getSensorsTitle(), "点击切换二级tab", mapOf("indexname" to name))
    }
}
