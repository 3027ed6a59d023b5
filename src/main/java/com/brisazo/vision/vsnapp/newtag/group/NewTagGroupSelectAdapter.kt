/*
 * Lists NewTag rows with at most one selected through a click. The selection is stored on each
 * NewTag's own isSelected flag, so it lives in the caller's objects, and selectedTag mirrors it.
 * updateTags swaps in a new list and recovers selectedTag from the flags. A click toggles its
 * row's tag, clears every other flag and redraws all rows.
 */
package com.brisazo.vision.vsnapp.newtag.group

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.tag.NewTag
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemNewTagGroupBinding

class NewTagGroupSelectAdapter : RecyclerView.Adapter<NewTagGroupSelectAdapter.NewTagGroupSelectViewHolder>() {

    private var tags: List<NewTag> = emptyList()

    var selectedTag: NewTag? = null

    inner class NewTagGroupSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemNewTagGroupBinding.bind(view)
        /**
         * Reassigned on every bind, so a recycled row's click acts on the tag it currently shows;
         * before the first bind, clicks are ignored.
         */
        private var tag: NewTag? = null

        init {
            // Toggles the clicked tag and deselects every other tag
            itemView.onClick {
                val current = tag ?: return@onClick
                val currentSelected = current.isSelected
                current.isSelected = !currentSelected

                // Clicking the already selected tag turns it off and leaves selectedTag null.
                selectedTag = if (current.isSelected) current else null

                // With A selected, clicking B sets B to true and A to false, and selectedTag
                // becomes B.
                tags.forEach {
                    it.isSelected = if (current == it) !currentSelected else false
                }
                // Any row's flag may have changed, so every row is rebound.
                notifyDataSetChanged()
            }
        }

        fun bind(data: NewTag) {
            tag = data
            binding.labelText.text = data.name
            updateSelectedStatus(data.isSelected)
        }

        private fun updateSelectedStatus(isSelected: Boolean) {
            binding.selectedStatusIcon.setVisible(isSelected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewTagGroupSelectViewHolder {
        val view = parent.inflateLayout(R.layout.item_new_tag_group)
        return NewTagGroupSelectViewHolder(view)
    }

    override fun getItemCount(): Int = tags.size

    override fun onBindViewHolder(holder: NewTagGroupSelectViewHolder, position: Int) = holder.bind(tags[position])

    fun updateTags(list: List<NewTag>) {
        tags = list
        // If several tags arrive flagged, only the first becomes selectedTag; the others keep
        // their flags until the next click clears them.
        selectedTag = list.find { it.isSelected }
        notifyDataSetChanged()
    }
}
