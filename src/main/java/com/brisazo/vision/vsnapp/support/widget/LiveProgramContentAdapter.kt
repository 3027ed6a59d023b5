/*
 * RecyclerView adapter that shows a list of strings with one text size shared by every row.
 * setItems replaces the list and the size together and rebinds all rows.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemLiveProgramContentBinding

class LiveProgramContentAdapter: RecyclerView.Adapter<LiveProgramContentAdapter.LiveProgramContentViewHolder>() {

    private var items = emptyList<String>()
    /**
     * Size in dp, applied at bind time; 12 until setItems is called.
     */
    private var textSize = 12F

    fun setItems(items: List<String>, textSize: Float) {
        this.items = items
        this.textSize = textSize
        // A full refresh is needed because a size change affects rows whose text is unchanged.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveProgramContentViewHolder {
        return LiveProgramContentViewHolder(
            parent.inflateLayout(R.layout.item_live_program_content)
        )
    }

    override fun onBindViewHolder(holder: LiveProgramContentViewHolder, position: Int) {
        holder.bindText(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * Inner, so the holder reads the adapter's current textSize.
     */
    inner class LiveProgramContentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val binding = ItemLiveProgramContentBinding.bind(view)

        fun bindText(string: String) {
            binding.tvContent.text = string
            // Set on every bind because a recycled holder may still carry an older size.
            binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        }

    }

}
