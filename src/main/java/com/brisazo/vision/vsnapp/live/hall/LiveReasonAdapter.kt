/*
 * Shows a list of Reason items, one row each, with the reason text in a single text view. Rows are
 * inflated from item_live_reason_to_see and bound by position from the adapter's data.
 */
package com.brisazo.vision.vsnapp.live.hall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.live.Reason
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_live_reason_to_see.*

class LiveReasonAdapter : BaseAdapter<Reason, LiveReasonAdapter.LiveReasonViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveReasonViewHolder {
        return LiveReasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_reason_to_see, parent, false), this@LiveReasonAdapter)
    }

    override fun onBindViewHolder(holder: LiveReasonViewHolder, position: Int) {
        // getOrNull returns null for an out-of-range position instead of throwing.
        holder.bindReason(data.getOrNull(position), position)
    }

    class LiveReasonViewHolder(override val containerView: View, adapter: LiveReasonAdapter) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindReason(reason: Reason?, position: Int) {
            // A null reason, or a null reason field, sets the text to null and clears what the row
            // showed before.
            tv_reason.text = reason?.reason
        }
    }
}
