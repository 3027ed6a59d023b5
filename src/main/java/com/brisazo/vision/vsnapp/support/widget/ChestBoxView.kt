package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.brisazo.data.live.ChestStatus
import com.brisazo.vision.vsnapp.GlideUtils

/**
 * 直播间宝箱：显示排在最前的未开宝箱和它的倒计时（秒）。倒计时到 0 时通知 onCountdownFinished，
 * 倒计时结束后点击时通知 onChestClicked；markOpened 之后换到下一个宝箱，没有宝箱时隐藏。
 */
class ChestBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface ChestBoxListener {
        fun onCountdownFinished(data: ChestStatus)

        fun onChestClicked(data: ChestStatus)
    }

    private val chestImage = ImageView(context)
    private val countdownText = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 10f
        gravity = Gravity.CENTER
    }
    private val handler = Handler(Looper.getMainLooper())
    private val chests = mutableListOf<ChestStatus>()
    private var listener: ChestBoxListener? = null
    private var paused = false
    private var remainingSeconds = 0

    private val tick = object : Runnable {
        override fun run() {
            val chest = chests.firstOrNull() ?: return
            if (remainingSeconds > 0) {
                remainingSeconds--
                chest.countdown = remainingSeconds
                showCountdown()
            }
            if (remainingSeconds > 0) {
                handler.postDelayed(this, 1000L)
            } else {
                listener?.onCountdownFinished(chest)
            }
        }
    }

    init {
        addView(chestImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(countdownText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        setOnClickListener {
            // a chest is opened once its countdown has ended, when it reads 可开启
            chests.firstOrNull()?.takeIf { remainingSeconds == 0 }?.let { listener?.onChestClicked(it) }
        }
        visibility = View.GONE
    }

    fun setChestBoxListener(listener: ChestBoxListener?) {
        this.listener = listener
    }

    /** The chests of the room, in the order they open; the first one counts down. */
    fun setData(list: List<ChestStatus>?) {
        chests.clear()
        list?.let { chests.addAll(it) }
        showFirstChest()
    }

    /** Newer states of the chests from the server: the list and the running countdown follow them. */
    fun bindData(list: List<ChestStatus>) {
        chests.clear()
        chests.addAll(list)
        showFirstChest()
    }

    fun pauseCountdown() {
        paused = true
        handler.removeCallbacks(tick)
    }

    fun resumeCountdown() {
        paused = false
        startCountdown()
    }

    /** The current chest was opened: the next one takes its place. */
    fun markOpened() {
        if (chests.isNotEmpty()) {
            chests.removeAt(0)
        }
        showFirstChest()
    }

    fun reset() {
        handler.removeCallbacks(tick)
        chests.clear()
        listener = null
        visibility = View.GONE
    }

    private fun showFirstChest() {
        handler.removeCallbacks(tick)
        val chest = chests.firstOrNull()
        if (chest == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        GlideUtils.with(chestImage).load(chest.image).into(chestImage)
        remainingSeconds = chest.countdown.coerceAtLeast(0)
        showCountdown()
        startCountdown()
    }

    private fun startCountdown() {
        handler.removeCallbacks(tick)
        if (!paused && remainingSeconds > 0 && chests.isNotEmpty()) {
            handler.postDelayed(tick, 1000L)
        }
    }

    private fun showCountdown() {
        countdownText.text = if (remainingSeconds > 0) {
            String.format("%02d:%02d", remainingSeconds / 60, remainingSeconds % 60)
        } else {
            "可开启"
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(tick)
    }
}
