/*
 * Shows a fund-flow answer row: bindData fills the title, description and bar chart, and the chart
 * calls back into this holder through FundSpecialListener. Selecting a bar swaps the two legend
 * groups for one labelled amount on a tinted, padded background and logs a click. onDismissed puts
 * the legend and background back. The like and unlike buttons and their state come from the
 * RoboAdvisorFeedbackViewHolder base, which is reached through the super calls.
 */
package com.brisazo.roboadvisor.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.AnswerFundSpecial
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorFundSpecailAnswerBinding
import com.brisazo.roboadvisor.widget.chart.CapitalFlowChart
import com.brisazo.roboadvisor.widget.chart.FundSpecialListener
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.viewholder.IViewHolder

class FundSpecialViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view), FundSpecialListener {
    private val binding = VhRoboAdvisorFundSpecailAnswerBinding.bind(view)
    /**
     * Must be set through setPageTitle before any bar is selected, because trackFundClick reads it
     * and an unset lateinit throws.
     */
    private lateinit var pageTitle: String

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    override fun onFundSpecialSelected(item: AnswerFundSpecial.FundSpecialData) {
        val value = item.value
        val text = "${item.name}: ${CapitalFlowChart.WanYiValueFormatter.formatAmount(value.toFloat())}"
        // Only strictly positive values count as inflow, so a value of 0 or below, such as -3, is
        // shown in the outflow group.
        if (value > 0) {
            binding.groupFlowIn.show()
            binding.groupFlowOut.hide()
            binding.tvFlowIn.text = text
        } else {
            binding.groupFlowIn.hide()
            binding.groupFlowOut.show()
            binding.tvFlowOut.text = text
        }
        binding.bgFundContainer.setBackgroundColor(context.resources.getColor(R.color.bg_fund_flow_container))
        binding.bgFundContainer.updatePadding(left = context.dp(8f).toInt())
        trackFundClick()
    }

    private fun trackFundClick() {
        TrackHelper.trackNativeAppClick(pageTitle ,"点击诊股-资金面", HashMap())
    }

    /**
     * Undoes onFundSpecialSelected: both groups are visible again with their default labels, with
     * no tint and no left padding.
     */
    override fun onDismissed() {
        binding.bgFundContainer.setBackgroundColor(Color.TRANSPARENT)
        binding.bgFundContainer.updatePadding(left = 0)
        binding.groupFlowIn.show()
        binding.tvFlowIn.text = context.getString(R.string.net_flow_in)
        binding.groupFlowOut.show()
        binding.tvFlowOut.text = context.getString(R.string.net_flow_out)
    }

    override fun onInitView(view: View) {
        super.onInitView(view)
        // Sends bar selection and dismissal from the chart to this holder.
        binding.barChart.listener = this
    }

    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)

        (data.data as? AnswerFundSpecial)?.let {
            val resources = context.resources
            binding.tvTitle.text = resources.getString(R.string.fund_special_title, it.name ?: "")
            binding.tvDesc.text = it.zjmDesc
            // Entries with a null value are dropped. If none remain, the return leaves bindData,
            // because let is inline, and the chart gets no new data.
            val validDatas = it.chartDatas.filter { it.value != null }
            if (validDatas.isEmpty()) {
                return
            }
            binding.barChart.showFundSpecialData(validDatas)
        }
    }

    companion object : IViewHolder.Factory<FundSpecialViewHolder> {
        override fun create(
            parent: ViewGroup,
            listener: ((FundSpecialViewHolder) -> Unit)?
        ): FundSpecialViewHolder {
            return parent.inflateLayout(R.layout.vh_robo_advisor_fund_specail_answer)
                .let { FundSpecialViewHolder(it) }
                .apply {
                    listener?.invoke(this)
                    attachView(view)
                }
        }
    }

}
