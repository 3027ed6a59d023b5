/*
 * Shows video search results in a pull-to-refresh list and feeds the presenter's results into it.
 * A keyword arrives through setKeyword into keywordLiveData, and the observer registered in
 * onViewCreated updates the adapter and starts a search. The presenter reports back through the
 * ShortVideoListView calls: showLoading, setVideos, appendVideos, showEmpty and showError. Paging
 * goes through the LoadMoreCombinationAdapter wrapper to onLoadMore and then
 * presenter.loadNextPage. While the page is shown, a top listener hides the top shadow whenever
 * the list is at its top.
 */
package com.brisazo.vision.vsnapp.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.showView
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.search.adapter.SearchResultVideoAdapter
import com.brisazo.vision.vsnapp.search.presenter.SearchResultVideoPresenter
import com.brisazo.vision.vsnapp.search.track.SearchTracker
import com.brisazo.vision.vsnapp.search.view.ShortVideoListView
import com.brisazo.vision.vsnapp.support.listener.RecyclerViewOnTopListener
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import kotlinx.android.synthetic.main.fragment_search_result_video.*

@NBSInstrumented
class SearchResultVideoFragment : VisionBaseFragment<SearchResultVideoPresenter>(),
    ShortVideoListView, RecyclerViewOnTopListener.OnTopChangeListener,
    SearchKeywordListener, OnRefreshListener, LoadMoreListener {

    // newInstance stores the tab value under keyTabArg, and onViewCreated reads it back into
    // keyword.
    companion object FACTORY {

        fun getKeyArg(): String = keyTabArg

        private var keyTabArg = "keyTab"

        /**
         * Passing null stores null, and onViewCreated then falls back to an empty keyword.
         */
        fun newInstance(
            value: String? = "综合"
        ): SearchResultVideoFragment {
            val fragment = SearchResultVideoFragment()
            val bundle = Bundle()
            bundle.putString(getKeyArg(), value)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getPageTitle(): String = "搜索结果页"

    // Holds the tab argument, not the searched term. It is given to the adapter when it is built
    // and is used in click tracking.
    var keyword: String = ""
        private set

    var videoAdapter: SearchResultVideoAdapter? = null
        private set

    // Holds the current search term. It is null after clearSearch, which makes refresh, load more
    // and retry do nothing.
    private var keywordLiveData: MutableLiveData<String> = KeywordLiveData()

    private val topListener = RecyclerViewOnTopListener()

    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null


    // Bound to the main looper so that stopRefreshTask touches the view on the UI thread.
    private var handler = Handler(Looper.getMainLooper())

    // Ends the refresh animation a fixed 2500 ms after a pull, whether or not the search has
    // finished.
    private val stopRefreshTask = object : Runnable {
        override fun run() {
            search_result_video_smart_refresh.finishRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_search_result_video, container, false)
    }

    override fun createPresenter() = SearchResultVideoPresenter(this)

    // With no keyword no search runs, but the refresh animation is still stopped after the delay.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        keywordLiveData.value?.let {
            presenter.search(it, false)
        }
        handler.postDelayed(stopRefreshTask, 2500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the pending task keeps it from calling finishRefresh on a destroyed view.
        handler.removeCallbacks(stopRefreshTask)
        topListener.detach(search_video_recycler)
    }

    // The top listener stays attached only while the fragment is visible.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            topListener.detach(search_video_recycler)
        } else {
            topListener.attach(search_video_recycler, this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        keyword = arguments?.getString(keyTabArg) ?: ""
        setupViews()
        // Makes a new LiveData for each created view and copies over the previous value, so a
        // keyword set earlier is kept.
        keywordLiveData = KeywordLiveData().apply { value = keywordLiveData.value }
        keywordLiveData.observe(viewLifecycleOwner, object : Observer<String?> {
            override fun onChanged(newKeyword: String?) {
                // Null or blank values, such as the null set by clearSearch, are ignored so that
                // clearing never starts a search.
                if (newKeyword.isNullOrBlank().not()) {
                    videoAdapter?.setKeyword(newKeyword.orEmpty())
                    presenter.search(newKeyword.orEmpty(), false, true)
                }
            }
        })
    }

    private fun setupViews() {
        // The refresh layout's own load-more is turned off because paging is handled by the
        // LoadMoreCombinationAdapter wrapper.
        search_result_video_smart_refresh.setEnableLoadMore(false)

        videoAdapter = SearchResultVideoAdapter(keyword, search_video_recycler)

        search_result_video_smart_refresh.setOnRefreshListener(this)

        // The recycler is given the wrapper, which adds the load-more footer around videoAdapter.
        loadMoreAdapter = LoadMoreCombinationAdapter<Any>(activity, videoAdapter)
        search_video_recycler.adapter = loadMoreAdapter
        search_video_recycler.layoutManager = LinearLayoutManager(activity)
        loadMoreAdapter?.setLoadMoreListener(this)

        search_video_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checks for load-more on every scroll state change. Exposures are reported only
                // once scrolling settles to idle.
                loadMoreAdapter?.checkLoadMore(recyclerView.layoutManager, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    videoAdapter?.reportExposures()
                }
            }
        })
        // On a click the code tracks the click, then caches the clicked video with 1 in the feed
        // loader, then opens the immersive player. A null video id is passed as 0.
        videoAdapter?.onVideoClick = {
            SearchTracker.trackVideoClick(getPageTitle(), it, keyword)
            val videoParams = FullScreenVideoFactory.createTodaySeeParams(it)

            fun startVideoPage() {
                startImmersiveVideoWithDefaults(requireActivity(), videoParams, SeamLessPlay(true, 0, 0, 0, videoId = it.id
                        ?: 0), false)
            }

            VideoFeedLoader.storeCache(listOf(it), 1)
            startVideoPage()
        }


        search_result_video_progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry reuses the current term and does nothing when none is set.
                val k = keywordLiveData.value ?: return
                presenter.search(k, false, true)
            }
        })
    }

    override fun onBeforeShowCompat() {
        super.onBeforeShowCompat()
        // Attaches the top listener before the page becomes visible, so the shadow state is right
        // at once.
        topListener.attach(search_video_recycler, this)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        TrackHelper.trackAppPageView("搜索结果页")
    }

    override fun onTopChanged(atTop: Boolean) {
        if (atTop) {
            top_shadow.hideView()
        } else {
            top_shadow.showView()
        }
    }

    override fun showLoading() {
        // Shows the progress view only when the list is empty. With items already listed it hides
        // the progress view so they stay visible.
        if (videoAdapter?.itemCount ?: 0 == 0) {
            search_result_video_progress_content.showProgress()
        } else {
            search_result_video_progress_content.hideProgress()
        }
    }

    // Clears the list and sets the term to null, which disables refresh, load more and retry until
    // setKeyword is called again.
    override fun clearSearch() {
        videoAdapter?.clearVideos()
        keywordLiveData.value = null
    }

    override fun showEmpty() {
        search_result_video_progress_content.showEmpty()
    }

    override fun showError() {
        search_result_video_progress_content.showError()
    }

    override fun setVideos(videos: List<ShortVideo>) {
        search_result_video_progress_content.showContent()
        videoAdapter?.setVideos(videos.toMutableList())
        // 20 is used as the page size. A page of 12 shows the no-more footer, while a page of 20
        // leaves more loading enabled.
        if (videos.size < 20) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun appendVideos(videos: List<ShortVideo>) {
        videoAdapter?.appendVideos(videos)
        // Only the size of the appended page is checked, not the total number of items in the
        // list.
        if (videos.size < 20) {
            loadMoreAdapter?.showNoMore()
        } else {
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showMessage(mTraceId: String) {
        // The trace id is not used on this page.
    }

    override fun setKeyword(keyword: String) {
        // Only sets the value; the observer from onViewCreated carries out the search.
        keywordLiveData.value = keyword
    }

    override fun onLoadMore() {
        // Requests the next page for the current term. With no term set, nothing happens.
        keywordLiveData.value?.let {
            presenter.loadNextPage(it)
        }
    }
}
