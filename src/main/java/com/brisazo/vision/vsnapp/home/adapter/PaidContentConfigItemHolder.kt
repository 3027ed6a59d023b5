/*
 * Fills one paid-content row from a PaidContentItem: cover, type, title, optional live status,
 * description, nickname and a price in 谷粒. A struck-through original price and a promotion name
 * appear only while the item reports a promotion. The caller says whether this is the last row,
 * which hides the bottom divider, and the row's adapter position sets its top padding. The bound
 * item is kept so getCurrentItem can return it later.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.topic.PaidContentItem
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_paid_content_config.*
import org.jetbrains.anko.topPadding

class PaidContentConfigItemHolder(override val containerView: ViewGroup) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    /**
     * Application context, used only to read the padding dimension, so the holder keeps no
     * reference to an activity.
     */
    private val context: Context = VisionApplication.getInstance().applicationContext
    /**
     * Null until the first bind and replaced on each bind.
     */
    private var currentItem: PaidContentItem? = null

    fun bind(item: PaidContentItem, isLastItem: Boolean) {
        currentItem = item
        GlideUtils.with(iv_cover)
            .load(item.cover)
            .placeholder(R.drawable.global_place_video_vertical)
            .centerCrop()
            .into(iv_cover)
        tv_content_type.text = item.typeName
        tv_title.text = item.title
        // Null, empty or whitespace-only status hides the label, so a recycled row never keeps an
        // old status visible.
        if (item.liveStatus.isNullOrBlank()) {
            tv_live_state.hide()
        } else {
            tv_live_state.show()
            tv_live_state.text = item.liveStatus
        }
        tv_desc.text = item.description
        tv_nickname.text = item.nickname
        // A null amount is formatted as 0.0 rather than leaving the price blank.
        tv_amount.text = (item.amount ?: 0.0).formatNum() + "谷粒"
        if (item.showPromotion()) {
            tv_original_amount.show()
            tv_original_amount.text = item.originalAmount.formatNum() + "谷粒"
            // The flag is OR'd in and never cleared, but the view is hidden whenever no promotion
            // applies.
            tv_original_amount.paintFlags = tv_original_amount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            tv_original_amount.hide()
        }
        // Needs both a promotion and a non-empty name; a promotion without a name hides the label.
        if (item.showPromotion() && item.promotionName.isNullOrEmpty().not()) {
            tv_promotion_name.show()
            tv_promotion_name.text = item.promotionName
        } else {
            tv_promotion_name.hide()
        }
        // Every row except the last gets a divider.
        view_bottom_line.setVisible(isLastItem.not())
        // Set on every bind because holders are reused at other positions: row 0 gets no top
        // padding, any other row gets config_paid_content_top_padding.
        if (adapterPosition == 0) {
            containerView.topPadding = 0
        } else {
            containerView.topPadding = context.resources.getDimensionPixelSize(R.dimen.config_paid_content_top_padding)
        }
    }

    /**
     * Returns the item from the latest bind, or null before any bind.
     */
    fun getCurrentItem(): PaidContentItem? {
        return currentItem
    }
}
