/*
 * Outer list adapter that shows one ArticleAuthorHolder per MainAuthor and keeps a set of the
 * holders currently bound or attached. Holders reach back through a weak reference for pageKey,
 * trackParams and listener. They call removeHolderAt when their anchors run out, and the listener
 * hears onListEmpty once the last author is gone.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAuthor
import com.brisazo.vision.ktx.inflateView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.adapter.AttachStateRecyclerViewAdapter
import com.belromex.logutil.LogUtil

class ArticleAuthorLayoutAdapter : AttachStateRecyclerViewAdapter<ArticleAuthorHolder>() {
    private var logTag = "ArticleAuthorAdapter"
    private var authors: MutableList<MainAuthor> = mutableListOf()
    /**
     * pageKey and trackParams are lateinit: trackParams must be set before the first holder is
     * created, and pageKey before any holder tracks a click; reading either one unset throws.
     */
    lateinit var pageKey: String
    private var attachedHolders = mutableSetOf<ArticleAuthorHolder>()
    var listener: AnchorActionListener? = null
    lateinit var trackParams: HomeTrackParams

    override fun getItemCount(): Int {
        return authors.count()
    }

    fun removeHolderAt(position: Int, holder: ArticleAuthorHolder) {
        // The guard drops calls with a stale or NO_POSITION index instead of throwing from
        // removeAt.
        if (position > -1 && position < itemCount) {
            authors.removeAt(position)
            attachedHolders.remove(holder)
            if (authors.isEmpty()) {
                listener?.onListEmpty()
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ArticleAuthorHolder, position: Int) {
        viewHolder.bind(position, authors[position])
        // Being a set, the holder is stored once even though both bind and attach add it.
        attachedHolders.add(viewHolder)
        LogUtil.log(logTag, "===onBindViewHolder, position: $position")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleAuthorHolder {
        val itemView = parent.inflateView(R.layout.article_hot_author_layout, parent, false)
        LogUtil.log(logTag, "===onCreateViewHolder")
        // Each holder gets the result of its own copy() call, which its bind later writes
        // componentTitle into.
        val params = trackParams.copy()
        return ArticleAuthorHolder(itemView, this, params)
    }

    override fun onViewAttachedToWindow(holder: ArticleAuthorHolder) {
        super.onViewAttachedToWindow(holder)
        LogUtil.log(logTag, "===onViewAttachedToWindow, position: ${holder.adapterPosition}")
        attachedHolders.add(holder)
    }

    override fun onViewDetachedFromWindow(holder: ArticleAuthorHolder) {
        super.onViewDetachedFromWindow(holder)
        LogUtil.log(logTag, "===onViewDetachedFromWindow, position: ${holder.adapterPosition}")
        attachedHolders.remove(holder)
    }

}
