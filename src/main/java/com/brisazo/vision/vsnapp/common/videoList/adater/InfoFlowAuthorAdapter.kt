/*
 * Holds the author list for the info-flow author row and passes clicks from its holders to an
 * AuthorActionListener that it keeps by weak reference. Attach and detach are forwarded to each
 * holder so that it subscribes to or drops follow events. Holders are kept in a set while bound or
 * attached, and that set is cleared when the attach listener is unregistered.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brisazo.data.user.RoomAuthor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference

class InfoFlowAuthorAdapter : AttachStateRecyclerViewAdapter<InfoFlowAuthorHolder>() {
    private val tag = "InfoFlowAuthorAdapter"
    /**
     * Once the listener is collected, the click handlers do nothing.
     */
    private var listenerRef: WeakReference<AuthorActionListener>? = null
    private val authors = mutableListOf<RoomAuthor>()
    private val holders = mutableSetOf<InfoFlowAuthorHolder>()

    /**
     * A null listener is ignored and the previous one is kept.
     */
    fun setListener(listener: AuthorActionListener?) {
        if (listener != null) {
            listenerRef = WeakReference(listener)
        }
    }

    private fun getListener(): AuthorActionListener? =
            listenerRef?.get()

    fun setAuthors(authors: List<RoomAuthor>) {
        this.authors.clear()
        this.authors += authors
        notifyDataSetChanged()
    }

    fun updateAuthors(authors: List<RoomAuthor>) {
        // A single-item removal is animated only when both lists are non-empty and the new list is
        // exactly one shorter; anything else resets the whole list.
        if (authors.isEmpty() || this.authors.isEmpty() || this.authors.size - authors.size != 1) {
            setAuthors(authors)
            return
        }

        // index of the first author missing from the new list
        var removeIndex = -1
        // Example: old [A, B, C] and new [A, C] give removeIndex 1, because B's userId is absent
        // from the new list.
        for ((index, value) in this.authors.withIndex()) {
            if (authors.firstOrNull { it.userId == value.userId } == null) {
                removeIndex = index
                break
            }
        }

        this.authors.clear()
        this.authors += authors
        if (removeIndex >= 0)
            notifyItemRemoved(removeIndex)
        // After the removal, every remaining row is marked changed with a payload.
        notifyItemRangeChanged(0, this.authors.size, "payload")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoFlowAuthorHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_info_flow_author, parent, false)
        return InfoFlowAuthorHolder(view, this)
    }

    override fun getItemCount(): Int {
        return authors.size
    }

    override fun onBindViewHolder(holder: InfoFlowAuthorHolder, position: Int) {
        val item = authors[position]
        holder.bind(item, position)
        holders += holder
        LogUtil.log(tag, "===onBindViewHolder, position: $position")
    }

    override fun onViewAttachedToWindow(holder: InfoFlowAuthorHolder) {
        super.onViewAttachedToWindow(holder)
        holders += holder
        holder.onViewAttached()
        LogUtil.log(tag, "===onViewAttachedToWindow, position: ${holder.adapterPosition}")
    }

    override fun onViewDetachedFromWindow(holder: InfoFlowAuthorHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
        holders -= holder
        LogUtil.log(tag, "===onViewDetachedFromWindow, position: ${holder.adapterPosition}")
    }

    override fun unregisterAttachListener() {
        super.unregisterAttachListener()
        holders.clear()
    }

    /**
     * A tap on the row goes to onAuthorFollowed and a tap on the follow button goes to
     * onAuthorUnfollowed; both ignore a null author.
     */
    fun onAuthorClick(author: RoomAuthor?) {
        if (author != null) {
            getListener()?.onAuthorFollowed(author)
        }
    }

    fun onFollowClick(author: RoomAuthor?) {
        if (author != null) {
            getListener()?.onAuthorUnfollowed(author)
        }
    }
}
