/*
 * Renders one row of a ranking table of sales records: the count, the share volume, the net, buy
 * and sell turnover, and the names of the linked stocks. The row's columns are TextViews built by
 * a factory set up in the constructor and sized from columnXWidths. bindData writes the figures
 * into columns 0 to 5 by index and turns each stock name in the last column into a clickable span.
 * Tapping a name starts the quote detail activity for that stock and records an analytics event
 * under pageTitle.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy.viewholder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYStock
import com.brisazo.elderwand.quote.databinding.ItemXuanguDzjySalesListContentBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.roboadvisor.widget.ColumnWidthData
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class DZJYSalesListViewHolder(view: View, private var pageTitle: String, private val columnXWidths: Array<ColumnWidthData>) : RecyclerView.ViewHolder(view) {
    val binding: ItemXuanguDzjySalesListContentBinding = ItemXuanguDzjySalesListContentBinding.bind(view)

    init {
        // The factory receives each column's width data and layout params. It forces full row
        // height and right-aligns a column only when its align is Gravity.RIGHT; any other value
        // falls back to left. It is assigned before setColumnXWidths, so it is already in place
        // when the widths are applied.
        binding.tableRow.columnViewFactory = { columnXWidthData, lp ->
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            TextView(binding.tableRow.context).apply {
                layoutParams = lp
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                if (columnXWidthData.align == Gravity.RIGHT) {
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                } else {
                    gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                }
                setTextColor(Color.parseColor("#333333"))
            }
        }
        binding.tableRow.setColumnXWidths(columnXWidths)
    }

    fun bindData(data: DZJYRankingData.SalesData) {
        // Each column is looked up by a fixed index and skipped when getColumnView returns null,
        // so a width array with fewer columns leaves the missing ones unset.
        binding.tableRow.getColumnView<TextView>(0)?.let {
            it.text = data.num.toString()
        }
        binding.tableRow.getColumnView<TextView>(1)?.let {
            // The volume is formatted with a unit and two decimals, then suffixed with 股 (shares).
            it.text = "${StockFormatter.formatAmountWithUnit(data.volume, 2, true)}股"
        }
        binding.tableRow.getColumnView<TextView>(2)?.let {
            it.text = StockFormatter.formatAmount(data.netTurnover)
        }
        binding.tableRow.getColumnView<TextView>(3)?.let {
            it.text = StockFormatter.formatAmount(data.buyTurnover)
        }
        binding.tableRow.getColumnView<TextView>(4)?.let {
            it.text = StockFormatter.formatAmount(data.sellTurnover)
        }
        binding.tableRow.getColumnView<TextView>(5)?.let {
            // Builds "name    name    " with one ClickableSpan per stock that covers only its
            // name; SPAN_EXCLUSIVE_EXCLUSIVE keeps the following four-space gap outside the span.
            // A null name appends an empty string, and a null stocks list leaves the text empty.
            val builder = SpannableStringBuilder("")
            data.stocks?.forEach { stock ->
                builder.append(stock.name ?: "", StockNameClickSpan(stock, builder, this, data), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append("    ")
            }
            // The blue color applies to the whole view. LinkMovementMethod is required for the
            // spans to receive taps at all.
            it.setTextColor(Color.parseColor("#4C97FF"))
            it.text = builder
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Opens the quote detail page of the clicked stock and tracks the click.
    private class StockNameClickSpan(private val stock: DZJYStock, builder: SpannableStringBuilder, private val holder: DZJYSalesListViewHolder, data: DZJYRankingData.SalesData) : ClickableSpan() {
        override fun onClick(widget: View) {
            // Starts the activity from the table row's context with an empty extras map.
            holder.binding.tableRow.context.startActivity(QotationDetailActivity.createIntent(holder.binding.tableRow.context, stock.toStock(), hashMapOf()))
            AnalyticsTracker.track(holder.pageTitle, "点击净买入前三个股", hashMapOf())
        }

        /**
         * Does not call super, so the span adds no link color or underline and the name keeps the
         * TextView's blue text color.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }

    }
}
