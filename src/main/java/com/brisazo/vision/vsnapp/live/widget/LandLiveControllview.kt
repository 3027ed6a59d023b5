/*
 * Landscape live-video controller that shows one of two overlays, picked by the player's mode: the
 * small view in WINDOW mode and the full view in FULLSCREEN. Whenever the mode changes, the
 * children are rebuilt and the optional live-state layout is put back at index 0, beneath the
 * overlay. Show, hide, title and video-type events go to the matching overlay. Auto-hide is
 * switched off or on around keyboard input. The live-state layout holds the anchor's details and
 * stays hidden until showLiveState is called.
 */
package com.brisazo.vision.vsnapp.live.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.ktx.hideView
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.controller.TCVodControllerBase

class LandLiveControllview(context: Context, attrs: AttributeSet?, defStyle: Int) : TCVodControllerBase(context, attrs, defStyle) {

    /**
     * Records the last state passed to updateKeyboardState, whatever the play mode.
     */
    var isKeyboardShow: Boolean = false

    private var smallView: RealLandSmallView? = null
    private var fullView: RealLandFullView? = null
    private var liveStateLayout: View? = null

    var landControllListener: LandControllListener? = null
    var navigationHeight: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        smallView = RealLandSmallView(context)
        fullView = RealLandFullView(context)
        // No listener or live-state layout is set yet, so only the overlay for the initial mode is
        // added.
        updateLayoutForPlayMode()
    }

    override fun setPlayMode(playMode: PlayMode?) {
        super.setPlayMode(playMode)
        updateLayoutForPlayMode()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // After a rotation the controls are shown and then scheduled to hide again.
        show()
        delayHide()
    }

    /**
     * 更新视图
     */
    private fun updateLayoutForPlayMode() {
        when (playMode) {
            PlayMode.WINDOW -> {
                removeAllViews()
                addView(smallView)
            }
            PlayMode.FULLSCREEN -> {
                removeAllViews()
                addView(fullView)
                // Only entering fullscreen notifies the listener; switching to WINDOW sends no
                // callback from here.
                landControllListener?.onEnterFullScreen()
            }
            else -> {}
        }
        // Index 0 keeps the state layout behind the overlay, since removeAllViews above detached
        // it.
        liveStateLayout?.let { addView(it, 0) }
        onShow()
    }

    override fun onHide() {
        super.onHide()
        when (playMode) {
            PlayMode.WINDOW -> smallView?.hideControls()
            PlayMode.FULLSCREEN -> fullView?.hideControls()
            else -> {}
        }
    }

    override fun onShow() {
        super.onShow()
        when (playMode) {
            PlayMode.WINDOW -> smallView?.showControls()
            PlayMode.FULLSCREEN -> fullView?.showControls()
            else -> {}
        }
    }

    override fun onSuperPlayerModel(superPlayerModel: SuperPlayerModel?) {
        super.onSuperPlayerModel(superPlayerModel)
        // A null model is ignored; otherwise both overlays get the title, even the one not
        // attached.
        superPlayerModel ?: return
        smallView?.showTitle(superPlayerModel)
        fullView?.showTitle(superPlayerModel)
    }

    fun setVideoType(type: String) {
        smallView?.setVideoType(type)
        fullView?.setVideoType(type)
    }

    fun setOnlineCount(num: String) {
        // Only the small overlay receives the online count.
        smallView?.setOnlineCount(num)
    }

    fun updateKeyboardState(isShow: Boolean, navigationHeight: Int) {
        isKeyboardShow = isShow
        if (playMode == PlayMode.FULLSCREEN) {
            // Outside fullscreen the keyboard state is only recorded and no overlay changes.
            fullView?.switchInputMode(isShow, navigationHeight)
            if (!isShow) {
                // 关闭键盘,开启自动隐藏
                enableAutoHide()
            }
        }
    }

    fun cancelAutoHide() {
        setAutoHidden(false)
        // Passing null removes every pending callback and message on the view's handler, including
        // any scheduled hide.
        handler.removeCallbacksAndMessages(null)
    }

    fun enableAutoHide() {
        setAutoHidden(true)
        delayHide()
    }

    fun hideDelayed() {
        delayHide()
    }

    fun setFullViewMode(count: Int) {
        fullView?.addPeriscopeHeart(count)
    }

    fun setLiveStateLayout(view: View) {
        liveStateLayout = view
        addView(view, 0)
    }

    fun showAnchorInfo(anchor: NLiveAnchor) {
        liveStateLayout?.let {
            // The layout stays hidden while it is filled in; showLiveState reveals it later.
            hideView(it)
            val anchor_avatar = it.findViewById<BigVAvatar>(R.id.iv_anchor_avatar_state)
            // A missing user gives a null avatar and nickname and VIP level 0.
            anchor_avatar.bind(anchor.user?.avatar, anchor.user?.vipLevel
                    ?: 0, false)
            val tv_live_title = it.findViewById<TextView>(R.id.tv_live_title)
            tv_live_title.text = anchor.user?.nickname
            val tv_live_state = it.findViewById<TextView>(R.id.tv_live_state)
            tv_live_state.text = it.resources.getString(R.string.live_state_close)
        }
    }

    fun showLiveState() {
        liveStateLayout?.let {
            setViewVisible(it, true)
        }
    }

    /**
     * Callbacks for the hosting screen; within this class only onEnterFullScreen is invoked.
     */
    interface LandControllListener {
        fun onTitleChanged(title: String?)
        fun onPlayModeChanged(playMode: PlayMode)
        fun onEnterFullScreen()
        fun onExitFullScreen()
        fun onShareClick()

        fun onKeyboardVisibilityChanged(isVisible: Boolean)
        fun setupKeyboardListener()
        fun initSystemTipComment(): Boolean
    }
}
