/*
 * Adapts a list of CMJZStock records for a two-part stock table. ItemDelegate's fixed methods fill
 * a pinned column with code, name and a KC market label, while the RecyclerView methods fill the
 * scrolling content with concentration, holder figures, a watchlist button and two small charts.
 * Both parts read the same data list by position. Both use view type 0. Click listeners are
 * attached once per holder and read the holder's current stock when tapped.
 */
package com.brisazo.elderwand.quote.xuangu.cmjz

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.CMJZStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.support.widget.SimpleAvgView
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onDebouncedClick
import com.brisazo.vision.ktx.visible
import kotlinx.android.extensions.LayoutContainer

class CMJZStockListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Replacing the list triggers a full notifyDataSetChanged, so every row of both parts is
     * rebound from the new list.
     */
    var data: List<CMJZStock> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Rebinds every current row without replacing the list, for example after quotes or watchlist
     * membership change. The payload version of onBindViewHolder is not overridden, so the
     * two-argument override below still does a full bind.
     */
    fun refreshStocks() {
        notifyItemRangeChanged(0, itemCount, "payload") // 局部刷新
    }

    /**
     * Both callbacks are optional. A null listener makes the matching tap do nothing.
     */
    var stockClickListener: ((CMJZStock) -> Unit)? = null
    var optionalActionListener: ((CMJZStock) -> Unit)? = null

    /**
     * Forwards to getItemViewType, so the fixed column uses the same view type, 0, as the content
     * rows.
     */
    override fun getItemType(position: Int): Int {
        return getItemViewType(position)
    }

    /**
     * getOrNull skips binding when the position is past the end of data. Holders of any other
     * class are ignored.
     */
    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CMJZFixedItemViewHolder) {
            data.getOrNull(position)?.let {
                holder.bindStock(it)
            }
        }
    }

    /**
     * The click handler reads stock when the tap happens, not when the holder is created. A
     * recycled holder therefore reports the stock it currently shows, and a holder that has never
     * been bound reports nothing.
     */
    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflateLayout = parent.inflateLayout(R.layout.item_xuangu_fixed_stock_content)
        return CMJZFixedItemViewHolder(inflateLayout).apply {
            this.itemView.onDebouncedClick {
                stock?.let {
                    stockClickListener?.invoke(it)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CMJZContentViewHolder) {
            data.getOrNull(position)?.let {
                holder.bindStock(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflateLayout = parent.inflateLayout(R.layout.item_xuangu_cmjz_stock_list_content)
        return CMJZContentViewHolder(inflateLayout).apply {
            // The watchlist button has its own handler, separate from the row click.
            this.containerView.findViewById<TextView>(R.id.tv_optional_action).onDebouncedClick {
                stock?.let {
                    optionalActionListener?.invoke(it)
                }
            }
            this.itemView.onDebouncedClick {
                stock?.let {
                    stockClickListener?.invoke(it)
                }
            }
        }
    }

    /**
     * Pinned-column row. stock can only be set through bindStock.
     */
    class CMJZFixedItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var stock: CMJZStock? = null
            private set

        fun bindStock(data: CMJZStock) {
            stock = data
            val quoteStock = StockConverter.toStock(data)

            containerView.findViewById<TextView>(R.id.tv_stock_code).text = quoteStock.code
            containerView.findViewById<TextView>(R.id.tv_stock_name).text = quoteStock.name

            // The label must be hidden explicitly in the else branch. Otherwise a recycled holder
            // would keep a KC label from an earlier stock.
            if (quoteStock.isKCStock){
                containerView.findViewById<ImageView>(R.id.iv_stock_label).visible()
                containerView.findViewById<ImageView>(R.id.iv_stock_label).setImageResource(StockListUtils.getMarketLabelRes(quoteStock))
            }else{
               containerView.findViewById<ImageView>(R.id.iv_stock_label).gone()
            }

        }
    }

    /**
     * Scrolling-content row. Its fields line up with the fixed row at the same position.
     */
    class CMJZContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var stock: CMJZStock? = null
            private set

        fun bindStock(data: CMJZStock) {
            stock = data

            // The text colour depends on jizhongdu through StockFormatter.getColorByValue, so the
            // percentage and its colour always come from the same value.
            val jzColor = StockFormatter.getColorByValue(QuoteManager.getAppContext(), data.jizhongdu.toFloat())

            containerView.findViewById<TextView>(R.id.tv_stock_jzd).text =
                StockFormatter.formatPercent(data.jizhongdu, false, 2, false)
            containerView.findViewById<TextView>(R.id.tv_stock_jzd).setTextColor(jzColor)

            // gdzhs is divided by 10,000 before formatting, so 35000 is passed to formatNumber as
            // 3.5.
            containerView.findViewById<TextView>(R.id.tv_stock_gds).text =
                StockFormatter.formatNumber(data.gdzhs / 10000.0, false, 2)

            containerView.findViewById<TextView>(R.id.tv_stock_rjcg).text =
                data.rjcg.toString()

            val quoteStock = StockConverter.toStock(data)
            // The button text and selected state come from live watchlist membership, not from the
            // CMJZStock record.
            val isAlreadyInWatchList = StockWatchlist.containsStock(quoteStock)
            containerView.findViewById<TextView>(R.id.tv_optional_action).apply {
                isSelected = isAlreadyInWatchList
                text = if (isAlreadyInWatchList) {
                    "已添加"
                } else {
                    "+自选"
                }
            }

            // cgzrs  -1表示null值
            val gdhsDatas: MutableList<Float> = data.cgzrs.map {
                // The sentinel -1 becomes NaN, so the chart receives a missing point instead of a
                // real value of -1.
                if(it == -1){
                    Float.NaN
                }else{
                    it.toFloat()
                }
            }.toMutableList()
            // Only the two end points are filled in. NaNs in the middle stay NaN when passed to
            // setData.
            replaceEdgeNaNs(gdhsDatas)
            containerView.findViewById<SimpleAvgView>(R.id.avg_gdhs).setData(gdhsDatas)

            // closingPrice  -1.0f表示null值
            val priceDatas: MutableList<Float> = data.closingPrice.map {
                if(it == -1.0f){
                    Float.NaN
                }else{
                    it
                }
            }.toMutableList()
            replaceEdgeNaNs(priceDatas)
            containerView.findViewById<SimpleAvgView>(R.id.avg_close).setData(priceDatas)
        }

        // 替换两端的NaN值
        private fun replaceEdgeNaNs(list: MutableList<Float>) {
            // An empty list is left as it is.
            if(list.isEmpty()){
                return
            }
            // The first NaN end takes the first real value and the last takes the last real value.
            // For example, [NaN, 3, NaN, 5, NaN] becomes [3, 3, NaN, 5, 5]. If every value is NaN,
            // the list is unchanged.
            if(list[0].isNaN()){
                list[0] = list.firstOrNull { !it.isNaN() } ?: Float.NaN
            }
            if(list[list.size - 1].isNaN()){
                list[list.size - 1] = list.lastOrNull { !it.isNaN() } ?: Float.NaN
            }
        }
    }
}
