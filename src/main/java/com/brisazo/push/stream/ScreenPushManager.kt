/*
 * Screen-capture push manager. configurePusher builds a fresh config with fixed resolution,
 * bitrate, frame rate and placeholder image and starts screen capture immediately, so capture runs
 * from restartPush onward, before startPush. Stopping ends both the stream and the capture, but
 * only while the pusher is pushing. The base class routes capture failure and recovery events to
 * an optional ScreenStateListener, which is told once and then cleared.
 */
package com.brisazo.push.stream

import android.content.Context
import android.graphics.BitmapFactory
import com.brisazo.push.PushRole
import com.brisazo.push.PushType
import com.brisazo.push.R
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher

/**
 * 屏幕推流
 */
class ScreenPushManager(context: Context, pushRole: PushRole) : BasePushManager(context, pushRole) {

    /**
     * The getter returns a new two-element array on each read.
     */
    companion object ScreenPresets {

        /**
         * 获取Screen 屏幕尺寸
         *
         * @return
         */
        val screenSize: IntArray
            get() = intArrayOf(720, 1280)
    }

    /**
     * 开始推流时的具体逻辑，子类可重写此方法改变逻辑
     *
     * @param livePusher
     * @param pushUrl
     */
    override fun startPusher(livePusher: TXLivePusher, pushUrl: String) {
        // Delegates unchanged to the base start logic.
        super.startPusher(livePusher, pushUrl)
    }

    override fun stopPusher(livePusher: TXLivePusher) {
        // Capture stops only together with a running push; restartPush stops screen capture
        // separately.
        if (livePusher.isPushing) {
            livePusher.stopPusher()
            livePusher.stopScreenCapture()
        }
    }

    override fun onPushWarning() {
        super.onPushWarning()
        // Reports false and then drops the listener, so it is told at most once per
        // setScreenStateListener call.
        screenStateListener?.onStateChanged(false)
        screenStateListener = null
    }

    override fun onPushRecovered() {
        super.onPushRecovered()
        // Reports true and, like onPushWarning, clears the listener after a single notice.
        screenStateListener?.onStateChanged(true)
        screenStateListener = null
    }

    private var screenStateListener: ScreenStateListener? = null

    fun setScreenStateListener(screenStateListener: ScreenStateListener?) {
        this.screenStateListener = screenStateListener
    }

    override val source = PushType.SCREEN
    override fun configurePusher(livePusher: TXLivePusher) {
        // A new config replaces the pusher's existing one instead of editing it as
        // CameraPushManager does.
        TXLivePushConfig().apply {
            livePusher.setMicVolume(2.0f)
            setPauseFlag(3)                              //设置推流暂停时占位图
            setVideoResolution(2)
            livePusher.setVideoQuality(3, true, false)
            setMaxVideoBitrate(3000)
            setVideoFPS(30)
            enableANS(true)
            setConnectRetryCount(10)
            setPauseImg(BitmapFactory.decodeResource(context.resources, R.mipmap.push_placeholder_leaving))
            livePusher.config = this
            // Capture starts here, during restartPush, and is stopped by stopPusher or by the next
            // restartPush.
            livePusher.startScreenCapture()
        }
    }

    /**
     * 发生 onPushWarning 或 onPushRecovered 情况的回调
     */
    interface ScreenStateListener {
        /**
         * @param isNormal 当前状态
         */
        fun onStateChanged(isNormal: Boolean)
    }
}
