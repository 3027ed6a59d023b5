/*
 * Shows topics as horizontal cards. Each card has a cover image, a title, a comment count, a vote
 * count and one stock's name with its colored percentage. onBindViewHolder looks up the topic by
 * position, lets the holder draw it, then attaches the shared click callback. The holder remembers
 * the topic it last bound, so a tap reports whichever topic the recycled view currently shows.
 */
package com.brisazo.vision.vsnapp.square.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.square.NewTopic
import com.brisazo.elderwand.quote.QuoteDataManager
import com.brisazo.vision.ktx.dp
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.throttleClick
import com.brisazo.vision.vsnapp.ImageLoader
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.formatNumber
import com.brisazo.vision.vsnapp.ktx.toStock
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_square_topic_horizontal.*
import org.jetbrains.anko.textColor

/**
 * 横滑块
 */
class SquareHTopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by getItemCount and getItem; an empty list gives zero cards.
     */
    private var topics: List<NewTopic> = mutableListOf()

    /**
     * Optional callback handed to every holder on each bind; while it is null, taps reach the
     * throttle but report nothing.
     */
    private var onItemClickListener: ((NewTopic) -> Unit)? = null

    override fun getItemCount(): Int {
        return topics.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contentView = parent.inflateLayout(R.layout.item_square_topic_horizontal)
        return SquareHTopicViewHolder(contentView)
    }

    /**
     * Binding happens only when getItem finds a topic and the holder is the expected type;
     * otherwise the recycled view keeps its old content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            (holder as? SquareHTopicViewHolder)?.apply {
                this.bindTopic(it)
                this.bindClickListener(onItemClickListener)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * getOrNull turns an out-of-range position, such as 5 in a 3-item list, into null instead of
     * throwing.
     */
    fun getItem(position: Int): NewTopic? {
        return topics.getOrNull(position)
    }

    class SquareHTopicViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Last topic passed to bindTopic, read by the click handler when the tap happens.
         */
        private var topic: NewTopic? = null

        /**
         * 绑定数据
         */
        fun bindTopic(topic: NewTopic) {
            // The topic is stored before drawing. The cover is decoded at 154x90 dp and CenterCrop
            // fills that box before the top corners are rounded by 3 dp. The same drawable serves
            // while loading and on error.
            this.topic = topic
            // 封面
            ImageLoader.requestManager(iv_topic_image.context)
                .load(topic.image)
                .override(iv_topic_image.context.dp(154f), iv_topic_image.context.dp(90f))
                .error(R.drawable.global_place_video_horizontal)
                .placeholder(R.drawable.global_place_video_horizontal)
                .transform(CenterCrop(), RoundedCornersTransformation(iv_topic_image.context.dp(3f), 0, RoundedCornersTransformation.CornerType.TOP))
                .into(iv_topic_image)
            // 标题
            tv_topic_name.text = topic.title
            // 评论数
            num_discuss.text = num_discuss.context.resources.getString(R.string.dicuss_num, topic.commentCount?.formatNumber() ?: "")
            // 投票
            num_vote.setVisible(topic.hasVote == true)
            // Vote text is set even when the view is hidden; a null voteCount formats with an
            // empty string.
            num_vote.text = num_discuss.context.resources.getString(R.string.vote_num, topic.voteCount?.formatNumber() ?: "")
            // A topic without a stock reaches bindStock as null, which clears both stock texts.
            bindStock(topic.stock?.toStock())
        }

        /**
         * Replaces the card's throttled click handler on each bind; the topic is looked up at tap
         * time, not captured here.
         */
        fun bindClickListener(listener: ((NewTopic) -> Unit)?) {
            itemView.throttleClick {
                getTopic()?.let {
                    listener?.invoke(it)
                }
            }
        }

        // 绑定股票
        fun bindStock(stock: Stock?) {
            // Clearing both texts stops a recycled card from showing the previous topic's stock.
            if (stock == null) {
                tv_stock_name.text = ""
                tv_stock_percent.text = ""
            } else {
                // Name, percent and color all come from the stock returned by getLatestStock, not
                // from the topic's own stock data.
                val visionStock = QuoteDataManager.getInstance().getLatestStock(stock)
                tv_stock_name.text = visionStock.name
                tv_stock_percent.text = StockFormatter.formatPercent(visionStock)
                tv_stock_percent.textColor = StockFormatter.getPercentColor(VisionApplication.getInstance(), visionStock)
            }
        }

        fun getTopic(): NewTopic? {
            return topic
        }
    }

}
