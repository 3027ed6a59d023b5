/*
 * Lists system stock alarms in one of two row layouts, fixed at construction for every row. The
 * complex layout adds a rule label background, content text and a timeline dot. The simple layout
 * shows time, name, rule and change. setAlarms replaces the list, addAlarms appends to it, and
 * getLastUid exposes the uid of the final alarm. Both holders format the change the same way,
 * colour it by its sign, and colour the rule label by the alarm's red flag.
 */
package com.brisazo.elderwand.quote.alarm.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.GPSysAlarmData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ktx.formatDecimals
import com.brisazo.elderwand.quote.ktx.formatSecondsClock
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_stock_alarm.*

class StockAlarmAdapter(private val stockAlarmStyle: StockAlarmStyle = StockAlarmStyle.COMPLEX) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var alarms = mutableListOf<GPSysAlarmData>()

    var itemClickListener: ((GPSysAlarmData) -> Unit)? = null

    // Only the new range is announced, so existing rows are not rebound. For example, with 10
    // alarms shown, adding 5 notifies positions 10 to 14, and an empty list notifies zero items.
    fun addAlarms(datas: List<GPSysAlarmData>) {
        val positionStart = itemCount
        alarms.addAll(datas)
        notifyItemRangeInserted(positionStart, datas.size)
    }

    // Returns null when the list is empty. Otherwise it returns the uid of the bottom alarm, which
    // after addAlarms is the last one appended.
    fun getLastUid() = alarms.lastOrNull()?.uid

    fun setAlarms(datas: List<GPSysAlarmData>) {
        alarms = datas.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return alarms.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's class because one adapter creates only one kind of holder.
        // The complex kind also needs the position for its top line.
        when (holder) {
            is StockAlarmViewHolder -> {
                holder.bindAlarm(alarms[position], position)
                holder.itemView.onSingleClick {
                    itemClickListener?.invoke(alarms[position])
                }
            }
            is StockAlarmVSimpleViewHolder -> {
                holder.bindAlarm(alarms[position])
                holder.itemView.onSingleClick {
                    itemClickListener?.invoke(alarms[position])
                }
            }
        }

    }

    // viewType is ignored, and the constructor's style alone picks the layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (stockAlarmStyle == StockAlarmStyle.COMPLEX) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stock_alarm, parent, false)
            StockAlarmViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stock_alarm_simple, parent, false)
            StockAlarmVSimpleViewHolder(view)
        }
    }

    inner class StockAlarmViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private fun isRed(data: GPSysAlarmData) = data.red

        /**
         * The red flag, not the sign of the change, sets the rule label's colour and background
         * and the dot's drawable.
         */
        private fun bindAlarmColor(data: GPSysAlarmData) {
            when (isRed(data)) {
                true -> {
                    tv_alarm_rule_type_name.setTextColor(Color.parseColor("#F03030"))
                    tv_alarm_rule_type_name.setBackgroundResource(R.drawable.bg_stock_alarm_red)
                    view_dot.setBackgroundResource(R.drawable.bg_dot_red)
                }
                else -> {
                    tv_alarm_rule_type_name.setTextColor(Color.parseColor("#27B054"))
                    tv_alarm_rule_type_name.setBackgroundResource(R.drawable.bg_stock_alarm_green)
                    view_dot.setBackgroundResource(R.drawable.bg_dot_green)
                }
            }
        }

        fun bindAlarm(data: GPSysAlarmData, position: Int) {

            val alarmTime = data.alarmTime.formatSecondsClock()
            val name = data.instName
            val alarmRuleName = data.name
            // The fraction is scaled by 100 and shown to two decimals, so 0.0123 becomes "1.23%".
            val alarmLastUpDown = (data.lastUpDown * 100).formatDecimals(2) + "%"

            tv_alarm_time.text = alarmTime
            tv_stock_name.text = name
            tv_alarm_rule_type_name.text = alarmRuleName
            tv_alarm_content.text = data.sysAlarmContent
            // Row 0 hides the line above its dot, so the timeline begins at the first alarm.
            view_dot_top_line.setVisible(position != 0)
            tv_stock_last_up_down.setTextColor(if (data.lastUpDown > 0) Color.parseColor("#F03030") else Color.parseColor("#27B054"))
            when {
                // Only strictly positive changes are red with a "+" prefix, such as "+1.23%". Zero
                // and negative values are green and printed as formatDecimals renders them.
                data.lastUpDown > 0 -> {
                    tv_stock_last_up_down.setTextColor(Color.parseColor("#F03030"))
                    tv_stock_last_up_down.text = "+$alarmLastUpDown"
                }
                else -> {
                    tv_stock_last_up_down.setTextColor(Color.parseColor("#27B054"))
                    tv_stock_last_up_down.text = alarmLastUpDown
                }
            }

            bindAlarmColor(data)

        }
    }

    // In this simple row there is no content text or dot, and the red flag only sets the rule
    // label's text colour.
    inner class StockAlarmVSimpleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        private fun isRed(data: GPSysAlarmData) = data.red

        private fun bindAlarmColor(data: GPSysAlarmData) {
            when (isRed(data)) {
                true -> {
                    tv_simple_alarm_rule_type_name.setTextColor(Color.parseColor("#F03030"))
                }
                else -> {
                    tv_simple_alarm_rule_type_name.setTextColor(Color.parseColor("#27B054"))
                }
            }
        }

        fun bindAlarm(data: GPSysAlarmData) {
            val alarmTime = data.alarmTime.formatSecondsClock()
            val name = data.instName
            val alarmRuleName = data.name
            val alarmLastUpDown = (data.lastUpDown * 100).formatDecimals(2) + "%"

            tv_simple_alarm_time.text = alarmTime
            tv_simple_stock_name.text = name
            tv_simple_alarm_rule_type_name.text = alarmRuleName

            tv_simple_stock_last_up_down.setTextColor(if (data.lastUpDown > 0) Color.parseColor("#F03030") else Color.parseColor("#27B054"))
            // Uses the same sign rule as the complex holder, so both styles print a given change
            // identically.
            when {
                data.lastUpDown > 0 -> {
                    tv_simple_stock_last_up_down.setTextColor(Color.parseColor("#F03030"))
                    tv_simple_stock_last_up_down.text = "+$alarmLastUpDown"
                }
                else -> {
                    tv_simple_stock_last_up_down.setTextColor(Color.parseColor("#27B054"))
                    tv_simple_stock_last_up_down.text = alarmLastUpDown
                }
            }

            bindAlarmColor(data)

        }
    }
}
