/*
 * Lists basic stock index details, one row per BasicDetail showing its name, value and rank.
 * setData replaces the whole list and redraws every row; rows have no click handling.
 */
package com.brisazo.roboadvisor.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.AnswerStockExamineBasicData
import com.brisazo.roboadvisor.databinding.ItemRoboAdvisorStockExamineBasicIndexBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible

class StockExamineBasicIndexAdapter :
    RecyclerView.Adapter<StockExamineBasicIndexAdapter.StockExamineBasicIndexViewHolder>() {

    private var items: List<AnswerStockExamineBasicData.BasicDetail> = listOf()

    /**
     * Stores the given list without copying and rebinds all rows, which also recomputes each row's
     * divider against the new size.
     */
    fun setData(list: List<AnswerStockExamineBasicData.BasicDetail>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: StockExamineBasicIndexViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockExamineBasicIndexViewHolder {
        return StockExamineBasicIndexViewHolder(
            parent.inflateLayout(R.layout.item_robo_advisor_stock_examine_basic_index)
        )
    }

    override fun getItemCount(): Int = items.size

    inner class StockExamineBasicIndexViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemRoboAdvisorStockExamineBasicIndexBinding.bind(view)

        fun bind(data: AnswerStockExamineBasicData.BasicDetail, pos: Int) {
            binding.tvIndexTitle.text = data.name
            binding.tvIndexValue.text = data.value
            binding.tvIndexRank.text = data.rank
            // The divider flag is false only on the final row: for 4 items, positions 0 to 2 pass
            // true and position 3 passes false.
            binding.vDivider.setVisible(pos != items.size - 1)
        }
    }
}
