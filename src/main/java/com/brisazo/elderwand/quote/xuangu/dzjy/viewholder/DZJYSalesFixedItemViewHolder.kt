/*
 * Binds one row in a sales list's fixed column. bindData shows the department name and resets both
 * label views through setLabel.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguFixedSalesContentBinding
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible

class DZJYSalesFixedItemViewHolder(
    view: View,
    pageTitle: String
) : RecyclerView.ViewHolder(view) {

    private val binding = ItemXuanguFixedSalesContentBinding.bind(view)

    /**
     * Hides the view when labelText is null or blank and shows it otherwise. The text is set in
     * both cases, so a recycled view never keeps an old label.
     */
    private fun setLabel(view: TextView, labelText: String?) {
        val visible = !labelText.isNullOrBlank()
        view.setVisible(visible)
        view.text = labelText
    }

    fun bindData(data: DZJYRankingData.SalesData) {
        binding.tvStockName.text = data.departName
        setLabel(binding.tvLabel1, "")
        setLabel(binding.tvLabel2, "")
    }

    companion object {

        /**
         * Inflates the fixed sales layout into parentView and wraps it in a new holder.
         */
        fun create(parentView: ViewGroup, pageTitle: String): DZJYSalesFixedItemViewHolder {
            val itemView = parentView.inflateLayout(R.layout.item_xuangu_fixed_sales_content)
            return DZJYSalesFixedItemViewHolder(itemView, pageTitle)
        }
    }
}
