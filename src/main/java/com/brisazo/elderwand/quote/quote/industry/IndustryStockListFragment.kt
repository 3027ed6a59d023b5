/*
 * Shows the stocks of one industry in a pull-to-refresh list, with loading, empty and error states
 * and optional sort tabs. The industry comes from saved state or from the arguments built by
 * newInstance. It is handed to the presenter, which then drives the fragment through the
 * IndustryStockListView callbacks such as showStocks and showContent. User actions go back to the
 * presenter: tapping a sort tab calls changeSortType, retrying from the progress widget calls
 * refresh, and the list coming to rest calls checkSubscription.
 */
package com.brisazo.elderwand.quote.quote.industry

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fc.nestedscrollview.FCRecyclerView
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.SortDirection
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setVisible
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_industry_stock_list.*

class IndustryStockListFragment : QLazyFragment<IndustryStockListPresenter>(), IndustryStockListView {
    // Set in onViewCreated, so calling isOwnSortEnabled or touching industry any earlier throws
    // because the property is still uninitialised.
    private lateinit var industry: Industry
    private var adapter: IndustryStockListAdapter? = null
    // Returns false only for that one symbol, compared case-insensitively; initSortTabs then
    // clears both icons and installs no tab listener.
    override fun isOwnSortEnabled(): Boolean {
        // 000688.SH 使用固定的排序顺序，不支持切换排序
        return !"000688.SH".equals(industry.symbol, ignoreCase = true)
    }

    // Read from the arguments in onViewCreated and falls back to true when there are no arguments.
    private var showTitleBar = true


    override fun createPresenter(): IndustryStockListPresenter {
        return IndustryStockListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_industry_stock_list
    }

    private fun setupProgressWidget() {
        progress_widget.setProgressItemClickListener(object :
            ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.refresh()
            }
        })
    }

    private fun initRecycleView() {
        adapter = IndustryStockListAdapter()
        // Tapping a row opens the detail screen for that stock; the stock is passed through even
        // when it is null.
        adapter!!.onItemClickListener = { stock: Stock? ->
            startActivity(
                QotationDetailActivity.createIntent(activity, stock, null)
            )
        }
        // This local shadows the synthetic view property, so the scroll listener below works with
        // this captured reference.
        val rc: FCRecyclerView = rc
        rc.adapter = adapter
        rc.layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Subscriptions are checked only once scrolling has stopped, not on every scrolled
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.checkSubscription()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = rc.layoutManager as LinearLayoutManager
                val pos = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Position 0 means the first row is fully visible, so the top shadow is hidden and
                // the cut line is shown. A result of -1 (no row fully visible) falls into the else
                // branch.
                if (pos == 0) {
                    shadow_top.visibility = View.GONE
                    oshw.showCutLine()
                } else {
                    shadow_top.visibility = View.VISIBLE
                    oshw.hideCutLine()
                }
            }
        })
    }

    private fun initSortTabs() {
        if (isOwnSortEnabled()) {
            val quoteSortType: SortDirection
            // A null or blank upDown gives Normal, "1" gives HighDown, and any other integer, such
            // as "0", gives DownHigh.
            quoteSortType = if (industry.upDown == null || industry.upDown.isBlank()) {
                SortDirection.Normal
            } else {
                if (industry.upDown.toInt() == 1) {
                    SortDirection.HighDown
                } else {
                    SortDirection.DownHigh
                }
            }
            oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
            oshw.clearQuotedPriceIcon()
            oshw.setTabClickListener(object : OpticalTabClickListener {
                override fun onSortSelected(quoteSortType: SortDirection) {
                    presenter.changeSortType(quoteSortType)
                }

                // Filter selections are ignored here; only sort changes reach the presenter.
                override fun onFilterSelected(quoteSortType: SortDirection) {}
            })
        } else {
            oshw.clearQuotedPriceChangeIcon()
            oshw.clearQuotedPriceIcon()
        }
    }

    private fun setupTitleBar() {
        title_bar.setTitle(industry.name)
        title_bar.setVisible(showTitleBar)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parcelable: Industry? = savedInstanceState?.getParcelable(KEY_INDUSTRY)
        // A saved instance state takes precedence over the arguments; if neither holds the
        // industry, the !! throws.
        industry = parcelable ?: arguments!!.getParcelable(KEY_INDUSTRY)!!
        showTitleBar = arguments?.getBoolean(KEY_SHOW_TITLE_BAR) ?: true


        // This must run before the progress widget and the refresh listener are wired up, because
        // both of them call presenter.refresh.
        presenter.industry = industry

        setupTitleBar()
        setupProgressWidget()

        initSortTabs()
        // Only pull-to-refresh is enabled; IndustryRefreshListener reaches the presenter through
        // presenterOf.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(IndustryRefreshListener(this))
        initRecycleView()
    }

    override fun refreshView() {
        adapter?.refreshVisibleItems()
    }

    // The safe calls tolerate the views being absent, and finishRefresh stops any pull-to-refresh
    // spinner before the state is switched.
    override fun showLoading() {
        refreshLayout?.finishRefresh()
        progress_widget?.showLoading()
    }

    override fun showContent() {
        refreshLayout?.finishRefresh()
        progress_widget?.showContent()
    }

    override fun showEmpty() {
        progress_widget?.showEmpty()
        refreshLayout?.finishRefresh()
    }

    override fun showStocks(list: List<Stock>?) {
        // A null list is replaced with an empty one, so the adapter never receives null.
        adapter?.stocks = list ?: ArrayList()
    }

    override fun applySortType(quoteSortType: SortDirection) {
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    // Returns the first and last visible positions. Before the list is laid out, last is -1, so it
    // is estimated from rows of 51dp: with a screen height of 1920px and dp2px(51) equal to 153,
    // 1920/153 = 12, giving last = first + 12.
    override fun getVisibleRange(): IntArray {
        val layoutManager = rc.layoutManager as LinearLayoutManager
        var first = layoutManager.findFirstVisibleItemPosition()
        if (first == -1) {
            first = 0
        }
        var last = layoutManager.findLastVisibleItemPosition()
        if (last <= -1) {
            last = context!!.resources.displayMetrics.heightPixels / context!!.dp2px(51f) + first
        }
        first = Math.max(first, 0)
        return intArrayOf(first, last)
    }

    override fun showError() {
        progress_widget?.showError()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same key that onViewCreated checks first, so the industry survives
        // recreation.
        outState.putParcelable(KEY_INDUSTRY, industry)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val KEY_INDUSTRY = "key_industry"
        private const val KEY_SHOW_TITLE_BAR = "key_show_title_bar"

        /** The pull-to-refresh listener reaches the list's presenter through this. */
        fun presenterOf(fragment: IndustryStockListFragment): IndustryStockListPresenter = fragment.presenter

        /**
         * The industry and the title-bar flag travel in the arguments bundle; showTitleBar
         * defaults to true.
         */
        @JvmStatic
        fun newInstance(
            industry: Industry,
            showTitleBar: Boolean = true
        ): IndustryStockListFragment {
            val fragment = IndustryStockListFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_INDUSTRY, industry)
            bundle.putBoolean(KEY_SHOW_TITLE_BAR, showTitleBar)
            fragment.arguments = bundle
            return fragment
        }
    }
}
