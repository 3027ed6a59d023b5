/*
 * Shows an album's authors in a RecyclerView list with one footer row always placed after the last
 * author. Authors are held in a mutable list that callers replace, extend or patch, and each
 * change calls a RecyclerView notify method so the affected rows rebind. Binding reads the shared
 * `expanded` flag, which decides whether each brief wraps and whether dividers show. The footer
 * reads `footerShown` together with the author count. Clicks on rows, follow buttons and the
 * footer go out through `listener`, which may be null, in which case the clicks do nothing.
 */
package com.brisazo.vision.vsnapp.album.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor
import com.brisazo.vision.vsnapp.ktx.formatTenThousands
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar
import kotlinx.android.extensions.LayoutContainer

class AlbumVideoDetailDesAuthorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var authors = mutableListOf<FollowAnchorInfo>()
    var listener: AuthorActionListener? = null
    /**
     * Read only during binding, so a change shows up only after a notify call from the caller.
     */
    var expanded = false
    /**
     * Passed to `FootHolder.bindFootLayout` as its `expanded` argument; once true, that method
     * hides the footer regardless of the author count.
     */
    private var footerShown = false

    /**
     * Author rows and the footer get separate view types, so RecyclerView never recycles a footer
     * view as an author view or the reverse.
     */
    private val viewTypeFoot = 1000
    private val viewTypeAuthor = 1001

    fun appendAuthors(list: List<FollowAnchorInfo>) {
        authors.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Marks the footer as shown; the notify below rebinds the footer row so it takes effect at once.
     */
    fun showFooter() {
        footerShown = true
        // The footer sits at index `authors.size`, one past the last author, so this rebinds only
        // that row.
        notifyItemChanged(authors.size)
    }

    fun setAuthors(list: List<FollowAnchorInfo>) {
        authors.clear()
        authors.addAll(list)
        notifyDataSetChanged()
    }

    fun refreshFollowState(userData: UserFollowedAnchor) {
        val followedList = userData.followedAnchors
        // `toList` copies only the list, not the items. The background loop therefore sets
        // `isFollowed` on the same objects the adapter shows.
        val copied = authors.toList()
        ThreadUtils.runInBackground {
            copied.forEach {
                // Runs a linear search per author. With 10 authors and 50 followed anchors, that
                // is up to 500 comparisons.
                val index = followedList.indexOfFirst { info ->
                    info.followId == it.userId
                }
                it.isFollowed = index != -1
            }
            // Notifying the RecyclerView must happen on the main thread. Only the author rows are
            // refreshed, and the footer is left alone.
            ThreadUtils.runOnMainThread {
                listener?.onFollowStateChanged()
                notifyItemRangeChanged(0, copied.size)
            }
        }
    }

    fun updateFollowed(userId: String, followed: Boolean) {
        // Every entry with a matching `userId` is updated, not just the first. `fansCount` moves
        // by one per call, so calling twice with the same `followed` value counts twice.
        authors.forEachIndexed { index, followAnchorInfo ->
            if (followAnchorInfo.userId == userId) {
                followAnchorInfo.isFollowed = followed
                if (followed) {
                    followAnchorInfo.fansCount++
                } else {
                    followAnchorInfo.fansCount--
                }
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The extra slot is the footer, so the count is at least 1 even when there are no authors.
     */
    override fun getItemCount() = authors.size + 1

    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer. With 3 authors, `itemCount` is 4, so position 3 is
        // the footer and positions 0 to 2 are authors.
        return if (position == itemCount - 1) viewTypeFoot
        else viewTypeAuthor
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlbumDecAuthorHolder) {
            // Each listener captures the `position` it was bound at and looks up `authors` only
            // when clicked.
            holder.itemView.setOnClickListener {
                listener?.onItemClick(authors[position], position)
            }
            holder.bindAnchor(authors[position], expanded)
            // The divider is visible only while the list is collapsed. The anchor, count and
            // position arguments are not used by `bindDivider`.
            holder.bindDivider(authors[position], authors.size, position, !expanded)
            holder.itemView.findViewById<ImageView>(R.id.bt_attention_state)
                    .setOnClickListener {
                        listener?.onFollowClick(authors[position], position)
                    }
        }
        if (holder is FootHolder) {
            holder.itemView.setOnClickListener {
                listener?.onFootClick()
            }
            holder.bindFootLayout(authors.size, footerShown)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeAuthor) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_album_video_detail_author,
                    parent, false)
            return AlbumDecAuthorHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.album_des_author_foot, parent, false)
            return FootHolder(view)
        }
    }

    class AlbumDecAuthorHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Fills one author row. `z` is the adapter's `expanded` flag: false keeps the brief to one
         * ellipsized line, true lets it wrap.
         */
        fun bindAnchor(anchor: FollowAnchorInfo, z: Boolean) {
            containerView.findViewById<TextView>(R.id.name).text = anchor.name
            val isLiving = anchor.isLiving()
            containerView.findViewById<BigVAvatar>(R.id.iv_head).bind(anchor.headPortrait, anchor.vipType, isLiving, pendantUrl = anchor.pendantImage)
            containerView.findViewById<BigVAvatar>(R.id.iv_head).setPulseEnabled(isLiving)
            containerView.findViewById<TextView>(R.id.fans).text = "${anchor.getShowFansCount().formatTenThousands()} ${anchor.getShowFansTitle()}"
            containerView.findViewById<TextView>(R.id.zans).text = "${anchor.likeCount.formatTenThousands()} 获赞"
            updateFollowIcon(anchor.isFollowed)
            containerView.findViewById<TextView>(R.id.user_pay_desc).text = anchor.brief
            containerView.findViewById<TextView>(R.id.user_pay_desc).show()
            // The collapsed state sets a one-line, end-ellipsized brief; the expanded state
            // restores a multi-line brief without ellipsizing.
            if (!z) {
                containerView.findViewById<TextView>(R.id.user_pay_desc).isSingleLine = true
                containerView.findViewById<TextView>(R.id.user_pay_desc).ellipsize = TextUtils.TruncateAt.END
            } else {
                containerView.findViewById<TextView>(R.id.user_pay_desc).isSingleLine = false
                containerView.findViewById<TextView>(R.id.user_pay_desc).ellipsize = null
            }
        }

        private fun updateFollowIcon(followed: Boolean) {
            // Also sets `isSelected`, so a selector on the button can style the followed state.
            val icon = if (followed) R.drawable.icon_followed else R.drawable.icon_following
            containerView.findViewById<ImageView>(R.id.bt_attention_state).setImageResource(icon)
            containerView.findViewById<ImageView>(R.id.bt_attention_state).isSelected = followed
        }

        fun bindDivider(anchor: FollowAnchorInfo, count: Int, position: Int, z: Boolean) {
            containerView.findViewById<View>(R.id.line).setVisible(z)
        }

    }

    class FootHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindFootLayout(count: Int, expanded: Boolean) {
            // The footer shows only while there are fewer than 26 authors and the flag is false.
            // With 25 authors it shows; with 26, or once the flag is true, it is hidden. Setting
            // the height to 0 as well as hiding it stops the row from taking up space.
            if (count < 26 && !expanded) {
                containerView.findViewById<ConstraintLayout>(R.id.comment_video_foot_layout)
                        .show()
                containerView.findViewById<ConstraintLayout>(R.id.comment_video_foot_layout)
                        .layoutParams
                        .height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                containerView.findViewById<ConstraintLayout>(R.id.comment_video_foot_layout)
                        .hide()
                containerView.findViewById<ConstraintLayout>(R.id.comment_video_foot_layout)
                        .layoutParams
                        .height = 0
            }
        }
    }

}
