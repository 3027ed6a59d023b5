/*
 * Supplies the rows of a ranked topic list, each with a rank number, a tag icon, a discussion
 * count and up to two related stocks with live quotes. The host sets data through setTopics and a
 * click handler through itemClickListener. Each ViewHolder joins the StockUpdateDispatcher while
 * attached to the window and leaves on detach, so only attached rows receive onStockChanged. A
 * price push is matched to a row by market code and redrawn through the same bindStock1 and
 * bindStock2 path used at bind time.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.dpToPx
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.databinding.ItemInfoFlowHotTopicBinding
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.helper.isStockTradable

/**
 * With a null trackHelper the rows never register, so their quotes stay as they were at bind time.
 */
class InfoFlowHotTopicAdapter(private val trackHelper: StockUpdateDispatcher?) :
    RecyclerView.Adapter<InfoFlowHotTopicAdapter.InfoFlowHotTopicViewHolder>() {

    private var topics: List<NewTopic>? = null

    var itemClickListener: ((NewTopic) -> Unit)? = null

    override fun onBindViewHolder(holder: InfoFlowHotTopicViewHolder, position: Int) {
        // A null list binds nothing; in that case getItemCount returns 0, so this call is not
        // normally reached.
        topics?.get(position)?.let { holder.bind(it, position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoFlowHotTopicViewHolder {
        return InfoFlowHotTopicViewHolder(parent.inflateLayout(R.layout.item_info_flow_hot_topic))
    }

    override fun onViewAttachedToWindow(holder: InfoFlowHotTopicViewHolder) {
        super.onViewAttachedToWindow(holder)
        trackHelper?.addListener(holder)
    }

    override fun onViewDetachedFromWindow(holder: InfoFlowHotTopicViewHolder) {
        super.onViewDetachedFromWindow(holder)
        trackHelper?.removeListener(holder)
    }

    fun setTopics(topics: List<NewTopic>?) {
        this.topics = topics
        // Refreshes the whole list on every call, with no diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = topics?.size ?: 0

    inner class InfoFlowHotTopicViewHolder(
        private val rootView: View
    ) : RecyclerView.ViewHolder(rootView), StockUpdateDispatcher.StockListener {

        private val binding = ItemInfoFlowHotTopicBinding.bind(rootView)
        private val iconSize = rootView.context.dpToPx(16f)
        private var topic: NewTopic? = null
        private var stocks: List<VisionStock>? = null

        init {
            rootView.setDebounceClick {
                // A click before the first bind, while topic is still null, returns from the
                // lambda without calling the listener.
                itemClickListener?.invoke(topic ?: return@setDebounceClick)
            }
        }

        fun bind(topic: NewTopic, position: Int) {
            this.topic = topic
            // The rank is one-based: position 0 shows 1 and position 2 shows 3.
            binding.tvSort.text = (position + 1).toString()
            binding.tvSort.setTextColor(getRankColor(position))
            binding.tvTitle.text = topic.title ?: ""
            binding.tvText1.text = topic.description ?: ""
            binding.tvText2.text = (topic.commentCount?.formatNum() ?: "0") + "次讨论"
            // Each recommendType from 1 to 4 maps to a tag icon; any other value, including null,
            // leaves the title without one.
            val drawable = when(topic.recommendType){
                1 -> ContextCompat.getDrawable(rootView.context, R.mipmap.ic_topic_bao)
                2 -> ContextCompat.getDrawable(rootView.context, R.mipmap.ic_topic_hot)
                3 -> ContextCompat.getDrawable(rootView.context, R.mipmap.ic_topic_suggest)
                4 -> ContextCompat.getDrawable(rootView.context, R.mipmap.ic_topic_new)
                else -> null
            }
            // setCompoundDrawables draws with the drawable's current bounds, which start at zero,
            // so without this 16dp square the icon would not be drawn.
            drawable?.setBounds(0,0,iconSize,iconSize)
            binding.tvTitle.setCompoundDrawables(null,null,drawable,null)
            bindStocks(topic.relatedStock)
        }

        private fun bindStocks(stocks: List<VisionStock>?) {
            // The full list is kept for accepts and onStockChanged, although only the first two
            // entries are shown.
            this.stocks = stocks
            val stock1 = stocks?.getOrNull(0)?.convertToFdStock()
            bindStock1(stock1)
            val stock2 = stocks?.getOrNull(1)?.convertToFdStock()
            bindStock2(stock2)
        }

        /**
         * Positions 0 and 1 each get their own color, and every later rank shares the third.
         */
        private fun getRankColor(position: Int): Int{
            return when(position){
                0 -> ContextCompat.getColor(rootView.context, R.color.color_F55751)
                1 -> ContextCompat.getColor(rootView.context, R.color.color_FF8F4D)
                else -> ContextCompat.getColor(rootView.context, R.color.color_FFB02B)
            }
        }

        private fun bindStock1(stock: Stock?) {
            if (stock == null) {
                binding.layout.setVisible(false)
                return
            }
            binding.layout.show()
            // The name and quote figures come from the object that QuoteManager.findStock returns
            // for this stock.
            val stock1 = QuoteManager.getInstance().findStock(stock)
            binding.textView1.text = stock1.name
            // When isStockTradable returns true, a fixed gray label takes the place of the change
            // percent. Otherwise the percent is shown in the color that getLastDiffColor picks for
            // the stock.
            if (isStockTradable(stock1)) {
                binding.tvText3.text = "停牌"
                binding.tvText3.setTextColor(
                    ContextCompat.getColor(
                        VisionApplication.context,
                        R.color.quote_text_gray
                    )
                )
            } else {
                binding.tvText3.text = StockFormatter.formatChangePercentDefault(stock1)
                binding.tvText3.setTextColor(
                    StockFormatter.getLastDiffColor(
                        VisionApplication.context,
                        stock1
                    )
                )
            }
        }

        /**
         * Renders the second slot into its own views, following the same steps as bindStock1.
         */
        private fun bindStock2(stock: Stock?) {
            if (stock == null) {
                binding.layout1.hide()
                return
            }
            binding.layout1.show()
            val stock1 = QuoteManager.getInstance().findStock(stock)
            binding.textView2.text = stock1.name
            if (isStockTradable(stock1)) {
                binding.tvText4.text = "停牌"
                binding.tvText4.setTextColor(
                    ContextCompat.getColor(
                        VisionApplication.context,
                        R.color.quote_text_gray
                    )
                )
            } else {
                binding.tvText4.text = StockFormatter.formatChangePercentDefault(stock1)
                binding.tvText4.setTextColor(
                    StockFormatter.getLastDiffColor(
                        VisionApplication.context,
                        stock1
                    )
                )
            }
        }

        override fun accepts(stock: Stock): Boolean {
            // Compares market codes case-insensitively against every related stock. A stock past
            // the second one therefore passes here, and onStockChanged then drops it.
            return stocks?.find { it?.getMarketCode()?.toLowerCase() == stock.marketCode.toLowerCase() } != null
        }

        override fun onStockChanged(stock: Stock) {
            // The elvis returns only when stocks is null. A code that is not in the list gives -1,
            // and an index of -1, or of 2 and up, matches no branch, so nothing is redrawn. For
            // example, a push for the second related stock gives index 1 and refreshes the second
            // slot.
            val index = stocks?.indexOfFirst { it?.getMarketCode()?.toLowerCase() == stock.marketCode.toLowerCase() } ?: return
            when(index){
                0 -> bindStock1(stock)
                1 -> bindStock2(stock)
            }
        }

    }

}
