/*
 * Renders a stock diagnosis answer: an overall score ring, three sub-score bars with their
 * descriptions, a diagnosis date and a highlighted line about the share of stocks beaten. bindData
 * stores the bound AnswerStockExamineData in examineData. The more button is wired once in
 * onInitView and reads that field, so it navigates for the stock of the latest bound item. Scores
 * arrive as strings and are parsed to floats, and any null or unparseable value counts as zero.
 */
package com.brisazo.roboadvisor.viewholder

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorneza.data.Stock
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.data.AnswerStockExamineData
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorStockExamineAnswerBinding
import com.brisazo.roboadvisor.router.AppNavigationModule
import com.brisazo.roboadvisor.util.NumberFormatter
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick
import com.belromex.viewholder.IViewHolder

class StockExamineAnswerViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view) {
    private lateinit var binding: VhRoboAdvisorStockExamineAnswerBinding

    /**
     * 股票诊断模型
     */
    private var examineData: AnswerStockExamineData? = null

    override fun onInitView(view: View) {
        super.onInitView(view)
        binding = VhRoboAdvisorStockExamineAnswerBinding.bind(view)
        binding.tvMore.onSingleClick {
            examineData?.let {
                // Builds a Stock from only market and code. The cast below requires the holder's
                // context to be a FragmentActivity, or the click throws ClassCastException.
                val stock = Stock()
                stock.market = it.market
                stock.symbol = it.code
                AppNavigationModule.getModule()
                    .navigateOrFinish(context as FragmentActivity, stock)
            }
        }
    }

    /**
     * Data of any other type leaves every view and examineData as they were after the previous
     * bind.
     */
    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        (data.data as? AnswerStockExamineData)?.let {
            examineData = it
            // For example, sumScore "85" gives 85f, which is drawn as progress 0.85. A null value
            // or "n/a" gives 0f and progress 0.
            val scoreValue = it.sumScore?.toFloatOrNull() ?: 0f
            binding.circleProgress.setCurrentProgress(scoreValue / 100)
            binding.tvScore.text = NumberFormatter.formatNumber(scoreValue)
            binding.tvTime.text = it.diagnoseDate ?: ""
            // The three sub-scores follow the same parse-then-divide-by-100 rule as the total, and
            // each one feeds one bar and one value label.
            val zjScoreValue = it.fundProfile?.toFloatOrNull() ?: 0f
            val jbmScoreValue = it.baseProfile?.toFloatOrNull() ?: 0f
            val jsmScoreValue = it.techProfile?.toFloatOrNull() ?: 0f
            binding.lpbZjm.setCurrentProgress(zjScoreValue / 100)
            binding.lpbJbm.setCurrentProgress(jbmScoreValue / 100)
            binding.lpbJsm.setCurrentProgress(jsmScoreValue / 100)
            binding.tvZjmPbValue.text = NumberFormatter.formatNumber(zjScoreValue, 0)
            binding.tvJbmPbValue.text = NumberFormatter.formatNumber(jbmScoreValue, 0)
            binding.tvJsmPbValue.text = NumberFormatter.formatNumber(jsmScoreValue, 0)
            binding.tvStockRank.text = buildRankText(it)
            binding.tvZjmValue.text = it.fundDesc
            binding.tvJbmValue.text = it.baseDesc
            binding.tvJsmValue.text = it.techDesc
        }
    }

    fun setPageTitle(pageTitle: String) {
        // 该条目不使用页面标题
    }

    /**
     * Only the failPercent text gets the highlight color. With "72%", startIndex is 4 (after "打败了
     * ") and endIndex is 7, so the span covers exactly that text. A null failPercent gives an
     * empty span.
     */
    private fun buildRankText(data: AnswerStockExamineData): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append("打败了 ")
        val startIndex = builder.length
        builder.append(data.failPercent ?: "")
        val endIndex = builder.length
        builder.append(" 的股票")
        builder.setSpan(
                ForegroundColorSpan(
                        ContextCompat.getColor(
                                binding.tvStockRank.context,
                                R.color.robo_stock_examine_answer_stock_rank_color
                        )
                ),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    companion object StockExamineAnswerViewHolderFactory : IViewHolder.Factory<StockExamineAnswerViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((StockExamineAnswerViewHolder) -> Unit)?
        ): StockExamineAnswerViewHolder {
            return StockExamineAnswerViewHolder(parent.inflateLayout(R.layout.vh_robo_advisor_stock_examine_answer)).apply {
                init?.invoke(this)
                attachView(view)
            }
        }
    }

}
