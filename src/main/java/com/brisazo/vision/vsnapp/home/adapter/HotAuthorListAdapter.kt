/*
 * Lays out one inflated HotAuthorViewHolder per MainAuthor directly into a plain ViewGroup, and
 * rebuilds every view whenever setAuthors is called. Holders keep only a weak reference back to
 * this adapter. They read callback, pageName and trackParams from it when an event arrives, so
 * callback may be set before or after setAuthors. updateData and updateFollow pass their arguments
 * to every current holder.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAuthor
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.visibleIf
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.UserFollowedAnchor

class HotAuthorListAdapter(
    private val container: ViewGroup,
    val trackParams: HomeTrackParams,
    val pageName: String,
    private val isCompact: Boolean = false
) {

    private val authors = mutableListOf<MainAuthor>()

    private val holders = mutableListOf<HotAuthorViewHolder>()

    private val authorCount: Int
        get() = authors.size

    var callback: HotAuthorCallback? = null

    /**
     * Holders and views are cleared first so repeated calls never stack duplicates. An empty
     * author list hides the container and adds nothing.
     */
    private fun rebuild() {
        holders.clear()
        container.removeAllViews()
        container.visibleIf(authors.isNotEmpty())
        val count = authorCount
        for (i in 0 until count) {
            val holder = createHolder(container, getViewType(i), i)
            bindHolder(holder, i)
            holders.add(holder)
            container.addView(holder.containerView)
        }
    }

    /**
     * Always returns -1, and createHolder ignores viewType anyway.
     */
    fun getViewType(index: Int): Int = -1

    fun createHolder(parent: ViewGroup, viewType: Int, position: Int): HotAuthorViewHolder {
        val itemView = parent.inflate(R.layout.home_hot_author_layout, parent, false)
        // isCompact is handed to the holder as its showMore flag.
        return HotAuthorViewHolder(itemView, this, isCompact)
    }

    private fun bindHolder(holder: HotAuthorViewHolder, position: Int) {
        holder.bind(position, authors[position], trackParams)
    }

    fun setAuthors(newAuthors: List<MainAuthor>) {
        authors.clear()
        authors.addAll(newAuthors)
        rebuild()
    }

    fun updateData(data: UserFollowedAnchor) {
        holders.forEach {
            it.refreshData(data)
        }
    }

    fun updateFollow(userId: String, followed: Boolean) {
        holders.forEach {
            it.updateFollowState(userId, followed)
        }
    }

}
