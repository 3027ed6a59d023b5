/*
 * Shows live channel tabs as rows and highlights one selected position. submitTabs swaps in the
 * caller's list and selection and redraws every row. A row click stores its position as selected
 * and redraws all rows, so only that row keeps the selected background. It then calls
 * onItemClickListener with the tab and its position.
 */
package com.brisazo.vision.vsnapp.support.widget.live

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.live.hall.LiveCategoryTab
import kotlinx.android.extensions.LayoutContainer

/**
 * 直播频道Tab列表Adapter
 */
class LiveTabItemAdapter : RecyclerView.Adapter<LiveTabItemAdapter.LiveTabItemHolder>() {

    private var items: MutableList<LiveCategoryTab> = mutableListOf()
    /**
     * Not checked against the list size; a value outside the list leaves no row highlighted.
     */
    private var selectedPosition: Int = 0

    var onItemClickListener: ((LiveCategoryTab, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveTabItemHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.widget_live_tab_item_layout, parent, false)
        return LiveTabItemHolder(view)
    }

    override fun onBindViewHolder(holder: LiveTabItemHolder, position: Int) {
        // The click listener is set again on every bind and captures the position of that bind.
        holder.itemView.setOnClickListener {
            selectTab(holder, position)
            onItemClickListener?.invoke(items[position], position)
        }
        holder.bind(items[position])
        holder.updateSelection(selectedPosition == position)
    }

    fun submitTabs(list: MutableList<LiveCategoryTab>, selectedPosition: Int) {
        // Keeps the caller's list object itself, so later changes to that list show up on the next
        // rebind.
        this.items = list
        this.selectedPosition = selectedPosition
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun selectTab(holder: LiveTabItemHolder, position: Int) {
        this.selectedPosition = position
        holder.updateSelection(position == position)
        // Rebinding every row clears the highlight on the row that was selected before.
        this.notifyDataSetChanged()
    }

    class LiveTabItemHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(liveTab: LiveCategoryTab) {
            // Looks up the title view on each call instead of keeping a reference to it.
            containerView.findViewById<TextView>(R.id.tv_tab_title).text = liveTab.tabName
        }

        fun updateSelection(selected: Boolean) {
            val ttlTv = (containerView.findViewById<TextView>(R.id.tv_tab_title))
            if (selected) {
                ttlTv.background =
                    containerView.context.resources.getDrawable(R.drawable.shape_widget_live_tab_item_selected_bg)
            } else {
                ttlTv.background =
                    containerView.context.resources.getDrawable(R.drawable.shape_widget_live_tab_item_unselected_bg)
            }
        }
    }
}
