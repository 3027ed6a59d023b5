package com.brisazo.vision.vsnapp.common.comment

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.ktx.createScaleBounceSet
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.support.widget.VideoTitleBar
import com.brisazo.vision.vsnapp.videodetail.newcomment.VideoCommentAdapter
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.widget.ProgressContent
import com.belromex.nativeshare.lib.ShareChannel
import fc.recycleview.LoadMoreCombinationAdapter
import fc.recycleview.LoadMoreListener
import java.lang.ref.WeakReference

@NBSInstrumented
class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(),
    VideoCommentView,
    TrackEventListener,
    SimpleCallback,
    ControlActionListener,
    CommentActionListener {

    class StringPair(val first: String?, val second: String?)

    private var video: ShortVideo? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var commentAdapter: VideoCommentAdapter? = null
    private var titleBar5: VideoTitleBar? = null
    private var inviteId: String? = null

    private var contentContainer: ViewGroup? = null

    private var currentPlayType: String = ""

    private var argsPair: StringPair? = null

    // Progress at or above which the share-to-unlock prompt is shown
    private val unlockProgress: Int

    private fun bindClickListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.top_friend_layout).setOnClickListener {
            onTrackEvent(ShareChannel.WechatMoments.platform, "快速分享")
        }

        requireView().findViewById<ConstraintLayout>(R.id.top_wechat_layout).setOnClickListener {
            onTrackEvent(ShareChannel.Wechat.platform, "快速分享")
        }

        requireView().findViewById<ConstraintLayout>(R.id.top_like_layout).setOnClickListener {
            triggerLikeAnimation(
                requireView().findViewById<IconFontView>(R.id.iv_video_like),
                SharePopupWindow.getVideoLikeType()
            )
        }

        requireView().findViewById<View>(R.id.view_like_container).setOnClickListener {
            triggerLikeAnimation(
                requireView().findViewById<IconFontView>(R.id.icon_comment_like),
                SharePopupWindow.getCommentLikeType()
            )
        }

        requireView().findViewById<IconFontView>(R.id.icon_comment_collection)
            .setOnClickListener {
                // Favoriting needs a signed-in user; otherwise the login page opens and no
                // animation plays.
                if (!UserHelper.isLogin()) {
                    showLoginPage()
                } else {
                    val iconView = requireView().findViewById<IconFontView>(R.id.icon_comment_collection)
                    val animatorSet = iconView.createScaleBounceSet()
                    animatorSet.addListener(
                        AnimatorCallbackListener().apply {
                            onEnd {
                                video?.let {
                                    // Flips the favorite flag only after the bounce animation
                                    // ends, so the icon is not redrawn mid-animation; a null
                                    // isFavorited counts as false and becomes true.
                                    it.isFavorited = !(video?.isFavorited ?: false)
                                }
                                // Runs even when video is null, after the flip when it is not, so
                                // the displayed state follows the toggled value.
                                syncFavoriteState()
                            }
                        }
                    )
                    animatorSet.start()
                }
            }

        requireView().findViewById<ProgressContent>(R.id.video_detail_progress_content)?.let { progressContentView ->
            progressContentView.setProgressItemClickListener {
                showVideoLoadError()
                reloadVideo(true)
                presenter.loadLabels()
            }
        }

        // 唤起评论输入框
        requireView().findViewById<LinearLayout>(R.id.hint_send_container).setOnClickListener {
            // Stops here without opening the input when the user is not signed in.
            if (!ensureLoggedIn()) {
                return@setOnClickListener
            }
            showCommentInput()
            openEditPanel("底部评论框")
        }

        requireView().findViewById<IconFontView>(R.id.icon_comment_share).setDebounceClickListener {
            showShareDialog()
        }

        requireView().findViewById<View>(R.id.view_comment_btn).setOnClickListener {
            // When isLoadingMore() is true, the list jumps to the top and the saved position is
            // reset to 0; otherwise the previously saved comment position is restored.
            if (isLoadingMore()) {
                requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler)
                    .scrollToPosition(0)
                updateCommentPosition(0)
            } else {
                updateCommentPosition(savedCommentPosition)
            }
        }

        // Debounced at 500 so rapid taps do not send repeated follow requests.
        requireView().findViewById<ImageView>(R.id.bt_attention_state).setDebounceClickListener(500) {
            onFollowClick()
        }

        requireView().findViewById<ImageView>(R.id.iv_random_comment)?.setDebounceClickListener {
            // Random comments are enabled and the list refreshed only for a signed-in user.
            if (!ensureLoggedIn()) {
                return@setDebounceClickListener
            } else {
                setRandomCommentEnabled(true)

                forwardRefresh()
            }

        }

        requireView().findViewById<TextView>(R.id.btn_fission_share)?.setDebounceClickListener {
            // 有邀请ID时走裂变分享流程
            if (!inviteId.isNullOrBlank()) {
                notifyHostHidden()
                handleShareAction("下方按钮")
            } else {
                showShareDialog()
                updateSubtitleText("下方按钮")
            }
        }
    }

    private fun updateFollowState(isAttentionSellers: Boolean) {
        // The selected state tracks the same flag as the icon, so selector-based styling stays in
        // step with it.
        val followIcon = if (isAttentionSellers) R.drawable.icon_followed else R.drawable.icon_following
        requireView().findViewById<ImageView>(R.id.bt_attention_state).setImageResource(followIcon)
        requireView().findViewById<ImageView>(R.id.bt_attention_state).isSelected = isAttentionSellers
    }

    private fun updateCollectIcon(video: ShortVideo?) {
        // Nothing is redrawn when there is no video or the fragment has no context.
        if (video == null) return
        val context = context?.let { it } ?: return
        // Only an explicit true shows the collected icon; false and null both show the uncollected
        // one.
        if (video.isFavorited == true) {
            requireView().findViewById<IconFontView>(R.id.icon_comment_collection).apply {
                text = context.getString(R.string.icon_collected_20)
                setTextColor(ContextCompat.getColor(VisionApplication.getInstance(),
                    R.color.app_collection_icon_selected))
            }
        } else {
            requireView().findViewById<IconFontView>(R.id.icon_comment_collection).apply {
                text = context.getString(R.string.icon_collect_20)
                setTextColor(ContextCompat.getColor(VisionApplication.getInstance(),
                    R.color.app_collection_icon_unselected))
            }
        }
    }

    private fun initCommentList() {
        val layoutManager = LinearLayoutManager(activity)
        // The adapter must exist before it is wrapped by LoadMoreCombinationAdapter below, since
        // the wrapper takes it as its inner adapter.
        commentAdapter = VideoCommentAdapter()
        commentAdapter = VideoCommentAdapter()
        commentAdapter?.setCommentCallback(this)

        loadMoreAdapter = LoadMoreCombinationAdapter(activity, commentAdapter)
        loadMoreAdapter?.setLoadMoreEnable(true)
        // This layout appears at the end of the list once all pages are loaded.
        loadMoreAdapter?.setLoadedAllLayout(R.layout.load_more_loaded_all_comment)

        requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler)?.apply {
            setAdapter(loadMoreAdapter)
            setLayoutManager(layoutManager)
        }

        // 滚动状态交给加载更多适配器处理
        (requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler)).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forwards every scroll-state change so the load-more adapter can decide from the
                // layout manager's position whether to request the next page.
                loadMoreAdapter?.onScrollStateChanged(recyclerView.layoutManager, newState)

            }
        })

        loadMoreAdapter!!.setLoadMoreListener(object : LoadMoreListener {
            override fun onLoadMore() {
                // Called by the load-more adapter once the list nears its end, so each page
                // request is driven by scrolling and not by this fragment.
                presenter.loadNextPage()
            }
        })
    }

    private fun onPlay(player: SuperPlayerView) {
        showUnlockOverlay()
    }

    private fun onProgressChanged(player: SuperPlayerView, progress: Int, duration: Int) {
        // At or above unlockProgress the share-to-unlock prompt wins, so the invite checks below
        // only run for lower progress values.
        if (progress >= unlockProgress) {
            showShareToUnlock()
        } else {
            // Only progress exactly 0 triggers the invite flow, and only when an inviteId is
            // present: signed-out users get the fission login, signed-in users have the history
            // saved.
            if (progress == 0 && !inviteId.isNullOrBlank()) {
                if (!UserHelper.isLogin()) {
                    showFissionLogin()
                } else {
                    saveVideoHistory()
                }
            }
        }
    }

    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        /**
         * Holds the fragment weakly so a queued message cannot keep a destroyed fragment in
         * memory.
         */
        private val fragmentRef = WeakReference(fragment)
    }

    private fun bindPhoneLogin() {
        // A non-BaseActivity host is passed as null.
        BindPhoneLoginUtil.setActivity(activity as? BaseActivity)
        BindPhoneLoginUtil.bindPhone(this)
    }

    // 更新评论数量显示
    private fun updateCommentCount() {
        // With no video or no comment count, the text is set to null and the label shows empty.
        val count = video?.commentCount?.let { it.formatNum() }
        requireView().findViewById<TextView>(R.id.tv_comment_num).text = count
    }
}
