/*
 * Shows consume orders in a RecyclerView. Callers load rows with replaceOrders or appendOrders,
 * and each of these redraws the whole list. onBindViewHolder hands each row's order to the holder,
 * which fills in the date, status, cover, title and price, and shows or hides the review link and
 * the origin price label. Clicks go out through the optional listener: a tap on the whole row
 * calls the primary action, and a tap on the go_appraise view calls the secondary one.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.pay.widght.PayChannel
import com.brisazo.vision.vsnapp.pay.widght.PayCodes
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.find
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class OrderConsumeAdapter : RecyclerView.Adapter<OrderConsumeAdapter.OrderConsumeHolder>() {

    /**
     * Backing list for every row; positions in onBindViewHolder index straight into it, so its
     * size is what getItemCount reports.
     */
    private var orders: MutableList<ConsumeOrder> = mutableListOf()

    var listener: OrderActionListener? = null

    fun replaceOrders(items: List<ConsumeOrder>) {
        orders.clear()
        orders.addAll(items)
        notifyDataSetChanged()
    }

    fun appendOrders(items: List<ConsumeOrder>) {
        orders.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, not a copy, so edits made through it reach the rows only
     * after a notify call.
     */
    fun getData() = orders

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderConsumeHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_order_consume, parent, false)
        return OrderConsumeHolder(view)
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: OrderConsumeHolder, position: Int) {
        val data = orders[position]
        holder.apply {
            // Listeners are set again on each bind so that a recycled holder reports the order now
            // at this position, not one it showed earlier.
            itemView.setOnClickListener {
                listener?.onOrderPrimaryAction(data)
            }
            itemView.find<TextView>(R.id.go_appraise).setOnClickListener {
                listener?.onOrderSecondaryAction(data)
            }
            bindOrder(data, position)
            updateOriginPriceVisibility(data)
        }
    }

    class OrderConsumeHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
            LayoutContainer {

        fun bindOrder(data: ConsumeOrder, position: Int) {
            containerView?.let {
                // Parses createdAt and prints it in the fixed Asia/Shanghai zone as year-month-day
                // hour:minute, whatever the device zone is.
                it.find<TextView>(R.id.order_consume_data).text = DateTime.parse(data.createdAt).withZone(DateTimeZone.forID("Asia/Shanghai")).run { toString("yyyy-MM-dd HH:mm") }
                // A null status is passed to describeStatus as -1.
                it.find<TextView>(R.id.order_consume_status).text = describeStatus(data.status ?: -1)

                val goAppraise = it.find<TextView>(R.id.go_appraise)
                // The review link shows only when shouldComment is exactly true; null hides it
                // just like false.
                goAppraise.setVisible(data.shouldComment == true)

                GlideUtils.with(it.context).load(data.product?.cover)
                    .placeholder(R.drawable.global_place_video_vertical)
                    .error(R.drawable.global_place_video_vertical).centerCrop().into(it.find<ImageView>(R.id.order_album_iv))

                // Orders of type 1 use the gift_order_name format string with the product title
                // and the count; every other type shows the bare title.
                if (data.orderType == 1) {
                    it.find<TextView>(R.id.order_album_name).text =
                            it.find<TextView>(R.id.order_album_name).context.getString(R.string.gift_order_name, data.product?.title, data.productCount?.toString())
                } else {
                    it.find<TextView>(R.id.order_album_name).text = data.product?.title
                }

                // Orders paid through the coin channel show the amount followed by the coin unit,
                // and all others show a yuan sign before it. A null amount prints as the text null
                // in either case, because of the string template.
                it.find<TextView>(R.id.order_album_price).text = if (data.payType == PayChannel.getCoinKey()) {
                    "${data.amount?.formatNum()} 谷粒"
                } else {
                    "￥${data.amount?.formatNum()}"
                }
            }
        }


        fun updateOriginPriceVisibility(consumeOrder: ConsumeOrder) {
            // A null status or any unlisted one falls into the else branch, so a reused holder
            // never keeps the label from an earlier row.
            when (consumeOrder.status) {
                PayCodes.firstCode,
                PayCodes.thirdCode,
                PayCodes.fourthCode -> containerView?.find<TextView>(R.id.origin_price_place)?.show()
                else -> containerView?.find<TextView>(R.id.origin_price_place)?.hide()
            }
        }
    }
}
