/*
 * Lists anchor search results, highlighting the search keyword in each name and description and
 * showing avatar, fan and like counts and a follow button. The list is filled by setAnchors, grown
 * by appendAnchors and emptied by clearAnchors. Follow state changes in two ways:
 * updateFollowState patches single anchors after a follow action, while bindAttentions matches
 * every anchor against the user's followed anchors in the background, then refreshes the rows on
 * the main thread and calls onDataLoaded. Row taps and follow-button taps go to the callbacks the
 * caller sets.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.debounceClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class SearchResultAnchorAdapter(pageTitle: String) : RecyclerView.Adapter<SearchResultAnchorAdapter.SearchAnchorHolder>() {
    /**
     * 搜索内容关键字。
     */
    private var keyword: String = ""

    /**
     * 搜索结果列表
     */
    private var anchors: MutableList<FollowAnchorInfo> = mutableListOf()

    /**
     * item 点击回调。
     */
    var onItemClick: ((FollowAnchorInfo) -> Unit)? = null

    /**
     * 关注点击回调
     */
    var onAttentionClick: ((FollowAnchorInfo) -> Unit)? = null

    /**
     * Called on the main thread when bindAttentions has finished, just before the rows are
     * refreshed.
     */
    var onDataLoaded: (() -> Unit)? = null


    /**
     * 设置初始结果数据。
     */
    fun setAnchors(newAnchors: MutableList<FollowAnchorInfo>) {
        // The caller's list object is kept as it is, so appendAnchors and clearAnchors later
        // change that same list.
        anchors = newAnchors
        notifyDataSetChanged()
    }

    /**
     * 将新的搜索结果添加进已有列表。
     */
    fun appendAnchors(newAnchors: MutableList<FollowAnchorInfo>) {
        // The size is read before adding, so the inserted range starts at the old end; with 10
        // rows and 5 new ones, positions 10 to 14 are notified.
        val size = anchors.size
        anchors.addAll(newAnchors)
        notifyItemRangeInserted(size, newAnchors.size)
    }

    /**
     * 重置结果列表。
     */
    fun clearAnchors() {
        anchors.clear()
        notifyDataSetChanged()
    }

    fun updateFollowState(follow: Boolean, userId: String) {
        // Every entry with this userId is updated, not just the first. Each call moves the local
        // fan count by exactly one, up on follow and down on unfollow, and refreshes that row.
        anchors.withIndex().forEach { entry ->
            if (entry.value.userId == userId) {
                entry.value.isFollowed = follow
                if (follow) {
                    entry.value.fansCount += 1
                } else {
                    entry.value.fansCount -= 1
                }
                notifyItemChanged(entry.index)
            }
        }
    }

    fun setKeyword(keyword: String) {
        // No redraw is triggered, so the keyword is only highlighted in rows bound after this
        // call.
        this.keyword = keyword
    }

    fun bindAttentions(userData: UserFollowedAnchor) {
        val attentions = userData.followedAnchors
        // toMutableList makes a new list that holds the same anchor objects. The background loop
        // therefore changes the displayed anchors themselves while iterating its own snapshot.
        val anchorsToUpdate = this.anchors.toMutableList()
        ThreadUtils.runInBackground {
            anchorsToUpdate.forEach { anchor ->
                val attention = attentions.firstOrNull { it.followId == anchor.userId }
                anchor.isFollowed = (attention != null)
                // Anchors that are not followed keep their earlier fan count.
                anchor.fansCount = attention?.fansCount ?: anchor.fansCount
            }
            // Adapter notifications and the callback must run on the main thread, so both are
            // posted back.
            ThreadUtils.runOnMainThread {
                onDataLoaded?.invoke()
                // The refreshed range uses the snapshot's size, taken before the background work
                // started.
                notifyItemRangeChanged(0, anchorsToUpdate.size)
            }
        }
    }

    /**
     * Listeners are set again on every bind and read anchors by the holder's current adapter position.
     */
    override fun onBindViewHolder(holder: SearchAnchorHolder, position: Int) {
        holder.bind(anchors[position], keyword)
        holder.hideLastDivider(anchors[position], anchors.size, position)
        // Repeated taps on the follow button within 2000 ms are ignored.
        holder.itemView.findViewById<ImageView>(R.id.bt_attention_state).debounceClick(2000L) {
            // The position is read again at tap time, and a row being removed or out of range is
            // skipped rather than indexed.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && pos < anchors.size) onAttentionClick?.invoke(anchors[pos])
        }
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && pos < anchors.size) onItemClick?.invoke(anchors[pos])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAnchorHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_anchor, parent, false)
        return SearchAnchorHolder(view)
    }

    override fun getItemCount(): Int {
        return anchors.size
    }

    class SearchAnchorHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * A null name or description is highlighted as an empty string, so the text view is
         * cleared rather than keeping a recycled row's text.
         */
        fun bind(anchor: FollowAnchorInfo, searchStr: String) {
            //用户名
            containerView.findViewById<TextView>(R.id.search_anchor_user_name).text =
                highlightKeyword(anchor.name ?: "", searchStr)
            //用户描述
            containerView.findViewById<TextView>(R.id.anchor_user_desc).text =
                highlightKeyword(anchor.description ?: "", searchStr)
            //用户头像
            val anchorLiving = anchor.isLiving()
            containerView.findViewById<BigVAvatar>(R.id.search_anchor_user_adv)
                .bind(anchor.avatar, anchor.vipType, anchorLiving, pulse = anchorLiving, pendantUrl = anchor.pendantImage)
            //粉丝数量
            containerView.findViewById<TextView>(R.id.anchor_fans).text =
                "${anchor.getShowFansCount().formatTenThousands() ?: "--"} ${anchor.getShowFansTitle()}"
            //点赞数量
            containerView.findViewById<TextView>(R.id.anchor_zans).text =
                "${anchor.likeCount.formatTenThousands() ?: "--"} 获赞"
            //关注按钮
            updateAttentionIcon(anchor.isFollowed)

        }

        fun hideLastDivider(anchor: FollowAnchorInfo, itemCount: Int, position: Int) {
            // Only the last row hides its divider; all others set it visible again, because
            // recycled holders keep their old visibility.
            if (position == itemCount - 1) {
                containerView.findViewById<View>(R.id.search_anchor_line).visibility = View.GONE
            } else {
                containerView.findViewById<View>(R.id.search_anchor_line).visibility = View.VISIBLE
            }
        }

        /**
         * Both the image and the selected state follow the follow flag, so a followed anchor shows
         * icon_followed with the view selected.
         */
        private fun updateAttentionIcon(follow: Boolean) {
            val attentionIcon = if (follow) {
                R.drawable.icon_followed
            } else {
                R.drawable.icon_following
            }
            containerView.findViewById<ImageView>(R.id.bt_attention_state)
                .setImageResource(attentionIcon)
            containerView.findViewById<ImageView>(R.id.bt_attention_state).isSelected = follow
        }


    }


}
