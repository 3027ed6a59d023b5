/*
 * Shows one string per row in a count picker and passes each tap to listener with the tapped view
 * and the holder's adapter position. Rows are filled by position straight from the adapter's data,
 * either at bind time or later through bindCount with no arguments.
 */
package com.brisazo.vision.vsnapp.live.gift.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.callback.ItemClickListener
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import kotlinx.android.extensions.LayoutContainer

class GiftSendCountAdapter : BaseAdapter<String, GiftSendCountAdapter.ViewHolder>() {

    var listener: ItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindCount(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_send_count, parent, false)

        return ViewHolder(view, this)
    }


    class ViewHolder(
            override val containerView: View,
            private val adapter: GiftSendCountAdapter
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {

            itemView.setOnClickListener {
                // The position is read when the tap happens, so it follows moves since binding;
                // with no listener the tap is ignored.
                adapter.listener?.onItemClick(it, adapterPosition)
            }

        }

        /**
         * Without a position the text is read via adapterPosition, so that form must run only while the holder is bound;
         * an unbound holder gives -1 and the lookup fails.
         */
        fun bindCount() {
            bindCount(adapterPosition)
        }

        fun bindCount(position: Int) {
            // No bounds check is made here, so position must be a valid index into adapter.data.
            containerView.findViewById<TextView>(R.id.tv_count).text = adapter.data[position]
        }
    }

}
