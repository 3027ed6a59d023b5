/*
 * Feeds market news flash items to a RecyclerView and keeps each row live after binding. The
 * adapter owns the list, growing it with appendData or replacing it with setData. Every view
 * holder it creates is registered once with the StockUpdateDispatcher and FollowLikeEventHub
 * passed in. A holder remembers the item it last bound, so later stock ticks and like or comment
 * changes can be matched to the row showing that item. Each item's text is built once into
 * clickable stock spans and cached on the item, and tapping the text toggles between six lines and
 * full length.
 */
package com.brisazo.vision.vsnapp.news.marketnews

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.data.MarketNews
import com.brisazo.data.VisionStock
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.eventbus.LikeCommentEvent
import com.brisazo.vision.vsnapp.ktx.createCommentShare
import com.brisazo.vision.vsnapp.ktx.formatTime
import com.brisazo.vision.vsnapp.square.detail.PointDetailActivity
import com.brisazo.vision.vsnapp.support.SpanTextBuilder
import com.brisazo.vision.vsnapp.support.helper.FollowLikeEventHub
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.sharesdk.showPointBillShare
import com.brisazo.vision.vsnapp.support.widget.LinkClickMovementMethod
import com.brisazo.vision.vsnapp.support.widget.StockSelectListener
import com.brisazo.vision.vsnapp.support.widget.TextInteractionListener
import com.brisazo.vision.vsnapp.utils.TopicDataParser
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_market_news_flash.*
import org.greenrobot.eventbus.EventBus

class MarketNewsListAdapter(
        private val pageTitle: String,
        private val stockUpdateHelper: StockUpdateDispatcher,
        private val statusUpdateHelper: FollowLikeEventHub
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var newsList: MutableList<MarketNews> = mutableListOf()

    fun appendData(data: List<MarketNews>) {
        // The start position is taken before adding, so with 10 items and 5 new ones the inserted
        // range is positions 10 to 14.
        val start = itemCount
        newsList.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    /**
     * This is null when the list is empty, otherwise the id of the last item in adapter order.
     */
    val lastNewsId: String?
        get() = newsList.lastOrNull()?.id

    /**
     * The caller's list object is adopted as the backing list, so later appendData calls add to
     * that same list.
     */
    fun setData(value: MutableList<MarketNews>) {
        newsList = value
        notifyDataSetChanged()
    }

    /**
     * This returns the live backing list, not a snapshot.
     */
    fun getData(): List<MarketNews> {
        return newsList
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    /**
     * Only MarketNewsListViewHolder rows are bound; any other holder type is left untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MarketNewsListViewHolder)?.bind(newsList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflateLayout(R.layout.item_market_news_flash)
        // Registration happens once per created holder, not per bind, so a recycled holder keeps
        // its listeners and follows whichever item it is bound to next.
        return MarketNewsListViewHolder(view, pageTitle).also {
            stockUpdateHelper.addListener(it)
            statusUpdateHelper.addLikeCommentListener(it)
        }
    }

    class MarketNewsListViewHolder(override val containerView: View,
                                   private val pageTitle: String) : RecyclerView.ViewHolder(containerView),
            LayoutContainer,
            StockUpdateDispatcher.StockListener,
            FollowLikeEventHub.LikeCommentListener {
        /**
         * This is null until the first bind; the listener callbacks below return early or report
         * false while it is null.
         */
        private var news: MarketNews? = null
        /**
         * This records when a stock link inside the text was last tapped, so the text tap handler
         * can tell a link tap from a plain tap.
         */
        private var lastClickTime: Long = 0

        private fun createClickableText(text: String, stocks: Map<String, VisionStock>?): SpannableStringBuilder {
            // A null or empty stock map yields plain text with no links.
            if (stocks.isNullOrEmpty()) return SpannableStringBuilder(text)
            return SpanTextBuilder.buildStockText(text, stocks) {
                lastClickTime = System.currentTimeMillis()
                VisionNavigator.instance.navigateToVisionStock(containerView.context, it)
            }
        }

        private fun renderText(news: MarketNews, showFull: Boolean) {
            // The spans are built only on the first render and stored in clipSpanText, so
            // rebinding a recycled row reuses them. Before that, whitespace runs ending in a
            // newline collapse to one newline, so "a  \n\nb" becomes "a\nb".
            val clickable: Spanned = news.clipSpanText ?: createClickableText(news.text?.trim()?.replace("\\s+\n".toRegex(), "\n")
                    ?: "", news.stocks).also { news.clipSpanText = it }
            val spanString = SpannableStringBuilder().apply {
                append(clickable)
            }
            if (showFull) {
                tv_text.maxLines = Int.MAX_VALUE
            } else {
                // Six lines is the collapsed height that the tap handler in renderContent toggles
                // against.
                tv_text.maxLines = 6
            }
            tv_text.text = spanString
        }


        private fun renderContent(news: MarketNews) {
            if (news.isRecommend == true) {
                tv_text.setTextColor(Color.parseColor("#F03030"))
            } else {
                tv_text.setTextColor(Color.parseColor("#333333"))
            }
            renderText(news, false)
            // Without this movement method, the stock spans in the text would not receive taps.
            tv_text.movementMethod = LinkClickMovementMethod
            tv_text.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    // Ignore the toggle right after a stock link inside the text was clicked
                    if (System.currentTimeMillis() - lastClickTime > 500) {
                        // The toggle checks for exactly 6, so any other value expands the text to
                        // full length.
                        tv_text.apply { if (maxLines == 6) maxLines = Int.MAX_VALUE else maxLines = 6 }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }


        fun bind(data: MarketNews) {
            this.news = data
            // Only hour and minute are shown, and a null createAt leaves the text null.
            tv_time.text = data.createAt?.formatTime("HH:mm")
            if (data.isRecommend == true) {
                tv_time.setTextColor(Color.parseColor("#F03030"))
                view_dot.setBackgroundResource(R.drawable.bg_dot_red)
            } else {
                tv_time.setTextColor(Color.parseColor("#999999"))
                view_dot.setBackgroundResource(R.drawable.bg_dot_gray)
            }
            renderContent(data)
            quote_tag_layout.bindStocks(data.stockList, object : StockSelectListener {
                override fun onStockChanged(stock: VisionStock) {
                    VisionNavigator.instance.navigateToVisionStock(containerView.context, stock)
                }
            })
            // A null hasLiked is treated as not liked.
            actions.setComment(data.commentCount)
            actions.updateLike(data.likeCount, data.hasLiked ?: false)
            actions.listener = object : TextInteractionListener {
                override fun onShareClick() {
                    val comment = data.toNewComment()
                    // The share sheet needs a fragment manager, so this assumes the row's context
                    // is a FragmentActivity.
                    showPointBillShare((actions.context as FragmentActivity).supportFragmentManager, createCommentShare(comment), comment = comment, pageName = pageTitle)
                }

                override fun onLikeClick() {
                    data.hasLiked = !(data.hasLiked ?: false)
                    // The like count is clamped at zero. Liking at 3 gives 4, and unliking at 0
                    // stays 0 instead of becoming -1.
                    data.likeCount = if (data.hasLiked == true) data.likeCount + 1 else if (data.likeCount - 1 < 0) 0 else data.likeCount - 1
                    val comment = data.toNewComment()
                    TopicDataParser.unlikeComment(comment)
                    // The event carries the toggled state and count, read back from the converted
                    // comment.
                    EventBus.getDefault().post(LikeCommentEvent(comment.id, comment.isLiked, comment.likeCount))
                }

                override fun onCommentClick() {
                    actions.context.startActivity(PointDetailActivity.createIntent(actions.context, data.id))
                }
            }
        }

        /**
         * Updates from the hub are applied only when the id matches the item this row currently
         * shows, so recycled rows ignore stale ids.
         */
        override fun onLikeCommentChanged(id: String, liked: Boolean, likeCount: Int) {
            val ns = news ?: return
            if (id == ns.id) {
                ns.hasLiked = liked
                ns.likeCount = likeCount
                actions.setComment(ns.commentCount)
                actions.updateLike(ns.likeCount, ns.hasLiked ?: false)
            }
        }

        override fun accepts(stock: Stock): Boolean {
            // Market codes are compared case-insensitively. The == true check turns a missing item
            // or missing stock list into false.
            return news?.stockList?.any { it.getMarketCode().toLowerCase() == stock.marketCode.toLowerCase() } == true
        }

        override fun onStockChanged(stock: Stock) {
            // This is reached for stocks the row accepted, and it refreshes the quote tags in
            // place without rebinding the row.
            quote_tag_layout.updateStock(stock)
        }
    }
}
