/*
 * Lists the ShortVideo items of a compilation, binding each to a CompilationsVideoViewHolder that
 * reports taps back through dispatchVideoClick; the adapter forwards taps and attach events to one
 * optional ShortVideoListener.
 */
package com.brisazo.vision.vsnapp.home.adapter

import android.view.ViewGroup
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

/**
 * 首页 -- 合集视频 列表页  adapter
 */

class CompilationsVideoAdapter : NBaseRecyclerViewAdapter<ShortVideo, CompilationsVideoViewHolder>() {

    /**
     * When null, taps and attach events are dropped.
     */
    private var listener: ShortVideoListener? = null

    override fun onBindViewHolder(holder: CompilationsVideoViewHolder, position: Int) {
        // Positions with no item leave the holder unbound.
        getItem(position)?.let {
            holder.bindData(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompilationsVideoViewHolder {
        val view = parent.inflateLayout(R.layout.item_compilations_video, parent, false)
        return CompilationsVideoViewHolder(view, this)
    }

    override fun onViewAttachedToWindow(holder: CompilationsVideoViewHolder) {
        super.onViewAttachedToWindow(holder)

        // If no item is found for the holder's current position, no attach event is sent.
        val item = getItem(holder.adapterPosition) ?: return
        listener?.onVideoAttached(item)
    }

    fun dispatchVideoClick(video: ShortVideo) {
        listener?.onVideoClick(video)
    }

    fun setListener(listener: ShortVideoListener?) {
        this.listener = listener
    }
}
