/*
 * Fills the scrollable part of one list row from a DepartDetailStock: trade date, change
 * percentage, net buy amount, and buy and sale totals. It keeps the bound stock so the adapter's
 * click listener can hand it back.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.salesDetail

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailStock

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_sales_depart_detail_list_content.*

import org.joda.time.LocalDateTime

class DepartDetailStockContentHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Last stock passed to bind. It stays null until the first bind, and the adapter's click
     * handler reads it.
     */
    var stock: DepartDetailStock? = null
        private set

    fun bind(stock: DepartDetailStock) {

        this.stock = stock

        // apply makes the view's Context the receiver, which getColorByValue takes as its first
        // argument.
        containerView.context.apply {

            // tradeDay is in seconds
            tv_date_time.text = LocalDateTime(stock.tradeDay * 1000L).toString("yyyy-MM-dd")

            // upDown is multiplied by 100 before formatting, so 0.0235 goes in as 2.35 with two
            // decimals; the same scaled value picks the text color.
            tv_up_down.text = StockFormatter.formatPercent(stock.upDown * 100, false, 2, true)
            tv_up_down.setTextColor(StockFormatter.getColorByValue(this, (stock.upDown * 100).toFloat()))

            // Net buy is buy minus sale: buySum 500 and saleSum 800 give -300. The text shows the
            // magnitude 300 while the sign decides the color.
            val numberSumMoney = stock.buySum - stock.saleSum

            tv_net_buy_sum.text = StockFormatter.formatAmountOrDash(Math.abs(numberSumMoney), false)
            tv_net_buy_sum.setTextColor(StockFormatter.getColorByValue(this, numberSumMoney.toFloat()))

            tv_buy_sum.text = StockFormatter.formatAmountOrDash(stock.buySum, false)
            tv_sale_sum.text = StockFormatter.formatAmountOrDash(stock.saleSum, false)
        }
    }

}
