/*
 * Creates AttenViewHolder rows from item_attention and binds each Attention with the listener held
 * at bind time, so setListener must come before rows are bound for them to get it. refreshItem
 * only redraws the follow state of a holder that is on screen, without notifying the RecyclerView
 * of a change.
 */
package com.brisazo.vision.vsnapp.me.subMine.attention.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.user.Attention
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

class AttentionAdapter : BaseAdapter<Attention, AttenViewHolder>() {

    private var listener: OnAttentionActionListener? = null

    /**
     * Returns null for positions outside data and for rows not currently laid out, and those rows
     * show the new state when they are next bound.
     */
    private fun viewHolderAt(position: Int): AttenViewHolder? {
        if (position < data.size && position >= 0) {
            val holder = getRecyclerView()?.findViewHolderForAdapterPosition(position)
            return if (holder is AttenViewHolder) holder else null
        }

        return null
    }

    override fun refreshItem(position: Int) {
        viewHolderAt(position)?.updateFollowState()
    }

    override fun onBindViewHolder(holder: AttenViewHolder, position: Int) {
        holder.bind(data[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttenViewHolder {
        return AttenViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_attention, parent, false))
    }

    fun setListener(listener: OnAttentionActionListener?) {
        this.listener = listener
    }

    interface OnAttentionActionListener {
        fun onItemClick(attention: Attention, position: Int)
        fun onAvatarClick(attention: Attention)
    }
}
