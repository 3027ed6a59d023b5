/*
 * Shows a news answer in the advisor feed as a vertical list of news items, plus a more button
 * that opens the full news list for the first item's stock. The adapter is built once in
 * onInitView with the page title, so setPageTitle has to run before that. The factory runs the
 * caller's init block before attachView, which gives the caller that chance. Each bindData call
 * pushes the latest AnswerNews into the same adapter.
 */
package com.brisazo.roboadvisor.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.roboadvisor.R
import com.brisazo.roboadvisor.adapter.NewsAnswerAdapter
import com.brisazo.roboadvisor.data.AnswerNews
import com.brisazo.roboadvisor.data.RoboAdvisorData
import com.brisazo.roboadvisor.databinding.VhRoboAdvisorNewsAnswerBinding
import com.brisazo.roboadvisor.news.RoboAdvisorNewsListActivity
import com.brisazo.roboadvisor.util.StockConverter
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onSingleClick
import com.brisazo.vision.ktx.setVisible
import com.belromex.viewholder.IViewHolder

class NewsAnswerViewHolder(view: View) : RoboAdvisorFeedbackViewHolder(view) {

    private lateinit var binding: VhRoboAdvisorNewsAnswerBinding

    private var adapter: NewsAnswerAdapter? = null

    /**
     * Because this is lateinit, reading it in onInitView before setPageTitle has been called
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var pageTitle: String

    override fun onInitView(view: View) {
        super.onInitView(view)
        binding = VhRoboAdvisorNewsAnswerBinding.bind(view)
        // The listener reads the bound data at click time, so this one listener serves every
        // rebind. Nothing happens when the list is null or empty, or when the first item has no
        // stockTable.
        binding.tvMore.onSingleClick {
            // 打开第一只股票的新闻列表
            (data?.data as? AnswerNews)?.newsList?.getOrNull(0)?.stockTable?.let {
                StockConverter.toStock(it).let { stock ->
                    context.startActivity(RoboAdvisorNewsListActivity.createIntent(context, stock))
                }
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = NewsAnswerAdapter(pageTitle, false)
        binding.recyclerView.adapter = adapter
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    override fun bindData(data: RoboAdvisorData) {
        super.bindData(data)
        (data.data as? AnswerNews)?.let { answerNews ->
            adapter?.stock = answerNews.newsList?.getOrNull(0)?.stockTable?.let { stockTable -> StockConverter.toStock(stockTable) }
            adapter?.setNewsList(answerNews.newsList)
            // The more button shows only when there are at least three items. A null list counts
            // as zero, so the button hides.
            binding.tvMore.setVisible((answerNews.newsList?.size ?: 0) >= 3)
        }
    }

    companion object NewsAnswerViewHolderFactory : IViewHolder.Factory<NewsAnswerViewHolder> {
        override fun create(
            parent: ViewGroup,
            init: ((NewsAnswerViewHolder) -> Unit)?
        ): NewsAnswerViewHolder {
            return NewsAnswerViewHolder(parent.inflateLayout(R.layout.vh_robo_advisor_news_answer)).apply {
                init?.invoke(this)
                attachView(view)
            }
        }
    }

}
