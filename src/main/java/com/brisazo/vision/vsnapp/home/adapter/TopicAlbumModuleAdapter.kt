/*
 * Shows one topic module's albums, either as recommendation cards or as list rows. The module's
 * layout style picks the view type, so every row in one module uses the same layout. setData
 * replaces the module and rebinds every row. Each holder gets a 1000 ms throttled click handler
 * when it is created. That handler reads the holder's current album at click time, opens the album
 * detail screen and then notifies listener.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.main.AlmightyModule
import com.brisazo.data.main.LayoutStyle
import com.brisazo.data.topic.AlbumModule
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.AlbumListAdapter
import com.brisazo.vision.vsnapp.utils.AppUtil

class TopicAlbumModuleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sole data source; while null, or while its list is null, the adapter shows no rows.
     */
    private var module: AlbumModule? = null

    /**
     * Told about an album click only after the detail screen has been opened for it.
     */
    var listener: AlbumDetailListener? = null

    fun setData(data: AlbumModule) {
        module = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = module?.list?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // A null module casts to null and so falls through to view type 1.
        val almightyModule = module as AlmightyModule?

        return when (almightyModule?.getLayoutStyle()) {
            // CARD gives type 0 (card holder); any other style, or none, gives type 1 (list
            // holder). These values must match the branches in onCreateViewHolder.
            LayoutStyle.CARD -> 0
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips positions outside the current count, such as stale ones after setData shrinks the
        // list.
        if (position < 0 || position >= itemCount) {
            return
        }

        when (holder) {
            is RecommendAlbumCardHolder -> {
                // A null entry in the list leaves the holder with its previous content.
                val item = module?.list?.get(position)
                item?.run {
                    holder.bind(this)
                }
            }
            is AlbumListAdapter.AlbumListHolder -> {
                val item = module?.list?.get(position)
                item?.run {
                    holder.bindData(this)
                }
            }

            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> inflate(parent, R.layout.item_recommend_album_card, parent, false).let {
                // The click reads holder.currentAlbum when the click happens, so it still opens
                // the right album after the holder is recycled and rebound.
                RecommendAlbumCardHolder(it as ViewGroup).also { holder ->
                    val itemView = holder.itemView
                    itemView.throttleClick(1000) {
                        (holder.itemView.context as? Activity)?.let { activity ->
                            holder.currentAlbum?.apply {
                                AppUtil.openAlbumDetail(activity, this)
                                // Runs only when the view's context is an Activity and the holder
                                // has an album, after openAlbumDetail.
                                listener?.let { albumListener ->
                                    holder.currentAlbum?.let { album -> albumListener.onAlbumDetailClick(album) }
                                }
                            }
                        }
                    }
                }
            }

            1 -> inflate(parent, R.layout.item_album_layout, parent, false).let {
                AlbumListAdapter.AlbumListHolder(it).also { holder ->
                    val itemView = holder.itemView
                    itemView.throttleClick(1000) {
                        (holder.itemView.context as? Activity)?.let { activity ->
                            holder.albumInfo?.apply {
                                AppUtil.openAlbumDetail(activity, this)
                                listener?.let { albumListener ->
                                    holder.albumInfo?.let { album -> albumListener.onAlbumDetailClick(album) }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // getItemViewType only returns 0 or 1, so this is reached only through some other
                // caller.
                throw IllegalArgumentException("Error to call onCreateViewHolder, as viewType($viewType) is not support")
            }
        }
    }
}
