/*
 * Backs the nested tag list of a common category. Each holder gets this adapter, so a click calls
 * onTagSelected, which forwards to the listener set by setListener; with no listener, clicks are
 * dropped.
 */
package com.brisazo.vision.vsnapp.creator.label.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.user.Tag
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R

class CommonTagsAdapter : RecyclerView.Adapter<CommonTagsViewHolder>() {
    private val tags = mutableListOf<Tag>()
    private var listener: OnTagSelectedListener? = null

    fun onTagSelected(item: Tag) {
        listener?.onTagSelected(item)
    }

    override fun onBindViewHolder(holder: CommonTagsViewHolder, position: Int) {
        val tag = tags[position]
        holder.bind(tag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonTagsViewHolder {
        return CommonTagsViewHolder(parent.inflateLayout(R.layout.item_common_tag, parent, false), this)
    }

    fun setListener(listener: OnTagSelectedListener?) {
        this.listener = listener
    }

    /**
     * Copies the given tags into its own list, so later changes to the caller's list are not seen;
     * the whole list is then rebound.
     */
    fun setTags(newTags: List<Tag>) {
        tags.clear()
        tags.addAll(newTags)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = tags.size
}
