/*
 * Shows a mixed list in which each NPlayback item gets a playback row (view type 0) and every
 * other item gets a "no permission" row (view type 1) that is bound only when the item is a
 * FansClubRight. getItemViewType picks the type from the item's class, and onCreateViewHolder
 * builds the matching holder. Playback holders receive the adapter's listener when they are
 * created. No-permission rows forward clicks to listener.onFansClubClick with the FansClubRight
 * they last bound.
 */
package com.brisazo.vision.vsnapp.anchor.playback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.FansClubRight
import com.brisazo.data.live.NPlayback
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.ktx.visible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_playback_no_permission.*

/**
 * 播主回放列表的 adapter
 */
class AnchorPlaybackAdapter : BaseAdapter<Any, RecyclerView.ViewHolder>() {

    // Passed into each playback holder when it is created, so it should be set before rows are
    // built. No-permission rows read it again at click time.
    var listener: FansClubRightListener? = null

    /**
     * 数据非空时，判断该项是否为无权限提示
     */
    fun hasOnlyNoRightItem(): Boolean {
        // Null or empty data gives false. Otherwise only the first element is checked, so a list
        // headed by a FansClubRight counts as the no-permission case.
        return if (data.isNullOrEmpty()) {
            false
        } else {
            data.first() is FansClubRight
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every non-NPlayback item, FansClubRight included, maps to type 1. For example,
        // [NPlayback, FansClubRight] yields types 0 and 1.
        return when (data[position]) {
            is NPlayback -> {
                0
            }
            else -> {
                1
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                AnchorPlaybackViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_anchor_playback, parent, false)
                        , listener
                ).apply {
                    this.isSelectable = true
                }
            }
            1 -> {
                NoRightViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_playback_no_permission, parent, false)
                ).apply {
                    // Clicks are throttled to one per 1000 ms. Nothing happens if no listener is
                    // set or if bind has not yet stored a FansClubRight.
                    this.containerView.throttleClick(1000L) {
                        this@AnchorPlaybackAdapter.listener?.let { callback ->
                            this.right?.let { callback.onFansClubClick(it) }
                        }
                    }
                }
            }
            else -> {
                // getItemViewType only returns 0 or 1, so this branch is reached only by a view
                // type from outside this adapter.
                throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        // When the item's class does not fit the holder, bind is skipped. For example, a type-1
        // item that is not a FansClubRight keeps whatever the recycled holder showed before.
        when(holder) {
            is AnchorPlaybackViewHolder -> {
                if (item is NPlayback) {
                    holder.bind(item)
                }
            }
            is NoRightViewHolder -> {
                if (item is FansClubRight) {
                    holder.bind(item)
                }
            }
        }
    }

    /**
     * 没有权限的 ViewHolder
     */
    class NoRightViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Last bound item. The click handler set up in onCreateViewHolder reads it, and only bind
         * can change it.
         */
        var right: FansClubRight? = null
            private set

        fun bind(item: FansClubRight) {
            right = item
            // Shown again on every bind because a recycled holder may still have the hint hidden
            // from an earlier item.
            tv_no_permission_hint.visible()
            // 未加入粉丝团
            if (!item.isJoinedClub) {
                tv_no_permission_des.setText(R.string.playback_not_join_fans_club)
                btn_no_right.setText(R.string.join_fans_club_to_see_more)
                // The hint is hidden only for users who have not joined and when hasMoreData is
                // false.
                if (!item.hasMoreData) {
                    tv_no_permission_hint.gone()
                }
            } else {
                // Joined members see their current level and the next level, filled into the
                // format strings.
                tv_no_permission_des.text = itemView.context.getString(R.string.current_fans_club_level, item.currentLevel)
                btn_no_right.text = itemView.context.getString(R.string.upgrade_fans_club_level_hint, item.nextFansClubLevel)
            }
        }

    }
}
