/*
 * Binds LiveAnchorRankList entries to RecyclerView rows and adds one footer row after the last
 * entry, but only when the list is not empty. getItemCount and getItemViewType agree on the
 * footer: the position equal to data.size gets view type 1. onCreateViewHolder inflates view type
 * 1 as a FooterTextViewHolder, and onBindViewHolder fills it with the adapter's RankListType. Item
 * rows use the nested ViewHolder. It reads its entry from the adapter's data by adapterPosition
 * and passes taps to the adapter's listener.
 */
package com.brisazo.vision.vsnapp.live.video.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveAnchorRankList
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fansClub.rankIcons
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_popularity_list.*

class PopularityListAdapter(private val type: RankListType) : BaseAdapter<LiveAnchorRankList, RecyclerView.ViewHolder>() {
    // Read at each tap, so it can be set after holders exist; while it is null, taps do nothing.
    var listener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // a non-empty list gets one extra footer row
        return if (data.size == 0) {
            super.getItemCount()
        } else {
            // For example, 3 items give 4 rows, and position 3 is the footer.
            super.getItemCount() + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // the row after the last item is the footer
        return if (position == data.size) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                holder.bind()
            }
            is FooterTextViewHolder -> {
                // The footer gets only the list type and no data entry.
                holder.bindDescription(type)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_rank_list_footer_layout, parent, false)
                FooterTextViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_popularity_list, parent, false)
                ViewHolder(view, this)
            }
        }
    }

    class ViewHolder(override val containerView: View, val adapter: PopularityListAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Pixel sizes are computed once per holder: 44dp for ranks that have an icon, 32dp for the
         * rest.
         */
        private val largeSize = DensityUtils.dpToPx(containerView.context, 44f)
        private val smallSize = DensityUtils.dpToPx(containerView.context, 32f)

        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, so it matches the row's current
                // place in the list.
                adapter.listener?.onItemClick(itemView, adapterPosition)
            }
        }

        fun bind() {
            // Only item rows are bound here, so the position stays below data.size.
            val item = adapter.data[adapterPosition]

            bindRank(item)
            iv_avatar.bindUrl(item.avatar, 0, false, pendantUrl = item.pendantImage)
            tv_nickname.text = item.nickname
            tv_score.text = item.score.formatTenThousands()
        }

        private fun bindRank(item: LiveAnchorRankList) {
            val rank = item.rank
            iv_rank.setVisible()
            // A rank with no entry in rankIcons falls to the text branch, which shows the number
            // and a smaller avatar.
            val res = rankIcons[rank]
            val avatarSize: Int
            if (res != null) {
                iv_rank.setBackgroundResource(res)
                // Both the text and the background are reset because a recycled holder may have
                // shown the other kind of rank.
                iv_rank.text = ""
                avatarSize = largeSize
            } else {
                iv_rank.background = null
                iv_rank.text = rank.toString()
                avatarSize = smallSize
            }
            setAvatarSize2(avatarSize)
        }

        private fun setAvatarSize2(size: Int) {
            iv_avatar.setAvatarSize(size)
        }


    }
}
