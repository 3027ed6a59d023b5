/*
 * Shows a list of followed-anchor cards and keeps their follow state in step with user actions.
 * The owner supplies data through setAnchors or appendAnchors. Each bind hands the holder the
 * item, the list size and its position, so the holder can hide the divider on the last row. Follow
 * state is changed in place on the shared FollowAnchorInfo objects, either in bulk by
 * updateFollowStatus or for one user by updateFollowState, and the affected rows are then rebound.
 * Row taps and follow-button taps go to the two listener properties.
 */
package com.brisazo.vision.vsnapp.follow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeTextView
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.ktx.debounceClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import com.brisazo.vision.vsnapp.support.widget.TagLayout
import kotlinx.android.extensions.LayoutContainer

class FollowCategoryRvAdapter : RecyclerView.Adapter<FollowCategoryRvAdapter.FollowFragmentHolder>() {
    /**
     * Backing list. After setAnchors it is the caller's own list object, so appendAnchors and the
     * follow updates also change that list and its items.
     */
    private var anchors: MutableList<FollowAnchorInfo> = mutableListOf()

    fun setAnchors(data: MutableList<FollowAnchorInfo>) {
        anchors = data
        // Full rebind, since the new list may share nothing with the old one.
        notifyDataSetChanged()
    }

    fun appendAnchors(list: List<FollowAnchorInfo>) {
        val previousSize = anchors.size
        anchors.addAll(list)
        notifyItemRangeInserted(previousSize, list.size)
        // The former last row was bound with its divider hidden, so rebinding it shows the divider
        // now that rows follow it. Example: appending 5 to 10 rows inserts positions 10 to 14 and
        // rebinds position 9. When the list was empty there is no such row.
        if (previousSize > 0) notifyItemChanged(previousSize - 1)
    }

    /**
     * Receives taps on the follow button of rows that are not yet followed.
     */
    var followClickListener: ((FollowAnchorInfo) -> Unit)? = null
    /**
     * Receives taps on a row, and on the follow button of rows that are already followed.
     */
    var itemClickListener: ((FollowAnchorInfo) -> Unit)? = null

    override fun onBindViewHolder(holder: FollowFragmentHolder, position: Int) {
        val item = anchors[position]
        holder.bindData(item, anchors.size, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowFragmentHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_follow_adapter_item, parent, false)
        return FollowFragmentHolder(view)
    }

    override fun getItemCount(): Int = anchors.size

    /**
     * 根据已关注用户列表，更新本地关注状态
     */
    fun updateFollowStatus(userData: UserFollowedAnchor) {
        val followedAnchors = userData.followedAnchors
        // An anchor counts as followed only when some entry's followId equals its userId. Every
        // anchor is overwritten, so anchors absent from the followed list become unfollowed. Each
        // anchor scans the whole followed list.
        anchors.forEach { anchorInfo ->
            val isFollowed = followedAnchors.firstOrNull { followed ->
                followed.followId == anchorInfo.userId
            } != null
            anchorInfo.isFollowed = isFollowed
        }
        // Rebinds every row so the buttons match the new flags.
        notifyItemRangeChanged(0, anchors.size)
    }

    /**
     * Every row with a matching userId is updated, so duplicates all change. The fan count moves
     * by one on each call without checking the earlier state, so callers should pass only real
     * follow or unfollow transitions. Example: a count of 20 becomes 21 on follow.
     */
    fun updateFollowState(userId: String, isFollowed: Boolean) {
        anchors.forEachIndexed { index, anchorInfo ->
            if (anchorInfo.userId == userId) {
                anchorInfo.isFollowed = isFollowed
                anchorInfo.fansCount += if (isFollowed) {
                    1
                } else {
                    -1
                }
                notifyItemChanged(index)
            }
        }
    }

    inner class FollowFragmentHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Set by bindData. Taps before the first bind find null and do nothing, and a recycled
         * holder points at the item it was last bound to.
         */
        private var anchor: FollowAnchorInfo? = null

        init {
            itemView.debounceClick {
                anchor?.let {
                    itemClickListener?.invoke(it)
                }
            }

            // On a followed anchor this button acts like a row tap. Only an unfollowed anchor
            // triggers followClickListener.
            containerView.findViewById<TextView>(R.id.tv_follow_status).debounceClick {
                if (anchor?.isFollowed == true) {
                    anchor?.let {
                        itemClickListener?.invoke(it)
                    }
                } else {
                    anchor?.let {
                        followClickListener?.invoke(it)
                    }
                }
            }
        }

        fun bindData(anchor: FollowAnchorInfo, itemCount: Int, position: Int) {
            this.anchor = anchor

            containerView.findViewById<TextView>(R.id.follow_user_name).text = anchor.name
            containerView.findViewById<ShapeTextView>(R.id.tv_new_joined).setVisible(anchor.isNewJoined == true)
            containerView.findViewById<TextView>(R.id.anchor_fans).text =
                anchor.getShowFansCount().formatNum() + anchor.getShowFansTitle()

            // A missing gift count is treated as zero, which hides the gift label. Its text is
            // still set.
            val popularity = anchor.giftCount ?: 0
            containerView.findViewById<TextView>(R.id.anchor_gift_count).setVisible(popularity > 0)
            containerView.findViewById<TextView>(R.id.anchor_gift_count).text =
                popularity.formatNum() + "礼物"
            containerView.findViewById<TextView>(R.id.anchor_content_count).text =
                (anchor.contentCount ?: 0).formatNum() + "内容"

            // The living state drives both the avatar's live styling and its pulse animation, so
            // the two change together.
            val isLiving = anchor.isLiving()
            containerView.findViewById<BigVAvatar>(R.id.follow_user_adv).bind(
                    anchor.headPortrait,
                    anchor.vipType,
                    isLiving,
                    pendantUrl = anchor.pendantImage
            )
            containerView.findViewById<BigVAvatar>(R.id.follow_user_adv).setPulseEnabled(isLiving)

            containerView.findViewById<TagLayout>(R.id.tl_tag_container).setTags(anchor.getAnchorTags())

            updateDividerVisibility(itemCount, position)
            updateFollowButton(anchor.isFollowed)
        }

        /**
         * Hides the divider under the last row. INVISIBLE keeps the divider's space, so row
         * heights stay equal. Example: with 5 items only position 4 hides it.
         */
        fun updateDividerVisibility(itemCount: Int, position: Int) {
            if (position == itemCount - 1) {
                containerView.findViewById<View>(R.id.follow_line).visibility = View.INVISIBLE
            } else {
                containerView.findViewById<View>(R.id.follow_line).visibility = View.VISIBLE
            }
        }

        fun updateFollowButton(isFollow: Boolean) {
            if (isFollow) {
                containerView.findViewById<TextView>(R.id.tv_follow_status).text = "已关注"
                containerView.findViewById<TextView>(R.id.tv_follow_status).setTextColor(
                        ContextCompat.getColor(
                                VisionApplication.getInstance(),
                                R.color.color_999999
                        )
                )
                containerView.findViewById<TextView>(R.id.tv_follow_status).setBackgroundResource(
                        R.drawable.bg_status_follow
                )
            } else {
                containerView.findViewById<TextView>(R.id.tv_follow_status).text = "关注"
                containerView.findViewById<TextView>(R.id.tv_follow_status).setTextColor(
                        ContextCompat.getColor(
                                VisionApplication.getInstance(),
                                R.color.color_333333
                        )
                )
                containerView.findViewById<TextView>(R.id.tv_follow_status).setBackgroundResource(
                        R.drawable.bg_status_unfollow
                )
            }
        }
    }
}
