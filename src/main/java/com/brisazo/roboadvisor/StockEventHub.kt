/*
 * Relays stock quotes and plate updates from EventBus to weakly held listeners, delivering on the
 * looper of the thread that constructs the hub. Quote events arrive on background threads. They
 * are merged into pendingStocks by lower-cased market code, so only the newest quote per code
 * survives, and one 300 ms timer per batch flushes them. Plate events are forwarded at once
 * without batching. register must be called before any event arrives, and each listener filters
 * deliveries through matchesStock or matchesPlate.
 */
package com.brisazo.roboadvisor

import android.os.Handler
import com.lorneza.data.Stock
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockEventHub {
    /**
     * Weak references keep the hub from holding listeners alive; entries whose listener has been
     * collected are skipped when delivering.
     */
    private val listeners = CopyOnWriteArraySet<WeakReference<StockListener>>()
    private val handler = Handler()
    private var flushDisposable: io.reactivex.disposables.Disposable? = null
    private val lock = Any()
    private var pendingStocks = LinkedHashMap<String, Stock>()
    /**
     * Checked both when a delivery is queued and when the posted runnable runs, so deliveries
     * already queued can still be dropped.
     */
    private var disposed = false
    /**
     * Becomes true with the first cached quote of a batch and stays true until takePendingStocks
     * clears it, guarded by lock.
     */
    private var pendingFlush = false

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onPlateStockEvent(event: PlateStockEvent) {
        notifyPlateStock(event.stock, event.stocks)
    }

    private fun notifyPlateStock(plate: Stock, stocks: List<Stock>) {
        listeners.forEach { ref ->
            if (disposed) {
                return@forEach
            }
            // Filtering happens on the event thread. The listener is read again inside the post
            // because it may be collected before the runnable runs.
            ref.get()?.takeIf { it.matchesPlate(plate) }?.let { listener ->
                handler.post {
                    if (disposed) {
                        return@post
                    }
                    ref.get()?.onPlateChanged(plate, stocks)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onStockEvent(event: com.lorneza.socketprovider.event.StockEvent) {
        cacheStock(event.stock)
        // Reads the old value and sets it to true in one locked step. The first quote sees false
        // and schedules the timer; quotes arriving before the flush see true and are only cached.
        val schedule = synchronized(lock) { !pendingFlush.also { pendingFlush = true } }
        if (schedule) {
            // batch incoming updates and deliver them once after 300 ms
            io.reactivex.Flowable.timer(300L, TimeUnit.MILLISECONDS).subscribe {
                flushPendingStocks()
            }.let {
                flushDisposable = it
            }
        }
    }

    private fun flushPendingStocks() {
        // Events that arrive during delivery go into a fresh map and start a new timer, so none
        // are lost or delivered twice.
        val toNotify = takePendingStocks()
        toNotify.values.forEach { stock ->
            listeners.forEach { ref ->
                if (disposed) {
                    return@forEach
                }
                ref.get()?.takeIf { it.matchesStock(stock) }?.let { listener ->
                    handler.post {
                        if (disposed) {
                            return@post
                        }
                        ref.get()?.onStockChanged(stock)
                    }
                }
            }
        }
    }

    private fun cacheStock(stock: Stock) {
        synchronized(lock) {
            // Lower-casing makes codes that differ only in case, such as "ABC" and "abc", share
            // one slot, so the later quote replaces the earlier one.
            val key = stock.marketCode.lowercase(Locale.getDefault())
            pendingStocks[key] = stock
        }
    }

    private fun takePendingStocks(): Map<String, Stock> {
        synchronized(lock) {
            // Hands the whole map out and installs a new one instead of copying, so the snapshot
            // is never changed after the lock is released.
            val snapshot = pendingStocks
            pendingStocks = LinkedHashMap()
            pendingFlush = false
            return snapshot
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

    fun addListener(listener: StockListener) {
        // Duplicates are detected by equality of the referenced listener, so adding the same
        // listener twice keeps one entry.
        if (listeners.none { it.get() == listener }) {
            listeners.add(WeakReference(listener))
        }
    }

    interface StockListener {
        fun matchesStock(stock: Stock): Boolean

        /**
         * By default a plate is matched with the same rule as a single stock.
         */
        fun matchesPlate(stock: Stock): Boolean {
            return matchesStock(stock)
        }

        fun onPlateChanged(plate: Stock, stock: List<Stock>) {
            //nothing
        }

        fun onStockChanged(stock: Stock)
    }
}
