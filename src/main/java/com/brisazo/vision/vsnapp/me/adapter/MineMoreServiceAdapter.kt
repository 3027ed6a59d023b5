/*
 * Shows ServiceItem rows and keeps a per-type red-point state that survives data replacement.
 * setServiceRedPoint records the state, updates the matching items and sends a payload so only the
 * dot is redrawn. replaceData reapplies the recorded states to each new list before handing it on.
 */
package com.brisazo.vision.vsnapp.me.adapter

import android.view.ViewGroup
import com.brisazo.vision.ktx.inflate
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.adapter.NBaseRecyclerViewAdapter

/**
 * @describe：服务适配器
 */
class MineMoreServiceAdapter : NBaseRecyclerViewAdapter<ServiceItem, MoreServiceViewHolder>() {

    /**
     * Only types set through setServiceRedPoint appear here; other types keep the redPoint value
     * their items arrive with.
     */
    private val redPointStates = mutableMapOf<ServiceType, Boolean>()

    override fun onBindViewHolder(holder: MoreServiceViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bindData(it)
        }
    }

    override fun onBindViewHolder(
        holder: MoreServiceViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full bind, while a non-empty payload list without UPDATE_RED_POINT
        // changes nothing.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (payloads.contains(UPDATE_RED_POINT)) {
                holder.refreshRedPoint()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreServiceViewHolder {
        return MoreServiceViewHolder(parent.inflate(R.layout.item_mine_more_service, parent, false))
    }

    override fun replaceData(newData: List<ServiceItem>) {
        if (redPointStates.isNotEmpty()) {
            newData.forEachIndexed { index, serviceItem ->
                if (redPointStates.containsKey(serviceItem.type)) {
                    // Mutates the caller's items in place, e.g. a stored PRIZE=true turns an
                    // incoming PRIZE item's false into true.
                    newData[index].redPoint = redPointStates[serviceItem.type] ?: false
                }
            }
        }
        super.replaceData(newData)
    }

    fun setServiceRedPoint(
        serviceType: ServiceType,
        redPoint: Boolean
    ) {
        redPointStates[serviceType] = redPoint
        data.forEachIndexed { index, entity ->
            if (entity.type == serviceType) {
                entity.redPoint = redPoint
                notifyItemChanged(index, UPDATE_RED_POINT)
            }
        }
    }

    companion object {
        private const val UPDATE_RED_POINT = "update_red_point"
    }
}
