/*
 * A RecyclerView adapter for a plain list of strings, one TextView per row, with a lambda callback
 * for the tapped string. setData swaps in a new list and redraws every row without diffing.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class LiveReportAdapter : RecyclerView.Adapter<LiveReportAdapter.LiveReportAdapterHolder>(){

    private var data: List<String> = emptyList()
    var onItemClickListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveReportAdapter.LiveReportAdapterHolder {
        return LiveReportAdapterHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_report, parent, false))
    }

    override fun getItemCount(): Int = data.size

    /**
     * The list reference is stored as given, and notifyDataSetChanged rebinds all visible rows.
     */
    fun setData(data: List<String>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LiveReportAdapterHolder, position: Int) {
        // The click listener is set again on each bind, so a recycled holder reports the item it
        // was last bound to.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(data[position])
        }
        holder.setReportText(data[position])
    }

    class LiveReportAdapterHolder(override val containerView: View) :RecyclerView.ViewHolder(containerView),LayoutContainer{

        fun setReportText(string: String){
            containerView.findViewById<TextView>(R.id.tv_report_string).text = string
        }
    }
}
