/*
 * Shows a paged list of research reports for one stock, read from the fragment arguments, and
 * hands every load to ReportPresenter, which answers through the ReportView methods.
 * ReportRecyclerAdapter holds the rows and is wrapped by a LoadMoreCombinationAdapter, which
 * carries the footer state and starts load-more from scroll events. ProgressContent switches
 * between progress, loading, error, empty and content states, and its retry reloads from the first
 * page. The lifecycle overrides wrap their super calls in tracing session calls.
 */
package com.brisazo.elderwand.quote.quote.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.elderwand.httpprovider.data.StockReport
import com.brisazo.elderwand.quote.QBaseFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.visionapp.router.AppNavigationModule
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_quotation_report_list.*

@NBSInstrumented
class ReportFragment : QBaseFragment<ReportPresenter>(), ReportView {

    // Stores the stock under the "stock" key, which is the key onViewCreated reads it back from.
    companion object {
        fun create(stock: Stock): ReportFragment = ReportFragment().apply {
            arguments = Bundle().apply { putParcelable("stock", stock) }
        }
    }

    // Stays null when the arguments carry no stock; in that case onViewCreated shows the error
    // state and sends no request.
    private var stock: Stock? = null

    private var reportAdapter: ReportRecyclerAdapter? = null
    // This wrapper, not reportAdapter, is the adapter set on the list, so footer state and
    // load-more triggering go through it.
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(ReportFragment::class.java.name, "com.brisazo.elderwand.quote.quote.report.ReportFragment", container)
        val v = inflater.inflate(R.layout.fragment_quotation_report_list, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(ReportFragment::class.java.name, "com.brisazo.elderwand.quote.quote.report.ReportFragment")
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        stock = arguments?.getParcelable("stock")

        // Listeners and adapters are wired before any state is shown, so the list exists before
        // the presenter can deliver rows.
        initProgressListener()
        initReportList()

        progress_content.showProgress()

        if (stock == null) {
            showError()
            return
        }

        // Market and code are lowercased for the request, and this first load asks for page 1.
        presenter.loadReports(stock!!.market.toLowerCase(), stock!!.code.toLowerCase())
    }

    private fun initProgressListener() {
        // Retry shows loading and reloads page 1, which replaces the rows instead of appending to
        // them.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                progress_content.showLoading()
                presenter.loadReports(stock!!.market.toLowerCase(), stock!!.code.toLowerCase())
            }
        })
    }

    private fun initReportList() {
        reportAdapter = ReportRecyclerAdapter().apply {
            // A tap opens the report's detail and records the click with the stock's market code,
            // or an empty string when that code is null.
            itemClickListener = {
                AppNavigationModule.getModule().openDetail(activity!!, it)
                QuoteEventTracker.reportResearchClick(stock?.marketCode.orEmpty(), it.reportId)
            }
        }
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, reportAdapter)

        report_list_rv.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = loadMoreAdapter

            // Each scroll state change is passed to the wrapper along with the layout manager, so
            // the wrapper can decide whether to call onLoadMore.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
                }
            })
        }

        // Load-more asks for the page after the last one the presenter received.
        loadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadReports(stock!!.market.toLowerCase(), stock!!.code.toLowerCase(), true)
            }
        })
    }

    override fun createPresenter() = ReportPresenter(this)

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    // Handles a first page: the rows are replaced by a copy of items, so later appends do not
    // change the caller's list, or by an empty list when items is null.
    override fun showReports(items: List<StockReport>?) {
        reportAdapter?.setReports(items?.toMutableList() ?: mutableListOf())
        // A null or empty first page sets the footer to no-more and shows the empty state;
        // otherwise content is shown and the footer is ready for further loads.
        if (items == null || items.isEmpty()) {
            loadMoreAdapter?.showNoMore()
            showEmpty()
        } else {
            showContent()
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    // Handles a later page: its rows are added below the existing ones, and a null or empty page
    // ends paging.
    override fun appendReports(items: List<StockReport>?) {
        items?.let {
            reportAdapter?.appendReports(it)
        }
        if (items == null || items.isEmpty()) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    // Called when a load-more fails; only the footer shows the error, so rows already loaded stay
    // visible.
    override fun refresh() {
        loadMoreAdapter?.showLoadMoreError()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(ReportFragment::class.java.name)
        super.onCreate(savedInstanceState)
        NBSFragmentSession.fragmentOnCreateEnd(ReportFragment::class.java.name)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ReportFragment::class.java.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ReportFragment::class.java.name, "com.brisazo.elderwand.quote.quote.report.ReportFragment")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(ReportFragment::class.java.name, "com.brisazo.elderwand.quote.quote.report.ReportFragment")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ReportFragment::class.java.name, "com.brisazo.elderwand.quote.quote.report.ReportFragment")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(ReportFragment::class.java.name, "com.brisazo.elderwand.quote.quote.report.ReportFragment")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ReportFragment::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
