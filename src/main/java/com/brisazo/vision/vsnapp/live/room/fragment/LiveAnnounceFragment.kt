/*
 * Shows a live-program announcement page. It loads the program for the id passed in arguments,
 * shows either a looping video trailer or a cover image, and lets the user reserve the program,
 * follow the anchor, share it or go to the live room. Data comes from LiveAnnounceViewModel
 * LiveData into bindProgram, which stores the program, subscribes to its status topic and calls
 * refreshUi; the topic listener later rewrites program.status and posts refreshUi again. refreshUi
 * pushes the status into statusLiveData, whose observer opens the live or expired dialog, and
 * confirming that dialog opens the room. onViewCreated must register all observers before
 * reserveProgram starts the first load, and onDestroyView releases the player, the topic
 * subscription and the EventBus registration.
 */
package com.brisazo.vision.vsnapp.live.room.fragment

import com.belromex.appframework.LazyFragmentPresenter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.brisazo.data.VisionStock
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.domain.ApiEndpoints
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isNotBefore
import com.brisazo.vision.ktx.setClickWithDelay
import com.brisazo.vision.ktx.setHeight
import com.brisazo.vision.ktx.setMargins
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.databinding.FragmentLiveAnnounceBinding
import com.brisazo.vision.vsnapp.dialog.DialogHelper
import com.brisazo.vision.vsnapp.dialog.LiveAnnouncementDialog
import com.brisazo.vision.vsnapp.dialog.LiveProgramDialog
import com.brisazo.vision.vsnapp.dialog.StockActionListener
import com.brisazo.vision.vsnapp.eventbus.FollowAuthorEvent
import com.brisazo.vision.vsnapp.eventbus.OrderProgramEvent
import com.brisazo.vision.vsnapp.ktx.appToast
import com.brisazo.vision.vsnapp.ktx.gotoLiveRoom
import com.brisazo.vision.vsnapp.ktx.isPlaying
import com.brisazo.vision.vsnapp.ktx.isPrepared
import com.brisazo.vision.vsnapp.live.room.widget.LiveRoomAnchorInfoView
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.support.helper.LiveReminderHelper
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscriber
import com.brisazo.vision.vsnapp.support.mqtt2.TopicSubscription
import com.brisazo.vision.vsnapp.support.mqtt.ConnectionStateListener
import com.brisazo.vision.vsnapp.support.sharesdk.ShareCallback
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.tcplayer.PlayerActionListener
import com.brisazo.vision.vsnapp.support.viewbinding.viewBinding
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.PlayDurationCache
import com.brisazo.vision.vsnapp.utils.VideoProgressHelper
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.appframework.BaseActivity
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import com.belromex.domain.DomainManager
import com.belromex.mvvmframework.LazyViewModel
import com.belromex.mvvmframework.LifecycleViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime

/**
 * 直播预告页面
 *
 * 功能：
 * - 展示视频预告或图片预告
 * - 点击未开始的预告，可以预约直播
 */
class LiveAnnounceFragment : VisionBaseFragment<LazyFragmentPresenter<*>>(), PlayerActionListener, LiveAnnouncementDialog.OnConfirmListener {

    /**
     * binding is nullable at each use, so every view access goes through ?. and is skipped when no
     * view is bound.
     */
    private val binding by viewBinding(FragmentLiveAnnounceBinding::bind)
    /**
     * Created lazily through ViewModelLazyInitializer, with this fragment as store owner and the
     * default factory because the factory producer is null. Creation calls observeLifecycle with
     * viewLifecycleOwner, which throws when the fragment has no view, so the view model must first
     * be touched after the view exists, as observeViewModel does in onViewCreated.
     */
    private val viewModel: LiveAnnounceViewModel by LazyViewModel(ViewModelLazyInitializer(this, SelfFragmentProvider(this), null))

    /**
     * Filled by readArguments; while it is null, status subscription, ordering and loading all do
     * nothing.
     */
    private var programId: String? = null
    /**
     * Set only by bindProgram, then changed in place by the status topic, follow results and the
     * order result, so every reader sees those changes.
     */
    private var program: LiveProgram? = null
    /**
     * Holds at most one status subscription; startLoading replaces it and onDestroyView drops it.
     */
    private var loadTask: TopicSubscription? = null
    /**
     * observeStatus replaces this with a new, observed instance; the first instance has no
     * observer, so statuses set before that call open no dialog.
     */
    private var statusLiveData: MutableLiveData<LiveProgram.ProgramStatus> = MutableLiveData()
    /**
     * Kept so bindPlayer can unregister the previous listener's lifecycle before it creates a new
     * one.
     */
    private var playerListener: AnnouncePlayerListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Status topic callbacks write a raw status code into the shared program and re-render. The
     * refresh is posted to the main looper because refreshUi sets a LiveData value and touches
     * views, and both need the main thread.
     */
    private val progressCallback = object : ConnectionStateListener() {
        override fun onClose() {
            program?.status = 3
            mainHandler.post { refreshUi() }
        }

        override fun onOpen() {
            program?.status = 1
            mainHandler.post { refreshUi() }
        }
    }

    /**
     * Both getters read the current program on every access, so they return null until a program
     * is bound.
     */
    private val authorUserId: String?
        get() = program?.author?.userId
    private val roomId: Long?
        get() = program?.roomInfo?.id

    /**
     * 根据直播状态刷新界面
     */
    private fun refreshUi() {
        // Nothing happens before bindProgram stores a program. Setting statusLiveData.value
        // reaches the observer on every call, even when the status has not changed, so each
        // refresh in LIVING, END or INVALID opens the status dialog again.
        val program = this.program ?: return
        val status = program.programStatus
        updateStartTimeLabel(status, program)
        // The stock area shows when there is at least one stock or one highlight.
        val showStockArea = !program.stockList.isNullOrEmpty() || !program.highLights.isNullOrEmpty()
        binding?.contentLayout?.setVisible(showStockArea)
        statusLiveData.value = status
        updateLiveStatus(status, program)
        // The order button needs isOrdered to be exactly false (null hides it), a not-started
        // status and isInOrderTime.
        binding?.btnOrder?.setVisible(
                program.isOrdered == false && status == LiveProgram.ProgramStatus.NON_START && program.isInOrderTime()
        )
    }

    private fun updateLiveStatus(status: LiveProgram.ProgramStatus, program: LiveProgram) {
        val isNonStart = status == LiveProgram.ProgramStatus.NON_START
        binding?.liveStateContainer?.setVisible(isNonStart)
        // The live-state container shows only for a not-started program; the living icon also
        // needs the room to report that it is live.
        binding?.livingIcon?.setVisible(isNonStart && program.roomInfo?.isLiving() == true)
    }

    private fun updateFollowState() {
        // Returns without a bound anchor view or without an author.
        val anchorInfoView = binding?.anchorInfo ?: return
        val anchor = program?.author ?: return
        anchorInfoView.updateFollowState(anchor.isFollowed)
    }

    private fun updateStartTimeLabel(status: LiveProgram.ProgramStatus, program: LiveProgram) {
        when (status) {
            LiveProgram.ProgramStatus.NON_START -> {
                binding?.announcementTimeGroup?.show()
                val statTime = program.startDateTime
                // startOfTomorrow is midnight at the end of today. The label with month and day is
                // chosen when statTime.isNotBefore(startOfTomorrow) holds; otherwise only hour and
                // minute are shown.
                val startOfTomorrow = DateTime.now().withTimeAtStartOfDay().plusDays(1)
                if (statTime.isNotBefore(startOfTomorrow)) {
                    binding?.createTime?.text = "${statTime.toString("MM月dd日 HH:mm")} 开播"

                } else {
                    binding?.createTime?.text = "${statTime.toString("HH:mm")} 开播"
                }
            }
            // Every status other than not started hides the start-time group.
            LiveProgram.ProgramStatus.LIVING,
            LiveProgram.ProgramStatus.END,
            LiveProgram.ProgramStatus.INVALID,
            LiveProgram.ProgramStatus.SOLD_OUT -> {
                binding?.announcementTimeGroup?.hide()
            }
            else -> {
            }
        }
    }

    private fun bindProgram(program: LiveProgram?) {
        // A null program switches the progress view to its error state through hideLoading. Any
        // other program first gets the content state through showEmpty.
        if (null == program) {
            hideLoading()
        } else {
            showEmpty()
            this.program = program
            bindAnchorInfo()

            // A sold-out program shows the unpublished layout and releases the player. It returns
            // without subscribing to status, refreshing or tracking exposure.
            if (program.programStatus == LiveProgram.ProgramStatus.SOLD_OUT) {
                binding?.unPublishedRootConstraintLayout?.show()
                binding?.publishedContentContainer?.hide()
                binding?.announcementTimeGroup?.hide()
                binding?.superPlayer?.release()
            } else {
                binding?.unPublishedRootConstraintLayout?.hide()
                binding?.publishedContentContainer?.show()
                // The status subscription is opened before the player or cover is set up, and each
                // call unsubscribes the previous loadTask before replacing it.
                startLoading()

                // Video programs get the player; all others get the cover image.
                if (program.isVideo()) {
                    setupVideoPlayer()
                } else {
                    showCoverImage()
                }
                binding?.announcementTime?.text = program.theme
                // The status is applied only after the media is set up, and it may open a status
                // dialog; exposure is then tracked once for each bind.
                refreshUi()
                trackExposure()
            }
        }
    }

    /**
     * 订阅直播状态变化
     */
    private fun startLoading() {
        // The previous task is unsubscribed first, so repeated binds keep a single subscription to
        // the program topic.
        programId?.let {
            loadTask?.unsubscribe()
            loadTask = TopicSubscriber.subscribeProgram(it, progressCallback)
        }
    }

    private fun pausePlayerIfVideo() {
        if (isVideoPlaying()) {
            binding?.superPlayer?.onPause()
        }
    }

    /**
     * True for a prepared video player even when it is paused. Pause, resume and release all use
     * this as their guard.
     */
    private fun isVideoPlaying(): Boolean {
        return program?.isVideo() == true && binding?.superPlayer?.isPrepared == true
    }

    private fun isNetChangeTipShowing(): Boolean {
        // Defaults to false when the player or its tips view is missing.
        return binding?.superPlayer?.getTipsView()?.isShowNetChangeTipView ?: false
    }

    private fun showPlayState() {
        // The play overlay is not shown while the network-change tip is visible.
        if (isNetChangeTipShowing()) {
            return
        }
        binding?.inVideoPlayState?.root?.show()
    }

    private fun hidePlayState() {
        binding?.inVideoPlayState?.root?.hide()
    }

    private fun setupViews() {

        // The status bar is made transparent in onViewCreated, so the unpublished header is sized
        // to the status bar height and the back icon is moved below it by an extra dimension.
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(requireContext())
        binding?.unPublishedView?.setHeight(statusBarHeight)
        // 返回按钮
        binding?.iconFontExtra?.setMargins(top = statusBarHeight + resources.getDimensionPixelSize(R.dimen.live_announcement_back_margin))
        // The back icon and its placeholder both call handleBack on a BaseActivity host; with any
        // other host the click does nothing.
        binding?.iconFontExtra?.setOnClickListener { (activity as? BaseActivity<*>)?.handleBack() }
        binding?.backPlaceHolder?.setOnClickListener { (activity as? BaseActivity<*>)?.handleBack() }
        // 弹出股票弹窗
        binding?.contentLayout?.setOnClickListener {
            showStockDialog()
            trackClickPoint()
        }
        // 预约
        binding?.btnOrder?.setOnClickListener {
            // Ordering needs a program id and a login. The subscribe event is tracked when the
            // request is sent, before the result arrives in onSubscribeSuccess.
            programId?.let {
                LoginHelper.ensureLoginClick(this) {
                    viewModel.orderLiveProgram(it)
                    trackSubscribe()
                }
            }
        }
        // 主播信息
        binding?.anchorInfo?.onClickListener = object : LiveRoomAnchorInfoView.OnAnchorClickListener {
            override fun onAnchorClick(anchorInfo: NLiveAnchor) {
                openAnchorHome()
            }

            override fun onFollowClick(anchorInfo: NLiveAnchor) {
                toggleFollow()
            }

            override fun onFansClubClick() {
            }
        }
        // Clicking the progress view requests the program details again through reserveProgram.
        binding?.progressContent?.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                reserveProgram()
            }
        })


        //播放控制器
        binding?.inVideoPlayState?.root?.setOnClickListener { togglePlayback() }
        // The room entry and the live-state container both open the room and track the same entry
        // event.
        binding?.liveRoomEntry?.setClickWithDelay {
            openRoom()
            trackEntry()
        }
        binding?.liveStateContainer?.setClickWithDelay {
            openRoom()
            trackEntry()
        }

        binding?.liveShare?.setClickWithDelay { shareProgram() }
    }

    /**
     * Video that is wider than tall, as tall as wide, or of unknown 0x0 size gets the cover height
     * and a 139dp top margin; taller video fills the screen height. For example, 1920x1080 takes
     * the first branch and 720x1280 the second.
     */
    private fun setPlayerSize(video: ShortVideo, player: SuperPlayerView) {
        context?.let {
            val videoWidth = video.play?.width ?: 0
            val videoHeight = video.play?.height ?: 0

            if (videoWidth >= videoHeight) {
                player.setHeight(VideoProgressHelper.getCoverHeight(it))
                player.setMargins(top = it.dpToPx(139f))
            } else {
                player.setHeight(it.resources.displayMetrics.heightPixels)
            }
        }
    }

    private fun showCoverImage() {

        // Shows the cover instead of the video group. A cover at least as wide as tall, including
        // 0x0, gets the 139dp top margin, and MATRIX scale type draws the loaded image without
        // fitting it to the view.
        context?.let { mContext ->
            program?.let { program ->
                binding?.imageView?.let { imageView ->

                    binding?.videoGroup?.hide()
                    imageView.show()

                    val videoWidth = program.coverWidth
                    val videoHeight = program.coverHeight

                    if (videoWidth >= videoHeight) {
                        imageView.setMargins(top = mContext.dpToPx(139f))
                    }

                    imageView.scaleType = ImageView.ScaleType.MATRIX

                    // The size override is used only when both sizes are positive, which avoids
                    // dividing by zero. The height keeps the cover's aspect at screen width with
                    // integer division: a 1080 px screen and a 1280x720 cover give 1080*720/1280 =
                    // 607.
                    if (videoWidth > 0 && videoHeight > 0) {
                        val screenWidth = VisionApplication.getInstance().resources.displayMetrics.widthPixels
                        val height = (screenWidth * videoHeight) / videoWidth
                        GlideUtils.with(imageView).load(program.cover).override(screenWidth, height)
                                .placeholder(R.drawable.global_place_video_vertical).into(imageView)
                    } else {
                        GlideUtils.with(imageView).load(program.cover)
                                .placeholder(R.drawable.global_place_video_vertical).into(imageView)
                    }
                }
            }

        }
    }

    private fun showStockDialog() {
        activity?.let {
            // Needs both an activity and a bound program.
            val program = program ?: return
            LiveProgramDialog.show2(it, program = program, listener = StockDialogListener())
        }
    }

    private fun showStatusDialog(programStatus: LiveProgram.ProgramStatus) {
        activity?.let {
            // Only LIVING, END and INVALID open a dialog, each with its own tracking; other
            // statuses do nothing.
            when (programStatus) {
                LiveProgram.ProgramStatus.LIVING -> {
                    showDialog(it, programStatus, "当前预告的直播正在播放中，点击下方按钮观看直播！", "立即观看")
                    trackStartDialogShown()
                }
                LiveProgram.ProgramStatus.END, LiveProgram.ProgramStatus.INVALID -> {
                    showDialog(it, programStatus, "当前预告的直播已经过期，查看更多内容请至直播间", "去直播间")
                    trackEndDialogShown()
                }
                else -> {
                }
            }
        }
    }

    /**
     * 弹窗
     */
    private fun showDialog(activity: FragmentActivity, programStatus: LiveProgram.ProgramStatus, title: String, actionText: String) {
        //当前在播放
        if (isVideoPlaying()) {
            // The player is released, not paused, before the dialog opens. This fragment receives
            // the user's choice through onConfirm.
            binding?.superPlayer?.release()
        }
        DialogHelper.showProgramStatus(activity, programStatus, title, actionText, this)
    }

    /**
     * 切换视频播放状态
     */
    private fun togglePlayback() {
        binding?.superPlayer?.apply {
            // A playing video hands the toggle to the control view, and a prepared but stopped one
            // resumes; otherwise nothing happens.
            if (isPlaying) {
                binding?.playerControlView?.togglePlayState()
            } else if (isPrepared) {
                resume()
            }
        }
    }

    /**
     * 进入直播间
     */

    private fun openRoom() {
        // Needs a room id. After the room is opened, handleBack on a BaseActivity host leaves this
        // page.
        roomId?.let {
            activity?.let { a ->
                gotoLiveRoom(a, liveId = it.toString())
            }
            (activity as? BaseActivity<*>)?.handleBack()
        }

    }

    /**
     * 打开主播主页
     */
    private fun openAnchorHome() {
        // Does nothing until a program with an author user id is bound.
        authorUserId?.let {
            activity?.let { a ->
                val intent = AnchorHomeActivity.buildIntent(a, it)
                startActivity(intent)
            }
        }
    }

    /**
     * 切换关注状态
     */
    private fun toggleFollow() {
        // Following needs a login through ensureLoginClick, but unfollowing sends the request
        // directly. Both send the room id, not the author id, and the result arrives in
        // onFollowResult.
        program?.author?.let { anchor ->
            roomId?.let { roomId ->
                val follow = !anchor.isFollowed
                if (follow) {
                    LoginHelper.ensureLoginClick(requireActivity()) {
                        viewModel.followRoom(roomId.toString(), follow)
                    }
                } else {
                    viewModel.followRoom(roomId.toString(), follow)
                }
            }

        }
    }

    /**
     * 关注反馈
     */
    private fun onFollowResult(following: Boolean?) {
        // A null result is ignored. Otherwise the author's follow flag and fan count change in
        // place, so 10 fans become 11 after following or 9 after unfollowing, and only the follow
        // state is redrawn.
        following?.let {
            program?.author?.run {
                AppToast.showToast(if (it) "关注成功" else "取消关注")
                isFollowed = it
                fansCount = if (it) fansCount + 1 else fansCount - 1
                updateFollowState()
            }
        }
    }

    /**
     * 展示主播信息
     */
    private fun bindAnchorInfo() {
        // Sets the full anchor info, then redraws the follow state from the same author object.
        program?.author?.let {
            binding?.anchorInfo?.setAnchorInfo(it)
            updateFollowState()
        }
    }

    /**
     * 加载预告详情
     */
    private fun reserveProgram() {
        // Called from onViewCreated and from the progress view click, and needs programId. The
        // result reaches bindProgram through getAnnounceInfo.
        programId?.let {
            viewModel.loadAnnounceInfo(it)
        }
    }

    /**
     * 预约成功
     */
    private fun onSubscribeSuccess(program: LiveProgram?) {
        // Null results are ignored. On success it shows the reminder, broadcasts OrderProgramEvent
        // with id 0 when the program has no id, marks the stored program as ordered and hides the
        // button; later refreshes keep it hidden because isOrdered is no longer false.
        program?.let {
            activity?.let { a ->
                appToast("预约成功")
                LiveReminderHelper.showLiveProgram(a, true, it)
                EventBus.getDefault().post(OrderProgramEvent(it.id
                        ?: 0, true))
                this.program?.isOrdered = true
                binding?.btnOrder?.hide()
            }

        }
    }

    /**
     * 跳转直播间，预告
     */
    override fun onConfirm(status: LiveProgram.ProgramStatus?) {
        // Both branches open the room; the status only decides which click event is tracked.
        when (status) {
            LiveProgram.ProgramStatus.LIVING -> {
                openRoom()
                trackWatchNow()
            }
            else -> {
                openRoom()
                trackGoToRoom()
            }
        }
    }

    private fun trackEndDialogShown() {
        // Each tracker needs a bound program, starts from buildTrackParams and adds its own keys.
        program?.let {
            val params = buildTrackParams(it)
            params["noticestate"] = getStatusText(it)
            TrackHelper.trackAutoAppClick(pageTitle, "预告结束弹窗展示屏", params)
        }
    }

    private fun trackStartDialogShown() {
        program?.let {
            TrackHelper.trackAutoAppClick(pageTitle, "预告开播弹窗展示屏", buildTrackParams(it))
        }
    }

    private fun trackExposure() {
        program?.let {
            val noticeType = if (it.isVideo()) "视频" else "图片"
            val params = buildTrackParams(it)
            params["noticetype"] = noticeType
            params["noticestate"] = getStatusText(it)
            // The params are copied into a map with nullable keys for the page-view call. Exposure
            // is tracked on each bind and each time the page is shown again.
            TrackHelper.trackAppPageView(pageTitle, HashMap<String?, Any?>(params))
        }
    }

    private fun trackWatchNow() {
        program?.let {
            TrackHelper.trackNativeAppClick(pageTitle, "点击立即观看", buildTrackParams(it))
        }
    }

    private fun trackGoToRoom() {
        program?.let {
            val params = buildTrackParams(it)
            params["noticestate"] = getStatusText(it)
            TrackHelper.trackNativeAppClick(pageTitle, "点击去直播间", params)
        }
    }


    private fun getStatusText(program: LiveProgram): String {
        // This when has no else, so as an expression it must cover every ProgramStatus value, and
        // a new value needs a branch here. INVALID and SOLD_OUT share one label.
        return when (program.programStatus) {
            LiveProgram.ProgramStatus.NON_START -> "未开始"
            LiveProgram.ProgramStatus.LIVING -> "直播中"
            LiveProgram.ProgramStatus.END -> "已结束"
            LiveProgram.ProgramStatus.INVALID, LiveProgram.ProgramStatus.SOLD_OUT -> "已失效"
        }
    }

    /**
     * 点击预约
     */
    private fun trackSubscribe() {
        program?.let {
            val params = buildTrackParams(it)
            params["subscriberesult"] = "是"
            TrackHelper.trackNativeAppClick(pageTitle, "预约", params)
        }
    }

    private fun trackClickPoint() {
        program?.let {
            TrackHelper.trackNativeAppClick(pageTitle, "点击看点", buildTrackParams(it))
        }
    }

    /**
     * 点击进入直播间
     */
    private fun trackEntry() {
        program?.let {
            TrackHelper.trackNativeAppClick(pageTitle, "点击直播室入口", buildTrackParams(it))
        }
    }

    private fun buildTrackParams(program: LiveProgram): HashMap<String, Any?> {
        // Returns a new map on each call so callers can add keys without affecting others. roomid
        // comes from the roomId getter, which reads the stored program.
        val params = HashMap<String, Any?>()
        params["authorUserId"] = program.author?.userId
        params["authorname"] = program.author?.nickname
        params["noticeid"] = program.id
        params["roomid"] = roomId
        params["noticetitle"] = program.theme
        return params
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Only a prepared video player is paused.
        pausePlayerIfVideo()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        // Only a prepared video player is resumed; exposure is then tracked again.
        if (isVideoPlaying()) {
            binding?.superPlayer?.onResume()
        }
        trackExposure()
    }

    override fun onPageHidden() {
        // The progress view goes to its empty state and the extra back icon stays visible.
        binding?.progressContent?.showEmpty()
        binding?.iconFontExtra?.show()
    }

    fun showLoading() {
        // The back icon stays visible while loading, so the page can still be left.
        binding?.progressContent?.showProgress()
        binding?.iconFontExtra?.show()
    }

    override fun hideLoading() {
        // Switches to the error view, not to a hidden state, and keeps the back icon visible.
        binding?.progressContent?.showError()
        binding?.iconFontExtra?.show()
    }

    override fun showEmpty() {
        // Shows the content and hides the extra back icon; bindProgram calls this for every
        // non-null program.
        binding?.progressContent?.showContent()
        binding?.iconFontExtra?.hide()
    }

    override fun getPageTitle(): String = "预告详情"

    override fun getLayoutId(): Int = R.layout.fragment_live_announce


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player and drops the status subscription. loadTask is cleared so a later
        // startLoading does not unsubscribe it a second time, and EventBus unregistration matches
        // the registration in onViewCreated.
        binding?.superPlayer?.release()
        loadTask?.unsubscribe()
        loadTask = null
        unregisterEventBus()
    }

    /**
     * Delivered on the main thread. Only events for this program's author apply: they update the
     * follow flag and fan count in place and reset the whole anchor view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFollowAuthorSuccess(event: FollowAuthorEvent) {
        program?.author?.let {
            if (event.userId == authorUserId) {
                val isFollowed = event.followed
                it.isFollowed = isFollowed
                if (isFollowed) {
                    it.fansCount += 1
                } else {
                    it.fansCount -= 1
                }
                binding?.anchorInfo?.setAnchorInfo(it)
            }

        }


    }

    private fun shareProgram() {
        program?.let {
            // A missing theme or nickname becomes an empty string. The link is the page-domain
            // template with its roomId and programId placeholders filled, each empty when missing.
            val sendMessage = Share(
                    "【直播预告】${it.theme ?: ""}",
                    it.startDateTime.toString("MM月dd日 HH:mm") + " ${it.author?.nickname ?: ""} 与你不见不散",
                    DomainManager.getPageDomain(ApiEndpoints.LIVE_ANNOUNCEMENT_SHARE)
                            .replace("{entersource}", "h5_2ab01_d000_0")
                            .replace("{roomId}", "${it.roomInfo?.id ?: ""}")
                            .replace("{programId}", "${it.id ?: ""}")
            )
            // Every share item click is tracked, whatever the item.
            childFragmentManager.showShareDialog(sendMessage, object : ShareCallback {
                override fun onItemClick(itemName: String) {
                    trackShare()
                }
            })
        }
    }


    private fun trackShare() {
        program?.let {
            TrackHelper.trackNativeAppClick(pageTitle, "分享", buildTrackParams(it))
        }

    }

    override fun onPlayerStart() {
    }

    override fun onPlayerStop() {
    }

    /**
     * Stopping shows the play overlay unless the network tip is showing; beginning, starting and
     * resuming hide it.
     */
    fun onPlayBegin(playerView: SuperPlayerView, firstPlay: Boolean) {
        hidePlayState()
    }

    fun onPlayerStarted() {
        hidePlayState()
    }

    fun onPlayerStopped(playerView: SuperPlayerView, fromUser: Boolean, notify: Boolean) {
        showPlayState()
    }

    fun onPlayerResumed(playerView: SuperPlayerView, fromUser: Boolean, notify: Boolean) {
        hidePlayState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: views first, then the id, then the view-model and status observers,
        // and only then the first load, so the first result and status reach registered observers.
        StatusBarHelper.makeStatusBarTransparent(requireActivity())
        setupViews()
        readArguments()
        observeViewModel()
        observeStatus()
        reserveProgram()
        registerEventBus()
    }

    private fun observeViewModel() {
        // All observers use viewLifecycleOwner, so they stop when the view is destroyed.
        viewModel.pageStatus.observe(viewLifecycleOwner, Observer { showState(it) })
        viewModel.getAnnounceInfo().observe(viewLifecycleOwner, Observer { program ->
            bindProgram(program)
        })

        viewModel.getFollowRoomLiveData().observe(viewLifecycleOwner, Observer {
            onFollowResult(it)
        })

        viewModel.getOrderProgramLiveData().observe(viewLifecycleOwner, Observer {
            onSubscribeSuccess(it)
        })
    }

    private fun observeStatus() {
        // A new MutableLiveData replaces the field on each call and is observed with
        // viewLifecycleOwner; null values are ignored.
        statusLiveData = MutableLiveData<LiveProgram.ProgramStatus>().also { status ->
            status.observe(viewLifecycleOwner, Observer {
                it?.let { showStatusDialog(it) }
            })
        }
    }

    fun bindPlayer() {
        // Returns early without a player or a video. The old listener's lifecycle is unregistered
        // before a new AnnouncePlayerListener becomes both the player listener and the controller
        // listener.
        val player = binding?.superPlayer ?: return
        val video = program?.video ?: return
        if (null != playerListener) {
            playerListener?.unregisterLifecycle()
        }
        playerListener = AnnouncePlayerListener(this, pageTitle, video, player)
        player.setListener(playerListener)
        player.setControllerListener(playerListener)
    }

    private fun setupVideoPlayer() {

        // Needs the program, its video, the player and the control view. It hides the image, sizes
        // the player, binds the listener and then builds a model that loops and plays
        // automatically, with Wi-Fi-only play off and hardware acceleration on.
        val program = this.program ?: return
        val video = program.video ?: return

        binding?.superPlayer?.let { playerView ->
            binding?.playerControlView?.let { controlView ->

                binding?.imageView?.hide()
                binding?.videoGroup?.show()

                setPlayerSize(video, playerView)
                bindPlayer()
                playerView.setControlView(controlView)
                controlView.listener = this

                val coverView = playerView.getCoverView()
                coverView.setBackground(program.videoCover)

                val liveVideoModel = SuperPlayerModel()
                liveVideoModel.duration = (video.play?.size ?: 0L).toInt()
                liveVideoModel.videoURL = video.play?.url //添加视频地址
                playerView.setEnableOnlyWifiPlay(false)
                playerView.setEnableHWAcceleration(true)
                playerView.setAutoPlay(true)
                playerView.setLoop(true)
                playerView.setSuperPlayerModel(liveVideoModel)

                // The cached play position, looked up by videoId with 0 when the id is null, is
                // passed to the listener after the model is set.
                val duration = PlayDurationCache.getPlayDuration(program.videoId ?: 0)
                playerListener?.setSeekPosition(duration.toInt())

                //未开始时自动播放
                if (program.programStatus == LiveProgram.ProgramStatus.NON_START) {
                    // playWithMode is called only for programs that have not started.
                    playerView.playWithMode()
                }
            }

        }
    }

    private fun readArguments() {
        // Null when the fragment was not created through newInstance.
        programId = arguments?.getString(KEY_PROGRAM_ID)
    }

    /**
     * Returns this fragment as the ViewModelStoreOwner, so the view model is scoped to the
     * fragment, not the activity.
     */
    private class SelfFragmentProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment {
            return fragment
        }
    }

    /**
     * Reading value inside apply creates the view model as soon as this producer runs and attaches
     * it to the view lifecycle. The cast needs LiveAnnounceViewModel to be a LifecycleViewModel.
     */
    private class ViewModelLazyInitializer(
        private val fragment: Fragment,
        private val ownerProducer: () -> ViewModelStoreOwner,
        private val factoryProducer: (() -> ViewModelProvider.Factory)?
    ) : () -> Lazy<LiveAnnounceViewModel> {
        override fun invoke(): Lazy<LiveAnnounceViewModel> {
            return fragment.createViewModelLazy(LiveAnnounceViewModel::class, ViewModelStoreProvider(ownerProducer), factoryProducer = factoryProducer).apply {
                (value as LifecycleViewModel).observeLifecycle(fragment.viewLifecycleOwner)
            }
        }
    }

    /**
     * Looks up the store from the owner each time it is asked.
     */
    private class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return ownerProducer().viewModelStore
        }
    }

    private class StockDialogListener : StockActionListener {
        override fun onStockClick(stock: VisionStock, index: Int) {

        }

        override fun onStockSubscribeChanged(stock: VisionStock, subscribed: Boolean, index: Int) {

        }
    }

    companion object {
        private const val KEY_PROGRAM_ID = "key_program_id"

        /**
         * Stores programId under KEY_PROGRAM_ID so readArguments can find it after the view is
         * created.
         */
        fun newInstance(programId: String): LiveAnnounceFragment {
            val fragment = LiveAnnounceFragment()
            val bundle = Bundle()
            bundle.putString(KEY_PROGRAM_ID, programId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
