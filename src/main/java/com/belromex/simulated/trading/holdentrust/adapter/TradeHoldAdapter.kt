/*
 * Shows holdings in a RecyclerView in one of two display modes. In EXPANDABLE mode a non-empty
 * list gets one extra trailing row, and at most one holding row at a time has its action bar open.
 * expandedPosition is the shared state: row taps change it and each new list clears it. Click
 * handlers are attached once per holder and read the bound holding at tap time, and a row tap
 * reaches onItemClick in both modes.
 */
package com.belromex.simulated.trading.holdentrust.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.coroutine.formatWithSign
import com.belromex.simulated.trading.data.HoldData
import com.belromex.simulated.trading.databinding.ItemTradeHoldBinding
import com.belromex.simulated.trading.holdentrust.viewholder.TradeEmptyViewHolder
import com.belromex.simulated.trading.holdentrust.viewholder.TradeGoTradeViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisibleOrGone
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The holdings, one row each. An empty list shows the empty row; the expandable list ends with
 * the reset row, and a tap on a row there opens or closes its buy, sell, quote and share actions.
 */
class TradeHoldAdapter(private val displayMode: DisplayMode) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The placeholder's buttons report onEmptyHoldClick and onGoTradeClick; the trailing row also
     * reports onGoTradeClick; the rest come from a holding row.
     */
    interface OnHoldActionListener {
        fun onEmptyHoldClick()
        fun onGoTradeClick()
        fun onBuyClick(holdData: HoldData)
        fun onSellClick(holdData: HoldData)
        fun onQuotationClick(holdData: HoldData)
        fun onShareClick(holdData: HoldData)
        fun onItemClick(holdData: HoldData)
    }

    private var items: List<HoldData> = emptyList()
    private var listener: OnHoldActionListener? = null
    /**
     * Adapter position of the row whose actions are open, or -1 for none.
     */
    private var expandedPosition = -1

    fun setActionListener(listener: OnHoldActionListener) {
        this.listener = listener
    }

    fun submitHoldList(list: List<HoldData>) {
        items = list
        // Cleared because an old position could point at a different holding in the new list.
        expandedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * The trailing row exists only in EXPANDABLE mode and only when there is at least one holding.
     */
    private fun hasGoTradeRow() = displayMode == DisplayMode.EXPANDABLE && items.isNotEmpty()

    /**
     * Example: 3 holdings give 4 rows in EXPANDABLE mode and 3 otherwise; no holdings give 1 row,
     * the placeholder, in either mode.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size + if (hasGoTradeRow()) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        items.isEmpty() -> TYPE_EMPTY
        // Only the trailing row lies past the last holding; with 3 holdings it is position 3.
        position >= items.size -> TYPE_GO_TRADE
        else -> TYPE_HOLD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_EMPTY -> TradeEmptyViewHolder(parent.inflateLayout(R.layout.item_trade_empty)).apply {
            setEmptyHint("暂无持仓")
            goTradeAction = { listener?.onEmptyHoldClick() }
            resetAction = { listener?.onGoTradeClick() }
        }
        TYPE_GO_TRADE -> TradeGoTradeViewHolder(parent.inflateLayout(R.layout.item_go_trade_action)).apply {
            resetAction = { listener?.onGoTradeClick() }
        }
        else -> HoldViewHolder(parent.inflateLayout(R.layout.item_trade_hold))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is passed along so the row can compare it with expandedPosition.
        if (holder is HoldViewHolder) holder.bind(items[position], position)
    }

    inner class HoldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemTradeHoldBinding.bind(view)
        private var boundData: HoldData? = null
        /**
         * -1 until the first bind.
         */
        private var boundPosition = -1

        init {
            binding.holdContainer.setOnClickListener {
                // A tap before the first bind does nothing.
                val data = boundData ?: return@setOnClickListener
                if (displayMode == DisplayMode.EXPANDABLE) {
                    val previous = expandedPosition
                    // Tapping the open row closes it, and tapping another row moves the open state
                    // there. Example: with row 2 open, a tap on row 5 gives previous 2 and
                    // expanded 5, and both rows are rebound; a second tap on row 5 gives -1, and
                    // only row 5 is rebound.
                    expandedPosition = if (previous == boundPosition) -1 else boundPosition
                    // Rebinding applies the change, since bind sets the action bar's visibility
                    // from expandedPosition.
                    if (previous >= 0) notifyItemChanged(previous)
                    if (expandedPosition >= 0) notifyItemChanged(expandedPosition)
                }
                listener?.onItemClick(data)
            }
            binding.tvActionBuy.setOnClickListener { boundData?.let { listener?.onBuyClick(it) } }
            binding.tvActionSell.setOnClickListener { boundData?.let { listener?.onSellClick(it) } }
            binding.tvActionQuotation.setOnClickListener { boundData?.let { listener?.onQuotationClick(it) } }
            binding.tvActionShare.setOnClickListener { boundData?.let { listener?.onShareClick(it) } }
        }

        fun bind(data: HoldData, position: Int) {
            boundData = data
            boundPosition = position
            binding.tvStockName.text = data.productName
            binding.tvStockValue.text = price(data.value)
            binding.tvStockHold.text = (data.posAmount ?: 0).toString()
            binding.tvStockSaleable.text = (data.availAmount ?: 0).toString()
            binding.tvStockNewPrice.text = price(data.newPrice)
            binding.tvStockBuyPrice.text = price(data.avgPosPrice)
            // A missing profit counts as zero and so takes the gray colour.
            val profit = data.profit ?: 0.0
            binding.tvStockProfit.text = formatWithSign(profit, 2)
            // The rate shares the colour chosen from the profit amount, not from profitRate.
            binding.tvStockProfitPercent.text = "${formatWithSign(data.profitRate ?: 0.0, 2)}%"
            // Red for a gain, green for a loss, gray for none, as on the profit list.
            val color = ContextCompat.getColor(
                itemView.context, when {
                    profit > 0 -> R.color.price_red
                    profit < 0 -> R.color.price_green
                    else -> R.color.price_gray
                }
            )
            binding.tvStockProfit.setTextColor(color)
            binding.tvStockProfitPercent.setTextColor(color)
            // Set on every bind, so a recycled holder never keeps another row's open bar.
            binding.holdActionLayout.setVisibleOrGone(displayMode == DisplayMode.EXPANDABLE && expandedPosition == position)
        }

        /**
         * Rounds the decimal string half up to two places: 10.005 gives "10.01". A null value
         * leaves the text null.
         */
        private fun price(value: Double?): String? =
            value?.let { BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP).toString() }
    }

    companion object {
        private const val TYPE_EMPTY = 0
        private const val TYPE_HOLD = 1
        private const val TYPE_GO_TRADE = 2
    }
}
