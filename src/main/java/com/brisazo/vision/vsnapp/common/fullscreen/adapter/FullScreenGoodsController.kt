/*
 * Shows the goods strip for a full-screen video, choosing between a goods bar and a recommendation
 * panel by the type of the screen's params. bind clears both, checks the video with GoodsFilter,
 * then inflates and binds one view. Only in GoodsVideoFullScreenParams mode is the listener told
 * about visibility changes.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.view.ViewGroup
import android.view.ViewStub
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.common.factory.FullScreenTracker
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams
import com.brisazo.vision.vsnapp.common.fullscreen.params.GoodsVideoFullScreenParams
import java.lang.ref.WeakReference

/**
 * Each view is inflated from its stub on first use and reused afterwards.
 */
class FullScreenGoodsController(
    private val goodsViewStub: ViewStub,
    private val recommendViewStub: ViewStub,
    private val params: FullScreenParams,
    private val tracker: FullScreenTracker,
    listener: GoodsVisibilityListener
) : GoodsFilter {

    /**
     * Held weakly, so the controller does not keep the listener alive; once it is collected,
     * notifications are skipped.
     */
    private val listenerRef = WeakReference(listener)
    private var goodsView: FullScreenGoodsView? = null
    private var recommendView: GoodsRecommendHolder? = null

    /**
     * 展示商品条
     */
    private fun showGoods(video: ShortVideo) {
        if (goodsView == null) {
            // A ViewStub can be inflated only once, so the null check keeps this to the first
            // call.
            goodsView = FullScreenGoodsView(goodsViewStub.inflate() as ViewGroup, tracker)
        }
        goodsView?.bind(video)
    }

    private fun showRecommend(video: ShortVideo) {
        if (recommendView == null) {
            recommendView = GoodsRecommendHolder(recommendViewStub.inflate() as ViewGroup, tracker)
        }
        recommendView?.bind(video)
    }

    fun hideAll() {
        goodsView?.hide()
        recommendView?.hide()
        // Only the recommendation panel reports visibility, matching the true sent from bind.
        if (params is GoodsVideoFullScreenParams) {
            listenerRef.get()?.onVisibilityChanged(false)
        }
    }

    fun setExposed(exposed: Boolean) {
        goodsView?.setExposed(exposed)
        recommendView?.setReported(exposed)
    }

    /**
     * Hides first, so a video that fails the filter leaves nothing shown from the previous video.
     */
    fun bind(data: ShortVideo) {
        hideAll()
        if (!GoodsFilter.hasTitleAndLink(data)) {
            return
        }
        if (params is GoodsVideoFullScreenParams) {
            showRecommend(data)
            listenerRef.get()?.onVisibilityChanged(true)
        } else {
            showGoods(data)
        }
    }
}
