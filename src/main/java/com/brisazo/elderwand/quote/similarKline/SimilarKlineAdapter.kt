/*
 * Binds a mixed list of similar-candlestick results into a RecyclerView. Chart rows get a title,
 * the security name, the similarity as a percentage and a configured candle chart. Footer rows are
 * inflated but have no fields bound. Both item types are registered in init against the companion
 * constants, and chart() and footer() expose those constants so data items can report a matching
 * itemType. A click on a chart is resolved to the current item and passed to the optional
 * listener.
 */
package com.brisazo.elderwand.quote.similarKline

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.similarKline.data.SimViewData
import com.brisazo.elderwand.quote.widget.similarKline.SimilarKlineChart
import com.belromex.stock.chart.adjust.DecimalMath

/**
 * The adapter starts with no data (null). Rows arrive later through the base adapter's
 * data-setting calls.
 */
class SimilarKlineAdapter(private val context: Context) :
    BaseMultiItemQuickAdapter<MultiItemEntity, SimilarKlineAdapter.SimViewHolder>(null) {

    var listener: SimilarKlineItemListener? = null

    init {
        addItemType(chartType, R.layout.item_sim_kline_chart)
        addItemType(footerType, R.layout.item_sim_kline_footer)
    }

    /**
     * Only chart rows are bound here. The similarity text multiplies simRatio by 100 and keeps two
     * decimals, so a ratio of 0.8734 shows as 87.34 inside R.string.similarity.
     */
    override fun convert(holder: SimViewHolder, item: MultiItemEntity) {
        val viewType = item.itemType
        if (viewType == chartType) {
            val simViewData = item as SimViewData
            holder.titleView?.text = simViewData.title
            holder.nameView?.text = simViewData.securityName
            // Similarity ratio shown as a percentage with two decimals
            holder.similarityView?.text =
                context.resources.getString(
                    R.string.similarity, DecimalMath.format(
                        DecimalMath.multiply2(simViewData.simRatio.toDouble(), 100.0),
                        2
                    )
                )
            // Holders are reused across rows, so the chart is set up again on every bind. It then
            // gets candle data rebuilt from this item's klines, together with its simSection.
            holder.chartView?.apply {
                setupChart(this)
                setSimData(createCandleData(simViewData.klines), simViewData.simSection)
            }

            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves. The is-check skips any item that is not a chart row, including
            // null.
            holder.chartView?.setOnClickListener {
                val position = holder.adapterPosition
                val simViewData = getItem(position)
                if (simViewData is SimViewData) {
                    listener?.onItemClick(simViewData)
                }
            }
        }
    }

    /**
     * Each field is null when the inflated layout has no view with that id. For this reason every
     * use in convert goes through a safe call.
     */
    class SimViewHolder(view: View?) : BaseViewHolder(view) {
        val titleView: TextView? = view?.findViewById(R.id.tv_title)
        val nameView: TextView? = view?.findViewById(R.id.quote_name)
        val similarityView: TextView? = view?.findViewById(R.id.tv_similarity)
        val chartView: SimilarKlineChart? = view?.findViewById(R.id.kline_chart)
    }

    interface SimilarKlineItemListener {
        fun onItemClick(simData: SimViewData)
    }

    companion object {
        private const val chartType = 0
        private const val footerType = 1

        fun footer(): Int {
            return footerType
        }

        fun chart(): Int {
            return chartType
        }
    }
}
