/*
 * Sets up a TXLivePusher for screen capture and reports the result of the screen-capture
 * permission request through CaptureResultCallback. startCapture applies the push settings,
 * registers a broadcast receiver and then starts screen capture. The receiver handles one matching
 * broadcast. It calls the callback with true only on RESULT_OK, then unregisters itself and clears
 * captureReceiver, so the next startCapture registers a new one. onPushStop drops the callback, so
 * results that arrive after it are ignored.
 */
package com.brisazo.push.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.push.PushRole
import com.brisazo.push.PushType
import com.brisazo.push.R
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.TXLivePusher

@NBSInstrumented
class ScreenPush(context: Context, pushRole: PushRole) : BasePusher(context, pushRole) {
    /**
     * Non-null only while a receiver is registered. The nested receiver clears it after
     * unregistering.
     */
    private var captureReceiver: UserCapturePermissionReceiver? = null
    private var callback: CaptureResultCallback? = null

    fun setCallback(callback: CaptureResultCallback?) {
        this.callback = callback
    }

    override fun getPushType(): PushType {
        return PushType.SCREEN
    }

    override fun startCapture(livePusher: TXLivePusher) {
        val config = TXLivePushConfig()
        // 设置mic声音增益
        livePusher.setMicVolume(2f)
        config.setPauseFlag(3)
        config.setVideoResolution(2)
        livePusher.setVideoQuality(
            3,
            true,
            false
        )
        config.setMaxVideoBitrate(3000)
        config.setVideoFPS(30)
        //enableANS 杂音过滤
        config.enableANS(true)
        // The !! throws NullPointerException if getContext() returns null when capture starts.
        config.setPauseImg(
            NBSBitmapFactoryInstrumentation.decodeResource(
                getContext()!!.resources,
                R.mipmap.push_placeholder_leaving
            )
        )
        livePusher.setConfig(config)
        registerCaptureReceiver()
        livePusher.startScreenCapture()
    }

    private fun registerCaptureReceiver() {
        // The null check keeps repeated startCapture calls from registering a second receiver
        // before the first result arrives.
        if (captureReceiver == null) {
            captureReceiver = UserCapturePermissionReceiver(this)
            getContext()?.registerReceiver(
                captureReceiver,
                IntentFilter("TXScreenCapture.OnAssistantActivityResult")
            )
        }
    }

    override fun onPushStop(livePusher: TXLivePusher, pushUrl: String) {
        super.onPushStop(livePusher, pushUrl)
        callback = null
    }

    override fun stopCapture(livePusher: TXLivePusher) {
        // When the pusher is not pushing, neither the push nor the screen capture is stopped here.
        if (livePusher.isPushing) {
            livePusher.stopPusher()
            livePusher.stopScreenCapture()
        }
    }

    class UserCapturePermissionReceiver(private var screenPush: ScreenPush) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts without request code 1001 are ignored, and a missing extra reads as 0,
            // which is also ignored.
            if (intent != null && intent.getIntExtra("TXScreenCapture.RequestCode", 0) == 1001) {
                // A missing result code defaults to 10. Because RESULT_OK is -1, that case is
                // reported as failure.
                val code = intent.getIntExtra(
                    "TXScreenCapture.ResultCode",
                    10
                )
                if (code == Activity.RESULT_OK) {
                    screenPush.callback?.onResult(true)
                } else {
                    screenPush.callback?.onResult(false)
                }
                // captureReceiver is this same receiver instance, so it unregisters itself after
                // one handled result.
                context?.unregisterReceiver(screenPush.captureReceiver)
                screenPush.captureReceiver = null
            }
        }
    }

    interface CaptureResultCallback {
        fun onResult(success: Boolean)
    }
}
