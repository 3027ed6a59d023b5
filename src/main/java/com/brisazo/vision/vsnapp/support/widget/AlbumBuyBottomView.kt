/*
 * Shows the purchase bar at the bottom of an album page. It renders the current price, the
 * original price with strike-through, an optional promotion name, a free-video button and a buy
 * button. setBuyData stores the album info and derives the purchasable and promotion flags, and
 * setIsHaveFreeVideo sets the free-video flag. Both end in updateButtons, so the buttons reflect
 * the latest state whichever is called first. Clicks go to the optional listener, and the
 * free-video click passes the last stored album info, which is null until setBuyData runs.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.ktx.setOnSafeClickListener
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.synthetic.main.widget_album_buy_layout.view.*

class AlbumBuyBottomView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_album_buy_layout, this)

        free_tv.setOnSafeClickListener {
            onAlbumBuyViewClickListener?.onFreeVideoClick(buyData)
        }
        tv_pay_action.setOnSafeClickListener {
            onAlbumBuyViewClickListener?.onBuyClick()
        }
    }

    // When this is null, clicks on either button do nothing.
    var onAlbumBuyViewClickListener: OnAlbumBuyViewClickListener? = null

    private fun updateButtons() {
        free_tv.setVisible(isHaveFreeVideo)
        tv_pay_action.isEnabled = isPurchasable
        // A non-purchasable album gets a disabled button with the alternate label.
        tv_pay_action.text = if (isPurchasable) "购买课程" else "已售馨"
    }

    private var isPurchasable: Boolean = false
    private var isPromotion: Boolean = false

    private var isHaveFreeVideo: Boolean = false

    private var buyData: AlbumDetailInfo? = null

    fun setIsHaveFreeVideo(isHaveFreeVideo: Boolean) {
        this.isHaveFreeVideo = isHaveFreeVideo
        updateButtons()
    }

    fun setBuyData(buyData: AlbumDetailInfo?) {
        this.buyData = buyData
        // Null data or a missing product leaves both flags false, so the buy button stays disabled
        // and the promotion views stay hidden.
        isPurchasable = buyData?.consumeProduct?.purchasable ?: false
        isPromotion = buyData?.promotion ?: false
        val currPrice = buyData?.consumeProduct?.amount?.formatNum()
        val originPrice = buyData?.consumeProduct?.originAmount?.formatNum()
        tv_pay_coin.text = "${currPrice}谷粒"
        tv_pay_origin_coin.text = "${originPrice}谷粒"
        // Adds strike-through to the existing paint flags, keeping the others such as
        // anti-aliasing.
        tv_pay_origin_coin.paint.flags = tv_pay_origin_coin.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        tv_pay_origin_coin.setVisible(isPromotion)
        // The promotion name shows only when a promotion is active and the activity name is not
        // blank.
        tv_promotion_name.setVisible(isPromotion && !buyData?.consumeProduct?.activityName.isNullOrBlank())
        tv_promotion_name.text = buyData?.consumeProduct?.activityName
        updateButtons()
    }

    interface OnAlbumBuyViewClickListener {
        fun onBuyClick()
        fun onFreeVideoClick(albumDetailInfo: AlbumDetailInfo?)
    }
}
