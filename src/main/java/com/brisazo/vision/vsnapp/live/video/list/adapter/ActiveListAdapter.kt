/*
 * Shows a ranked list of LiveUserRankList entries as one row per entry, plus a footer row once the
 * list is non-empty. getItemCount adds the footer slot and getItemViewType marks position
 * data.size as type 1. onCreateViewHolder inflates the footer or row layout by that type.
 * onBindViewHolder binds rows through ViewHolder.bind and gives the footer the ActiveFansList
 * description.
 */
package com.brisazo.vision.vsnapp.live.video.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.CircleImageView
import com.brisazo.data.live.LiveUserRankList
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer

class ActiveListAdapter : BaseAdapter<LiveUserRankList, RecyclerView.ViewHolder>() {

    class ViewHolder(
        override val containerView: View,
        private val adapter: ActiveListAdapter
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind() {
            // Reads the entry by adapterPosition rather than the bind position argument. The
            // footer position data.size never reaches this holder, so the index stays inside data.
            val bean = adapter.data[adapterPosition]
            // 排行
            when (bean.rank) {
                // The top three ranks show an image and hide the number. Every branch sets the
                // visibility of both views, because a recycled row may still hold another rank's
                // state.
                1 -> {
                    containerView.findViewById<TextView>(R.id.tv_rank).gone()
                    containerView.findViewById<ImageView>(R.id.iv_rank).visible()
                    containerView.findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.iv_rank_1)
                }
                2 -> {
                    containerView.findViewById<TextView>(R.id.tv_rank).gone()
                    containerView.findViewById<ImageView>(R.id.iv_rank).visible()
                    containerView.findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.iv_rank_2)
                }
                3 -> {
                    containerView.findViewById<TextView>(R.id.tv_rank).gone()
                    containerView.findViewById<ImageView>(R.id.iv_rank).visible()
                    containerView.findViewById<ImageView>(R.id.iv_rank).setImageResource(R.drawable.iv_rank_3)
                }
                else -> {
                    containerView.findViewById<TextView>(R.id.tv_rank).visible()
                    containerView.findViewById<ImageView>(R.id.iv_rank).gone()
                    // A rank of 0 falls back to the row position plus one, so an unranked entry at
                    // position 4 shows 5.
                    containerView.findViewById<TextView>(R.id.tv_rank).text =
                        if (bean.rank == 0) "${adapterPosition + 1}" else bean.rank.toString()
                }
            }

            GlideUtils.with(containerView.context)
                .load(bean.avatar)
                .placeholder(R.mipmap.iv_default_head)
                .circleCrop()
                .into(containerView.findViewById<CircleImageView>(R.id.iv_avatar))

            containerView.findViewById<TextView>(R.id.tv_name).text = bean.nickname
            containerView.findViewById<TextView>(R.id.tv_score).text = bean.score.formatTenThousands()
        }
    }

    /**
     * Adds no footer slot while data is empty; otherwise adds one extra slot, e.g. 10 entries give
     * the base count plus 1.
     */
    override fun getItemCount(): Int {
        return if (data.size == 0) {
            super.getItemCount()
        } else {
            super.getItemCount() + 1
        }
    }

    /**
     * Type 1 is the footer at data.size, right after the last entry; onCreateViewHolder checks for
     * the same value.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.size) {
            1
        } else {
            0
        }
    }

    /**
     * Dispatches on the holder's class, so the position argument is not used here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind()
        } else if (holder is FooterTextViewHolder) {
            holder.bindDescription(RankListType.ActiveFansList)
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
                LayoutInflater.from(parent.context).inflate(R.layout.item_active_list, parent, false), this
            )
        }
        return viewHolder
    }
}
