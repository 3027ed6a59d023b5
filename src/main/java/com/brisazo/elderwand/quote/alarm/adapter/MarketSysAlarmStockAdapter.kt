/*
 * Shows the stocks related to a system alarm and keeps each row's change figure live. Each view
 * holder is registered with the supplied QuoteListenerManager when it is created. bindStock then
 * sets which stock the holder answers for, and onStockUpdate redraws the row from QuoteManager's
 * copy whenever wantsStockUpdate accepts an incoming quote.
 */
package com.brisazo.elderwand.quote.alarm.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.screenWidthDp
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_market_sys_alarm_relation_stock.*

class MarketSysAlarmStockAdapter(private val stockUpdateHelper: QuoteListenerManager) : RecyclerView.Adapter<MarketSysAlarmStockAdapter.MarketSysAlarmStockViewHolder>() {

    private var stocks = mutableListOf<Stock>()

    var itemClickListener: ((Stock) -> Unit)? = null

    // Copies the given list, so later changes to the caller's list do not reach the adapter, then
    // redraws every row.
    fun setStocks(datas: List<Stock>) {
        stocks = datas.toMutableList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MarketSysAlarmStockViewHolder, position: Int) {
        holder.bindStock(stocks[position])
        // Each bind replaces the click handler, so a recycled row reports the stock at the
        // position it was last bound to.
        holder.itemView.onSingleClick {
            itemClickListener?.invoke(stocks[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketSysAlarmStockViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_market_sys_alarm_relation_stock, parent, false)
        return MarketSysAlarmStockViewHolder(itemView).also {
            // Holders are recycled across positions, so registration happens once per holder here
            // rather than on every bind.
            stockUpdateHelper.addListener(it)
        }
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    inner class MarketSysAlarmStockViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer, QuoteListenerManager.QuoteListener {

        /**
         * Stays null until the first bindStock, so an unbound holder rejects every update.
         */
        private var stock: Stock? = null

        private fun bindStockViews(stock: Stock) {
            val color = StockFormatter.getLastDiffColor(QuoteManager.getAppContext(), stock)
            tv_stock_name.text = stock.name
            tv_stock_last_up_down.text = StockFormatter.formatChangePercentDefault(stock)
            tv_stock_last_up_down.setTextColor(color)
            // Long names and narrow screens get the smaller text size
            if ((!stock.name.isNullOrBlank() && stock.name.length > 4) || (QuoteManager.getAppContext().screenWidthDp() <= 360)) {
                // For example, a five-character name gets 12dp on any screen, but a four-character
                // name gets 12dp only when the screen is at most 360dp wide.
                tv_stock_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
                tv_stock_last_up_down.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
            } else {
                tv_stock_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
                tv_stock_last_up_down.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
            }

        }

        fun bindStock(stock: Stock) {
            // The passed stock is kept as the match key for updates. The views are drawn from the
            // copy that QuoteManager returns.
            this.stock = stock
            val s = QuoteManager.getInstance().findStock(stock)
            bindStockViews(s)
        }

        override fun wantsStockUpdate(stock: Stock): Boolean {
            return this.stock?.run {
                // The match is case-insensitive against market followed by code. For example,
                // market "sh" and code "600000" match a marketCode of "SH600000".
                stock.marketCode.toLowerCase() == (market + code).toLowerCase()
            } ?: false
        }

        override fun onStockUpdate(stock: Stock) {
            // The row is drawn from QuoteManager's lookup rather than from the incoming object, as
            // bindStock does.
            val s = QuoteManager.getInstance().findStock(stock)
            bindStockViews(s)
        }

        override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
        }
    }
}
