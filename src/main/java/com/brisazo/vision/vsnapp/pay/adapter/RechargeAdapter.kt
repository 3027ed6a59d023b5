/*
 * Lists grain-coin recharge options with single selection. The row at selectedPosition gets the
 * selected background, and every other row gets the normal one. Tapping a row stores its position
 * and redraws all rows to move the highlight. It then passes the tapped option to selectListener.
 */
package com.brisazo.vision.vsnapp.pay.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.pay.GrainCoin
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.ktx.formatNum
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_recharge_grain.*

class RechargeAdapter(
    val normalBgRes: Int = R.drawable.bg_border_recharge_grain_normal,
    val selectedBgRes: Int = R.drawable.bg_border_recharge_grain_selected,
) : RecyclerView.Adapter<RechargeAdapter.RechargeHolder>() {

    // Starts at 0, so the first option is highlighted before any tap; setSelectedPosition alone
    // does not redraw the rows.
    private var selectedPosition = 0

    private var selectListener: ((data: GrainCoin) -> Unit)?=null

    private val items = mutableListOf<GrainCoin>()


    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    fun getSelectListener(): ((data: GrainCoin) -> Unit)? = selectListener

    fun setSelectListener(item: ((data: GrainCoin) -> Unit)?) {
        selectListener = item
    }

    fun replaceItems(data: List<GrainCoin>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeHolder {
        return RechargeHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recharge_grain, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RechargeHolder, position: Int) {
        val data = items[position]

        // The listener is attached again on each bind and captures this bind's position and item;
        // the full refresh after each tap and each replaceItems call rebinds every row, which
        // keeps those captured values current.
        holder.itemView.setOnClickListener {
            setSelectedPosition(position)
            notifyDataSetChanged()
            selectListener?.invoke(data)
        }

        holder.bind(data, position, selectedPosition)
    }

    override fun getItemCount(): Int = items.size

    inner class RechargeHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bind(data: GrainCoin, position: Int, selectedPosition: Int) {
            if (selectedPosition == position) {
                grain_ll.setBackgroundResource(selectedBgRes)

            } else {
                grain_ll.setBackgroundResource(normalBgRes)
            }

            // A null price leaves grain_tv with no text.
            grain_tv.text = data.price?.formatNum()

            rmb_tv.text = "${data.price?.formatNum()}元"

            // A null giveAmount counts as 0, so the bonus line shows only for a positive amount:
            // null or 0.0 hides it, and 5.0 shows it.
            if ((data.giveAmount ?: 0.0) > 0.0) {
                tv_give.show()
                tv_give.text = "赠${data.giveAmount?.formatNum()}谷粒"
            } else {
                tv_give.hide()
            }
        }
    }

}
