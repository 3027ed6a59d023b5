/*
 * Shows a contribution ranking of LiveUserRankList entries, using the same layout of entry rows
 * plus a footer as the other rank adapters. The footer description comes from the RankListType
 * passed to the constructor. Row holders read their entry from the adapter at bind time. They
 * switch the rank view between an icon background and a plain number, and size the avatar to
 * match.
 */
package com.brisazo.vision.vsnapp.live.video.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.LiveUserRankList
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.fansClub.rankIcons
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.ktx.substringWithEllipsis
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.FansTagView
import kotlinx.android.extensions.LayoutContainer

/**
 * 贡献榜列表 Adapter，有对应图标的排名显示图标，其它排名显示数字。
 */
class ContributionListAdapter(private val type: RankListType) : BaseAdapter<LiveUserRankList, RecyclerView.ViewHolder>() {

    class ViewHolder(
        override val containerView: View,
        private val adapter: ContributionListAdapter
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        // 头像尺寸（px）
        private val smallSize = DensityUtils.dpToPx(containerView.context, 32f)
        /**
         * Both sizes are converted from dp once per holder. largeSize is used for ranks that have
         * an icon in rankIcons, and smallSize for all others.
         */
        private val largeSize = DensityUtils.dpToPx(containerView.context, 44f)

        fun bind() {
            // Indexed by adapterPosition; only data rows reach this, since the footer position
            // data.size gets another holder type.
            val bean = adapter.data[adapterPosition]

            // 有图标的排名：显示对应图片
            rankIcons[bean.rank]?.let { iconRes ->
                containerView.findViewById<TextView>(R.id.iv_rank).apply {
                    // The rank view is a TextView whose background carries the icon. Its text is
                    // cleared so that a number left from a recycled row does not draw over the
                    // icon.
                    setBackgroundResource(iconRes)
                    text = ""
                }
                applyAvatarSize(largeSize)
            } ?: run {
                // 普通排名：用 bean.rank 数字显示
                containerView.findViewById<TextView>(R.id.iv_rank).apply {
                    // Clearing the background removes any icon left from a recycled row before the
                    // number is shown.
                    background = null
                    text = bean.rank.toString()
                }
                applyAvatarSize(smallSize)
            }

            // 头像 + 挂件
            containerView.findViewById<BigVAvatar>(R.id.iv_avatar).bind(
                bean.avatar,
                0,
                false,
                pendantUrl = bean.pendantImage
            )

            // A null nickname leaves the text empty.
            containerView.findViewById<TextView>(R.id.tv_nickname).text =
                bean.nickname?.substringWithEllipsis(0, 8)

            // 粉丝团 tag
            containerView.findViewById<FansTagView>(R.id.fans_tag).apply {
                // The tag is always bound, with an empty name and level 0 when there is no fans
                // club, and is then hidden in that case.
                bindFans(bean.fansClub?.fansClubName.orEmpty(), bean.fansClub?.fansClubLevel ?: 0)
                visibleIf(bean.fansClub != null)
            }

            containerView.findViewById<TextView>(R.id.tv_score).text = bean.score.formatTenThousands()
        }

        // 设置头像尺寸
        private fun applyAvatarSize(sizePx: Int) {
            containerView.findViewById<BigVAvatar>(R.id.iv_avatar).setAvatarSize(sizePx)
        }
    }

    /**
     * Adds one footer slot only when data is non-empty, matching the type-1 position in
     * getItemViewType.
     */
    override fun getItemCount(): Int {
        return if (data.size == 0) {
            super.getItemCount()
        } else {
            super.getItemCount() + 1
        }
    }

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
            // The footer text depends on the type given to the constructor rather than on a fixed
            // list type.
            holder.bindDescription(type)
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
                LayoutInflater.from(parent.context).inflate(R.layout.item_contribution_list, parent, false), this
            )
        }
        return viewHolder
    }
}
