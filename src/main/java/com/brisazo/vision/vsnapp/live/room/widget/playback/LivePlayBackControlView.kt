package com.brisazo.vision.vsnapp.live.room.widget.playback

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brisazo.data.MqttScorePush
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.main.RankInfo
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomExtendedView
import com.brisazo.vision.vsnapp.live.room.view2.LiveRoomView
import com.brisazo.vision.vsnapp.support.widget.VideoSpeedView
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.controller.TCVodControllerBase

/**
 * Hosts one full-screen child at a time, the portrait or the landscape panel, and points the base
 * controller's progress fields at that child's widgets so shared seek and time logic drives
 * whichever panel is showing.
 */
class LivePlayBackControlView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : TCVodControllerBase(context, attrs, defStyle), LiveRoomExtendedView {

    /**
     * Both panels are built once and kept, so switching modes re-attaches the existing views and
     * their state rather than inflating new ones.
     */
    private val portraitView = LivePlayBackPortraitView(context)
    private val landscapeView = LivePlayBackLandscapeView(context)
    private var playerStateView: IconFontView? = null
    private var videoSpeedView: VideoSpeedView? = null

    var playBackControlListener: LiveRoomView? = null

    init {
        // Runs in init, so the panel for the starting play mode is attached and the base
        // controller's progress fields are set before any callback can reach them.
        refreshPlayModeView()
    }

    /**
     * 设置竖屏相关事件
     */
    private fun bindPortraitControls() {
        mTvCurrent = portraitView.getProgressCurrentTimeView()
        mTvDuration = portraitView.getProgressDurationTimeView()
        mSeekBarProgress = portraitView.getProgressSeekBarView()
        playerStateView = portraitView.getPlayerStateView()
        videoSpeedView = portraitView.getVideoSpeedView()
        // The base controller's seek fields must be re-pointed and re-listened on every mode
        // switch, or seek events would keep flowing from the detached panel.
        mSeekBarProgress.setOnSeekBarChangeListener(this)
        portraitView.livePlayBackControlListener = this
    }

    private fun bindLandscapeControls() {
        mTvCurrent = landscapeView.getProgressCurrentTimeView()
        mTvDuration = landscapeView.getProgressDurationTimeView()
        mSeekBarProgress = landscapeView.getProgressSeekBarView()
        playerStateView = landscapeView.getPlayerStateView()
        videoSpeedView = landscapeView.getVideoSpeedView()
        mSeekBarProgress.setOnSeekBarChangeListener(this)
        landscapeView.livePlayBackControlListener = this
    }

    /**
     * 按当前播放模式执行竖屏或横屏的逻辑
     */
    private fun dispatchForPlayMode(onPortrait: () -> Unit, onLandscape: () -> Unit) {
        // A play mode outside these two runs neither lambda, so the call does nothing.
        when (playMode) {
            PlayMode.WINDOW -> onPortrait.invoke()
            PlayMode.FULLSCREEN -> onLandscape.invoke()
            else -> Unit
        }
    }


    private fun refreshPlayModeView() {
        // Clears the previous panel first so only one panel is ever attached.
        removeAllViews()
        when (playMode) {
            PlayMode.WINDOW -> {
                // 添加竖屏view
                addView(portraitView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                // 绑定事件
                bindPortraitControls()
            }

            PlayMode.FULLSCREEN -> {
                // 添加横屏view
                addView(landscapeView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                // 绑定事件
                bindLandscapeControls()
            }
            else -> Unit
        }
        // Auto-hide delay of 3000 ms, reapplied after every mode switch.
        setDelayHideTime(3000L)
    }

    /**
     * 首次开始播放时显示控制栏
     */
    private var firstShow = true

    override fun onPlayStateChanged(isPlaying: Boolean) {
        super.onPlayStateChanged(isPlaying)
        if (isPlaying) {
            playerStateView?.text = "\ue704"
            // 开始播放时，开始计时隐藏;
            setAutoHidden(true)
            // Only the first transition to playing forces the bar visible; later resumes rely on
            // auto-hide alone.
            if (firstShow) {
                firstShow = false
                show()
            }
        } else {
            playerStateView?.text = "\ue6fe"
            // 暂停播放时，停止计时隐藏
            setAutoHidden(false)
        }
    }

    override fun showGiftPanel() {
        playBackControlListener?.showGiftPanel()
    }

    override fun onHide() {
        super.onHide()
        // In portrait, hiding the bar switches the panel to its progress mode instead of hiding
        // it; landscape hides only the progress group.
        dispatchForPlayMode(
                { portraitView.showProgressMode() },
                { landscapeView.hideProgress() }
        )
    }

    override fun onShow() {
        super.onShow()
        dispatchForPlayMode(
                { portraitView.showNormalMode() },
                { landscapeView.showProgress() }
        )
    }

    override fun showSpeedMenu() {
        // The speed-menu callback toggles play and pause; the landscape play-state button reaches
        // it through showSpeedMenu.
        changePlayState()
    }

    /**
     * 播放倍速切换
     */
    override fun onSpeedChanged(speedLevel: Float) {
        changeSpeed(speedLevel)
    }

    override fun dismissPanel() {
        playBackControlListener?.dismissPanel()
    }

    override fun hideGiftPanel() {
        playBackControlListener?.hideGiftPanel()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Shows the bar after a configuration change, then starts the hide timer so it does not
        // stay up.
        show()
        delayHide()
    }

    fun resetViews() {
        portraitView.resetShareAnim()
        landscapeView.resetShareAnim()
    }

    override fun refreshRoom() {
        playBackControlListener?.refreshRoom()
    }

    fun getFullScreenBtn(): ImageView? = portraitView.getFullScreenBtn()
    /**
     * 按当前播放模式更新分享积分
     */
    fun updateScore(scoreInfo: MqttScorePush) {
        // Portrait and landscape panels expose different methods for the same score push, so each
        // mode calls its own.
        dispatchForPlayMode(
                { portraitView.showSharePoint(scoreInfo) },
                { landscapeView.onScorePush(scoreInfo) }
        )
    }

    fun setPlayBarEnabled(enable: Boolean) {
        // The enable flag is passed through as the portrait panel's followed state; the landscape
        // panel is not touched.
        portraitView.setAnchorFollowed(enable)
    }

    fun setActivityInfo(bannerInfo: LiveRoomBannerData?) {
        portraitView.setActivityInfo(bannerInfo)
    }

    fun setRankInfo(rankInfo: RankInfo?) {
        portraitView.setRankInfo(rankInfo)
    }

    fun setPlaySpeed(speed: Float) {
        videoSpeedView?.setPlaySpeed(speed)
    }

    fun setRoomInfoData(anchor: NLiveAnchor?) {
        // Makes the controller visible once room data arrives, and updates both panels so the
        // hidden one is current when the mode switches.
        setVisible(true)
        portraitView.setRoomInfo(anchor)
        landscapeView.setRoomInfo(anchor)
    }

    override fun showFollowTip() {
        playBackControlListener?.showFollowTip()
    }

    override fun hideLoading() {
        playBackControlListener?.hideLoading()
    }

    override fun showLiveEnded() {
        playBackControlListener?.showLiveEnded()
    }

    override fun showBanner(bannerInfo: LiveRoomBannerData?) {
        playBackControlListener?.showBanner(bannerInfo)
    }

    override fun setSeekbarTouching(userTouching: Boolean) {
        super.setSeekbarTouching(userTouching)
    }

    override fun setPlayMode(playMode: PlayMode?) {
        super.setPlayMode(playMode)
        // Rebinds to the new panel first, so the following speed update reaches that panel's speed
        // view and the current rate carries across modes.
        refreshPlayModeView()
        videoSpeedView?.setPlaySpeed(playRate)
    }
}
