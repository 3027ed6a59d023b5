/*
 * Renders a stock table answer as rows of two holder kinds built from the same attributes list. A
 * FixedViewHolder is created and bound through the ItemDelegate methods and shows the stock name,
 * code and a label. A ContextViewHolder is created and bound through the adapter's own methods and
 * shows one text cell per table column. Both look up the row by position with getOrNull, so a
 * position past the list leaves the holder unchanged. Tapping either kind of row opens the row's
 * stock through AppNavigationModule when the attribute has a stockTable.
 */
package com.brisazo.roboadvisor.adapter

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.RoboAdvisorApplication
import com.brisazo.roboadvisor.data.AnswerTableData
import com.brisazo.roboadvisor.databinding.ItemRoboAdvisorTableFixedContentBinding
import com.brisazo.roboadvisor.databinding.ItemRoboAdvisorTableListContentBinding
import com.brisazo.roboadvisor.router.AppNavigationModule
import com.brisazo.roboadvisor.util.StockConverter
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setVisible

class TableAnswerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemDelegate<RecyclerView.ViewHolder> {

    /**
     * Setting this list refreshes every row; getItemCount and both holder kinds read it.
     */
    var attributes: List<AnswerTableData.StockAttribute> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Five widths stepping by 90 dp, computed with DensityUtils.dp from the application context. A
     * ContextViewHolder takes this array at creation and applies it once in init, so assigning a
     * new array only reaches holders created afterwards.
     */
    var columnXWidths: IntArray = intArrayOf(
        DensityUtils.dp(RoboAdvisorApplication.getInstance().context, 90f),
        DensityUtils.dp(RoboAdvisorApplication.getInstance().context, 180f),
        DensityUtils.dp(RoboAdvisorApplication.getInstance().context, 270f),
        DensityUtils.dp(RoboAdvisorApplication.getInstance().context, 360f),
        DensityUtils.dp(RoboAdvisorApplication.getInstance().context, 450f)
    )

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Assumes the holder came from createFixedViewHolder; the cast fails on any other holder
        // type.
        attributes.getOrNull(position)?.let {
            (holder as FixedViewHolder).bind(it)
        }
    }

    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FixedViewHolder(parent.inflateLayout(R.layout.item_robo_advisor_table_fixed_content))
    }

    override fun getItemType(position: Int): Int {
        // Returns RecyclerView.Adapter's default view type, which is the same value for every
        // position.
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int = attributes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        attributes.getOrNull(position)?.let {
            (holder as ContextViewHolder).bind(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContextViewHolder(
            parent.inflateLayout(R.layout.item_robo_advisor_table_list_content),
            columnXWidths
        )
    }

    class FixedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemRoboAdvisorTableFixedContentBinding.bind(view)
        var attribute: AnswerTableData.StockAttribute? = null
            private set

        init {
            binding.root.setThrottleClickListener {
                // Reads the attribute at tap time, so a recycled holder opens the stock from its
                // latest bind.
                attribute?.stockTable?.let {
                    AppNavigationModule.getModule().navigate(
                        binding.root.context as FragmentActivity,
                        StockConverter.getStock(it)
                    )
                }
            }
        }

        /**
         * Rows without stockTable show empty text and no label, and open nothing when tapped.
         */
        fun bind(data: AnswerTableData.StockAttribute) {
            attribute = data
            val stock = data.stockTable
            binding.tvStockName.text = stock?.name
            binding.tvStockCode.text = stock?.code
            // The null check runs first, so toStock is only called when a stockTable is present.
            binding.ivStockLabel.setVisible(stock != null && StockConverter.toStock(stock).isKCStock())
        }
    }

    class ContextViewHolder(view: View, private val columnXWidths: IntArray): RecyclerView.ViewHolder(view) {
        val binding = ItemRoboAdvisorTableListContentBinding.bind(view)
        var attribute: AnswerTableData.StockAttribute? = null
            private set

        init {
            // Each column view the table row asks for is a right-aligned, ellipsized TextView of
            // at most two lines at 17 dip that fills the row height.
            binding.tableRow.columnViewFactory = { _, params->
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                TextView(binding.tableRow.context).apply {
                    setLayoutParams(params)
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 2
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                    setTextColor(Color.parseColor("#333333"))
                }
            }
            binding.tableRow.setColumnXWidths(columnXWidths)

            binding.root.setThrottleClickListener {
                attribute?.stockTable?.let {
                    AppNavigationModule.getModule().navigate(
                        binding.root.context as FragmentActivity,
                        StockConverter.getStock(it)
                    )
                }
            }
        }

        fun bind(data: AnswerTableData.StockAttribute) {
            attribute = data
            // Cells are matched to tableColumnList by index: if the row has 5 column views but
            // only 3 values, indexes 3 and 4 show "--".
            binding.tableRow.allColumnView.forEachIndexed { index, view ->
                if(view is TextView) {
                    data.tableColumnList.getOrNull(index).let {
                        value-> if(value==null) {
                            view.text = "--"
                            view.setTextColor(Color.parseColor("#333333"))
                        } else {
                            view.text = data.tableColumnList.getOrNull(index)?.value
                            // A value color applies only when hasColor is set and a numeric
                            // original exists; that number, as a float, picks the color through
                            // StockFormatter.getColorByValue. Every other cell gets the default
                            // color, so recycled views never keep an earlier row's color.
                            if(value.hasColor && value._originValueNumber != null) {
                                view.setTextColor(
                                    com.lorneza.StockFormatter.getColorByValue(
                                        view.context,
                                        value._originValueNumber?.toFloat() ?: 0f
                                    )
                                )
                            } else {
                                view.setTextColor(Color.parseColor("#333333"))
                            }
                        }
                    }
                }
            }
        }
    }
}
