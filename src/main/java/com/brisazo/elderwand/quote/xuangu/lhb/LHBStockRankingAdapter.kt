/*
 * RecyclerView adapter for an LHB ranking list that, as an ItemDelegate, also supplies a fixed row
 * per position from the same stockList. Both row kinds forward clicks through debounced listeners,
 * and the fixed row adds a separate optional-toggle click. setData swaps the list and redraws
 * every row, while refreshPayload rebinds every row with a payload marker.
 */
package com.brisazo.elderwand.quote.xuangu.lhb

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.xuangu.lhb.viewholder.LHBOptionalFixedItemViewHolder
import com.brisazo.vision.ktx.clickWithDebounce
import com.brisazo.vision.ktx.inflateLayout
import kotlinx.android.extensions.LayoutContainer
import java.util.ArrayList

class LHBStockRankingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
ItemDelegate<RecyclerView.ViewHolder> {
    /**
     * Replaced, not copied, by setData; data exposes this same list.
     */
    private var stockList : List<LHBStock> = ArrayList()

    val data get() = stockList

    fun refreshPayload() {
        // onBindViewHolder with payloads is not overridden here, so RecyclerView's default falls
        // back to a full bind of each row.
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    fun setData(data : List<LHBStock>) {
        stockList = data
        notifyDataSetChanged()
    }

    /**
     * Read at click time, so they can be set after view holders already exist.
     */
    var optionalClickListener : ((LHBStock) -> Unit)? = null
    var itemClickListener : ((LHBStock) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            parent.inflateLayout(R.layout.item_xuangu_lhb_stock_list_content)
        return LHBContentViewHolder(itemView).apply {
            // The holder's stock is null until the first bind, and a click before then is ignored.
            itemView.clickWithDebounce {
                stock?.let {
                    itemClickListener?.invoke(it)
                }
            }
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LHBOptionalFixedItemViewHolder.create(parent).apply {
            binding.ifvOptional.clickWithDebounce {
                lhbStock?.let {
                    optionalClickListener?.invoke(it)
                }
            }
            itemView.clickWithDebounce {
                lhbStock?.let {
                    itemClickListener?.invoke(it)
                }
            }
        }
    }

    override fun getItemType(position: Int): Int {
        // No getItemViewType override is shown, so every position gets RecyclerView's default type
        // 0.
        return getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes only content holders reach here; an out-of-range position leaves the
        // holder showing its old data.
        val lhbStock = stockList.getOrNull(position)
        if (lhbStock != null) {
            (holder as LHBContentViewHolder).bindData(lhbStock)
        }
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same lookup as the content row, so both rows at one position show the same stock.
        val lhbStock = stockList.getOrNull(position)
        if (lhbStock != null) {
            (holder as LHBOptionalFixedItemViewHolder).bind(lhbStock)
        }
    }


    override fun getItemCount() = stockList.size
    /**
     * Views are looked up with findViewById on every bind rather than held in fields.
     */
    class LHBContentViewHolder (override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        var stock : LHBStock? = null

        fun bindData(lhbStock : LHBStock) {
            stock = lhbStock
            // Text colour follows the sign of upDown and is reused for the change column only.
            val textColor = StockFormatter.getColorByValue(
                QuoteManager.getAppContext(), lhbStock.upDown.toFloat()
            )
            // 涨跌幅
            val tvZdf = containerView.findViewById<TextView>(R.id.tv_stock_zdf)
            // upDown is a fraction scaled to percent, so 0.0523 is shown as 5.23 with two
            // decimals.
            tvZdf.text =
                StockFormatter.formatPercentDefault(lhbStock.upDown * 100, false, 2)
            tvZdf.setTextColor(textColor)
            // 龙虎榜净买入额

            val jmre = lhbStock.netPurchases
            val tvJmre = containerView.findViewById<TextView>(R.id.tv_stock_jmre)
            tvJmre.text = StockFormatter.formatAmount(jmre)
            tvJmre.setTextColor(StockFormatter.getColorByValue(QuoteManager.getAppContext(), jmre.toFloat()))
            // 成交额
            containerView.findViewById<TextView>(
                R.id.tv_stock_cje
            )
                .text = StockFormatter.formatAmount(lhbStock.total)
            // 买入额
            containerView.findViewById<TextView>(
                R.id.tv_stock_mre
            )
                .text = StockFormatter.formatAmount(lhbStock.totalBuySum)
            // 买占比
            containerView.findViewById<TextView>(
                R.id.tv_stock_mrzb
            )
                .text = StockFormatter.formatPercent(
                lhbStock.buyRatio * 100,
                false,
                2,
                false
            )
            // 卖出额
            containerView.findViewById<TextView>(
                R.id.tv_stock_mce
            )
                .text = StockFormatter.formatAmount(lhbStock.totalSaleSum)
            // 卖占比
            val salRatio =
                StockFormatter.formatPercent(
                    kotlin.math.abs(lhbStock.salRatio * 100),
                    false,
                    2,
                    false
                )
            // The sell ratio is shown as an absolute value, so -0.31 and 0.31 both become 31.00.
            containerView.findViewById<TextView>(
                R.id.tv_stock_mczb
            )
                .text = salRatio
            // 上榜原因
            containerView.findViewById<TextView>(
                R.id.tv_stock_reason
            )
                .text = lhbStock.ms
        }
    }

}
