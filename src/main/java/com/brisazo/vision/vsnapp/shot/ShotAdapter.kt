/*
 * Adapts a list of Activity items, held by the base adapter, into rows inflated from
 * item_shot_topic and bound by ShotViewHolder.
 */
package com.brisazo.vision.vsnapp.shot

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brisazo.data.Activity
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.BaseRecyclerViewAdapter

class ShotAdapter : BaseRecyclerViewAdapter<Activity, ShotViewHolder>() {
    /**
     * Set by the presenter; holders read it only when clicked, so while it is null row clicks do
     * nothing.
     */
    var listener: ShotItemListener? = null

    override fun onBindViewHolder(holder: ShotViewHolder, position: Int) {
        val activity = getItem(position)
        holder.bind(activity, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShotViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = inflater.inflate(R.layout.item_shot_topic, parent, false)
        return ShotViewHolder(layout, this)
    }
}
