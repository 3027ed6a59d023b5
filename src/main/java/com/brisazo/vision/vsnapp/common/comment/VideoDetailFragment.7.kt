package com.brisazo.vision.vsnapp.common.comment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.brisazo.data.VisionStock
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.album.VideoAlbumList
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.album.widght.SortDirection
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.common.comment.adapter.RecommendVideoAdapter
import com.brisazo.vision.vsnapp.common.comment.adapter.VideoAlbumAdapter
import com.brisazo.vision.vsnapp.common.comment.presenter.VideoDetailPresenter
import com.brisazo.vision.vsnapp.common.comment.video.VideoCommentView
import com.brisazo.vision.vsnapp.common.listener.SimpleCallback
import com.brisazo.vision.vsnapp.common.comment.widght.WidgetOptions
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.me.login.BindPhoneLoginUtil
import com.brisazo.vision.vsnapp.sensors.comment.CommentSensorsTracker
import com.brisazo.vision.vsnapp.square.KeyBoardV2Fragment
import com.brisazo.vision.vsnapp.support.helper.SensorsCommentEvents
import com.brisazo.vision.vsnapp.support.helper.AnchorJumpKt
import com.brisazo.vision.vsnapp.support.listener.DialogListener
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.tcplayer.ControlActionListener
import com.brisazo.vision.vsnapp.support.tcplayer.FissionVideoTopView
import com.brisazo.vision.vsnapp.support.tcplayer.TrackEventListener
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.brisazo.vision.vsnapp.utils.SensorsTracker
import com.brisazo.vision.vsnapp.videodetail.newcomment.VideoCommentAdapter
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.belromex.appframework.BaseActivity
import com.belromex.domain.DomainManager
import com.belromex.appframework.widget.ProgressContent
import com.tencent.liteav.demo.play.SuperPlayerView
import fc.recycleview.LoadMoreCombinationAdapter
import me.dkzwm.widget.srl.HorizontalSmoothRefreshLayout
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class VideoDetailFragment : VisionBaseFragment<VideoDetailPresenter>(), VideoCommentView,
    TrackEventListener, SimpleCallback, ControlActionListener, CommentActionListener {

    private var video: ShortVideo? = null
    private var playerView: SuperPlayerView? = null
    private var playerListener: PlayerListener? = null
    private var commentPage = 1
    private var commentAdapter: VideoCommentAdapter? = null
    private var recommendAdapter: RecommendVideoAdapter? = null
    private var loadMoreAdapter: LoadMoreCombinationAdapter<Any>? = null
    private var commentEnabled = true
    private var albumAdapter: VideoAlbumAdapter? = null
    private var isLoadingMore = false
    private var albumId: String? = null
    private var albumName: String? = null
    private var albumInfo: AlbumDetailInfo? = null
    private var isVideoPlaying = true
    private var pictureUrls = arrayListOf<String>()
    private var pendingShare: StringPair? = null
    private var loginObserver: Handler? = null
    private var liveBanner: NLiveBanner? = null
    private var videoIndex: Int = 0
    private var playType = ""
    private var secondPlayType = "PLAY_BACK"

    override fun showVideoInfo(it: ShortVideo?) {
        it?.let {
            // The incoming object has no knowledge of a digg made locally, so the current like
            // state and count are copied onto it before it replaces the field.
            VideoProgressHelper.applyDigg(it,isDigg = video?.isDigged, diggCount = video?.diggCount)
            video = it
            refreshVideoUi()
            invokeLoginCall()
        }
    }

    override fun showVideoCover(it: ShortVideo?) {
        // Covers arrive asynchronously and can belong to a video the user has already left, so a
        // result whose id differs from the current video is dropped.
        if (it == null || it.id != video?.id) return
        val pair = pendingShare
        // A deferred share is replayed only while the video still needs unlocking. The pair is
        // cleared first so the same share cannot be handled twice.
        if (it.needUnlock() && pair != null) {
            pendingShare = null
            handleShareResult(pair)
        }
        // Once the refreshed video no longer needs unlocking, playback resumes. This runs
        // independently of the share branch above, so both can run for the same cover.
        if (!it.needUnlock()) {
            unlockAndResume()
        }
    }

    override fun showVideoPlay(it: ShortVideo) {
        // An unpublished video tells the widget to hide, releases the player and goes back.
        // Execution does not return here, so the rest of the method still runs on that video.
        if (it.isPublished == false) {
            AppToast.showToastRes(R.string.video_off_store)
            EventBus.getDefault().post(WidgetOptions(false))
            releasePlayer2()
            onSelected()
        }
        // This is read before the field is replaced, so it reflects the previous video. The views
        // are built only when nothing was playable yet.
        val hasPlayUrl = hasPlayUrl()
        // A refreshed video that arrives without a trace id inherits the current one, so tracking
        // stays tied to the same session. A non-empty id on the incoming video is never
        // overwritten.
        if (it.traceId.isNullOrEmpty()) {
            if (!video?.traceId.isNullOrEmpty()) {
                it.traceId = video?.traceId
            }
        }
        VideoProgressHelper.applyDigg(it,isDigg = video?.isDigged, diggCount = video?.diggCount)
        video = it
        presenter.resetAndLoad(false, it)
        if (!hasPlayUrl) {
            initAllViews()
        }
        refreshVideoUi()
        // The "trackPageView" key makes the page view tracked at most once, however many times
        // play data arrives.
        runOnce("trackPageView", ::trackPageView)
    }

    override fun showVideoData(activityInfo: ShortVideoData?) {
        val data = activityInfo?.list.orEmpty()
        albumAdapter?.prependVideos(data)
        when {
            // The check runs against the size of the batch, not of the list. For example, 7 items
            // are still prepended and only the toast follows, while 10 or more items request the
            // page above the first video's id. A null id is sent as 0.
            data.size < 10 -> appToast(this, "没有更多了")
            data.isNotEmpty() -> presenter.loadVideoList(albumId,data[0].id ?: 0L,
                SortDirection.UP_VALUE)
        }

    }

    override fun showVideoList(data: List<ShortVideo>) {
        data.run {
            // The cast assumes the presenter hands over an ArrayList. Other List implementations
            // would throw ClassCastException here.
            if (isNotEmpty()) albumAdapter?.appendVideos(this as ArrayList<ShortVideo>)
            // The load-more state is driven by the batch size even when the batch is empty, so a
            // zero-size batch can end paging.
            updateAlbumLoadMore(size)
        }
    }

    override fun onPlayStart() {
        playerView?.let {
            val fission = it.topOverView as? FissionVideoTopView
            fission?.hideInviteLayer()
            it.seekTo(0, true)
            trackReplay("邀请弹层")
        }
    }

    fun ensureLoggedIn(): Boolean {
        if (!BindPhoneLoginUtil.isBound()) {
            bindPhoneLogin()
            return false
        }
        return true
    }

    override fun onCommentTagClick(comment: NewComment, type: String) {
        presenter.likeComment(comment)
        // Tracked as "是" when the comment is not liked at the moment of tracking, and "否" when it
        // is. This relies on whether likeComment has already flipped the flag.
        trackPlayEvent(type,if (!comment.isLiked) { "否"} else { "是"})
    }

    override fun onCommentLinkClick(comment: NewComment, reportResult: String) {
        reportComment(comment, reportResult)
    }

    override fun showAlbumList(it: VideoAlbumList?) {
        it?.run {
            // The album id is a string converted to Int. A non-numeric id throws
            // NumberFormatException.
            albumInfo = AlbumDetailInfo(id?.toInt(),createdAt,updatedAt,description,name,cover,operatorUid,jumpUrl)
        }
        albumId = it?.id
        albumId?.let { id -> playerListener?.setAlbumId(id) }
        albumName = it?.name
        val count = it?.videos?.size ?: 0
        // With zero videos, or a null list, the adapter is cleared and the album section hidden,
        // so stale videos from a previous album never stay visible.
        if (count > 0) {
            requireView().findViewById<View>(R.id.video_detail_album_list_layout).show()
            // The non-null assertions hold because a positive count implies both the album and its
            // videos are non-null.
            requireView().findViewById<TextView>(R.id.tv_album_title).text = it!!.name
            albumAdapter?.setVideos(it.videos!!)
            updateAlbumLoadMore(count)
        } else {
            albumAdapter?.clearVideos()
            requireView().findViewById<View>(R.id.video_detail_album_list_layout).hide()
        }
    }

    override fun onShareClick() {
        showShareDialog()
        trackShareClick("视频内")
    }

    override fun onStockPeopleClick() {
        activity?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            val data = WebViewData.Builder(DomainManager.getUrl(ApiUrls.STOCK_PEOPLE))
                .title(getString(R.string.splendid_stock_people))
                .canShowH5Title(true)
                .build()
            intent.putExtra(WebViewActivity.dataKey(), data)
            trackStockPeopleClick()
            it.startActivity(intent)
        }
    }

    fun currentAlbumId(): String? = albumId

    fun replyComment(comment: NewComment, type: String, list: List<NewComment>) {
        // An unbound phone starts the bind flow and returns without opening the keyboard, so
        // replies are never sent by an unbound user.
        if (!BindPhoneLoginUtil.isBound()) {
            BindPhoneLoginUtil.bindActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.startBindPhone(this)
            return
        }
        KeyBoardV2Fragment.show(childFragmentManager, comment, object : DialogListener {
            override fun onShow() {
                onKeyboardShow()
            }

            override fun onSend(content: String, localPath: String, anonymous: Boolean, map: HashMap<String, String>?) {
                // The reply target is stored on the presenter before sending, so the send is
                // attributed to the comment being answered.
                presenter.setReplyCommentId(comment.id)
                sendComment(content, localPath, map, anonymous)
            }

            override fun onToolClick() {
                trackKeyboardClick("键盘上")
            }

            override fun onDismiss() {}
        }, pictureUrls, pageTitle = getPageTitle(), enableImage = true)
    }

    fun playNextAlbumVideo() {
        val index = findNextAlbumIndex()
        // Index 0 counts as "no next" as well as negative values. The first album item is
        // therefore never chosen as the next video.
        if (index <= 0) {
            onAlbumFinished()
        } else {
            // Items are cast to ShortVideo, so the album adapter data must hold only ShortVideo at
            // the returned index.
            val next = albumAdapter!!.data[index] as ShortVideo
            video = next
            playAlbumVideo(next, index)
        }
    }

    override fun showVideoDetail(it: ShortVideoData?) {
        // The cast to ArrayList fails for other List implementations, just as it does for the
        // album list.
        if(!it?.list.isNullOrEmpty()){
            recommendAdapter?.addVideos(it?.list as ArrayList<ShortVideo>)
        }
    }

    override fun showBaseComment(it: BaseNewComment) {
        val count = it.totalCount.toString()
        view?.findViewById<TextView>(R.id.video_detail_new_comment_tv)?.text = "最新评论$count"
        onLikeChanged()
        // An empty list only hides loading. A null list takes the else branch and is shown as
        // empty content.
        if(it.list?.isEmpty() == true){
            hideLoading8()
        }else{
            requireView().findViewById<ProgressContent>(R.id.comment_progress_content).showContent()
            // A height of -1 is passed once content exists, replacing the height used while
            // loading.
            setCommentProgressHeight(-1)
            commentAdapter?.let { adapter ->
                adapter.setComments(it.list.orEmpty())
                loadMoreAdapter?.loadMoreComplete()
            }
            // Fewer than 20 items in a page marks the end of paging. For example, a page of 13
            // stops load-more, while a page of exactly 20 allows another request.
            if((it.list?.size?:0) < 20){
                loadMoreAdapter?.loadMoreEnd()
            }
        }
    }

    override fun hideLoading() {
        requireView().findViewById<HorizontalSmoothRefreshLayout>(R.id.horizon_refresh).refreshComplete()
    }

    override fun onPlayResume() {
        onSelected()
    }

    override fun onInitView(bundle: Bundle?) {
        super.onInitView(bundle)
        initView(bundle)
    }

    override fun createPresenter(): VideoDetailPresenter {
        return VideoDetailPresenter(this)
    }

    fun getVideoType(): String {
        // The "type" label is returned only when playType equals "PLAY_BACK". playType starts as
        // an empty string, so it yields "video" by default.
        if (playType == secondPlayType) {
            return "type"
        }
        return "video"
    }

    fun onShareChannelSelected(shareType: String, shareChannel: String) {
        video?.let { current ->
            playerView?.let {
                // The share event records the player's current position in whole seconds. Nothing
                // is tracked when either the video or the player is absent.
                current.currentTimeSecond = it.currentTime.toInt()
                SensorsTracker.trackShare(getPageTitle(), shareType, shareChannel, current, HashMap())
            }
        }
    }

    fun currentAlbumName(): String? = albumName

    fun currentVideoIndex(): Int = videoIndex

    fun trackEditComment(typeEdit: String) {
        CommentSensorsTracker.trackEdit(getPageTitle(), video, typeEdit, commentSource())
    }

    fun trackCommentView(comment: NewComment) {
        CommentSensorsTracker.trackComment(getPageTitle(), comment, video)
    }

    fun trackCommentOption(comment: NewComment, optionResult: String) {
        CommentSensorsTracker.trackOption(getPageTitle(), comment, optionResult, video)
    }

    fun currentLiveBanner(): NLiveBanner? = liveBanner

    /**
     * This assumes the host activity is a BaseActivity. Any other host throws ClassCastException.
     */
    override fun onSelected() {
        (activity as BaseActivity<*>).handleBack()
    }

    fun isCommentEnabled(): Boolean = commentEnabled

    fun currentCommentPage(): Int = commentPage

    fun showCommentKeyboard(showPanel: Boolean) {
        if (!BindPhoneLoginUtil.isBound()) {
            BindPhoneLoginUtil.bindActivity(activity as? BaseActivity<*>)
            BindPhoneLoginUtil.startBindPhone(this)
            return
        }
        // A fresh draft comment is built each time. Its id is stored as the reply id, so a
        // top-level send overrides any reply target set before.
        val comment = buildDraftComment()
        KeyBoardV2Fragment.show(childFragmentManager, comment, object : DialogListener {
            override fun onShow() {
                onKeyboardShow()
            }

            override fun onSend(content: String, localPath: String, anonymous: Boolean, map: HashMap<String, String>?) {
                presenter.setReplyCommentId(comment.id)
                sendComment(content, localPath, map, anonymous)
            }

            override fun onToolClick() {
                trackKeyboardClick("键盘上")
            }

            override fun onDismiss() {}
        }, pictureUrls, showPanel, getPageTitle(), true)
    }

    override fun showToastRes(resId: Int) {
        AppToast.showToastRes(resId)
    }

    override fun imageClick(imageUrl: MutableList<String>, index: Int,comment: NewComment?, needVip: Boolean) {
        showPictureDialog(imageUrl, index)
        trackVideoAction("放大")
    }

    override fun onTopicClick(userId: String) {
        activity?.let { startActivity(AnchorHomeActivity.buildIntent(it,userId)) }
    }

    override fun onStockClick(visionStock: VisionStock) {
        activity?.let {
            VisionNavigator.instance.navigateToVisionStock(it, visionStock)
            SensorsCommentEvents.stockClickEventWithDefaults(getPageTitle(),visionStock).track()
        }
    }

    override fun anchorInfoClick(comment: NewComment, hasVip: Boolean) {
        AnchorJumpKt.buildClickEvent(getPageTitle(),comment.user?.userId,comment.user?.nickname,hasVip).track()
        AnchorJumpKt.openAnchorHome(activity, comment.user?.userId)
    }

    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
    }

    /**
     * The fragment is held only through a WeakReference, so a queued message does not keep it
     * alive after it is destroyed.
     */
    private class FragmentHandler(target: VideoDetailFragment) : Handler() {
        private val ref = WeakReference<VideoDetailFragment>(target)
    }

    class StringPair(val first: String?, val second: String?)
}
