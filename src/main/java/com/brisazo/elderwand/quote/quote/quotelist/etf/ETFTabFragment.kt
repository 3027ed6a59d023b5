/*
 * Shows the ETF list: onViewCreated builds the adapter, the retry and pull-to-refresh handlers,
 * then shows loading until the presenter calls a result method. Retry and refresh both call
 * presenter.loadEtfData, and each content, error or empty result ends any running refresh. ETF
 * data is flattened into tagged rows, and clicks open stock or industry screens.
 */
package com.brisazo.elderwand.quote.quote.quotelist.etf

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.quote.industry.IndustryActivity
import com.brisazo.vision.ktx.setVisible

import kotlinx.android.synthetic.main.fragment_etf_tab.*

class ETFTabFragment : QLazyFragment<ETFTabPresenter>(), EtfView {

    // Null before onViewCreated and after onDestroyView, so the view callbacks use ?. and do
    // nothing then.
    private var adapter: ETFTabAdapter? = null

    private fun initProgressRetry() {
        progress_content.setProgressItemClickListener {
            // The spinner shows first; the presenter's later result call replaces it.
            progress_content.showProgress()
            presenter.loadEtfData()
        }
    }


    private fun initRecyclerView() {
        adapter = ETFTabAdapter()
        recycler_view.layoutManager = LinearLayoutManager(requireActivity())
        recycler_view.adapter = adapter
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The top shadow shows only when the list can still scroll up, meaning it is not
                // at the top.
                shadow_top.setVisible(recyclerView.canScrollVertically(-1))
            }
        })

        adapter!!.stockClickListener = {
            startActivity(QotationDetailActivity.createIntent(requireActivity(), it, null))
        }

        adapter!!.industryClickListener = {
            startActivity(IndustryActivity.createIntent(requireActivity(), it))
        }

    }

    private fun initSmartRefresh() {
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        smart_refresh_layout.setEnableLoadMore(false)
        smart_refresh_layout.setOnRefreshListener {
            presenter.loadEtfData()
        }
    }


    override fun refreshStocks() {
        // Redraws only the rows near the screen, not the whole list.
        adapter?.refreshVisibleItems()
    }

    override fun showContent() {
        progress_content.showContent()
        smart_refresh_layout.finishRefresh()
    }

    override fun showError() {
        progress_content.showError()
        smart_refresh_layout.finishRefresh()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        smart_refresh_layout.finishRefresh()
    }

    override fun showLoading() {
        // Unlike the result states, this leaves any pull-to-refresh running.
        progress_content.showLoading()
    }

    override fun showEtfIndustries(
        shetfIndustry: Industry,
        shetf: List<Stock>,
        szetfIndustry: Industry,
        szetf: List<Stock>
    ) {
        // The first group's title and stocks come before the second's, so 3 and 2 stocks give 7
        // rows: title, 3 stocks, title, 2 stocks.
        val values = arrayListOf<TaggedValue>()

        // 1: industry title, 2: stock row
        values.add(TaggedValue(1, shetfIndustry))
        values.addAll(shetf.map { TaggedValue(2, it) })

        values.add(TaggedValue(1, szetfIndustry))
        values.addAll(szetf.map { TaggedValue(2, it) })

        adapter?.items = values
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        initProgressRetry()
        initSmartRefresh()

        showLoading()
    }

    override fun createPresenter(): ETFTabPresenter {
        return ETFTabPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_etf_tab
    }

    override fun onDestroyView() {
        // Clearing the adapter triggers its onDetachedFromRecyclerView, which drops its stored
        // RecyclerView before the fragment releases the adapter.
        recycler_view.adapter = null
        adapter = null
        super.onDestroyView()
    }
}
