/*
 * Shows recommended products as RecyclerView cards. setItems swaps in the whole list and redraws.
 * onBindViewHolder hands each item to its holder, which renders the cover, labels and prices. Each
 * holder registers one throttled click handler when it is created. That handler reads the item the
 * holder last bound, so a click reaches the adapter's current listener with the item on screen,
 * even after the holder is recycled.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.pay.PaySuccessRecommendItemData
import com.brisazo.data.pay.ProductType
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemPaySuccessRecommendBinding
import com.brisazo.vision.vsnapp.ktx.formatNum
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PaySuccessRecommendAdapter : RecyclerView.Adapter<PaySuccessRecommendAdapter.PaySuccessRecommendViewHolder>() {
    private var items: List<PaySuccessRecommendItemData> = emptyList()
    private var itemClickListener: ((PaySuccessRecommendItemData) -> Unit)? = null

    /**
     * Keeps the caller's list reference as it is and refreshes every row, so no per-item change
     * animations run.
     */
    fun setItems(items: List<PaySuccessRecommendItemData>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ((PaySuccessRecommendItemData) -> Unit)?) {
        this.itemClickListener = listener
    }

    fun getItemClickListener(): ((PaySuccessRecommendItemData) -> Unit)? = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaySuccessRecommendViewHolder {
        val view = parent.inflateLayout(R.layout.item_pay_success_recommend, parent, false)
        return PaySuccessRecommendViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaySuccessRecommendViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class PaySuccessRecommendViewHolder(private val container: View) : RecyclerView.ViewHolder(container) {
        private val binding = ItemPaySuccessRecommendBinding.bind(container)
        /**
         * Set on every bind, so the click handler from init reports the item currently shown; it
         * is null only before the first bind, and clicks then do nothing.
         */
        private var boundItem: PaySuccessRecommendItemData? = null

        init {
            container.setOnThrottleClickListener {
                boundItem?.let { item ->
                    itemClickListener?.invoke(item)
                }
            }
        }

        fun bind(item: PaySuccessRecommendItemData) {
            boundItem = item
            // Crops the cover to fill and rounds only the top corners by 3dp, converted to pixels;
            // the horizontal video placeholder shows while loading and on failure.
            GlideUtils.with(binding.image)
                .load(item.cover)
                .placeholder(R.drawable.global_place_video_horizontal)
                .error(R.drawable.global_place_video_horizontal)
                .transform(
                    CenterCrop(),
                    RoundedCornersTransformation(DensityUtils.dp2px(binding.image.context, 3f), 0, RoundedCornersTransformation.CornerType.TOP)
                )
                .into(binding.image)

            binding.actionButton.text = typeLabel(item.productType)
            binding.badgeText.text = item.title
            binding.labelText.text = item.nickname
            binding.amountText.text = "${item.priceValue.formatNum()}谷粒"
            // The original price is shown, struck through, only when showPromotion is true;
            // otherwise that line is hidden.
            if (item.showPromotion()) {
                binding.detailText.show()
                // The flag is added with OR and not cleared in the else branch, which hides the
                // view; every path that shows the view sets the flag again.
                binding.detailText.paintFlags = binding.detailText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.detailText.text = "${item.originalPrice.formatNum()}谷粒"
            } else {
                binding.detailText.hide()
            }
        }

        /**
         * Series and paid live products are labeled live; any other type, including null, is
         * labeled a course.
         */
        private fun typeLabel(type: ProductType?): String {
            return when (type) {
                ProductType.SERIES_LIVE, ProductType.PAID_LIVE -> "直播"
                else -> "课程"
            }
        }
    }
}
