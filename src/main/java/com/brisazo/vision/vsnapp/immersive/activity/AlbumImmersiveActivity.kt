/*
 * Runs the immersive video pager for one album, starting from a given first video with a
 * seamless-play setting and the album id. Loaded, refreshed and shared videos are all appended to
 * the shared AlbumVideoStore list. Refreshed pages are filtered before they reach the pager, and a
 * page filtered down to nothing triggers a load of the next page from its last video. albumId is
 * saved and restored under the same key that start uses, and the screen closes if the id is still
 * absent after creation. The lifecycle overrides wrap each base call in NBS tracing calls.
 */
package com.brisazo.vision.vsnapp.immersive.activity

import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.album.model.AlbumVideoStore
import com.brisazo.vision.vsnapp.album.model.FetchMode
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.AlbumImmersivePresenter
import com.brisazo.vision.vsnapp.util.VideoFilter
import com.belromex.mvpframework.presenter.ActivityPresenter

@NBSInstrumented
class AlbumImmersiveActivity : BaseImmersiveActivity() {
    companion object {
        fun start(context: Context, startVideo: ShortVideo, seamLessPlay: SeamLessPlay, albumId: String?) {
            val intent = Intent(context, AlbumImmersiveActivity::class.java)
            BaseImmersiveActivity.putIntentExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_album_id", albumId)
            context.startActivity(intent)
        }
    }

    private var albumId: String? = null
    private var noMoreData: Boolean = false

    /**
     * Builds a new presenter on each call and asserts that albumId is non-null, so the id must be
     * restored before the first presenter request.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    protected fun setupPager() = AlbumImmersivePresenter(this, albumId!!)

    override fun getPresenter(): ActivityPresenter<*> = setupPager()

    /**
     * A video with a null id is sent as 0. The load uses FetchMode.current and is positioned at
     * the unfiltered video.
     */
    override fun onVideoChanged(video: ShortVideo, noFilterVideo: ShortVideo) {
        val defaultSource = FetchMode.current
        (presenter as AlbumImmersivePresenter).loadAlbum(noFilterVideo.id?.toInt() ?: 0, defaultSource)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)

        // The create trace is closed on both paths before returning.
        if (albumId == null) {
            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Appends the whole page to the shared store, with no filtering.
     */
    override fun onVideoListLoaded(data: ShortVideoData?) {
        super.onVideoListLoaded(data)
        val videos = data?.list ?: emptyList()
        AlbumVideoStore.videos.addAll(videos)
    }

    override fun onSharedVideosChanged(sharedVideos: List<ShortVideo>) {
        super.onSharedVideosChanged(sharedVideos)
        AlbumVideoStore.videos.addAll(sharedVideos)
    }

    override fun onVideoDataRefreshed(data: ShortVideoData?) {
        super.onVideoDataRefreshed(data)
        val allVideos = data?.list ?: emptyList()
        val videos = allVideos.filter { !VideoFilter.shouldFilter(it) }
        pagerAdapter.addVideos(videos)
        // Example with a page size of 10: if 7 videos come back, the no-more toast shows and
        // noMoreData is set. If 10 come back but all are filtered out, the next page is requested
        // after the tenth video's id. The second branch runs only on a full page, so the last
        // index exists whenever the page size is positive.
        if (allVideos.size < (presenter as AlbumImmersivePresenter).getPageSize()) {
            AppToast.showToast("没有更多了")
            noMoreData = true
        } else if (videos.isEmpty()) {
            // 本页视频全被过滤掉, 接着加载下一页
            val lastVideo = allVideos[allVideos.size - 1]
            (presenter as AlbumImmersivePresenter).loadAlbum(lastVideo.id?.toInt() ?: 0, FetchMode.next)
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putString("key_album_id", albumId)
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        super.restoreState(savedInstanceState)
        albumId = savedInstanceState?.getString("key_album_id")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }

}
