/*
 * Tab fragment that lists news or notice items in pages, driving a presenter and a load-more
 * wrapper adapter. It maps its "type" argument to a query type and loads the first page whenever
 * onBeforeShow runs. It requests the next page when the wrapper reports that the list reached its
 * end. Results come back through showNews, which replaces or appends rows according to the
 * loadingMore flag set by the latest request. Tapping a row opens its detail page in a web view
 * with a share action.
 */
package com.brisazo.vision.vsnapp.news.td

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.td.TDNewsData
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.ktx.createTdNewsShare
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.RightAction
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_td_news_list.*

class TDNewsReportListFragment : VisionBaseFragment<TDNewsReportListPresenter>(), NewsReportView {

    companion object {

        /**
         * Stores the tab id under "type"; onViewCreated maps it to the query type the presenter
         * sends.
         */
        fun create(type: String): TDNewsReportListFragment {
            val fragment = TDNewsReportListFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var newsAdapter: TDNewsReportListAdapter? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    // 所属tab
    private var type: String = "news"
    // Set by every loadData call and read by showNews, so only the mode of the latest request
    // decides whether rows are replaced or appended.
    private var loadingMore = false
    private val newsList = ArrayList<TDNewsData>()

    override fun createPresenter(): TDNewsReportListPresenter {
        return TDNewsReportListPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_td_news_list
    }


    // Each call reloads the first page, which drops any later pages already loaded.
    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tab id always comes from the arguments, which survive recreation; the saved value is
        // the already mapped type, not a tab id.
        val tabId = arguments?.getString("type", "") ?: ""
        type = when (tabId) {
            "tab_id_news" -> "news"
            "tab_id_report" -> "notice"
            else -> ""
        }
        initViews()
    }

    private fun initViews() {
        newsAdapter = TDNewsReportListAdapter().apply {
            itemClickListener = { data ->
                openDetail(data)
            }
        }
        // The RecyclerView is given this wrapper rather than newsAdapter directly; the wrapper
        // adds the load-more footer and calls onLoadMore when the end is reached.
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(requireActivity(), newsAdapter).apply {
            setLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    loadData(true)
                }
            })
        }
        rv_news.layoutManager = LinearLayoutManager(activity)
        rv_news.adapter = loadMoreAdapter

        // Tapping the error or empty state retries from the first page.
        progress_content?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                loadData()
            }
        })
    }

    private fun loadData(loadMore: Boolean = false) {
        // Only a first-page load covers the list with the progress view; a load-more keeps the
        // current rows visible while the footer shows progress.
        if (loadMore.not()) {
            progress_content?.showProgress()
        }
        loadingMore = loadMore
        presenter?.loadNews(type, loadMore)
    }

    override fun showNews(data: List<TDNewsData>) {
        showContent()
        // Both first-page and load-more results land here; a load-more page is appended to the
        // earlier rows, and a first page replaces them.
        if (loadingMore.not()) {
            newsList.clear()
        }
        newsList.addAll(data)
        // A copy is handed over, so appending to newsList on the next page doesn't alter the
        // adapter's list behind its back.
        newsAdapter?.setData(ArrayList(newsList))
        updateLoadMoreState(data)
    }

    private fun updateLoadMoreState(list: List<TDNewsData>) {
        // A page of 20 or more rows is taken to mean more may follow. For example, 20 rows calls
        // loadMoreComplete so paging stays open, while 7 rows, or an empty page, calls
        // loadMoreEnd.
        if (list.size >= 20) {
            loadMoreAdapter?.loadMoreComplete()
        } else {
            loadMoreAdapter?.loadMoreEnd()
        }
    }

    override fun showError() {
        progress_content?.showError()
    }

    override fun showEmpty() {
        progress_content?.showEmpty()
    }

    override fun showContent() {
        progress_content?.showContent()
    }

    override fun showLoading() {
        progress_content?.showProgress()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("type", type)
    }

    // Returns quietly if the fragment is no longer attached.
    private fun openDetail(data: TDNewsData) {
        val act = activity ?: return
        val intent = Intent(act, WebViewActivity::class.java)
        // The detail URL comes from the page-domain template for the endpoint, formatted with the
        // item id; a null id is formatted as an empty string. The same URL is reused for the share
        // data.
        val url = DomainManager.getPageDomain(ApiEndpoints.TD_NEWS_REPORT_DETAIL).format(data.id?.toString() ?: "")
        val builder = WebViewData.Builder(url)
                .title(data.title ?: "")
                .share(createTdNewsShare(data, url))
                .rightAction(RightAction.SHARE)
        intent.putExtra(WebViewActivity.webDataKey, builder.build())
        act.startActivity(intent)
    }
}
