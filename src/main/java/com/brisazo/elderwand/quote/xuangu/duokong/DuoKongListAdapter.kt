/*
 * Feeds a RecyclerView of DuoKongStock rows and, through ItemDelegate, builds the matching
 * fixed-column cells from the same list. Each content or fixed holder is registered with the
 * injected QuoteListenerManager and gets throttled click handlers once, at creation. Those
 * handlers read the holder's currently bound stock and the adapter's current listener fields at
 * click time, so rebinding or swapping listeners needs no rewiring. setData replaces the list and
 * redraws everything, while refreshAll rebinds the existing rows in place.
 */
package com.brisazo.elderwand.quote.xuangu.duokong

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brisazo.elderwand.httpprovider.data.xuangu.DuoKongStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.elderwand.quote.xuangu.viewholder.DuoKongContentViewHolder
import com.brisazo.elderwand.quote.xuangu.viewholder.DuoKongFixedItemViewHolder
import com.brisazo.elderwand.quote.xuangu.viewholder.DuoKongTitleViewHolder
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onThrottledClick

/**
 * 多空列表适配器，固定列的条目由 ItemDelegate 的方法创建和绑定
 */
class DuoKongListAdapter(private val stockUpdateHelper: QuoteListenerManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDelegate<RecyclerView.ViewHolder> {
    /**
     * Keeps the list passed to setData by reference rather than as a copy, so getData returns that
     * same list; it starts empty, giving an itemCount of 0.
     */
    private var stocks: List<DuoKongStock> = mutableListOf()
    private var optionalActionListener: ((DuoKongStock) -> Unit)? = null
    private var itemClickListener: ((DuoKongStock) -> Unit)? = null

    fun refreshAll() {
        // A non-null payload marks a partial change, so the item animator can rebind the same
        // holders instead of crossfading. With no override for payload binds, each row goes
        // through onBindViewHolder(holder, position). On an empty list the range covers zero
        // items.
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    fun getData(): List<DuoKongStock> {
        return stocks
    }

    fun setData(data: List<DuoKongStock>) {
        stocks = data
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ((DuoKongStock) -> Unit)?) {
        itemClickListener = listener
    }

    fun getItemClickListener(): ((DuoKongStock) -> Unit)? {
        return itemClickListener
    }

    fun setOptionalActionListener(listener: ((DuoKongStock) -> Unit)?) {
        optionalActionListener = listener
    }

    fun getOptionalActionListener(): ((DuoKongStock) -> Unit)? {
        return optionalActionListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view: View = parent.inflateLayout(R.layout.item_xuangu_duokong_list_title)
            DuoKongTitleViewHolder(view)
        } else {
            val view: View = parent.inflateLayout(R.layout.item_xuangu_duokong_list_content)
            DuoKongContentViewHolder(view).apply {
                stockUpdateHelper.addListener(this)
                itemView.findViewById<TextView>(R.id.tv_optional_action).onThrottledClick {
                    // A click before the holder is bound finds duoKongStock null and is ignored; a
                    // null listener is skipped as well.
                    duoKongStock?.let {
                        optionalActionListener?.invoke(it)
                    }
                }
                itemView.onThrottledClick {
                    duoKongStock?.let {
                        itemClickListener?.invoke(it)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DuoKongContentViewHolder)
            // getOrNull skips positions past the end of the list, and holders other than
            // DuoKongContentViewHolder, such as the title holder, get no data.
            stocks.getOrNull(position)?.let {
                holder.bind(it)
            }
    }

    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DuoKongFixedItemViewHolder)
            stocks.getOrNull(position)?.let {
                holder.bind(it)
            }
    }


    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view: View = parent.inflateLayout(R.layout.item_xuangu_fixed_stock_title)
            DuoKongTitleViewHolder(view)
        } else {
            val view: View = parent.inflateLayout(R.layout.item_xuangu_fixed_stock_content)
            // Fixed cells are wired only for the row click; unlike content rows, they have no
            // optional-action button.
            DuoKongFixedItemViewHolder(view).apply {
                stockUpdateHelper.addListener(this)
                itemView.onThrottledClick {
                    duoKongStock?.let {
                        itemClickListener?.invoke(it)
                    }
                }
            }
        }
    }

    override fun getItemType(position: Int): Int {
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
