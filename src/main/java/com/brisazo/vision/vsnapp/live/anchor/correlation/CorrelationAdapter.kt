/*
 * Shows short videos as rows with a title, a formatted duration and a thumbnail, and passes row
 * taps to clickListener. setVideos swaps in a new backing list. appendVideos adds to whichever
 * list is current. Both redraw every row through notifyDataSetChanged.
 */
package com.brisazo.vision.vsnapp.live.anchor.correlation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import kotlinx.android.extensions.LayoutContainer

class CorrelationAdapter : RecyclerView.Adapter<CorrelationAdapter.CorrelationHolder>() {
    /**
     * setVideos stores the caller's list itself, so appendVideos later adds into that same list
     * object.
     */
    private var videos: ArrayList<ShortVideo> = arrayListOf()
    var clickListener: ((ShortVideo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CorrelationHolder {
        return CorrelationHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_correlation, parent, false))
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    override fun onBindViewHolder(holder: CorrelationHolder, position: Int) {
        // The lambda captures the position from bind time and reads videos at tap time; with a
        // null clickListener, taps do nothing.
        holder.itemView.setOnClickListener {
            clickListener?.invoke(videos[position])
        }
        val shortVideo = videos.get(position)
        holder.bind(shortVideo)
    }

    fun setVideos(videos: ArrayList<ShortVideo>) {
        this.videos = videos
        notifyDataSetChanged()
    }

    fun appendVideos(videos: ArrayList<ShortVideo>) {
        this.videos.addAll(videos)
        notifyDataSetChanged()
    }

    /**
     * Views are looked up by id with findViewById on every bind rather than cached.
     */
    class CorrelationHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(shortVideo: ShortVideo) {
            containerView.findViewById<TextView>(R.id.today_see_tv).text = shortVideo.title
            // The duration must be non-null, or the !! throws while binding; it is shown in
            // minutes and seconds.
            containerView.findViewById<TextView>(R.id.today_see_time).text = TimeFormatter.formatMinutesSeconds(shortVideo.duration!!)
            // Shows the same horizontal placeholder while loading and on error; centerCrop fills
            // the thumbnail view.
            GlideUtils.with(containerView.findViewById<ImageView>(R.id.today_see_img))
                    .load(shortVideo.image)
                    .centerCrop()
                    .error(R.drawable.global_place_video_horizontal)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .into(containerView.findViewById<ImageView>(R.id.today_see_img))
        }

    }

}
