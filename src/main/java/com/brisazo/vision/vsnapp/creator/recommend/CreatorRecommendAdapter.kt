/*
 * Shows a list of events, each row with its name, content text, a nested numbered list of
 * dimension texts and an action button. setItems replaces the backing list, and tapping a row's
 * action passes the bound item to itemClickListener, which the owner sets. Each row holder keeps
 * one nested adapter, created on its first bind and reused on later binds.
 */
package com.brisazo.vision.vsnapp.creator.recommend

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.event.DimensionConfigs
import com.brisazo.data.event.EventDimensions
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemCreatorRecommendBinding

class CreatorRecommendAdapter : RecyclerView.Adapter<CreatorRecommendAdapter.CreatorRecommendViewHolder>() {

    /**
     * Replaced whole by setItems and starts empty, so itemCount is 0 before the first load.
     */
    private var items: List<EventDimensions> = ArrayList()

    var itemClickListener: ((EventDimensions) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorRecommendViewHolder {
        val view = parent.inflateLayout(R.layout.item_creator_recommend)
        return CreatorRecommendViewHolder(view)
    }

    override fun onBindViewHolder(holder: CreatorRecommendViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount() = items.size

    /**
     * Notifies a change over positions 0 until the new count, so a list of 5 marks rows 0 to 4 as
     * changed.
     */
    fun setItems(items: List<EventDimensions>) {
        this.items = items
        notifyItemRangeChanged(0, itemCount)
    }

    inner class CreatorRecommendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemCreatorRecommendBinding.bind(view)
        private var dimensionAdapter: CreatorRecommendDimensionAdapter? = null

        private fun bindDimensions(dimensions: List<DimensionConfigs>?) {
            // The dimension area is hidden for a null or empty list; the nested adapter then gets
            // an empty list in place of null.
            binding.dimensionGroup.setVisible(dimensions != null && dimensions.isNotEmpty())

            val recyclerView = binding.dimensionRecyclerView
            // A new layout manager is set on every bind, while the nested adapter instance is
            // kept.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            if (dimensionAdapter == null) {
                dimensionAdapter = CreatorRecommendDimensionAdapter()
            }
            binding.dimensionRecyclerView.adapter = dimensionAdapter
            dimensionAdapter?.setDimensions(dimensions ?: emptyList())
        }

        fun bind(item: EventDimensions) {
            binding.eventName.setText(item.eventName)
            binding.eventContent.setText(item.applyContent)
            bindDimensions(item.dimensionConfigs)

            // The listener captures this bind's item, so a recycled holder reports the item it
            // currently shows.
            binding.creatorAction.throttleClick {
                itemClickListener?.invoke(item)
            }
        }
    }
}
