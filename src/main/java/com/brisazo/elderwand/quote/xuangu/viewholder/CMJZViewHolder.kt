/*
 * Binds one stock-channel DTO into a list row. Name and code come from the converted stock,
 * followed by a KC label and a jizhongdu percentage coloured by its value. It also shows gdzhs
 * scaled down by 10000 and the cgzrs series drawn by avg_gdhs. The bound DTO is kept so callers
 * can read back what the row shows.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_xuangu_cmjz.*

class CMJZViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

    private var _stockChannelData: XuanGuHomeData.StockChannelDTOS? = null

    // Null until bind runs; after that it holds the last bound DTO.
    val stockChannelData: XuanGuHomeData.StockChannelDTOS?
        get() = _stockChannelData

    // Replaces a NaN at either end with the nearest real value from that side and leaves interior
    // gaps alone, so [NaN, NaN, 3, NaN, 5, NaN] becomes [3, NaN, 3, NaN, 5, 5]; an all-NaN list is
    // unchanged.
    private fun fillEdgeNaNs(list: MutableList<Float>) {
        if (list.isEmpty()) return
        if (list[0].isNaN()) {
            list[0] = list.firstOrNull { !it.isNaN() } ?: Float.NaN
        }
        if (list.last().isNaN()) {
            list[list.size - 1] = list.lastOrNull { !it.isNaN() } ?: Float.NaN
        }
    }

    fun bind(data: XuanGuHomeData.StockChannelDTOS, first: Boolean) {
        _stockChannelData = data
        val stock: Stock = StockConverter.toStock(data)
        tv_stock_name.text = stock.name
        tv_stock_code.text = stock.code

        if (stock.isKCStock) {
            iv_stock_label.show()
            iv_stock_label.setImageResource(R.mipmap.ggt_item_label_kc)
        } else {
            iv_stock_label.setVisible(false)
        }

        val color: Int = StockFormatter.getColorByValue(QuoteManager.getAppContext(), data.jizhongdu.toFloat())
        // jizhongdu goes to formatPercent unscaled, with two decimals.
        tv_jzd.text = StockFormatter.formatPercent(data.jizhongdu.toDouble(), false, 2, false)
        tv_jzd.setTextColor(color)

        // A gdzhs of 123456 is formatted from 12.3456 with two decimals.
        tv_gds.text = StockFormatter.formatNumber(data.gdzhs / 10000.0, false, 2)


        // -1 marks a missing value
        val gdhs = data.cgzrs.map {
            if (it == -1) Float.NaN
            else it.toFloat()
        }.toMutableList()
        fillEdgeNaNs(gdhs)
        avg_gdhs.setData(gdhs)
    }

}
