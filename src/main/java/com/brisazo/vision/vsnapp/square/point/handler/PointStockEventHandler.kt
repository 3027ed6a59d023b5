/*
 * Pushes live quote updates into the stock tag of one comment row. onStockEvent runs on a
 * background thread, does the same lifetime check as the comment handlers and unregisters itself
 * from the default bus when the holder or its Activity is gone. It then drops events whose market
 * code differs, ignoring case, from the comment's stock. A matching stock is handed to the UI
 * thread, which checks the code again before binding.
 */
package com.brisazo.vision.vsnapp.square.point.handler

import android.app.Activity
import com.lorneza.socketprovider.event.StockEvent
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.vsnapp.square.point.PointViewHolder
import com.belromex.logutil.LogUtil
import java.lang.ref.WeakReference
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointStockEventHandler(viewHolder: PointViewHolder) {

    private val viewHolder = WeakReference(viewHolder)

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onStockEvent(stockEvent: StockEvent) {
        val holder = viewHolder.get()
        val activity = holder?.itemView?.context as? Activity
        // Stop listening once the view holder or its activity is gone
        if (holder == null || activity == null || activity.isDestroyed) {
            EventBus.getDefault().unregister(this)
            return
        }
        if (holder.adapter == null) {
            return
        }
        val comment = holder.comment ?: return
        val stock = comment.stock ?: return
        // Codes are lowercased on both sides, so "ABC" and "abc" count as the same stock.
        if (stock.getMarketCode().lowercase(Locale.getDefault()) != stockEvent.stock.marketCode.lowercase(Locale.getDefault())) {
            return
        }
        LogUtil.log("===onStockEvent: $holder")
        // The lambda holds the holder strongly until it runs, and by then the row may show a
        // different comment.
        ThreadUtils.runOnUiThread {
            // Check again, the holder may have been rebound in the meantime
            if (holder.comment?.stock?.getMarketCode()?.lowercase(Locale.getDefault()) == stockEvent.stock.marketCode.lowercase(Locale.getDefault())) {
                holder.bindStockTag(stockEvent.stock)
            }
        }
    }

}
