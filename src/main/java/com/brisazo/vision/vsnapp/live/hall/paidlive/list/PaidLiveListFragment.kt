/*
 * Shows one author's paid live sessions in a paged list wrapped by a load-more footer adapter. The
 * author id comes from the arguments set by newInstance and is saved and restored across
 * recreation. onViewCreated has to build the adapters before the RecyclerView, because the scroll
 * listener and the RecyclerView's adapter both use loadMoreAdapter. Each time the page is shown it
 * reloads page one through PaidLiveListPresenter, which calls back into showDetails,
 * showMoreDetails, the progress states or onLoadMoreFailed.
 */
package com.brisazo.vision.vsnapp.live.hall.paidlive.list

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.vision.sensorsdata.SensorsDataHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity
import com.belromex.appframework.LazyFragment
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_paid_live_list.*

class PaidLiveListFragment : VisionBaseFragment<PaidLiveListPresenter>(), PaidLiveDetailView {


    companion object Factory {
        fun newInstance(authorId: String): PaidLiveListFragment {
            return PaidLiveListFragment().apply {
                arguments = Bundle().apply {
                    putString("authorId", authorId)
                }
            }
        }
    }

    private var authorId: String = ""

    private var adapter: PaidLiveListAdapter? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null

    private fun initAdapter() {
        adapter = PaidLiveListAdapter()
        // A tap records the analytics event first, then opens the detail screen with the entry's
        // id as a string.
        adapter?.itemClickListener = {
            trackItemClick(it)
            activity?.startActivity(PaidLiveDetailActivity.IntentBuilder.createIntent(requireActivity(), it.id.toString()))
        }

        // The footer adapter wraps the list adapter. Reaching the end asks the presenter for the
        // next page with isLoadMore set.
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(activity, adapter).apply {
            setOnLoadMoreListener(object : LoadMoreListener {
                override fun onLoadMore() {
                    presenter.loadList(authorId, true)
                }

            })
        }
    }

    private fun initRecyclerView() {
        rv_paid_live_list.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    runCatching {
                        // The qualified this is needed because inside apply a bare adapter means
                        // the RecyclerView's own adapter, as in the assignment below. Load-more is
                        // checked only once the inner list has rows, and runCatching swallows
                        // anything the check throws.
                        if ((this@PaidLiveListFragment.adapter?.itemCount ?: 0) > 0) {
                            loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, recyclerView.scrollState)
                        }
                    }
                }
            })
            adapter = loadMoreAdapter
        }
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // The loading state appears only while no rows exist, so a revisit refreshes silently over
        // the current list. Every showing still requests page one.
        if ((adapter?.itemCount ?: 0) <= 0) {
            showLoading()
        }
        presenter.loadList(authorId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_paid_live_list

    override fun createPresenter(): PaidLiveListPresenter = PaidLiveListPresenter(this)

    override fun getPageTitle() = "直播大厅"


    // Sends a NativeAppClick event carrying the page title, the entry's title, author user id and
    // entry id.
    private fun trackItemClick(data: PaidLiveDetailData) {
        SensorsDataHelper.EventBuilder("NativeAppClick").apply {
            setTitle(getPageTitle())
            setEventName("点击进入付费直播")
            put("viptitle", data.title)
            put("authorUserId", data.author?.userId)
            put("vipid", data.id)
            track3()
        }
    }

    override fun showError() {
        progress_content.showError()

    }

    override fun showLoading() {
        progress_content.showLoading()
    }

    override fun onLoadMoreFailed() {
        loadMoreAdapter?.loadMoreFail()
    }

    override fun showDetails(items: ArrayList<PaidLiveDetailData>) {
        adapter?.refreshItems(items)
        // A full page of 20 means more may follow, so the footer stays ready. A shorter page, for
        // example 7 rows, marks the end and stops further requests.
        if (items.size >= 20) {
            loadMoreAdapter?.loadMoreComplete()
        } else
            loadMoreAdapter?.loadMoreEnd()
    }

    override fun showMoreDetails(items: ArrayList<PaidLiveDetailData>) {
        adapter?.appendItems(items)
        // The same 20-row page rule as in showDetails, applied after the rows are appended.
        if (items.size >= 20) {
            loadMoreAdapter?.loadMoreComplete()
        } else
            loadMoreAdapter?.loadMoreEnd()
    }

    override fun showContent() {
        progress_content.showContent()

    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state takes priority over arguments, and a key missing from both leaves an empty
        // id.
        authorId = savedInstanceState?.getString("authorId", "") ?: arguments?.getString("authorId", "") ?: ""
        initAdapter()
        initRecyclerView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the id so onViewCreated can restore it after recreation.
        outState.putString("authorId", authorId)
    }

}
