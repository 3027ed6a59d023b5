/*
 * Shows article search results for a keyword as a list with pull-to-refresh and paging. A keyword
 * written through setKeyword goes into a LiveData, and the observer registered in onViewCreated
 * resets the adapter and asks the presenter to search with force set. The presenter answers
 * through the ArticleView callbacks (showArticles, showEmpty, showLoading, hideLoading), and each
 * of these except showLoading stops the refresh animation. Load-more fetches without a reset,
 * while pull-to-refresh and the retry click fetch with a reset.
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
import com.brisazo.data.video.Article
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.ktx.showErrorToast
import com.brisazo.vision.vsnapp.search.adapter.SearchArticleActionListener
import com.brisazo.vision.vsnapp.search.adapter.SearchResultArticleAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultArticlePresenter
import com.brisazo.vision.vsnapp.search.view.ArticleView
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.brisazo.vision.vsnapp.utils.EventTracker
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_search_result_article.*
import org.greenrobot.eventbus.EventBus

class SearchResultArticleFragment : VisionBaseFragment<SearchResultArticlePresenter>(),
        RecyclerViewOnTopListener.OnTopChangeListener,
        SearchKeywordListener,
        LoadMoreListener,
        ArticleView,
        OnRefreshListener,
        ProgressContent.ProgressItemClickListener,
        SearchArticleActionListener {
    override fun getPageTitle(): String {
        return "搜索结果页"
    }

    /**
     * Null until initRecyclerView runs from onViewCreated, so every use goes through a safe call
     * and does nothing before the view exists.
     */
    private var adapter: SearchResultArticleAdapter? = null
    /**
     * Holds the current keyword: setKeyword and clearSearch write it, the observer in
     * onViewCreated reacts to it, and loadSearch reads it for paging and retries.
     */
    private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()
    /**
     * Attached in onBeforeShow and when the fragment is unhidden, and detached when it is hidden
     * and in onDestroyView, so the shadow follows scrolling only while the list is shown.
     */
    private val topListener: RecyclerViewOnTopListener = RecyclerViewOnTopListener()
    private fun bindProgressListener() {
        progress_content.setProgressItemClickListener(this)
    }

    private fun initRecyclerView() {
        adapter = SearchResultArticleAdapter()
        adapter?.setListener(this)
        search_article_recycler.layoutManager = LinearLayoutManager(activity)
        search_article_recycler.adapter = adapter
        search_article_recycler.setOnLoadMoreListener(this)
    }

    private fun initRefreshLayout() {
        // The refresh layout only handles pull-to-refresh, and paging comes from the load-more
        // listener set on the recycler in initRecyclerView.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(this)
    }

    override fun showEmpty() {
        progress_content.showEmpty()
        finishRefresh()
    }

    /**
     * These touch synthetic view references, so they must run after the view is created, as
     * onViewCreated does.
     */
    private fun initViews() {
        initRefreshLayout()
        initRecyclerView()
        bindProgressListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_result_article
    }

    override fun onStockArticleClick(stock: VisionStock, article: Article) {
    }

    override fun createPresenter(): SearchResultArticlePresenter {
        return SearchResultArticlePresenter(this)
    }

    override fun showArticles(articles: List<Article>?) {
        if (articles == null || articles.isEmpty()) {
            // An empty first page shows the empty hint; an empty later page keeps the rows listed.
            if (pageNumber == 1) showEmpty() else showContent()
        } else {
            showContent()
            adapter?.loadData(articles)
        }
        // Runs for every outcome, including a null list.
        updateLoadMore(articles)
    }

    override val pageNumber: Int
        get() = adapter?.getPage() ?: 1

    override fun showLoading() {
        if (adapter?.isNotEmpty() == true) {
            progress_content.showLoading()
        } else {
            progress_content.showLoading()
        }
    }

    /**
     * With rows already listed, the content stays visible and a toast is shown; with none, the
     * progress view switches to its error state. Either way the refresh animation stops.
     */
    override fun hideLoading() {
        if (adapter?.isNotEmpty() == true) {
            progress_content.showContent()
            search_article_recycler.startLoading()
            showErrorToast()
        } else {
            progress_content.showError()
        }
        finishRefresh()
    }


    private fun updateLoadMore(list: List<Article>?) {
        // A page shorter than the presenter's page size takes the first branch: with a page size
        // of 20, a page of 7 rows calls reloadData, while 20 rows or a null list call stopLoading.
        if (list != null && list.size < presenter.getPageSize())
            search_article_recycler.reloadData()
        else
            search_article_recycler.stopLoading()
    }

    private fun finishRefresh() {
        refresh_layout?.finishRefresh()
    }

    private fun reloadData() {
        loadSearch(reset = true)
    }

    override fun showContent() {
        progress_content.showContent()
        finishRefresh()
    }

    /**
     * The reset flag reaches the adapter before the request is made; force is true only for the
     * retry click. With no keyword set, the flag is still passed but no search starts.
     */
    private fun loadSearch(reset: Boolean, force: Boolean = false) {
        adapter?.setReset(reset)
        keywordLiveData.value?.apply {
            presenter.searchArticles(this, force)
        }
    }

    override fun onLoadMore() {
        loadSearch(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reloadData()
    }

    override fun onTopChanged(isOnTop: Boolean) {
        if (isOnTop) {
            top_shadow.showView()
        } else {
            top_shadow.hideView()
        }
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        topListener.attach(search_article_recycler, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        topListener.detach(search_article_recycler)
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(search_article_recycler)
        } else {
            topListener.attach(search_article_recycler, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The observer is attached to the existing instance, so a keyword set through setKeyword
        // before this point is delivered once the view starts and starts a search.
        keywordLiveData.apply {
            observe(viewLifecycleOwner, Observer { keyword ->
                if (!keyword.isNullOrBlank()) {
                    adapter?.setKeyword(keyword)
                    adapter?.setReset(true)
                    presenter.searchArticles(keyword, true)
                }
            })
        }
    }


    companion object Factory {
        fun createFragment(): SearchResultArticleFragment {
            return SearchResultArticleFragment()
        }
    }

    override fun onProgressItemClick() {
        // Retrying from the progress view restarts from a reset and forces the request.
        loadSearch(true, true)
    }

    override fun onArticleKeywordClick(article: Article, searchTab: String) {
        EventBus.getDefault().post(EmptyEventThree())

        // If buildArticleClickEvent returns null, the searchtab field is not added and nothing is
        // tracked; the event is posted on the bus either way.
        EventTracker.buildArticleClickEvent("搜索结果页", article)?.apply {
            put("searchtab", searchTab)
        }?.track3()
    }


    override fun setKeyword(keyword: String) {
        keywordLiveData.value = keyword
    }

    override fun clearSearch() {
        // The rows are cleared first, and the keyword then becomes null, which the observer
        // ignores, so no request follows.
        adapter?.clear()
        keywordLiveData.value = null
    }


}
