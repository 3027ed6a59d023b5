/*
 * Shows a tag chip for a topic, a daily tag or a stock, all in one inflated layout. Each setter
 * writes the label text and left icon and sets the visibility of both the ranking badge and the
 * percent view, so a reused chip shows only what the latest call chose. Topics may carry a rank
 * badge, stocks show a coloured change percent, and daily tags show neither.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.today.TodayTagEventData
import com.brisazo.data.topic.TopicTag
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.WidgetTopicOrStockTagBinding
import org.jetbrains.anko.textColor

class TopicOrStockTag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: WidgetTopicOrStockTagBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_topic_or_stock_tag, this)
        // The binding is taken from the first child, which is the root of the inflated layout.
        binding = WidgetTopicOrStockTagBinding.bind(getChildAt(0))
    }

    fun setTopicTag(topicTag: TopicTag) {
        binding.extraText.text = topicTag.title

        resources.getDrawable(R.drawable.ic_label_topic).let {
            binding.extraText.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }

        //隐藏个股涨跌幅
        binding.tvStockPercent.hide()

        // Ranks 1 to 3 show the matching badge image. Any other value hides the badge.
        when (topicTag.topicTop) {
            1 -> {
                binding.ivRankingTag.show()
                binding.ivRankingTag.setImageResource(R.drawable.ic_topic_ranking_one)
            }
            2 -> {
                binding.ivRankingTag.show()
                binding.ivRankingTag.setImageResource(R.drawable.ic_topic_ranking_two)
            }
            3 -> {
                binding.ivRankingTag.show()
                binding.ivRankingTag.setImageResource(R.drawable.ic_topic_ranking_three)
            }
            else -> {
                binding.ivRankingTag.hide()
            }
        }
    }

    fun setTodayTagEventData(data: TodayTagEventData) {
        binding.extraText.text = data.tagName

        resources.getDrawable(R.drawable.ic_label_today).let {
            binding.extraText.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }

        //隐藏排名标
        binding.ivRankingTag.hide()

        //隐藏个股数据
        binding.tvStockPercent.hide()
    }

    fun setStockTag(stock: Stock) {
        // The stock is looked up again, and the name, percent and colour are read from the
        // returned object, not from the argument.
        val newStock = QuoteManager.getInstance().findStock(stock)

        //更新股票名称
        binding.extraText.text = newStock.name

        //更新标签图标
        resources.getDrawable(R.drawable.ic_label_topic).let {
            // Stocks use the same left icon as topics.
            binding.extraText.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
        }

        //隐藏排名标
        binding.ivRankingTag.hide()

        //显示涨跌幅
        binding.tvStockPercent.show()
        // The percent text and its colour both come from StockFormatter, using the same looked-up
        // stock.
        binding.tvStockPercent.text = StockFormatter.formatChangePercentDefault(newStock)
        binding.tvStockPercent.textColor =
            StockFormatter.getLastDiffColor(VisionApplication.getInstance(), newStock)
    }
}
