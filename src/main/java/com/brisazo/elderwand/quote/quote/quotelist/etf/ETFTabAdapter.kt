/*
 * Shows a flat list of tagged rows, where tag 1 rows are industry titles and tag 2 rows are
 * stocks, each with its own view holder. Holders keep their bound Stock or Industry, so the click
 * listeners made once per holder can pass it to the callbacks the owner sets. Setting items
 * redraws everything, while refreshVisibleItems redraws only on-screen rows plus two either side.
 */
package com.brisazo.elderwand.quote.quote.quotelist.etf

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.StockFormatter
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_quote_list.*

class ETFTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // Set only while attached, so refreshVisibleItems does nothing before attach or after detach.
    private var attachedRecyclerView: RecyclerView? = null

    // Any new list redraws every row, whatever actually changed.
    var items: List<TaggedValue> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var stockClickListener: ((Stock) -> Unit)? = null
    var industryClickListener: ((Industry) -> Unit)? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    fun refreshVisibleItems() {
        val r = attachedRecyclerView
        if (r != null) {
            // The cast requires a LinearLayoutManager; any other layout manager throws here.
            val lm = r.layoutManager as LinearLayoutManager

            var start = lm.findFirstVisibleItemPosition()
            var end = lm.findLastVisibleItemPosition()

            // widen the visible range by two rows on each side
            if (start > 0) {
                // For first visible row 1 this gives max(0, -1) = 0, so the range stops at the
                // first row.
                start = Math.max(0, start - 2)
            }

            if (end < itemCount - 1) {
                // Clamped to the last index: with 20 items and end 18, min(19, 20) = 19.
                end = Math.min(itemCount - 1, end + 2)
            }

            // The second argument is a count, so from start 3 and end 11 this refreshes the 9 rows
            // from 3 up to 11.
            notifyItemRangeChanged(start, end - start + 1, "payload")

        }
    }

    override fun getItemCount() = items.size

    // Out-of-range positions fall back to the title type 1.
    override fun getItemViewType(position: Int): Int {
        // 1: industry title, 2: stock row
        return items.getOrNull(position)?.tag ?: 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the list end binds nothing, and the holder keeps its old content.
        val item = items.getOrNull(position) ?: return
        if (holder is ETFQuotationViewHolder) {
            // The casts require tag 2 items to carry a Stock and tag 1 items an Industry.
            holder.bindStock(item.data as Stock)
        } else if (holder is ETFTitleViewHolder) {
            holder.bindIndustry(item.data as Industry, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 2) {
            val stockViewHolder = ETFQuotationViewHolder(parent.inflateLayout(R.layout.item_quote_list))
            // The listener reads the holder's stock at click time, so a recycled holder needs no
            // new listener.
            stockViewHolder.itemView.setOnClickListener(QuotationClickListener(stockViewHolder, this))
            return stockViewHolder
        } else {
            val titleHolder = ETFTitleViewHolder(parent.inflateLayout(R.layout.item_quote_list_title_etf))
            titleHolder.itemView.findViewById<View>(R.id.tv_all).setOnClickListener(TitleClickListener(titleHolder, this))
            return titleHolder
        }
    }



    class ETFQuotationViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var stock: Stock? = null
            private set

        /**
         * A null stock leaves the previous binding and stored stock in place.
         */
        fun bindStock(stock: Stock?) {
            stock ?: return

            this.stock = stock

            // Displayed fields come from the QuoteManager copy found for this stock, not from the
            // passed object.
            val cacheStock = QuoteManager.getInstance().findStock(stock)
            containerView.findViewById<TextView>(R.id.tv_stock_name).text = cacheStock.name
            containerView.findViewById<TextView>(R.id.tv_stock_id).text = cacheStock.displayCode
            containerView.findViewById<TextView>(R.id.tv_lastest_quoted_price).text = StockFormatter.formatLastPriceDefault(cacheStock)
            containerView.findViewById<TextView>(R.id.tv_quoted_price_change).text = StockFormatter.formatChangePercentDefault(cacheStock)
            containerView.findViewById<TextView>(R.id.tv_quoted_price_change).setTextColor(StockFormatter.getLastDiffColor(tv_quoted_price_change.context, cacheStock))

            updateKcLabel(iv, cacheStock)
        }

        private fun updateKcLabel(tag: ImageView, stock: Stock) {

            // The iv label is shown only for KC stocks and hidden otherwise, so a recycled row
            // drops another stock's label.
            if (stock.isKCStock) {
                tag.show()
                tag.setImageResource(R.mipmap.ggt_item_label_kc)
                return
            }
            tag.hide()
        }

    }

    class ETFTitleViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        var industry: Industry? = null
            private set

        fun bindIndustry(industry: Industry?, pos: Int) {
            industry ?: return
            this.industry = industry
            containerView.findViewById<TextView>(R.id.tv_group_title).text = industry.name
            // The top divider is hidden only at position 0, so the first title has no line above
            // it.
            containerView.findViewById<View>(R.id.divider_top).setVisible(pos != 0)
        }


    }


}
