/*
 * Builds the gold tab: a top strip of QuoteRectangleLayout tiles, each keyed by its stockCode,
 * above a list driven by TDHJQuoteAdapter. onViewCreated sets up pull-to-refresh, tile clicks and
 * the adapter, with the TD header already in place. The presenter then calls back. showWatchlist
 * passes stock rows to updateQuotes. refreshWatchlist repaints the tiles from QuoteManager and
 * asks the adapter to rebind its quote rows. Clicks on a tile or a list row send an analytics
 * event, then open QotationDetailActivity for that stock.
 */
package com.brisazo.elderwand.quote.quote.quotelist.td

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.GoldContracts
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.quote.item.SectionItem
import com.brisazo.elderwand.quote.quote.item.StockWithTypeItem
import com.brisazo.elderwand.quote.widget.QuoteRectangleLayout
import kotlinx.android.synthetic.main.fragment_quote_tdhj_tab.*

/**
 * 黄金TAB主页
 */
class TDHJTabFragment : QLazyFragment<TDHJTabFragmentPresenter>(), TdhjTabView {
    // Created in initAdapter; the presenter callbacks use ?. on it, so calls made before then are
    // dropped.
    private var adapter: TDHJQuoteAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote_tdhj_tab
    }

    override fun createPresenter(): TDHJTabFragmentPresenter {
        return TDHJTabFragmentPresenter(this)
    }

    override fun getSensorsTitle(): String {
        return "黄金首页"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefreshLayout()
        initTopQuotes()
        initAdapter()
    }

    private fun initRefreshLayout() {
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            presenter.loadStocks()
            // The spinner closes 1000 ms after the pull whether or not loadStocks has finished;
            // the load result is never awaited.
            refreshLayout.postDelayed({ refreshLayout.finishRefresh() }, 1000)
        }
    }

    private fun initTopQuotes() {
        // Every child of the container is cast to QuoteRectangleLayout, so a child of any other
        // type makes the cast throw.
        var childCount = top_quote_container.childCount
        for (index in 0 until childCount) {
            val quoteRectangleLayout =
                top_quote_container.getChildAt(index) as QuoteRectangleLayout
            quoteRectangleLayout.setOnClickListener {
                val stockCode = (it as QuoteRectangleLayout).stockCode
                // A tile whose code GoldContracts does not know ignores the click, with no
                // tracking and no navigation.
                val findByCode = GoldContracts.findByCode(stockCode)
                if (findByCode != null) {
                    trackClick(findByCode, "主报价区")
                    startActivity(
                        QotationDetailActivity.createIntent(
                            requireActivity(),
                            findByCode,
                            hashMapOf()
                        )
                    )
                }
            }
        }
    }

    private fun initAdapter() {
        adapter = TDHJQuoteAdapter()
        recycler_view.layoutManager = LinearLayoutManager(requireActivity())
        recycler_view.adapter = adapter
        adapter!!.setStockClickListener(object : TDHJQuoteAdapter.OnStockClickListener {
            override fun onStockClick(stock: Stock) {
                trackClick(stock, "更多股票")
                startActivity(QotationDetailActivity.createIntent(requireActivity(), stock, hashMapOf()))
            }
        })
        // The type-2 header becomes a TDTitleViewHolder and is the anchor that updateQuotes
        // inserts after; without it, stock rows would never appear.
        adapter!!.setItems(mutableListOf(SectionItem("更多行情", 2)))
    }

    override fun refreshWatchlist() {
        var childCount = top_quote_container.childCount
        for (index in 0 until childCount) {
            val quoteRectangleLayout =
                top_quote_container.getChildAt(index) as QuoteRectangleLayout
            // A tile whose code GoldContracts does not know keeps its old text.
            val stockCode = quoteRectangleLayout.stockCode
            val findByCode = GoldContracts.findByCode(stockCode)
            findByCode?.let {
                val quoteStock = QuoteManager.getInstance().findStock(findByCode)
                bindQuoteLayout(quoteRectangleLayout, quoteStock)
            }
        }
        // The list's quote rows are rebound after the tiles, so both show the same QuoteManager
        // state.
        adapter?.refreshQuotes()
    }

    private fun bindQuoteLayout(quoteRectangleLayout: QuoteRectangleLayout, stock: Stock) {
        //价格
        val color = StockFormatter.getLastDiffColor(quoteRectangleLayout.context, stock)
        quoteRectangleLayout.currentPriceText.apply {
            text = StockFormatter.formatLastPriceDefault(stock)
            setTextColor(color)
        }
        quoteRectangleLayout.upDownText.apply {
            text = StockFormatter.formatPriceChangeDefault(stock)
            setTextColor(color)
        }
        quoteRectangleLayout.upDownPercentText.apply {
            text = StockFormatter.formatChangePercentDefault(stock)
            setTextColor(color)
        }
    }

    override fun showWatchlist(list: List<StockWithTypeItem>?) {
        // Null is treated as empty. If rows were shown before, the size mismatch makes
        // updateQuotes remove them all and leaves quoteItems empty.
        adapter?.updateQuotes(list ?: listOf())
    }

    private fun trackClick(stock: Stock, componentType: String) {
        val title = getSensorsTitle()

        // The market is upper-cased before sending. componentType is "主报价区" for tiles and "更多股票"
        // for list rows.
        val market = stock.market.toUpperCase()
        val stockCode = stock.code

        AnalyticsTracker.track(
            title, "点击股票", mapOf(
                "market" to market,
                "stockcode" to stockCode,
                "componenttype" to componentType
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
