/*
 * Shows the stocks of one industry in a pull-to-refresh list with sort tabs, a top shadow that
 * follows scrolling and an optional footer. onViewCreated reads the Industry, hands it to the
 * presenter and only then builds the views, since the title, sort tabs and footer rule all read
 * it. Sort clicks and pull-to-refresh go to the presenter, which calls back the view methods below
 * to fill the adapter and switch the refresh layout and progress widget between content, progress,
 * error and empty. The RecyclerView shows a HeaderAndFooterWrapper around the adapter, so adapter
 * changes must be forwarded to the wrapper.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.SortDirection
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener
import com.brisazo.elderwand.quote.optional.view.OpticalStockListHeadWrap
import com.brisazo.elderwand.quote.widget.HeaderAndFooterWrapper
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.widget.ProgressContent
import com.belromex.appframework.widget.TitleBar

class FhsQuoteListDetailFragment : QLazyFragment<FhsQuoteListDetailPresenter>(), FhsQuoteListDetailView {

    private lateinit var adapter: FhsQuoteListDetailAdapter
    private lateinit var industry: Industry
    private var headerFooterWrapper: HeaderAndFooterWrapper? = null
    private var footView: View? = null
    /**
     * The RecyclerView is bound to the wrapper, not the adapter, so without this the adapter's
     * full-set changes would never redraw the list; only onChanged is forwarded, not range
     * notifications.
     */
    private val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            headerFooterWrapper?.notifyDataSetChanged()
        }
    }

    private fun initProgressListener() {
        requireView().findViewById<ProgressContent>(R.id.progress_widget).setProgressItemClickListener(ProgressClickListener)
    }

    private fun initRecycleView() {
        val rvView: RecyclerView = requireView().findViewById(R.id.rc)
        // The adapter must exist before initFooter, which wraps it and registers the observer on
        // it.
        adapter = FhsQuoteListDetailAdapter(rvView, this)
        adapter.itemClickListener = { stock -> startActivity(QotationDetailActivity.createIntent(activity, stock, null)) }
        adapter.itemClickListener = { stock -> startActivity(QotationDetailActivity.createIntent(activity, stock, null)) }
        initFooter()
        rvView.adapter = headerFooterWrapper

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvView.layoutManager = layoutManager

        // The top shadow is shown only once the list is scrolled away from its first item
        rvView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // When item 0 is fully visible the shadow is hidden and the cut line shown; any
                // other result, including -1 (no fully visible item, as on an empty list), shows
                // the shadow.
                when ((rvView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()) {
                    0 -> {
                        requireView().findViewById<View>(R.id.shadow_top).visibility = View.GONE
                        requireView().findViewById<OpticalStockListHeadWrap>(R.id.oshw).showCutLine()

                    }
                    else -> {
                        requireView().findViewById<View>(R.id.shadow_top).visibility = View.VISIBLE
                        requireView().findViewById<OpticalStockListHeadWrap>(R.id.oshw).hideCutLine()
                    }
                }
            }
        })
        // initFooter always adds the footer, so this call removes it again when the user is a
        // member or the exchange is not HKEX.
        updateFooterVisibility()
    }

    private fun initSortTabs() {
        requireView().findViewById<OpticalStockListHeadWrap>(R.id.oshw).clearQuotedPriceIcon()

        // A stored direction of 1 shows HighDown; any other number shows DownHigh.
        requireView().findViewById<OpticalStockListHeadWrap>(R.id.oshw).setCurrentTitleBarRaiseAndDownState(if (industry.upDown.toInt() == 1) SortDirection.HighDown else SortDirection.DownHigh)
        requireView().findViewById<OpticalStockListHeadWrap>(R.id.oshw).setTabClickListener(object : OpticalTabClickListener {
            override fun onSortSelected(quoteSortType: SortDirection) {
                // The presenter flips the direction, reloads and reports the new one through
                // showError.
                presenter.sortBy(quoteSortType)
            }

            override fun onFilterSelected(quoteSortType: SortDirection) {}
        })
    }

    private fun bindTitle() {
        requireView().findViewById<TitleBar>(R.id.title_bar).setTitle(industry.name)
    }

    /**
     * initSortTabs and bindTitle read industry, so loadIndustry must run first; the list comes
     * last because its footer also reads industry.
     */
    private fun initViews() {
        initProgressListener()
        bindTitle()
        initSortTabs()

        // Only pull-to-refresh is enabled; the list is a single page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(FhsQuoteListRefreshListener(this))
        initRecycleView()
    }

    private fun loadIndustry(savedInstanceState: Bundle?) {
        // Saved state wins over arguments because the presenter changes this same object's upDown
        // when sorting, so a recreated fragment keeps the chosen direction; if neither bundle
        // holds the key the !! throws.
        industry = savedInstanceState?.getParcelable("key_industry") ?: arguments!!.getParcelable("key_industry")!!
        presenter.setIndustry(industry)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("key_industry", industry)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadIndustry(savedInstanceState)
        initViews()
    }

    override fun createPresenter(): FhsQuoteListDetailPresenter {
        return FhsQuoteListDetailPresenter(InstrumentStockRepository(), this)
    }

    private fun initFooter() {
        // Inflated without a parent; the wrapper places it as a footer item.
        footView = LayoutInflater.from(activity).inflate(R.layout.item_gg_tab_foot_view, null)
        // Needed for links inside the footer text to respond to taps.
        footView?.findViewById<TextView>(R.id.item_gg_foot_tv)?.movementMethod = LinkMovementMethod.getInstance()
        headerFooterWrapper = HeaderAndFooterWrapper(adapter)
        headerFooterWrapper?.addFooterView(footView)

        adapter.registerAdapterDataObserver(adapterDataObserver)
    }

    // The footer is shown only to non-members looking at an HKEX industry
    private fun updateFooterVisibility() {
        if (!UserModule.getModule().isMember() && industry.exchange == "HKEX") {
            // The footer count check stops the same view from being added twice when this runs
            // again from showEmpty.
            if (headerFooterWrapper?.footerCount == 0) {
                headerFooterWrapper?.addFooterView(footView)
            }
        } else {
            headerFooterWrapper?.removeFooterViews()
        }
    }

    override fun showStocks(stocks: List<Stock>?) {
        adapter.replaceStocks(stocks)
        // view is null-checked because the presenter can answer after the view is destroyed.
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.showContent()
    }

    /**
     * Used by the presenter after a sort click to set the header arrow to the new direction,
     * before the data arrives.
     */
    override fun showError(quoteSortType: SortDirection) {
        requireView().findViewById<OpticalStockListHeadWrap>(R.id.oshw).setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    override fun showLoading() {
        // Called by the presenter's throttled timer after pushed stock updates.
        adapter.refreshOrDefer()
    }

    override fun hideLoading() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    override fun showEmpty() {
        // Called after a kick-out event for HKEX, when membership may have changed, so the footer
        // rule is re-applied and the wrapper redrawn.
        updateFooterVisibility()
        headerFooterWrapper?.notifyDataSetChanged()
    }

    /** Pull-to-refresh (FhsQuoteListRefreshListener): the presenter reloads the stocks. */
    fun refreshStocks() {
        presenter.refreshStocks()
    }

    override fun onRefreshFinished() {
        // Called when a non-refresh load starts, so the progress widget shows progress instead of
        // stale content.
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.showProgress()
    }

    override fun onLoadMoreFinished() {
        // Request failure: the list is cleared and the error state shown.
        adapter.clearStocks()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.showError()
    }

    override fun stopRefresh() {
        // The server returned an empty list: cleared and shown as empty.
        adapter.clearStocks()
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.showEmpty()
    }

    override fun showContent() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fhs_quote_list_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        // The observer is registered only in initFooter, which also sets the wrapper, so a
        // non-null wrapper means registration happened.
        if (headerFooterWrapper != null) {
            adapter.unregisterAdapterDataObserver(adapterDataObserver)
        }
    }

    /**
     * Taps on the progress widget do nothing.
     */
    private object ProgressClickListener : ProgressContent.ProgressItemClickListener {
        override fun onProgressItemClick() {}
    }
}
