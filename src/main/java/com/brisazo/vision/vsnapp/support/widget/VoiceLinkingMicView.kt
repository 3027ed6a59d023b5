/*
 * Voice co-hosting panel that inflates its own layout, publishes a stream through PushManager2 and
 * relays push callbacks to a VoiceLinkingMicListener. startLinking and stopLinking are guarded by
 * the linking flag, which onNetStatus also clears. A listener must be set for start, stop and
 * close events to reach the host. Visibility changes play cached in/out animations and toggle the
 * inner frame animation.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.brisazo.push.PushListener
import com.brisazo.push.PushManager2
import com.brisazo.push.PushRole
import com.brisazo.push.PushType
import com.brisazo.push.data.JoinMixSession
import com.brisazo.vision.vsnapp.support.widget.FrameAnimationView
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R

class VoiceLinkingMicView: LinearLayout,PushListener{

    var voiceLinkingMicListener: VoiceLinkingMicListener? = null

    /**
     * True from startLinking until stopLinking or any onNetStatus callback; it prevents starting a
     * second push while one is active.
     */
    private var linking = false


    private var inAnimation: Animation? = null
    private var outAnimation: Animation? = null
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.widget_voice_linking_mic, this);
        findViewById<IconFontView>(R.id.ifv_close).throttleClick {
            voiceLinkingMicListener?.onCloseClicked()
        }
    }

    /**
     * Animation objects are loaded on first use and reused for later transitions.
     */
    private fun startOutAnimation() {
        if (null == outAnimation) {
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_linking_mic_out)
        }
        startAnimation(outAnimation)
    }

    private fun startInAnimation() {
        if (null == inAnimation) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_linking_mic_in)
        }
        startAnimation(inAnimation)
    }

    override fun onPushStarted() {
        voiceLinkingMicListener?.onPushStarted()
    }

    override fun onPushStopped() {
    }

    override fun onPushPaused() {
    }

    override fun onPushResumed() {
    }

    override fun onPushError() {
    }

    override fun onPushRetry() {
    }

    override fun onPushEvent(eventCode: Int, bundle: Bundle?) {
    }

    /**
     * Any network status report, whatever its value, is treated as the link ending: the flag is
     * cleared and the listener is told the push stopped.
     */
    override fun onNetStatus(netStatus: Int) {
        linking = false
        voiceLinkingMicListener?.onPushStopped()
    }

    override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {
    }

    fun showAvatar(avatar: String, hasSite: Boolean) {
        findViewById<BigVAvatar>(R.id.linking_mic_avatar).bind(avatar, null, false)
        val closeV = findViewById<IconFontView>(R.id.ifv_close)
        closeV.setVisibleOrGone(hasSite)
    }

    /**
     * Does nothing while a link is active. The publish URL is pushUrl with pushStreamingCode
     * appended directly, with no separator. The role and type are set, a room push is started and
     * then stopped, and the push is restarted on that URL with this view as listener.
     */
    fun startLinking(data: JoinMixSession) {
        if (!linking) {
            linking = true
            PushManager2.pushRole = PushRole.PLAYER
            PushManager2.pushType = PushType.CAMERA
            val url = data.pushUrl + data.pushStreamingCode
            PushManager2.startRoomPush(context.applicationContext, PushType.CAMERA, true, "", null)
            PushManager2.stopPush()
            PushManager2.startPushUrl(url, this@VoiceLinkingMicView)
        }
    }

    /**
     * force lets callers mute even after onNetStatus has cleared the flag. This only mutes; the
     * push itself is not stopped here.
     */
    fun stopLinking(force: Boolean = false) {
        if (linking ||force) {
            linking = false
            PushManager2.mute()
        }
    }

    /**
     * The current visibility is read before super changes it, so the in/out animation plays only
     * on a real change; the inner frame animation is shown or hidden on every call.
     */
    override fun setVisibility(visibility: Int) {
        val change = visibility != getVisibility()
        super.setVisibility(visibility)
        if (change) {
            if (visibility == View.VISIBLE) {
                startInAnimation()
            } else {
                startOutAnimation()
            }
        }
        if (visibility == View.VISIBLE) {
            findViewById<FrameAnimationView>(R.id.linking_mic_anim).show()
        } else {
            findViewById<FrameAnimationView>(R.id.linking_mic_anim).hide(false)
        }
    }

    interface VoiceLinkingMicListener {
        fun onPushStarted()
        fun onPushStopped()
        fun onCloseClicked()
    }
}
