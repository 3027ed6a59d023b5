/*
 * Delays and gates a floating live-room picture-in-picture window. scheduleShowSmallWindow posts a
 * task on the main looper. When it runs 800 ms later, the task re-checks the top activity, the
 * screen state and the call state. Only if all pass does it store the live and audio flags, ask
 * the LiveSmallWindow to show the anchor and post EmptyEventEight. A newer schedule or any
 * dismissSmallWindow call cancels the pending task, so the last request wins.
 */
package com.brisazo.vision.vsnapp.live.room.exit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyManager
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.common.fullscreen.data.LiveSeamLessPlay
import com.brisazo.vision.vsnapp.eventbus.EmptyEventEight
import com.brisazo.vision.vsnapp.live.room.LivePlayBackActivity
import com.brisazo.vision.vsnapp.live.room.LiveRoomActivity
import com.brisazo.vision.vsnapp.live.room.pip.LiveSmallWindow
import com.brisazo.vision.vsnapp.live.video.protrait.NoLiveTipActivity
import com.brisazo.vision.vsnapp.wxapi.WXEntryActivity
import com.tencent.liteav.demo.play.SuperPlayerView
import com.belromex.logutil.LogUtil
import com.belromex.pipwindow.PipLauncher
import org.greenrobot.eventbus.EventBus

object SmallWindowManager {
    private const val TAG = "LiveSmallWindow"
    var isSmallWindowShowing: Boolean = false
    var isLive: Boolean = false
    var isAudioOnly: Boolean = false
    private var pendingShow: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Looked up from PipLauncher on every access under a fixed key and cast to LiveSmallWindow, so
     * no reference to the window is held here.
     */
    private val smallWindowActivity: LiveSmallWindow
        get() = PipLauncher.getInstance()
            .getOrCreateWindow("LiveSmallWindowActivity", LiveSmallWindow::class.java) as LiveSmallWindow

    var seamLessPlay: LiveSeamLessPlay? = null

    fun bindPlayerView(player: SuperPlayerView?) {
    }

    /**
     * 当前页面或设备状态下是否不弹出小窗
     */
    private fun shouldEnterSmallWindow(): Boolean {
        // Returns true when the window must be suppressed: one of the listed screens is on top,
        // the screen is off, or a call is ringing or in progress.
        val activity = VisionApplication.from().getTopActivity()
        return activity is NoLiveTipActivity
             || (activity is WXEntryActivity)
                || (activity is LiveRoomActivity)
                || (activity is LivePlayBackActivity)
                || isScreenOff()
                || isCallActive()
    }

    /**
     * 是否息屏状态
     */
    private fun isScreenOff(): Boolean {
        val powerManager = VisionApplication.from().getSystemService(Context.POWER_SERVICE) as? PowerManager
        powerManager?.let {
            LogUtil.log(TAG, "是否息屏状态：" + !it.isInteractive)
            // A non-interactive device counts as screen off; a missing PowerManager falls through
            // to false.
            return !it.isInteractive
        }
        return false
    }

    /**
     * 是否来电
     */
    private fun isCallActive(): Boolean {
        val telephonyManager = VisionApplication.from().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A null TelephonyManager yields a null callState, which matches neither constant, so the
        // result is false.
        val isCalling = telephonyManager?.callState == TelephonyManager.CALL_STATE_RINGING ||
                telephonyManager?.callState == TelephonyManager.CALL_STATE_OFFHOOK
        LogUtil.log(TAG, "是否来电：" + isCalling)
        return isCalling
    }


    fun dismissSmallWindow(animate: Boolean) {
        // Cancelling here means a dismiss within the 800 ms delay stops a scheduled show from ever
        // appearing.
        pendingShow?.let { handler.removeCallbacks(it) }
        pendingShow = null
        if (isSmallWindowShowing) {
            smallWindowActivity.dismissWindow(animate)
        }
    }


    fun scheduleShowSmallWindow(anchor: NLiveAnchor?, live: Boolean, audioonly: Boolean) {
        // Each call cancels the previous pending task before posting its own. For example, calls
        // at t=0 and t=300 ms leave only the second task, which runs at t=1100 ms.
        pendingShow?.let { handler.removeCallbacks(it) }
        pendingShow = DelayedShowTask(live, audioonly, anchor)
        pendingShow?.let { handler.postDelayed(it, 800) }
    }

    private class DelayedShowTask(
        private val live: Boolean,
        private val audioOnly: Boolean,
        private val anchor: NLiveAnchor?
    ) : Runnable {
        override fun run() {
            // Checked when the task runs, not when it was scheduled, so entering a live room
            // during the delay still suppresses the window; the flags change only when it actually
            // shows.
            if (!shouldEnterSmallWindow()) {
                isLive = live
                isAudioOnly = audioOnly
                smallWindowActivity.showAnchor(anchor)
                EventBus.getDefault().post(EmptyEventEight())
            }
        }
    }
}
