/*
 * Binds one album section of the home list: a title bar with an optional "more" entry and a
 * vertical list of the album's entries. bind stores the album and the object returned by
 * trackParams.copy(), stamped with the album's title and id. A tap on the title bar or on an entry
 * is reported through HomeComponentTracker, then forwarded to the section's listener. The section
 * is held only weakly, so once it is gone these callbacks fall back to an empty page name and
 * forward nothing.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAlbum
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView
import com.brisazo.vision.vsnapp.support.widget.LevelTitleView
import com.brisazo.vision.vsnapp.support.widget.ViewCallback
import com.brisazo.vision.ktx.setShown
import kotlinx.android.extensions.LayoutContainer
import java.lang.ref.WeakReference

class HomeTeachAlbumHolder(override val containerView: View, adapter: HomeAlbumSection) : LayoutContainer,
    ViewCallback {

    /**
     * A weak reference, so the holder does not keep the section alive. Every use goes through the
     * nullable getter below.
     */
    private val adapterRef = WeakReference(adapter)
    private val adapter get() = adapterRef.get()
    private var trackParams: HomeTrackParams = HomeTrackParams()
    private var teachAdapter: HomeTeachAdapter? = null
    private var album: MainAlbum? = null

    private fun bindTitle(album: MainAlbum) {
        containerView.findViewById<LevelTitleView>(R.id.top_layout).setShown(!album.title.isNullOrEmpty())
        containerView.findViewById<LevelTitleView>(R.id.top_layout).setMoreVisible(album.hasMore == true)
        containerView.findViewById<LevelTitleView>(R.id.top_layout).setTitle(album.title)
        containerView.findViewById<LevelTitleView>(R.id.top_layout).listener = this
    }

    /**
     * Runs when the title view calls the listener set in bindTitle. It does nothing until bind has
     * stored an album.
     */
    override fun onViewReady(levelTitleView: View) {
        album?.also {
            val pageName = adapter?.getPageName()?: ""
            HomeComponentTracker.trackMoreRecommendationsClick(pageName, trackParams)
            adapter?.getListener()?.onAlbumClick(it)
        }
    }

    val currentTrackParams: HomeTrackParams
        get() = trackParams

    fun bind(position: Int, album: MainAlbum, trackParams: HomeTrackParams) {
        this.album = album
        // Title and id are written into the copy, not the caller's object, and that copy becomes
        // the holder's parameters.
        with(trackParams.copy()) {
            componentTitle = album.title
            componentId = album.uid
            this@HomeTeachAlbumHolder.trackParams = this
        }
        bindTitle(album)
        // A fresh HomeTeachAdapter is built on every bind that has entries. An empty or null list
        // leaves the RecyclerView untouched.
        if (!album.datas.isNullOrEmpty()) {
            teachAdapter = HomeTeachAdapter()
            teachAdapter?.setAlbums(album.datas)
            teachAdapter?.trackParams = currentTrackParams
            containerView.findViewById<FixedRecyclerView>(R.id.home_teach_rv).adapter = teachAdapter
            containerView.findViewById<FixedRecyclerView>(R.id.home_teach_rv).layoutManager =
                LinearLayoutManager(containerView.findViewById<FixedRecyclerView>(R.id.home_teach_rv).context)
            // Click positions are zero-based while the tracker receives i + 1, so tapping the
            // first entry reports 1. The listener still gets the raw i.
            teachAdapter?.itemClickListener = { albumn, i ->
                val pageName = adapter?.getPageName()?: ""
                HomeComponentTracker.trackAlbumClick(pageName, albumn, i + 1, currentTrackParams)
                adapter?.getListener()?.onAlbumDetailAction(albumn, i)
            }
        }
    }
}
