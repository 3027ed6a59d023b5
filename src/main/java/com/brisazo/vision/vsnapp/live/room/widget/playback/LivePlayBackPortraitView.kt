/*
 * Portrait overlay for replaying a recorded live room: the init block inflates the layout, sizes a
 * status-bar spacer, then wires taps on the back, anchor, share, speed, banner, fullscreen, rank
 * and program views to callbacks on livePlayBackControlListener. The host pushes data in through
 * setRoomInfo, setRankInfo and setActivityInfo, which store it in private fields and bind it to
 * views. Some click handlers read those fields only when tapped. showProgressMode and
 * showNormalMode swap which of two constraint groups is visible, and the getters hand the seek
 * bar, time labels, speed view and buttons to outside playback code.
 */
package com.brisazo.vision.vsnapp.live.room.widget.playback

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.request.RequestOptions
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.RankInfo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.StatusBarHelper
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatVTime
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomExtendedView
import com.brisazo.vision.vsnapp.live.room.widget.LiveRoomAnchorInfoView
import com.brisazo.vision.vsnapp.live.room.widget.RoomMode
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.brisazo.vision.vsnapp.support.widget.LiveShareAnimView
import com.brisazo.vision.vsnapp.support.widget.LiveState
import com.brisazo.vision.vsnapp.support.widget.LivingStateView
import com.brisazo.vision.vsnapp.support.widget.RoundCornerTransform
import com.brisazo.vision.vsnapp.support.widget.SpeedChangeListener
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView
import com.tencent.liteav.demo.play.view.CustomSeekBar
import com.belromex.notification.NotificationCenter.LaunchDispatcher
import com.belromex.updateapp.UpdateManager
import org.joda.time.DateTime

// 播放竖屏
class LivePlayBackPortraitView @JvmOverloads constructor(
    val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(mContext, attrs, defStyleAttr), SpeedChangeListener {

    /**
     * Set only by setRoomInfo; read by the bind methods and by showProgressMode, where null hides
     * the program layout.
     */
    private var roomInfo: NLiveAnchor? = null
    /**
     * Read inside the rank click handler at tap time, so a later setRankInfo changes the jump
     * target without re-registering the listener.
     */
    private var rankInfo: RankInfo? = null
    /**
     * Handed unchanged to showBanner on tap; a non-null id is what makes the banner entry visible.
     */
    private var activityInfo: LiveRoomBannerData? = null

    /**
     * Every lookup here needs the inflated layout, which is why init calls this only after
     * inflate. Callbacks use safe calls, so taps before livePlayBackControlListener is assigned do
     * nothing.
     */
    private fun initClickListeners() {

        findViewById<IconFontView>(R.id.ifv_back)?.setOnClickListener(object:View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // The enter and exit calls bracket the handler body for click instrumentation and
                // must stay paired around it.
                NBSActionInstrumentation.onClickEventEnter(v, this)
                livePlayBackControlListener?.showLiveEnded()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info)
            ?.onClickListener = object : LiveRoomAnchorInfoView.OnAnchorClickListener {
                override fun onFansClubClick() {

                }

                override fun onAnchorClick(anchorInfo: NLiveAnchor) {
                    //点击主播头像
                    livePlayBackControlListener?.showGiftPanel()
                }

                override fun onFollowClick(anchorInfo: NLiveAnchor) {
                    //关注主播
                    livePlayBackControlListener?.showFollowTip()
                }
            }
        // throttleClick limits repeated taps; each accepted tap asks the host to refresh the room.
        findViewById<LiveShareAnimView>(R.id.live_share)?.throttleClick {
            livePlayBackControlListener?.refreshRoom()
        }
        findViewById<IconFontView>(R.id.player_state).setOnClickListener(object:View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                livePlayBackControlListener?.showSpeedMenu()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<ImageView>(R.id.iv_activity)?.throttleClick {
            livePlayBackControlListener?.showBanner(activityInfo)
        }
        // Registered again in onAttachedToWindow, so the speed view reports to this view after
        // each reattach as well.
        findViewById<VideoSpeedView>(R.id.video_speed_view).setChangeSpeedListener(this)
        findViewById<ImageView>(R.id.iv_full_screen)?.throttleClick {
            livePlayBackControlListener?.dismissPanel()
        }
        findViewById<ShapeTextView>(R.id.tv_rank_des)?.throttleClick {
            // Nothing happens if rankInfo or its jumpUrl is null, or if the url matches neither
            // branch below.
            rankInfo?.jumpUrl?.let { url ->
                val context = context
                when {
                    // App内协议跳转
                    url.startsWith("brisazo://") -> {
                        // A null jump message means nothing is launched.
                        BrisazoUrlRouter.getJumpMessage(url)?.let {
                            // The update check runs alongside the launch; the intent below is
                            // still built and dispatched for unknown page types.
                            if (it.type == PageType.UN_KNOW) {
                                // 未知页面类型需要检查更新
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            // The navigator turns this bare intent, carrying the parsed message
                            // under "JumpMessage", into the real target intents.
                            val intent = Intent()
                            intent.putExtra("JumpMessage", it)
                            LaunchDispatcher.launchIntents(context, VisionNavigator.instance.resolveIntents(context, intent))
                        }
                    }
                    // http://类型协议H5页面打开
                    url.startsWith("http://") || url.startsWith("https://") -> {
                        Intent(context, WebViewActivity::class.java).apply {
                            // Web urls open in the in-app web view with the page title allowed in
                            // the header.
                            val data = WebViewData.Builder(url)
                                .canShowH5Title(true)
                                .build()
                            putExtra(WebViewActivity.webDataKey, data)
                            context.startActivity(this)
                        }
                    }
                }
            }
        }


        //节目单点击
        findViewById<ConstraintLayout>(R.id.layout_live_program)?.throttleClick {
            // Tapping the program layout only calls hideLoading on the host.
            livePlayBackControlListener?.hideLoading()
        }
    }


    /**
     * Writes the height into the existing layout params; if the view or its params are missing
     * nothing changes. A reported height of 0 falls back to 30dp, which is 90px at density 3.
     */
    private fun initStatusBar(context: Context) {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
        findViewById<View>(R.id.v_status_bar)?.apply {
            // 取不到状态栏高度时使用 30dp
            layoutParams?.height =
                if (statusBarHeight <= 0) context.dp2px(30f) else statusBarHeight
        }
    }

    private fun init(context: Context) {
        initStatusBar(context)
        initClickListeners()
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so
     * livePlayBackControlListener, declared further down, is assigned null after this block runs.
     */
    init {
        LayoutInflater.from(mContext).inflate(R.layout.widget_live_room_play_back_view, this)
        init(mContext)
    }


    /**
     * These getters return null when the id is absent from the inflated layout.
     */
    fun getFullScreenBtn(): ImageView? {
        return findViewById(R.id.iv_full_screen)
    }


    fun getPlayerStateView(): IconFontView? {
        return findViewById(R.id.player_state)
    }


    fun getVideoSpeedView(): VideoSpeedView? {
        return findViewById(R.id.video_speed_view)
    }

    /**
     * All callbacks reach the host through this field; it stays null until the host assigns it.
     */
    var livePlayBackControlListener: LiveRoomExtendedView? = null

    fun getProgressSeekBarView(): CustomSeekBar? {
        return findViewById(R.id.seekbar_progress)
    }

    fun getProgressCurrentTimeView(): TextView? {
        return findViewById(R.id.tv_current)
    }

    fun getProgressDurationTimeView(): TextView? {
        return findViewById(R.id.tv_duration)
    }


    /**
     * updatePreLayout makes the group apply its visibility to the views it references right away
     * instead of waiting for the next layout pass. group_normal is then shown and group_progress
     * hidden.
     */
    fun showProgressMode() {
        findViewById<Group>(R.id.group_normal).show()
        findViewById<Group>(R.id.group_normal).updatePreLayout(
            findViewById<Group>(R.id.group_progress).parent as ConstraintLayout
        )
        findViewById<Group>(R.id.group_progress).hide()
        // The banner entry is re-evaluated from activityInfo, and the program layout shows only
        // when roomInfo reports a program.
        refreshActivityEntry()
        findViewById<ConstraintLayout>(R.id.layout_live_program).let {
            it.setVisible(roomInfo?.isHasProgram() == true)
        }
    }

    /**
     * Mirror of showProgressMode, except that the program layout is always hidden and the banner
     * entry is not refreshed.
     */
    fun showNormalMode() {
        findViewById<Group>(R.id.group_normal).hide()
        findViewById<Group>(R.id.group_progress).apply {
            show()
            updatePreLayout(
                (parent as ConstraintLayout)
            )
        }
        findViewById<ConstraintLayout>(R.id.layout_live_program).setVisible(false)
    }

    fun resetShareAnim() {
        findViewById<LiveShareAnimView>(R.id.live_share)?.cancelAnimations()
    }

    fun showSharePoint(data: MqttScorePush) {
        findViewById<LiveShareAnimView>(R.id.live_share)?.showIntegralTip(data.sharePoint)
    }

    fun setAnchorFollowed(followed: Boolean) {
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info)
            .updateFollowState(followed)
    }

    /**
     * Re-registers the speed callback each time the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<VideoSpeedView>(R.id.video_speed_view).setChangeSpeedListener(this)
    }

    override fun onSpeedChanged(speed: Float) {
        livePlayBackControlListener?.onSpeedChanged(speed)
    }

    /**
     * A null info or a null id hides the entry but leaves any previously loaded image on the
     * ImageView. Returning inside let exits the whole method, which is harmless because nothing
     * follows it.
     */
    fun setActivityInfo(info: LiveRoomBannerData?) {
        activityInfo = info
        refreshActivityEntry()
        info?.let {
            if (it.id == null) return
            // Center-crops the image and rounds its corners by 2dp.
            val options = RequestOptions().centerCrop().transform(RoundCornerTransform(mContext.dp2px(2f)))
            GlideUtils.with(this)
                .load(it.image)
                .apply(options)
                .into(findViewById<ImageView>(R.id.iv_activity))
        }
    }

    private fun refreshActivityEntry() {
        findViewById<ImageView>(R.id.iv_activity).let {
            it.setVisible(activityInfo?.id != null)
        }
    }

    private fun bindAnchorInfo() {
        findViewById<LiveRoomAnchorInfoView>(R.id.cl_live_room_anchor_info)
            .bindAnchor(roomInfo, RoomMode.PLAYBACK)
    }

    private fun bindLivingState() {
        findViewById<LivingStateView>(R.id.living_state_view).setLivingState(LiveState.PLAYBACK)
    }

    /**
     * startTime is treated as seconds and multiplied by 1000L into milliseconds for DateTime, so
     * the product is a Long. The formatted time and the title are joined with two spaces; with no
     * tape or a start time of 0 or less only the title is shown, and an empty string when the
     * title is missing too.
     */
    private fun bindPlaybackTitle() {
        val startTime = roomInfo?.tape?.startTime ?: 0
        val title = roomInfo?.tape?.title ?: ""
        val text = if (startTime > 0) {
            val date = DateTime(startTime * 1000L)
            val timeStr = date.formatVTime()
            "$timeStr  $title"
        } else {
            title
        }
        findViewById<TextView>(R.id.tv_title).text = text
    }

    /**
     * The same view is looked up once as ShapeTextView and once as TextView. It is hidden when
     * desc is null or blank, but its text is set either way.
     */
    fun setRankInfo(info: RankInfo?) {
        rankInfo = info
        val desc = info?.desc
        findViewById<ShapeTextView>(R.id.tv_rank_des).let {
            it.setVisible(!desc.isNullOrBlank())
        }
        findViewById<TextView>(R.id.tv_rank_des).text = desc
    }

    /**
     * The field is stored first because each bind method reads it. The living state is set to
     * PLAYBACK whatever anchor is passed, including null.
     */
    fun setRoomInfo(anchor: NLiveAnchor?) {
        roomInfo = anchor
        bindAnchorInfo()
        bindPlaybackTitle()
        bindLivingState()
    }
}
