/*
 * Lists search-result stocks in a RecyclerView, highlighting the keyword in each name and showing
 * a market badge and a watchlist add button per row. The adapter keeps the stock list and keyword.
 * On each bind it passes both to SearchStockHolder and sets a row click that calls
 * itemClickListener with that stock. The holder converts the VisionStock with
 * StockHelper.toFdStock, picks the badge from the first matching market test, then reads
 * StockWatchlist to set the add button's state. Tapping the button adds the stock after a login
 * check when under the watchlist limit, or forwards to the row click when the stock is already
 * added.
 */
package com.brisazo.vision.vsnapp.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.brisazo.data.VisionStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.album.adapter.highlightKeyword
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.utils.StockHelper
import kotlinx.android.extensions.LayoutContainer

/**
 * des：搜索结果股票列表的adapter
 */
class SearchResultStockAdapter(pageTitle: String) : RecyclerView.Adapter<SearchResultStockAdapter.SearchStockHolder>() {
    private var stocks: MutableList<VisionStock> = arrayListOf()
    private var keyword = ""//关键字
    /**
     * Called with the bound stock when a row is tapped, and also when an already-added stock's add
     * button is tapped; null means taps do nothing.
     */
    var itemClickListener: ((VisionStock) -> Unit)? = null

    fun clearStocks() {
        stocks.clear()
        notifyDataSetChanged()
    }

    fun hasStocks(): Boolean {
        return stocks.isNotEmpty()
    }

    override fun getItemCount(): Int {
        return stocks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchStockHolder {
        return SearchStockHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_search_stock, parent, false))
    }

    override fun onBindViewHolder(holder: SearchStockHolder, position: Int) {
        val c = stocks[position]
        holder.bind(c, keyword)
        // A new listener is set on each bind so a recycled row reports its current stock, not the
        // one it showed before.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(c)
        }
    }

    fun setStocks(stocks: MutableList<VisionStock>) {
        // Keeps the passed list itself rather than a copy, so clearStocks empties the caller's
        // list too.
        this.stocks = stocks
        notifyDataSetChanged()
    }

    fun setKeyword(keyword: String) {
        // Only stored; it takes effect for rows bound after it is set.
        this.keyword = keyword
    }

    class SearchStockHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: VisionStock, searchKeyword: String) {
            // The converted stock drives the badge and watchlist checks, while the name and code
            // shown come from the original item.
            val c = StockHelper.toFdStock(item)

            containerView.findViewById<TextView>(R.id.tv_stock_name).text = highlightKeyword(item.name, searchKeyword)
            containerView.findViewById<TextView>(R.id.tv_stock_code).text = item.code//股票代码
            // The label starts hidden on every bind so a recycled row does not keep the previous
            // stock's badge; only branches below that set a badge image make it visible again.
            containerView.findViewById<ImageView>(R.id.iv_label).hide()

            // Tests run in order and the first match wins, so a stock passing several gets the
            // earliest badge; Shanghai, Shenzhen and unmatched stocks show no badge.
            if (c.isUsExchange || c.isUSIndex) {
                containerView.findViewById<ImageView>(R.id.iv_label).apply { setImageResource(R.mipmap.ggt_item_label_us); setVisible() }
            } else if (c.isHkExchange || c.isHKIndex) {
                containerView.findViewById<ImageView>(R.id.iv_label).apply { setImageResource(R.mipmap.ggt_item_label_hk); setVisible() }
            } else if (c.isKCStock) {//科创板
                containerView.findViewById<ImageView>(R.id.iv_label).apply { setImageResource(R.mipmap.ggt_item_label_kc); setVisible() }
            } else if (StockHelper.isShanghai(c)) {//上海
                containerView.findViewById<ImageView>(R.id.iv_label).hide()
            } else if (StockHelper.isShenzhen(c)) {//深圳
                containerView.findViewById<ImageView>(R.id.iv_label).hide()
            } else if (c.isAPlate) {//板块
                containerView.findViewById<ImageView>(R.id.iv_label).apply { setImageResource(R.mipmap.ggt_item_label_bk); setVisible() }
            } else if (c.isTD) {
                containerView.findViewById<ImageView>(R.id.iv_label).apply { setImageResource(R.mipmap.ggt_item_label_td); setVisible() }
            } else {
                containerView.findViewById<ImageView>(R.id.iv_label).hide()
            }

            //状态
            updateAddState(c)
        }
        private fun updateAddState(stock: Stock) {
            // This added state is captured in the button's listener, so the listener is rebuilt
            // whenever the state is refreshed.
            val added = StockWatchlist.containsStock(stock)//添加状态
            containerView.findViewById<TextView>(R.id.tv_state).apply {
                isSelected = added
                text = context.getString(if (added) R.string.text_added else R.string.text_add)
                setOnClickListener(StockAddClickListener(added, stock))
            }
        }

        @NBSInstrumented
        private inner class StockAddClickListener(private val checked: Boolean,
                                         private val stock: Stock) : View.OnClickListener {
            override fun onClick(v: View) {
                if (!checked) {
                    // Not yet added: the login check needs a FragmentActivity context, and the tap
                    // is ignored without one.
                    val fragmentActivity = containerView.context as? FragmentActivity ?: return
                    LoginHelper.ensureLoginClick(fragmentActivity) {
                        // Under the limit the stock is added and updateAddState reruns, so the
                        // button reads added and its new listener takes the row-click path; at the
                        // limit a failure toast is shown and nothing changes.
                        if (StockWatchlist.isUnderLimit()) {
                            StockWatchlist.addNewStock(stock)
                            AppToast.showToastRes(R.string.text_added)
                            updateAddState(stock)
                        } else {
                            AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                        }
                    }
                } else {
                    // Already added: the tap is forwarded to the row, which runs itemClickListener
                    // through the listener set in onBindViewHolder.
                    itemView.performClick()
                }
            }
        }
    }

}
