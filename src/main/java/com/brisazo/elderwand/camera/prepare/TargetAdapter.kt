/*
 * Shows the target stocks as a list of at most six rows, followed by an add-more tile while fewer
 * than six exist. setData replaces the whole list and redraws it. The delete button on each row
 * removes that stock from TargetStore and then reloads the list from the store, so the adapter
 * mirrors the store after each delete. View type 2 marks a stock row and 1 the more tile, and both
 * click callbacks are supplied by the host through the setters.
 */
package com.brisazo.elderwand.camera.prepare

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.TargetStore
import com.brisazo.vision.ktx.inflateLayout
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_camera_target.*
import kotlinx.android.synthetic.main.item_camera_target.view.*

class TargetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val data: List<Stock>
        get() {
            return stocks
        }

    private var stocks = listOf<Stock>()

    var stockClickListener: ((Stock) -> Unit)? = null
        private set
    var moreClickListener: (() -> Unit)? = null
        private set

    fun setData(stocks: List<Stock>) {
        this.stocks = stocks
        notifyDataSetChanged()
    }

    fun setOnStockClick(listener: ((Stock) -> Unit)?) {
        this.stockClickListener = listener
    }

    fun setOnMoreClick(listener: (() -> Unit)?) {
        this.moreClickListener = listener
    }

    // At most 6 items; a trailing "more" item is shown while below that limit
    private fun isBelowLimit(): Boolean {
        return stocks.size < 6
    }

    override fun getItemCount(): Int {
        // For example, 3 stocks give 4 items, the last being the more tile; 6 or more stocks give
        // exactly 6 items, so stocks beyond the sixth are not shown.
        return if (isBelowLimit()) stocks.size + 1 else 6
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 stocks itemCount is 4, so only position 3 is the more tile; at the limit every
        // position is a stock row.
        return if (isBelowLimit() && position >= itemCount - 1) {
            1
        } else {
            2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 2) {
            val view = parent.inflateLayout(R.layout.item_camera_target)
            TargetViewHolder(view)
        } else {
            val view = parent.inflateLayout(R.layout.item_camera_target_more)
            MoreViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TargetViewHolder) {
            holder.bind(stocks[position])
            holder.itemView.setOnClickListener {
                // Listeners are re-attached on every bind and read holder.stock at click time, so
                // a recycled holder acts on the stock it currently shows.
                stockClickListener?.invoke(holder.stock!!)
            }
            holder.containerView.tv_delete.setOnClickListener {
                TargetStore.removeTarget(holder.stock!!)
                setData(TargetStore.targets.values.toList())
            }
        } else if (holder is MoreViewHolder) {
            holder.itemView.setOnClickListener {
                moreClickListener?.invoke()
            }
        }
    }

    class TargetViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var stock: Stock? = null
            private set

        fun bind(stock: Stock) {
            this.stock = stock

            tv_name.text = stock.name
            // Branches are tried in order and the first match sets the badge; the SH and SZ checks
            // also accept the market code case-insensitively.
            when {
                stock.isUsExchange() || stock.isUSIndex() -> iv_exchange.setImageResource(R.mipmap.ic_label_us)
                stock.isHkExchange() || stock.isHKIndex() -> iv_exchange.setImageResource(R.mipmap.ic_label_hk)
                stock.isShExchange() || stock.market.toLowerCase() == "sh" -> iv_exchange.setImageResource(R.mipmap.ic_label_sh)
                stock.isSzExchange() || stock.market.toLowerCase() == "sz" -> iv_exchange.setImageResource(R.mipmap.ic_label_sz)
            }

            tv_code.text = stock.symbol
        }
    }

    class MoreViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
