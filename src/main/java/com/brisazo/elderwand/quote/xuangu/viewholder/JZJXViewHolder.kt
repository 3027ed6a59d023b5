/*
 * Fills one stock row: the item is converted to a stock for its name and code, a label image is
 * shown only for KC stocks, roc and roe are formatted with three and two decimals, and the
 * add-to-watchlist button is set from whether the watchlist holds the stock. stockData keeps the
 * last bound item and can be read from outside.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguJzjxStockBinding
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show

class JZJXViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {

    var binding: ItemXuanguJzjxStockBinding = ItemXuanguJzjxStockBinding.bind(containerView)
        private set

    var stockData: XuanGuHomeData.StockChannelDTOS? = null
        private set

    fun bind(data: XuanGuHomeData.StockChannelDTOS, isLight: Boolean) {
        stockData = data
        val currentStock = StockConverter.toStock(data)

        binding.tvStockName.text = currentStock.name

        binding.tvStockCode.text = currentStock.code

        // The label is hidden in the else branch so that a reused row keeps no KC image from a
        // stock it showed before.
        if (currentStock.isKCStock) {
            binding.ivStockLabel.show()
            binding.ivStockLabel.setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            binding.ivStockLabel.hide()
        }

        binding.tvStockSlv.text = StockFormatter.formatSignedPrice(data.roc, false, 3, false)
        binding.tvStockRoe.text = StockFormatter.formatSignedPrice(data.roe, false, 2, false)

        // The watchlist is read only here, so the button's selected state and text change only
        // when bind runs again.
        val containsStock = StockWatchlist.containsStock(currentStock)
        binding.tvOptionalAction.isSelected = containsStock
        binding.tvOptionalAction.text = if (containsStock) "已添加" else "+自选"
    }
}
