/*
 * Holds the live room's comments in arrival order and draws each as one line of spanned text. A
 * row's spans hold listener objects built with actionListener, which maps their calls onto the
 * outside Listener. Follow and share both land in onCommentAreaClick, and a comment with system
 * hint data goes to onSystemHintClick. Comments come in singly or in batches, and the oldest are
 * trimmed when the list reaches its newest line.
 */
package com.brisazo.vision.vsnapp.live.room.comment

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NComment
import com.brisazo.data.user.User
import com.brisazo.vision.vsnapp.R

/**
 * The live room's comment list: each row is one line of text, the sender's name (tap: the user
 * card), then the comment, the event ("来了", "关注了播主", "分享了直播间") or the system hint.
 * Taps go to [Listener]; the row's spans use the click listeners of this package.
 */
class LiveRoomCommentAdapter : RecyclerView.Adapter<LiveRoomCommentAdapter.CommentHolder>() {

    /**
     * Callbacks for the screen that owns the list; setListener may set null, and every call then
     * does nothing.
     */
    interface Listener {
        fun onCommentClick(comment: NComment)
        fun onWishClick(comment: NComment)
        fun onUserClick(user: User?)
        fun onSystemHintClick(comment: NComment)
        fun onRankClick(comment: NComment)
        fun onCommentAreaClick(comment: NComment)
    }

    /** What the spans of one row report. */
    interface CommentActionListener {
        fun onCommentClick(comment: NComment)
        fun onFollow(comment: NComment)
        fun onWish(comment: NComment)
        fun onShare(comment: NComment)
        fun onUserClick(user: User)
    }

    private val comments = ArrayList<NComment>()
    private var listener: Listener? = null
    private var followed = false

    private val actionListener = object : CommentActionListener {
        override fun onCommentClick(comment: NComment) {
            // A system hint tap is told apart by its data, not by the event name.
            if (comment.systemHintData != null) {
                listener?.onSystemHintClick(comment)
            } else {
                listener?.onCommentClick(comment)
            }
        }

        override fun onFollow(comment: NComment) {
            listener?.onCommentAreaClick(comment)
        }

        override fun onWish(comment: NComment) {
            listener?.onWishClick(comment)
        }

        override fun onShare(comment: NComment) {
            listener?.onCommentAreaClick(comment)
        }

        override fun onUserClick(user: User) {
            listener?.onUserClick(user)
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Whether the viewer follows the anchor: the follow events of others are shown only then. */
    fun setFollowed(followed: Boolean) {
        if (this.followed == followed) return
        this.followed = followed
        // All rows are rebound, and only when the value actually changes.
        notifyDataSetChanged()
    }

    fun addComment(comment: NComment) {
        comments.add(comment)
        notifyItemInserted(comments.size - 1)
    }

    fun addComments(list: List<NComment>) {
        if (list.isEmpty()) return
        // The inserted range starts at the old size: 10 rows plus 3 notify positions 10 to 12.
        val start = comments.size
        comments.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * The list was scrolled to its newest line: lines older than the last [MAX_KEPT] are dropped,
     * so a long live keeps a bounded list.
     */
    fun onScrolledToLatest() {
        // With 650 comments extra is 150: rows 0 to 149 go and the newest 500 stay; at 500 or
        // fewer nothing changes.
        val extra = comments.size - MAX_KEPT
        if (extra > 0) {
            // Clearing the subList view removes those rows from comments itself in one step.
            comments.subList(0, extra).clear()
            notifyItemRangeRemoved(0, extra)
        }
    }

    fun clearComments() {
        comments.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_room_comment, parent, false)
        return CommentHolder(view)
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        holder.bind(comments[position])
    }

    inner class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.tv_comment)

        fun bind(comment: NComment) {
            val text = SpannableStringBuilder()
            val user = comment.user
            val name = user?.nickname
            // System lines carry no name prefix; an empty or null nickname also skips it.
            if (!name.isNullOrEmpty() && comment.event != "system") {
                val start = text.length
                text.append(name).append("：")
                // The name span covers the name and the full-width colon, so for "Ann" it spans 0
                // to 4.
                text.setSpan(ClickSpan(UserNameClickListener(actionListener, user)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                text.setSpan(ForegroundColorSpan(NAME_COLOR), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The body span starts where the name ended, or at 0 without a name.
            val start = text.length
            // Event names pick fixed text. A system line prefers the hint's content, then text,
            // then content's text. Any other event shows the content's text before text.
            when (comment.event) {
                "join" -> text.append("来了")
                "follow" -> text.append("关注了播主")
                "like" -> text.append("点赞了")
                "share" -> text.append("分享了直播间")
                "system" -> text.append(comment.systemHintData?.content ?: comment.text ?: comment.content?.text.orEmpty())
                else -> text.append(comment.content?.text ?: comment.text.orEmpty())
            }
            // Follow, share and system rows report through EventClickListener, every other row
            // through CommentClickListener.
            val action: (View) -> Unit = when (comment.event) {
                "follow", "share", "system" -> EventClickListener(comment, actionListener)
                else -> CommentClickListener(actionListener, comment)
            }
            text.setSpan(ClickSpan(action), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = text
            // LinkMovementMethod is what routes taps on the text to its ClickableSpans.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private class ClickSpan(private val action: (View) -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            action.invoke(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // The default link styling is applied first, then the paint is passed to
            // UnderlineRemover.
            UnderlineRemover.invoke(ds)
        }
    }

    private companion object {
        const val MAX_KEPT = 500
        val NAME_COLOR = Color.parseColor("#FFD27C")
    }
}
