/*
 * Shows one list row with a stock name, a net amount (totalBuySum) colored by its value, and a buy
 * amount (buySum). Values come only from the bound record, so they change only when bindData runs
 * again. getChannelStock returns that record, or null before the first bind.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.databinding.ItemXuanguLhbStockBinding
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import kotlinx.android.extensions.LayoutContainer

class LHBViewHolder(override val containerView: View) :
    RecyclerView.ViewHolder(containerView), LayoutContainer {
    private var binding = ItemXuanguLhbStockBinding.bind(containerView)
    private var channelStock: XuanGuHomeData.StockChannelDTOS? = null


    fun bindData(
        data: XuanGuHomeData.StockChannelDTOS, isRankType: Boolean
    ) {
        channelStock = data
        // The name comes from the stock that findStock returns for the converted record.
        val stock = QuoteManager.getInstance().findStock(StockConverter.toStock(data))
        val value = StockFormatter.formatAmount(data.totalBuySum)
        binding.tvStockName.text = stock.name
        binding.tvJme.text = value
        // The color depends on the totalBuySum value passed as a Float; the text beside it is
        // formatted from the same field.
        binding.tvJme.setTextColor(
            StockFormatter.getColorByValue(
                binding.tvJme.context, data.totalBuySum.toFloat()
            )
        )
        // buySum is shown without value-based coloring, unlike the net amount above.
        binding.tvMre.text = StockFormatter.formatAmount(data.buySum)
    }

    fun getChannelStock(): XuanGuHomeData.StockChannelDTOS? = channelStock
}
