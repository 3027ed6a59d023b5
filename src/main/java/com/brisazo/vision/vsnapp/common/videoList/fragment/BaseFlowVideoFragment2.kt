/*
 * Shows short videos as a paged two-column staggered grid and opens the immersive player when one
 * is tapped. A tap stores the adapter's whole list and a page index in VideoFeedLoader's companion
 * cache before launching. When the fragment is shown again, it reads and clears
 * SeamLessPlayStore.seamLessPlay and, if a video id came back, restores the cached list, rewinds
 * the presenter's page, scrolls to that video and resets the cache. The adapter exists only after
 * initAdapter, so until then hasData returns false and list updates do nothing. Subclasses supply
 * the full-screen params and may react to a restored list.
 */
package com.brisazo.vision.vsnapp.common.videoList.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.ktx.setMargins
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.callback.ShortVideoLoadView
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.loadMore.BaseLoadMoreFragment
import com.brisazo.vision.vsnapp.common.videoList.adater.FlowVideoItemDecoration
import com.brisazo.vision.vsnapp.common.videoList.adater.FlowVideoItemListener
import com.brisazo.vision.vsnapp.common.videoList.adater.HomeFlowVideoAdapter
import com.brisazo.vision.vsnapp.common.videoList.presenter.BaseFlowVideoPresenter2
import com.brisazo.vision.vsnapp.ktx.startImmersiveVideoWithDefaults
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.belromex.appframework.LazyFragment
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreRecycleView

/**
 * Feed 流基类视频 Fragment
 */
abstract class BaseFlowVideoFragment2<T : BaseFlowVideoPresenter2<*>> : BaseLoadMoreFragment<T>(),
    ShortVideoLoadView, FlowVideoItemListener {

    /**
     * False both before initAdapter creates the adapter and when it holds zero items.
     */
    override fun hasData(): Boolean = (flowAdapter?.itemCount ?: 0) != 0

    /**
     * Null until initAdapter runs, which is why every use goes through a null-checked call.
     */
    private var flowAdapter: HomeFlowVideoAdapter? = null
    protected fun getFlowAdapter() = flowAdapter

    /**
     * Both side margins equal the decoration's verticalGap. The adapter is kept in the field
     * before being attached. The loaded-all footer is set only if the recycler reports a
     * LoadMoreCombinationAdapter; otherwise the cast yields null and that step is skipped.
     */
    override fun initAdapter(recycleView: LoadMoreRecycleView?) {
        recycleView?.setMargins(left = FlowVideoItemDecoration.verticalGap, right = FlowVideoItemDecoration.verticalGap)
        recycleView?.addItemDecoration(FlowVideoItemDecoration())
        val flowVideoAdapter = createAdapter()
        flowAdapter = flowVideoAdapter
        recycleView?.adapter = flowVideoAdapter
        (recycleView?.adapter as? LoadMoreCombinationAdapter<*>)?.setLoadedAllLayout(R.layout.widget_flow_video_loaded_all)
    }

    /**
     * Registering the fragment as listener is what routes taps to onVideoClick, so an override
     * that drops setListener loses that path.
     */
    protected open fun createAdapter(): HomeFlowVideoAdapter = HomeFlowVideoAdapter(pageTitle).apply {
        setListener(this@BaseFlowVideoFragment2)
    }


    /**
     * The first page replaces the rows and later pages append; a null page or null list leaves the
     * grid unchanged.
     */
    override fun showShortVideoPage(isFirst: Boolean, page: ShortVideoData?) {
        page?.let {
            it.list?.let {
                if (isFirst) {
                    flowAdapter?.updateVideos(it)
                } else {
                    flowAdapter?.appendVideos(it)
                }
            }
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    /**
     * Returning null makes onVideoClick ignore the tap.
     */
    abstract fun createFullScreenParams(item: ShortVideo): FullScreenParams?

    /**
     * 从缓存恢复视频列表后回调, 子类可覆盖
     */
    open protected fun onVideoListReady(sharedVideos: List<ShortVideo>) {

    }

    /**
     * A missing activity, adapter or params ends the tap without navigating. A null video id is
     * sent as 0.
     */
    override fun onVideoClick(shortVideo: ShortVideo) {
        val hostActivity = activity ?: return
        val adapter = flowAdapter ?: return
        val fullScreenParams = createFullScreenParams(shortVideo) ?: return
        val seamlessPlay = SeamLessPlay(true, 0, 0, videoId = shortVideo.id ?: 0L)
        // 缓存所有的视频
        val videes = adapter.getData()
        // One past the presenter's page: if the current page is 2, 3 is stored, and onAfterShow
        // subtracts one from getPositionOrDefault to set the page back.
        val currentPageIndex = presenter.getCurrentPage() + 1
        VideoFeedLoader.Companion.run {
            isFreshLoad = false
            // The cache is written before the player is started.
            storeCache(videes, currentPageIndex)
        }
        startImmersiveVideoWithDefaults(hostActivity, fullScreenParams, seamlessPlay)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        val seamLessPlay = SeamLessPlayStore.seamLessPlay
        //读取 seamLessPlay 数据后移除
        SeamLessPlayStore.seamLessPlay = null
        val videoId = seamLessPlay?.videoId ?: return
        val cache = VideoFeedLoader.Companion
        // 取出缓存的视频列表
        val videos = cache.getCachedVideoCopy()
        // With a null or empty cache the grid keeps its rows, but the cache is still reset below.
        if (!videos.isNullOrEmpty()) {
            flowAdapter?.updateVideos(videos)
            val currentPage = cache.getPositionOrDefault() - 1
            presenter.setCurrentPage(currentPage)
            // 直接让列表页滚动到当前播放的视频
            val index = videos.indexOfFirst {
                videoId == it.id
            }
            // If the played video is not in the list, the list is not scrolled, but the cache
            // is still released below.
            if (index >= 0) {
                // Adapter positions include banners: index 4 with one banner scrolls to position
                // 5.
                recyclerView?.scrollToPosition(index + (flowAdapter?.getBannerCount() ?: 0))
            }
            onVideoListReady(videos)
        }
        // 释放缓存
        cache.resetState()
    }
}
