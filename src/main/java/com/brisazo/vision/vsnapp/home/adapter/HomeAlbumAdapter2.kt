/*
 * Builds one album view for each album that has data, placed directly inside a ViewGroup instead
 * of a list widget. setAlbums replaces the data and rebuilds every view. During the rebuild,
 * holders and holderPositions are filled together, so later calls that pass an album position
 * (releaseHolder, updateAlbumDetails) can find the matching holder. Positions refer to the albums
 * list, so an album skipped for empty data has no holder, and calls for it do nothing.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAlbum
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R

class HomeAlbumAdapter2(
    private val viewGroup: ViewGroup,
    private val homeTrackParams: HomeTrackParams,
    val pageName: String
) {

    var listener: HomeAlbumListener? = null

    private val albums = ArrayList<MainAlbum>()
    private val holders = ArrayList<HomeAlbumHolder>()
    /**
     * Album index for each entry of holders, at the same list index; with albums [A, empty, C] it
     * holds [0, 2].
     */
    private val holderPositions = ArrayList<Int>()

    /**
     * Looks up the holder built for the given album position; the holders list holds only albums
     * that had data, so it is null for any album that got no holder.
     */
    private fun getHolder(position: Int): HomeAlbumHolder? {
        val index = holderPositions.indexOf(position)
        if (index >= 0 && index < holders.size) {
            return holders[index]
        }
        return null
    }

    fun releaseHolder(position: Int) {
        getHolder(position)?.refreshExchange()
    }

    /**
     * Always -1; createHolder receives it but does not use it.
     */
    fun getViewType(position: Int): Int {
        return -1
    }

    private fun rebuildViews() {
        holders.clear()
        holderPositions.clear()
        // Old views are dropped first so views from an earlier list never remain beside the new
        // ones.
        viewGroup.removeAllViews()

        val count = albumCount
        // An empty list hides the container instead of leaving it blank.
        if (count == 0) {
            viewGroup.hide()
        } else {
            viewGroup.show()
            for (i in 0 until count) {
                val album = albums[i]
                if (album.datas.isNullOrEmpty()) continue

                val h = createHolder(viewGroup, getViewType(i), i)
                holders.add(h)
                // Added together with the holder so holders and holderPositions always have the
                // same length.
                holderPositions.add(i)
                viewGroup.addView(h.containerView)
                bindHolder(h, i)
            }
        }
    }

    private fun bindHolder(holder: HomeAlbumHolder, position: Int) {
        holder.bind(position, albums[position], homeTrackParams)
    }

    fun createHolder(parent: ViewGroup, viewType: Int, position: Int): HomeAlbumHolder {
        val view = parent.inflate(R.layout.home_album_layout, parent, false)
        return HomeAlbumHolder(view, this)
    }

    fun setAlbums(list: List<MainAlbum>) {
        albums.clear()
        albums.addAll(list)
        rebuildViews()
    }

    private val albumCount: Int
        get() = albums.size

    /**
     * Does nothing when no holder was built for position, for example when that album had no data.
     */
    fun updateAlbumDetails(datas: ArrayList<AlbumDetailInfo>?, position: Int) {
        getHolder(position)?.loadExchangeList(datas)
    }

}
