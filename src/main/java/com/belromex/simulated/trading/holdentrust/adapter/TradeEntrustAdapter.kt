/*
 * Shows the order list in a RecyclerView. submitEntrustList replaces the whole list and redraws
 * it, and an empty list is shown as one placeholder row instead of a blank list. Every click
 * handler reads the listener at tap time, so a listener set after the rows exist still receives
 * their taps. Cancel taps carry the order bound to that row.
 */
package com.belromex.simulated.trading.holdentrust.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.data.EntrustBuyOrSell
import com.belromex.simulated.trading.data.EntrustData
import com.belromex.simulated.trading.data.EntrustStatus
import com.belromex.simulated.trading.databinding.ItemTradeEntrustBinding
import com.belromex.simulated.trading.holdentrust.viewholder.TradeEmptyViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisibleOrGone
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Today's orders, one row each; an empty list shows the empty row. Orders not yet fully dealt
 * offer the cancel action.
 */
class TradeEntrustAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks from the rows: the first two come from the placeholder's two buttons, the third
     * from an order row's cancel button.
     */
    interface OnEntrustActionListener {
        fun onEmptyEntrustClick()
        fun onResetClick()
        fun onCancelOrderClick(data: EntrustData)
    }

    private var items: List<EntrustData> = emptyList()
    private var listener: OnEntrustActionListener? = null

    fun setActionListener(listener: OnEntrustActionListener) {
        this.listener = listener
    }

    fun submitEntrustList(list: List<EntrustData>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * An empty list still yields one row, the placeholder: 0 orders give 1 row, 5 orders give 5.
     */
    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

    /**
     * The type depends only on whether the list is empty, never on the position.
     */
    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) TYPE_EMPTY else TYPE_ENTRUST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The placeholder's hint and both actions are set once at creation; the actions reach the
        // listener only when tapped.
        TYPE_EMPTY -> TradeEmptyViewHolder(parent.inflateLayout(R.layout.item_trade_empty)).apply {
            setEmptyHint("暂无委托")
            goTradeAction = { listener?.onEmptyEntrustClick() }
            resetAction = { listener?.onResetClick() }
        }
        else -> EntrustViewHolder(parent.inflateLayout(R.layout.item_trade_entrust))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The placeholder takes no data; only order rows are bound to the item at their position.
        if (holder is EntrustViewHolder) holder.bind(items[position])
    }

    inner class EntrustViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemTradeEntrustBinding.bind(view)
        private var boundData: EntrustData? = null

        /**
         * The handler is attached once and reads boundData at tap time, so a recycled holder
         * reports the order it currently shows.
         */
        init {
            binding.tvTradeCancelOrder.setOnClickListener {
                boundData?.let { listener?.onCancelOrderClick(it) }
            }
        }

        fun bind(data: EntrustData) {
            boundData = data
            binding.tvStockName.text = data.productName
            // Falls back to the raw order time when no formatted time is present.
            binding.tvStockTime.text = data.orderTimeFormat ?: data.orderTime
            binding.tvStockTrustPrice.text = price(data.orderPrice)
            binding.tvStockTrustAvgPrice.text = price(data.dealPrice)
            // Missing amounts are shown as "0".
            binding.tvStockCount.text = (data.orderAmount ?: 0).toString()
            binding.tvStockDeal.text = (data.dealAmount ?: 0).toString()
            // Any side other than BUY, null included, gets the sell label in green.
            val buy = data.buyOrSell == EntrustBuyOrSell.BUY
            binding.tvTradeStatus.text = if (buy) "买入" else "卖出"
            binding.tvTradeStatus.setTextColor(
                ContextCompat.getColor(itemView.context, if (buy) R.color.price_red else R.color.price_green)
            )
            binding.tvStockTradeStatus.text = statusText(data.status)
            binding.tvTradeCancelOrder.setVisibleOrGone(canCancel(data.status))
        }

        /**
         * Rounds the Double's decimal string half up to two places, so the digits shown decide the
         * result: 2.675 gives "2.68" and 3.0 gives "3.00". A null price leaves the text null.
         */
        private fun price(value: Double?): String? =
            value?.let { BigDecimal(it.toString()).setScale(2, RoundingMode.HALF_UP).toString() }
    }

    companion object {
        private const val TYPE_EMPTY = 0
        private const val TYPE_ENTRUST = 1

        /**
         * A null status gives empty text.
         */
        fun statusText(status: EntrustStatus?): String = when (status) {
            EntrustStatus.DAIBAO -> "待报"
            EntrustStatus.NOT_DEAL -> "未成交"
            EntrustStatus.CANCELED -> "已撤单"
            EntrustStatus.DEAL -> "已成交"
            EntrustStatus.INVALID -> "废单"
            EntrustStatus.PART_DEAL -> "部分成交"
            null -> ""
        }

        /** Only orders still waiting in the market can be withdrawn. */
        fun canCancel(status: EntrustStatus?): Boolean =
            status == EntrustStatus.DAIBAO || status == EntrustStatus.NOT_DEAL || status == EntrustStatus.PART_DEAL
    }
}
