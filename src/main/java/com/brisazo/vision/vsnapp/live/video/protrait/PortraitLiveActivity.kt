/*
 * Runs a portrait live-room screen: it loads the anchor for the room, then either plays the
 * anchor's stream or playback or shows a finished-broadcast state. Presenter callbacks
 * (onAnchorLoaded, onAnchorUpdated, onCommentsLoaded, onComment, onNotify, onSendCommentResult,
 * onLiveEvent) push data into the views, and user actions (likes, follow, share, comment input,
 * avatar dialog) go back out through the same LivePresenter held in presenter3. The activity keeps
 * shared state in the current anchor, the comments and notifies lists, the pending likeCount and
 * the ownCommentSent flag, and it posts delayed work on handler. setupViews must run before
 * loadLiveInfo, and commentAdapter exists only after the posted part of setupViews has run.
 */
package com.brisazo.vision.vsnapp.live.video.protrait

import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.widget.AppToast
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.brisazo.data.Result
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveNotify
import com.brisazo.data.video.Content
import com.brisazo.data.video.LiveCommentParam
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.anchor.AnchorHomeActivity
import com.brisazo.vision.vsnapp.event.FollowAuthorEvent
import com.brisazo.vision.vsnapp.util.buildLiveShare
import com.brisazo.vision.vsnapp.util.buildPageParams
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.util.isVisible
import com.brisazo.vision.vsnapp.util.toast
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.brisazo.vision.vsnapp.share.ShareUrlBuilder
import com.brisazo.vision.vsnapp.preferences.VideoSizeHelper
import com.brisazo.vision.vsnapp.live.BaseLiveActivity
import com.brisazo.vision.vsnapp.live.LiveInputListener
import com.brisazo.vision.vsnapp.live.showLiveInputDialog
import com.brisazo.vision.vsnapp.live.video.LivePresenter
import com.brisazo.vision.vsnapp.live.widget.LinearLayoutManagerWrapper
import com.brisazo.vision.vsnapp.me.LoginChecker
import com.brisazo.vision.vsnapp.me.login.LoginDialogFragment
import com.brisazo.vision.vsnapp.me.login.LoginDialogHelper
import com.brisazo.vision.vsnapp.support.sharesdk.ShareListener
import com.brisazo.vision.vsnapp.support.sharesdk.showShareDialog
import com.brisazo.vision.vsnapp.support.widget.AnchorDialog
import com.brisazo.vision.vsnapp.support.widget.LivingState
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.toggleVisible
import com.brisazo.vision.ktx.visible
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.logutil.LogUtil

import kotlinx.android.synthetic.main.activity_protrait_live.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  竖屏直播
 */
@NBSInstrumented
class PortraitLiveActivity : BaseLiveActivity(), LivePortraitView {

        /**
         * Builds launch intents; callers must put the anchor id under the "live_anchor_id" extra
         * key, and this is the only place in this class that writes that key.
         */
        companion object {
                fun newIntent(activity: Context, anchorId: String): Intent = Intent(activity, PortraitLiveActivity::class.java).apply {
                        putExtra("live_anchor_id", anchorId)
                }

        }

        /**
         * Stays null until setupCommentList runs inside the posted block of setupViews; callbacks
         * that arrive earlier skip the adapter through the safe call.
         */
        private var commentAdapter: PlaybackController? = null
        /**
         * Created on the first avatar click and reused on later clicks, so its listener and bound
         * anchor are set again on every show.
         */
        private var anchorDialog: AnchorDialog? = null
        /**
         * Becomes true after the first successful send and is cleared only in onDestroy; while it
         * is true, onComment drops every incoming comment whose user id matches the logged-in
         * user.
         */
        private var ownCommentSent = false // 用于去重自己发送的聊天信息

        /**
         * Counts taps since the last batch was sent; tapLike increments it and sendLikesRunnable
         * sends the total and resets it to zero.
         */
        var likeCount = 0
        /**
         * Sends the accumulated like count in one request; tapLike reposts it so that it runs
         * once, 1000 ms after the last tap.
         */
        private val sendLikesRunnable = Runnable {
                (presenter3 as LivePresenter).sendLikes(anchorId, likeCount)
                likeCount = 0
        }
        /**
         * Local mirror of the list shown in the adapter; onCommentsLoaded replaces it with a copy
         * of the loaded list, and live comments and notifications are appended to it.
         */
        private var comments = mutableListOf<NComment>()
        /**
         * Every notification accepted so far; isDuplicateNotify scans it to drop repeats, so it
         * grows until onDestroy clears it.
         */
        private var notifies = mutableListOf<NLiveNotify>()

        /**
         * Returns a new LivePresenter bound to this activity as its view, with 1 as its second
         * argument.
         */
        override fun initSystemTipComment(): LivePresenter {
                return LivePresenter(this, 1)
        }

        override fun showMessage(s: String) {
                AppToast.showToast(s)
        }

        /**
         * Updates the viewer count only while player_view reports visible, so counts that arrive
         * after the ended state leave its text unchanged.
         */
        override fun onOnlineCountChanged(newNum: Long) {
                if (player_view.isVisible()) {
                        tv_state_num.text = newNum.formatTenThousands()
                }
        }


        /**
         * Only two callbacks act: the network-change callback sets the tip message and completion
         * is logged; every other player event is ignored.
         */
        private val playerListener = object : SuperPlayerView.SuperPlayerViewListener {
                override fun onError(p0: SuperPlayerView, p1: Int) {
                }

                override fun onPlay(p0: SuperPlayerView) {
                }

                override fun onCompletion(p0: SuperPlayerView, p1: Boolean) {
                        LogUtil.d("BBBB", "onCompletion")
                }

                override fun onReplay(p0: SuperPlayerView) {
                }

                override fun onContinuePlay(p0: SuperPlayerView) {
                }

                override fun onAfterRelease(p0: SuperPlayerView) {
                }

                override fun onShowNetChangeTipView(p0: SuperPlayerView) {
                        p0.tipsView.setNetChangeMessage("将使用流量数据进行播放")
                }

                override fun onBeforeRelease(p0: SuperPlayerView) {
                }

                override fun onPause(p0: SuperPlayerView, p1: Boolean, p2: Boolean) {
                }

                override fun onResume(p0: SuperPlayerView, p1: Boolean, p2: Boolean) {
                }

                override fun onProgressChanged(p0: SuperPlayerView, p1: Int, p2: Int) {
                }
        }

        /**
         * The anchor id doubles as the room id, both for analytics and for the input dialog
         * properties.
         */
        override fun getRoomId(): String = anchorId

        /**
         * Returns an empty string until an anchor has been loaded.
         */
        override fun getFollowId(): String = anchor?.userId ?: ""

        /**
         * setupViews runs before loadLiveInfo so that player_view and its listener are ready when
         * the anchor callback arrives; EventBus registration is undone in onDestroy.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
                NBSTraceEngine.startTracing(javaClass.name)
                super.onCreate(savedInstanceState)
                setContentView(R.layout.activity_protrait_live)
                setupViews()
                loadLiveInfo()

                EventBus.getDefault().register(this)
                NBSAppInstrumentation.activityCreateEndIns();
        }

        /**
         * Sends a page-view event whose page parameters include the room id.
         */
        override fun onLiveResume() {
                val map = buildPageParams(this@PortraitLiveActivity)
                map["roomid"] = getRoomId()
                AnalyticsTracker.track("竖屏直播页", map)
        }

        override fun getLiveType(): String = "竖屏直播"

        /**
         * Hides the status bar and lays content under it; with isStyle true the flags are applied
         * 200 ms later (0 ms otherwise). Every dialog close handler in this class calls it with
         * true.
         */
        private fun applyFullscreen(isStyle: Boolean = false) {
                val delayTime = if (isStyle) 200 else 0
                handler.postDelayed({
                        window.statusBarColor = Color.TRANSPARENT
                        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }, delayTime.toLong())
        }

        /**
         * A new launch into an existing instance reloads the anchor info; the views and listeners
         * set up in onCreate are reused.
         */
        override fun onNewIntent(intent: Intent?) {
                super.onNewIntent(intent)
                LogUtil.d("PortraitLiveActivity", "onNewIntent")
                loadLiveInfo()
        }

        /**
         * Wires the player, the clean-screen toggle and back button, the page adapter and page
         * listener, and then, after posting, the like, comment, avatar, follow, input and share
         * handlers.
         */
        private fun setupViews() {
                // Starts in the loading state with the cover shown; showLiveEnded or
                // playAnchorStream later replace this state.
                player_view.tipsView.showNetLoadingTipView() // 网络加载
                player_view.coverView.setVisible()
                player_view.setListener(playerListener)

                // 清屏和恢复
                ifv_clean.setOnClickListener {
                        // The tracking call receives the state before the switch, true when
                        // leaving page 1; for example, on page 1 it gets true and the page becomes
                        // 0.
                        trackCleanScreenToggle(vp.currentItem == 1)
                        vp.currentItem = if (vp.currentItem == 0) 1 else 0
                }

                // 返回
                ifv_back.setOnClickListener { finish() }


                // Starts on page 1, which the listener below treats as the normal state: the clean
                // icon is shown and the portrait photo layout is visible, while page 0 shows the
                // restore icon and hides that layout.
                vp.adapter = PipConfig()
                vp.currentItem = 1
                vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageSelected(position: Int) {
                                ifv_clean.text = VisionApplication.getInstance().getString(if (position == 1) R.string.icon_clean else R.string.icon_clean_restore)
                                layout_view_portrait_photo.setVisible(position == 1)
                        }

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                        override fun onPageScrollStateChanged(state: Int) {}
                })

                // These handlers are set in a posted block, so they are attached only after the
                // current main-thread work finishes; taps before that have no handler.
                vp.post {
                        item_empty.setOnClickListener { tapLike() }
                        container_click_like.setOnClickListener { tapLike() }
                        ifv_like.setOnClickListener { tapLike() }

                        //加载评论列表
                        setupCommentList()

                        // Without login, a login dialog opens; a successful login refreshes the
                        // anchor, and closing the dialog reapplies fullscreen. With login, the
                        // lazily created dialog is shown and bound to the current anchor.
                        iv_anchor_avatar.setOnClickListener {
                                if (!isLogin()) {
                                        LoginDialogFragment.show(supportFragmentManager) { refreshLiveStatus() }?.setOnCloseListener { applyFullscreen(true) }
                                        return@setOnClickListener
                                }

                                trackHostAvatarClick()

                                if (anchorDialog == null) {
                                        anchorDialog = AnchorDialog(this)
                                }
                                anchorDialog?.show()
                                // Follow from the dialog passes byDialog = true for tracking; the
                                // home action opens the anchor home with the user id, or an empty
                                // string when no anchor is loaded.
                                anchorDialog?.setOnActionListener(object : AnchorDialog.AnchorDialogListener {

                                        override fun onFollowClick() {
                                                anchor?.let {
                                                        toggleFollow(it, true)
                                                }
                                        }

                                        override fun onHomeClick() {
                                                trackEnterHostProfile()
                                                val authorId = anchor?.userId ?: ""
                                                startActivity(AnchorHomeActivity.newIntent(this@PortraitLiveActivity, authorId))
                                        }
                                })
                                anchorDialog?.bindAnchor(anchor)
                                refreshLiveStatus()
                        }

                        // Same login gate as the avatar; when logged in it requests the opposite
                        // of the current follow state, and only if an anchor has been loaded.
                        ifv_follow.setOnClickListener {
                                if (!isLogin()) {
                                        LoginDialogFragment.show(supportFragmentManager) { refreshLiveStatus() }?.setOnCloseListener { applyFullscreen(true) }
                                        return@setOnClickListener
                                }

                                anchor?.let {
                                        toggleFollow(it)
                                }

                        }

                        // The keyboard and emoji entries check login through LoginDialogHelper,
                        // while the avatar and follow buttons use isLogin(); the emoji entry opens
                        // the same input dialog with emoji set to true.
                        tv_live_comment_keyboard.setOnClickListener {
                                if (!LoginDialogHelper.isLoggedIn()) {
                                        LoginDialogHelper.showLoginDialog(supportFragmentManager) { refreshLiveStatus() }?.setOnCloseListener { applyFullscreen(true) }
                                        return@setOnClickListener
                                }
                                showInputDialog()
                                trackCommentTextClick()
                        }

                        ifv_comment_icon_emoji.setOnClickListener {
                                if (!LoginDialogHelper.isLoggedIn()) {
                                        LoginDialogHelper.showLoginDialog(supportFragmentManager) { refreshLiveStatus() }?.setOnCloseListener { applyFullscreen(true) }
                                        return@setOnClickListener
                                }
                                showInputDialog(true)
                                trackEmojiCommentClick()
                        }

                        ifv_share.setOnClickListener {
                                shareLive()
                        }

                }
        }

        /**
         * Asks the presenter to fetch the anchor again; unlike the other presenter calls, it does
         * nothing when presenter3 is null.
         */
        private fun refreshLiveStatus() {
                (presenter3 as LivePresenter?)?.refreshAnchor(anchorId)
        }

        /**
         * Builds the share only when an anchor is loaded, but the share-button tracking below
         * fires in every case.
         */
        private fun shareLive() {
                anchor?.let {
                        // Orientation flag for the share link: an anchor with height 1280 and
                        // width 720 gives 1, while a square or landscape anchor gives 0.
                        val screenType = if (it.height > it.width) 1 else 0
                        val share = buildLiveShare(it, "YOUR_MINI_PROGRAM_ID", ShareUrlBuilder.buildLiveUrl(it.id, screenType), screenType)
                        showShareDialog(supportFragmentManager, share, object : ShareListener {
                                override fun onDismiss() {
                                        super.onDismiss()
                                        applyFullscreen(true)
                                }

                                override fun onItemClick(itemName: String) {
                                        trackShareItemClick()
                                }

                                // Only a successful share is reported to the server; failure and
                                // cancel are ignored.
                                override fun onSuccess(map: HashMap<String, Any>?) {
                                        (presenter3 as LivePresenter).reportShare(anchorId)
                                }

                                override fun onFailure(result: HashMap<String, out Any>) {
                                }

                                override fun onCancel(result: HashMap<String, out Any>) {
                                }
                        })

                }
                trackShareButtonClick()
        }

        /**
         * Called from the input dialog's onSend; the comment itself appears only when
         * onSendCommentResult reports success, not here.
         */
        fun sendComment(text: String?) {
                Log.d("PortraitLiveActivity", "sendComment")
                (presenter3 as LivePresenter).sendComment(anchorId, LiveCommentParam(Content(text!!)))
                onCommentSent()
                trackSendComment()
        }

        private fun loadLiveInfo() {
                (presenter3 as LivePresenter).loadLiveInfo(anchorId)
        }


        /**
         * The adapter is created here, so commentAdapter stays null before this point; an item
         * whose event is "share" opens the same share flow as the share button.
         */
        private fun setupCommentList() {
                val layoutManager = LinearLayoutManagerWrapper(this)
                rv_live_comment.layoutManager = layoutManager
                rv_live_comment.addItemDecoration(ItemSpaceDecoration())
                commentAdapter = PlaybackController()
                commentAdapter?.setOnItemClickListener {
                        if (it.event == "share") { shareLive() }
                }
                rv_live_comment.adapter = commentAdapter
        }

        /**
         * Stores the anchor before anything else, because adjustVideoLayout, showLiveEnded and the
         * dialog read the field. The follow state is applied without a toast. Playback starts only
         * when the anchor is live or has a playback; otherwise the ended screen is shown.
         */
        override fun onAnchorLoaded(anchor: NLiveAnchor) {
                this.anchor = anchor

                tv_live_anchor_name.text = anchor.user?.nickname
                iv_anchor_avatar.showBigVAvatar(anchor.user?.avatar, anchor.user?.vipLevel
                        ?: 0, false)

                adjustVideoLayout()

                updateFollowState(anchor.user?.isFollowed ?: false, false)

                if (!anchor.isLiving() && !anchor.isPlayBack()) {
                        //无视频
                        showLiveEnded()
                } else {
                        playAnchorStream(anchor)
                }
        }

        /**
         * Reads the anchor with !!, so it must run after the field is set, as onAnchorLoaded does.
         */
        private fun adjustVideoLayout() {
                // 如果后台接口有返回视频宽高，则需要调整布局，显示相应效果
                anchor!!.let { anchor ->
                        val originSize = anchor.originSize
                        // Lays out the player's inner video frame, not player_view itself.
                        val videoView = player_view.findViewById<FrameLayout>(R.id.cloud_video_view)
                        val videoParams = videoView.layoutParams as FrameLayout.LayoutParams

                        // Both dimensions must be positive: an originSize of [720, 1280] takes the
                        // fitted branch, while [0, 1280] fills the parent. The fitted size is
                        // computed from player_view's measured size and placed at the top centre.
                        if (originSize[0] > 0 && originSize[1] > 0) {
                                val resultPair = VideoSizeHelper.fitSize(player_view.measuredWidth, player_view.measuredHeight, originSize[0], originSize[1])
                                videoParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                                videoParams.width = resultPair[0]
                                videoParams.height = resultPair[1]

                                (videoView.parent as? View)?.setBackgroundColor(resources.getColor(R.color.color_f2f4fa))
                                videoView.layoutParams = videoParams

                                // Render model 1 is paired with the fitted size and render model 0
                                // with the fill layout.
                                player_view.setVideoRenderModel(1)
                        } else {
                                // 未返回视频宽高时铺满
                                player_view.setVideoRenderModel(0)
                                videoParams.width = FrameLayout.LayoutParams.MATCH_PARENT
                                videoParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                                (videoView.parent as? View)?.setBackgroundColor(resources.getColor(R.color.color_f2f4fa))
                                videoView.layoutParams = videoParams
                        }
                }

        }

        /**
         * Handles refreshed anchor data: it updates the field, the follow button without a toast
         * and the dialog, but it does not restart playback or change the live state.
         */
        override fun onAnchorUpdated(anchor: NLiveAnchor) {
                this.anchor = anchor
                updateFollowState(anchor.user?.isFollowed ?: false, false)
                anchorDialog?.bindAnchor(anchor)
        }

        /**
         * Shared by the no-video case in onAnchorLoaded and by close or forbid events in
         * onLiveEvent.
         */
        private fun showLiveEnded() {
                living_state_view.setLivingStateFromPortraitLive(LivingState.NONE)

                icon_fire.toggleVisible(true)
                tv_state_num.text = "直播已结束"
                // Releases the player before showing the cover and the no-video layout, so nothing
                // keeps playing behind the ended screen.
                player_view.release()
                player_view.coverView.setVisible()
                player_view.tipsView.setVisible(false) // 隐藏网络加载
                no_video_layout.visible()
                tv_name.text = anchor?.user?.nickname
                avatar.showBigVAvatar(anchor?.user?.avatar, anchor?.user?.vipLevel ?: 0, false)
        }

        /**
         * Sets the state badge, the viewer count and the player model from the anchor, then starts
         * playback through playWithMode.
         */
        fun playAnchorStream(anchor: NLiveAnchor) {
                updateLivingState(anchor)

                val player = SuperPlayerModel()
                player.videoURL = anchor.playUrl

                // The keyboard and emoji row is made visible only for playback; for a live stream
                // this method leaves it as it is.
                if (anchor.isPlayBack()) {
                        ll_anchor_keyboard_emoji.setVisible()
                }

                tv_state_num.text = anchor.onlineCount.formatTenThousands()
                player_view.setSuperPlayerModel(player)
                player_view.playWithMode()
        }

        /**
         * Live takes precedence over playback when both checks are true; when neither is true the
         * state is NONE.
         */
        private fun updateLivingState(newAnchor: NLiveAnchor) {
                if (newAnchor.isLiving()) {
                        living_state_view.setLivingStateFromPortraitLive(LivingState.LIVING)
                } else if (newAnchor.isPlayBack()) {
                        living_state_view.setLivingStateFromPortraitLive(LivingState.PLAYBACK)
                } else {
                        living_state_view.setLivingStateFromPortraitLive(LivingState.NONE)
                }
        }

        /**
         * Only "close" and "forbid" act, and only while the cached anchor is live; other events
         * and a non-live anchor are ignored.
         */
        override fun onLiveEvent(event: String) {
                when (event) {
                        "close", "forbid" -> {
                                anchor?.let {
                                        if (it.isLiving) {
                                                // Only an explicit false ends the stream at once;
                                                // true or null goes through the delayed path. For
                                                // example, a delayTime of 5 ends it after 5000 ms,
                                                // and a null delayTime posts it with a 0 ms delay.
                                                if (it.disableDelay == false) {
                                                        showLiveEnded()
                                                } else {
                                                        handler.postDelayed({
                                                                showLiveEnded()
                                                        }, (anchor?.delayTime ?: 0) * 1000L)
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * Order matters: the user's own join is dropped first, then likes animate hearts before
         * the duplicate check, so a repeated like notification still shows hearts but adds no list
         * entry.
         */
        override fun onNotify(notify: NLiveNotify) {
                if (notify.userId == UserHelper.getUser().userId && notify.event == "join") return

                //动画
                if (notify.event == "like") periscope_layout.addHearts(notify.count ?: 1)

                if (isDuplicateNotify(notify)) return

                notifies.add(notify)
                LogUtil.d("PortraitLiveActivity", "notify=$notify")

                // Events other than join, share, follow and like still produce a comment, but with
                // empty text.
                buildCommentFromNotify(notify)?.let { cmt ->
                        commentAdapter?.addComment(cmt)
                        showTopComment(cmt)
                        comments.add(cmt)
                        // After 300 ms, when the list is not at the bottom, it scrolls to the last
                        // item.
                        rv_live_comment.postDelayed(
                                {
                                        if (!isAtBottom(rv_live_comment)) {
                                                rv_live_comment.scrollToPosition(commentAdapter!!.itemCount - 1)
                                        }
                                },
                                300
                        )
                }
        }

        /**
         * A null list counts as not at the bottom; for example, an extent of 800 plus an offset of
         * 1200 against a range of 2000 counts as at the bottom.
         */
        private fun isAtBottom(recyclerView: RecyclerView?): Boolean {
                if (recyclerView == null) return false

                return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
        }

        /**
         * Comments from the logged-in user are skipped only after ownCommentSent is set, since
         * onSendCommentResult has already added the user's own comment.
         */
        override fun onComment(comment: NComment) {
                if (comment.user?.userId == UserHelper.getUser().userId && ownCommentSent) return

                commentAdapter?.addComment(comment)
                comments.add(comment)
                showTopComment(comment)
                rv_live_comment.postDelayed(
                        {
                                if (!isAtBottom(rv_live_comment)) {
                                        rv_live_comment.scrollToPosition(commentAdapter!!.itemCount - 1)
                                }
                        },
                        300
                )
        }

        /**
         * Failed sends are dropped silently. On success the returned comment, or an empty NComment
         * when data is null, is added and shown, and the list jumps to the end without the bottom
         * check used elsewhere.
         */
        override fun onSendCommentResult(result: Result<NComment>) {
                if (!result.isSuccess) return
                ownCommentSent = true
                commentAdapter?.addComment(result.data ?: NComment())
                showTopComment(result.data ?: NComment())
                rv_live_comment.scrollToPosition(commentAdapter!!.itemCount - 1)
        }

        /**
         * Linear scan with equals over every accepted notification, guarded by the list's monitor.
         */
        private fun isDuplicateNotify(notify: NLiveNotify): Boolean { // 去重添加的消息
                synchronized(notifies) {
                        notifies.forEach {
                                if (it == notify) {
                                        return true
                                }
                        }
                }
                return false
        }

        /**
         * Replaces the local list with a copy of the loaded one and then appends local entries;
         * the adapter receives this list through setComments and jumps to the last item.
         */
        override fun onCommentsLoaded(commentList: List<NComment>) {
                comments = commentList.toMutableList()

                // 本地 加入系统消息
                val joinLiveComment: NComment? = buildCommentFromNotify(createJoinNotify())
                // The join entry exists only for a logged-in user, because createJoinNotify
                // returns null otherwise and buildCommentFromNotify passes null through.
                joinLiveComment?.let { comments.add(it) }
                // Appended only when getComment() returns a non-null value.
                getComment()?.let { comments.add(it) }

                commentAdapter?.setComments(comments)
                rv_live_comment.scrollToPosition(commentAdapter!!.itemCount - 1)
        }

        /**
         * showToast is true only for user-triggered results; load and update paths pass false,
         * which also skips refreshing the dialog. The cached anchor's follow flag is written in
         * both branches.
         */
        override fun updateFollowState(isFollowed: Boolean, showToast: Boolean) {
                if (isFollowed) {
                        ifv_follow.toggleVisible(true)
                        if (showToast)
                                toast(this@PortraitLiveActivity, resources.getString(R.string.anchor_success_followed))
                } else {
                        ifv_follow.visible()
                        if (showToast)
                                toast(this@PortraitLiveActivity, resources.getString(R.string.anchor_cancel_followed))
                }
                anchor?.user?.isFollowed = isFollowed
                if (showToast) {
                        anchorDialog?.refreshFollowState(anchor)
                }
        }


        /**
         * Delivered on the main thread while the activity is registered (onCreate to onDestroy);
         * events for any other user id are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAuthorFollowd(event: FollowAuthorEvent) {
                if (anchor?.user?.userId != event.userId) return
                anchor?.user?.isFollowed = event.followed
                anchorDialog?.refreshFollowState(anchor)
                ifv_follow.setVisible(!event.followed)
        }


        /**
         * Returns null for a null notification. The comment copies the event and user, and its
         * text comes from a per-event string resource; unknown events get an empty string.
         */
        private fun buildCommentFromNotify(notify: NLiveNotify?) = notify?.let {
                NComment().apply {
                        event = it.event
                        user = it.user

                        val text = when (it.event) {
                                "join" -> resources.getString(R.string.live_tip_join)
                                "share" -> resources.getString(R.string.live_tip_share)
                                "follow" -> resources.getString(R.string.live_tip_follow)
                                "like" -> resources.getString(R.string.live_tip_like)
                                else -> ""
                        }
                        this.content = com.brisazo.data.live.Content(emptyList(), text, "")
                }
        }

        /**
         * Returns a local join notification for the logged-in user, or null for a guest.
         */
        private fun createJoinNotify(): NLiveNotify? {
                return if (UserHelper.isLoginUser()) {
                        NLiveNotify().apply {
                                userId = UserHelper.getUser().userId
                                user = UserHelper.getUser()
                                event = "join"
                        }
                } else null
        }

        /**
         * Opens the shared live input dialog with tracking properties; sending routes to
         * sendComment and closing reapplies fullscreen after 200 ms.
         */
        private fun showInputDialog(emoji: Boolean? = false) {
                val customProperties = HashMap<String, Any>()
                customProperties["livetype"] = getLiveType()
                customProperties["roomid"] = getRoomId()
                customProperties["from"] = "键盘"
                showLiveInputDialog(supportFragmentManager, emoji, customProperties, object : LiveInputListener {
                        override fun onSend(content: String) {
                                sendComment(content)
                        }

                        override fun onDismiss(lastcontent: String) {
                                applyFullscreen(true)
                        }
                })
        }

        /**
         * The requested state is the inverse of the cached flag, and a missing user counts as not
         * followed, so the request is follow = true. The request uses the anchor's id, not its
         * user id.
         */
        fun toggleFollow(anchor: NLiveAnchor, byDialog: Boolean = false) {
                trackLiveFollowAnchor(!(anchor.user?.isFollowed
                        ?: false), byDialog)
                (presenter3 as LivePresenter).follow(
                        anchor.id.toString(),
                        !(anchor.user?.isFollowed ?: false)
                )
        }

        /**
         * Fullscreen is applied without delay on every resume, before the player resumes.
         */
        override fun onResume() {
                NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
                super.onResume()
                applyFullscreen()
                player_view.onResume()
                NBSAppInstrumentation.activityResumeEndIns();
        }

        /**
         * Pauses the player together with the activity; onResume resumes it.
         */
        override fun onPause() {
                super.onPause()
                player_view.onPause()
        }

        /**
         * Unregisters from EventBus and releases the player, then clears the duplicate-tracking
         * state so that none of it outlives the screen.
         */
        override fun onDestroy() {
                super.onDestroy()
                EventBus.getDefault().unregister(this)
                ownCommentSent = false
                player_view.release()
                comments.clear()
                notifies.clear()
        }

        /**
         * For example, three taps within a second send one request with a count of 3, 1000 ms
         * after the third tap; each tap still shows a heart and is tracked at once.
         */
        private fun tapLike() {
                likeCount++
                // 连续点赞时只在停止操作 1 秒后统一发送
                handler.removeCallbacks(sendLikesRunnable)
                // Removing the callback before reposting resets the one-second wait on every tap.
                handler.postDelayed(sendLikesRunnable, 1000)


                periscope_layout.addHeart()

                trackLiveRoomLike()
        }

        /**
         * Adds 6 dp below every item, including the last one.
         */
        class ItemSpaceDecoration : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        outRect.bottom = dp2px(view.context, 6f)
                }
        }

        /**
         * Only follow, join and like show the banner, each with its own background, as "nickname:
         * text", and hide it after 2000 ms. Any other event, including an empty one, only sets the
         * banner text to an empty value, because the final line runs in every case.
         */
        fun showTopComment(comment: NComment) {
                val spannableString = SpannableStringBuilder()
                ContextCompat.getColor(VisionApplication.getInstance(), R.color.living_item_shadow_red)
                if (comment.event.isNullOrEmpty()) {
                } else if (comment.event == "follow") {
                        spannableString.append(((comment.user?.nickname ?: "") + ": ") + (comment.content?.text ?: ""))
                        vp.findViewById<TextView>(R.id.tv_top_comment).setBackgroundResource(R.drawable.bg_vertral_live_comment_top_comment)
                        vp.findViewById<TextView>(R.id.tv_top_comment).visibility = View.VISIBLE
                        handler.postDelayed({
                                vp.findViewById<TextView>(R.id.tv_top_comment).visibility = View.GONE
                        }, 2000)

                } else if (comment.event == "join") {
                        spannableString.append(((comment.user?.nickname ?: "") + ": ") + (comment.content?.text ?: ""))
                        vp.findViewById<TextView>(R.id.tv_top_comment).setBackgroundResource(R.drawable.bg_vertral_live_comment_top_comment_join)
                        vp.findViewById<TextView>(R.id.tv_top_comment).visibility = View.VISIBLE
                        handler.postDelayed({
                                vp.findViewById<TextView>(R.id.tv_top_comment).visibility = View.GONE
                        }, 2000)

                } else if (comment.event == "like") {
                        spannableString.append(((comment.user?.nickname ?: "") + ": ") + (comment.content?.text ?: ""))

                        vp.findViewById<TextView>(R.id.tv_top_comment).setBackgroundResource(R.drawable.bg_vertral_live_comment_top_comment_like)
                        vp.findViewById<TextView>(R.id.tv_top_comment).visibility = View.VISIBLE
                        handler.postDelayed({
                                vp.findViewById<TextView>(R.id.tv_top_comment).visibility = View.GONE
                        }, 2000)
                }

                vp.findViewById<TextView>(R.id.tv_top_comment).text = spannableString
        }

        /**
         * The key, restart, start and stop overrides add tracing calls around the default
         * behaviour.
         */
        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
                NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
                return super.onKeyDown(keyCode, event)
        }

        override fun onRestart() {
                NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
                super.onRestart()
                NBSAppInstrumentation.activityRestartEndIns()
        }

        override fun onStart() {
                NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
                super.onStart()
                NBSAppInstrumentation.activityStartEndIns()
        }

        override fun onStop() {
                NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
                super.onStop()
        }
}
