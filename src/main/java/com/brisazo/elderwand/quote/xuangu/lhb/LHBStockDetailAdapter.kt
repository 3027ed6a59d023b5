/*
 * Shows sales-department rows of LHBStockDetail.Data in a RecyclerView, each with a name, buy
 * total, sell total and a colored net amount. Assigning items redraws the whole list. dataType
 * chooses whether the net amount is computed from the buy side or the sell side. Each holder keeps
 * the last row bound to it in data, and the click listener set in onCreateViewHolder reads that
 * value and hands it to onItemClick.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStockDetail
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.SalesDailyDataType
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebouncedClick
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_xuangu_lhb_stock_detail_content.*

class LHBStockDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((LHBStockDetail.Data) -> Unit)? = null

    // The list is swapped as a whole rather than edited in place, and each assignment calls
    // notifyDataSetChanged.
    var items: List<LHBStockDetail.Data> = mutableListOf<LHBStockDetail.Data>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // Changing dataType alone does not redraw; rows pick up the new value at their next bind, for
    // example after items is set.
    var dataType: SalesDailyDataType = SalesDailyDataType.BUY

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside items leaves the holder as it was instead of throwing.
        val item = items.getOrNull(position) ?: return
        (holder as LHBStockDetailViewHolder).bind(item, dataType)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = LHBStockDetailViewHolder(
        parent.inflateLayout(
            R.layout.item_xuangu_lhb_stock_detail_content
        )
    ).apply {
        // Set once per holder and reads the holder's data at click time, so a recycled holder
        // reports the row it now shows, and a holder that was never bound does nothing.
        itemView.setDebouncedClick {
            val data = this.data?:return@setDebouncedClick
            onItemClick?.invoke(data)
        }
    }

    class LHBStockDetailViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        var data: LHBStockDetail.Data? = null
        fun bind(data: LHBStockDetail.Data, dataType: SalesDailyDataType) {
            this.data = data
            containerView.apply {
                tv_stock_name.text = data.salesDepartmentName
                tv_stock_mr.text = StockFormatter.formatAmount(data.buySum)
                tv_stock_mc.text = StockFormatter.formatAmount(data.saleSum)
                if (dataType == SalesDailyDataType.BUY) {
                    // The sign of jme picks the color through getColorByValue, while the text
                    // shows only its magnitude; for example, buy 500 and sell 800 give jme -300,
                    // shown as 300 in the color for -300.
                    val jme = (data.buySum - data.saleSum)
                    tv_stock_jme.text = StockFormatter.formatAmount(Math.abs(jme))
                    tv_stock_jme.setTextColor(
                        StockFormatter.getColorByValue(
                            QuoteManager.getAppContext(),
                            jme.toFloat()
                        )
                    )
                } else {
                    // Net selling amount; the sign is flipped so the color follows the buy-side convention
                    val jme = (data.saleSum - data.buySum)
                    // Using the same row, buy 500 and sell 800 give jme 300 and a color value of
                    // -300, so the row gets the same color as in the BUY branch.
                    tv_stock_jme.text = StockFormatter.formatAmount(Math.abs(jme))
                    tv_stock_jme.setTextColor(
                        StockFormatter.getColorByValue(
                            QuoteManager.getAppContext(), -jme.toFloat()
                        )
                    )
                }
            }
        }
    }
}
