/*
 * Feeds a RecyclerView with circle dynamics and draws them with two holder types: one for plain
 * dynamics and one for dynamics that carry an article. Holders call back into the adapter through
 * CircleFeedListener. The adapter then looks up the dynamic at the reported position and passes it
 * on to the external CircleDynamicListener. Like, purchase and reward events change matching items
 * in place and post a partial rebind to the main thread with a "bottom" or "purchase" payload. The
 * payload overload of onBindViewHolder turns these into count or purchase-state refreshes instead
 * of a full bind.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleUserStatus
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.video.Article
import com.brisazo.vision.ktx.runOnMainThread
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.eventbus.LikeDynamicEvent
import com.brisazo.vision.vsnapp.eventbus.UserIdEvent
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.pay.reward2.DynamicEntry

class CircleDynamicListAdapter : BaseAdapter<CircleDynamic, RecyclerView.ViewHolder>(), CircleFeedListener {

    /**
     * Read only by isNormalUser in this class; the default NONE makes isNormalUser false until a
     * caller sets it.
     */
    var userStatus = CircleUserStatus.NONE

    var listener: CircleDynamicListener? = null

    var searchKey: String? = null

    fun isNormalUser(): Boolean {
        return userStatus == CircleUserStatus.NORMAL
    }

    /**
     * Returns null for any position outside the list, such as -1 or data.size, so a stale position
     * reported by a holder yields nothing instead of throwing.
     */
    fun getDynamicAt(position: Int): CircleDynamic? {
        val dynamics = data
        return if (position in 0 until dynamics.size) {
            dynamics[position]
        } else null
    }

    /**
     * Type 1 whenever the dynamic has an article, else 0; onCreateViewHolder and onBindViewHolder
     * depend on this pairing.
     */
    override fun getItemViewType(position: Int): Int {
        val dynamic = data[position]
        return if (dynamic.article != null) {
            1
        } else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val dynamicView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_circle_dynamic_list, parent, false)
                DynamicViewHolder(dynamicView, this)
            }
            1 -> {
                val articleView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_article_layout, parent, false)
                val viewHolder = CircleArticleViewHolder(articleView, this)
                // Tags shares started from this holder with a fixed source label.
                viewHolder.setShareSource("圈子动态信息流")
                // The adapter is also registered as the holder's second action listener, so
                // article actions reach the callbacks below.
                viewHolder.setActionListener2(this)
                return viewHolder
            }
            else -> {
                // getItemViewType only produces 0 or 1, so any other value means the two methods
                // have drifted apart.
                throw IllegalArgumentException("CircleDynamicListAdapter.onCreateViewHolder error viewType[$viewType] undefined")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dynamic = data[position]
        when (holder) {
            is DynamicViewHolder -> {
                holder.bind(dynamic)
            }
            is CircleArticleViewHolder -> {
                // A CircleArticleViewHolder is only created for type 1, which requires a non-null
                // article.
                holder.bind(dynamic.article!!)
            }
        }
    }

    override fun onDynamicClick(dynamic: CircleDynamic, position: Int) {
        listener?.onDynamicItemClick(dynamic, position)
    }

    override fun onRoomAuthorFollow(author: RoomAuthor) {
        // A missing userId is forwarded as an empty string rather than dropped.
        listener?.onUserClick(author.userId ?: "")
    }

    override fun onStockShare(stock: VisionStock, article: Article) {
    }

    override fun onArticleShareAt(article: Article, position: Int) {
    }

    override fun onArticleShare(article: Article, position: Int) {
    }

    override fun onArticleLikeAt(article: Article, position: Int) {
        // Resolves the dynamic by position and ignores the event if the position no longer maps to
        // an item; it then calls onDynamicMenuClick.
        listener?.onDynamicMenuClick(getDynamicAt(position) ?: return, position)
    }

    override fun onArticleCollect(article: Article) {
    }

    override fun onArticleClick(article: Article, position: Int) {
        // Same position lookup as above; the event goes to onDynamicCollect.
        listener?.onDynamicCollect(getDynamicAt(position) ?: return, position)
    }

    override fun onArticleDetail(article: Article) {
    }

    override fun onArticleComment(article: Article) {
    }

    override fun onArticleShare(article: Article) {
    }

    override fun onArticlePositionAction(article: Article, position: Int) {
        // Same position lookup as above; the event goes to onDynamicLike.
        listener?.onDynamicLike(getDynamicAt(position) ?: return, position)
    }

    override fun onArticleLike(article: Article, position: Int) {
        // Dropped when the article has no author; an author with no userId is sent as an empty
        // string.
        listener?.onUserClick((article.author ?: return).userId ?: "")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payloads means a full rebind was requested.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val dynamic = data[position]
            // Coalesced notifications can deliver both payloads at once, so "bottom" and
            // "purchase" are checked independently instead of as alternatives.
            if (payloads.contains("bottom")) {
                when (holder) {
                    is DynamicViewHolder -> {
                        holder.bindCounts(dynamic)
                    }
                    is CircleArticleViewHolder -> {
                        holder.refreshArticle(dynamic.article)
                    }
                }
            }
            if (payloads.contains("purchase")) {
                when (holder) {
                    is DynamicViewHolder -> {
                        holder.bindContainerHeight(dynamic)
                    }
                    is CircleArticleViewHolder -> {
                        holder.refreshPurchaseState(dynamic.article)
                    }
                }
            }
        }
    }

    fun refreshBottom(circleDynamic: CircleDynamic, position: Int) {
        val dynamic = getDynamicAt(position)
        // Notifies only when the item at that position still has the same qId and id, so a list
        // changed since the caller took the position does not refresh the wrong row.
        if (dynamic != null && circleDynamic.qId == dynamic.qId && circleDynamic.id == dynamic.id) {
            runOnMainThread {
                notifyItemChanged(position, "bottom")
            }
        }
    }

    fun onLikeEvent(event: LikeDynamicEvent) {
        val dynamics = data
        // Scans every item and updates every match on both id and qId, not just the first one.
        for ((p, d) in dynamics.withIndex()) {
            if (d is CircleDynamic && d.id == event.id && d.qId == event.qId) {
                d.isLiked = event.isLiked
                // Moves the count by one per event; for example, a like event on a count of 5
                // gives 6, and an unlike gives 4.
                d.likeCount = if (event.isLiked) d.likeCount + 1 else d.likeCount - 1
                // Mirrors the like state and count into the embedded video, so views that read the
                // video agree with the dynamic.
                d.content?.video?.isDigged = d.isLiked
                d.content?.video?.diggCount = d.likeCount
                runOnMainThread {
                    notifyItemChanged(p, "bottom")
                }
            }
        }
    }

    fun onPurchaseEvent(event: DynamicEntry) {
        val dynamics = data
        val dynamic = event.dynamic
        for ((p, d) in dynamics.withIndex()) {
            if (d is CircleDynamic && d.id == dynamic.id && d.qId == dynamic.qId) {
                // The "purchase" payload leads to bindContainerHeight or refreshPurchaseState in
                // the payload bind.
                d.isPurchased = true
                runOnMainThread {
                    notifyItemChanged(p, "purchase")
                }
            }
        }
    }

    fun onRewardEvent(event: UserIdEvent) {
        val dynamics = data
        val userId = event.userId
        for ((p, d) in dynamics.withIndex()) {
            // Matches items whose id equals the event's userId as a string.
            if (d is CircleDynamic && d.id == userId?.toString()) {
                // A null reward count counts as 0, so the first reward sets it to 1.
                d.rewardCounts = (d.rewardCounts ?: 0) + 1
                runOnMainThread {
                    notifyItemChanged(p, "bottom")
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ItemVisibilityHolder) {
            // Gives visibility-tracking holders their current adapter position each time they
            // reappear, because recycled holders change positions.
            holder.setPosition(holder.adapterPosition)
        }
        if (holder is EventSubscriber) {
            holder.onPageShown()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is ItemVisibilityHolder) {
            // Mirrors the attach hook: visibility holders are told they are hidden and subscribers
            // get onPageHidden.
            holder.onHidden()
        }
        if (holder is EventSubscriber) {
            holder.onPageHidden()
        }
    }
}
