/*
 * Shows a feed of system alarm records in a RecyclerView, drawing each row with one of two layouts
 * that the constructor's style fixes for the whole adapter. New alarms are prepended with addData,
 * or the list is replaced with setData. In the complex style, each row holder also registers with
 * the shared QuoteListenerManager and fills a nested two-column grid with up to four related
 * stocks. Row and stock clicks go to the optional listener.
 */
package com.brisazo.elderwand.quote.alarm.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.lorneza.data.SysAlarmData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteListenerManager.QuoteListener
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.alarm.presenter.PlateRuleMatcher
import com.brisazo.elderwand.quote.support.tracking.fromSysAlarm
import com.brisazo.elderwand.quote.ktx.formatDecimals
import com.brisazo.elderwand.quote.ktx.formatSecondsClock
import com.brisazo.vision.ktx.setDebouncedClickListener
import com.brisazo.vision.ktx.setVisible
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_market_sys_alarm.*
import kotlin.math.min

class MarketSysAlarmAdapter(
    private var stockUpdateHelper: QuoteListenerManager,
    private val stockAlarmStyle: AlarmLabelStyle = AlarmLabelStyle.COMPLEX
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every position; setData swaps this reference, and addData and getData work
     * on whichever list is current.
     */
    private var data: MutableList<SysAlarmData> = mutableListOf()

    /**
     * Prepends rather than appends. For example, with 3 rows and 2 new ones, the new rows take
     * positions 0 and 1 and the old rows move to 2 through 4. An empty list is skipped, so no
     * insert of zero items is announced.
     */
    fun addData(datas: List<SysAlarmData>) {
        if (datas.isNotEmpty()) {
            data.addAll(0, datas)
            notifyItemRangeInserted(0, datas.size)
        }
    }

    /**
     * Keeps the caller's list object rather than a copy, so later addData calls also change that
     * list, and outside changes to it show here only after another notify.
     */
    fun setData(datas: MutableList<SysAlarmData>) {
        data = datas
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list under a read-only type, so it reflects later adds.
     */
    fun getData(): List<SysAlarmData> = data

    interface AlarmClickListener {
        fun onAlarmClick(data: SysAlarmData)
        fun onStockClick(stock: Stock)
    }

    /**
     * Read at click time rather than captured at bind, so a listener set after rows are bound
     * still receives clicks.
     */
    var listener: AlarmClickListener? = null

    override fun getItemCount() = data.size

    /**
     * Chooses the bind by holder class; the complex holder also needs the position to draw its
     * timeline connector.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MarketSysAlarmViewHolder -> holder.bind(data[position], position)
            is MarketSysAlarmSimpleViewHolder -> holder.bind(data[position])
        }
    }

    /**
     * viewType is ignored: every row gets the layout chosen by stockAlarmStyle at construction.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (stockAlarmStyle) {
            AlarmLabelStyle.COMPLEX -> {
                // Registration happens once, when the holder is created; later binds only change
                // its data, and wantsStockUpdate compares against that data.
                val holder = MarketSysAlarmViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_market_sys_alarm, parent, false),
                    stockUpdateHelper
                )
                // Subscribe the holder to quote updates of its related stocks
                holder.stockUpdateHelper.addListener(holder)
                holder
            }
            else -> {
                MarketSysAlarmSimpleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_market_sys_alarm_simple, parent, false)
                )
            }
        }
    }

    inner class MarketSysAlarmViewHolder(
        override val containerView: View,
        val stockUpdateHelper: QuoteListenerManager
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer, QuoteListener {
        /**
         * Alarm currently bound; it stays null until the first bind.
         */
        private var data: SysAlarmData? = null
        private var stockAdapter: MarketSysAlarmStockAdapter? = null

        init {
            itemView.setDebouncedClickListener {
                // Clicks that arrive before any bind are ignored by returning from the lambda.
                listener?.onAlarmClick(data ?: return@setDebouncedClickListener)
            }
        }

        /**
         * Plate rules, as PlateRuleMatcher decides, get the red label and dot drawables; every
         * other rule gets the green ones.
         */
        private fun applyRuleStyle(data: SysAlarmData) {
            val rule = data.ruleSubType
            if (PlateRuleMatcher.matches(rule)) {
                tv_alarm_rule_type_name.setTextColor(Color.parseColor("#F03030"))
                tv_alarm_rule_type_name.setBackgroundResource(R.drawable.bg_stock_alarm_red)
                view_dot.setBackgroundResource(R.drawable.bg_dot_red)
            } else {
                tv_alarm_rule_type_name.setTextColor(Color.parseColor("#27B054"))
                tv_alarm_rule_type_name.setBackgroundResource(R.drawable.bg_stock_alarm_green)
                view_dot.setBackgroundResource(R.drawable.bg_dot_green)
            }
        }

        /**
         * Builds the nested adapter and its two-column grid only on the first bind of this holder;
         * recycled binds reuse it and just replace its stocks.
         */
        private fun bindRelationStocks(stockUpdateHelper: QuoteListenerManager) {
            val data = data ?: return
            if (stockAdapter == null) {
                stockAdapter = MarketSysAlarmStockAdapter(stockUpdateHelper)
                stockAdapter!!.itemClickListener = { listener?.onStockClick(it) }

                rv_relation_stock.layoutManager = GridLayoutManager(containerView.context, 2)
                rv_relation_stock.adapter = stockAdapter
            }


            val rule = data.ruleSubType
            // The second argument to getStockList is true only for plate rules. At most four
            // stocks are kept: 7 results become positions 0 to 3, 2 stay 2, and a null result
            // becomes an empty list.
            if (PlateRuleMatcher.matches(rule)) {
                val plateStocks = QuoteManager.getInstance().getStockList(fromSysAlarm(data).getMarketCode(), true).orEmpty()
                stockAdapter!!.setStocks(plateStocks.subList(0, min(4, plateStocks.size)))
            } else {
                val stocks = QuoteManager.getInstance().getStockList(fromSysAlarm(data).getMarketCode(), false).orEmpty()
                stockAdapter!!.setStocks(stocks.subList(0, min(4, stocks.size)))
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(data: SysAlarmData, position: Int) {
            this.data = data

            val alarmTime = data.alarmTime.formatSecondsClock()
            val stockName = data.instrumentName
            val ruleName = data.ruleSubTypeName
            // lastUpDown is treated as a fraction and scaled by 100 before formatting, so 0.0123
            // is shown from 1.23, with '%' appended.
            val lastUpDown = (data.lastUpDown * 100).formatDecimals(2) + "%"

            tv_alarm_time.text = alarmTime
            tv_stock_name.text = stockName
            tv_alarm_rule_type_name.text = ruleName
            // The top connector line is hidden only for the first row.
            view_dot_top_line.setVisible(position != 0)
            tv_stock_last_up_down.setTextColor(if (data.lastUpDown > 0) Color.parseColor("#F03030") else Color.parseColor("#27B054"))
            // Only strictly positive changes get the red color and a leading '+'; zero and
            // negative values use green with no added sign.
            if (data.lastUpDown > 0) {
                tv_stock_last_up_down.setTextColor(Color.parseColor("#F03030"))
                tv_stock_last_up_down.text = "+$lastUpDown"
            } else {
                tv_stock_last_up_down.setTextColor(Color.parseColor("#27B054"))
                tv_stock_last_up_down.text = lastUpDown
            }
            applyRuleStyle(data)

            // Runs last, after this.data is set, because bindRelationStocks reads the field rather
            // than the parameter.
            bindRelationStocks(stockUpdateHelper)
        }

        /**
         * Filters the shared quote stream to the instrument of the alarm bound now, so a recycled
         * holder follows its new row.
         */
        override fun wantsStockUpdate(stock: Stock) = data?.instrumentID == stock.code
        override fun onStockUpdate(stock: Stock) {
        }

        /**
         * Plate constituent pushes replace the grid, capped at four stocks like the initial bind.
         */
        override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
            stockAdapter?.setStocks(stock.subList(0, min(4, stock.size)))
        }
    }

    /**
     * Lighter row for the non-complex style: it has no dot, no related-stock grid and no quote
     * subscription.
     */
    inner class MarketSysAlarmSimpleViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var data: SysAlarmData? = null

        init {
            itemView.setDebouncedClickListener {
                listener?.onAlarmClick(data
                                       ?: return@setDebouncedClickListener)
            }
        }

        /**
         * Same plate-or-not rule as the complex holder, applied only to the label.
         */
        private fun applyRuleStyle(data: SysAlarmData) {
            val rule = data.ruleSubType
            if (PlateRuleMatcher.matches(rule)) {
                tv_simple_alarm_rule_type_name.setTextColor(Color.parseColor("#F03030"))
                tv_simple_alarm_rule_type_name.setBackgroundResource(R.drawable.bg_stock_alarm_red)
            } else {
                tv_simple_alarm_rule_type_name.setTextColor(Color.parseColor("#27B054"))
                tv_simple_alarm_rule_type_name.setBackgroundResource(R.drawable.bg_stock_alarm_green)
            }
        }

        @SuppressLint("SetTextI18n")
        fun bind(data: SysAlarmData) {
            this.data = data
            val alarmTime = data.alarmTime.formatSecondsClock()
            val stockName = data.instrumentName
            val ruleName = data.ruleSubTypeName
            // Same scaling as the complex row: a lastUpDown of 0.0123 is shown from 1.23 with '+'
            // and '%'.
            val lastUpDown = (data.lastUpDown * 100).formatDecimals(2) + "%"

            tv_simple_alarm_time.text = alarmTime
            tv_simple_stock_name.text = stockName
            tv_simple_alarm_rule_type_name.text = ruleName
            tv_simple_stock_last_up_down.setTextColor(if (data.lastUpDown > 0) Color.parseColor("#F03030") else Color.parseColor("#27B054"))
            if (data.lastUpDown > 0) {
                tv_simple_stock_last_up_down.setTextColor(Color.parseColor("#F03030"))
                tv_simple_stock_last_up_down.text = "+$lastUpDown"
            } else {
                tv_simple_stock_last_up_down.setTextColor(Color.parseColor("#27B054"))
                tv_simple_stock_last_up_down.text = lastUpDown
            }
            applyRuleStyle(data)
        }
    }

    private val ruleTypes = listOf<Int>(21, 41, 44, 45, 50)

}
