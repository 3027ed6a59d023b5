/*
 * Extends the fragment presenter with a paged video feed for an immersive player. The feed loader
 * is chosen once from the FullScreenParams. setVideos seeds it, loadVideoData asks it for more
 * videos around a given video in a scroll direction, and the results return through postEvent and
 * dispatchEvent to showVideoData. Only one feed request is active at a time, and it is disposed on
 * destroy before the parent clears its own request.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.presenter

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.HomeMiniFeedLoader
import com.brisazo.vision.vsnapp.common.feed.ProgramSource
import com.brisazo.vision.vsnapp.common.feed.ScrollDirection
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.playback.PlayTaskManager
import io.reactivex.disposables.Disposable

class ImmersiveVideoFragmentPresenter(view: ImmersiveVideoView, dataParam: FullScreenParams) : FullScreenVideoFragmentPresenter(view) {

    val videoView: ImmersiveVideoView = view

    private val moreVideosKey = "live_data_more_videos"

    /**
     * The factory picks the loader type from the params, and setVideos later branches on that
     * concrete type.
     */
    private val dataSource: VideoFeedLoader<*> = FullScreenVideoFactory.createModel(dataParam, true)

    private var loadDisposable: Disposable? = null

    /**
     * 设置视频列表
     * @param filterVideos 视频列表
     */
    fun setVideos(filterVideos: List<ShortVideo>) {
        // Resets paging to 1 before replacing the videos, so getCurrentIndex reports 1 right after
        // a seed.
        dataSource.page = 1
        dataSource.replaceVideos(filterVideos)
        // Only ProgramSource and HomeMiniFeedLoader get extra handling; other loaders keep just
        // the replaced list.
        when (dataSource) {
            is ProgramSource -> dataSource.overrideVideos = filterVideos
            is HomeMiniFeedLoader -> dataSource.applyFilter(filterVideos)
        }
    }

    /**
     * 加载更多视频
     * @param video 视频
     * @param direction 滑动方向
     */
    fun loadVideoData(video: ShortVideo, direction: ScrollDirection) {
        clearLoadRequest()
        // The view is prepared only when it reports that it is not yet prepared, before the
        // request starts.
        if (!videoView.isPrepared())
            videoView.prepareView()

        loadDisposable = dataSource.requestVideos(video, direction)
                .subscribeWith(object : ResultSingleObserver<ShortVideoData>() {
                    override fun onFailure(code: Int, message: String?) {
                        videoView.showError(code, message)
                    }
                    override fun onData(data: Optional<ShortVideoData>) {
                        // Null or absent data is dropped without notifying the view.
                        data?.orNull()?.let {
                            postEvent(moreVideosKey, it)
                        }
                    }
                }) as Disposable
    }

    /**
     * 是咱还有更多的视频
     * @return true:有多力的数据， false:没有更多的数据
     */
    fun hasMore(): Boolean {
        return dataSource.hasMore
    }

    /**
     * 获取当前视频在集合的索引
     * @return 当前索引
     */
    fun getCurrentIndex() = dataSource.page

    /**
     * 清楚请求
     */
    protected fun clearLoadRequest() {
        loadDisposable?.dispose()
        loadDisposable = null
    }

    override fun onCreate(owner: LifecycleOwner?) {
        super.onCreate(owner)
        PlayTaskManager.loadPlayData()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        // Cancels the feed request first, and then super disposes the video-info request.
        clearLoadRequest()
        super.onDestroy(owner)
    }

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        when (key) {
            moreVideosKey -> videoView.showVideoData(data[0] as? ShortVideoData)
        }
    }
}
