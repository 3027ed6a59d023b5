/*
 * Shows topic search results in a RecyclerView. Each row has a highlighted title, a discussion
 * count and up to two related stocks, whose names and quotes are read from QuoteManager. Callers
 * fill the list through setTopics, appendTopics or clearTopics, and call setKeyword before the
 * rows are bound. While a holder is attached it is registered with the optional
 * StockUpdateDispatcher, so quote pushes reach only on-screen rows. Each row matches the pushed
 * stock by market code and redraws that stock's slot. A click passes the topic at the row's
 * current position to clickListener.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.databinding.ItemSearchTopicBinding
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.helper.isStockTradable

/**
 * exposureTracker may be null, in which case rows show quotes only as of bind time and get no live
 * updates.
 */
class SearchResultTopicAdapter(private val exposureTracker: StockUpdateDispatcher?) :
    RecyclerView.Adapter<SearchResultTopicAdapter.SearchResultTopicViewHolder>() {

    var clickListener: ((NewTopic) -> Unit)? = null

    /**
     * The adapter keeps its own copy of the topics, because every setter copies the elements into
     * this list.
     */
    private val topics = mutableListOf<NewTopic>()
    // 搜索关键词
    private var keyword: String = ""

    fun appendTopics(topic: List<NewTopic>?) {
        // A null or empty list is ignored and triggers no notification.
        if (topic == null) return
        if (topic.isEmpty()) return
        val startPosition = topics.size
        topics.addAll(topic)
        // Only the new range is announced. For example, with 5 topics already shown, appending 3
        // calls notifyItemRangeInserted(5, 3).
        notifyItemRangeInserted(startPosition, topic.size)
    }

    fun clearTopics() {
        topics.clear()
        notifyDataSetChanged()
    }

    fun hasTopics(): Boolean {
        return topics.isNotEmpty()
    }

    fun setTopics(topic: List<NewTopic>?) {
        topics.clear()
        // A null or empty list leaves the adapter empty, the same result as clearTopics.
        if (topic != null && topic.isNotEmpty()) {
            topics.addAll(topic)
        }
        notifyDataSetChanged()
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    class SearchResultTopicViewHolder(container: View) : RecyclerView.ViewHolder(container),
        StockUpdateDispatcher.StockListener {

        val itemContainer = container

        /**
         * This list is kept so that accepts and onStockChanged can tell which pushed stocks belong
         * to this row and which slot each one fills.
         */
        private var relatedStocks: List<VisionStock>? = null

        private val binding: ItemSearchTopicBinding = ItemSearchTopicBinding.bind(container)

        private fun bindRelatedStocks(stocks: List<VisionStock>?) {
            relatedStocks = stocks
            // Only the first two related stocks are shown. A missing entry, as in a list of 0 or
            // 1, passes null, and that slot is hidden.
            val firstStock = stocks?.getOrNull(0)?.convertToFdStock()
            bindFirstStock(firstStock)
            val secondStock = stocks?.getOrNull(1)?.convertToFdStock()
            bindSecondStock(secondStock)
        }

        private fun bindFirstStock(stock: Stock?) {
            if (stock == null) {
                binding.firstLayout.hide(false)
                return
            }
            binding.firstLayout.show()
            // 股票名称
            val fastStock = QuoteManager.getInstance().findStock(stock)
            val stockName: String? = fastStock.name
            binding.secondText.text = stockName
            // When isStockTradable returns false, the row shows the change percent in its rise or
            // fall color; otherwise it shows 停牌 in gray.
            if (!isStockTradable(fastStock)) {
                // 可正常交易
                // 涨跌幅
                val stockQuotePercent = StockFormatter.formatChangePercentDefault(fastStock)
                binding.fourthText.text = stockQuotePercent
                val stockQuotePercentColor = StockFormatter.getLastDiffColor(
                    VisionApplication.getInstance(),
                    fastStock
                )
                binding.fourthText.setTextColor(stockQuotePercentColor)
            } else {
                // 停牌
                binding.fourthText.text = "停牌"
                binding.fourthText.setTextColor(
                    ContextCompat.getColor(
                        VisionApplication.getInstance(),
                        R.color.quote_text_gray
                    )
                )
            }
        }

        /**
         * This mirrors bindFirstStock but writes to the second slot's views.
         */
        private fun bindSecondStock(stock: Stock?) {
            if (stock == null) {
                binding.secondLayout.hide()
                return
            }
            binding.secondLayout.show()
            // 股票名称
            val fastStock = QuoteManager.getInstance().findStock(stock)
            val stockName: String? = fastStock.name
            binding.thirdText.text = stockName
            if (!isStockTradable(fastStock)) {
                // 可正常交易
                // 涨跌幅
                val stockQuotePercent = StockFormatter.formatChangePercentDefault(fastStock)
                binding.fifthText.text = stockQuotePercent
                val stockQuotePercentColor = StockFormatter.getLastDiffColor(
                    VisionApplication.getInstance(),
                    fastStock
                )
                binding.fifthText.setTextColor(stockQuotePercentColor)
            } else {
                // 停牌
                binding.fifthText.text = "停牌"
                binding.fifthText.setTextColor(
                    ContextCompat.getColor(
                        VisionApplication.getInstance(),
                        R.color.quote_text_gray
                    )
                )
            }
        }

        fun bind(data: NewTopic, keyword: String) {
            // 话题标题
            val title = data.title
            binding.sixthText.text = highlightKeyword(title, keyword)
            // 次讨论
            val discussCount = data.commentCount?.formatNum() ?: ""
            val discussStr = "${discussCount}次讨论"
            binding.firstText.text = discussStr
            // 关联的股票
            bindRelatedStocks(data.relatedStock)
        }

        /**
         * Matching ignores case and accepts any related stock, including ones past the second,
         * which have no slot.
         */
        override fun accepts(stock: Stock): Boolean {
            val stockCode = stock.marketCode.toLowerCase()
            return relatedStocks?.firstOrNull { it?.getMarketCode()?.toLowerCase() == stockCode } != null
        }

        override fun onStockChanged(stock: Stock) {
            val stockCode = stock.marketCode.toLowerCase()
            // Index 0 redraws the first slot and index 1 the second. A later index, -1 for no
            // match, or null with no related stocks changes nothing.
            when (relatedStocks?.indexOfFirst { it?.getMarketCode()?.toLowerCase() == stockCode }) {
                0 -> {
                    bindFirstStock(stock)
                }
                1 -> {
                    bindSecondStock(stock)
                }
            }
        }

    }

    override fun onBindViewHolder(holder: SearchResultTopicViewHolder, position: Int) {
        // The keyword is read at bind time, so each row highlights the keyword that was set when
        // it was last bound.
        holder.bind(topics[position], keyword)
        // 点击事件
        holder.itemContainer.throttleClick {
            // The position is read when the click happens, not when the row is bound, so inserts
            // made since binding still map to the right topic. The check skips clicks while the
            // row has no position or after the list has shrunk.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION && pos < topics.size) clickListener?.invoke(topics[pos])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultTopicViewHolder {
        return parent.inflateLayout(R.layout.item_search_topic).let { SearchResultTopicViewHolder(it) }
    }

    override fun onViewAttachedToWindow(holder: SearchResultTopicViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Registering on attach and removing on detach limits quote updates to visible holders. A
        // recycled holder is never left listening with stale related stocks.
        exposureTracker?.addListener(holder)
    }

    override fun onViewDetachedFromWindow(holder: SearchResultTopicViewHolder) {
        super.onViewDetachedFromWindow(holder)
        exposureTracker?.removeListener(holder)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

}
