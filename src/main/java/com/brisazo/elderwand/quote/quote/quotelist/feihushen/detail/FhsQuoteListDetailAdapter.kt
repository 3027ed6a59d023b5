/*
 * Shows a list of stocks in a RecyclerView and can hold back full refreshes while the list scrolls
 * or a row is touched. The scroll listener added in init records the scroll state. refreshOrDefer
 * notifies at once when the list is idle and untouched; otherwise it sets pendingNotify, and the
 * listener notifies when scrolling settles to idle with no touch. Touch listeners set in
 * onBindViewHolder keep the shared touching flag current. replaceStocks and clearStocks notify
 * immediately whatever the scroll or touch state.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.quote.viewholder.FhsCommonQuoteHolder
import com.brisazo.elderwand.quote.widget.ViewHolder
import com.belromex.skin.SkinResourceProvider

class FhsQuoteListDetailAdapter(
        recyclerView: RecyclerView,
        private val themeResource: SkinResourceProvider
) : RecyclerView.Adapter<ViewHolder>() {
    private val stockList: ArrayList<Stock> = arrayListOf()
    var itemClickListener: ((stock: Stock) -> Unit)? = null
    private var scrollState = SCROLL_STATE_IDLE
    private var pendingNotify = false

    @SuppressLint("ClickableViewAccessibility")
    private var touching = false

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                // Only a change of scroll state runs the deferred refresh; a finger lifting
                // without any scroll change does not.
                if (scrollState == SCROLL_STATE_IDLE && pendingNotify && !touching) {
                    notifyDataSetChanged()
                }
            }
        })
    }

    fun replaceStocks(stocks: List<Stock>?) {
        stockList.clear()
        // A null argument leaves the adapter empty.
        stockList.addAll(stocks ?: ArrayList<Stock>())
        notifyDataSetChanged()
    }

    fun clearStocks() {
        stockList.clear()
        notifyDataSetChanged()
    }

    // 滚动或触摸时先记下，待列表停止后再刷新
    fun refreshOrDefer() {
        // For example, a call during a fling only sets pendingNotify, and the refresh happens once
        // the state returns to idle.
        if (scrollState == SCROLL_STATE_IDLE && !touching) {
            notifyDataSetChanged()
        } else {
            pendingNotify = true
        }
    }

    override fun getItemCount(): Int = stockList.size

    override fun onBindViewHolder(viewholder: ViewHolder, p: Int) {
        val holder = viewholder as FhsCommonQuoteHolder
        holder.bind(stockList[p])
        // Every bound row writes to the same touching flag; returning false leaves the event to
        // the row, so its click handling still runs.
        holder.itemView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    touching = true
                }
                else -> {
                    touching = false
                }
            }
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, p: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_optional_quote_list, parent, false)
        // The holder gets a callback that ignores null stocks and passes the others to
        // itemClickListener, or null when no listener is set; the listener is read when the holder
        // is created, so a listener set later does not reach existing holders.
        return FhsCommonQuoteHolder(layout, itemClickListener?.let { click -> { stock: Stock? -> stock?.let(click) } }, themeResource)
    }

}
