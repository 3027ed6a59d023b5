/*
 * Holds the report rows for the list and binds each one to a ReportViewHolder, which shows the
 * title, organisation, rating label and a shortened publish date. setReports replaces the rows and
 * appendReports extends them, and each sends the matching change notification. A tap on a row
 * passes its StockReport to itemClickListener.
 */
package com.brisazo.elderwand.quote.quote.report

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.httpprovider.data.StockReport
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.visible
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_quotation_stock_report.*
import org.joda.time.DateTime

class ReportRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: ((StockReport) -> Unit)? = null

    private var reports: MutableList<StockReport> = mutableListOf()

    /**
     * The size is captured before adding so the insert range is correct: with 20 rows and 10 new
     * ones, positions 20 to 29 are announced.
     */
    fun appendReports(data: List<StockReport>) {
        val oldSize = itemCount
        reports.addAll(data)
        notifyItemRangeInserted(oldSize, data.size)
    }

    /**
     * Keeps the given list itself rather than a copy, so later appends change that list.
     */
    fun setReports(value: MutableList<StockReport>) {
        reports = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = reports.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull skips a position outside the list instead of throwing.
        reports.getOrNull(position)?.let { item ->
            if (holder is ReportViewHolder) {
                holder.bind(item)
                // The listener is set again on every bind and captures this row's item, so a
                // recycled view never opens the report it showed before.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        NBSActionInstrumentation.onClickEventEnter(view, this)
                        itemClickListener?.invoke(item)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ReportViewHolder(parent.inflateLayout(R.layout.item_quotation_stock_report))
    }

    class ReportViewHolder(override val containerView: View)
        : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(data: StockReport) {
            tv_title.text = data.title
            tv_org_name.apply {
                text = data.orgName?.trim()
                setVisible(!data.orgName.isNullOrBlank())
            }

            // bindRating runs inside the try, so an exception there also lands in the catch, which
            // shows the raw publishDate.
            try {
                bindRating(data)

                val time = DateTime.parse(data.publishDate)

                val currentTime = DateTime()

                // A report from the current year shows only month and day, while older ones also
                // show the year.
                if (time.year == currentTime.year) { // 判断是不是今年
                    tv_time.text = time.toString("MM-dd")
                } else {
                    tv_time.text = time.toString("yyyy-MM-dd")
                }
            } catch (e: Exception) {
                // A date that cannot be parsed is shown as its raw string.
                tv_time.text = data.publishDate
            }

            tv_org_name.requestLayout() // 触发一次刷新
        }

        /**
         * The label text is always the trimmed ratingOrg; ratingId only chooses the colour and
         * background, or hides the label.
         */
        private fun bindRating(data: StockReport) {

            val stringId = data.ratingOrg.trim()
            tv_rating_name.text = stringId

            // Each visible branch sets visibility again because a recycled holder may still be
            // hidden from an earlier row.
            when (data.ratingId) {
                1, 2 -> {
                    tv_rating_name.visible()
                    tv_rating_name.setTextColor(Color.parseColor("#27B054")) // text
                    tv_rating_name.setBackgroundResource(R.drawable.bg_report_rating_green) // bg
                }
                3    -> {
                    tv_rating_name.visible()
                    tv_rating_name.setTextColor(Color.parseColor("#4C97FF")) // text
                    tv_rating_name.setBackgroundResource(R.drawable.bg_report_rating_blue) // bg
                }
                5, 7 -> {
                    tv_rating_name.visible()
                    tv_rating_name.setTextColor(Color.parseColor("#F03030")) // text
                    tv_rating_name.setBackgroundResource(R.drawable.bg_report_rating_red) // bg
                }
                else -> {
                    // Any other id, for example 4 or 6, hides the label.
                    tv_rating_name.gone()
                }
            }

            tv_rating_name.requestLayout() // 触发一次刷新
        }
    }
}
