/*
 * Batches stock updates from the event bus and passes them to registered listeners on the
 * handler's thread. Each incoming StockEvent is stored by its lowercase market code, so only the
 * latest stock per code is kept, and the first event of a batch starts a 500 ms timer. When the
 * timer fires, the batch is swapped out and each accepting listener gets a posted task. Listeners
 * are held weakly. destroy disposes the timer, drops queued tasks and leaves the bus, and tasks
 * already running skip delivery once released is set.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.os.Handler
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

class StockUpdateDispatcher {

    /**
     * Guarded by lock. It is replaced rather than cleared on each dispatch, so the timer thread
     * works on the map it took.
     */
    private var pendingStocks: MutableMap<String, Stock> = mutableMapOf()

    private var lock = Object()

    private var scheduled = false

    private var timerDisposable: io.reactivex.disposables.Disposable? = null

    private var listeners = CopyOnWriteArraySet<WeakReference<StockListener>>()

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this dispatcher, and that thread must have one.
     */
    private val handler = Handler()

    private var released = false

    private fun takePendingStocks(): MutableMap<String, Stock> {
        synchronized(lock) {
            val stocks = pendingStocks
            pendingStocks = mutableMapOf()
            // Cleared with the swap, so an event arriving afterwards starts a new timer and its
            // stock is not lost.
            scheduled = false
            return stocks
        }
    }

    private fun dispatchPending() {
        val stocks = takePendingStocks()
        stocks.values.forEach { stock ->
            listeners.forEach { listener ->
                if (!released) {
                    val stockListener = listener.get()
                    // accepts runs on the timer thread, while onStockChanged runs later on the
                    // handler thread.
                    if (stockListener != null && stockListener.accepts(stock)) {
                        val task = StockNotifyTask(listener, stock, this)
                        handler.post(task)
                    }
                }
            }
        }
    }

    private fun recordStock(stock: Stock) {
        synchronized(lock) {
            // Codes that differ only in case share one entry. Three updates for one code within
            // 500 ms deliver only the last.
            val marketCode = stock.marketCode.toLowerCase()
            pendingStocks[marketCode] = stock
        }
    }

    fun register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun removeListener(listener: StockListener) {
        listeners.find {
            it.get() == listener
        }?.let {
            listeners.remove(it)
        }
    }

    fun addListener(listener: StockListener) {
        // Compares referents, so adding the same listener twice keeps one entry; entries whose
        // referent has been collected stay in the set.
        if (listeners.find { it.get() == listener } == null) {
            listeners.add(WeakReference(listener))
        }
    }

    fun destroy() {
        timerDisposable?.dispose()
        released = true
        handler.removeCallbacksAndMessages(null)
        unregister()
        listeners.clear()
        scheduled = false
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onStockEvent(event: StockEvent) {
        val stock = event.stock
        recordStock(stock)
        synchronized(lock) {
            // Only the first event after a dispatch starts a timer; later events join the pending
            // map until takePendingStocks clears scheduled.
            if (!scheduled) {
                scheduled = true
                timerDisposable = io.reactivex.Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribe { _ ->
                        dispatchPending()
                    }
            }
        }
    }

    private class StockNotifyTask(
        private val reference: WeakReference<StockListener>,
        private val stock: Stock,
        private val dispatcher: StockUpdateDispatcher
    ) : Runnable {

        override fun run() {
            // Checks released and the weak reference again when the task runs, since destroy or
            // garbage collection may happen after posting.
            if (!dispatcher.released) {
                val listener = reference.get()
                listener?.onStockChanged(stock)
            }
        }
    }

    interface StockListener {

        fun onStockChanged(stock: Stock)

        fun accepts(stock: Stock): Boolean
    }
}
