/*
 * Binds one home album section: a title bar, an exchange button and a non-scrolling inner list of
 * AlbumDetailInfo items shown by a HomeAlbumAdapter created on each bind. bind must run first,
 * since it sets the tracking params and the inner adapter that refreshExchange and
 * loadExchangeList later use. Clicks and exchange requests go out through the outer
 * HomeAlbumAdapter2, which is held weakly, so they are dropped once it is collected.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.data.main.HomeTrackParams
import com.brisazo.data.main.MainAlbum
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.home.widght.HomeComponentTracker
import com.brisazo.vision.vsnapp.support.widget.OnRefreshListener
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.home_album_layout.*
import java.lang.ref.WeakReference

/**
 * 专辑列表
 */
class HomeAlbumHolder(override val containerView: View,
                      adapter: HomeAlbumAdapter2) : LayoutContainer {

    /**
     * Held weakly so the holder does not keep the outer adapter alive; every use checks for null.
     */
    private val adapterRef = WeakReference<HomeAlbumAdapter2>(adapter)
    private var adapter: HomeAlbumAdapter? = null
    var trackParams = HomeTrackParams()
        private set

    fun bind(position: Int, album: MainAlbum, trackParams: HomeTrackParams) {
        // The album's title and uid are set on a copy, so the passed params object is left
        // unchanged.
        this.trackParams = trackParams.copy().apply {
            componentTitle = album.title
            componentId = album.uid
        }
        bindTitle(album)
        bindExchange(album, position)
        val datas = album.datas
        // With no items the method returns before touching the inner list, so the list keeps
        // whatever adapter it had before.
        if (datas.isNullOrEmpty()) {
            return
        }
        adapter = HomeAlbumAdapter()
        adapter?.setAlbums(datas)
        adapter?.trackParams = this.trackParams
        home_album_rv.adapter = adapter
        home_album_rv.layoutManager = object : LinearLayoutManager(home_album_rv.context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // The tracker gets a 1-based position (index 0 is reported as 1), and an empty page name
        // if the outer adapter is gone.
        adapter?.itemClickListener = { albumn: AlbumDetailInfo, index: Int ->
            HomeComponentTracker.trackAlbumClick(adapterRef.get()?.pageName
                    ?: "", albumn, index + 1, this.trackParams)
            adapterRef.get()?.listener?.onAlbumDetailClick(albumn, index)
        }
    }

    private fun bindTitle(album: MainAlbum) {
        val hasTitle = album.title.isNullOrEmpty().not()
        top_layout.setVisible(hasTitle)
        top_layout.setTitle(album.title)
    }

    private fun bindExchange(album: MainAlbum, position: Int) {
        // A null flag counts as false, which hides the button.
        val canExchange = album.isExchange ?: false
        top_layout.setMoreVisible(false)
        bt_exchange.setVisible(canExchange)
        bt_exchange.onrefreshlistener = object : OnRefreshListener {
            override fun onRefresh() {
                adapterRef.get()?.listener?.onAlbumClick(album, position)
            }

        }
    }

    fun refreshExchange() {
        // Stops the turning icon without a pending callback.
        bt_exchange.bindCallback()
    }

    fun loadExchangeList(list: ArrayList<AlbumDetailInfo>?) {
        bt_exchange.bindCallback(list) { newList ->
            @Suppress("UNCHECKED_CAST")
            (newList as? ArrayList<AlbumDetailInfo>)?.let {
                adapter?.setAlbums(it)
            }
        }
    }
}
