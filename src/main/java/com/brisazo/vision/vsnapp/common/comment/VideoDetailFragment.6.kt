package com.brisazo.vision.vsnapp.common.comment

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isShown
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserAdapter
import com.brisazo.vision.vsnapp.common.adapter.AvatarUserItemDecoration
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.RecommendVideoAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoAlbumAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.fullscreen.data.SeamLessPlay
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.setLikeIconStateGrey
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView
import com.brisazo.vision.vsnapp.support.tcplayer.SeamLessPlayStore
import com.brisazo.vision.vsnapp.support.tcplayer.TCVideoListReplayView
import com.brisazo.vision.vsnapp.support.tcplayer.TCVisionControllerView
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.ShareBubbleAnimatorView
import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.widget.ProgressContent
import com.belromex.logutil.LogUtil
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import fc.recycleview.LoadMoreRecycleView
import java.lang.ref.WeakReference

@NBSInstrumented
class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView , TrackEventListener ,
    SimpleCallback,
    ControlActionListener, CommentActionListener{

    private var video: ShortVideo? = null

    private var playerView: SuperPlayerView? = null

    private var titleBar5: VideoTitleBar? = null

    private var playerListener: PlayerListener? = null

    private var commentPage = 0

    var recommendAdapter: RecommendVideoAdapter?=null
        private set

    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? =null

    private var loaded = false
    private var commentsLoaded = false

    private var contentContainer: ViewGroup? = null
    private var avatarAdapter: AvatarUserAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var titleView: TextView? = null

    private var stringList: ArrayList<String>? = null

    private fun showLoginDialog() {
        LoginDialogFragment.showLoginFragment(childFragmentManager)
    }
    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        init {
            WeakReference(fragment)
        }
    }

    /**
     * Holds two strings, and either one may be null.
     */
    class StringPair(private val first: String?, private val second: String?) {

        fun getFirst(): String? {
            return first
        }

        fun getSecond(): String? {
            return second
        }
    }

    private var hasSameTag = false

    private fun initUnlockedUsersView() {
        // Runs only once. A ViewStub can be inflated a single time and is then gone from the view
        // tree, so a second inflate would fail. The existing adapter marks that the stub has
        // already been used.
        if (avatarAdapter != null) return
        avatarAdapter = AvatarUserAdapter()
        contentContainer =
            requireView().findViewById<ViewStub>(R.id.unlocked_users_container).inflate().let { it as ViewGroup }
        recyclerView =
            contentContainer?.findViewById<RecyclerView>(R.id.rv_unlocked_users)?.apply {
                layoutManager = LinearLayoutManager(this@VideoDetailFragment.context, RecyclerView.HORIZONTAL, false)
            }
        recyclerView?.addItemDecoration(AvatarUserItemDecoration())
        recyclerView?.adapter = avatarAdapter
        titleView = contentContainer?.findViewById(R.id.tv_unlock_count)
    }

    private fun adjustSoftInput() {
        // Combines two flags. The keyboard stays hidden when the screen opens, and the window
        // resizes when the keyboard is shown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun setupReplayView() {
        val ctx = activity ?: return
        val currentVideo = video ?: return
        val player = playerView ?: return
        // Stops quietly when the tips view does not hold a TCVideoListReplayView. The replay
        // overlay is visible only after playback has finished and stays hidden during play.
        val replay = (player.tipsView.replayView as? TCVideoListReplayView) ?: return
        if (player.isComplete) show(replay) else hide(replay)
        replay.bindVideo(currentVideo, ctx.applicationContext)
        replay.setTcReplayViewListener(this)
    }

    private fun updateTitleBar() {
        val currentVideo = video ?: return
        val player = playerView ?: return
        val coverView = player.coverView
        // The cover counts only when the video needs unlocking and its cover view exists and is on
        // screen. A locked video whose cover is hidden gets the normal title bar.
        val isCover = currentVideo.needUnlock() && coverView != null && isShown(coverView)
        titleBar5?.bindTitle(currentVideo.title, currentVideo.isOriginal == true, isCover)
    }

    private fun setControllerEnabled(enabled: Boolean) {
        (playerView?.controlView as? TCVisionControllerView)?.setScreenModeVisible(enabled)
    }

    private fun updateShareButtons() {
        val currentVideo = video ?: return
        // The fission share button and the normal share group are mutually exclusive. A locked
        // video shows only the fission button, and any other video shows only the normal group.
        if (currentVideo.needUnlock()) {
            show(requireView().findViewById<TextView>(R.id.btn_fission_share))
            hide(requireView().findViewById<Group>(R.id.group_normal_share))
        } else {
            hide(requireView().findViewById<TextView>(R.id.btn_fission_share))
            show(requireView().findViewById<Group>(R.id.group_normal_share))
        }
    }

    private fun hideLoading2() {
        // Does nothing when the fragment has no view or the progress container is absent.
        view?.findViewById<ProgressContent>(R.id.video_detail_progress_content)?.showContent()
    }

    private fun initPlayerListener(player: SuperPlayerView) {
        video?.let {
            // Releases the previous player first, so at most one PlayerListener is bound at a
            // time. With no video, nothing is released or created.
            releaseTcPlayer()
            playerListener = PlayerListener(this, pageTitle, it, player)
        }
    }

    var albumAdapter: VideoAlbumAdapter? = null
        private set

    private fun initAlbumList() {
        requireView().findViewById<View>(R.id.more_album_view).setOnClickListener {
            val player = playerView ?: return@setOnClickListener
            val currentVideo = video ?: return@setOnClickListener
            val ctx = activity ?: return@setOnClickListener
            VideoProgressHelper.recordPlayback(player, currentVideo)
            handleActionResult(albumId.orEmpty(), albumName.orEmpty())
            // Captures where playback stands, including the current position and play rate, so the
            // album screen can continue from the same spot. A video without an id is recorded as
            // 0.
            val seamLess = SeamLessPlay(
                    true,
                    player.currentTime.toInt(),
                    0,
                    videoId = currentVideo.id ?: 0,
                    viewRate = player.playRate
            )
            // Stored before startActivity, so the store is already set when the album screen
            // starts.
            SeamLessPlayStore.seamLessPlay = seamLess
            startActivity(
                    AlbumDetailActivity.newIntent(
                            activity = ctx,
                            albumId = albumId.orEmpty(),
                            albumName = albumName,
                            seamLessId = video?.id,
                            finishImmediate = true
                    )
            )
        }
        val albumRecyclerViewId = R.id.rv_album_list
        val albumRecyclerView = requireView().findViewById<LoadMoreRecycleView>(albumRecyclerViewId)
        val activity = activity
        albumRecyclerView.layoutManager =
                LinearLayoutManager(activity).also {
                    it.orientation = RecyclerView.HORIZONTAL
                }
        LinearSnapHelper().attachToRecyclerView(requireView().findViewById<LoadMoreRecycleView>(albumRecyclerViewId))
        albumAdapter = VideoAlbumAdapter(requireView().findViewById(albumRecyclerViewId))
        // Selection, click handling, the adapter and load-more are wired only when a video exists.
        // Without one, the list gets its layout manager and snap helper but no adapter.
        video?.let {
            updateAlbumSelection(it)
            albumAdapter!!.setClickListener { picItem, pos ->
                forwardVideo(picItem, albumId.orEmpty(), albumName.orEmpty())
                // Tapping the item that is already selected still forwards the video, but skips
                // callOn.
                if (albumAdapter!!.getSelectedId() != picItem.id) {
                    callOn(picItem, pos)
                }
            }
            requireView().findViewById<LoadMoreRecycleView>(albumRecyclerViewId).also {
                it.adapter = albumAdapter
                it.setShowNoMoreTipsOnlyOnePage(true)
                it.setOnLoadMoreListener(object : LoadMoreListener {
                    override fun onLoadMore() {
                        presenter.loadAlbumVideos(albumId, albumAdapter?.getAlbumIdOrNull())
                    }
                })
            }
        }
    }

    private fun handleShareAction(type: Int) {
        when (type) {
            // Only type 20 is handled, and it schedules the bubble 20 * 1000 = 20000 ms later.
            // Every other type does nothing.
            20 -> {
                // 二十秒后在分享按钮处弹出气泡
                showPopupAt(view?.findViewById<IconFontView>(R.id.icon_comment_share), 20 * 1000L)
            }
        }
    }

    override fun onLiveBannerClick(comment: NewComment, banner: NLiveBanner) {
        super.onLiveBannerClick(comment, banner)
    }

    private fun updateLikeIcons() {
        // A missing video or like state counts as not liked, and both like icons always get the
        // same state.
        val digged = video?.isDigged ?: false
        setLikeIconStateGrey(digged, requireView().findViewById<IconFontView>(R.id.iv_video_like))
        setLikeIconStateGrey(digged, requireView().findViewById<IconFontView>(R.id.icon_comment_like))
        updateLikeCounts()
    }


    private fun showFissionLogin() {
        video?.let {cur ->
            val player = playerView?: return
            // For a video that needs no unlock, the top overlay is dropped, the bar returns, and
            // nothing below runs.
            if (!cur.needUnlock()) {
                hideTopOverAndShowBar()
                return
            }
            // Playback is paused before the overlay appears, so the locked video does not keep
            // playing behind it.
            player.pause()
            val overView = player.showTopOverView() as? FissionVideoTopView
            LogUtil.log("VideoCommentFragment", "===showFissionLoginView, topOverView is null: ${overView == null}")
            bindTopOverListener()
            overView?.showLoginToHelp()
            hideTopOverView()
            requireView().findViewById<TextView>(R.id.btn_fission_share).setText(R.string.login_to_help_fission)
        }
    }

    private fun updateLikeBackground() {
        val ctx = activity ?: return
        // An orange background for a liked video and grey otherwise. A null video or state falls
        // to grey, and nothing changes once the activity is gone.
        if (video?.isDigged == true) {
            requireView().findViewById<ConstraintLayout>(R.id.top_like_layout).background = ContextCompat.getDrawable(ctx, R.drawable.bg_round_18_ff9d00)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.top_like_layout).background = ContextCompat.getDrawable(ctx, R.drawable.bg_round_18_e6e6e6)
        }
    }

    private fun initRecommendList() {
        recommendAdapter = RecommendVideoAdapter()
        recommendAdapter?.setItemClickListener { item, pos ->
            trackVideoPosition(item, pos + 1)
            callFo(item)
            playVideo(item)
        }
        recommendAdapter?.setFootClickListener {
            if (presenter.commentGroups.size < presenter.commentCount) {
                recommendAdapter?.setFinished(true)
                appToast("没有更多了")
                recommendAdapter?.notifyDataSetChanged()
            } else {
                recommendAdapter?.addVideos(presenter.commentVideoList ?: emptyList())
                trackPosition(presenter.commentCount)
            }
        }
        // Vertical scrolling is turned off, so this list never scrolls by itself and only moves
        // with its container.
        val layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<FixedRecyclerView>(R.id.comment_video_rv).also {
            it.adapter = recommendAdapter
            it.layoutManager = layoutManager
        }
    }

    private var shareBubbleView: ShareBubbleAnimatorView? = null

    private fun ensureShareBubbleView() {
        // Same one-shot guard as for the unlocked users view. The ViewStub may only be inflated
        // once, so later calls reuse the stored bubble view.
        if (shareBubbleView != null) return
        shareBubbleView = requireView().findViewById<ViewStub>(R.id.share_score_bubble).inflate() as ShareBubbleAnimatorView
    }

}
