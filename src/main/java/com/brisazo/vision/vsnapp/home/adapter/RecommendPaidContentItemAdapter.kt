/*
 * Keeps a mutable list of paid content items for a RecyclerView and can replace it whole or append
 * pages to it. Each holder it creates gets a debounced click handler that opens the detail screen
 * for the item's product type and then notifies the optional listener. The handler reads the
 * holder's bound item at click time, so it follows rebinding.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.ProductType
import com.brisazo.data.topic.PaidContentItem
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity

class RecommendPaidContentItemAdapter : RecyclerView.Adapter<RecommendPaidContentItemHolder>() {

    /**
     * Optional; when it is null, clicks still navigate but nobody is told.
     */
    var listener : PaidContentListener ?= null
    private val items = ArrayList<PaidContentItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendPaidContentItemHolder {
        val view : ViewGroup = parent.inflateLayout(R.layout.item_recommend_paid_content,parent,false) as ViewGroup
        return RecommendPaidContentItemHolder(view).apply {
            // The handler is attached once, at holder creation, with a 1000 ms interval. It
            // returns early when the holder has not been bound yet.
            itemView.setDebouncedClickListener(1000L, { _ ->
                val item = this.item ?: return@setDebouncedClickListener
                when(item.productType) {
                    ProductType.ALBUM -> {
                        // Navigation needs an Activity context and a non-null id. If either is
                        // missing, the lambda returns before the listener call as well, so the
                        // listener never hears of that click.
                        val activity = itemView.context as? Activity ?: return@setDebouncedClickListener
                        val aid = item.id ?: return@setDebouncedClickListener
                        activity.startActivity(AlbumDetailActivity.newIntent(activity,aid.toString(),null))
                    }
                    ProductType.PAID_LIVE -> {
                        val activity = itemView.context as? Activity ?: return@setDebouncedClickListener
                        val aid = item.id ?: return@setDebouncedClickListener
                        activity.startActivity(PaidLiveDetailActivity.createIntent(activity,aid.toString()))
                    }
                    else -> {}
                }
                listener?.onPaidContentClick(item)
            })
        }
    }

    override fun onBindViewHolder(holder: RecommendPaidContentItemHolder, position: Int) {
        holder.bindItem(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces everything and refreshes all rows; an empty list clears the adapter.
     */
    fun replaceItems(data: List<PaidContentItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Null or empty input changes nothing and sends no notification. Otherwise the inserted range
     * starts at the old size; for example, 10 existing plus 5 new notifies positions 10 to 14.
     */
    fun appendItems(data: List<PaidContentItem>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        val start = items.size
        items.addAll(data)
        notifyItemRangeInserted(start,data.size)
    }
}
