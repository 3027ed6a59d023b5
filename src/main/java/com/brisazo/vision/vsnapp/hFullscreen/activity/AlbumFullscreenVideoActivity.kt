/*
 * Plays an album's videos fullscreen and pages through the album with AlbumImmersivePresenter,
 * keeping every loaded video in the global AlbumVideoStore.videos. The album id travels under
 * "key_album_id": the launcher and onSaveInstanceState write it, readSavedState reads it back, and
 * onCreate finishes the activity when it is still null. Pull-to-refresh asks for earlier entries
 * from the first stored video's id, and switching videos asks for later ones. Loaded pages go into
 * the store unfiltered, while the adapter only gets videos that VideoFilter accepts.
 */
package com.brisazo.vision.vsnapp.hFullscreen.activity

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
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.c.AlbumVideoStore
import com.brisazo.vision.vsnapp.album.c.FetchMode
import com.brisazo.vision.vsnapp.album.c.PlayStatus
import com.brisazo.vision.vsnapp.common.comment.widght.MaterialHeader
import com.brisazo.vision.vsnapp.f.VideoFilter
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.presenter.AlbumImmersivePresenter
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.mvpframework.presenter.ActivityPresenter
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout
import me.dkzwm.widget.srl.RefreshingListenerAdapter

@NBSInstrumented
class AlbumFullscreenVideoActivity : BaseFullscreenVideoActivity() {

   /**
    * Stays null until readSavedState finds the key; setupClickListeners dereferences it with !!,
    * so the presenter can only be built after it is set.
    */
   private var albumId:String?=null

    /**
     * The view is looked up on every access, so it is usable only after the layout has been set.
     */
    private val horizon_refresh: HorizontalSmoothRefreshLayout
        get() = findViewById(R.id.horizon_refresh)

    /**
     * The presenter is built by setupClickListeners, which registers no listeners.
     */
    override fun createActivityPresenter(): ActivityPresenter<*> {
        return setupClickListeners()
    }


    /**
     * Handles a pull-down page. With a page size of 10: ten videos with three allowed are
     * prepended and three reach the adapter; four videos raise the no-more toast; ten videos with
     * none allowed reload from the first returned video's id (0 if it has none).
     */
    override fun onVideoData(data: ShortVideoData?) {
        super.onVideoData(data)
        horizon_refresh.refreshComplete()
        val videos = data?.list ?: emptyList()
        // Inserting at index 0 keeps the page's order and makes its first video the anchor that
        // the refresh listener reads through first().
        AlbumVideoStore.videos.addAll(0, videos)
        val allowedVideos = videos.filter { VideoFilter.accept(it) }
        getVideoAdapter().setVideos(allowedVideos)
        // A short page ends paging even when some of its videos passed the filter.
        if (videos.size < (presenter as AlbumImmersivePresenter).pageSize) {
            AppToast.showToast("没有更多了")
        } else if (allowedVideos.isEmpty()) {
            (presenter as AlbumImmersivePresenter).loadAlbum(videos[0].id?.toInt()?:0,FetchMode.pullDownData)
        }
    }

    private fun setupRefresh() {
        // Load-more is disabled, so this layout only pulls from the start edge; later pages come
        // from onVideoSwitch.
        horizon_refresh.setEnablePullToRefresh(true)
        horizon_refresh.setHeaderView(MaterialHeader(this))
        horizon_refresh.setDisableLoadMore(true)
        horizon_refresh.setOnRefreshListener(object :RefreshingListenerAdapter(){
            // first() throws on an empty store, so at least one video must be stored before a
            // refresh; a null id passes null instead of the 0 used elsewhere.
            override fun onRefreshing() {
                (presenter as AlbumImmersivePresenter).loadAlbum(AlbumVideoStore.videos.first().id?.toInt(),
                     FetchMode.pullDownData)
            }
        })
    }

    /**
     * The bundle can be null, in which case nothing is saved.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle?) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState?.apply {
            putString("key_album_id", albumId)
        }
    }

    override fun setupClickListeners(): AlbumImmersivePresenter {
        return AlbumImmersivePresenter(this, albumId!!)
    }

    override fun readSavedState(savedInstanceState: Bundle?) {
        super.readSavedState(savedInstanceState)
        albumId = savedInstanceState?.getString("key_album_id")
    }



    /**
     * Unlike onVideoData, this appends to the store's end.
     */
    override fun onVideoListLoaded(data: ShortVideoData?) {
        super.onVideoListLoaded(data)
        AlbumVideoStore.videos.addAll(data?.list ?: emptyList())
        horizon_refresh.refreshComplete()
    }

    override fun showReplayView(playerView: SuperPlayerView) {
        // Marks only the first stored entry whose id matches the current video as ended; if none
        // matches, nothing changes.
        AlbumVideoStore.videos.firstOrNull { it.id == currentVideo?.id}?.playStatus= PlayStatus.end

        super.showReplayView(playerView)
    }

    /**
     * Requests the page after the switched-to video's id, or after 0 when that id is null.
     */
    override fun onVideoSwitch(startVideo: ShortVideo, noFilterVideo: ShortVideo) {
        (presenter as AlbumImmersivePresenter).loadAlbum(noFilterVideo.id?.toInt()?:0, FetchMode.pullUpData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, which is where the base reads saved state; the end marker
        // must also run on this early-return path so the create trace is closed.
        if (albumId == null) {

            finish()
            NBSAppInstrumentation.activityCreateEndIns()
            return
        }
        // The refresh listener is set only once the album id is known, since its loads go through
        // the album presenter.
        setupRefresh()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object Launcher {

        /**
         * albumId may be null; it is written under the key that readSavedState reads.
         */
        fun start(context: Context,
                  startVideo: ShortVideo,
                  seamLessPlay: SeamLessPlay,
                  albumId:String?) {
            val intent = Intent(context, AlbumFullscreenVideoActivity::class.java)
            BaseFullscreenVideoActivity.putExtras(intent, startVideo, seamLessPlay)
            intent.putExtra("key_album_id",albumId)
        context.startActivity(intent)

        }
    }

    override fun setSharedVideos(sharedVideos:List<ShortVideo>)
    {
        // Shared videos are appended to the global store without clearing it, so repeated calls
        // accumulate entries.
        AlbumVideoStore.videos.addAll(sharedVideos)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restart, resume and start bracket their super calls with begin and end instrumentation;
     * onStop only reports before super.
     */
    override
    fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override
    fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override
    fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override
    fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }
}
