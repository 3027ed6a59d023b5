/*
 * A clickable gift button that shows a gift image and reports taps and the end of a progress
 * animation to a listener. setData stores the gift and decides visibility, and the click handler
 * reads that stored gift when the tap happens. The CircleProgressView in the layout calls back
 * when it finishes. The view starts hidden until setData receives a gift with an id.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.live.LiveGift
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R

class LiveQuickSendGiftView @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    var onLiveQuickSendGiftListener: OnLiveQuickSendGiftListener? = null

    var liveGift: LiveGift? = null

    init {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.widget_live_quick_send_gift_view, this, true)
        // A tap before setData, or after setData received null, sends nothing.
        onSingleClick {
            liveGift?.also { giftBean ->
                onLiveQuickSendGiftListener?.onSendGift(giftBean)
            }
        }
        findViewById<CircleProgressView>(R.id.animation_view)?.setOnProgressListener(object : CircleProgressView.OnProgressListener {
            override fun onFinish() {
                // On finish the progress view hides itself before the listener's onFinish3 runs.
                findViewById<CircleProgressView>(R.id.animation_view)?.setVisible(false)
                onLiveQuickSendGiftListener?.onFinish3()
            }
        })
        hide()
    }

    fun stopAnimation() {
        findViewById<CircleProgressView>(R.id.animation_view)?.stopProgress()
    }

    fun setData(gift: LiveGift?) {
        liveGift = gift
        // Visibility depends only on the gift id, while the image load runs even for a null gift.
        visibleIf(gift?.id != null)
        GlideUtils.with2(context)
                .load(gift?.image)
                .placeholder(R.mipmap.iv_default_head)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.iv_gift))
    }

    interface OnLiveQuickSendGiftListener {
        fun onSendGift(giftBean: LiveGift)
        fun onFinish3()
    }
}
