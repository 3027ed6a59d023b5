/*
 * Shows paid live search results in a RecyclerView. The adapter owns the items and the keyword.
 * Each row shows the cover, the highlighted title, the author and the price. When a discount
 * applies, the row also shows a struck-through original price and an optional promotion name. A
 * tap opens the paid-live detail screen, passing whether the item is a series, and then posts an
 * EmptyEventThree to the default EventBus. setKeyword does not redraw, so it must be set before
 * the items arrive.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.app.Activity
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.live.SearchPaidLive
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.click
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.databinding.ItemSearchPaidLiveBinding
import com.brisazo.vision.vsnapp.eventbus.EmptyEventThree
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.ktx.gotoPaidLiveDetail
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import org.greenrobot.eventbus.EventBus

class SearchResultPaidLiveAdapter(pageTitle: String) :
    RecyclerView.Adapter<SearchResultPaidLiveAdapter.SearchPaidLiveHolder>() {

    private var keyword: String = ""
    private var items: MutableList<SearchPaidLive> = mutableListOf()

    /**
     * Clears the list first, so passing null or an empty list empties the adapter.
     */
    fun setItems(items: List<SearchPaidLive>?) {
        this.items.clear()
        if (!items.isNullOrEmpty()) {
            this.items.addAll(items)
        }
        notifyDataSetChanged()
    }

    /**
     * Example: with 4 items, appending 3 rebinds row 3 so its divider shows again, then inserts
     * rows 4 to 6. Null or empty input returns before any notification.
     */
    fun appendItems(items: List<SearchPaidLive>?) {
        if (items == null || items.isEmpty()) return
        val endPosition = this.items.size
        this.items.addAll(items)
        // rebind the previous last item so its bottom line is shown again
        this.notifyItemChanged((endPosition - 1).coerceAtLeast(0))
        this.notifyItemRangeInserted(endPosition, items.size)
    }

    /**
     * Only stores the keyword. Rows pick it up the next time they are bound.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun hasItems(): Boolean = items.isNotEmpty()

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchPaidLiveHolder {
        val view = parent.inflateLayout(R.layout.item_search_paid_live, parent, false)
        return SearchPaidLiveHolder(view)
    }

    override fun onBindViewHolder(holder: SearchPaidLiveHolder, position: Int) {
        // Only the row at the final index is bound with isLast true, which hides its divider.
        holder.bind(this.items[position], this.keyword, position == itemCount - 1)
    }

    class SearchPaidLiveHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding: ItemSearchPaidLiveBinding = ItemSearchPaidLiveBinding.bind(view)

        init {

            // live is read when the tap happens. A holder that has never been bound, or whose
            // context is not an Activity, ignores the tap.
            view.click { (live)?.let { data ->

                val activity = view.context as? Activity ?: return@let
                val id = data.id.toString()

                gotoPaidLiveDetail(activity, id, data.isSeriesLive())
                EventBus.getDefault().post(EmptyEventThree())

            } }
        }

        private var live: SearchPaidLive? = null

        /**
         * The cover is centre-cropped, then every corner is rounded by 3dp. The placeholder
         * thumbnail gets the same transformation so the shape does not jump when the real cover
         * replaces it.
         */
        private fun loadCover(item: SearchPaidLive) {
            val context = itemView.context
            val container = MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(
                    DensityUtils.dpToPx(context, 3f),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )
            // the placeholder drawable, transformed the same way, is shown until the cover loads
            val thumbnail = GlideApp.with(context)
                .load(R.drawable.global_place_video_horizontal)
                .transform(container)
            GlideApp.with(binding.icon)
                .load(item.cover)
                .transform(container)
                .thumbnail(thumbnail)
                .into(binding.icon)
        }

        fun bind(item: SearchPaidLive, keyword: String, isLast: Boolean) {
            this.live = item
            this.loadCover(item)
            binding.title.text = highlightKeyword(item.title, keyword)
            binding.status.text = item.author?.nickname
            binding.price.text = "${item.price.formatNum(0)}谷粒"
            val label = binding.label
            val promotionLabel = binding.promotionLabel
            // A missing originPrice counts as 0, which makes promotionValid false. Example: price
            // 80 and originPrice 100 give true. Price 100 and originPrice 100 give false, because
            // the price must be strictly lower.
            val originPrice = item.originPrice ?: 0.0
            val promotionValid = item.price < originPrice && originPrice > 0
            // Both labels are hidden before the check because holders are reused. Without this, a
            // discounted item's labels would remain on a later item that has no discount.
            label.hide()
            promotionLabel.hide()
            if (promotionValid) {
                label.show()
                label.text = "${originPrice.formatNum(0)}谷粒"
                label.setPaintFlags(label.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                // The promotion name is shown only when there is a valid discount and the name is
                // neither null nor empty.
                if (!item.promotionName.isNullOrEmpty()) {
                    promotionLabel.show()
                    promotionLabel.text = item.promotionName
                }
            }

            // The divider is set on every bind because a recycled holder may still be in the other
            // state from its previous row.
            if (isLast) {
                binding.divider.hide()
            } else {
                binding.divider.show()
            }
        }
    }
}
