/*
 * Lists recharge orders in a RecyclerView. Callers fill it with replaceOrders or appendOrders, and
 * both redraw the whole list. Each bind hands the row's order to the holder, which writes the
 * signed amount and the paid time, and ties a row tap to the optional lambda listener.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.RechargeOrder
import com.brisazo.data.pay.RechargeOrderType
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.find
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class OrderRechargeAdapter : RecyclerView.Adapter<OrderRechargeAdapter.OrderRechargeHolder>() {

    private var orders: MutableList<RechargeOrder> = mutableListOf()

    /**
     * Called with the tapped order; while it is null, taps do nothing.
     */
    var listener: ((RechargeOrder) -> Unit)? = null

    fun replaceOrders(items: List<RechargeOrder>) {
        orders.clear()
        orders.addAll(items)
        notifyDataSetChanged()
    }

    fun appendOrders(items: List<RechargeOrder>) {
        orders.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderRechargeHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_order_recharge, parent, false)
        return OrderRechargeHolder(view)
    }


    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: OrderRechargeHolder, position: Int) {
        val data = orders[position]
        holder.apply {
            // Set again on each bind so that a recycled holder passes along the order now at this
            // position.
            itemView.setOnClickListener {
                listener?.invoke(data)
            }
            bindOrder(data, position)
        }
    }


    class OrderRechargeHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        fun bindOrder(data: RechargeOrder, position: Int) {
            containerView?.let {
                // Refund orders show a minus sign before the amount and every other type shows a
                // plus; the sign is the only difference, and both append the coin unit.
                if (data.orderType == RechargeOrderType.REFUND) {
                    it.find<TextView>(R.id.order_consume_grain).text = "-" + "${data.amount?.formatNum()}谷粒"
                } else {
                    it.find<TextView>(R.id.order_consume_grain).text = "+" + "${data.amount?.formatNum()}谷粒"
                }
                // A null or blank paid time shows -- and skips parsing; otherwise the time is
                // printed in the fixed Asia/Shanghai zone as year-month-day hour:minute.
                if (data.paidTime.isNullOrBlank()) {
                    it.find<TextView>(R.id.order_consume_data).text = "--"
                } else {
                    it.find<TextView>(R.id.order_consume_data).text = DateTime.parse(data.paidTime)
                            .withZone(DateTimeZone.forID("Asia/Shanghai")).run { toString("yyyy-MM-dd HH:mm") }
                }
            }
        }
    }
}
