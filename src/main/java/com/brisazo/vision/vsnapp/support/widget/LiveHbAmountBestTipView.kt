/*
 * Queues lucky-best red-packet wins and shows them one at a time as a highlighted message that
 * slides across the screen from right to left. setData appends to pendingTips and, when no drain
 * is running, posts processQueue to the main thread. processQueue removes the head and calls
 * showTip, whose end callback calls processQueue again until the queue is empty and ready is
 * reset. The ready flag and the single animator keep only one tip on screen; cancelAnimation
 * empties the queue and resets both, so the next setData starts a fresh drain.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.LiveHbAmountBestData
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.resetView
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetLiveHbAmountBestTipBinding
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * 直播间手气最佳
 */
class LiveHbAmountBestTipView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var binding: WidgetLiveHbAmountBestTipBinding
    /**
     * Slide animation of the tip now on screen; it is replaced for each tip and cleared by
     * cancelAnimation.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Tips waiting to be shown, in arrival order; a copy-on-write list lets setData callers and
     * the main-thread drain share it without a lock.
     */
    private val pendingTips = CopyOnWriteArrayList<LiveHbAmountBestData>()
    /**
     * True while no drain loop is running; setData clears it when it starts one, and processQueue
     * sets it again only after finding the queue empty.
     */
    private var ready = true

    init {
        initView(context)
    }

    private fun buildMessage(data: LiveHbAmountBestData): SpannableStringBuilder {
        val userName = data.userName.orEmpty().substringWithEllipsis(6)
        val advisor = data.authorName.orEmpty().substringWithEllipsis(6)
        val amount = data.amount.orEmpty()
        val unit = data.unit.orEmpty()
        val color = Color.parseColor("#EBD97C")

        return SpannableStringBuilder().apply {
            append("恭喜最强欧皇")
            // Each span covers [start, length) of the text appended just before it: 恭喜最强欧皇 is six
            // characters, so a three-character user name gets the span 6 to 9. EXCLUSIVE_EXCLUSIVE
            // keeps following plain text such as 在 uncoloured.
            var start = length
            append(userName)
            setSpan(ForegroundColorSpan(color), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            append("在")
            start = length
            append(advisor)
            setSpan(ForegroundColorSpan(color), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            append("的直播间内，抢到了")
            start = length
            append(amount)
            setSpan(ForegroundColorSpan(color), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            append(unit)
        }
    }

    private fun initView(context: Context) {
        binding = WidgetLiveHbAmountBestTipBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_live_hb_amount_best_tip, this))

        setVisibleOrGone()
    }

    private fun showTip(data: LiveHbAmountBestData, end: (() -> Unit)?) {
        resetView()
        // Kept invisible until the slide starts, so the tip is not seen at its old position before
        // it jumps off the right edge.
        alpha = 0f

        binding.tvTipMessage.text = buildMessage(data)

        animator?.cancel()
        // Deferred until after layout so width reflects the new message; a tip that still measures
        // zero width is skipped, and end runs at once so the queue keeps moving.
        post {
            if (width <= 0) {
                end?.invoke()
                return@post
            }

            animator = createSlideAnimator(width).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {

                    }

                    // Hides the view and hands control back to processQueue for the next tip.
                    override fun onAnimationEnd(animator: Animator) {
                        setVisibleOrGone()
                        end?.invoke()
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationStart(animator: Animator) {
                        alpha = 1f
                    }
                })

                start()
            }

            // Tracking fires only for tips that actually start sliding, not for skipped zero-width
            // ones.
            sendTrackEvent(data)
        }
    }

    private fun sendTrackEvent(data: LiveHbAmountBestData) {
        val tipTitle = if (data.isAmountBestShowInCurrentRoom()) "手气最佳通知出现本直播间" else "手气最佳通知出现非本直播间"

        val trackExtras = HashMap<String, Any?>()
        // The roomid extra is added only in the current-room case, so the other case sends an
        // empty extras map.
        if (data.isAmountBestShowInCurrentRoom()) {
            trackExtras["roomid"] = data._currentRoomId
        }

        TrackHelper.trackAutoAppClick("内推送", tipTitle, trackExtras)
    }

    private fun processQueue() {
        // An empty queue ends the drain; ready is reset on the main thread so the next setData
        // posts a new processQueue.
        val data = pendingTips.firstOrNull() ?: run {
            ThreadUtils.runOnMain { ready = true }
            return
        }

        // Removed before showing so the call made from the end callback sees the next tip.
        pendingTips.removeAt(0)
        ThreadUtils.runOnMain {
            showTip(data) {
                processQueue()
            }
        }
    }

    private fun createSlideAnimator(width: Int): ObjectAnimator {
        // Real metrics give the full physical width, including areas such as system bars; API
        // levels below 17 fall back to the resource metrics.
        val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val displayMetrics = DisplayMetrics()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getRealMetrics(displayMetrics)
            displayMetrics.widthPixels
        } else {
            resources.displayMetrics.widthPixels
        }

        // Runs from fully off the right edge to fully off the left: with a 1080 px screen and a
        // 600 px view, translationX goes from 1080 to -600, covering 1680 px in 8 s.
        return ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth.toFloat(), -width.toFloat()).apply {
            interpolator = LinearInterpolator()
            duration = 8000
        }
    }

    /**
     * 取消动画
     */
    fun cancelAnimation() {
        // Clears a view animation and stops the slide animator without advancing the queue; the
        // next setData starts showing tips again.
        clearAnimation()
        pendingTips.clear()
        // Listeners are removed before cancel so the end callback does not run and the queue is
        // not advanced.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        alpha = 0f
        // Lets the next setData start a new drain, because the cancelled chain will never reset
        // it.
        ready = true
    }

    fun setData(data: LiveHbAmountBestData?) {
        data ?: return

        pendingTips.add(data)

        if (ready) {
            ready = false
            ThreadUtils.postOnMain { processQueue() }
        }
    }
}
