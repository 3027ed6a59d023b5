/*
 * Fills a paid-content card from a PaidContentItem, looking up each view by id on every bind. It
 * keeps the bound item readable from outside but settable only here, so the adapter's click
 * handler can act on whatever was bound last.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.brisazo.data.topic.PaidContentItem
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer

class RecommendPaidContentItemHolder(
    override val containerView: ViewGroup
) : RecyclerView.ViewHolder(containerView) , LayoutContainer{
    /**
     * Null until the first bindItem call; after that it always holds the latest bound item.
     */
    var item : PaidContentItem? = null
        private set
    fun bindItem(item: PaidContentItem) {
        this.item = item
        containerView.apply {
            val cover = findViewById<RoundedImageView>(R.id.iv_cover)
            // Glide shows the horizontal placeholder until the center-cropped cover loads into the
            // rounded image view.
            GlideApp.with(cover)
                .load(item.cover)
                .placeholder(R.drawable.global_place_video_horizontal)
                .centerCrop()
                .into(cover)
            findViewById<TextView>(R.id.tv_content_type).text = item.typeName
            findViewById<TextView>(R.id.tv_title).text = item.title
            findViewById<TextView>(R.id.tv_nickname).text = item.nickname
            // A null amount is shown as 0.0 passed through formatNum, with the same unit suffix as
            // a real price.
            findViewById<TextView>(R.id.tv_amount).text = (item.amount ?: 0.0).formatNum() + "谷粒"
            // When showPromotion is true, the original price is shown struck through next to the
            // current amount; otherwise it is hidden.
            when (item.showPromotion()) {
                true -> {
                    findViewById<TextView>(R.id.tv_original_amount).apply {
                        show()
                        text = item.originalAmount.formatNum() + "谷粒"
                        // OR-ing keeps the view's existing paint flags and adds the
                        // strike-through.
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
                else -> {
                    // Hiding is required because a recycled holder may still show the previous
                    // item's promotion price.
                    findViewById<TextView>(R.id.tv_original_amount).visibility = View.GONE
                }
            }
        }
    }
}
