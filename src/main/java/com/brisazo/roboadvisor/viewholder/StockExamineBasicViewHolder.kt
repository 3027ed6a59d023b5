/*
 * Shows the fundamentals item of a stock diagnosis: a title, an index chart fed with the trade day
 * and detail list, a fixed label and a description text. Every field is read by casting data.data
 * to AnswerStockExamineBasicData afresh. When that cast fails, each read yields null, so the texts
 * are cleared and the chart receives nulls instead of keeping old values.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.AnswerStockExamineBasicData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorStockExamineBasicBinding
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.IViewHolder

// 股票诊断 基本面Item
class StockExamineBasicViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view) {
    private lateinit var binding: VhRoboAdvisorStockExamineBasicBinding

    override fun onInitView(view: View) {
        super.onInitView(view)
        binding = VhRoboAdvisorStockExamineBasicBinding.bind(view)
    }

    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        val dataList = (data.data as? AnswerStockExamineBasicData)?.basicDetailList
        binding.tvTitle.text = (data.data as? AnswerStockExamineBasicData)?.titleStr
        // tradeDay and the list are passed in one call, so the chart always gets a pair taken from
        // the same bound item.
        binding.basicIndexView.setData((data.data as? AnswerStockExamineBasicData)?.tradeDay, dataList)
        binding.tvBasicKey.text = "基本面"
        binding.tvBasicValue.text = (data.data as? AnswerStockExamineBasicData)?.jbmDesc
    }

    fun setPageTitle(pageTitle: String) {
        // 该条目不使用页面标题
    }

    companion object StockExamineBasicViewHolderFactory : IViewHolder.Factory<StockExamineBasicViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((StockExamineBasicViewHolder) -> Unit)?
        ): StockExamineBasicViewHolder {
            return StockExamineBasicViewHolder(parent.inflateLayout(R.layout.vh_robo_advisor_stock_examine_basic)).apply {
                init?.invoke(this)
                attachView(view)
            }
        }
    }

}
