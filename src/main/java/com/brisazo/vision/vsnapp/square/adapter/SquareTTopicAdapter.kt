/*
 * Shows today's topics as horizontal cards. Each card has a title with a trailing badge chosen by
 * recommendType and up to two related stocks. A stock shows a suspension label in gray when it is
 * suspended, and otherwise its percentage change colored by StockFormatter. bindTopic stores the
 * topic and converts the first two relatedStock entries, and each shown stock is drawn from
 * QuoteDataManager's getLatestStock. bindClickListeners then routes card taps and per-stock taps
 * to one TopicActionListener.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.QuoteDataManager
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.toStock
import com.brisazo.vision.vsnapp.support.helper.isSuspended
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_square_today_topic_horizontal.*
import org.jetbrains.anko.textColor

/**
 * 当日话题 - 横滑块
 */
class SquareTTopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * 点击事件
     */
    interface TopicActionListener {
        /**
         * Called with the topic currently bound to the card when the card body is tapped.
         */
        fun onTopicClicked(topic: NewTopic)
        /**
         * Receives the raw VisionStock entry from relatedStock, not the converted Stock used for
         * display.
         */
        fun onStockClicked(stock: VisionStock)
    }

    /**
     * Backing list whose indices match adapter positions; an empty list yields no cards.
     */
    private val topics = mutableListOf<NewTopic>()

    /**
     * Handed to each holder on every bind; while it is null, taps do nothing.
     */
    private var listener: TopicActionListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = parent.inflateLayout(R.layout.item_square_today_topic_horizontal)
        return SquareHTopicViewHolder(contentView)
    }

    /**
     * Binding is skipped when the position has no topic or the holder is of another type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            (holder as? SquareHTopicViewHolder)?.apply {
                this.bindTopic(it)
                this.bindClickListeners(listener)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    fun getItem(position: Int): NewTopic? {
        return topics.getOrNull(position)
    }


    /**
     * This is a separate class from the same-named holder nested in SquareHTopicAdapter, inflated
     * from the today-topic layout.
     */
    class SquareHTopicViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        private var topic: NewTopic? = null

        /**
         * Converted copies of relatedStock entries 0 and 1. They are reassigned on every bind, so
         * a topic with fewer stocks leaves them null.
         */
        private var firstStock: Stock? = null
        private var secondStock: Stock? = null

        /**
         * 绑定数据
         */
        fun bindTopic(topic: NewTopic) {
            // Storing the topic first lets the click handlers, which read it at tap time, see this
            // card's topic.
            this.topic = topic
            // 标题
            tv_topic_name.text = topic.title
            // 特色图标
            val iconRes = when (topic.recommendType) {
                // recommendType values 1 to 4 each map to one badge; any other value, including
                // null, falls to else and yields no icon.
                1 -> R.mipmap.ic_topic_bao
                2 -> R.mipmap.ic_topic_hot
                3 -> R.mipmap.ic_topic_suggest
                4 -> R.mipmap.ic_topic_new
                else -> null
            }
            // Clearing the drawables explicitly stops a recycled title from keeping an earlier
            // topic's badge.
            if (iconRes == null) {
                tv_topic_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                val drawable = tv_topic_name.context.resources.getDrawable(iconRes)
                // The badge sits in the end slot at the drawable's intrinsic size.
                tv_topic_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            // 股票
            firstStock = topic.relatedStock?.getOrNull(0)?.toStock()
            // With one related stock, container 1 is shown and container 2 is hidden, since
            // getOrNull(1) returns null.
            bindFirstStock(firstStock)
            secondStock = topic.relatedStock?.getOrNull(1)?.toStock()
            bindSecondStock(secondStock)
        }

        /**
         * Sets three throttled handlers on each bind: one for the card and one for each stock
         * container.
         */
        fun bindClickListeners(listener: TopicActionListener?) {
            itemView.throttleClick {
                getTopic()?.apply {
                    listener?.onTopicClicked(this)
                }
            }
            ll_stock_container1.throttleClick {
                // Index 0 matches the source of firstStock, so the tap reports the stock shown in
                // container 1.
                getTopic()?.relatedStock?.getOrNull(0)?.let { listener?.onStockClicked(it) }
            }
            ll_stock_container2.throttleClick {
                getTopic()?.relatedStock?.getOrNull(1)?.let { listener?.onStockClicked(it) }
            }
        }

        fun getTopic(): NewTopic? {
            return topic
        }


        // 绑定第一个股票
        fun bindFirstStock(stock: Stock?) {
            if (stock == null) {
                // A missing first stock hides its whole container rather than leaving empty text.
                ll_stock_container1.hide(false)
            } else {
                ll_stock_container1.show()
                // The displayed name and percent come from getLatestStock's result rather than the
                // converted topic data.
                val s = QuoteDataManager.getInstance().getLatestStock(stock)
                tv_stock_name1.text = s.name
                // 停牌判断
                if (s.isSuspended()) {
                    // Suspended stocks get the fixed label and the gray quote color in place of a
                    // percentage.
                    tv_stock_percent1.text = "停牌"
                    tv_stock_percent1.textColor = VisionApplication.getInstance().resources.getColor(R.color.quote_text_gray)
                } else {
                    tv_stock_percent1.text = StockFormatter.formatPercent(s)
                    // The color comes from StockFormatter for the same stock whose percent is
                    // shown.
                    tv_stock_percent1.textColor = StockFormatter.getPercentColor(VisionApplication.getInstance(), s)
                }

            }
        }

        // 绑定第二个股票
        fun bindSecondStock(stock: Stock?) {
            // This follows bindFirstStock's steps, applied to the second container and its views.
            if (stock == null) {
                ll_stock_container2.hide()
            } else {
                ll_stock_container2.show()
                val s = QuoteDataManager.getInstance().getLatestStock(stock)
                tv_stock_name2.text = s.name
                // 停牌判断
                if (s.isSuspended()) {
                    tv_stock_percent2.text = "停牌"
                    tv_stock_percent2.textColor = VisionApplication.getInstance().resources.getColor(R.color.quote_text_gray)
                } else {
                    tv_stock_percent2.text = StockFormatter.formatPercent(s)
                    tv_stock_percent2.textColor = StockFormatter.getPercentColor(VisionApplication.getInstance(), s)
                }
            }
        }
    }

}
