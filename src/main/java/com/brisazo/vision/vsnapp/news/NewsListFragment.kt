/*
 * Hosts a paged, pull-to-refresh list of articles built on BaseLoadMoreFragment. It creates a
 * NewsListAdapter, gives the presenter the category id from its arguments, and replaces or appends
 * rows as pages arrive. Tapping an article opens WebViewActivity with data built from that
 * article. createPresenter copies categoryId only once, so it needs onPreCreate to have read the
 * arguments first.
 */
package com.brisazo.vision.vsnapp.news

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.data.video.Article
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.WebViewDataFactory
import fc.recycleview.LoadMoreRecycleView

class NewsListFragment : BaseLoadMoreFragment<NewsListPresenter>(), NewsListView, ArticleClickListener {

    companion object {
        /**
         * 新建文章 Fragment
         *
         * @param id 文章类型的id
         */
        fun newInstance(id: String, pageTitle: String): NewsListFragment {
            // Arguments are stored under the same keys that onPreCreate reads back.
            val fragment = NewsListFragment()
            fragment.arguments = Bundle().apply {
                putString("id", id)
                putString("page_title", pageTitle)
            }
            return fragment
        }
    }

    private var adapter: NewsListAdapter? = null

    private var categoryId = ""

    override fun onPreCreate(bundle: Bundle?) {
        super.onPreCreate(bundle)
        // If the arguments or the id are missing, categoryId stays empty.
        categoryId = arguments?.getString("id", "") ?: ""
        arguments?.getString("page_title", "")
    }

    override fun initRefreshLayout(pSmartrl: SmartRefreshLayout?) {
        super.initRefreshLayout(pSmartrl)
        //业绩详情不开启下拉
        pSmartrl?.setEnableRefresh(activity !is QotationDetailActivity)
    }

    override fun initAdapter(recycleview: LoadMoreRecycleView?) {
        adapter = NewsListAdapter().also {
            recycleview?.adapter = it
        }
        // The fragment itself receives row taps through onArticleClick.
        adapter!!.listener = this
    }

    override fun createPresenter(): NewsListPresenter {
        return NewsListPresenter(this).apply {
            requestId = categoryId
        }
    }

    override fun hasData(): Boolean {
        // Before initAdapter has run there is no adapter, so this reports no data.
        return adapter?.isNotEmpty() ?: false
    }

    override fun showArticles(isFirstPage: Boolean, articleList: List<Article>?) {
        // The first page replaces the whole list and later pages are appended. A null list empties
        // the adapter on the first page and adds nothing on later pages.
        if (isFirstPage) {
            adapter?.replaceData(articleList ?: emptyList())
        } else {
            adapter?.appendItems(articleList ?: emptyList())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getEmptyView()?.setVisibleOrGone()
    }

    override fun onArticleClick(article: Article) {
        activity?.startActivity(Intent(activity, WebViewActivity::class.java).also {
            it.putExtra(WebViewActivity.webDataKey, WebViewDataFactory.createArticleData(article))
        })
    }
}
