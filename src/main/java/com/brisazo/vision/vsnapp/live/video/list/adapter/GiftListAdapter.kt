/*
 * Shows a gift ranking of LiveAnchorRankList entries, using the same layout of entry rows plus a
 * footer as the other rank adapters. It always uses the GiftDailyList footer text. Rows report
 * taps through the optional listener. The listener is read at click time, so it can be set or
 * replaced after holders exist.
 */
package com.brisazo.vision.vsnapp.live.video.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveAnchorRankList
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fansClub.rankIcons
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class GiftListAdapter : BaseAdapter<LiveAnchorRankList, RecyclerView.ViewHolder>() {

    class ViewHolder(
        override val containerView: View,
        val adapter: GiftListAdapter
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val smallSize = DensityUtils.dpToPx(containerView.context, 32f)
        private val largeSize = DensityUtils.dpToPx(containerView.context, 44f)

        /**
         * The click handler is attached once per holder and reports the current adapterPosition,
         * so a recycled holder reports its new position. When no listener is set, taps do nothing.
         */
        init {
            itemView.setOnClickListener {
                adapter.listener?.onItemClick(itemView, adapterPosition)
            }
        }

        fun bind() {
            val bean = adapter.data[adapterPosition]
            bindRank(bean)
            // 头像 + 挂件
            containerView.findViewById<BigVAvatar>(R.id.iv_avatar).bind(
                bean.avatar,
                0,
                false,
                pendantUrl = bean.pendantImage
            )
            containerView.findViewById<TextView>(R.id.tv_nickname).text = bean.nickname
            containerView.findViewById<TextView>(R.id.tv_score).text =
                if (bean.score == 0) "-" else bean.score.formatTenThousands()
        }

        /**
         * The rank view is a TextView. With an icon from rankIcons, the icon goes into its
         * background, the text is cleared and the avatar is large. Otherwise the background is
         * cleared, the rank number is shown and the avatar is small. Both branches reset both
         * properties because holders are recycled.
         */
        private fun bindRank(bean: LiveAnchorRankList) {
            val pos = bean.rank
            containerView.findViewById<TextView>(R.id.iv_rank).apply {
                // Forced visible on every bind, whatever visibility the inflated layout gave it.
                visible()   // 礼物榜排名始终可见
            }
            rankIcons[pos]?.let { iconRes ->
                containerView.findViewById<TextView>(R.id.iv_rank).apply {
                    setBackgroundResource(iconRes)
                    text = ""
                }
                applyAvatarSize(largeSize)
            } ?: run {
                containerView.findViewById<TextView>(R.id.iv_rank).apply {
                    background = null
                    text = pos.toString()
                }
                applyAvatarSize(smallSize)
            }
        }

        private fun applyAvatarSize(sizePx: Int) {
            containerView.findViewById<BigVAvatar>(R.id.iv_avatar).setAvatarSize(sizePx)
        }
    }

    /**
     * Optional tap callback read by each row holder at click time; the footer row has no click
     * handler.
     */
    var listener: OnItemClickListener? = null

    /**
     * Adds the footer slot only when data is non-empty, so an empty list shows no description.
     */
    override fun getItemCount(): Int {
        return if (data.size == 0) {
            super.getItemCount()
        } else {
            super.getItemCount() + 1
        }
    }

    /**
     * Position data.size is the footer (type 1), which onCreateViewHolder maps to
     * FooterTextViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.size) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind()
        } else if (holder is FooterTextViewHolder) {
            holder.bindDescription(RankListType.GiftDailyList)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == 1) {
            viewHolder = FooterTextViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_rank_list_footer_layout, parent, false)
            )
        } else {
            viewHolder = ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_gift_list, parent, false),
                this
            )
        }
        return viewHolder
    }
}
