/*
 * Shows videos as square cells of itemSize pixels and lets the user pick one at a time. setVideos
 * replaces the list. A cell click clears the earlier pick through updateSelection, flags and
 * redraws its own item, reports it to onItemClickListener and records it in selectedVideo.
 * Selection lives in the items' own selected flags, which are changed in place. Partial redraws
 * carry SELECT_STATUS_PAYLOAD so only the overlay is refreshed.
 */
package com.brisazo.vision.vsnapp.creator.selectvideo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.video.MediaVideoData
import com.brisazo.vision.ktx.setDebounceClickListener
import com.brisazo.vision.ktx.setViewVisible
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemSelectVideoBinding
import com.brisazo.vision.vsnapp.ktx.TimeFormatter

class SelectVideoAdapter(val itemSize: Int) : RecyclerView.Adapter<SelectVideoAdapter.SelectVideoViewHolder>() {
    private var videos: List<MediaVideoData> = ArrayList()
    /**
     * Last clicked item. A click on an item with the same filePath is ignored, because the match
     * is by path and not by object identity.
     */
    private var selectedVideo: MediaVideoData? = null
    var onItemClickListener: ((MediaVideoData) -> Unit)? = null

    /**
     * Must run before the clicked item is flagged: index is read first so it finds the old pick
     * rather than the new one. With no earlier pick (index -1) it stops after the find step;
     * otherwise the old item is cleared and redrawn with the payload.
     */
    private fun updateSelection(data: MediaVideoData) {
        val index = videos.indexOfFirst { it.selected }
        videos.find { it.filePath == data.filePath }?.selected = data.selected
        if (index == -1) return
        videos[index].selected = false
        notifyItemChanged(index, SELECT_STATUS_PAYLOAD)
    }

    override fun onBindViewHolder(holder: SelectVideoViewHolder, position: Int) {
        holder.bindVideo(videos[position])
    }

    /**
     * A redraw carrying SELECT_STATUS_PAYLOAD only toggles the overlay views and skips the
     * thumbnail reload; any other non-empty payload leaves the cell unchanged.
     */
    override fun onBindViewHolder(holder: SelectVideoViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains(SELECT_STATUS_PAYLOAD)) {
                holder.updateSelectState(videos[position])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectVideoViewHolder {
        val binding = ItemSelectVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectVideoViewHolder(binding)
    }

    override fun getItemCount() = videos.size

    fun setVideos(data: List<MediaVideoData>) {
        videos = data
        notifyDataSetChanged()
    }

    inner class SelectVideoViewHolder(private val binding: ItemSelectVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Item currently bound, read by the click handler; it is null until the first bind, so a
         * click before then does nothing.
         */
        private var video: MediaVideoData? = null

        init {
            updateItemLayout()
            itemView.setDebounceClickListener {
                video?.let {
                    if (selectedVideo?.filePath == it.filePath) return@setDebounceClickListener
                    updateSelection(it)
                    it.selected = true
                    updateSelectState(it)
                    onItemClickListener?.invoke(it)
                    selectedVideo = it
                }
            }
        }

        private fun updateItemLayout() {
            itemView.layoutParams =
                itemView.layoutParams.apply {
                    height = itemSize
                    width = itemSize
                }
        }

        fun bindVideo(data: MediaVideoData) {
            video = data
            GlideUtils.with(binding.coverImage).load(data.filePath)
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(binding.coverImage)

            // Converts to int, divides by 1000 and truncates, e.g. 125500 gives 125; a null
            // duration shows 0.
            binding.timeText.text = TimeFormatter.formatMinutesSeconds((data.duration ?: 0L).toInt() / 1000)
            updateSelectState(data)
        }

        fun updateSelectState(data: MediaVideoData) {
            video = data
            binding.statusText.setViewVisible(data.selected)
            binding.selectBg.setViewVisible(data.selected)
        }
    }

    companion object {
        const val SELECT_STATUS_PAYLOAD = "select_status_payload"
    }
}
