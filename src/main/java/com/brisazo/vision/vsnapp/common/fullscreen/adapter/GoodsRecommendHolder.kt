/*
 * Binds one video's product to an existing card view. bind shows or hides the card and fills it,
 * and a tap opens the bound video's detail link. Exposure is reported at most once while reported
 * stays true, so the owner calls setReported(false) when a new video should report again.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.common.factory.FullScreenTracker
import com.brisazo.vision.vsnapp.databinding.InImmersiveGoodsRecommendLayoutBinding
import com.brisazo.vision.vsnapp.ktx.formatNum

/**
 * The goods recommendation card of a goods video page: cover, title, subtitle and price of the
 * video's product; a tap opens the product's detail link.
 */
class GoodsRecommendHolder(
    private val container: ViewGroup,
    private val tracker: FullScreenTracker
) : View.OnClickListener {

    private val binding = InImmersiveGoodsRecommendLayoutBinding.bind(container)
    private var currentVideo: ShortVideo? = null
    private var reported = false

    init {
        // Clicks pass through a 1000ms throttle before reaching onClick.
        container.setThrottleClickListener(1000L, this)
    }

    fun hide() {
        container.hide()
    }

    /** 设置曝光状态（用于外部重置） */
    fun setReported(reported: Boolean) {
        this.reported = reported
    }

    fun bind(data: ShortVideo) {
        // Stored even when the card is then hidden.
        currentVideo = data
        val goods = data.goods
        if (goods == null || !GoodsFilter.hasTitleAndLink(data)) {
            hide()
            return
        }
        container.show()
        binding.title.text = goods.title
        binding.subtitle.text = goods.subTitle
        // A missing amount shows as 0 followed by the unit name.
        binding.amount.text = "${(goods.amount ?: 0).formatNum()}${goods.unitName}"
        GlideUtils.with(binding.icon).load(goods.cover).into(binding.icon)
        // Reported once until setReported(false) resets it for the next video.
        if (!reported) {
            reported = true
            tracker.reportGoodsExposure(data)
        }
    }

    override fun onClick(v: View?) {
        val video = currentVideo ?: return
        val activity = container.context as? Activity ?: return
        video.goods?.detailLink?.let { openGoodsDetailLink(activity, it) }
        // The click is reported even when the product has no detail link.
        tracker.reportGoodsClick(video)
    }
}
