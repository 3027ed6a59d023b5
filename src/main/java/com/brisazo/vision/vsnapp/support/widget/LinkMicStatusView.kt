/*
 * Shows or hides a tappable link-mic status label, depending on the anchor's session status, the
 * user's mix status and the mix type. updateStatus stores the three values and picks the text,
 * text size and close-icon visibility, or hides the view. Both click handlers report the stored
 * values back through LinkMicStatusListener. Visibility changes that go through setVisibility play
 * an in or out animation, but only when the visibility actually changes.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.brisazo.push.data.MixStatus
import com.brisazo.push.data.MixType
import com.brisazo.push.data.SessionStatus
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDelayedClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class LinkMicStatusView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var linkMicStatusListener: LinkMicStatusListener? = null

    /**
     * The last values passed to updateStatus. The defaults make the view start hidden, because
     * init applies them immediately.
     */
    private var anchorMicStatus: SessionStatus = SessionStatus.CLOSE
    private var userMicStatus: MixStatus = MixStatus.NONE
    private var mixType = MixType.VIDEO

    // in动画
    private var inAnimation: Animation? = null

    // out 动画
    private var outAnimation: Animation? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_link_mic_status, this)
        updateStatus(anchorMicStatus, userMicStatus, mixType)
        // Tapping the whole view and tapping the close icon each report the status stored at click
        // time.
        setDelayedClickListener { linkMicStatusListener?.onLinkMicClicked(anchorMicStatus, userMicStatus, mixType) }
        findViewById<IconFontView>(R.id.ifv_close).setDelayedClickListener { linkMicStatusListener?.onCloseClicked(anchorMicStatus, userMicStatus, mixType) }
    }

    /**
     * The view is shown only when the anchor session is OPEN and the user status is NONE, END or
     * WAITING. Any other combination hides it.
     */
    fun updateStatus(anchorMicStatus: SessionStatus, userMicStatus: MixStatus, mixType: MixType) {
        this.anchorMicStatus = anchorMicStatus
        this.userMicStatus = userMicStatus
        this.mixType = mixType
        if (anchorMicStatus == SessionStatus.OPEN) {
            when (userMicStatus) {
                // NONE and END both show the "apply" text at 14 dp with no close icon.
                MixStatus.NONE, MixStatus.END -> {
                    findViewById<TextView>(R.id.tv_link_mic_status).text = "申请连麦"
                    findViewById<TextView>(R.id.tv_link_mic_status)
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    findViewById<IconFontView>(R.id.ifv_close).hide()
                    this.show()
                }
                MixStatus.WAITING -> {
                    // Any mix type other than VIDEO gets the voice-queue text.
                    if (mixType == MixType.VIDEO) {
                        findViewById<TextView>(R.id.tv_link_mic_status).text = "视频连麦\n排队中"
                    } else {
                        findViewById<TextView>(R.id.tv_link_mic_status).text = "语音连麦\n排队中"
                    }
                    findViewById<TextView>(R.id.tv_link_mic_status)
                            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    findViewById<IconFontView>(R.id.ifv_close).show()
                    this.show()
                }
                else -> {
                    this.hide()
                }
            }
        } else {
            this.hide()
        }
    }

    override fun setVisibility(visibility: Int) {
        // The old visibility must be read before super changes it. Otherwise no change could be
        // detected and no animation would play.
        val visibilityChanged = (visibility != this.visibility)
        super.setVisibility(visibility)
        if (visibilityChanged) {
            if (visibility == View.VISIBLE) {
                animateIn()
            } else {
                animateOut()
            }
        }
    }

    private fun animateOut() {
        // Each animation is loaded on first use and reused on later calls.
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.link_mic_status_out)
        }
        this.startAnimation(outAnimation)
    }

    private fun animateIn() {
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.link_mic_status_in)
        }
        this.startAnimation(inAnimation)
    }

    interface LinkMicStatusListener {
        fun onLinkMicClicked(anchorMicStatus: SessionStatus, userMicStatus: MixStatus, mixType: MixType)

        fun onCloseClicked(anchorMicStatus: SessionStatus, userMicStatus: MixStatus, mixType: MixType)
    }
}
