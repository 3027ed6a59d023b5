/*
 * Shows a live room's goods as a RecyclerView list and reports taps to an optional listener.
 * setData replaces the whole backing list and redraws every row. onBindViewHolder passes each item
 * to its holder, which keeps the item so both the row tap and the buy tap can report it. Each bind
 * loads the cover, builds a title with an optional tag and fills the current and original prices.
 * It also sets the buy button from the item's shouldPay flag, which decides whether a buy tap
 * reaches the listener.
 */
package com.brisazo.vision.vsnapp.live.room.adapter

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.live.LiveGoodsData
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setSafeClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.support.widget.RedTagSpan
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_goods.*

class LiveGoodsListAdapter : RecyclerView.Adapter<LiveGoodsListAdapter.LiveGoodsViewHolder>() {

    // Callbacks for a row tap and a buy tap; both receive the item bound to that row at the moment
    // of the tap.
    interface OnGoodsClickListener {
        fun onItemClick(data: LiveGoodsData)
        fun onBuyClick(data: LiveGoodsData)
    }

    // When null, taps are dropped; it is read at click time, so it can be set after rows already
    // exist.
    var listener: OnGoodsClickListener? = null

    private val goodsList = arrayListOf<LiveGoodsData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveGoodsViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.item_live_goods, parent, false)
        return LiveGoodsViewHolder(root)
    }

    override fun getItemCount() = goodsList.size

    // Copies the given items into the adapter's own list, so later changes to the caller's list
    // are not seen until setData is called again.
    fun setData(data: List<LiveGoodsData>) {
        this.goodsList.clear()
        this.goodsList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LiveGoodsViewHolder, pos: Int) {
        holder.bind(goodsList[pos])
    }

    inner class LiveGoodsViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Set by bind and null until the first bind, so a row tap before then reports nothing.
         */
        private var goodsData: LiveGoodsData? = null

        init {
            // Registered once per holder; it reads goodsData when tapped, so a recycled holder
            // reports the item it currently shows.
            itemView.setSafeClick {
                goodsData?.let { data -> listener?.onItemClick(data) }
            }
        }

        fun bind(goodsData: LiveGoodsData) {
            this.goodsData = goodsData

            GlideApp.with(iv_goods_cover)
                    .load(goodsData.cover)
                    .placeholder(R.drawable.global_place_video_vertical)
                    .error(R.drawable.global_place_video_vertical)
                    .transform(
                            CenterCrop(),
                            RoundedCornersTransformation(
                                    iv_goods_cover.context.dp2px(3f),
                                    0,
                                    RoundedCornersTransformation.CornerType.ALL
                            )
                    )
                    .into(iv_goods_cover)

            bindTitle(goodsData)

            // A null amount is formatted as 0.0 only so the view has text; the next lines hide the
            // price and unit views in that case.
            tv_goods_price.text = (goodsData.amount ?: 0.0).formatNum()
            tv_goods_price.setVisible(hasAmount(goodsData))
            tv_goods_price_unit.text = goodsData.unitName
            tv_goods_price_unit.setVisible(hasAmount(goodsData))

            bindOriginAmount(goodsData)

            updateBuyButton()

            // Replaced on every bind, so the lambda holds this bind's item; a tap on a row that is
            // not payable does nothing.
            tv_buy.setSafeClick {
                if (!isPayable()) return@setSafeClick
                listener?.onBuyClick(goodsData)
            }
        }

        private fun hasAmount(data: LiveGoodsData): Boolean {
            return data.amount != null
        }

        private fun bindTitle(data: LiveGoodsData) {
            val title = SpannableStringBuilder()

            // A null or empty tag gives a title with no tag span and no leading space.
            val tagName = data.tagName ?: ""
            if (tagName.isNotEmpty()) {
                // The span covers only this single space, from 0 to length 1, and
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the title appended afterwards outside it.
                title.append(" ")
                title.setSpan(
                        RedTagSpan(itemView.context, tagName),
                        0,
                        title.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            title.append(data.title ?: "")
            tv_goods_title.text = title
        }

        private fun bindOriginAmount(data: LiveGoodsData) {
            // With an original amount, it is shown with the unit and struck through, and the
            // promotion name shows only if it is not blank; otherwise both views are hidden.
            if (data.isHaveOriginAmount()) {
                tv_goods_origin_amount.show()

                tv_goods_origin_amount.text =
                        "${data.originAmount?.formatNum()}${data.unitName}"
                tv_goods_origin_amount.paintFlags =
                        tv_goods_origin_amount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


                tv_goods_promotion_name.setVisible(!data.promotionName.isNullOrBlank())
                tv_goods_promotion_name.text = data.promotionName
            } else {
                tv_goods_origin_amount.hide()
                tv_goods_promotion_name.hide()
            }
        }

        /**
         * Label and background both follow shouldPay, so the button's look matches whether
         * isPayable lets the tap through.
         */
        private fun updateBuyButton() {
            if (isPayable()) {
                tv_buy.text = "去下单"
                tv_buy.background =
                        containerView.context.resources.getDrawable(R.drawable.bg_live_goods_buy_enable)
            } else {
                tv_buy.text = "已下单"
                tv_buy.background =
                        containerView.context.resources.getDrawable(R.drawable.bg_live_goods_buy_disable)
            }
        }

        /**
         * A null item or a null shouldPay counts as not payable.
         */
        private fun isPayable(): Boolean {
            return goodsData?.shouldPay ?: false
        }

    }
}
