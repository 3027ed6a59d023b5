/*
 * Lists the payment methods for an order and tracks which one is picked. replaceItems loads the
 * rows, removeRechargeItem can drop the grain row, and selectedType holds the picked type, which
 * each bind compares against the row's type. The selectable and editable flags decide which rows
 * react to a tap, and whether the grain row shows a radio or a recharge button. A tap that passes
 * these checks updates selectedType, redraws every row and then tells the listener; the recharge
 * button calls onPayConfirmed instead.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.PayMethod
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.pay.widght.PayTypes
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.find

class PayMethodAdapter(private val itemType: String = normalType) : RecyclerView.Adapter<PayMethodAdapter.PayMethodHolder>() {

    private var payMethods: MutableList<PayMethod> = mutableListOf()
    /**
     * Type of the checked row. Row taps set it and callers may read or set it; the row whose type
     * equals it shows the filled radio.
     */
    var selectedType: String = ""
    /**
     * When false, the grain row cannot be picked and shows the recharge button and the circle
     * count in place of a radio.
     */
    var selectable: Boolean = false
    /**
     * When false, taps on the wechat and alipay rows are ignored, while other rows still respond.
     */
    var editable: Boolean = true
    var listener: PayMethodListener? = null

    fun removeRechargeItem() {
        // Only the first grain row is removed; if there is none, the call returns without a
        // refresh.
        val index = payMethods.indexOfFirst { it.type == PayTypes.grainType }
        if (index < 0) return
        payMethods.removeAt(index)
        notifyDataSetChanged()
    }


    fun replaceItems(items: List<PayMethod>) {
        payMethods.clear()
        payMethods.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayMethodHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_order_ensure, parent, false)
        return PayMethodHolder(view)
    }

    override fun getItemCount(): Int {
        return payMethods.size
    }

    override fun onBindViewHolder(holder: PayMethodHolder, position: Int) {
        val data = payMethods[position]
        holder.apply {
            itemView.setOnClickListener {
                // These guards run before selectedType changes, so a blocked tap leaves both the
                // current choice and the listener untouched.
                if (!selectable && data.type == PayTypes.grainType) {
                    return@setOnClickListener
                }
                if (!editable) {
                    if (data.type == PayTypes.wechatType || data.type == PayTypes.alipayType) return@setOnClickListener
                }
                selectedType = data.type
                // A full refresh is needed because the previously checked row and the new one both
                // have to redraw their radios.
                this@PayMethodAdapter.notifyDataSetChanged()
                listener?.onPayMethodSelected(data)
            }

            itemView.find<TextView>(R.id.recharge_tv).setOnClickListener {
                listener?.onPayConfirmed()
            }
            // selectedType and selectable are read at bind time, so changing them from outside
            // takes effect only after a notify call.
            bindMethod(data, position, selectedType, selectable, itemType)
            updateDividerVisibility(position, payMethods.size)
        }


    }


    /**
     * Every view's visibility is set on both branches, including the divider, so recycled rows do not
     * carry over stale state.
     */
    class PayMethodHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {


        fun bindMethod(method: PayMethod, position: Int, currentItemType: String, selectable: Boolean, type: String) {
            // The grain group, which holds the balance, shows only on the grain row.
            if (method.type == PayTypes.grainType) {
                containerView?.find<Group>(R.id.grain_group)?.show()
            } else {
                containerView?.find<Group>(R.id.grain_group)?.hide()
            }

            // For example, with selectable false the grain row shows recharge_tv and hides both
            // radios, while a wechat row whose type equals currentItemType hides the button, shows
            // radio_iv and hides radio_iv_normal.
            if (method.type == PayTypes.grainType && !selectable) {
                containerView?.find<TextView>(R.id.recharge_tv)?.show()
                containerView?.find<ImageView>(R.id.radio_iv)?.hide()
                containerView?.find<ImageView>(R.id.radio_iv_normal)?.hide()

            } else {
                containerView?.find<TextView>(R.id.recharge_tv)?.hide()
                if (currentItemType == method.type) {
                    containerView?.find<ImageView>(R.id.radio_iv)?.show()
                    containerView?.find<ImageView>(R.id.radio_iv_normal)?.hide()
                } else {
                    containerView?.find<ImageView>(R.id.radio_iv_normal)?.show()
                    containerView?.find<ImageView>(R.id.radio_iv)?.hide()
                }
            }

            containerView?.let {
                it.find<TextView>(R.id.pay_method_name).text = method.name
                it.find<ImageView>(R.id.pay_method_iv).setImageResource(method.pic)
                // The balance is written on every row, but it is visible only where the grain
                // group is shown.
                it.find<TextView>(R.id.grain_balance).text = method.gradinNum?.formatNum()

                // Uses the same condition as the recharge button, so the count label and the
                // button always appear together.
                if (!selectable && method.type == PayTypes.grainType) {
                    it.find<TextView>(R.id.circle_place_num).show()

                } else {
                    it.find<TextView>(R.id.circle_place_num).hide()
                }
            }
        }


        /**
         * Hides the divider on the last row and shows it on every other row, so a recycled
         * last-row holder regains its divider when reused elsewhere.
         */
        fun updateDividerVisibility(position: Int, dataSize: Int) {
            // With three items, only position 2 hides the line.
            if (position == dataSize - 1) {
                containerView?.find<View>(R.id.line)?.hide()
            } else {
                containerView?.find<View>(R.id.line)?.show()
            }
        }
    }
}
