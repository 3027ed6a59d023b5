/*
 * Supplies a RecyclerView with four hard-coded tag strings, one per row. onCreateViewHolder
 * inflates an item_video_detail_tag row, and onBindViewHolder passes the tag at that position to
 * the holder, which writes it into the row's tag_id TextView.
 */
package com.brisazo.vision.vsnapp.test

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import kotlinx.android.extensions.LayoutContainer

class RecyclerFlexAdapter: RecyclerView.Adapter<RecyclerFlexAdapter.ViewHolder>() {

    /**
     * This list is the only data source, and getItemCount returns its size, which is 4. Positions
     * 0 to 3 are therefore the only ones ever bound.
     */
    private val tags = listOf(
        "浦发银行 11.180 -2.87%",
        "这个投票不要点",
        "给小明调试的话题",
        "3-27普通话题"
    )

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bindTag(tags[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_detail_tag, parent, false))
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bindTag(tag: String) {
            containerView.findViewById<TextView>(R.id.tag_id).text = tag
        }

    }

}
