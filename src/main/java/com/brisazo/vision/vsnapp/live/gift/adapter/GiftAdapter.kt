/*
 * Shows live-room gifts in a RecyclerView with a name, price, free-gift count badge and picture,
 * and highlights the item whose global index equals selectedPosition. Each GiftViewHolder keeps
 * its adapter so it can read data, selectedPosition and the page offset, and pass clicks to
 * onItemClickListener. A full bind sets name and price and then calls refreshGift. A bind with any
 * payload calls only refreshGift, which redraws the badge, image and highlight.
 */
package com.brisazo.vision.vsnapp.live.gift.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveGift
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer

class GiftAdapter : BaseAdapter<LiveGift, GiftAdapter.GiftViewHolder>() {
    private var page = 0

    var selectedPosition = 0

    var onItemClickListener: OnItemClickListener? = null

    class GiftViewHolder(override val containerView: View,
                         private val adapter: GiftAdapter) : RecyclerView.ViewHolder(containerView)
        , LayoutContainer {
        init {
            with(itemView.layoutParams) {
                // Inflation passes the parent with attachToRoot false, so layoutParams already
                // exist here. The height is forced to 116dp in pixels, and the params are set back
                // so the change takes effect.
                height = itemView.context.applicationContext.dpToPx(116f)
                itemView.layoutParams = this
            }
            itemView.setOnClickListener {
                // Clicks are dropped when adapterPosition maps to no item, such as
                // RecyclerView.NO_POSITION (-1) while the holder is being removed.
                adapter.data.getOrNull(adapterPosition) ?: return@setOnClickListener
                adapter.onItemClickListener?.onItemClick(it, adapterPosition)
            }
        }

        fun bindGift(bean: LiveGift) {
            containerView.findViewById<TextView>(R.id.tv_gift_name).text = bean.name
            containerView.findViewById<TextView>(R.id.tv_gift_price).text = bean.price
            refreshGift(bean)
        }

        fun refreshGift(bean: LiveGift) {
            // The badge shows only for free gifts with a positive count: nums 5 shows x5, nums 150
            // shows x99+, and zero or a non-free gift hides it.
            if (bean.type == "free" && bean.nums > 0) {
                containerView.findViewById<TextView>(R.id.tv_gift_num).show()
                if (bean.nums > 99) {
                    containerView.findViewById<TextView>(R.id.tv_gift_num).text = "x99+"
                } else {
                    containerView.findViewById<TextView>(R.id.tv_gift_num).text = "x${bean.nums}"
                }
            } else {
                containerView.findViewById<TextView>(R.id.tv_gift_num).hide()
            }
            // Items are paged 8 per page; selection is a global index
            if (adapter.selectedPosition == adapterPosition + adapter.page * 8) {
                // The selected gift plays its animation as a GIF when one is set, otherwise its
                // static image. For example, adapterPosition 3 with page 1 matches
                // selectedPosition 11. Both branches fall back to the default head image on a load
                // error.
                val load = if (bean.animation.isNullOrEmpty()) {
                    GlideApp.with(itemView.context).load(bean.image)
                } else {
                    GlideApp.with(itemView.context).asGif().load(bean.animation)
                }
                load.error(R.mipmap.iv_default_head)
                        .into(containerView.findViewById<ImageView>(R.id.iv_gift_img))
                containerView.findViewById<View>(R.id.view_gift_select).show()
            } else {
                GlideApp.with(itemView.context)
                        .load(bean.image)
                        .error(R.mipmap.iv_default_head)
                        .into(containerView.findViewById<ImageView>(R.id.iv_gift_img))
                containerView.findViewById<View>(R.id.view_gift_select).hide()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        return GiftViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gift_layout, parent, false), this)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        holder.bindGift(data[position])
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int, payloads: MutableList<Any>) {
        // A non-empty payload redraws only the selection-dependent parts and leaves the bound name
        // and price text in place.
        if (payloads.isNotEmpty()) {
            holder.refreshGift(data[position])
        } else {
            onBindViewHolder(holder, position)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
