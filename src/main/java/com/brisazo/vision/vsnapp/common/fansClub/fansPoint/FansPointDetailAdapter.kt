/*
 * Turns a list of FansPoint records into RecyclerView rows: each row inflates
 * item_fans_point_detail into a FansPointDetail holder, and binding passes the item at that
 * position to bindPoint, which tolerates a null item.
 */
package com.brisazo.vision.vsnapp.common.fansClub.fansPoint

import android.view.LayoutInflater
import android.view.ViewGroup

import com.brisazo.data.FansPoint
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

class FansPointDetailAdapter : NBaseRecyclerViewAdapter<FansPoint, FansPointDetail>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FansPointDetail {
        val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fans_point_detail, parent, false)
        return FansPointDetail(root)
    }

    override fun onBindViewHolder(holder: FansPointDetail, position: Int) {
        holder.bindPoint(getItem(position))
    }
}
