/*
 * Shows recommended stocks, each row with a name, a change-percent or status text, and a selection
 * toggle, and tracks which stocks are selected. Setting stocks marks every one selected and
 * redraws. Rows show the QuoteManager copy of each stock, and the holder flips entries in the
 * adapter's selectionMap directly. Callers read the result through getSelectedStocks and hear
 * about toggles and row taps through the two listener properties.
 */
package com.brisazo.elderwand.quote.optional.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.inflateLayout
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_optional_recommend.*

class RecommendOptionalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // key 为小写的 marketCode，value 为是否选中
    private var selectionMap = mutableMapOf<String, Boolean>()

    // Each assignment writes true for every stock's lowercased marketCode, so a stock deselected
    // earlier becomes selected again if it reappears. Entries for stocks no longer in the list
    // stay in the map, but getSelectedStocks ignores them because it filters the current list.
    var stocks: List<Stock> = mutableListOf()
        set(value) {
            field = value
            value.forEach {
                selectionMap[it.marketCode.toLowerCase()] = true
            }
            notifyDataSetChanged()
        }

    var selectChangeListener: ((Stock, Boolean) -> Unit)? = null

    var itemClickListener: ((Stock) -> Unit)? = null

    // Keeps list order; keys are lowercased on write and read, so "ABC" and "abc" share one entry.
    fun getSelectedStocks(): List<Stock> {
        return stocks.filter {
            selectionMap[it.marketCode.toLowerCase()] == true
        }
    }

    fun updateQuotations() {
        // Only the two-argument onBindViewHolder is overridden, so RecyclerView's default sends
        // this payload bind there, and each row re-reads its cached quote.
        notifyItemRangeChanged(0, stocks.size, "updateQuotation")
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RecommendOptionalViewHolder(parent.inflateLayout(R.layout.item_optional_recommend), this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        stocks.getOrNull(position)?.let { onlineStock ->
            (holder as? RecommendOptionalViewHolder)?.run {
                // The row shows the quote cached by QuoteManager for this stock, not the object
                // from the list.
                val stock = QuoteManager.getInstance().findStock(onlineStock)
                bindStock(stock)
            }
        }
    }

    class RecommendOptionalViewHolder(override val containerView: View, var adapter: RecommendOptionalAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var stock: Stock? = null

        fun bindStock(stock: Stock) {
            this.stock = stock
            bindClickListeners()
            tv_stock_name.text = stock.name
            // For status 17, 16, 20, 18, 21 or 6 the cell shows the text_optional_stock_delist
            // string in gray. Any other status shows the formatted change percent in the color
            // StockFormatter picks.
            when(stock.status){
                17,16,20,18,21,6 ->{
                    tv_quoted_price_change.text = tv_quoted_price_change.context.resources.getString(R.string.text_optional_stock_delist)
                    tv_quoted_price_change.setTextColor(ContextCompat.getColor(tv_quoted_price_change.context,R.color.ggt_stock_gray_stop_text_color))
                }
                else -> {
                    val textColor = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
                    tv_quoted_price_change.setTextColor(textColor)
                    tv_quoted_price_change.text = StockFormatter.formatChangePercentDefault(stock)
                }
            }
            // A stock missing from selectionMap shows as selected, the same default the stocks
            // setter writes.
            iv_selected.isSelected = adapter.selectionMap[stock.marketCode.toLowerCase()] ?: true

        }

        private fun bindClickListeners() {
            iv_selected.setOnClickListener {
                stock?:return@setOnClickListener
                val code = stock!!.marketCode.toLowerCase()
                // Flips the stored flag and passes the new value to both the icon and
                // selectChangeListener, so all three agree.
                adapter.selectionMap[code] = !(adapter.selectionMap[code]!!)
                iv_selected.isSelected = adapter.selectionMap[code]!!
                adapter.selectChangeListener?.invoke(stock!!,adapter.selectionMap[code]!!)
            }
            containerView.setOnClickListener {
                stock?:return@setOnClickListener
                adapter.itemClickListener?.invoke(stock!!)
            }
        }
    }
}
