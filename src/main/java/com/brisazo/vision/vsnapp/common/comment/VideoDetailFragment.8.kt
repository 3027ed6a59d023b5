package com.brisazo.vision.vsnapp.common.comment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.RecommendVideoAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoAlbumAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.fullscreen.widght.ShortVideoHolder
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.FromAlbumDetailPageEvent
import com.brisazo.vision.vsnapp.eventbus.LikeVideoEvent
import com.brisazo.vision.vsnapp.live.ShareHintAnimator
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.tcplayer.tips.VisionTipsView
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.support.widget.ScoreAnimatorView
import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView
import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar
import com.brisazo.vision.vsnapp.tracking.sensors.EventTracker
import com.brisazo.vision.vsnapp.videodetail.newcomment.CurrentCommentAdapter
import com.brisazo.vision.vsnapp.videodetail.newcomment.VideoCommentAdapter
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.logutil.LogUtil
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager
import fc.recycleview.LoadMoreCombinationAdapter
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.fragment_video_comment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Detail screen for one short video. It wires the player, the comment lists, the live banner and
 * the album and recommendation adapters, and it keeps like, favorite and follow state in step
 * through EventBus events.
 */
@NBSInstrumented
class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView, TrackEventListener, SimpleCallback, ControlActionListener, CommentActionListener {

    private var video: ShortVideo? = null
    private var playerView: SuperPlayerView? = null
    private var titleBar: VideoTitleBar? = null
    var commentPage = 0
    private var currentCommentAdapter: CurrentCommentAdapter? = null
    var commentAdapter: VideoCommentAdapter? = null
    var recommendAdapter: RecommendVideoAdapter? = null
    private var popWindow: SharePopupWindow? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    var commentsLoaded = false
    private var disposable: Disposable? = null
    var albumAdapter: VideoAlbumAdapter? = null
    private var commentEnabled = false
    var adClicked = false
    private lateinit var handler: FragmentHandler
    private var liveController: ShareHintAnimator? = null
    private var avatarAdapter: AvatarUserAdapter? = null
    private var scoreAnimatorView: ScoreAnimatorView? = null
    private var shareBubbleView: ShareBubbleAnimatorView? = null
    var liveBanner: NLiveBanner? = null
    private var inFullscreen = false
    private var currentIndex = -1

    /**
     * Holds the fragment only through a WeakReference, so messages still queued on the main looper
     * do not keep a destroyed fragment alive. Its queue is cleared in onDestroyView.
     */
    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        private val fragmentRef = WeakReference(fragment)
    }

    /**
     * An empty result means no video content came back. A video that needs unlocking shows the
     * share-to-unlock prompt and asks the presenter for the lock state; any other video is
     * unlocked and resumes. When video is null, nothing happens.
     */
    override fun showEmpty() {
        video?.let {
            if (it.needUnlock()) {
                showShareToUnlock()
                presenter.checkLockState(it)
            } else {
                unlockAndResume()
            }
        }
    }

    override fun showVideoLoadError() {
        video_detail_progress_content?.showError()
    }

    override fun onLoadMoreFailed() {
        loadMoreAdapter?.loadMoreFail()
    }

    /**
     * An empty page ends paging for good (loadMoreEnd). A non-empty page is appended and paging
     * stays open, so the last page is detected only by one extra request that comes back empty.
     */
    override fun showCommentList(data: List<NewComment>) {
        if (data.isEmpty()) {
            loadMoreAdapter?.loadMoreEnd()
        } else {
            commentAdapter?.appendData(data)
            loadMoreAdapter?.loadMoreComplete()
        }
    }

    override fun showToast(str: String) {
        AppToast.showToast(str)
    }

    override fun showContent() {
        video_detail_progress_content?.showContent()
        video_comment_edit_layout?.show()
    }

    /**
     * A null or invalid comment hides the pinned container. A valid one gets a new single-item
     * adapter each call, and the list then scrolls down by the computed height so the pinned
     * comment is in view. Nothing happens while the fragment is detached (context is null).
     */
    override fun showCommentReply(comment: NewComment?) {
        context?.let { context ->
            comment?.apply {
                if (isInvalid()) {
                    current_comment_container.gone()
                } else {
                    current_comment_container.show()
                    currentCommentAdapter = CurrentCommentAdapter().apply {
                        setCommentCallback(this@VideoDetailFragment)
                    }
                    currentCommentAdapter?.replaceData(listOf(this))
                    rv_current_comment.layoutManager = LinearLayoutManager(context)
                    rv_current_comment.adapter = currentCommentAdapter
                    scrollCommentTo(computeCommentHeight())
                }
            }
                    ?: let {
                        current_comment_container.gone()
                    }
        }
    }

    /**
     * Refreshes the like state before showing progress and hides the comment editor until
     * showContent shows it again. Skipped while detached.
     */
    override fun showLoading() {
        context?.let {
            onLikeChanged()
            video_detail_progress_content?.showProgress()
            video_comment_edit_layout?.hide(true)
        }
    }

    override fun showCommentEmpty() {
        // Passes -1 as the height to the progress container, likely MATCH_PARENT, so the empty
        // view fills the space.
        setCommentProgressHeight(-1)
        comment_progress_content?.showEmpty()
        comment_progress_content?.getEmptyView()?.findViewById<View>(R.id.tv_show_editor)?.setOnClickListener {
            hideJudgeIntercept()
        }
    }

    /**
     * Only the first banner is shown, tracked and stored in liveBanner. An empty list hides the
     * banner area. The click listener reads c[0] from the list it captured, not from liveBanner.
     */
    override fun showLiveBanners(c: List<NLiveBanner>) {
        activity?.let { context ->
            if (c.isNotEmpty()) {
                GlideUtils.with(context).load(c[0].getImage()).centerCrop()
                        .placeholder(R.drawable.global_place_video_horizontal)
                        .into(video_comment_ad_img)
                ad_cons_layout.show()
                ad_cons_layout.setOnClickListener {
                    // Set before navigating so that other code can tell the banner was tapped.
                    adClicked = true
                    onLiveBannerDismissed(c[0])
                    BrisazoUrlRouter.getJumpMessage(c[0].getJumpUrl())?.let { message ->
                        if (message.type == PageType.UN_KNOW) {
                            UpdateManager.getInstance().checkUpdate(AppUpdateNotifier)
                        }
                        NotificationCenter.LaunchDispatcher.startActivity(context, VisionNavigator.instance.createIntent(context, Intent().apply {
                            putExtra("JumpMessage", message)
                        }))
                    }
                }
                liveBanner = c[0]
                trackAdExposure(c[0])
            } else {
                ad_cons_layout.gone()
            }
        }
    }

    fun reportComment(comment: NewComment, reportResult: String) {
        EventTracker.trackSelectReportReason(getPageTitle(), comment, reportResult, video)
    }

    override fun onCommentDelete(comment: NewComment) {
        openCommentDetail(comment)
    }

    override fun onFollowClick() {
        toggleFollow()
    }

    /**
     * A reply is first offered to the pinned-comment adapter. Only if that adapter does not take
     * it, or does not exist, does it go to the main comment list, so a reply never lands in both.
     */
    override fun updateCommentState(data: NewComment, local: Boolean) {
        comment_progress_content.showContent()
        // Comments added locally are marked "local" before they are inserted, so the adapters can
        // tell them apart from server data.
        if (local) {
            data.setStatus("local")
        }
        currentCommentAdapter?.run {
            if (!insertReply(data)) {
                commentAdapter?.insertReply(data)
            }
        } ?: let {
            commentAdapter?.insertReply(data)
        }
    }

    override fun onReplyListShow(comment: NewComment, type: String, videoCommand: List<NewComment>) {
        showReplyKeyboard(comment, type, videoCommand)
        openEditPanel(type)
    }

    /**
     * Saves the seamless playback state before anything is released, so another page can continue
     * playback. The player is released in one of two ways depending on whether it is in
     * fullscreen, and the reference is then dropped.
     */
    override fun onBackPressed(): Boolean {
        saveSeamlessState()
        titleBar?.setBackIconVisible(false)
        hideTopOverlay()
        playerView?.tipsView?.let {
            if (it is VisionTipsView) {
                it.setBackIconVisibility(false)
            }
        }
        // Clears the shared video list, which collectChange reads, so other pages do not see stale
        // entries.
        VideoPager.CommentManager.clear()
        if (inFullscreen) {
            releaseTcPlayer()
        } else releasePlayer()
        playerView = null
        return super.onBackPressed()
    }

    /**
     * Loading and clearing the page key both reload the same video, because either change can
     * alter what the server returns.
     */
    override fun onPageKeyLoaded() {
        presenter.loadVideo(video?.getId())
    }

    override fun onPageKeyCleared() {
        presenter.loadVideo(video?.getId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = FragmentHandler(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers run only
        // while the view exists. A second onCreateView without a matching onDestroyView would make
        // EventBus throw for double registration.
        EventBus.getDefault().register(this)
        val view = inflater.inflate(R.layout.fragment_video_comment, container, false)
        setStatusBarColor(Color.BLACK)
        StatusBarHelper.applyStatusBar(activity)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Teardown covers the pending request, the popup, the event subscription, the adapter,
        // handler messages, the animator and the back listener. Each of these can hold a reference
        // to the destroyed view.
        disposable?.dispose()
        popWindow?.dismiss()
        EventBus.getDefault().unregister(this)
        rv_stock_container.adapter = null
        handler.removeCallbacksAndMessages(null)
        liveController?.release()
        liveController = null
        (playerView?.tipsView as? VisionTipsView)?.setBackIconListener(null)
        scoreAnimatorView = null
        shareBubbleView = null
        avatarAdapter = null
    }

    override fun onPause() {
        super.onPause()
        LogUtil.log("VideoCommentFragment", "===onPause")
        playerView?.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeSuccess(event: LikeVideoEvent) {
        // The event applies only to the video shown here. Its like count and liked flag are copied
        // before both icons are redrawn.
        if (video?.getId() != event.id) return
        video?.digged = event.digged
        video?.diggCount = event.likeCount
        updateLikeIcons()
        updateLikeBackground()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectChange(event: ShortVideoHolder) {
        // Applies the favorite change to every copy of this video in the shared pager list, so
        // that switching pages shows the same state.
        if (event.shortVideo.getId() == video?.getId()) {
            VideoPager.CommentManager.getVideos().forEach {
                if (it.getId() == event.shortVideo.getId()) {
                    it.favorited = event.shortVideo.isFavorited()
                }
            }
            updateCollectIcon(event.shortVideo)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        // The match is by author id, so following or unfollowing this author from any screen
        // updates the button here.
        if (event.followedUserId == video?.author?.userId) {
            video?.author?.followed = event.followed

            updateFollowState(event.followed)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun fromAlbumDetailBack(event: FromAlbumDetailPageEvent) {
        commentEnabled = event.fromAlbumDetailPage
    }

    class StringPair(val first: String?, val second: String?)


}
