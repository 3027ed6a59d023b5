/*
 * Shows stock search results for a keyword and opens a stock's quote detail on tap. A keyword
 * passed to setKeyword is stored in keywordLive, and the observer set up in onViewCreated hands
 * each non-blank value to the adapter and to presenter.search with isRefresh true. The
 * StockListView callbacks (setStocks and the show and hide methods) switch progress_content
 * between its states and end any pull-to-refresh in progress. Pull-to-refresh and the error item's
 * retry both search the current keyword again. While the fragment is shown, topListener follows
 * the list's scroll position and toggles top_shadow.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.VisionStock
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.search.adapter.SearchResultStockAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultStockPresenter
import com.brisazo.vision.vsnapp.search.track.SearchTracker
import com.brisazo.vision.vsnapp.search.view.StockListView
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.CustomRefreshLayout
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_search_result_stock.*
import org.greenrobot.eventbus.EventBus

class SearchResultStockFragment : VisionBaseFragment<SearchResultStockPresenter>(), RecyclerViewOnTopListener.OnTopChangeListener, SearchKeywordListener, StockListView, OnRefreshListener, ProgressContent.ProgressItemClickListener {

    companion object {

        fun newInstance(): SearchResultStockFragment {
            return SearchResultStockFragment()
        }
    }

    private var adapter: SearchResultStockAdapter? = null
    /**
     * onViewCreated replaces this with a fresh instance that carries over the current value, so a
     * keyword set before the view exists is kept for the new observer.
     */
    private var keywordLive: MutableLiveData<String> = KeywordLiveData()
    private val topListener = RecyclerViewOnTopListener()

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Attached each time the fragment is about to show. onHiddenChanged and onDestroyView
        // detach it again.
        topListener.attach(search_stock_recycler, this)
    }

    override fun getPageTitle(): String =
            "搜索结果页"

    override fun getLayoutId(): Int =
            R.layout.fragment_search_result_stock

    override fun createPresenter(): SearchResultStockPresenter {
        return SearchResultStockPresenter(this)
    }

    private fun setupProgressContent() {
        progress_content.setProgressItemClickListener(this)
    }

    private fun setupRefreshLayout() {
        // Only pull-to-refresh is enabled; the list has no load-more.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
    }

    private fun setupRecycler() {
        adapter = SearchResultStockAdapter(pageTitle)
        search_stock_recycler.layoutManager = LinearLayoutManager(activity)
        search_stock_recycler.adapter = adapter
        adapter!!.apply {
            // A tap records the click, opens the quote detail with the stock's parameter map, and
            // then posts EmptyEventThree on the default bus.
            itemClickListener = { stock ->
                SearchTracker.trackStockClick(pageTitle, stock)
                VisionNavigator.instance.navigateToQuoteDetail(requireActivity(), StockHelper.toParamMap(stock))
                EventBus.getDefault().post(EmptyEventThree())
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        doLoadKeyword(false)
    }

    /**
     * Does nothing while no keyword is set, for example after clearSearch. Pull-to-refresh passes
     * isRefresh false, and the retry item passes true.
     */
    private fun doLoadKeyword(isRefresh: Boolean) {
        keywordLive.value?.let { presenter.search(it, isRefresh) }
    }

    private fun initViews() {
        setupRefreshLayout()
        setupRecycler()
        setupProgressContent()
    }

    override fun onTopChanged(atTop: Boolean) {
        if (atTop) top_shadow.gone()
        else top_shadow.visible()
    }

    override fun setKeyword(keyword: String) {
        keywordLive.setValue(keyword)
    }

    override fun clearSearch() {
        adapter?.clearStocks()
        // A null keyword keeps the observer silent, since it skips blank values. It also makes
        // refresh and retry do nothing.
        keywordLive.value = null
    }

    override fun setStocks(stocks: List<VisionStock>?) {
        // An empty or null result shows the error state only when the adapter already holds no
        // stocks. For example, a refresh that returns null while 5 stocks are listed shows content
        // and gives the adapter an empty list.
        if (stocks.isNullOrEmpty() && adapter?.hasStocks() != true) {
            showError()
        } else {
            showContent()
            adapter?.setStocks(stocks?.toMutableList() ?: arrayListOf())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(search_stock_recycler)
    }

    override fun onProgressItemClick() {
        doLoadKeyword(true)
    }

    override fun showError() {
        progress_content.showError()
        // Each final state also ends the pull-to-refresh animation, so the spinner never stays up
        // after an error.
        finishRefresh()
    }

    override fun showLoading() {
        if (adapter?.itemCount ?: 0 == 0) progress_content.showLoading()
        else progress_content.showLoading()
    }

    override fun showContent() {
        progress_content.showContent()
        finishRefresh()
    }

    override fun hideLoading() {
        progress_content.hideLoading()
        finishRefresh()
    }

    private fun finishRefresh() {
        // Uses a safe call because the synthetic view lookup can return null when no view is
        // present.
        refresh_layout?.finishRefresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding detaches the scroll listener and showing attaches it again, so top_shadow only
        // reacts while the list is visible.
        if (hidden) topListener.detach(search_stock_recycler)
        else topListener.attach(search_stock_recycler, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Each view gets a fresh instance seeded with the old value. The observer below is bound
        // to viewLifecycleOwner and receives a keyword that was set earlier.
        keywordLive = KeywordLiveData().apply { value = keywordLive.value }
        // Search whenever a non-blank keyword arrives
        keywordLive.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrBlank()) {
                adapter?.setKeyword(it)
                presenter.search(it, true)
            }
        })
    }
}
