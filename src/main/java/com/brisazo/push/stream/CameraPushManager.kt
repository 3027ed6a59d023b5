/*
 * Camera push manager that configures the pusher according to PushRole when restartPush calls
 * configurePusher, then applies the shared beauty settings. PLAYER gets a lighter setup with echo
 * cancellation on. Every other role gets a fixed frame rate, GOP, retry count, a pause placeholder
 * image and the current mute flag. The pure-audio flag is read only during configuration, so it
 * must be set before restartPush to take effect.
 */
package com.brisazo.push.stream

import android.content.Context
import android.graphics.BitmapFactory
import com.brisazo.push.PushRole
import com.brisazo.push.PushType
import com.brisazo.push.R
import com.tencent.rtmp.TXLivePusher

/**
 * 摄像头推流
 */
class CameraPushManager(context: Context, pushRole: PushRole) : BasePushManager(context, pushRole) {

    /**
     * Each getter builds a new two-element array, so a caller that changes one does not affect
     * later reads.
     */
    companion object CameraPresets {

        /**
         * 获取默认的尺寸
         *
         * @return
         */
        val defaultSize: IntArray
            get() = intArrayOf(400, 515)

        /**
         * 获取小尺寸
         *
         * @return
         */
        val smallSize: IntArray
            get() = intArrayOf(120, 180)

        /**
         * 获取大尺寸
         *
         * @return
         */
        val largeSize: IntArray
            get() = intArrayOf(540, 960)
    }

    /**
     * 设置是否仅推纯音频
     *
     * @param pureAudio
     */
    fun setPureAudio(pureAudio: Boolean) {
        this.pureAudio = pureAudio
    }

    private var pureAudio = false

    /**
     * Both branches read the pusher's current config, change it, and hand it back to the pusher
     * with setConfig.
     */
    private fun applyConfig(pusher: TXLivePusher) = when (pushRole) {
        PushRole.PLAYER -> pusher.run {
            setVideoQuality(5, false, false)
            config.run {
                setTouchFocus(false)
                enableANS(true)
                enableAEC(true)
                enablePureAudioPush(pureAudio)
                setConfig(this)
            }
        }

        else -> pusher.run {
            setMicVolume(2.0f)
            setVideoQuality(2, true, false)
            config.run {
                apply {
                    setTouchFocus(false)
                    setVideoFPS(25)
                    enablePureAudioPush(pureAudio)
                    setVideoEncodeGop(2)
                    enableANS(true)
                    // Noise suppression stays on while echo cancellation is off for non-PLAYER
                    // roles, the opposite of the PLAYER branch for AEC.
                    enableAEC(false)
                    setConnectRetryCount(10)
                    // 暂停时同时暂停视频和音频
                    setPauseFlag(3)
                    // The placeholder bitmap is decoded from resources again on every
                    // configuration.
                    setPauseImg(
                            BitmapFactory.decodeResource(
                                    context.resources,
                                    R.mipmap.push_placeholder_leaving
                            )
                    )
                    setPauseImg(600, 5)
                }
                setConfig(this)
                // Mute is applied after the config, using the manager's isMuted value at that
                // moment.
                setMute(isMuted)
            }
        }
    }


    override val source = PushType.CAMERA
    override fun configurePusher(livePusher: TXLivePusher) {
        applyConfig(livePusher)
        // The beauty filter follows the role config on every restartPush.
        livePusher.setBeautyFilter(beautyStyle, beautyLevel, whitenessLevel, ruddyLevel)
    }
}
