/*
 * Lays out a landscape-video page: each bind registers a layout listener that waits for a nonzero
 * measured height, records it, sets the share-count view's bottom margin from it, then removes
 * itself so it runs once per bind.
 */
package com.brisazo.vision.vsnapp.common.fullscreen.adapter

import android.view.View
import android.view.ViewTreeObserver
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.setBottomMargin
import com.brisazo.vision.vsnapp.common.fullscreen.params.FullScreenParams

class ImmersiveHorizontalHolder(itemView: View, adapter: ImmersivePagerAdapter, dataParams: FullScreenParams) :
        ImmersiveViewHolder(itemView, adapter, dataParams) {
    private var itemHeight: Int = 0

    override fun bindItem(item: ShortVideo) {
        super.bindItem(item)
        itemView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = itemView.measuredHeight
                if (height > 0) {
                    itemHeight = height
                    // In the main tab the margin is 0; elsewhere it is 6% of the height,
                    // truncated, so a 1000 px item gets a 60 px margin.
                    if (params.showInMainTab)
                        shareCountView.setBottomMargin(0)
                    else
                        shareCountView.setBottomMargin((height * 0.06).toInt())
                    itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }
}
