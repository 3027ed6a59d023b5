/*
 * Binds the hot-stock rows of one category to a RecyclerView, using the category type fixed at
 * construction to pick one holder kind for every row. Most holders are added to a
 * StockUpdateDispatcher, which is registered in resume and unregistered in pause. resume also
 * subscribes to EventBus, and a ReloadDataEvent rebinds all rows at once if the adapter is
 * resumed. Otherwise the event is remembered and the rebind happens on the next resume. release is
 * the final call: it destroys the dispatcher and ends the EventBus subscription.
 */
package com.brisazo.vision.vsnapp.square.hotstock

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.StockCategoryType
import com.brisazo.data.square.HotStock
import com.brisazo.elderwand.quote.optional.ReloadDataEvent
import com.brisazo.vision.vsnapp.me.subMine.BaseAdapter
import com.brisazo.vision.vsnapp.square.hotstock.viewholder.BxzjViewHolder
import com.brisazo.vision.vsnapp.square.hotstock.viewholder.HotDebateViewHolder
import com.brisazo.vision.vsnapp.square.hotstock.viewholder.HotFocusViewHolder
import com.brisazo.vision.vsnapp.square.hotstock.viewholder.HotSearchViewHolder
import com.brisazo.vision.vsnapp.square.hotstock.viewholder.HotStockItemViewHolder
import com.brisazo.vision.vsnapp.square.hotstock.viewholder.JGXWItemViewHolderFactory
import com.brisazo.vision.vsnapp.square.hotstock.viewholder.JgdyViewHolder
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotStockListAdapter(private val categoryType: StockCategoryType) : BaseAdapter<HotStock, RecyclerView.ViewHolder>() {

    private var resumed = false
    /**
     * Set when a reload event arrives while paused. Several such events still lead to a single
     * rebind on the next resume.
     */
    private var pendingRefresh = false
    private val exposureHelper = StockUpdateDispatcher()

    fun pause() {
        resumed = false
        // The EventBus subscription stays active here on purpose, so reload events received while
        // paused can still set pendingRefresh.
        exposureHelper.unregister()
    }

    fun resume() {
        resumed = true
        exposureHelper.register()
        // resume may be called many times, and EventBus throws if the same subscriber registers
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        if (pendingRefresh) {
            pendingRefresh = false
            // Any exception from the rebind call is caught and discarded. pendingRefresh has
            // already been cleared, so that refresh is not retried.
            runCatching {
                notifyItemRangeChanged(0, itemCount, "payload")
            }
        }
    }

    fun release() {
        exposureHelper.destroy()
        EventBus.getDefault().unregister(this)
    }

    private var stockSelectListener: StockSelectListener? = null

    fun setItemClickListener(listener: StockSelectListener?) {
        this.stockSelectListener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only HotStockItemViewHolder instances are bound; any other holder is left as it was
        // created.
        if (holder is HotStockItemViewHolder) {
            val data = data[position]
            // The holder gets stockSelectListener for its own controls, while a tap on the whole
            // row passes the row's item to itemClickListener.
            holder.bind(data, position, stockSelectListener)
            holder.itemView.setOnClickListener {
                itemClickListener?.invoke(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, and every row uses the holder for this adapter's category. Any type
        // not listed falls back to the hot-search holder.
        val holder = when (categoryType) {
            StockCategoryType.HOT_SEARCH -> HotSearchViewHolder.create(parent)
            StockCategoryType.HOT_FOCUS -> HotFocusViewHolder.create(parent)
            StockCategoryType.HOT_DEBATE -> HotDebateViewHolder.create(parent)
            StockCategoryType.JGXW -> JGXWItemViewHolderFactory.createViewHolder(parent)
            StockCategoryType.JGDY -> JgdyViewHolder.create(parent)
            StockCategoryType.BXZJ -> BxzjViewHolder.create(parent)
            else -> HotSearchViewHolder.create(parent)
        }
        // JGDY and JGXW holders are never added to the dispatcher, so they receive none of its
        // updates.
        if (categoryType != StockCategoryType.JGDY && categoryType != StockCategoryType.JGXW && categoryType != StockCategoryType.JGXW) {
            exposureHelper.addListener(holder)
        }
        return holder
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOptionalRefresh(event: ReloadDataEvent) {
        // This runs on the main thread because of ThreadMode.MAIN. The "payload" argument makes
        // RecyclerView treat the change as a partial update of all current rows.
        if (resumed) {
            notifyItemRangeChanged(0, itemCount, "payload")
        } else {
            pendingRefresh = true
        }
    }
}
