/*
 * Shows a list of tags as tappable rows that the user can select, up to an optional limit. setTags
 * replaces the data and rebuilds the selection from each tag's isSelected flag. A tap flips that
 * flag on the NewTag object itself and keeps selectedTags in step. It then passes the selection to
 * selectionListener and redraws only that row's background.
 */
package com.brisazo.vision.vsnapp.newtag.tag

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.tag.NewTag
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottleClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemNewTagBinding
import com.brisazo.vision.vsnapp.support.widget.AppToast

class NewTagListAdapter : RecyclerView.Adapter<NewTagListAdapter.NewTagListViewHolder>() {
    /**
     * Gets the adapter's own selectedTags list, not a copy, so its contents change on later taps.
     */
    var selectionListener: ((List<NewTag>) -> Unit)? = null
    private var tags: List<NewTag> = emptyList()
    private var selectedTags = mutableListOf<NewTag>()
    /**
     * Any value of -1 or below means no limit. With 3, a tap on a fourth unselected tag shows a
     * toast and changes nothing. With 0, no tag can be selected.
     */
    var maxSelectable = -1

    fun setTags(tags: List<NewTag>?) {
        this.tags = tags ?: emptyList()
        // Tags that arrive already flagged count toward maxSelectable, so the limit covers
        // preselected ones too.
        selectedTags = this.tags.filter { it.isSelected }.toMutableList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NewTagListViewHolder, position: Int) {
        holder.bind(tags[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewTagListViewHolder {
        val view = parent.inflateLayout(R.layout.item_new_tag)
        return NewTagListViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    inner class NewTagListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemNewTagBinding.bind(view)
        private var tag: NewTag? = null

        init {
            // Deselecting always works, even at the limit. Only adding a tag is blocked, and a
            // blocked tap leaves the flag false.
            itemView.setOnThrottleClickListener {
                tag?.let {
                    if (it.isSelected) {
                        it.isSelected = false
                        selectedTags.remove(it)
                        selectionListener?.invoke(selectedTags)
                    } else if (maxSelectable > -1 && selectedTags.size >= maxSelectable) {
                        // 选中个数超出限制
                        AppToast.showToast("最多可添加${maxSelectable}个标签")
                    } else {
                        it.isSelected = true
                        selectedTags.add(it)
                        selectionListener?.invoke(selectedTags)
                    }
                    // Only this row is restyled, with no notify call. The flag on the shared
                    // NewTag object keeps the state right when the row is bound again.
                    applySelectedBackground(it.isSelected)
                }
            }
        }

        private fun applySelectedBackground(selected: Boolean) {
            if (selected) {
                binding.textView.setBackgroundResource(R.drawable.bg_new_tag_selected)
            } else {
                binding.textView.setBackgroundResource(R.drawable.bg_new_tag_normal)
            }
        }

        fun bind(data: NewTag) {
            tag = data
            binding.textView.text = data.name
            applySelectedBackground(data.isSelected)
        }
    }
}
