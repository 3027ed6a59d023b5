/*
 * Lists candidate cover frames, each item a Long id handed to VideoFrameExtractor. Binding shows a
 * cached bitmap when one exists. Otherwise it loads the given cover through GlideUtils and
 * requests the frame, swapping it in when the callback arrives for a view still tagged with that
 * id. getCoverBitmap reads the cached frame for a position back out.
 */
package com.brisazo.vision.vsnapp.creator.selectcover

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemSelectVideoCoverBinding
import com.brisazo.vision.vsnapp.support.helper.VideoFrameExtractor

class SelectVideoCoverAdapter(val mediaVideoHelper: VideoFrameExtractor, val cover: String?) : RecyclerView.Adapter<SelectVideoCoverAdapter.SelectVideoCoverViewHolder>() {
    private var items: List<Long> = mutableListOf()

    /**
     * Replaces the list wholesale and rebinds every row, since no item-level diff is computed.
     */
    fun setItems(mutableList: List<Long>) {
        items = mutableList
        notifyDataSetChanged()
    }

    /**
     * Returns null when position lies outside 0 until size (for example -1, or 0 on an empty list)
     * or when that id's frame is not cached yet.
     */
    fun getCoverBitmap(position: Int): Bitmap? {
        return items.takeIf {
            position in 0..items.size - 1
        }?.let {
            mediaVideoHelper.getCachedBitmap(items[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectVideoCoverViewHolder {
        return SelectVideoCoverViewHolder(parent.inflateLayout(R.layout.item_select_video_cover))
    }

    override fun onBindViewHolder(holder: SelectVideoCoverViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class SelectVideoCoverViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val binding: ItemSelectVideoCoverBinding = ItemSelectVideoCoverBinding.bind(view)

        // Shows the given cover until the extracted frame arrives.
        private fun loadPlaceholder() {
            GlideUtils.with(binding.coverImage).load(cover).into(binding.coverImage)
        }

        fun bind(id: Long) {
            // The tag lets a late callback detect recycling. If this holder is bound to 5 and then
            // rebound to 9, the callback for 5 sees tag 9 and drops its frame.
            binding.coverImage.tag = id
            mediaVideoHelper.getCachedBitmap(id)?.let {
                // Clearing Glide cancels any pending placeholder load, so it cannot later
                // overwrite the frame.
                GlideUtils.with(binding.coverImage).clear(binding.coverImage)
                binding.coverImage.setImageBitmap(it)
            } ?: run {
                loadPlaceholder()
                mediaVideoHelper.requestFrame(id) { _, frame ->
                    if (binding.coverImage.tag == id) {
                        GlideUtils.with(binding.coverImage).clear(binding.coverImage)
                        binding.coverImage.setImageBitmap(frame)
                    }
                }
            }
        }
    }
}
