/*
 * Shows playback entries as rows with cover, title, duration and start time, and reports row taps
 * through the base adapter's itemClickListener. An empty flag, cleared on every replaceData,
 * switches the item count to one and the created holder to an empty-view layout, and binding then
 * does nothing.
 */
package com.brisazo.vision.vsnapp.live.anchor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.NPlayback
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

class LivePlaybackAdapter : BaseAdapter<NPlayback, RecyclerView.ViewHolder>() {
    private var empty = false

    /**
     * Clearing empty before handing the list to the base class makes the next count and holder
     * creation use the real rows.
     */
    override fun replaceData(datas: List<NPlayback>) {
        empty = false
        super.replaceData(datas)
    }

    override fun getItemCount(): Int {
        if (empty) {
            return 1
        }
        return super.getItemCount()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Skips binding for the empty row or for any holder that is not the playback ViewHolder,
        // since only that type has the fields set below.
        if (empty || holder !is ViewHolder) {
            return
        }

        val playback = data[pos]
        // The listener is reattached on each bind so a recycled row reports the entry now at its
        // position.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(playback)
        }

        holder.description.text = playback.title
        // Durations at or above 3600 use formatDuration; for example 3599 goes to
        // formatElapsedTime and 3600 to formatDuration.
        holder.duration.text = if (playback.duration >= 3600) {
            TimeFormatter.formatDuration(playback.duration)
        } else {
            TimeFormatter.formatElapsedTime(playback.duration)
        }

        holder.time.text = TimeFormatter.formatShortDateTime(playback.startTime.toLong())

        // The cover is requested at the row's fixed video size from dimension resources, with a
        // placeholder until it loads.
        val videoWidth = holder.itemView.context.resources.getDimension(R.dimen.playback_item_video_width).toInt()
        val videoHeight = holder.itemView.context.resources.getDimension(R.dimen.playback_item_video_height).toInt()
        GlideUtils.with2(holder.itemView.context)
                .load(playback.cover)
                .placeholder(R.drawable.global_place_video_horizontal)
                .override(videoWidth, videoHeight)
                .into(holder.cover)

        // the last item has no divider below it
        if (pos == data.size - 1) {
            holder.divider.hide(false)
        } else {
            holder.divider.show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (empty) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_empty_view, parent, false)
            return EmptyViewHolder(view)
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_live_playback, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(
            itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_video_bg)
        val duration: TextView = itemView.findViewById(R.id.tv_video_duration)
        val description: TextView = itemView.findViewById(R.id.tv_description)
        val time: TextView = itemView.findViewById(R.id.tv_time)
        val divider: View = itemView.findViewById(R.id.view_divider)
    }

    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
