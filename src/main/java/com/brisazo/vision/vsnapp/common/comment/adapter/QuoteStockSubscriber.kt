/*
 * Receives stock events from the default EventBus and pushes each one whose market code equals
 * this holder's stock to the quote container. Events for other codes, or with no stock, are
 * dropped.
 */
package com.brisazo.vision.vsnapp.common.comment.adapter

import android.app.Activity
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.data.VisionStock
import com.brisazo.vision.vsnapp.common.listener.EventSubscriber
import com.brisazo.vision.vsnapp.support.widget.VideoDetailQuoteContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 评论中股票行情订阅和刷新
 */
internal class QuoteStockSubscriber : CommentViewHolder(), EventSubscriber {

    private var stock: VisionStock? = null
    private lateinit var quoteContainer: VideoDetailQuoteContainer

    @Subscribe
    fun onNewStock(event: StockEvent) {
        // A context that is not an Activity counts as destroyed, and a view with no parent is
        // detached; either case unregisters this subscriber.
        if ((view.context as? Activity)?.isDestroyed != false || view.parent == null) {
            EventBus.getDefault().unregister(this)
            return
        }
        event.stock?.takeIf { it.marketCode == stock?.getMarketCode() }?.let {
            quoteContainer.postStock(it)
        }
    }
}
