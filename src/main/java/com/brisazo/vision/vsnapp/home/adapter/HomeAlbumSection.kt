/*
 * Fills a plain ViewGroup with one inflated album holder per album, without a RecyclerView
 * adapter. setAlbums replaces the stored list and rebuilds every child view from scratch. Each
 * holder receives this section, which exposes the listener and page name, and is bound with its
 * album and the shared track params.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAlbum
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class HomeAlbumSection(
    private val viewGroup: ViewGroup,
    private val trackParams: HomeTrackParams,
    private val pageName: String
) {
    private val items: MutableList<HomeTeachAlbumHolder> = mutableListOf()

    private val albums: MutableList<MainAlbum> = arrayListOf()

    private var listener: AlbumActionListener? = null

    fun getListener() = listener

    fun getPageName() = pageName

    private fun getAlbumCount() = albums.size

    fun setAlbums(list: List<MainAlbum>) {
        albums.clear()
        albums.addAll(list)
        rebuildViews()
    }

    fun setListener(listener: AlbumActionListener?) {
        this.listener = listener
    }

    /**
     * Always -1, and createItemView ignores the type, so every album uses the same layout.
     */
    fun resolveItemType(position: Int) = -1

    fun createItemView(parent: ViewGroup, viewType: Int, extra: Int): HomeTeachAlbumHolder {
        val view = parent.inflate(R.layout.home_teach1_layout, parent, false)
        return HomeTeachAlbumHolder(view, this)
    }

    private fun bindItem(item: HomeTeachAlbumHolder, position: Int) {
        item.bind(position, albums[position], trackParams)
    }

    /**
     * Nothing is reused: old holders and views are dropped before new ones are inflated.
     */
    private fun rebuildViews() {
        items.clear()
        viewGroup.removeAllViews()
        val count = getAlbumCount()
        // An empty list hides the container. If albums exist but none has datas, the container is
        // shown with no children.
        if (count == 0) {
            viewGroup.hide()
            return
        }
        viewGroup.show()
        for (position in 0 until count) {
            if (albums[position].datas.isNullOrEmpty()) {
                continue
            }

            val type = resolveItemType(position)
            val item = createItemView(viewGroup, type, position)
            items.add(item)
            viewGroup.addView(item.containerView)
            // Bound with the album-list position, not the holder count, so skipped albums leave
            // gaps. For example, holders get 0 and 2 when album 1 has no datas.
            bindItem(item, position)
        }
    }
}
