package com.brisazo.vision.vsnapp.common.comment

import android.animation.Animator
import android.content.Intent
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fc.nestedscrollview.FCNestedScrollView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.MqttScorePush
import com.brisazo.data.VisionStock
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.widght.SortDirection
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoDetailStockAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.comment.widght.MaterialHeader
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.ktx.formatCount
import com.brisazo.vision.vsnapp.ktx.setLikeCountTextColor
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.support.helper.buildClickEvent
import com.brisazo.vision.vsnapp.support.helper.openAnchorHome
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.popwindow.SharePopupWindow
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AnimationCallback
import com.brisazo.vision.vsnapp.support.widget.FixedFCRecyclerView
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.ScoreAnimatorView
import com.brisazo.vision.vsnapp.utils.AppProductCode
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.vision.vsnapp.videodetail.newcomment.GoodCommentAdapter
import com.brisazo.vision.vsnapp.videodetail.newcomment.GoodCommentListener
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.domain.DomainManager
import java.lang.ref.WeakReference
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout

@NBSInstrumented
class VideoDetailFragment: VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView ,TrackEventListener,SimpleCallback,ControlActionListener, CommentActionListener {

    private var video: ShortVideo? = null
    private var playerView: SuperPlayerView? = null

    private var goodCommentAdapter: GoodCommentAdapter<Any>? = null
    private var stockAdapter: VideoDetailStockAdapter? = null

    private var hasSameTag: Boolean = false
    private var commentEnabled: Boolean = false

    private var scoreAnimatorView: ScoreAnimatorView? = null

    private lateinit var scrollChangeListener: NestedScrollView.OnScrollChangeListener

    private fun setupCommentAdapter() {
        goodCommentAdapter = GoodCommentAdapter<Any>().apply {
            setCommentListener(object : GoodCommentListener {
                override fun onUrlClick(imageUrl: String) {
                    showPictureDialog(listOf(imageUrl), 0)
                    trackVideoAction("放大")
                }

                override fun onRefresh() {
                    activity?.let { ctx ->
                        ctx.startActivity(Intent(ctx, WebViewActivity::class.java).putExtra(WebViewActivity.dataKey(),
                            WebViewData.Builder(DomainManager.getPageDomain(ApiEndpoints.STOCK_PEOPLE))
                                .title(getString(R.string.splendid_stock_people)).canShowH5Title(true).build()).apply {
                            forwardResume(this@VideoDetailFragment)
                        })
                    }
                }

                override fun anchorInfoClick(comment: NewComment, isClick: Boolean) {
                    buildClickEvent(pageTitle, comment.user?.userId, comment.user?.nickname, true).track()
                    openAnchorHome(activity, comment.user?.userId)
                }

                override fun onStockClick(stock: VisionStock) {
                    activity?.let {
                        VisionNavigator.navigateToQuoteDetail(it, StockHelper.toParamMap(stock))
                    }
                }

                override fun showMessage(userId: String) {
                    // Throws if the fragment is no longer attached to an activity.
                    startActivity(AnchorHomeActivity.buildIntent(activity!!, userId))
                }

                override fun onReplyClick(comment: NewComment, reportResult: String) {
                    reportComment(comment, reportResult)
                }

                override fun onLikeClick(comment: NewComment) {
                    // Opens a reply to the tapped comment with empty text and no mentions, then
                    // the edit panel.
                    showReplyKeyboard(comment, "", ArrayList())
                    openEditPanel("主评论")
                }

                override fun onDeleteClick(comment: NewComment) {
                    getPresenter(this@VideoDetailFragment).likeComment(comment)
                    // The second value reports the liked state held before the presenter call.
                    forwardComment(this@VideoDetailFragment,"评论", if (!comment.isLiked) "否" else "是")
                }

                override fun onCommentClick(comment: NewComment) {
                    openCommentDetail(comment)
                }

                override fun onReplyTargetClick(comment: NewComment, optionResult: String) {
                    openCommentOption(comment,optionResult)
                }
            })
        }
        val layoutManager = object : LinearLayoutManager(activity) {
            // The list never scrolls on its own, so the outer nested scroll view carries all
            // vertical scrolling and the list lays out every row.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val video_detail_good_comment_recycler = R.id.video_detail_good_comment_recycler
        requireView().findViewById<FixedRecyclerView>(video_detail_good_comment_recycler).run {
            this.adapter = goodCommentAdapter
            this.layoutManager = layoutManager
        }
    }

    // Opens the comment input only once a phone number is bound, otherwise starts the binding login
    private fun requestComments(showKeyboard: Boolean = false) {
        // Without a bound phone number the binding login starts instead, and the requested
        // keyboard state is not kept.
        if (!BindPhoneLoginUtil.isBound()) {
            bindPhoneLogin()
        } else {
            showCommentInput(showKeyboard)
        }
    }
    private fun loadCoverImage() {
        // Each missing piece (cover url, cover container, image view, activity) ends the load
        // without error.
        val cover = video?.image ?: return
        val container = playerView?.coverView ?: return
        val container_cover = container.findViewById<View>(R.id.item_video_container)
        val iv_cover = container_cover as?  ImageView ?: return
        val ctx = activity ?: return
        val coverHeight = VideoProgressHelper.getCoverHeight(ctx)
         // The application context lets the load outlive this fragment, sized to screen width by
         // the cover height so the decoded bitmap matches its slot.
         GlideApp.with(ctx.applicationContext)
             .load(cover)
             .override(ctx.resources.displayMetrics.widthPixels, coverHeight)
             .placeholder(R.drawable.bg_video_cover)
             .centerCrop()
             .into(iv_cover)
    }
    private fun setupRefreshLayout() {
        val ctx = activity ?: return
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).apply {
            setHeaderView(MaterialHeader(ctx))
            // Pull-to-load-more is disabled; only the refresh gesture is used, to load more videos
            // after the last one shown.
            requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).setDisableLoadMore(true)
            setOnRefreshListener(object : me.dkzwm.widget.srl.RefreshingListenerAdapter() {
                override fun onRefreshing() {
                    getPresenter(this@VideoDetailFragment).loadVideoList(albumId,albumAdapter?.lastVideoId(), SortDirection.downValue)
                }
            })
        }
    }

    private fun updateStockModule() {
        val stocks = video?.getVideoDetailStock()
        // The presenter gets the list even when it is null or empty, so its state matches what is
        // shown.
        presenter.updateStocks(stocks)
        // An empty or missing stock list clears the adapter and hides the whole module rather than
        // leaving an empty frame.
        if (stocks.isNullOrEmpty()) {
            stockAdapter?.setStocks(null)
            requireView().findViewById<ConstraintLayout>(R.id.stock_module_container).hide()
        } else {
           requireView().findViewById<ConstraintLayout>(R.id.stock_module_container).show()
            stockAdapter?.setStocks(stocks)
        }
    }

    private fun setupNestedScroll() {
        val video_comment_nes = R.id.video_comment_nes
        // Sizes the new-comment list to the measured page height once it is known
        requireView().findViewById<FCNestedScrollView>(video_comment_nes)?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The view can be gone by the time a layout callback fires; stop here rather than
                // touch a detached hierarchy.
                view?.findViewById<FCNestedScrollView>(video_comment_nes) ?: return
                val height = view?.findViewById<FCNestedScrollView>(video_comment_nes)?.height ?: 0
                setCommentPage(height)
                // A zero page height means layout has not produced a size yet, so the listener
                // stays registered and retries on the next layout pass.
                if (currentPage != 0) {
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentPage)
                    requireView().findViewById<FixedFCRecyclerView>(R.id.video_detail_new_comment_recycler).layoutParams = layoutParams
                    // Removed only after a non-zero page size has been applied, so the recycler
                    // height is set once and later layout passes skip this work.
                    requireView().findViewById<FCNestedScrollView>(video_comment_nes).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        requireView().findViewById<FCNestedScrollView>(video_comment_nes).g(scrollChangeListener)
        requireView().findViewById<FCNestedScrollView>(video_comment_nes).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Reacts only on ACTION_UP, so one gesture triggers the banner selection at most
                // once.
                if (event.action == MotionEvent.ACTION_UP && liveBanner != null) {
                    onLiveBannerSelected(this@VideoDetailFragment, liveBanner)
                }
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // while the banner check runs on finger lift.
                return false
            }
        })
    }

    private fun hideTopOverView() {
        val topOverView = playerView?.getTopOverView()
        (topOverView as? FissionVideoTopView)?.apply {
            if (isClickable) showBackIcon()
        }
    }

    /*点赞事件*/
    private fun showLikeTip(isShareClicked: String) {
        video?.bubbleTip = "点赞"
        // The like tip is shown only once the video is liked; the bubble text is set either way.
        if (video?.isDigged == true) {
            // When the tip follows a share action it is anchored to the share button for locked
            // videos, or to the top share layout otherwise, and the default placement is skipped.
            if (isShareClicked == SharePopupWindow.key()) {
                val anchor = if (video?.needUnlock() == true)
                    requireView().findViewById<TextView>(R.id.btn_fission_share) else
                    requireView().findViewById<ConstraintLayout>(R.id.top_wechat_layout)
                showTipPopup(anchor)
                return
            }
            val targetView = requireView().findViewById<IconFontView>(R.id.icon_comment_share)
            // Default placement points at the share icon and stays for 6000 ms.
            showPopupAt(targetView, 6000L)
        }
    }
    private fun setupRecordSameButton() {
        val isLogin = VisionApplication.isLoggedIn()
        // A logged-out user is treated as having no video, so the record-same entry is hidden for
        // them.
        val video = this.video.takeIf { isLogin }
        val tags = video?.tags
        val isSame = if (video != null && tags != null) {
            val tagKeys = tags.mapNotNull { it.tagId }
            // The entry shows only when one of the video's tag ids equals this app's product code;
            // tags without an id are dropped first.
            tagKeys.contains(AppProductCode.productCode)
        } else {
            false
        }
        hasSameTag = isSame
        val layout_record_same = R.id.layout_record_same
        requireView().findViewById<View>(layout_record_same).setVisible(hasSameTag)
        // Checking for an existing listener keeps repeated calls from replacing the click handler
        // each time the state refreshes.
        if (hasSameTag && !requireView().findViewById<View>(layout_record_same).hasOnClickListeners()) {
            requireView().findViewById<View>(layout_record_same).setOnClickListener {
                openRecordSame(this@VideoDetailFragment)
            }
        }
    }
    private fun showUnlockOverlay() {
        val video = video ?: return
        // An unlocked video needs no overlay, so the top view is hidden and the control bar
        // returned.
        if (!video.needUnlock()) {
            hideTopOverAndShowBar()
            return
        }
        val topOverView = playerView?.showTopOverView()
        (topOverView as? FissionVideoTopView)?.showLockedState()
        // Player controls stay disabled while the locked state is shown.
        setControllerEnabled(false)
    }

    private fun updateLikeCounts() {
        // A missing video counts as not liked, so both counters use the neutral color.
        val isDigged = video?.isDigged ?: false
        val tv_comment_like_num = R.id.tv_comment_like_num
        // Both like counters show the same formatted count; a missing count clears the text.
        requireView().findViewById<TextView>(tv_comment_like_num).text = video?.diggCount?.let { formatCount(it) }
        setLikeCountTextColor(isDigged, requireView().findViewById<TextView>(tv_comment_like_num))

        val tv_like_num = R.id.tv_like_num
        requireView().findViewById<TextView>(tv_like_num)?.text = video?.diggCount?.let { formatCount(it) }
        setLikeCountTextColor(isDigged, requireView().findViewById<TextView>(tv_like_num))
    }

    private fun showScoreAnimator(endView: View?) {
        // The stub can be inflated only once; after the first call the existing view is kept and
        // the end view and listener stay as first set.
        if (scoreAnimatorView != null) return
        val stub = requireView().findViewById<ViewStub>(R.id.score_animator_view)
        // Inflating replaces the stub in the hierarchy, which is why the result is cached in a
        // field.
        scoreAnimatorView = stub.inflate() as ScoreAnimatorView
        scoreAnimatorView?.setEndView(endView)
        scoreAnimatorView?.setListener(object : AnimationCallback {
            override fun onAnimationEnd(animation: Animator?, mqttScore: MqttScorePush?) {
                getPopWindow(this@VideoDetailFragment)?.dismiss()
                applyScorePush(this@VideoDetailFragment,mqttScore)
            }
        })
    }

    private fun showShareToUnlock() {
        val video = video ?: return
        val playerView = playerView ?: return
        // Same early exit as the lock overlay: nothing to share-unlock when the video is already
        // open.
        if (!video.needUnlock()) {
            hideTopOverAndShowBar()
            return
        }
        // Playback is paused before the share prompt covers the player.
        playerView.pause()
        val topOverView = playerView.showTopOverView()
        bindTopOverListener()
        (topOverView as? FissionVideoTopView)?.showShareTip()
        // The top view is still shown; this only swaps in the back icon when that view is
        // clickable.
        hideTopOverView()
        requireView().findViewById<TextView>(R.id.btn_fission_share)
            .setText(R.string.share_friends_to_unlock)
    }
    private class FragmentHandler(fragment: VideoDetailFragment) : Handler() {
        /**
         * Held weakly so pending messages don't keep the fragment alive after it is destroyed.
         */
        private val weakRef = WeakReference(fragment)
    }
    class StringPair(val first: String?, val second: String?)
}
