/*
 * Shows a flat list of section headers and stock rows in a RecyclerView and picks the row holder
 * from each item's itemType: 1 is a plain title, 2 is the TD header, 3 is static content, and 4 is
 * a quote row. The host hands over the backing list through setItems. updateQuotes then places the
 * stock rows directly after the first type-2 item and keeps a copy of them in quoteItems.
 * refreshQuotes later rebinds exactly that range. Quote rows read their prices from QuoteManager
 * at bind time, so rebinding is enough to show new quotes.
 */
package com.brisazo.elderwand.quote.quote.quotelist.td

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.quote.item.SectionItem
import com.brisazo.elderwand.quote.quote.item.StockWithTypeItem
import com.brisazo.elderwand.quote.support.tracking.StockConverter2
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setOnThrottleClickListener
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_tdhj_quote_list.view.*

class TDHJQuoteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // setItems replaces this with the caller's own list object, so the rows that updateQuotes adds
    // and removes also change the caller's list.
    private var items: MutableList<MultiItemEntity> = mutableListOf()
    // Holds the stock rows last spliced in after the header. Its size sets the range that
    // refreshQuotes rebinds. When it is null or empty, updateQuotes takes the first-insert path.
    private var quoteItems: List<StockWithTypeItem>? = null
    private var stockClickListener: OnStockClickListener? = null

    class TDTitleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * The item is ignored: binding only clears the two icons on the header view.
         */
        fun bindHeader(item: SectionItem) {
            containerView.stock_list_header.clearQuotedPriceChangeIcon()
            containerView.stock_list_header.clearQuotedPriceIcon()
        }
    }


    // Has no bind method, and onBindViewHolder has no branch for it, so type-3 rows show their
    // layout exactly as inflated.
    class NormalContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer

    class NormalTitleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bindTitle(item: SectionItem) {
            containerView.tv_group_title.text = item.title
        }
    }

    interface OnStockClickListener {
        fun onStockClick(stock: Stock)
    }

    class TDQuoteContentViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        /**
         * Both fields are set only by bind, so a click that arrives before the first bind does
         * nothing.
         */
        private var listener: OnStockClickListener? = null
        private var stock: Stock? = null

        init {
            // The handler is installed once per holder and reads the current fields, so a recycled
            // holder reports the stock it shows now, not the one it was created for.
            containerView.cl_container.setOnThrottleClickListener(1000) {
                if (this.stock != null) {
                    listener?.onStockClick(this.stock!!)
                }
            }
        }

        fun bind(stock: Stock, listener: OnStockClickListener?) {
            this.stock = stock
            this.listener = listener
            containerView.tv_stock_name.text = stock.name
            containerView.tv_stock_id.text = stock.displayCode
            val iv = containerView.findViewById<ImageView>(R.id.iv)
            // Checks run in order and the first match wins. A stock matching none of them gets
            // no label.
            if (stock.isUsExchange || stock.isUSIndex) {
                iv.setImageResource(R.mipmap.ggt_item_label_us)
            } else if (stock.isHkExchange || stock.isHKIndex) {
                iv.setImageResource(R.mipmap.ggt_item_label_hk)
            } else if (StockConverter2.isShMarket(stock)) {
                iv.setImageResource(R.mipmap.ggt_item_label_sh)
            } else if (StockConverter2.isSzMarket(stock)) {
                iv.setImageResource(R.mipmap.ggt_item_label_sz)
            } else if (stock.isAPlate) {
                iv.setImageResource(R.mipmap.ggt_item_label_bk)
            } else if (stock.isTD) {
                iv.setImageResource(R.mipmap.ggt_item_label_td)
            } else {
                iv.setImageDrawable(null)
            }

            // Name and code come from the bound stock, but price, change and colour come from the
            // stock that QuoteManager returns, so rebinding the same row picks up newer quotes.
            val quotedStock = QuoteManager.getInstance().findStock(stock)
            containerView.tv_quoted_price_change.text = StockFormatter.formatChangePercentDefault(quotedStock)
            containerView.tv_quoted_price_change.setTextColor(
                StockFormatter.getLastDiffColor(
                    containerView.tv_quoted_price_change.context,
                    quotedStock
                )
            )
            containerView.tv_lastest_quoted_price.text = StockFormatter.formatLastPriceDefault(quotedStock)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the list maps to type 0, which onCreateViewHolder treats like a plain
        // title.
        return items.getOrNull(position)?.itemType ?: 0

    }

    override fun getItemCount() = items.size

    // Each holder binds only when paired with its expected item class; any other pairing leaves
    // the view untouched. No payload overload exists, so the "payload" from refreshQuotes ends up
    // here as a full rebind.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items.getOrNull(position)?.let {
            if (holder is NormalTitleViewHolder && it is SectionItem) holder.bindTitle(it) else
                if (holder is TDTitleViewHolder && it is SectionItem) holder.bindHeader(it)
                else if (holder is TDQuoteContentViewHolder && it is StockWithTypeItem) holder.bind(
                    it.stock,
                    stockClickListener
                )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type without its own branch, including 0, falls back to the plain title layout.
        return when (viewType) {
            2 -> TDTitleViewHolder(
                parent.inflateLayout(
                    R.layout.item_tdhj_title_td
                )
            )
            3 -> NormalContentViewHolder(
                parent.inflateLayout(
                    R.layout.item_tdhj_normal_list
                )
            )
            4 -> TDQuoteContentViewHolder(
                parent.inflateLayout(
                    R.layout.item_tdhj_quote_list
                )
            )
            1 -> NormalTitleViewHolder(
                parent.inflateLayout(
                    R.layout.item_tdhj_title_normal
                )
            )
            else -> NormalTitleViewHolder(parent.inflateLayout(R.layout.item_tdhj_title_normal))
        }

    }


    //比较两个列表的相等性，这里只比较stock的marketCode
    private fun isSameStockCodes(
        oldStockItems: List<StockWithTypeItem>,
        newStockItems: List<StockWithTypeItem>
    ): Boolean {
        // The lists are compared position by position, ignoring case. [A, B] against [B, A] gives
        // false, a size mismatch gives false, and two empty lists give true.
        return if (oldStockItems.size != newStockItems.size) false else {
            for (i in oldStockItems.indices) {
                if (!oldStockItems[i].stock.marketCode.toLowerCase()
                        .equals(newStockItems[i].stock.marketCode.toLowerCase())
                ) {
                    return false
                }
            }
            true
        }
    }

    // Assumes the quote rows sit right after the first type-2 item, which is where updateQuotes
    // puts them. With the header at 0 and 3 stored rows, positions 1 to 3 are rebound. It does
    // nothing without a header or before any rows were stored.
    fun refreshQuotes() {
        //更新行情，使用payload
        val index = items.indexOfFirst { it.itemType == 2 }
        quoteItems?.run {
            if (index != -1)
                notifyItemRangeChanged(index + 1, this.size, "payload")
        }
    }

    fun updateQuotes(newStockItems: List<StockWithTypeItem>) {
        //更新行情
        val sectionIndex = items.indexOfFirst { it.itemType == 2 }
        // Without a type-2 header nothing changes, and quoteItems is not updated either.
        if (sectionIndex != -1) {
            if (!quoteItems.isNullOrEmpty()) {
                // When the codes match in order, the list stays as it is and nothing is notified;
                // those rows get new prices only through refreshQuotes.
                if (!isSameStockCodes(quoteItems!!, newStockItems)) {
                    for (item in quoteItems!!) {
                        // Each old row is removed through List.remove, which uses equals and drops
                        // the first match. The new rows then go in after the header, and the whole
                        // list is redrawn.
                        items.remove(item)
                    }
                    items.addAll(sectionIndex + 1, newStockItems)
                    notifyDataSetChanged()
                }
            } else {
                // This is the first fill. With the header at 0 and 3 new rows, positions 1 to 3
                // are inserted and announced as a range.
                items.addAll(sectionIndex + 1, newStockItems)
                notifyItemRangeInserted(sectionIndex + 1, newStockItems.size)
            }
            // Copied into a new ArrayList so that later changes to the caller's list do not alter
            // the stored rows.
            quoteItems = ArrayList(newStockItems)
        }
    }

    // No notify is sent, so the list must already be in place before the RecyclerView needs to
    // draw it.
    fun setItems(items: MutableList<MultiItemEntity>) {
        this.items = items
    }

    fun setStockClickListener(listener: OnStockClickListener?) {
        this.stockClickListener = listener
    }
}
