/*
 * Fills the fixed column of a row with a DepartDetailStock's name and code, and keeps the stock
 * for the adapter's click handler.
 */
package com.brisazo.elderwand.quote.xuangu.lhb.salesDetail

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.elderwand.httpprovider.data.xuangu.DepartDetailStock

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_sales_depart_detail_fixed_content.*

class DepartDetailStockFixedHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {


    // Null until bind runs; the click listener set up in the adapter reads it.
    var stock: DepartDetailStock? = null
        private set

    fun bind(stock: DepartDetailStock) {

        this.stock = stock

        tv_stock_name.text = stock.instName
        tv_stock_code.text = stock.instrumentID
    }
}
