package com.brisazo.vision.vsnapp.common.comment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.isVisibleView
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.RecommendVideoAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoAlbumAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.factory.FullScreenVideoFactory
import com.brisazo.vision.vsnapp.common.feed.VideoFeedLoader
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.album.widght.ShortVideoHolder
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.shareVideoToMoments
import com.brisazo.vision.vsnapp.ktx.shareVideoToWechat
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.tracking.EventTracker
import com.brisazo.vision.vsnapp.utils.SocialActions
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.nativeshare.lib.ShareChannel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.utils.DensityUtil
import fc.recycleview.LoadMoreCombinationAdapter
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView, TrackEventListener,
    SimpleCallback, ControlActionListener, CommentActionListener {
    /**
     * 视频数据
     */
    private var video: ShortVideo? = null

    /**
     * 播放器
     */
    private var playerView: SuperPlayerView? = null
    /**
     * 视频参数
     */
    private var fullScreenParams: FullScreenParams? = null
    /**
     * 播放器交互
     */
    private var playerListener: PlayerListener? = null

    private var recommendAdapter: RecommendVideoAdapter? = null


    private var popWindow: SharePopupWindow? = null

    private lateinit var loadMoreAdapter: LoadMoreCombinationAdapter<Any>

    private var loaded: Boolean = false

    private var albumAdapter: VideoAlbumAdapter? = null

    private var albumDetail: AlbumDetailInfo? = null
    /**
     * 邀请id
     */
    private var inviteId: String? = null

    private lateinit var avatarAdapter: AvatarUserAdapter

    private var contentHeight: Int = 0

    private var currentPlayType: String = ""
    private var detailType: String = "OLD_DETAIL"
    private var playBackType: String = "PLAY_BACK"

    private var commentTarget: Int = -1

    /**
     * Holds the fragment only through a WeakReference, so a queued message cannot keep a destroyed
     * fragment alive; the reference is created and not stored.
     */
    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        init {
            WeakReference(fragment)
        }
    }

    class StringPair(val first: String?, val second: String?)

    private fun reportVideo(video: ShortVideo?, posName: String, position: String) {
        EventTracker.trackAlbumVideoClick(getPageTitle(), video, posName, position)
    }

    private fun clearCaches() {
        // Clears both the feed cache and the shared album holder, which other screens read as
        // well.
        VideoFeedLoader.cache.release()
        ShortVideoHolder.instance.shortVideos.clear()
    }

    private fun handleShareResult(result: StringPair) {
        val video = this.video ?: return
        val context = context ?: return
        when (result.first) {
            ShareChannel.Wechat.code() -> {
                shareVideoToWechat(video, context)
                // A missing position label is tracked as "结束播放".
                trackShare(result.second ?: "结束播放", "微信聊天")
            }
            ShareChannel.WechatMoments.code() -> {
                shareVideoToMoments(video, context)
                trackShare(result.second ?: "结束播放", "朋友圈")
            }
            else -> {
                // Any channel other than WeChat chat or Moments goes to the generic share, and
                // that path is not tracked.
                shareVideoToOthers(video)
            }
        }
    }

    private fun trackShareClick() {
        val params = HashMap<String, String>()
        params["traceid"] = "${video?.traceId}"
        params["videoid"] = "${video?.id}"
        params["videotitle"] = "${video?.title}"
        // A missing player is recorded as time 0.
        params["videocurrenttime"] = TimeFormatter.formatDuration(playerView?.currentTime?.toInt() ?: 0)
        trackWithProps("点击转发", params)
    }

    private fun trackFullScreen(video: ShortVideo, play: SeamLessPlay) {
        val params = HashMap<String, String>()
        params["traceid"] = "${video.traceId}"
        params["videoid"] = "${video.id}"
        params["videotitle"] = "${video.title}"
        params["videocurrenttime"] = TimeFormatter.formatDuration(play.position)
        trackWithProps("全屏", params)
    }

    private fun createNewComment(): NewComment {
        val comment = NewComment()
        comment.id = -1
        // A video without an id gives target 0. Id -1 marks a comment that has not been posted
        // yet.
        comment.targetId = video?.id?.toInt() ?: 0
        return comment
    }

    /**
     * State saved in the bundle wins over the original arguments. Missing keys fall back to null,
     * false, or -1 for the comment target.
     */
    private fun readArguments(bundle: Bundle?) {
        val argument = bundle ?: arguments
        video = argument?.getParcelable("KEY_VIDEO")
        fullScreenParams = argument?.getParcelable("key_fullscreen_argument")
        loaded = argument?.getBoolean("KEY_COMMENT_BOOLEAN") ?: false
        commentTarget = argument?.getInt("key_comment_target") ?: -1
        inviteId = argument?.getString("key_invite_id")
        // Videos tagged "tape" are shown as playback, everything else as the old detail page
        currentPlayType = if (video?.videoTag.isNullOrEmpty().not()) {
            if (video?.videoTag == "tape") {
                playBackType
            } else {
                detailType
            }
        } else {
            detailType
        }

    }

    private fun trackVideoAction(posName: String) {
        EventTracker.trackPicClick(getPageTitle(), video, posName)
    }

    private fun showAlbumVideo(video: ShortVideo, counter: Int) {
        updateAlbumSelection(video)
        // Not-null assertion: only valid while the album adapter exists, that is, after the album
        // list has been shown.
        albumAdapter!!.scrollTo(counter)
        switchVideo(video, false)
    }

    private fun trackLoginPrompt(position: String) {
        video?.run {
            val properties = HashMap<String, Any?>()
            properties["videoid"] = id
            properties["videotitle"] = title
            properties["position"] = position
            TrackHelper.trackNativeAppClick(getPageTitle(), "登录查看视频", properties)
        }
    }

    private fun getNextAlbumIndex(): Int {
        val data = albumAdapter?.data ?: return -1
        val counter = albumAdapter?.indexOfSelected() ?: -1
        // Returns -1 both when nothing is selected and when the selection is the last item, so
        // callers treat -1 as "no next video".
        return if (hasNextIndex(counter, data.size)) counter + 1 else -1
    }

    private fun postDiggEvent() {
        val id = video?.id ?: 0L
        val userId = video?.author?.userId ?: ""
        val isDig = video?.isDigged ?: false
        val diggCount = video?.diggCount ?: 0
        val event = LikeVideoEvent(id, userId, isDig, diggCount)
        EventBus.getDefault().post(event)
    }

    private fun trackAction(posName: String, channelId: String) {
        EventTracker.trackViewAlbumAllVideos(getPageTitle(), posName, channelId)
    }

    private fun toggleFollow() {
        val user = UserHelper.user
        // Compared before the author null check, so a video without an author matches only if the
        // user id is also null.
        if (user.userId == video?.author?.userId) {
            AppToast.showToastRes(R.string.can_not_follow_self)
            return
        }
        // 关注的是视频拥有者
        val author = video?.author ?: return
        // The target state is captured before the request, so the callback applies exactly the
        // state that was sent, even if the author object changes in the meantime.
        val willFollow = !(author.isFollowed)
        val userId = author.userId ?: ""
        SocialActions.followUser(userId, willFollow, {
            if (willFollow) {
                AppToast.showToast("关注成功")
            } else {
                AppToast.showToast("取消关注")
            }
            // The flag is updated only inside the success callback, so a failed request leaves the
            // button and the cached author unchanged.
            video?.author?.isFollowed = willFollow
            val event = FollowAuthorEvent(willFollow, userId)
            EventBus.getDefault().post(event)
            updateAuthorState(author, willFollow)
        })
    }

    /**
     * Does nothing once the view is gone, because loadData calls requireView and would throw.
     */
    private fun switchVideo(video: ShortVideo?, refreshAlbum: Boolean = true) {
        if (isViewDestroyed()) {
            return
        }
        hideLoading2()
        scrollCommentTo(0)
        // Cleared before loading so comment state from the previous video is not treated as
        // already loaded.
        loaded = false
        this.video = video
        // The old player is released before the new detail request, so two videos never play at
        // once.
        releasePlayer()
        loadData(refreshAlbum = refreshAlbum)
        VideoPager.CommentManager.reset()
    }

    private fun trackPosition(position: Int) {
        EventTracker.trackMoreClick(getPageTitle(), video, position)
    }

    private fun animateLike(count: View, posName: String) {
        val animatorSet = count.createScaleBounceSet()
        val listener = AnimatorCallbackListener()
        // The like state, count, events and the server call all run only after the bounce
        // animation ends, so a view that is torn down mid-animation may never send the like.
        listener.setOnAnimationEnd {
            video?.run {
                // A null like flag counts as "not liked", so the first toggle always sets it to
                // true.
                isDigged = !(isDigged ?: false)
            }
            video?.updateLikeCount()
            forwardStockRefresh()
            postDiggEvent()
            forwardPlayerUpdate(posName)
            // Shadows the parameter: the player update above gets the raw channel code, while the
            // video update gets a label, "互动栏" for the interaction channel and "页面按钮" for
            // everything else.
            val posName = if (posName == SharePopupWindow.interactionChannel.code()) "互动栏" else "页面按钮"
            forwardVideoUpdate(video ?: ShortVideo(), posName)
            // Sends the state after the flip, so the presenter receives the desired value, not the
            // previous one.
            presenter.toggleVideoLike(video?.isDigged ?: false, video?.id ?: 0L)
        }
        animatorSet.addListener(listener)
        animatorSet.start()
    }

    private fun trackVideoPosition(targetVideo: ShortVideo, counter: Int) {
        EventTracker.trackRelatedVideoClick(getPageTitle(), video, targetVideo, counter)
    }

    private fun getAlbumCache(): List<ShortVideo> {
        return ShortVideoHolder.instance.shortVideos
    }

    private fun computeCommentHeight(): Int {
        val context = activity ?: return 0
        // Estimates 105dp per recommended item. For example, 10 items at density 3 give 3150px,
        // plus the measured scroll layout height.
        val modelHeight = DensityUtil.dip2px(context, 105.0f) * (recommendAdapter?.data?.size ?: 0)
        val scrollLayout = requireView().findViewById<ViewGroup>(R.id.scroll_layout)
        contentHeight = modelHeight + scrollLayout.height
        val dataSize = if (recommendAdapter?.data == null) {
            0
        } else {
            recommendAdapter?.data?.size ?: 0
        }

        // Under 30 items, adds 42dp, presumably room for the load-more footer. An empty or null
        // list also gets it.
        if (dataSize < 30) {
            contentHeight += DensityUtil.dip2px(context, 42.0f)
        }

        val commentLayout = requireView().findViewById<ConstraintLayout>(R.id.current_comment_container)
        // The height of the current comment box counts only while it is visible, since a gone view
        // measures 0 but an invisible one does not.
        if (commentLayout.isVisibleView()) {
            contentHeight += requireView().findViewById<ViewGroup>(R.id.current_comment_container).height
        }
        return contentHeight
    }

    private fun refreshComments() {
        presenter.loadCommentDetail(commentTarget)
    }

    /**
     * `initial` is not read here; only `refreshAlbum` changes the behaviour, skipping the album
     * request when switching within the same album.
     */
    private fun loadData(initial: Boolean = false, refreshAlbum: Boolean = true) {
        val stockLayout = requireView().findViewById<ConstraintLayout>(R.id.stock_module_container)
        stockLayout.setVisibleOrGone()
        presenter.startStockUpdates()
        presenter.refreshVideoDetail(video?.id)
        if (refreshAlbum) {
            presenter.loadAlbumList(video?.id)
        }
    }

    private fun trackCollect(collectRst: Boolean) {
        // Nothing is tracked when there is no player, unlike trackShareClick, which falls back to
        // 0.
        val player = playerView ?: return
        val result = if (collectRst) "是" else "否"
        val params = HashMap<String, String>()
        params["videoid"] = "${video?.id}"
        params["authorUserId"] = "${video?.author?.userId}"
        params["collectresult"] = result
        params["videotitle"] = "${video?.title}"
        params["traceid"] = "${video?.traceId}"
        params["videocurrenttime"] = TimeFormatter.formatDuration(player.currentTime.toInt())
        trackWithProps("点击收藏", params)
    }

    private fun buildFullScreenParams(video: ShortVideo): FullScreenParams {
        val full = if (getFullScreenType() == "fullscreen_type_album") {
            val info = albumDetail ?: AlbumDetailInfo()
            FullScreenVideoFactory.createAlbumParams(video, info)
        } else {
            (fullScreenParams ?: FullScreenVideoFactory.createTodaySeeParams(video)).apply {
                // A video without an id starts at 0.
                this.startVideoId = video.id ?: 0L
            }
        }
        return full
    }

    private fun releaseTcPlayer() {
        playerListener?.unregisterLifecycle()
        playerListener = null
    }

    private fun getFullScreenType(): String {
        val full = albumAdapter?.data
        // A non-empty album list always takes priority over the type passed in the arguments. The
        // default is the today-see type.
        if (full.isNullOrEmpty().not()) {
            return "fullscreen_type_album"
        }
        return fullScreenParams?.fullscreenType ?: "fullscreen_type_today_see"
    }

    private fun releasePlayer2() {
        // Marks the listener visible before the player view is released. The listener itself stays
        // registered; releaseTcPlayer is what unregisters it.
        playerListener?.setVisibleFlag(true)
        playerView?.release()
    }
}
