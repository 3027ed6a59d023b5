/*
 * Displays one chosen tag's name and forwards taps on its remove button to the owning
 * SelectedLabelAdapter.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.Tag
import com.brisazo.vision.vsnapp.databinding.ItemSelectedLabelBinding

class SelectedLabelViewHolder(itemView: View, adapter: SelectedLabelAdapter) :
    RecyclerView.ViewHolder(itemView) {
    private val binding: ItemSelectedLabelBinding = ItemSelectedLabelBinding.bind(itemView)
    private var tag: Tag? = null

    init {
        // Set once per holder, it reads whichever tag is bound at tap time, so a recycled holder
        // removes its current tag and an unbound one does nothing.
        binding.removeButton.setOnClickListener {
            tag?.let {
                adapter.removeTag(it)
            }
        }
    }

    fun bind(tag: Tag) {
        this.tag = tag
        binding.tagText.text = tag.name
    }
}
