/*
 * Binds ActivityNavigation items into MineActivityViewHolder rows inflated from
 * item_mine_activity. On every bind the holder is first resized for the current item count, then
 * filled and reported for exposure; a null item leaves the row resized but unfilled.
 */
package com.brisazo.vision.vsnapp.me.adapter

import android.view.ViewGroup
import com.brisazo.data.ActivityNavigation
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

/**
 * @describe：活动导航适配器
 */
class MineActivityAdapter : NBaseRecyclerViewAdapter<ActivityNavigation, MineActivityViewHolder>() {

    override fun onBindViewHolder(holder: MineActivityViewHolder, position: Int) {
        holder.adjustItemWidth(this.itemCount)
        getItem(position)?.let {
            holder.bindItem(it)
            holder.trackExposure(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MineActivityViewHolder {
        return MineActivityViewHolder(parent.inflate(R.layout.item_mine_activity, parent, false))
    }
}
