/*
 * Queues incoming mega gifts and shows them one at a time as a banner. setData appends to a
 * thread-safe list and, if no playback is running, starts playNextGift on the main thread.
 * playNextGift takes the head of the queue after a delay and hands it to showGift, which fills the
 * text, sets the jump button and runs a pulse animation whose end calls playNextGift again. The
 * idle flag says whether such a chain is running, and generation lets reset stop it: deferred
 * callbacks compare the value they saved and do nothing once it has changed.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.MegaGift
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.runOnMainThread
import com.brisazo.vision.ktx.runOnMainThreadDelayed
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.createAlphaPulseSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 礼物飘屏
 */
class LiveMegaGiftTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Pending gifts in arrival order; playNextGift removes them from the head.
     */
    private val gifts = CopyOnWriteArrayList<MegaGift>()
    /**
     * Gift on screen, read by the jump click; null after reset.
     */
    private var currentGift: MegaGift? = null
    /**
     * True while no chain runs; setData starts a chain only in this state, so gifts arriving
     * during playback just wait in the queue.
     */
    private var idle = true
    /**
     * Bumped by reset; callbacks of an older chain see a different value and stop.
     */
    private var generation = 0
    /**
     * Pulse of the gift on screen, kept so reset can cancel it.
     */
    private var pulse: Animator? = null
    var onLiveMegaGiftListener: MegaGiftListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.widget_live_mega_gift_tip, this)
        // A click does nothing unless both a listener and a shown gift exist.
        findViewById<TextView>(R.id.tv_jump_text)?.setDebounceClickListener {
            onLiveMegaGiftListener?.let {
                currentGift?.let { gift -> it.onMegaGiftClick(gift)} }
        }
        hide()
    }

    fun setData(mega: MegaGift?) {
        mega?.let {
            gifts.add(it)
            if (idle) {
                idle = false
                runOnMainThread { playNextGift() }
            }
        }
    }

    /**
     * Stops playback and hides the banner. The queue is not cleared, so the next setData starts a
     * new chain that plays the older queued gifts first.
     */
    fun reset() {
        // 终止动画
        currentGift = null
        // Bumped before the cancel, so any end callback the cancel may trigger sees a newer
        // generation and does not continue the chain.
        generation++
        pulse?.cancel()
        idle = true
        hide()
        clearAnimation()
    }

    /**
     * Each finished animation calls back here. An empty queue ends the chain, and idle goes back
     * to true after the delay unless a gift arrived meanwhile.
     */
    private fun playNextGift() {
        val chain = generation
        val first = gifts.firstOrNull()
        if(first == null) {
            runOnMainThreadDelayed { if (chain == generation) { if (gifts.isEmpty()) idle = true else playNextGift() } }
        } else {
            // Removed now rather than when shown, so a gift is taken only once even though its
            // display is delayed.
            gifts.removeAt(0)
            // The generation is checked twice: before showing, and again when the pulse ends.
            runOnMainThreadDelayed { if (chain == generation) showGift(first) { if (chain == generation) playNextGift() } }
        }
    }

    /**
     * 展示
     */
    private fun showGift(gift: MegaGift, callback:()->Unit) {
        onLiveMegaGiftListener?.onGiftShown(gift)
        show()
        currentGift = gift
        // 控制文本之間的顏色
        findViewById<TextView>(R.id.tv_mega_gift_tip)?.let {
            it.text = buildTipText(gift)
        }
        // 判斷是否在本直播間，不是的話需要点击去往对应直播间
        findViewById<TextView>(R.id.tv_jump_text).setVisible(gift._currentRoomId != gift.roomId)
        // Comparing to true makes a null isLotteryGift count as an ordinary gift.
        findViewById<TextView>(R.id.tv_jump_text).text = if(gift.isLotteryGift == true) "抢红包" else "去围观"
        createAlphaPulseSet(this).apply {
            pulse = this
            addListener(AnimatorCallbackListener().apply {
                // The end of the pulse drives the next gift.
                setEndListener { callback() }
            })
            start()
        }
    }

    private fun buildTipText(gift: MegaGift): SpannableStringBuilder {
        return if(gift.isLotteryGift == true) buildLotteryTipText(gift) else buildGiftTipText(gift)
    }

    private fun buildLotteryTipText(gift: MegaGift): SpannableStringBuilder {
        val giftColor = Color.parseColor("#FA7A3E")
        // Names over 6 characters keep the first 6 plus "...", so an 8-character name becomes 6
        // characters and "..."; null becomes empty.
        val from = if ((gift.from?.length ?: 0) > 6) "${gift.from?.subSequence(0, 6)}..." else(gift.from ?: "")
        val giftName = gift.giftName ?: ""
        val builder = SpannableStringBuilder()
        builder.append(from)
        builder.setSpan(ForegroundColorSpan(giftColor), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("送出了")
        // Start of the gift name, so only the name gets the color.
        val sender = builder.length
        builder.append(giftName)
        builder.setSpan(ForegroundColorSpan(giftColor), sender, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("，并掉落了一个随机红包")
        return builder
    }

    private fun buildGiftTipText(gift: MegaGift): SpannableStringBuilder {
        val giftColor = Color.parseColor("#FA7A3E")
        val from = if ((gift.from?.length ?: 0) > 6) "${gift.from?.subSequence(0, 6)}..." else(gift.from ?: "")
        // The receiver is cut the same way as the sender.
        val to = if ((gift.to?.length ?: 0) > 6) "${gift.to?.subSequence(0, 6)}..." else(gift.to ?: "")
        val giftName = gift.giftName ?: ""

        val builder = SpannableStringBuilder()
        builder.append(from)
        builder.setSpan(ForegroundColorSpan(giftColor), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("给")
        val receiver = builder.length
        builder.append(to)
        builder.setSpan(ForegroundColorSpan(giftColor), receiver, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("送出")
        // Unlike the lottery text, the gift name here is not colored.
        builder.append(giftName)
        return builder
    }

    /**
     * Host callbacks: onGiftShown fires each time a gift is displayed, and onMegaGiftClick
     * receives the gift on screen.
     */
    interface MegaGiftListener {
        fun onGiftShown(gift: MegaGift)
        fun onMegaGiftClick(gift: MegaGift)
    }
}
