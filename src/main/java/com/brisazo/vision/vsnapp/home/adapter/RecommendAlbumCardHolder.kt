/*
 * Fills an album card from an AlbumDetailInfo in one of two modes: a paid album shows its price in
 * 谷粒, plus a struck-through original price when on promotion, while any other album hides prices
 * and shows video and subscription counts. Each branch sets the visibility of the amount, original
 * amount and count group, so a recycled card keeps none of them from its previous album.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.graphics.Paint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_recommend_album_card.*

class RecommendAlbumCardHolder(override val containerView: ViewGroup) : RecyclerView.ViewHolder(containerView),
    LayoutContainer {

    // Album from the latest bind; readable from outside but set only by bind.
    var currentAlbum: AlbumDetailInfo? = null
        private set

    fun bind(recommendAlbum: AlbumDetailInfo) {
        currentAlbum = recommendAlbum
        GlideUtils.with(iv_cover).load(recommendAlbum.recommendedCover)
            .placeholder(R.drawable.global_place_video_horizontal)
            .centerCrop()
            .into(iv_cover)
        tv_title.text = recommendAlbum.name
        tv_desc.text = recommendAlbum.description
        // Only an explicit true counts as paid; null or false takes the count branch.
        if (recommendAlbum.shouldPay == true) {
            group_count_info.hide()
            tv_amount.show()
            tv_amount.text = "${recommendAlbum.amount.formatNum()}谷粒"
            // Hidden first and shown again only for a promotion, so a paid album without one never
            // shows a stale original price.
            tv_original_amount.hide()
            if (recommendAlbum.isPromotion) {
                tv_original_amount.show()
                tv_original_amount.text = "${recommendAlbum.originAmount.formatNum()}谷粒"
                // Adds strike-through to the existing paint flags, keeping the others such as
                // anti-aliasing.
                tv_original_amount.paint.flags = tv_original_amount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else {
            tv_amount.hide()
            tv_original_amount.hide()
            group_count_info.show()
            // The count texts are written only in this branch; in the paid branch their group is
            // hidden and the old text stays.
            tv_video_count.text = recommendAlbum.videoCount.formatTenThousands()
            tv_subscription_count.text = recommendAlbum.followCount.formatTenThousands()
        }
    }
}
