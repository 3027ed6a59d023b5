/*
 * Shows one stock's institution summary above a paged list of research reports. The presenter is
 * built from the stock code and tab type in the arguments and reports back through the view
 * callbacks. showStockInfo fills the summary inside the outer progress panel, while showReports
 * and showReportsError drive the inner reports panel and the list's load-more state. The reports
 * panel height follows one of two rules: the full screen minus the title bar while rows exist, or
 * the screen minus the label's bottom, never below half the screen, for the empty and error views.
 * The label's bottom is known only after layout, so pendingAdjust defers the second rule until it
 * is measured.
 */
package com.brisazo.elderwand.quote.xuangu.institution.individual

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouReport
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStockInfo
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.institution.TabType
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.visionapp.router.AppActionModule
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_institution_individual.*

class InstitutionIndividualFragment : QBaseFragment<InstitutionIndividualPresenter>(), IndividualView {
    private var stock: JIGouStock? = null
    private var adapter: InstitutionIndividualAdapter? = null
    private var tabType: TabType? = null
    // Bottom edge of the relevant-report label in pixels. The value -1 means the label has not yet
    // been measured with a nonzero height.
    private var labelBottom: Int = -1
    // Set when the reports panel height was requested before the label had been measured.
    private var pendingAdjust: Boolean = false

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        stock = arguments?.getParcelable("key_jigou_stock")
        tabType = TabType.fromTabId(arguments?.getString("key_tab_type"))
    }

    override fun getLayoutId(): Int = R.layout.fragment_institution_individual

    // Reads stock and tabType, so it relies on onPreCreate having filled them from the arguments.
    // A missing stock passes a null code.
    override fun createPresenter() = InstitutionIndividualPresenter(this).apply {
        setStockCode(stock?.stockcode)
        setInstitutionQuery(tabType)
    }

    private fun setupViews() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.refresh()
            }
        })

        // Retry on the reports panel reloads only the first page of reports, while retry on the
        // outer panel refreshes the whole screen.
        reports_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.loadPage(false)
            }
        })

        initRecyclerView()
        observeLabelBottom()

        iv_sexangle.setDebouncedClick {
            stock?.let { jiGouStock ->
                startActivity(QotationDetailActivity.createIntent(requireActivity(), StockConverter.toStock(jiGouStock), null))
            }
        }

    }

    // Empty/error height: on a 2000 px screen with a label bottom of 600, 2000 − 600 = 1400 is
    // used. With a bottom of 1500, the 500 px result is raised to the 1000 px half height. Before
    // the label is measured, the method only records the request.
    private fun adjustReportsHeight() {
        val ctx = context ?: return
        if (labelBottom < 0) {
            pendingAdjust = true
            return
        }
        pendingAdjust = false
        val halfHeight = ctx.resources.displayMetrics.heightPixels / 2
        val calculatedHeight = ctx.resources.displayMetrics.heightPixels - labelBottom
        reports_progress_content.layoutParams.height = calculatedHeight.coerceAtLeast(halfHeight)
    }

    private fun showReportsContent() {
        reports_progress_content.showContent()
        updateReportsHeight()
    }

    private fun showReportsEmptyState() {
        reports_progress_content.showEmpty()
        adjustReportsHeight()
    }

    // Content height is the screen minus the title bar, e.g. 2000 − 144 = 1856 px. Clearing
    // pendingAdjust stops a later label measurement from replacing this with the empty-state
    // height.
    private fun updateReportsHeight() {
        val ctx = context ?: return
        pendingAdjust = false
        val titleBarHeight = ctx.resources.getDimensionPixelSize(R.dimen.title_bar_height)
        reports_progress_content.layoutParams.height = ctx.resources.displayMetrics.heightPixels - titleBarHeight
    }

    // The listener waits until the label has a nonzero height, records its bottom and removes
    // itself. It then applies any deferred empty-state height and requests a relayout. The null
    // checks guard against the views no longer being found when layout fires.
    private fun observeLabelBottom() {
        label_relevant_report.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (label_relevant_report != null && label_relevant_report.height > 0) {
                            labelBottom = label_relevant_report.bottom
                            label_relevant_report.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            if (pendingAdjust && reports_progress_content != null) {
                                adjustReportsHeight()
                                reports_progress_content.requestLayout()
                            }
                        }
                    }
                })
    }

    private fun initRecyclerView() {
        adapter = InstitutionIndividualAdapter()
        rv_recycler_view.apply {
            layoutManager = LinearLayoutManager(activity!!)
            adapter = this@InstitutionIndividualFragment.adapter
            setOnLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    presenter.loadPage(true)
                }
            })
        }
        // The panel starts at the content height before any reports arrive.
        updateReportsHeight()
    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showStockInfo(stockInfo: JIGouStockInfo?) {
        if (stockInfo == null) {
            showEmpty()
            return
        }

        showContent()
        title_bar.setTitle(stockInfo.stockname)
        tv_score.text = stockInfo.total_score

        tv_stock_name.text = "${stockInfo.stockname}>>"
        tv_stock_code.text = "(${stockInfo.stockcode})"

        average_target_price.text = StockFormatter.formatNumber(stockInfo.average_target_price, false, 2)
        tv_low_price.text = StockFormatter.formatNumber(stockInfo.lowest_target_price, false, 2)
        tv_high_price.text = StockFormatter.formatNumber(stockInfo.highest_target_price, false, 2)
        // The rank is converted to a whole number before it is shown.
        tv_ranking.text = stockInfo.inst_pct_rank.toInt().toString()
        tv_summary_word.text = stockInfo.summary_word

        // Registers another listener, so labelBottom is read again at the next layout after these
        // texts are set.
        observeLabelBottom()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showReportsError() {
        // A failure on a later page keeps the loaded rows and shows a toast. With no rows yet, the
        // reports panel shows its error view, whose retry loads the first page, and takes the
        // empty-state height.
        val adapter = this.adapter ?: return
        val ctx = context ?: return
        if (adapter.hasData()) {
            AppActionModule.getModule().showErrorToast(ctx)
            rv_recycler_view.startLoading()
        } else {
            reports_progress_content.showError()
            adjustReportsHeight()
        }
    }

    override fun showReports(append: Boolean, items: List<JIGouReport>?) {
        val adapter = this.adapter ?: return
        // Null items count as an empty page.
        val reports = items ?: emptyList()

        if (!append) {
            adapter.replaceData(reports)
        } else {
            adapter.appendData(reports)
        }

        // The panel state follows the adapter's total rows, not this batch: an empty later page
        // after 30 rows still shows content.
        if (!adapter.hasData()) {
            showReportsEmptyState()
        } else {
            showReportsContent()
        }

        // The list's load-more state follows this batch alone: an empty batch calls reloadData,
        // and a non-empty one calls stopLoading.
        if (reports.isEmpty()) {
            rv_recycler_view.reloadData()
        } else {
            rv_recycler_view.stopLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Stock code and name are sent as empty strings when no stock was passed.
        AnalyticsTracker.trackPageView(getSensorsTitle(), mapOf("stockcode" to (stock?.stockcode
                ?: ""), "stockname" to (stock?.stockname ?: "")))
    }

    override fun getSensorsTitle(): String {
        return "机构个股"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Uses the same argument keys that onPreCreate reads.
         */
        fun newInstance(stock: JIGouStock, tabType: TabType): InstitutionIndividualFragment {
            val bundle = Bundle()
            bundle.putParcelable("key_jigou_stock", stock)
            bundle.putString("key_tab_type", tabType.tabId)
            val instance = InstitutionIndividualFragment()
            instance.arguments = bundle
            return instance
        }
    }

}
