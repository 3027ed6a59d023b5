/*
 * Binds a titled, horizontal row of authors inside a feed list and reports the row's exposure once
 * each time it appears. The init block sets up the inner list through getChildView. bind swaps in
 * the data and the listener and hands both to the inner adapter. setPosition and onHidden toggle
 * the isTrackShown flag on the bound AuthorList, so onAuthorListLoaded fires once and only fires
 * again after the row has been hidden.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.util.SparseArray
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brisazo.data.main.AuthorList
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.common.listener.ItemVisibilityHolder
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView

import kotlinx.android.extensions.LayoutContainer

class InfoFlowAuthorListHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
    LayoutContainer,
    ItemVisibilityHolder {

    private val titleView: TextView = containerView.findViewById(R.id.video_author_title)
    private val adapter: InfoFlowAuthorAdapter = InfoFlowAuthorAdapter()
    /**
     * Starts as an empty list so that isItemVisible and setPosition have an object to read before
     * the first bind.
     */
    private var authorList: AuthorList = AuthorList(ArrayList())

    private var viewCache: SparseArray<View>? = null

    private var authorListener: AuthorActionListener? = null

    /**
     * True while the current list has not been reported yet. The flag lives on the data object, so
     * when views are recycled it follows the AuthorList rather than this holder.
     */
    override fun isItemVisible(): Boolean = !authorList.isTrackShown

    init {

        // All three lookups use the same id: the first stores the view in viewCache and the next
        // two read it back. The cast throws if the view is absent or of another type.
        getChildView(R.id.video_author_container).also {
            (it as FixedRecyclerView).layoutManager = LinearLayoutManager(containerView.context,
                                                                          LinearLayoutManager.HORIZONTAL,
                                                                          false)
        }

        getChildView(R.id.video_author_container).also {
            (it as FixedRecyclerView).addItemDecoration(InfoFlowAuthorItemDecoration())
        }
        getChildView(R.id.video_author_container).also {
            (it as FixedRecyclerView).adapter = adapter
        }
    }

    fun bind(authorList: AuthorList, authorListener: AuthorActionListener?) {
        this.authorList = authorList
        this.authorListener = authorListener
        titleView.text = authorList.title
        adapter.setListener(authorListener)
        adapter.setAuthors(authorList.authors)
    }

    override fun onHidden() {
        authorList.isTrackShown = false
    }

    /**
     * A non-null position picks the first media label and null picks the second. The label is
     * written before the listener is called, so the callback sees it.
     */
    override fun setPosition(integer: Int?) {

        if (!isItemVisible()) {
            return
        }
        if (integer != null) {
            authorList.media = "推荐播主"
        } else {
            authorList.media = "关注后推荐播主"
        }
        authorListener?.onAuthorListLoaded(this.authorList)
        authorList.isTrackShown = true

    }


    // Looks up child views by id and caches them.
    fun getChildView(viewId: Int): View? {
        val view: View?
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        val viewCache = this.viewCache!!
        var childView = viewCache[viewId]
        if (childView == null) {
            childView = containerView.findViewById<View>(viewId)
            // A missing view is stored as null, which SparseArray reads back as absent, so a later
            // call searches the layout again.
            viewCache.put(viewId, childView)
        }
        view = childView
        return view
    }

}
