/*
 * Shows AnchorInfo entries as rows with an avatar, counts and a follow button, and reports taps to
 * a HomeAnchorListener. setAnchors replaces the whole list. After that, follow state is changed in
 * place, either all at once by applyUserAttention, which matches entries against the user's
 * followed anchors off the main thread, or for one user by setFollowed. Both write isFollowed on
 * the AnchorInfo objects and ask for a redraw, which binds each row again through bindAnchor.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.home_hot_author_item.*

/**
 * 热门创作者列表
 */
class HomeHotAuthorAdapter : RecyclerView.Adapter<HomeHotAuthorAdapter.HomeHotAuthorHolder>() {

    var listener: HomeAnchorListener? = null
    private var anchors = ArrayList<AnchorInfo>()

    fun setAnchors(list: ArrayList<AnchorInfo>) {
        // The caller's list is kept by reference, not copied, and then every row is redrawn.
        anchors = list
        notifyDataSetChanged()
    }

    fun applyUserAttention(userData: UserFollowedAnchor) {
        val attentions = userData.followedAnchors
        // The snapshot copies the list, not the items; the follow flags are computed here and
        // set on the shown AnchorInfo objects on the main thread.
        val list = anchors.toList()
        ThreadUtils.runInBackground {
            // A flag is true when any followed entry's followId equals the anchor's userId. For
            // anchors with ids a and b and a followed id of b, the flags are false, true.
            val flags = list.map { attentions.any { item -> item.followId == it.userId } }
            ThreadUtils.runOnMain {
                list.forEachIndexed { index, anchor -> anchor.isFollowed = flags[index] }
                // The callback runs on the main thread, with the redraw.
                listener?.onAnchorsRefresh()
                notifyItemRangeChanged(0, list.size)
            }
        }
    }

    fun setFollowed(userId: String, followed: Boolean) {
        // Every entry with that userId is updated, and its fans count moves by one: up on follow,
        // down on unfollow. Rows with other ids are left alone.
        anchors.forEachIndexed { index, anchorInfo ->
            if (anchorInfo.userId == userId) {
                anchorInfo.isFollowed = followed
                if (followed) {
                    anchorInfo.fansCount += 1
                } else {
                    anchorInfo.fansCount -= 1
                }
                notifyItemChanged(index)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeHotAuthorHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.home_hot_author_item, parent, false)
        return HomeHotAuthorHolder(itemView)
    }

    override fun getItemCount(): Int {
        return anchors.size
    }

    override fun onBindViewHolder(holder: HomeHotAuthorHolder, position: Int) {
        // The handlers read anchors[position] at tap time, using the position passed in at bind
        // time.
        holder.itemView.setOnClickListener {
            listener?.onAnchorFollow(anchors[position], position)
        }
        holder.bt_attention_state.setThrottledClick(2000L) {
            listener?.onAnchorClick(anchors[position])
        }
        holder.v_attention.setThrottledClick(2000L) {
            listener?.onAnchorClick(anchors[position])
        }
        holder.bindAnchor(anchors[position])
        holder.updateDividers(anchors.size, position)
    }

    class HomeHotAuthorHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindAnchor(anchor: AnchorInfo) {
            // An anchor is live only when liveInfo has an id that is neither null nor 0; a missing
            // liveInfo also counts as not live.
            val isOnLiving = anchor.liveInfo?.id != null && anchor.liveInfo?.id != 0
            with(home_hot_head_img) {
                bind(anchor.avatar, anchor.vipType, isOnLiving, isOnLiving, anchor.pendantImage)
                setPulseEnabled(isOnLiving)
            }
            // A missing nickname shows as "--" and a missing brief as empty text.
            hot_author_name.text = anchor.nickname ?: "--"
            hot_author_recommend_des.text = anchor.recommendationDescription
            hot_author_brief.text = anchor.brief ?: ""
            anchor_videos_count.text = anchor.videosCount.formatNum()
            anchor_fans_count.text = anchor.showFansCount.formatNum()
            anchor_fans_des.text = anchor.showFansTitle
            updateFollowState(anchor.isFollowed)
        }

        fun updateDividers(count: Int, pos: Int) {
            // The left view shows only on the first row and the right view only on the last; with
            // a single row, both show.
            left_view.setVisible(pos == 0)
            right_view.setVisible(pos == count - 1)
        }

        private fun updateFollowState(isFollowed: Boolean) {
            // The icon and the selected state of v_attention both follow the same flag.
            val iconRes = if (isFollowed) {
                R.drawable.icon_followed
            } else {
                R.drawable.icon_following
            }
            bt_attention_state.setImageResource(iconRes)
            v_attention.isSelected = isFollowed
        }

    }
}
