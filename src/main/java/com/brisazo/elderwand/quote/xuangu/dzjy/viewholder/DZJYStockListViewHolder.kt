/*
 * Renders one row of a stock ranking table whose columns are right-aligned TextViews made by a
 * factory and sized from columnXWidths. bindData stores the row's StockData and fills columns 0 to
 * 6 by index with percent changes, ratios, volume, count and cirValue. A debounced click on the
 * row reads the stored data at click time. It then opens either the quote detail page or the stock
 * detail page, depending on isAPlate.
 */
package com.brisazo.elderwand.quote.xuangu.dzjy.viewholder

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.DZJYRankingData
import com.brisazo.elderwand.quote.databinding.ItemXuanguDzjyStockListContentBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.xuangu.dzjy.DZJYStockDetailActivity
import com.brisazo.roboadvisor.widget.ColumnWidthData
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.setDebouncedClickListener

class DZJYStockListViewHolder(view: View, private val columnXWidths: Array<ColumnWidthData>) : RecyclerView.ViewHolder(view) {
    val binding: ItemXuanguDzjyStockListContentBinding = ItemXuanguDzjyStockListContentBinding.bind(view)

    /**
     * Only bindData writes this field, and the click listener reads it. A tap before the first
     * bind does nothing, and a tap after rebinding opens the newly bound stock.
     */
    var stockData: DZJYRankingData.StockData? = null
        private set

    init {
        // The chain stops without effect when the context is not a FragmentActivity, when no data
        // is bound yet, or when toStock returns null.
        binding.root.setDebouncedClickListener {
            (itemView.context as? FragmentActivity)?.let { activity ->
                stockData?.let { data ->
                    data.toStock()?.let { stock ->
                        if (stock.isAPlate()) {
                            activity.startActivity(QotationDetailActivity.createIntent(activity, stock, hashMapOf()))
                        } else {
                            activity.startActivity(DZJYStockDetailActivity.createIntent(activity, stock))
                        }
                    }
                }
            }
        }
        // The width data is ignored, so every column is right-aligned, uses the DIN medium
        // typeface and is cut with an ellipsis after two lines.
        binding.tableRow.columnViewFactory = { _, lp ->
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            TextView(binding.tableRow.context).apply {
                layoutParams = lp
                gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 2
                typeface = FontFaces.getDinMediumTypeface(binding.tableRow.context)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                setTextColor(Color.parseColor("#333333"))
            }
        }
        // Called after the factory is assigned, so the factory is already in place when the widths
        // are applied.
        binding.tableRow.setColumnXWidths(columnXWidths)
    }

    fun bindData(data: DZJYRankingData.StockData) {
        stockData = data

        // Each column is looked up by index and skipped if absent. Every write touches a distinct
        // column, so the order of the blocks has no effect.
        binding.tableRow.getColumnView<TextView>(1)?.let {
            // tradeRatio is scaled by 100, formatted with the extra false flag, and given no
            // color.
            it.text = StockFormatter.formatPercent(data.tradeRatio * 100, true, 2, false)
        }

        binding.tableRow.getColumnView<TextView>(2)?.let {
            // The text shows the fraction times 100, so 0.012 appears as 1.20 percent, while the
            // color is picked from the raw fraction.
            it.text = StockFormatter.formatPercentDefault(data.distRatio * 100, true, 2)
            it.setTextColor(StockFormatter.getColorByValue(binding.tableRow.context, data.distRatio.toFloat()))
        }

        binding.tableRow.getColumnView<TextView>(3)?.let {
            it.text = "${StockFormatter.formatAmountWithUnit(data.volume, 2, true)}股"
        }

        binding.tableRow.getColumnView<TextView>(4)?.let {
            it.text = data.num.toString()
        }

        binding.tableRow.getColumnView<TextView>(6)?.let {
            it.text = StockFormatter.formatAmount(data.cirValue)
        }

        binding.tableRow.getColumnView<TextView>(0)?.let {
            // upDown follows the same pattern: scaled by 100 for the text and unscaled for the
            // color.
            it.text = StockFormatter.formatPercentDefault(data.upDown * 100, true, 2)
            it.setTextColor(StockFormatter.getColorByValue(binding.tableRow.context, data.upDown.toFloat()))
        }

        binding.tableRow.getColumnView<TextView>(5)?.let {
            // fiveUpDown does the same, with its color taken from getColorByValue using the table
            // row's context.
            it.text = StockFormatter.formatPercentDefault(data.fiveUpDown * 100, true, 2)
            it.setTextColor(StockFormatter.getColorByValue(binding.tableRow.context, data.fiveUpDown.toFloat()))
        }
    }
}
