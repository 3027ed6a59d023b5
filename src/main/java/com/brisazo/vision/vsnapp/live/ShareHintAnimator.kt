/*
 * Cycles two labels and their icons between a typed-out title and an intro text, driven by delayed
 * messages on a Handler. restart queues the first typing round after 5 s. Typing sends five
 * per-character messages; 10 s after the last one the intro slides in, and 120 s after that typing
 * starts again. The state field records the phase so that pause can drop queued messages and
 * resume can requeue the matching one. The handler holds this object only weakly, so messages that
 * arrive after it is collected do nothing.
 */
package com.brisazo.vision.vsnapp.live

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.VisionApplication
import java.lang.ref.WeakReference

class ShareHintAnimator(
        private val wechatText: TextView,
        private val wechatIcon: View,
        private val friendText: TextView,
        private val friendIcon: View
) {
    private var paused = false

    private val handler = ShareMessageHandler(this)

    /**
     * Uses the no-argument Handler constructor, so it posts to the Looper of the thread that
     * creates the animator, and that thread must have one.
     */
    private class ShareMessageHandler (wrapper: ShareHintAnimator) : Handler() {
        private val wrapperRef = WeakReference(wrapper)

        // Messages 1..5 each carry one character of the title being typed out
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val c = wrapperRef.get()
            val s = msg.obj as? String
            when (msg.what) {
                0 -> c?.typeTitle()
                1 -> c?.updateText(s, true)
                2, 3, 4 -> c?.updateText(s, false)
                5 -> {
                    c?.updateText(s, false)
                    // Typing is done. The 10 s wait for the intro is queued only while not paused;
                    // otherwise resume queues it later from state 1003.
                    c?.state = 1003

                    if (c?.paused == false) {
                        this@ShareMessageHandler.sendEmptyMessageDelayed(200, 10000)
                    }
                }
                100 -> c?.typeTitle()
                200 -> {
                    c?.showIntro()
                    // Queues the next typing round 120 s out, which closes the loop.
                    this@ShareMessageHandler.sendEmptyMessageDelayed(100, 120000)
                }
            }
        }
    }

    /**
     * 1001 means waiting to type, 1002 typing, 1003 title shown and 1004 intro shown. Only 1002
     * has no case in pause and resume.
     */
    private var state: Int = 1001

    fun cancelPending() {
        handler.removeCallbacksAndMessages(null)
    }

    fun resume() {
        if (paused) {
            when(state) {
                // Each state requeues its whole delay, not the time that was left when pause was
                // called.
                1001 -> handler.sendEmptyMessageDelayed(0, 5000)
                1003 -> handler.sendEmptyMessageDelayed(200, 10000)
                1004 -> handler.sendEmptyMessageDelayed(100, 120000)
            }
            paused = false
        }
    }

    fun pause() {
        paused = true
        // During typing (1002) the character messages stay queued, so the title still completes.
        if (state == 1001 || state == 1003 || state == 1004) {
            cancelPending()
        }
    }

    fun restart() {
        state = 1001
        // Queues the first typing round 5 s out; messages that are already queued stay in place.
        handler.sendEmptyMessageDelayed(0, 5000)
    }

    private fun showIntro() {
        state = 1004
        wechatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        friendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // These locals shadow the fields, which is why the next lines use this. to reach the
        // TextViews.
        val wechatText = "微信"
        val friendText = "朋友圈"
        slideIn(27f, wechatIcon, this.wechatText, wechatText)
        slideIn(21f, friendIcon, this.friendText, friendText)
    }

    private fun typeTitle() {
        state = 1002
        wechatText.text = ""
        friendText.text = ""
        var delay = 0L
        val msgHandler = handler
        val title = "分享得积分"
        repeat (5) {
            val msg = Message.obtain()
            msg.what = it + 1
            msg.obj = title[it].toString()
            msgHandler.sendMessageDelayed(msg, delay)
            // The delay grows by 80, 120, 160 and 200 ms, so the characters arrive at 0, 80, 200,
            // 360 and 560 ms.
            delay += (it * 40 + 80).toLong()
        }
    }

    private fun updateText(s: String?, reset: Boolean) {
        if (reset) {
            // On the first character the labels shrink to 12 sp and the icons slide back to 8 dp.
            // The character is appended when the slide starts, after typeTitle has cleared the
            // text.
            wechatText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            friendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            slideOut(27f, wechatIcon, wechatText, s)
            slideOut(21f, friendIcon, friendText, s)
        } else {
            if (s.isNullOrEmpty().not()) {
                wechatText.text = wechatText.text.toString() + s
                friendText.text = friendText.text.toString() + s
            }
        }
    }

    private fun slideIn(endMargin: Float, icon: View, text: TextView, content: String?) {
        // The left margin runs from 8 dp to endMargin over 200 ms. Each frame converts dp to px
        // and reassigns layoutParams so the icon is laid out again.
        val animator = ValueAnimator.ofFloat(8f, endMargin).apply {
            duration = 200
            interpolator = LinearInterpolator()
        }
        // The cast requires the icon to sit directly in a ConstraintLayout.
        val params = icon.layoutParams as ConstraintLayout.LayoutParams
        animator.addUpdateListener {
            val margin = DensityUtils.dpToPx(VisionApplication.getInstance(), it.animatedValue as Float)
            params.leftMargin = margin
            icon.layoutParams = params
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                // The label text is replaced as the slide begins, not when it ends.
                text.text = content
            }
        })
        animator.start()
    }

    private fun slideOut(startMargin: Float, icon: View, text: TextView, content: String?) {
        // Mirrors slideIn, running the margin from startMargin down to 8 dp.
        val animator = ValueAnimator.ofFloat(startMargin, 8f).apply {
            duration = 200
            interpolator = LinearInterpolator()
        }
        val params = icon.layoutParams as ConstraintLayout.LayoutParams
        animator.addUpdateListener {
            val margin = DensityUtils.dpToPx(VisionApplication.getInstance(), it.animatedValue as Float)
            params.leftMargin = margin
            icon.layoutParams = params
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                if (content.isNullOrEmpty().not()) {
                    // Appends rather than replaces, so the typed title builds on the label.
                    text.text = text.text.toString() + content
                }
            }
        })
        animator.start()
    }
}
