/*
 * Shows one author's paid-live entries in a refreshable, paged list and opens the detail screen
 * when an entry is tapped. The author id comes from the "author_id" argument, and every load goes
 * through the presenter's requestList. A pull-to-refresh, or each time the fragment is shown,
 * reloads the first page. The LoadMoreCombinationAdapter wrapper asks for later pages when the
 * scroll listener calls checkLoadMore. The presenter replies through showDetails/appendDetails and
 * the page-state callbacks, which end the refresh animation and switch progress_content.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.home.HomeFloatObservable
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity
import com.belromex.appframework.LazyFragment
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_paid_live_list_author.*

class AuthorPaidLiveListFragment : VisionBaseFragment<AuthorPaidLiveListPresenter>(),
    AuthorPaidLiveListView {

    // Stays empty when the argument is missing, and is passed unchanged to every request.
    private var authorId: String = ""
    private var adapter: PaidLiveListAdapter? = null
    // Wraps adapter and is what the RecyclerView actually gets; it owns the load-more footer
    // states (complete, no more, error).
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null

    companion object Factory {
        fun newInstance(authorId: String): AuthorPaidLiveListFragment {
            val fragment = AuthorPaidLiveListFragment()
            val bundle = Bundle()
            bundle.putString("author_id", authorId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_paid_live_list_author
    }

    override fun getPageTitle(): String {
        return "播主主页"
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)
        // Reads the key that Factory.newInstance writes; any other creation path leaves authorId
        // empty.
        authorId = getArguments()?.getString("author_id") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initAdapter must run before initRecyclerView, which assigns loadMoreAdapter to the list;
        // in the reverse order the list would get a null adapter.
        initAdapter()
        initRecyclerView()
        initRefreshLayout()
    }

    override fun needFloat(): Boolean {
        return true
    }

    private fun initRefreshLayout() {
        // The refresh layout's own load-more is off because paging is handled by loadMoreAdapter.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.requestList(authorId)
            }
        })
    }

    private fun initAdapter() {
        adapter = PaidLiveListAdapter()
        // On tap, the click is tracked first, then the detail screen opens with the entry id as a
        // string.
        adapter?.itemClickListener = {
            trackPaidLiveEntry(it)
            this@AuthorPaidLiveListFragment.activity?.startActivity(
                PaidLiveDetailActivity.createIntent(
                    requireActivity(),
                    it.id.toString()
                )
            )
        }
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, adapter)
        loadMoreAdapter?.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.requestList(authorId, true)
            }
        })
    }

    private fun initRecyclerView() {
        rv_paid_live_list.layoutManager = LinearLayoutManager(requireActivity())
        rv_paid_live_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // checkLoadMore is skipped while the list is empty, so it cannot request a next
                // page before the first page arrives; runCatching swallows any exception it
                // throws.
                runCatching {
                    val itemCount: Int = adapter?.itemCount ?: 0
                    if (itemCount > 0) {
                        loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, recyclerView.scrollState)
                    }
                }
                // -1 checks upward scrolling, so the top shadow shows only once the list has moved
                // away from its top.
                val canScrollUp = recyclerView.canScrollVertically(-1)
                top_shadow.setVisible(canScrollUp)
            }
        })
        rv_paid_live_list.adapter = loadMoreAdapter

    }

    override fun showDetails(list: ArrayList<PaidLiveDetailData>) {
        adapter?.refreshItems(list)
        // A page of fewer than 20 items ends paging: with 7 items the footer shows no more, while
        // 20 keeps load-more enabled.
        if (list.size < 20) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun appendDetails(list: ArrayList<PaidLiveDetailData>) {
        adapter?.appendItems(list)
        // Same rule for appended pages; an empty append (size 0) also ends paging.
        if (list.size < 20) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showContent() {
        refresh_layout.finishRefresh()
        progress_content.showContent()
    }

    // Behaves exactly like showContent, so a hidden loader also stops the refresh animation.
    override fun hideLoading() {
        refresh_layout.finishRefresh()
        progress_content.showContent()
    }

    override fun showError() {
        refresh_layout.finishRefresh()
        progress_content.showError()
    }

    override fun showEmpty() {
        // Used both for an empty first page and for a failed load-more, because the presenter maps
        // list_more_error here. It puts the footer into its error state and keeps the content
        // visible rather than an empty-state view.
        loadMoreAdapter?.showLoadMoreError()
        refresh_layout.finishRefresh()
        progress_content.showContent()

    }

    override fun createPresenter(): AuthorPaidLiveListPresenter {
        return AuthorPaidLiveListPresenter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    // Every time the fragment is shown, page 1 is reloaded. The full-page spinner appears only
    // when nothing is loaded yet, so revisits keep the old items on screen.
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        val itemCount: Int = adapter?.itemCount ?: 0
        if (itemCount <= 0) {
            showLoading()
        }
        presenter.requestList(authorId)
    }

    override fun getScrollableView(): View? {
        return rv_paid_live_list
    }

    override fun onFloatObservableReady(observable: HomeFloatObservable?) {
        observable?.setAutoHideEnabled(true)
    }

    private fun trackPaidLiveEntry(data: PaidLiveDetailData) {
        // Sends a NativeAppClick event carrying the page title, the entry title, the author's user
        // id (null when author is null) and the entry id.
        val builder = SensorsDataHelper.EventBuilder("NativeAppClick")
        builder.setTitle(getPageTitle())
        builder.setEventName("点击进入付费直播")
        builder.put("viptitle", data.title)
        builder.put("authorUserId", data.author?.userId)
        builder.put("vipid", data.id)
        builder.track()

    }
}
