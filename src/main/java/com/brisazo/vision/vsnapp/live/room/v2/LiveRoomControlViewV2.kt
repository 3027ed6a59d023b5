/*
 * Hosts the live room's playback controls as a player controller and attaches either a portrait or
 * a landscape child view to match the current play mode. Each time the layout is rebuilt, the
 * attached child gets this view as its listener. The LiveV2Listener callbacks this view receives
 * are passed on to liveRoomControlListener. Gift display and sending reach only the portrait view,
 * and only while the mode is WINDOW.
 */
package com.brisazo.vision.vsnapp.live.room.v2

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import com.brisazo.data.live.LiveGift
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.SendGift
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.live.room.v2.LiveV2Listener
import com.tencent.liteav.demo.play.PlayMode
import com.tencent.liteav.demo.play.controller.TCVodControllerBase

class LiveRoomControlViewV2 @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : TCVodControllerBase(context, attributeSet, defStyleAttr), LiveV2Listener {

    fun setKeyboardShow(keyboardShow: Boolean) {
    }

    override fun hideLoading() {}

    /**
     * Outer receiver for every forwarded callback; each override uses a safe call, so while this
     * is null the event is dropped.
     */
    var liveRoomControlListener: LiveV2Listener? = null
    var fragmentManager: FragmentManager? = null

    /**
     * Created whatever the mode, so ungated calls such as setRoomInfo and setPortraitInteractive
     * still update it while the landscape view is attached.
     */
    val portraitView = LiveRoomPortraitViewV2(context)
    private val landscapeView = LiveRoomLandscapeViewV2(context)
    private val cache = HashMap<String, Any>()

    /**
     * Always the portrait view's button, even while the landscape view is shown.
     */
    val fullScreenBtn: ImageView?
        get() = portraitView.fullScreenBtn

    /**
     * Runs after the property initialisers above, so both child views already exist when
     * initLayout attaches one.
     */
    init {
        initLayout()
    }

    private fun bindLandscapeListener() {
        landscapeView.liveRoomControlListener = this
    }

    private fun bindPortraitListener() {
        portraitView.liveRoomControlListener = this
    }

    private fun initLayout() {
        // Clears the previous child so that only one of the two views stays attached after a mode
        // change; when the mode is neither WINDOW nor FULLSCREEN, nothing is added back.
        removeAllViews()
        dispatchByPlayMode(onWindow = {
            addView(portraitView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            bindPortraitListener()
        }, onFullscreen = {
            addView(landscapeView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            bindLandscapeListener()
        })
        setDelayHideTime(2000L)
    }

    /**
     * Runs the action for the current play mode; nothing runs while no mode is set.
     */
    private fun dispatchByPlayMode(
            onWindow: () -> Unit,
            onFullscreen: (() -> Unit)? = null) {
        when (playMode) {
            PlayMode.WINDOW -> {
                onWindow.invoke()
            }
            PlayMode.FULLSCREEN -> {
                onFullscreen?.invoke()
            }
            else -> {
            }
        }
    }

    override fun showFollowTip() {
        liveRoomControlListener?.showFollowTip()
    }

    override fun showGiftPanel() {
        liveRoomControlListener?.showGiftPanel()
    }


    override fun dismissPanel() {
        liveRoomControlListener?.dismissPanel()
    }

    override fun hideRoomLoading() {
        liveRoomControlListener?.hideRoomLoading()
    }

    fun bindFragmentManagers(
            childFragmentManager: FragmentManager,
            supportFragmentManager: FragmentManager
    ) {
        portraitView.fragmentManager = childFragmentManager
    }

    override fun refreshRoom() {
        liveRoomControlListener?.refreshRoom()
    }

    fun resetGiftController() {
        // No onFullscreen action is passed, so in FULLSCREEN this does nothing; hideGiftPanel,
        // sendGift and showGift behave the same way.
        dispatchByPlayMode(onWindow = {
            portraitView.giftController?.reset()
        })
    }

    override fun showRoomLoading() {
        liveRoomControlListener?.showRoomLoading()
    }

    /**
     * Clears the portrait gift queue in any play mode, unlike the gift methods above that are
     * gated on WINDOW.
     */
    fun reset() {
        portraitView.clearGiftQueue()
        cache.clear()
    }

    override fun showBanner(bannerData: LiveRoomBannerData?) {
        liveRoomControlListener?.showBanner(bannerData)
    }

    override fun hideGiftPanel() {
        dispatchByPlayMode(onWindow = {
            portraitView.giftController?.hide()
        })
    }

    override fun refreshRoomView() {
        liveRoomControlListener?.refreshRoomView()
    }

    fun sendGift(sendGift: SendGift) {
        dispatchByPlayMode(onWindow = {
            portraitView.showSendGift(sendGift)
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Shows the controls again after a configuration change, then starts the delayed hide.
        show()
        delayHide()
    }

    fun showGift(gift: LiveGift? = null) {
        dispatchByPlayMode(onWindow = {
            portraitView.showGift(gift)
        })
    }

    fun setPortraitInteractive(hasFollowed: Boolean) {
        portraitView.updateFollowState(hasFollowed)
    }

    fun setRoomInfo(roomInfo: NLiveAnchor?) {
        portraitView.setRoomInfo(roomInfo)
    }

    fun getPortraitView(): LiveRoomPortraitViewV2 {
        return portraitView;
    }

    override fun setPlayMode(playMode: PlayMode?) {
        // The base must store the new mode first, because initLayout reads playMode to choose the
        // view; for example, switching to FULLSCREEN removes the portrait view and attaches the
        // landscape one.
        super.setPlayMode(playMode)
        initLayout()
    }

    fun setRoomInfoData(roomInfod: NLiveAnchor?) {
        // Unlike setRoomInfo, this also makes the controller visible before updating the portrait
        // view.
        setVisible(true)
        portraitView.setRoomInfo(roomInfod)
    }

    override fun showLiveEnded() {
        liveRoomControlListener?.showLiveEnded()
    }

}
