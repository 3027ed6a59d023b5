/*
 * Binds each anchor from the base adapter's data to an AllAnchorHolder inflated from
 * item_attention, handing it the action listener.
 */
package com.brisazo.vision.vsnapp.live.anchor.all

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter

class AllAnchorAdapter : BaseAdapter<NLiveAnchor, AllAnchorHolder>() {
    private var listener: AllAnchorHolder.AnchorActionListener? = null

    override fun onBindViewHolder(holder: AllAnchorHolder, pos: Int) {
        // The listener is read at bind time, so rows bound before setListener get null; the
        // activity sets it before attaching the adapter.
        holder.bind(data[pos], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllAnchorHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_attention, parent, false)
        return AllAnchorHolder(v)
    }

    fun setListener(listener: AllAnchorHolder.AnchorActionListener?) {
        this.listener = listener
    }
}
