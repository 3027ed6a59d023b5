/*
 * Lists paid content items and opens each one's detail page when it is tapped. setData replaces
 * the adapter's own list and redraws everything, and bind gets a flag marking the last row. The
 * click listener is attached once per holder in onCreateViewHolder and reads the holder's current
 * item at tap time, then reports the tap to clickListener.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.ProductType
import com.brisazo.data.topic.PaidContentItem
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.AlbumDetailActivity
import com.brisazo.vision.vsnapp.live.hall.paidlive.detail.PaidLiveDetailActivity

/**
 * 运营配---付费内容容器的item adapter
 */
class PaidContentConfigItemAdapter : RecyclerView.Adapter<PaidContentConfigItemHolder>() {


    private val items = mutableListOf<PaidContentItem>()

    var clickListener: PaidContentListener? = null

    override fun onBindViewHolder(holder: PaidContentConfigItemHolder, position: Int) {
        holder.bind(items[position], position == itemCount - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaidContentConfigItemHolder {
        val holder = PaidContentConfigItemHolder(
            parent.inflateLayout(R.layout.item_paid_content_config, parent, false) as ViewGroup
        )
        holder.itemView.setClickListener(1_000) {
            holder.getCurrentItem()?.let {
                // ALBUM and PAID_LIVE open their detail activities; any other type navigates
                // nowhere but still reaches clickListener. A non-Activity context and a null id
                // both skip navigation and the callback: the first leaves only the let, the second
                // the whole listener.
                when (it.productType) {
                    ProductType.ALBUM -> {
                        val activity = holder.itemView.context as? Activity ?: return@let
                        activity.startActivity(
                            AlbumDetailActivity.newIntent(
                                activity,
                                it.id?.let { it.toString() }
                                    ?: return@setClickListener,
                                null)
                        )
                    }
                    ProductType.PAID_LIVE -> {
                        val activity = holder.itemView.context as? Activity ?: return@let
                        activity.startActivity(
                            PaidLiveDetailActivity.createIntent(
                                activity,
                                it.id?.let { it.toString() }
                                    ?: return@setClickListener)
                        )
                    }
                    else -> {
                    }
                }

                clickListener?.onPaidContentClick(it)
            }
        }
        return holder
    }

    /**
     * The entries are copied, so later changes to the caller's list do not show until setData is
     * called again.
     */
    fun setData(data: List<PaidContentItem>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
