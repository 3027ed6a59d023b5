/*
 * Previews the camera in a full-size TXCloudVideoView and pushes it through PushManager2 while a
 * link is active. The linking flag makes startLinkMic and stopLinkMic each act only once per link,
 * and the push callbacks reset it too. Whichever comes first, stopLinkMic or a push stop or error,
 * clears the flag, so onLinkMicStopped reaches the listener at most once per link and never after
 * stopLinkMic.
 */
package com.brisazo.push.widget

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.brisazo.push.PushListener
import com.brisazo.push.PushManager2
import com.brisazo.push.PushRole
import com.brisazo.push.PushType
import com.brisazo.push.data.JoinMixSession
import com.brisazo.push.data.MixType
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * 视频连麦窗口：观众上麦后在这里预览自己的摄像头，并把画面推到连麦会话的推流地址
 * （pushUrl 后接 pushStreamingCode）。关闭按钮交给 listener 处理。
 */
class PusherLinkMicView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PushListener {

    /**
     * onLinkMicReady follows each push start, onLinkMicStopped follows a push stop or error while
     * linked, and onCloseClicked follows a tap on the ×, which does not itself stop the link.
     */
    interface LinkMicListener {
        fun onLinkMicReady()
        fun onLinkMicStopped()
        fun onCloseClicked()
    }

    var pusherLinkMicListener: LinkMicListener? = null

    /**
     * Guards startLinkMic so a second call while linked does not start another stream.
     */
    private var linking = false

    private val videoView = TXCloudVideoView(context)

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the video view, so the × is drawn above the video in the top-end corner.
        addView(TextView(context).apply {
            text = "×"
            textSize = 16f
            setTextColor(Color.WHITE)
            setOnClickListener { pusherLinkMicListener?.onCloseClicked() }
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    fun startLinkMic(session: JoinMixSession, type: MixType) {
        if (linking) return
        linking = true
        PushManager2.pushRole = PushRole.PLAYER
        PushManager2.pushType = PushType.CAMERA
        // The third argument is true only when the mix type is MixType.AUDIO.
        PushManager2.startRoomPush(context.applicationContext, PushType.CAMERA, type == MixType.AUDIO, "", null)
        PushManager2.bindPusherView(videoView)
        PushManager2.startPushUrl(session.pushUrl + session.pushStreamingCode, this)
    }

    /**
     * Ends the link: the stream and the camera preview stop.
     */
    fun stopLinkMic() {
        if (!linking) return
        // Cleared before stopPush, so a stop callback that comes after it skips onLinkMicStopped.
        linking = false
        PushManager2.mute()
        PushManager2.stopPush()
    }

    override fun onPushStarted() {
        pusherLinkMicListener?.onLinkMicReady()
    }

    override fun onPushStopped() {
        if (linking) {
            linking = false
            pusherLinkMicListener?.onLinkMicStopped()
        }
    }

    override fun onPushError() {
        onPushStopped()
    }

    override fun onPushPaused() {
    }

    override fun onPushResumed() {
    }

    override fun onPushEvent(event: Int, bundle: Bundle?) {
    }

    override fun onPushRetry() {
    }

    override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {
    }

    override fun onNetStatus(nowStatus: Int) {
        onPushStopped()
    }
}
