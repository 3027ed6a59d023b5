/*
 * Feeds one list of GSZStock rows to two kinds of view holder, through the RecyclerView adapter
 * methods and the ItemDelegate fixed-holder methods. Fixed holders show code, name and market
 * label, while content holders show the finance columns and the watchlist button. Both bind by the
 * same position in the shared items list, so the two parts of a row always show the same stock.
 * Clicks are wired once when a holder is created and read the holder's last bound stock, then go
 * to the listeners set by the owner.
 */
package com.brisazo.elderwand.quote.xuangu.gsz

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.GSZStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_xuangu_fixed_stock_content.*

class GSZStockListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    // Receives the tapped stock from the watchlist button; left null, taps do nothing.
    var optionalActionListener: ((stock: GSZStock) -> Unit)? = null
    var itemClickListener: ((stock: GSZStock) -> Unit)? = null

    private var items: List<GSZStock> = ArrayList()
    val data: List<GSZStock>
        get() = items

    // Keeps the caller's list reference rather than a copy, then redraws every row.
    fun setData(data: List<GSZStock>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = 0

    override fun getItemCount(): Int = items.size

    override fun getItemType(position: Int): Int = 0

    override fun createFixedViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewGroup.inflateLayout(R.layout.item_xuangu_fixed_stock_content)
                .let { GSZFixedItemViewHolder(it) }
                .also { vh ->
                    vh.itemView.throttleClick {
                        // The stock is read at click time, so a recycled holder reports its
                        // current row; before any bind it is null and the tap is ignored.
                        vh.stock?.let { itemClickListener?.invoke(it) }
                    }
                }
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GSZFixedItemViewHolder) {
            // An out-of-range position is skipped, leaving the holder showing its previous stock.
            items.getOrNull(position)?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return viewGroup.inflateLayout(R.layout.item_xuangu_gsz_stock_list_content)
                .let { GSZContentViewHolder(it) }
                .also { vh ->
                    vh.tv_optional_action.throttleClick {
                        // Only reports the tap; the button text changes when the owner rebinds,
                        // for example via notifyPayloadChanged.
                        vh.stock?.let { optionalActionListener?.invoke(it) }
                    }
                    vh.itemView.throttleClick {
                        vh.stock?.let { itemClickListener?.invoke(it) }
                    }
                }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GSZContentViewHolder) {
            items.getOrNull(position)?.let { holder.bind(it) }
        }
    }

    fun notifyPayloadChanged() {
        // No payload-aware bind is overridden, so RecyclerView falls back to the full
        // onBindViewHolder for every row, refreshing the watchlist state.
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    class GSZFixedItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var stock: GSZStock? = null
            private set

        fun bind(item: GSZStock) {
            stock = item

            val stockItem = item.toStock()

            tv_stock_code.text = stockItem.code
            tv_stock_name.text = stockItem.name

            // The label is set only for KC stocks; other rows hide it so a recycled holder does
            // not keep an old label.
            if (stockItem.isKCStock) {
                iv_stock_label.show()
                iv_stock_label.setImageResource(StockListUtils.getMarketLabelRes(stockItem))
            } else {
                iv_stock_label.visibility = View.GONE
            }
        }
    }

    class GSZContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var stock: GSZStock? = null
            private set

        fun bind(item: GSZStock) {
            stock = item

            tv_stock_accufundps.text = StockFormatter.formatSignedPrice(item.accufundps, false, 2, false)

            // Only the earnings-per-share column takes a colour, picked by getColorByValue from
            // the value as a float.
            StockFormatter.getColorByValue(QuoteManager.getAppContext(), item.earnps.toFloat()).apply {
                tv_stock_earnps.text = StockFormatter.formatSignedPrice(item.earnps, false, 2, false)
                tv_stock_earnps.setTextColor(this)
            }

            tv_stock_unappro_profitps.text = StockFormatter.formatSignedPrice(item.unapproProfitps, false, 2, false)

            // Values are shown in 万 units; from 10000 up they are divided by 10000 and shown in 亿,
            // so 25000 uses 25000 / 10000 with 亿 while 9999 stays in 万.
            if (item.totalShare >= 10000) {
                tv_stock_total_share.text = "${StockFormatter.formatSignedPrice(item.totalShare / 10000, false, 2, false)}亿"
            } else {
                tv_stock_total_share.text = "${StockFormatter.formatSignedPrice(item.totalShare, false, 2, false)}万"
            }

            // Membership is read at bind time, so the button shows "已添加" when selected and "+自选"
            // otherwise until the row is rebound.
            StockWatchlist.containsStock(item.toStock()).apply {
                tv_optional_action.isSelected = this
                tv_optional_action.text = if (this) "已添加" else "+自选"
            }
        }
    }
}
