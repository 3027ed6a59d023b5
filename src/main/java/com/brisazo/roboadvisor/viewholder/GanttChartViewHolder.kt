/*
 * Binds one Gantt legend row, a coloured block beside a name drawn in its own colour. The block's
 * width is taken from textSize, in dp, once in onInitView. bindData only sets the colours and the
 * text.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.GanttData
import com.brisazo.roboadvisor.databinding.ItemGanttChartBinding
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setWidth
import com.belromex.viewholder.IViewHolder

class GanttChartViewHolder(view: View) : BaseViewHolder2<GanttData>(view) {
    private lateinit var binding: ItemGanttChartBinding

    // Width of the block in dp
    private var textSize = 12f

    companion object : IViewHolder.Factory<GanttChartViewHolder> {
        override fun create(
            parent: ViewGroup,
            listener: ((GanttChartViewHolder) -> Unit)?
        ): GanttChartViewHolder {
            return parent.inflateLayout(R.layout.item_gantt_chart)
                .let { GanttChartViewHolder(it) }
                .apply {
                    // The listener runs before attachView is called, so setters such as
                    // setTextSize that it calls are applied first.
                    listener?.invoke(this)
                    attachView(view)
                }
        }
    }

    override fun onInitView(view: View) {
        binding = ItemGanttChartBinding.bind(view)
        binding.vBlock.setWidth(context.dp(textSize).toInt())
    }

    /**
     * This value is read only in onInitView, so calling this after the view is initialised leaves
     * the block's width unchanged.
     */
    fun setTextSize(size: Float) {
        textSize = size
    }

    override fun bindData(data: GanttData) {
        binding.vBlock.setBackgroundColor(data.blockColor)
        binding.tvName.setTextColor(data.nameColor)
        binding.tvName.text = data.name
    }

}
