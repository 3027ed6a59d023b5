/*
 * Binds the scrolling columns of a stock detail trend row: close price, turnover, volume, deal
 * price, a ratio shown as a colored percent, and the buying and selling department names. create
 * inflates the layout, and bindData overwrites every field, so a recycled holder keeps nothing
 * from its previous row.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStockTrend
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguDzjyStockDetailListContentBinding
import com.brisazo.vision.ktx.inflateLayout

class DZJYStockDetailListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parentView: ViewGroup): DZJYStockDetailListViewHolder {
            return DZJYStockDetailListViewHolder(parentView.inflateLayout(R.layout.item_xuangu_dzjy_stock_detail_list_content))
        }
    }

    private val binding: ItemXuanguDzjyStockDetailListContentBinding = ItemXuanguDzjyStockDetailListContentBinding.bind(view)

    fun bindData(data: DZJYStockTrend) {
        binding.tvStockClose.text = StockFormatter.formatNumber(data.closePrice, true, 2)
        binding.tvStockCje.text = StockFormatter.formatAmountWithUnit(data.dealTurnover, 2, true)
        // The volume gets a unit, two decimals and the 股 suffix.
        binding.tvStockCjl.text = "${StockFormatter.formatAmountWithUnit(data.volume, 2, true)}股"
        binding.tvStockCjj.text = StockFormatter.formatNumber(data.dealPrice, true, 2)
        // distRatio is a fraction scaled by 100 before formatting, so 0.0523 shows as 5.23
        // percent. The color is picked from the same scaled value.
        binding.tvStockYjl.text = StockFormatter.formatPercentDefault(data.distRatio * 100, true, 2)
        binding.tvStockYjl.setTextColor(StockFormatter.getColorByValue(binding.tvStockYjl.context, (data.distRatio * 100).toFloat()))
        // The department names are set as they are; a null name leaves the TextView showing empty
        // text.
        binding.tvStockBuyname.text = data.buyDepartName
        binding.tvStockSellname.text = data.sellDepartName
    }
}
