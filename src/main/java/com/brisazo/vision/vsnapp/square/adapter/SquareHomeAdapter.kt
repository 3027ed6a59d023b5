/*
 * Shows a RecyclerView list of square topics, each row with a rank badge, cover image,
 * description, discussion and vote counts, an optional support/oppose vote bar and up to three
 * related stock quotes. The adapter inflates rows and hands each topic from getTopicAt to the
 * holder's bindTopic, which fills every view and stores the topic and its stock list on the
 * holder. That stored list is shared by the row's click handlers and by the StockListener methods,
 * so accepts answers true only for rows whose list holds a matching market code, and
 * onStockChanged redraws just that slot. Each bind sets both the visible and hidden states of its
 * views, so recycled rows keep nothing from earlier topics.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setThrottledClickListener
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.ktx.formatNum
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.helper.isStockTradable
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.TopicItemTopLayout
import com.brisazo.vision.vsnapp.utils.StockHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_rv_square_home.*

class SquareHomeAdapter : BaseAdapter<NewTopic, SquareHomeAdapter.SquareHomeHolder>() {
    private val handler = Handler()
    private var viewHolderHelper: StockUpdateDispatcher? = null
    private var clickListener2: NewTopicListener? = null
    override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): SquareHomeHolder {
        val view = LayoutInflater.from(p0.context).inflate(R.layout.item_rv_square_home, p0, false)
        return SquareHomeHolder(view, this).also {
            // Registers each new holder with the dispatcher, when one is set, so the holder can
            // receive quote updates through accepts and onStockChanged.
            viewHolderHelper?.addListener(it)
        }
    }

    override fun onBindViewHolder(holder: SquareHomeHolder, position: Int) {
        // A position outside the data list yields null, and the row is then left as it was.
        getTopicAt(position)?.let {
            holder.bindTopic(it, position)
        }
    }

    fun getTopicAt(index: Int): NewTopic? {
        // getOrNull returns null for a negative or too-large index instead of throwing.
        return getData().getOrNull(index)
    }

    fun getClickListener(): NewTopicListener? {
        return this.clickListener2
    }

    class SquareHomeHolder(override val containerView: View, val adapter: SquareHomeAdapter) :
        RecyclerView.ViewHolder(containerView), LayoutContainer, StockUpdateDispatcher.StockListener {
        init {
            // currentTopic is read at click time, so a click uses whichever topic was last bound;
            // before any bind, or with no listener, nothing happens.
            itemView.setOnClickListener {
                currentTopic?.let {
                    adapter.getClickListener()?.onTopicClick(it)
                }
            }
            // Each stock slot opens the quote detail for the stock at the same index of the stored
            // list, so the three containers map to indexes 0, 1 and 2; repeat clicks within 1000
            // ms are throttled.
            ll_stock_container1.setThrottledClickListener(1000L) {
                stocks?.getOrNull(0)?.let {
                    VisionNavigator.navigateToQuoteDetail(ll_stock_container1.context, StockHelper.toParamMap(it))
                }
            }
            ll_stock_container2.setThrottledClickListener(1000L) {
                stocks?.getOrNull(1)?.let {
                    VisionNavigator.navigateToQuoteDetail(ll_stock_container2.context, StockHelper.toParamMap(it))
                }
            }
            ll_stock_container3.setThrottledClickListener(1000L) {
                stocks?.getOrNull(2)?.let {
                    VisionNavigator.navigateToQuoteDetail(ll_stock_container3.context, StockHelper.toParamMap(it))
                }
            }
        }

        var currentTopic: NewTopic? = null
            private set
        private var stocks: List<VisionStock>? = null

        private fun bindStocks(stocks: List<VisionStock>) {
            // The list is stored before binding so that clicks, accepts and onStockChanged all see
            // this topic's stocks; entries after the third are never shown.
            this.stocks = stocks
            bindStock1(stocks.getOrNull(0)?.convertToFdStock())
            bindStock2(stocks.getOrNull(1)?.convertToFdStock())
            bindStock3(stocks.getOrNull(2)?.convertToFdStock())
        }

        /**
         * A null stock hides the slot. Otherwise the stock is looked up through QuoteManager and
         * its name is shown; when isStockTradable returns true the percent view gets the fixed
         * label in gray, otherwise the formatted change percent in the color from
         * getLastDiffColor. bindStock2 and bindStock3 do the same for slots two and three.
         */
        private fun bindStock1(stock: Stock?) {
            if (stock == null) {
                ll_stock_container1.hide()
            } else {
                ll_stock_container1.show()
                QuoteManager.getInstance().findStock(stock).also {
                    tv_stock_name1.text = it.name
                    if (isStockTradable(it)) {
                        tv_stock_percent1.run {
                            text = "停牌"
                            setTextColor(
                                VisionApplication.getAppContext().resources.getColor(
                                    R.color
                                        .quote_text_gray
                                )
                            )
                        }
                    } else {
                        tv_stock_percent1.run {
                            text = StockFormatter.formatChangePercentDefault(it)
                            setTextColor(StockFormatter.getLastDiffColor(VisionApplication.getAppContext(), it))
                        }
                    }
                }
            }
        }

        private fun bindStock2(stock: Stock?) {
            if (stock == null) {
                ll_stock_container2.hide()
            } else {
                ll_stock_container2.show()
                QuoteManager.getInstance().findStock(stock).also {
                    tv_stock_name2.text = it.name
                    if (isStockTradable(it)) {
                        tv_stock_percent2.run {
                            text = "停牌"
                            setTextColor(
                                VisionApplication.getAppContext().resources.getColor(
                                    R.color
                                        .quote_text_gray
                                )
                            )
                        }
                    } else {
                        tv_stock_percent2.run {
                            text = StockFormatter.formatChangePercentDefault(it)
                            setTextColor(StockFormatter.getLastDiffColor(VisionApplication.getAppContext(), it))
                        }
                    }
                }
            }
        }

        private fun bindStock3(stock: Stock?) {
            if (stock == null) {
                ll_stock_container3.hide()
            } else {
                ll_stock_container3.show()
                QuoteManager.getInstance().findStock(stock).also {
                    tv_stock_name3.text = it.name
                    if (isStockTradable(it)) {
                        tv_stock_percent3.run {
                            text = "停牌"
                            setTextColor(
                                VisionApplication.getAppContext().resources.getColor(
                                    R.color
                                        .quote_text_gray
                                )
                            )
                        }
                    } else {
                        tv_stock_percent3.run {
                            text = StockFormatter.formatChangePercentDefault(it)
                            setTextColor(StockFormatter.getLastDiffColor(VisionApplication.getAppContext(), it))
                        }
                    }
                }
            }
        }

        private fun bindVote(topic: NewTopic) {
            val vote = topic.voteInfo
            // Missing vote info or counts become 0, and negative counts are clamped to 0 below.
            // Example: support -5 and oppose 12 give a bar and sums of 0 and 12.
            var yesVote = (vote?.support?.disPlayCount ?: 0).toFloat()
            var noVote = (vote?.oppose?.disPlayCount ?: 0).toFloat()
            if (yesVote < 0f) {
                yesVote = 0f
            }
            if (noVote < 0f) {
                noVote = 0f
            }
            vote_progress.run {
                setSupportColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.vote_support))
                setOppColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.vote_oppose))
                setVotes(yesVote, noVote)
            }
            val supportSlogan = vote?.support?.slogan
            val oppoSlogan = vote?.oppose?.slogan
            tv_support_label.run {
                text = supportSlogan
                setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.vote_support))
            }
            tv_support_sum.run {
                // toLong drops any fraction left in the float count.
                text = yesVote.toLong().formatNum()
            }
            tv_opppose_label.run {
                text = oppoSlogan
                setTextColor(ContextCompat.getColor(VisionApplication.getAppContext(), R.color.vote_oppose))
            }
            tv_opppose_sum.run {
                text = noVote.toLong().formatNum()
            }
        }

        fun bindTopic(topic: NewTopic, position: Int) {
            this.currentTopic = topic
            // Positions 0, 1 and 2 get the first, second and third badge; rows from position 3
            // hide it, so a recycled row loses a badge it showed before.
            if (position < 3) {
                this.topic_top_image.show()
                this.topic_top_image.setImageResource(
                    when (position) {
                        0 -> R.drawable.ic_topic_top_one
                        1 -> R.drawable.ic_topic_top_two
                        else -> R.drawable.ic_topic_top_three
                    }
                )
            } else {
                this.topic_top_image.hide()
            }
            // The same drawable shows while loading and when the load fails.
            Glide.with(itemView.context)
                .load(topic.image)
                .error(R.drawable.global_place_video_horizontal)
                .placeholder(R.drawable.global_place_video_horizontal)
                .into(square_home_item_img)
            square_home_item_dec.text = topic.description

            val resources = itemView.context.resources
            // A null count shows "0" instead of a formatted number.
            num_discuss.text = resources.getString(R.string.dicuss_num, topic.commentCount?.formatNum() ?: "0")
            num_vote.text = resources.getString(R.string.vote_num, topic.voteCount?.formatNum() ?: "0")

            item_top.bind(topic)
            // The vote section is hidden for super topics and when hasVote is false or null; only
            // otherwise does bindVote run. Both branches set the visibility of every vote view.
            if (topic.isSuperTopic() || topic.hasVote != true) {
                dot.hide()
                num_vote.hide()
                vote_progress.hide()
                tv_support_label.hide()
                tv_support_sum.hide()
                tv_opppose_label.hide()
                tv_opppose_sum.hide()
            } else {
                bindVote(topic)
                dot.show()
                num_vote.show()
                vote_progress.show()
                tv_support_label.show()
                tv_support_sum.show()
                tv_opppose_label.show()
                tv_opppose_sum.show()
            }
            // A null related stock list becomes empty, which hides all three slots.
            bindStocks(topic.relatedStock ?: emptyList())
        }

        // Market codes are compared case-insensitively
        override fun accepts(stock: Stock): Boolean {
            // Before the first bind, stocks is null and the result is false. Example: a bound list
            // holding code "AbC" accepts a stock whose code is "abc".
            return stocks?.find { it?.getMarketCode()?.toLowerCase() == stock.marketCode.toLowerCase() } != null
        }

        override fun onStockChanged(stock: Stock) {
            // indexOfFirst gives -1 when nothing matches, and the safe call gives null before any
            // bind; neither matches a branch, so nothing is redrawn. The received stock goes to
            // the slot binder, which looks it up through QuoteManager again.
            when (stocks?.indexOfFirst { it?.getMarketCode()?.toLowerCase() == stock.marketCode.toLowerCase() }) {
                0 -> bindStock1(stock)
                1 -> bindStock2(stock)
                2 -> bindStock3(stock)
            }
        }
    }
}
