/*
 * Queues big-gift red-packet notices and shows them one at a time with an alpha pulse, the
 * sender's avatar and a highlighted message. setData appends to pendingGifts and posts
 * showNextGift when no drain is running. Each showGift gets an end callback that pulls the next
 * gift, and ready returns to true only once the queue is empty. currentGift holds the gift on
 * screen so a secondaryText click can forward it to onLiveHbGiftListener, which also hears of each
 * gift as it is shown.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.MegaGift
import com.brisazo.vision.ktx.AnimatorCallbackListener
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.resetView
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.setVisibleOrGone
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.WidgetLiveHbGiftTipBinding
import com.brisazo.vision.vsnapp.ktx.createAlphaPulseSet
import com.brisazo.vision.vsnapp.support.config.OnlineConfigFlags
import java.util.concurrent.CopyOnWriteArrayList

/**
 *
 * 直播间红包豪礼
 */
class LiveHbGiftTipView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    private lateinit var binding: WidgetLiveHbGiftTipBinding
    /**
     * Gifts waiting to be shown, in arrival order; a copy-on-write list lets adds and main-thread
     * removals share it without a lock.
     */
    private val pendingGifts = CopyOnWriteArrayList<MegaGift>()
    /**
     * True when no drain is running; setData clears it when it starts one, and showNextGift sets
     * it again on an empty queue.
     */
    private var ready = true
    /**
     * Last gift shown; it is not cleared after its pulse ends, so a later click still refers to
     * it.
     */
    private var currentGift: MegaGift? = null

    var onLiveHbGiftListener: OnLiveHbGiftListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        binding = WidgetLiveHbGiftTipBinding.bind(LayoutInflater.from(context).inflate(R.layout.widget_live_hb_gift_tip, this))

        binding.secondaryText.setOnThrottleClickListener {
            // The click is tracked even when no gift has been shown yet; the listener is called
            // only with a non-null gift.
            val gift = currentGift
            trackClickEnter(gift)
            onLiveHbGiftListener?.onGiftClick(gift ?: return@setOnThrottleClickListener)
        }

        setVisibleOrGone()
    }

    private fun showGift(gift: MegaGift, end: () -> Unit) {
        // The listener hears of the gift before the view is reset and filled.
        onLiveHbGiftListener?.onGiftShow(gift)

        resetView()
        currentGift = gift

        binding.tvHbGiftTipTitle.text = context.getString(R.string.hb_gift_tip_title, OnlineConfigFlags.getLiveHbGiftTipAmount(context))
        binding.tvHbGiftTipDes.text = buildGiftMessage(gift)
        // The entry text is shown only when the gift belongs to a room other than the one being
        // watched.
        binding.secondaryText.setVisible(gift._currentRoomId != gift.roomId)

        GlideUtils.with2(context)
                .load(gift.fromUserInfo?.avatar)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(binding.avatar)

        // The pulse's end is the only thing that advances the queue, so each gift stays up for the
        // full pulse.
        createAlphaPulseSet(this).apply {
            addListener(AnimatorCallbackListener().also { listener ->
                listener.setEndListener { end() }
            })
            start()
        }

        trackGiftShown(gift)
    }

    private fun trackClickEnter(gift: MegaGift?) {
        TrackHelper.trackNativeAppClick("内推送", "点击进入直播室", mapOf("isliveroom" to "是"))
    }

    private fun trackGiftShown(gift: MegaGift) {
        // Only gifts from other rooms are tracked as shown, matching when the entry text is
        // visible.
        if (gift._currentRoomId != gift.roomId) {
            TrackHelper.trackAutoAppClick("内推送", "红包礼物通知出现", mapOf("isliveroom" to "是"))
        }
    }

    private fun showNextGift() {
        val gift = pendingGifts.firstOrNull() ?: run {
            ThreadUtils.runOnMain { ready = true }
            return
        }

        // Removed before showing so the showNextGift call from the end callback sees the next
        // gift.
        pendingGifts.removeAt(0)
        ThreadUtils.runOnMain {
            showGift(gift) {
                showNextGift()
            }
        }
    }

    private fun buildGiftMessage(gift: MegaGift): SpannableStringBuilder {
        val username = gift.from.orEmpty()
        val giftName = gift.giftName.orEmpty()
        val highLightColor = Color.parseColor("#fff34f00")
        // Names longer than six characters keep the first six plus three dots, so abcdefgh becomes
        // abcdef...; names of six or fewer are used as is.
        val formatUsername = if (username.length > 6) username.subSequence(0, 6).toString() + "..." else username
        return SpannableStringBuilder().apply {
            append(formatUsername)
            // The span starts at 0 because the name is the first text; EXCLUSIVE_EXCLUSIVE keeps
            // 送出 uncoloured.
            setSpan(ForegroundColorSpan(highLightColor), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            append("送出")
            val giftStart = length
            append(giftName)
            setSpan(ForegroundColorSpan(highLightColor), giftStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            append("掉落")
        }
    }

    fun setData(gift: MegaGift?) {
        // Null gifts are dropped, and the show loop is started at most once until the queue
        // drains.
        gift ?: return
        pendingGifts.add(gift)
        if (ready) {
            ready = false
            ThreadUtils.postOnMain { showNextGift() }
        }
    }

    interface OnLiveHbGiftListener {
        fun onGiftShow(gift: MegaGift)
        fun onGiftClick(gift: MegaGift)
    }
}
