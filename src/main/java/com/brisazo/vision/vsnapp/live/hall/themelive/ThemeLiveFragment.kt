/*
 * Shows a paged list of theme lives with loading, error and empty states, and opens a detail
 * screen when a row is tapped. onAfterShow and the retry action call loadFirstPage on the
 * presenter. The presenter answers through onFirstPageLoaded, onMoreDataLoaded or
 * onLoadMoreFailed, which fill the row adapter and set the load-more state. Scroll changes go to
 * the wrapping load-more adapter, whose listener asks the presenter for the next page.
 */
package com.brisazo.vision.vsnapp.live.hall.themelive

import android.graphics.Rect
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.live.ThemeLive
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.sensorsdata.EventBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.live.hall.LiveSpecialDetailActivity
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent

import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener

class ThemeLiveFragment : VisionBaseFragment<ThemeLivePresenter>(), ThemeLiveView {

    /**
     * Holds the rows; loadMoreAdapter wraps it, and the item decoration reads its data size.
     */
    private var adapter = ThemeLiveAdapter()

    var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
        private set

    override fun getLayoutId() = R.layout.fragment_theme_live

    override fun createPresenter() = ThemeLivePresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Retry from the error state reloads without switching to the progress view first.
        requireView().findViewById<ProgressContent>(R.id.progress_content).apply {
            setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    loadFirstPage(false)
                }
            })
        }

        adapter.listener = object : ThemeLiveAdapter.ThemeLiveClickListener {
            override fun onItemClick(live: ThemeLive) {
                startActivity(LiveSpecialDetailActivity.createIntent(activity!!, live.id))
                trackTopicClick(live)
            }
        }

        // Wraps the row adapter; the RecyclerView is given this wrapper, not the row adapter
        // directly.
        loadMoreAdapter = LoadMoreCombinationAdapter(activity, adapter)


        requireView().findViewById<FixedFCRecyclerView>(R.id.recycler_view).also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = loadMoreAdapter

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Each scroll-state change lets the wrapper decide whether to fire its
                    // load-more listener, which is set further down.
                    loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
                }
            })

            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Example with three rows: row 0 gets 12dp top and 10dp bottom, row 1 gets 0
                    // top and 10dp bottom, and row 2 gets 0 top and 12dp bottom.
                    val positon = parent.getChildAdapterPosition(view)
                    when {
                        positon == 0 -> {
                            outRect.top = DensityUtils.dpToPx(VisionApplication.getContext(), 12f)
                        }
                        else -> {
                            //根据实际情况设定item之间的距离
                            outRect.top = 0
                        }
                    }

                    when {
                        // Positions past the last data row fall to the else branch and get no
                        // bottom space.
                        positon < adapter.data.size - 1 -> outRect.bottom = DensityUtils.dpToPx(VisionApplication.getContext(), 10f)
                        positon == adapter.data.size - 1 -> {
                            outRect.bottom = DensityUtils.dpToPx(VisionApplication.getContext(), 12f)
                        }
                        else -> outRect.bottom = DensityUtils.dpToPx(VisionApplication.getContext(), 0f)
                    }

                }
            })
        }

        // Next-page requests go through the presenter, which asks for page+1.
        loadMoreAdapter?.setOnLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }
        })

    }

    /**
     * Sends a click analytics event that carries the tapped topic's id.
     */
    private fun trackTopicClick(live: ThemeLive) {
        val track = EventBuilder("NativeAppClick")
        track.setTitle("专题节目列表页")
        track.setEventName("点击进入专题节目")
        track.put("topicid", live.id)
        track.track()
    }

    /**
     * An empty first page shows the empty state and leaves the adapter's rows and load-more state
     * as they were.
     */
    override fun onFirstPageLoaded(dataList: List<ThemeLive>) {
        if (dataList.isEmpty()) {
            showEmpty()
        } else {
            showContent()
            adapter.replaceData(dataList)

            // Fewer than the 10 requested means there are no more pages: 7 items ends loading,
            // while exactly 10 leaves it open for another request.
            if (dataList.size < 10) {
                loadMoreAdapter?.loadMoreEnd()
            } else {
                loadMoreAdapter?.loadMoreComplete()
            }
        }
    }

    /**
     * Appends even an empty page; an empty result then ends loading, because 0 is below 10.
     */
    override fun onMoreDataLoaded(dataList: List<ThemeLive>) {
        adapter.appendData(dataList)
        if (dataList.size < 10) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun onLoadMoreFailed() {
        loadMoreAdapter?.loadMoreFail()
    }

    override fun showError() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
    }

    override fun showEmpty() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showEmpty()
    }

    override fun showContent() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
    }

    /**
     * Every call here reloads page one with the progress view shown.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        loadFirstPage()
    }

    override fun showLoading() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
    }

    /**
     * Retry passes false, which keeps the current state view until a result arrives.
     */
    private fun loadFirstPage(showLoading: Boolean = true) {
        if (showLoading) {
            showLoading()
        }
        presenter.loadFirstPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
