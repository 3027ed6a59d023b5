/*
 * Adapter for the attention label list. It inflates one row layout per item and hands each label,
 * with the current listener, to its holder's bind. refreshItem redraws only the follow icon of a
 * row on screen, so a follow change shows without a rebind. Rows off screen or out of range are
 * skipped and pick up the state when they are next bound.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.user.AttentionLabel
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

class AttentionLabelAdapter : BaseAdapter<AttentionLabel, AttenLabelViewHolder>() {

    interface OnLabelActionListener {
        fun onLabelClick(label: AttentionLabel)
        fun onFollowClick(label: AttentionLabel, position: Int)
    }

    private var listener: OnLabelActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttenLabelViewHolder {
       return AttenLabelViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_attention_label, parent, false))
    }

    override fun onBindViewHolder(holder: AttenLabelViewHolder, position: Int) {
        val label = data[position]
        holder.bind(label, listener)

    }

    /**
     * Rows bound after this call get the new listener. Rows already bound keep the click handlers
     * set at their last bind.
     */
    fun setOnLabelActionListener(listener: OnLabelActionListener?) {
        this.listener = listener
    }

    // Returns the visible holder for the position, or null if it is out of range or not laid out
    private fun findHolder(position: Int): AttenLabelViewHolder? =
        if (position < data.size && position >= 0)
            (getRecyclerView()?.findViewHolderForAdapterPosition(position) as? AttenLabelViewHolder) else null


    override fun refreshItem(position: Int) {
        findHolder(position)?.refreshFollowState()
    }
}
