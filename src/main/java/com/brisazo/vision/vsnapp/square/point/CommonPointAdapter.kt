/*
 * Feeds a comment list to a RecyclerView through BaseHeaderAdapter, with NewComment rows bound by
 * PointViewHolder and section title rows taken from a position-to-title map. When tabsEnabled is
 * set, onDataChanged rebuilds that map from currentComment and hotComments, so both should be set
 * before data arrives or changes. When the content holds no more than getBaseItemCount() items,
 * content rows use view type 111, which createContentViewHolder turns into an empty-state row
 * whose button calls the listener. An attached PointViewHolder gets a reference to this adapter,
 * and the reference is cleared on detach.
 */
package com.brisazo.vision.vsnapp.square.point

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.NewComment
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.comment.adapter.CommentActionListener
import com.brisazo.vision.vsnapp.me.subMine.BaseHeaderAdapter
import com.brisazo.vision.vsnapp.square.point.handler.PointCommentEventHandler
import kotlinx.android.extensions.LayoutContainer

open class CommonPointAdapter(val pageData: PageData) :
    BaseHeaderAdapter<String, RecyclerView.ViewHolder, NewComment, RecyclerView.ViewHolder>(), PointCommentEventHandler.FollowUpdateListener {

    /**
     * Only the size of this list is read here, to place the 全部观点 title after the hot block.
     */
    var hotComments: List<NewComment>? = null
    /**
     * When non-null, 当前观点 takes data position 0 and every later title shifts down by one.
     */
    var currentComment: NewComment? = null

    var listener: CommentActionListener? = null
    /**
     * When false, onDataChanged leaves the title map untouched.
     */
    var tabsEnabled: Boolean = false

    /**
     * Converts the first title key to an adapter position through toAdapterPosition, and gives 0
     * when there are no titles.
     */
    val selectedTabPosition
        get() = if (hasHeaders()) {
            toAdapterPosition(getHeaderPositions()!!.first())
        } else {
            0
        }

    /**
     * The loop is skipped only when followStates already holds the same value for userId. It
     * writes the follow flag onto every loaded comment by that user and marks the user local, and
     * runCatching swallows any exception thrown during the walk.
     */
    override fun updateFollowed(userId: String, isFollowed: Boolean) {
        if (followStates?.get(userId) != isFollowed) {
            followStates?.put(userId, isFollowed)
            runCatching {
                data.forEach { newComment ->
                    if (newComment.user?.userId == userId) {
                        newComment.user?.isFollowed = isFollowed
                        newComment.user?.isLocal = true
                    }
                }
            }
        }
    }

    private var showHeader = false

    override fun onDataChanged() {
        super.onDataChanged()
        if (tabsEnabled) {
            // 分组标题：key 为标题所在的数据位置
            val headers = mutableMapOf<Int, String>()
            if (currentComment != null) {
                headers[0] = "当前观点"
                if (!hotComments.isNullOrEmpty()) {
                    headers[1] = "热门观点"
                    // The +1 steps over the current comment at 0 and the hot block, so with 3 hot
                    // comments the titles sit at 0, 1 and 4.
                    headers[hotComments!!.size + 1] = "全部观点"
                } else {
                    headers[1] = "全部观点"
                }
            } else {
                if (!hotComments.isNullOrEmpty()) {
                    headers[0] = "热门观点"
                    // Without a current comment, 3 hot comments put 热门观点 at 0 and 全部观点 at 3.
                    headers[hotComments!!.size] = "全部观点"
                } else {
                    headers[0] = "全部观点"
                }
            }
            setHeaderData(headers)
        }
    }

    /**
     * Per-user follow values read by updateFollowed. They are reset to null whenever data is
     * appended or replaced.
     */
    private var followStates: MutableMap<String, Boolean>? = null

    override fun appendData(datas: List<NewComment>) {
        followStates = null
        super.appendData(datas)
    }

    override fun replaceData(datas: List<NewComment>) {
        followStates = null
        super.replaceData(datas)
    }

    /**
     * Adds one slot for the empty-state row only when showHeader is set and there are no real
     * comments.
     */
    override fun getContentItemCount(): Int =
        if (showHeader && isEmpty()) super.getContentItemCount() + 1 else super.getContentItemCount()

    /**
     * 111 marks the empty-state row, and createContentViewHolder matches the same value.
     */
    override fun getContentViewType(position: Int, index: Int): Int =
        if (isEmpty()) 111 else super.getContentViewType(position, index)

    /**
     * For example, a subclass returning 1 from getBaseItemCount counts as empty while holding one
     * content item.
     */
    fun isEmpty() = super.getContentItemCount() == getBaseItemCount()

    /**
     * Number of content items that are not comments. It is 0 here, and subclasses may override it.
     */
    open fun getBaseItemCount(): Int {
        return 0
    }

    /**
     * 观点列表 title 布局id
     */
    open fun getHeaderLayoutRes() = R.layout.item_point_common_title

    /**
     * 观点列表 内容布局id
     */
    open fun getContentLayoutRes() = R.layout.item_point_common

    open fun getEmptyLayoutRes() = R.layout.item_comment_common_empty

    class CommentHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindTitle(title: String) {
            itemView.findViewById<TextView>(R.id.tv_common_title)?.text = title
        }
    }

    /**
     * Nothing is bound per position. Its only behaviour is the send button calling the adapter
     * listener's onLoadMore.
     */
    class EmptyViewHolder(override val containerView: View, val adapter: CommonPointAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            containerView.findViewById<TextView>(R.id.tv_send_comment).setOnClickListener { adapter.listener?.onLoadMore() }
        }
    }

    override fun bindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, index: Int) {
        (viewHolder as? CommentHeaderViewHolder)?.apply {
            // A position with no stored title shows an empty string.
            bindTitle(getHeader(position) ?: "")
        }
    }

    override fun bindContentViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, index: Int) {
        when (viewHolder) {
            is PointViewHolder -> {
                // The last boolean tells the holder whether a title is stored at this position.
                viewHolder.bind(
                    data[position],
                    position, findHeaderAt(index),
                    getHeader(position) != null,
                    listener
                )
            }
            is EmptyViewHolder -> {
            }
        }
    }

    override fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentHeaderViewHolder(parent.inflateLayout(getHeaderLayoutRes()))
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 111) {
            EmptyViewHolder(parent.inflateLayout(getEmptyLayoutRes()), this)
        } else {
            PointViewHolder(parent.inflateLayout(getContentLayoutRes()), pageData = pageData)
        }
    }

    /**
     * 添加一条评论
     * @param item 被添加的评论
     */
    fun addComment(item: NewComment) {
        // Takes the data position of the first title, or 0 when there are no titles.
        val insertPosition = getHeaderPositions()
            ?.takeIf { it.isNotEmpty() }
            ?.first()
            ?: 0
        data.add(insertPosition, item)
        // A full refresh is used because every row after the insertion point shifts by one.
        notifyDataSetChanged()
    }

    /**
     * Gives the holder a reference to this adapter while it is on screen.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        Log.i("BaseV2CommentAdapter", "===onViewAttachedToWindow===")
        (holder as? PointViewHolder)?.apply {
            adapter = this@CommonPointAdapter
            onPageHidden()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        Log.i("BaseV2CommentAdapter", "===onViewDetachedFromWindow===")
        (holder as? PointViewHolder)?.apply {
            // A detached holder keeps no reference to the adapter.
            adapter = null
            onPageShown()
        }
    }
}
