/*
 * Holds the ShortVideo list for a RecyclerView, marks the video whose id equals selectedId with a
 * play indicator, and reports taps to clickListener with the item and its position. Every list
 * change is followed by a full notifyDataSetChanged. After replaceVideos, a one-shot layout
 * listener waits for the RecyclerView's next layout and then scrolls to the selected video.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.showIf
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.TimeFormatter
import kotlinx.android.extensions.LayoutContainer

class VideoAlbumAdapter(private val recyclerView: RecyclerView) :
    RecyclerView.Adapter<VideoAlbumAdapter.VideoAlbumHolder>() {
    private val mList = ArrayList<ShortVideo>()
    /**
     * The highlight on screen changes only when rows are rebound, for example through scrollTo.
     */
    var selectedId = 0L
    var clickListener: ((ShortVideo, Int) -> Unit)? = null

    /**
     * Returns the backing list itself as a read-only view, so it reflects later edits.
     */
    val data: List<ShortVideo>
            get() = mList

    /**
     * Scans from the start for the first matching id and returns -1 when none matches, including
     * on an empty list.
     */
    fun indexOfSelected(): Int {
        mList.forEachIndexed { index, video ->
            if (selectedId == video.id) {
                return index
            }
        }
        return -1
    }

    private fun scrollToSelected() {
        scrollTo(indexOfSelected())
    }

    fun firstVideoIdOrNull(): Long? {
        return if (data.isEmpty()) {
            0L
        } else {
            data.first().id
        }
    }

    /**
     * Returns 0 both when the list is empty and when the last video has a null id.
     */
    fun lastVideoId(): Long {
        return if (mList.isNotEmpty()) {
            mList.last().id ?: 0
        } else 0
    }

    override fun onBindViewHolder(holder: VideoAlbumHolder, position: Int) {
        holder.itemView.setOnClickListener {
            clickListener?.invoke(mList[position], position)
        }
        holder.bind(mList[position], selectedId)
        // Both branches are needed because holders are recycled: a holder bound at position 0 must
        // hide left_view when it is reused further down.
        holder.updateLeftView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoAlbumHolder =
        VideoAlbumHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_video_album_list, parent, false)
        )

    fun scrollTo(index: Int) {
        // Rebinding every row first refreshes the play indicator against the current selectedId.
        // The scroll runs only for a valid index, so with 5 items an index of -1 or 5 only
        // rebinds.
        notifyDataSetChanged()
        if (index in 0 until mList.size) {
            recyclerView.smoothScrollToPosition(index)
        }
    }

    fun replaceVideos(list: ArrayList<ShortVideo>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
        // The scroll is deferred to the next layout because the new rows are not laid out right
        // after notifyDataSetChanged.
        recyclerView.addOnLayoutChangeListener(layoutListener)
    }

    fun appendVideos(list: ArrayList<ShortVideo>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    fun prependVideos(list: List<ShortVideo>) {
        mList.addAll(0, list)
        notifyDataSetChanged()
    }

    fun clearVideos() {
        mList.clear()
        notifyDataSetChanged()
    }

    private val layoutListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            if (v == recyclerView) {
                v?.removeOnLayoutChangeListener(this)
                scrollToSelected()
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    class VideoAlbumHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bind(video: ShortVideo, selectedId: Long) {
            containerView.findViewById<TextView>(R.id.video_album_title).text = video.title
            containerView.findViewById<TextView>(R.id.video_duration).text =
                TimeFormatter.formatMinutesSeconds(video.duration ?: 0)
            // A video with a null id never shows the indicator.
            containerView.findViewById<LinearLayout>(R.id.video_is_play_layout).showIf(
                video.id != null && selectedId == video.id
            )
            GlideUtils.with(containerView.context).load(video.image).centerCrop().placeholder(R.drawable.global_place_video_horizontal)
                .into(containerView.findViewById<ImageView>(R.id.iv_video_album_image))
        }

        fun updateLeftView(position: Int) {
            if (position == 0) {
                containerView.findViewById<View>(R.id.left_view).show()
            } else {
                containerView.findViewById<View>(R.id.left_view).hide()
            }
        }
    }
}
