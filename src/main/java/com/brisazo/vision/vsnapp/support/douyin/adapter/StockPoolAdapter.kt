/*
 * A RecyclerView adapter that lists stock pool entries, each showing a report count and an average
 * rise. Unless the adapter is locked, each row also shows the stock name, the code and a watchlist
 * toggle. Each row's holder subscribes to the StockUpdateDispatcher while its view is attached and
 * unsubscribes when it is detached. Row clicks go through lambdas that read the adapter's locked
 * flag at the moment of the click. While a row was bound as locked, its optional-action button
 * falls back to the main click action.
 */
package com.brisazo.vision.vsnapp.support.douyin.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.main.StockPoolData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.utils.StockHelper
import kotlinx.android.extensions.LayoutContainer

class StockPoolAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Attached holders register here for stock updates; while it is null, no holder is registered.
     */
    var listener: StockUpdateDispatcher? = null

    /**
     * Assigning a new list redraws every row, with no diffing.
     */
    var items: List<StockPoolData> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Receives the tapped entry and the adapter's locked flag as it stands at click time.
     */
    var clickAction: ((StockPoolData, Boolean) -> Unit)? = null
    var optionalClickAction: ((StockPoolData, Boolean) -> Unit)? = null
    /**
     * Changing this does not rebind any rows by itself, so call refreshPayloads or reassign items
     * afterwards.
     */
    var locked: Boolean = true

    /**
     * Only the two-argument onBindViewHolder is overridden, so each payload change runs bindData
     * again for every row.
     */
    fun refreshPayloads() {
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    override fun getItemCount() = items.size

    /**
     * getOrNull skips positions that are no longer in items. The cast holds because
     * onCreateViewHolder only builds StockPoolViewHolder. The final row, for example position 4 of
     * 5, hides its divider.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            (holder as StockPoolViewHolder).bindData(it, position == itemCount - 1, locked)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The lambdas capture the adapter rather than a value, so locked is read when a click
        // happens, not when the holder is created.
        return StockPoolViewHolder(parent.inflateLayout(R.layout.item_stock_pool_ad), { clickAction?.invoke(it, locked) }, { optionalClickAction?.invoke(it, locked) })
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? StockPoolViewHolder)?.let {
            // Paired with the removal in onViewDetachedFromWindow, so only on-screen holders
            // receive stock changes.
            listener?.addListener(it)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? StockPoolViewHolder)?.let {
            listener?.removeListener(it)
        }
    }

    class StockPoolViewHolder(override val containerView: View, clickAction: (StockPoolData) -> Unit, optionalClickAction: (StockPoolData) -> Unit) :
            RecyclerView.ViewHolder(containerView), LayoutContainer, StockUpdateDispatcher.StockListener {

        /**
         * Stays null until the first bind, and clicks are ignored until then.
         */
        var data: StockPoolData? = null
            private set

        /**
         * Records the locked state from the last bind, which decides how the optional-action
         * button routes a click.
         */
        var isLocked = false
            private set

        init {
            itemView.setOnClickListener {
                data?.let(clickAction)
            }
            containerView.findViewById<TextView>(R.id.tv_optional_action).setOnClickListener {
                data?.let {
                    if (isLocked) {
                        clickAction(it)
                    } else {
                        optionalClickAction(it)
                    }
                }
            }
        }

        /**
         * The count is coloured red, and SPAN_EXCLUSIVE_EXCLUSIVE stops the colour from extending
         * over the resource text appended after it.
         */
        private fun buildReportCountText(data: StockPoolData): SpannableStringBuilder {
            val sb = SpannableStringBuilder()
            containerView.context.resources.run {
                sb.append("${data.getReportCountOrZero()}篇", ForegroundColorSpan(getColor(R.color.stock_pool_report_red)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.append(getString(R.string.report_mention))
            }
            return sb
        }

        fun bindData(data: StockPoolData, isLast: Boolean, locked: Boolean) {
            this.data = data
            this.isLocked = locked
            // The quote object drives the displayed name and the watchlist lookup below.
            val stock = QuoteManager.getInstance().findStock(StockHelper.fromPoolData(data))
            containerView.findViewById<TextView>(R.id.tv_report_count).text = buildReportCountText(data)
            // avgRose is scaled by 100 before formatting, so 0.0345 is passed as 3.45.
            containerView.findViewById<TextView>(R.id.tv_avg_rose).text = StockFormatter.formatPercent(
                    data.avgRose * 100, true, 2, true)
            bindStock(stock)
            containerView.findViewById<View>(R.id.view_line).setVisible(!isLast)
            // When locked, the name and code are masked and the button is deselected, so no stock
            // identity shows.
            if (locked) {
                containerView.findViewById<TextView>(R.id.tv_stock_name).text = "******"
                containerView.findViewById<TextView>(R.id.tv_stock_code).text = "******"
                containerView.findViewById<TextView>(R.id.tv_optional_action).also {
                    it.isSelected = false
                    it.text = "解锁查看"
                }
            } else {
                containerView.findViewById<TextView>(R.id.tv_stock_name).text = stock.name
                containerView.findViewById<TextView>(R.id.tv_stock_code).text = data.code
                // Watchlist membership sets both the selected state and the label of the button.
                val isOptional = StockWatchlist.containsStock(stock)
                containerView.findViewById<TextView>(R.id.tv_optional_action).also {
                    it.isSelected = isOptional
                    it.text = if (isOptional) "已添加" else "+自选"
                }
            }
        }

        override fun onStockChanged(stock: Stock) {
            bindStock(stock)
        }

        override fun accepts(stock: Stock): Boolean {
            return false
        }

        private fun bindStock(stock: Stock) {
        }
    }
}
