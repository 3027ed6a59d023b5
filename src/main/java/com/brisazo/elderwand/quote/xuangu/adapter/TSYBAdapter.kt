/*
 * Lists report notes as TSYBViewHolder rows. setNotes replaces the list and rebinds all rows,
 * onBindViewHolder hands each note to its holder, and a tap reports the holder's current note
 * through onItemClickListener.
 */
package com.brisazo.elderwand.quote.xuangu.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.xuangu.viewholder.TSYBViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDelayClickListener

class TSYBAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: ((item: XuanGuHomeData.ReportNote) -> Unit)? = null
    private var notes: List<XuanGuHomeData.ReportNote> = mutableListOf()

    fun setNotes(models: List<XuanGuHomeData.ReportNote>) {
        this.notes = models
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = notes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = notes.getOrNull(position)
        // Positions past the end of notes are skipped rather than throwing.
        item ?: return
        if (holder is TSYBViewHolder) {
            holder.bindData(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TSYBViewHolder(parent.inflateLayout(R.layout.vh_xuangu_tsyb_item)).apply {
            itemView.setDelayClickListener {
                // The note is fetched at tap time, so a recycled holder reports the note it now
                // shows; with no note, nothing fires.
                getReportNote()?.run { onItemClickListener?.invoke(this) }
            }
        }
    }
}
