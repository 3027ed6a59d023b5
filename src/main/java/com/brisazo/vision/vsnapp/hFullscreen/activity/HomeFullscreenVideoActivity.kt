/*
 * Full-screen page for the home feed of one category. start adds the category id to the base
 * extras, readSavedState restores it, and createImmersivePresenter hands it to a
 * HomeImmersivePresenter. Paging runs through switchVideo, which asks the presenter for the videos
 * after a given one. onVideoListLoaded then filters each page into the adapter and chains another
 * request until at least 10 videos are held or a short page ends the list.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.hFullscreen.view.FullscreenVideoView
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.HomeImmersivePresenter
import com.brisazo.vision.vsnapp.preferences.VideoFilter
import com.belromex.mvpframework.presenter.ActivityPresenter

/**
 * @Description: 首页视频流 全屏
 */
@NBSInstrumented
class HomeFullscreenVideoActivity : BaseFullscreenVideoActivity(), FullscreenVideoView {

    companion object {
        /**
         * 启动首页视频流全屏视频页
         * @param startVideo 点击的封面对应的视频
         * @param seamLessPlay 要跳转到列表的数据
         */
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, categoryId: Int?) {
            val intent = Intent(context, HomeFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_category_id", categoryId)
            context.startActivity(intent)
        }
    }

    /**
     * 首页视频频道ID
     */
    private var categoryId = 0

    override fun createPresenter(): ActivityPresenter {
        return createImmersivePresenter()
    }

    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as HomeImmersivePresenter).loadHomeVideos(noFilterVideo, false)
    }

    override fun readSavedState(savedInstanceState: Bundle?) {
        super.readSavedState(savedInstanceState)
        // getInt yields 0 for a missing key and the elvis covers a null bundle, so both cases give
        // category 0.
        categoryId = savedInstanceState?.getInt("key_category_id") ?: 0
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putInt("key_category_id", categoryId)
    }

    /**
     * 创建内容视频 presenter
     */
    protected fun createImmersivePresenter(): HomeImmersivePresenter {
        return HomeImmersivePresenter(this, categoryId)
    }

    /**
     * Uses the video being played as the start video; the !! throws if currentVideo is still null.
     */
    override fun switchVideo(video: ShortVideo) {
        onVideoSwitch(currentVideo!!, video)
    }

    /**
     * 视频列表加载完毕之后回调
     */
    override fun onVideoListLoaded(shortVideoData: ShortVideoData?) {
        // Example: page size 10, ten raw videos of which four pass the filter, empty adapter. The
        // list becomes the entry video plus four, five in all, which is below 10, so another page
        // is requested after the tenth raw video. A reply of six raw videos would show no-more
        // instead.
        val allVideos = shortVideoData?.list ?: emptyList()

        // 滤器
        val initVideos = allVideos.filter { VideoFilter.test(it) }
                .toMutableList()

        if (initVideos.isNotEmpty()) {
            if (videoAdapter.isEmpty()) {
                // The entry video goes first so that index 0, selected next, is the one already
                // playing.
                initVideos.add(0, currentVideo!!) // 将视频返回之前传进来的视频加到全屏页
                // 首次加载首页视频流视频
                videoAdapter.setVideos(initVideos)
                videoAdapter.selectVideo(0, videoAdapter.videos[0].id)
            } else {
                // 补上剩余页码视频
                videoAdapter.addVideos(initVideos)
            }
        }
        // 数据小于分页数量表示没有更多了
        if (allVideos.size < (presenter as HomeImmersivePresenter).getPageSize()) {
            videoAdapter.showNoMore()
        } else if (videoAdapter.videos.size < 10) {
            // 没满10个数据继续加载
            switchVideo(allVideos[allVideos.size - 1])
        }
    }

    /**
     * Requests the videos that follow the new one through switchVideo, then turns load-more back
     * on.
     */
    override fun playNewVideo(video: ShortVideo) {
        super.playNewVideo(video)
        switchVideo(video)
        videoAdapter.setLoadMoreEnabled(true)
    }

    /**
     * 是否自动加载分页
     */
    override fun shouldLoadMore(initVideos: MutableList<ShortVideo>): Boolean = false

}
