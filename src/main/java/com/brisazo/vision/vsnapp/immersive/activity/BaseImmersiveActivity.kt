package com.brisazo.vision.vsnapp.immersive.activity

import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.View
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.user.User
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.elderwand.camera.StockWatcher
import com.brisazo.vision.sensorsdata.SensorsData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.event.FollowAuthorEvent
import com.brisazo.vision.vsnapp.util.ShareHelper
import com.brisazo.vision.vsnapp.util.TimeFormatter
import com.brisazo.vision.vsnapp.util.ToastUtils
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.helper.ShareTracker
import com.brisazo.vision.vsnapp.helper.StockConverter
import com.brisazo.vision.vsnapp.helper.TrackingHelper
import com.brisazo.vision.vsnapp.helper.VideoFilter
import com.brisazo.vision.vsnapp.hFullscreen.widght.FullscreenWidget
import com.brisazo.vision.vsnapp.immersive.ImmersiveView
import com.brisazo.vision.vsnapp.immersive.adapter.ImmersivePagerAdapter
import com.brisazo.vision.vsnapp.immersive.model.FullscreenVideoModel
import com.brisazo.vision.vsnapp.immersive.data.SeamLessPlay
import com.brisazo.vision.vsnapp.immersive.fragment.ImmersiveCommentFragment
import com.brisazo.vision.vsnapp.immersive.presenter.BaseImmersivePresenter
import com.brisazo.vision.vsnapp.me.LoginChecker
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.square.detail.SquareTopicDetailActivity
import com.brisazo.vision.vsnapp.support.launcher.ActivityLauncher
import com.brisazo.vision.vsnapp.support.navigation.NavigationSupport
import com.brisazo.vision.vsnapp.support.sharesdk.ShareDialog
import com.brisazo.vision.vsnapp.support.sharesdk.ShareListener
import com.brisazo.vision.vsnapp.support.tcplayer.PlayStateStore
import com.brisazo.vision.vsnapp.support.widget.ToastHelper
import com.brisazo.vision.vsnapp.support.widget.VerticalViewPager
import com.brisazo.vision.vsnapp.tag.TagHomeActivity
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.SuperPlayerView.PlayerState
import kotlinx.android.synthetic.main.activity_immersive_video.*
import org.greenrobot.eventbus.EventBus
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

abstract class BaseImmersiveActivity<P : BaseImmersivePresenter<*>> : VisionBaseActivity<P>(),
        ViewPager.OnPageChangeListener, ImmersiveView,
        ImmersivePagerAdapter.PagerListener, ImmersiveCommentFragment.ImmersiveCommentListener {

    private var startVideo: ShortVideo? = null

    lateinit var pagerAdapter: ImmersivePagerAdapter

    private var seamLessPlay: SeamLessPlay? = null

    private var pageScrollEnabled = true


    override fun isImmersiveEnabled(): Boolean {
        return true
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun pauseVideo() {
        pagerAdapter.pause()
    }

    override fun resumeVideo() {
        pagerAdapter.resume()
    }

    override fun stopVideo() {
        pagerAdapter.stop()
    }

    override fun releaseVideo() {
        pagerAdapter.release()
    }

    override fun likeVideo(item: ShortVideo) {
        presenter.onVideoSelected(item)
    }

    override fun favoriteVideo(item: ShortVideo) {
        if (UserHelper.isLoginUser()) {
            presenter.onVideoAction(item)
        } else {
            LoginDialogFragment.show(supportFragmentManager)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (startVideo == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_immersive_video)
        setStatusBarColor(Color.TRANSPARENT)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setupPager()
        loadVideoList()
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        super.onSaveInstanceState(bundle)
        val playerView = pagerAdapter.currentHolder?.playerView
        val playing = playerView?.playState != PlayerState.Paused
        val position = playerView?.currentTime?.toInt() ?: 0
        val duration = playerView?.duration?.toInt() ?: 0
        bundle?.putParcelable("key_seamless_play", SeamLessPlay(playing, position, duration))
        bundle?.putParcelable("key_start_video", pagerAdapter.videoAt(vertical_pager.currentItem))
        FullscreenVideoModel.save(pagerAdapter.videos, presenter.getPosition())
    }

    override fun onResume() {
        super.onResume()
        pagerAdapter.onResume()
        FullscreenVideoModel.resume()
        AnalyticsTracker.track("")
    }


    final override fun parseArguments(bundle: Bundle?) {
        val newBundle = if (intent.hasExtra("key_start_video")) {
            intent.extras
        } else {
            bundle
        }
        restoreState(newBundle)
    }

    protected open fun restoreState(bundle: Bundle?) {
        startVideo = bundle?.getParcelable<ShortVideo>("key_start_video")
        seamLessPlay = bundle?.getParcelable<SeamLessPlay>("key_seamless_play")
    }

    private fun setupPager() {
        pagerAdapter = ImmersivePagerAdapter(this)
        pagerAdapter.setListener(this)
        vertical_pager.adapter = pagerAdapter
        vertical_pager.offscreenPageLimit = 3
        vertical_pager.setOnPageChangeListener(this)
        vertical_pager.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun loadVideoList() {
        val videos = FullscreenVideoModel.videos() ?: return
        onSharedVideosChanged(videos)
        val filterVideos = videos.filterNot { VideoFilter.test(it) }
        val index = filterVideos.indexOfFirst { it.id == startVideo?.id }
        presenter.setPosition(FullscreenVideoModel.position())
        if (filterVideos.size < 10) {
            loadMoreVideos(startVideo!!, videos[videos.size - 1])
        }
        pagerAdapter.appendVideos(filterVideos)
        getVerticalPager().setCurrentItem(Math.max(index, 0))
    }

    override fun isPipSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    private fun getVerticalPager(): VerticalViewPager = vertical_pager

    protected open fun onSharedVideosChanged(sharedVideos: List<ShortVideo>) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onVideoListLoaded(data: ShortVideoData?) {
        val videos = data?.list ?: emptyList()
        val filterVideos = videos.filterNot { VideoFilter.test(it) }
        pagerAdapter.appendVideos(filterVideos)
        if (videos.size < presenter.getPageSize()) {
            pagerAdapter.setHasMore(false)
        } else if (pagerAdapter.videos.size < 10) {
            val vs = pagerAdapter.videos
            loadMoreVideos(vs[vs.size - 1], videos[videos.size - 1])
        }
    }

    override fun onVideoDataRefreshed(data: ShortVideoData?) {
    }

    override fun loadCurrentVideoDetail() {
        pagerAdapter.currentVideo?.let { presenter.loadVideoDetail(it.id ?: 0L) }
    }

    override fun addVideo(video: ShortVideo?) {
        video?.let {
            pagerAdapter.appendVideo(it)
        }
    }

    override fun onError(code: Int, message: String?) {
        ToastUtils.show(this)
    }

    override fun handleBackPressed(): Boolean {
        saveSeamlessPlay()
        return super.handleBackPressed()
    }

    private fun saveSeamlessPlay() {
        val playerView = pagerAdapter.currentHolder?.playerView ?: return
        val currentVideo = pagerAdapter.currentVideo
        VideoFilter.attach(playerView, currentVideo)
        val playing = playerView.playState == PlayerState.Resume
        val completed = playerView.playState == PlayerState.Completed
        PlayStateStore.save(SeamLessPlay(playing, 0, 0, 1, currentVideo?.id, completed))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter is not created when onCreate finishes early without a start video
        if (::pagerAdapter.isInitialized) {
            pagerAdapter.onDestroy()
        }
        FullscreenVideoModel.clear()
    }

    override fun onStop() {
        super.onStop()
        pagerAdapter.onStop()
    }

    override fun onPageSelected(position: Int) {
        pagerAdapter.pauseOthers()
        pagerAdapter.selectPage(position)
    }

    override fun playCurrentVideo() {
        pagerAdapter.selectPage(getVerticalPager().currentItem, seamLessPlay)
    }

    override fun reloadVideos() {
        reloadData()
    }

    override fun followAuthor(author: User) {
        if (UserHelper.isLoginUser()) {
            presenter.follow(author)
        } else {
            LoginDialogFragment.show(supportFragmentManager)
        }
    }

    override fun openAuthorHome(video: ShortVideo){
        val userId = video.author?.userId ?: ""
        startActivity(AnchorHomeActivity.intent(this, userId))
        trackEnterAnchor(video)
    }

    override fun onFollowResult(response: FollowResponse?) {
        if (response == null) return
        val currentVideo = pagerAdapter.currentVideo ?: return
        val user = currentVideo.author ?: return
        val follow = user.isFollowed?.not() ?: true
        if (follow) AppToast.showToastRes(R.string.anchor_success_followed) else AppToast.showToastRes(R.string.anchor_cancel_followed)
        pagerAdapter.updateFollowState(response.followId ?: "", follow)
        EventBus.getDefault().post(FollowAuthorEvent(follow, response.followId ?: ""))
        reportVideoWatch(user.isFollowed == true)
    }

    override fun onShare(s: String?, item: ShortVideo, isFullScreenStatus: Boolean) {
        when (s) {
            Wechat.NAME -> {
                ShareHelper.shareToWechat(item, this)
                shareVideoTo(Wechat.NAME, "")
            }
            WechatMoments.NAME -> {
                ShareHelper.shareToMoments(item, this)
                shareVideoTo(WechatMoments.NAME, "")
            }
            else -> {
                showShareDialog(item)
                trackShareClick(isFullScreenStatus)
            }
        }
    }

    private fun showShareDialog(video: ShortVideo) {
        ShareDialog.show(supportFragmentManager, ShareHelper.buildShareData(video, VisionApplication.getInstance()), object : ShareListener {
            override fun onStart() {
                super.onStart()
            }

            override fun onSuccess(map: HashMap<String, Any>?) {
                AppToast.showToast("")
            }

            override fun onComplete(result: HashMap<String, out Any>) {

            }

            override fun onError(result: HashMap<String, out Any>) {

            }

            override fun onItemClick(itemName: String) {
                shareVideoTo(itemName, "")
            }
        })
    }

    override fun playNextVideo() {
        if (pageScrollEnabled) {
            vertical_pager.currentItem = vertical_pager.currentItem + 1
        }
    }

    private fun reportVideoWatch(follow: Boolean) {
        val video = pagerAdapter.currentVideo ?: return
        video.currentTimeSecond = pagerAdapter.currentHolder?.playerView?.currentTime?.toInt() ?: 0
        TrackingHelper.track(getPageName(), video.author, follow, "", video.traceId, video)
    }

    private fun trackShareClick(isFullScreenStatus: Boolean) {
        FullscreenWidget.track(getPageName(), pagerAdapter.currentVideo, getPlayPositionText(), isFullScreenStatus)
    }

    fun shareVideoTo(type: String?, shareType: String) {
        val shareWay = when (type) {
            Wechat.NAME -> ""
            WechatMoments.NAME -> ""
            else -> ""
        }
        ShareTracker.track(getPageName(), shareType, shareWay, pagerAdapter.currentVideo)
    }

    fun getPlayPositionText(): String {
        val playerView = pagerAdapter.currentHolder?.playerView
        val playing = playerView?.playState != PlayerState.Paused
        val position = playerView?.currentTime?.toInt() ?: 0
        val duration = playerView?.duration?.toInt() ?: 0
        return TimeFormatter.format(SeamLessPlay(playing, position, duration).position)
    }

    override fun openComment(item: ShortVideo) {
        pageScrollEnabled = false
        ShareTracker.track("", item)
        ImmersiveCommentFragment.show(supportFragmentManager, item, getPlayPositionText(), this)
    }

    override fun release() {
        pageScrollEnabled = true
    }

    override fun getPlayerView(): SuperPlayerView? = pagerAdapter.currentHolder?.playerView

    override fun getHostContext(): Context = this

    override fun openTopic(item: ShortVideo) {
        pageScrollEnabled = false
        val id = item.activity?.topic?.id?.toInt() ?: return
        val title = item.activity?.topic?.title ?: ""
        startActivity(SquareTopicDetailActivity.intent(this, id, title))
    }

    override fun openTag(tagId: String) {
        pageScrollEnabled = false
        startActivity(TagHomeActivity.intent(this, tagId))
    }

    override fun openStock(stock: VisionStock) {
        NavigationSupport.open(this, StockConverter.convert(stock))
    }

    override fun openVideoRoom(integer: Int?, s1: String?, s2: String?, stocks: List<Stock>?) {
        pageScrollEnabled = false
        StockWatcher.watch(stocks ?: emptyList())
        ActivityLauncher.launch(this, getPageName(), s2 ?: "", integer, mapOf("videoid" to s1))
    }

    private fun trackEnterAnchor(video: ShortVideo) {
        SensorsData.SensorsDataHelper.EventBuilder("NativeAppClick")
                .content("\u8fdb\u5165\u64ad\u4e3b\u4e3b\u9875")
                .elementId("")
                .put("userId", UserHelper.getUser().userId)
                .put("videoid", video.id)
                .put("authorUserId", video.author?.userId).track()
    }

    private fun getPageName(): String {
        return ""
    }


    companion object {
        fun putPlayArguments(intent: Intent, startVideo: ShortVideo, seamLessPlay: SeamLessPlay) {
            intent.putExtra("key_start_video", startVideo)
            intent.putExtra("key_seamless_play", seamLessPlay)
        }
    }
}
