/*
 * Lists the dimension texts of one event, numbering each row by its position from 1. The owning
 * row holder passes in a list through setDimensions every time it binds.
 */
package com.brisazo.vision.vsnapp.creator.recommend

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.event.DimensionConfigs
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemCreatorRecommendDimensionBinding

class CreatorRecommendDimensionAdapter : RecyclerView.Adapter<CreatorRecommendDimensionAdapter.CreatorRecommendDimensionViewHolder>() {
    /**
     * Starts empty, so no rows show before setDimensions is called.
     */
    private var dimensions = emptyList<DimensionConfigs>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreatorRecommendDimensionViewHolder {
        return CreatorRecommendDimensionViewHolder(parent.inflateLayout(R.layout.item_creator_recommend_dimension))
    }

    override fun onBindViewHolder(holder: CreatorRecommendDimensionViewHolder, position: Int) {
        holder.bind(dimensions[position], position)
    }

    override fun getItemCount() = dimensions.size

    fun setDimensions(dimensions: List<DimensionConfigs>) {
        this.dimensions = dimensions
        // Notifies a change only over the new list's range, from position 0 to its size.
        notifyItemRangeChanged(0, itemCount)
    }

    inner class CreatorRecommendDimensionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemCreatorRecommendDimensionBinding.bind(view)

        fun bind(dimension: DimensionConfigs, position: Int) {
            // Position is zero-based, so the first row shows 1 and the third shows 3.
            binding.dimensionValue.setText((position + 1).toString())
            binding.dimensionText.setText(dimension.dimenseText)
        }
    }
}
