/*
 * Fills one stock cell of the block's horizontal list with the name, an indicator chosen by block
 * type with its label, and the change percent. Name and change come from QuoteManager's current
 * copy of the stock, not from the item's own fields. As a QuoteListener the cell accepts updates
 * whose market code equals the bound item's market plus code, and each update redraws only the
 * change text.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguKclStockBinding
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.dp2px

class KCLStockViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView), QuoteListener {

    private val binding = ItemXuanguKclStockBinding.bind(containerView)

    var stockData: XuanGuHomeData.StockChannelDTOS? = null
        private set

    /**
     * A null or unlisted type gives an empty label.
     */
    private fun getTagText(type: XuanGuHomeType?): String {
        return when (type) {
            XuanGuHomeType.CMJZ -> "集中度"
            XuanGuHomeType.CDFT -> "周换手"
            XuanGuHomeType.GSZ -> "每股公积金"
            XuanGuHomeType.JZJX -> "市盈率"
            else -> ""
        }
    }

    private fun bindTag(dtos: XuanGuHomeData.StockChannelDTOS, type: XuanGuHomeType?) {
        val tagText = getTagText(type)
        binding.tvStockTag.text = tagText

        val layoutParams = binding.tvStockTag.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.apply {
            // Labels longer than three characters get a 15dp end margin, others 20dp: "每股公积金" has
            // five characters and gets 15dp, "市盈率" has three and gets 20dp.
            marginEnd = if (tagText.length > 3) {
                QuoteManager.getAppContext().dp2px(15f)
            } else {
                QuoteManager.getAppContext().dp2px(20f)
            }
        }
    }

    /**
     * 根据首页卡的类型 展示特定的指标
     */
    private fun bindTagValue(dtos: XuanGuHomeData.StockChannelDTOS, type: XuanGuHomeType?) {
        val tagValue = when (type) {
            XuanGuHomeType.CMJZ -> StockFormatter.formatPercent(dtos.jizhongdu, false, 2, false)
            // turnoverRate is multiplied by 100 before formatting, so 0.0523 becomes 5.23; it is
            // the only indicator passed true as the second argument.
            XuanGuHomeType.CDFT -> StockFormatter.formatPercent(dtos.turnoverRate * 100, true, 2, false)
            XuanGuHomeType.GSZ -> StockFormatter.formatSignedPrice(dtos.accufundps, false, 2, false)
            // JZJX shows roc with two decimals here, while JZJXViewHolder shows it with three.
            XuanGuHomeType.JZJX -> StockFormatter.formatSignedPrice(dtos.roc, false, 2, false)
            else -> ""
        }

        binding.tvStockTagValue.text = tagValue

        //集中度木有正负之分
        val textColor = if (type == XuanGuHomeType.CMJZ) {
            // Only CMJZ colors its value by the jizhongdu value; every other type uses the common
            // black text color.
            StockFormatter.getColorByValue(QuoteManager.getAppContext(), dtos.jizhongdu.toFloat())
        } else {
            ContextCompat.getColor(itemView.context, R.color.ggt_text_common_black)
        }

        binding.tvStockTagValue.setTextColor(textColor)
    }

    private fun bindUpDown(stock: Stock) {
        val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
        binding.tvStockUpDown.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDown.setTextColor(color)
    }

    fun bind(data: XuanGuHomeData.StockChannelDTOS, type: XuanGuHomeType?) {
        stockData = data

        // The converted stock is looked up in QuoteManager, and the returned stock supplies both
        // the name and the change.
        val currentStock = QuoteManager.getInstance().findStock(StockConverter.toStock(data))

        binding.tvStockName.text = currentStock.name

        bindTag(data, type)

        bindTagValue(data, type)

        // 不取接口返回的涨跌值了查一下最新行情中的涨跌
        bindUpDown(currentStock)
    }

    /**
     * Before the first bind stockData is null and no update is accepted.
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        return stockData?.let {
            // For example market "sh" and code "688001" accept an update with marketCode
            // "SH688001", since case is ignored.
            stock.marketCode.equals(it.market + it.code, ignoreCase = true)
        } ?: false
    }

    override fun onStockUpdate(stock: Stock) {
        // The incoming stock is looked up again, so the change is drawn from QuoteManager's copy,
        // as in bind.
        val stockVM = QuoteManager.getInstance().findStock(stock)
        bindUpDown(stockVM)
    }
}
