/*
 * Fans live quote events out to weakly held listeners on the handler's thread. Single-stock events
 * from EventBus are cached by lowercased market code, so a later update to the same stock replaces
 * the earlier one, and a 300 ms timer flushes the batch. Plate events are dispatched at once. Each
 * listener is asked whether it wants a stock before a task is posted, and each task rechecks
 * released and its weak reference when it runs. register must be called before events arrive.
 * release is final: it disposes the timer and drops queued tasks and listeners.
 */
package com.brisazo.elderwand.quote

import android.os.Handler
import com.lorneza.data.Stock
import com.lorneza.socketprovider.event.StockEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

class QuoteListenerManager {

  /**
   * Weak references let listeners be collected without calling removeListener. Cleared references
   * are skipped during dispatch but stay in the set until release.
   */
  private val listeners = CopyOnWriteArraySet<WeakReference<QuoteListener>>()
  /**
   * Handler() binds to the looper of the thread that constructs the manager, so listener callbacks
   * run on that thread.
   */
  private val handler = Handler()

  /**
   * Insertion-ordered, so a batch is delivered in the order its stocks first arrived within the
   * window, even after later replacements.
   */
  private var pendingStocks: MutableMap<String, Stock> = LinkedHashMap()
  private var flushScheduled = false
  private val lock = Any()
  private var flushSubscription: io.reactivex.disposables.Disposable? = null

  private var released = false

  interface QuoteListener {
    fun wantsStockUpdate(stock: Stock): Boolean
    fun onStockUpdate(stock: Stock)

    fun wantsPlateStocks(plate: Stock): Boolean = wantsStockUpdate(plate)
    fun onPlateStocks(plate: Stock, stocks: List<Stock>) {
      // Default no-op.
    }
  }

  private fun takePendingStocks(): Map<String, Stock> {
    synchronized(lock) {
      val previous = pendingStocks
      pendingStocks = LinkedHashMap()
      // Cleared with the swap, so an event arriving now starts a new 300 ms window.
      flushScheduled = false
      return previous
    }
  }

  private fun dispatchPlateStocks(plate: Stock, stocks: List<Stock>) {
    for (listenerRef in listeners) {
      // Stops mid-loop once release has run.
      if (released) return
      val listener = listenerRef.get() ?: continue
      if (!listener.wantsPlateStocks(plate)) continue
      handler.post(PlateStocksTask(listenerRef, this, plate, stocks))
    }
  }

  private fun dispatchStockUpdates() {
    val stocks = takePendingStocks()
    for (stock in stocks.values) {
      for (listenerRef in listeners) {
        if (released) return
        val listener = listenerRef.get() ?: continue
        if (!listener.wantsStockUpdate(stock)) continue
        handler.post(StockUpdateTask(listenerRef, stock, this))
      }
    }
  }

  private fun cacheStock(stock: Stock) {
    synchronized(lock) {
      // Two stocks whose marketCode differs only in case share a key, so the newer one replaces
      // the older in the pending batch.
      val key = stock.marketCode.lowercase(Locale.getDefault())
      pendingStocks[key] = stock
    }
  }

  fun addListener(listener: QuoteListener) {
    // Comparison uses equals on the referent, so adding the same listener twice keeps a single
    // entry.
    val existing = listeners.firstOrNull { it.get() == listener }
    if (existing == null) {
      listeners.add(WeakReference(listener))
    }
  }

  fun removeListener(listener: QuoteListener) {
    val existing = listeners.firstOrNull { it.get() == listener }
    existing?.let {
      listeners.remove(it)
    }
  }

  fun register() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  fun release() {
    flushSubscription?.dispose()
    released = true
    handler.removeCallbacksAndMessages(null)
    unregister()
    listeners.clear()
    flushScheduled = false
  }

  fun unregister() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  fun onPlateStockEvent(event: PlateStocks) {
    dispatchPlateStocks(event.plate, event.stocks)
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  fun onStockEvent(event: StockEvent) {
    val stock = event.stock
    cacheStock(stock)

    // Collect updates and deliver them in one batch after 300 ms.
    val schedule = synchronized(lock) {
      val wasScheduled = flushScheduled
      flushScheduled = true
      !wasScheduled
    }
    if (schedule) {
      flushSubscription = io.reactivex.Flowable.timer(300L, TimeUnit.MILLISECONDS)
          .subscribe(io.reactivex.functions.Consumer<Long> { dispatchStockUpdates() })
    }
  }

  private class PlateStocksTask(
    private val reference: WeakReference<QuoteListener>,
    private val manager: QuoteListenerManager,
    private val stock: Stock,
    private val stocks: List<Stock>
  ) : Runnable {

    override fun run() {
      if (manager.released) return
      val listener = reference.get() ?: return
      listener.onPlateStocks(stock, stocks)
    }
  }

  private class StockUpdateTask(
    private val reference: WeakReference<QuoteListener>,
    private val stock: Stock,
    private val manager: QuoteListenerManager
  ) : Runnable {

    override fun run() {
      if (manager.released) return
      val listener = reference.get() ?: return
      listener.onStockUpdate(stock)
    }
  }
}
