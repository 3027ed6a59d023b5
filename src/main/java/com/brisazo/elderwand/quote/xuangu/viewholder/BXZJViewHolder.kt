/*
 * Shows one strategy card with up to two of its stocks and keeps their change percentages live as
 * quotes arrive. bindData stores the card data, which the click handlers and wantsStockUpdate read
 * later, and force-binds both stock rows. On a quote update, wantsStockUpdate filters first, then
 * onStockUpdate offers the refreshed stock to both rows. Each row's name view carries its bound
 * Stock as a tag, and a row takes a non-forced update only when that tag's market code matches.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.databinding.ItemXuanguBxzjStockBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.vision.ktx.setOnClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.visionapp.router.AppNavigationModule
import kotlinx.android.extensions.LayoutContainer

class BXZJViewHolder(override val containerView: View, private val pageTitle: String, private val indexName: String) : RecyclerView.ViewHolder(containerView),
    LayoutContainer,
    QuoteListenerManager.QuoteListener {
    /**
     * Set only by bindData. While it is null, stock clicks do nothing and wantsStockUpdate returns
     * false, but a card click still records its event.
     */
    var stockNorthData: XuanGuHomeData.StockNorthDTOS? = null
        private set
    private var binding = ItemXuanguBxzjStockBinding.bind(containerView)

    init {
        itemView.setOnClick {
            // A null or blank jump URL skips navigation, yet the event below is still tracked. The
            // context is cast to FragmentActivity, so the view must be hosted by one.
            if (!stockNorthData?.jumpUrl.isNullOrBlank()) {
                AppNavigationModule.getModule().openUrl(itemView.context as FragmentActivity, stockNorthData?.jumpUrl)
            }
            val eventAttributes = mapOf("indexname" to indexName)
            AnalyticsTracker.track(pageTitle, "点击策略", eventAttributes)
        }
        // A row's name and percent views both target the same index: 0 for the first row, 1 for
        // the second. A missing index yields null, and the click is ignored.
        binding.tvStockName1.setOnClick {
            dispatchStockClick(stockNorthData?.stockDetailDTOS?.getOrNull(0))
        }
        binding.tvStockPercent1.setOnClick {
            dispatchStockClick(stockNorthData?.stockDetailDTOS?.getOrNull(0))
        }
        binding.tvStockName2.setOnClick {
            dispatchStockClick(stockNorthData?.stockDetailDTOS?.getOrNull(1))
        }

        binding.tvStockPercent2.setOnClick {
            dispatchStockClick(stockNorthData?.stockDetailDTOS?.getOrNull(1))
        }
    }

    /**
     * Converts the tapped entry to a Stock, opens its detail screen, then logs the upper-cased
     * market, code and name. The card name falls back to an empty string, and a null entry does
     * nothing.
     */
    private fun dispatchStockClick(data: XuanGuHomeData.StockChannelDTOS?) {
        if (data != null) {
            val stock = StockConverter.convert(data)
            itemView.context.startActivity(QotationDetailActivity.createIntent(itemView.context, stock, null))
            val eventAttributes = mapOf(
                "indexname" to (stockNorthData?.name ?: ""),
                "market" to stock.market.toUpperCase(),
                "stockcode" to stock.displayCode,
                "stockname" to stock.name
            )
            AnalyticsTracker.track(pageTitle, "点击股票", eventAttributes)
        }
    }


    fun bindData(data: XuanGuHomeData.StockNorthDTOS, priceBgColor: Boolean) {
        stockNorthData = data
        binding.tvTitle.text = data.name
        binding.tvDesc.text = data.details

        // force = true rebinds and retags each row whatever tag it held before, so a recycled
        // holder takes on this card's stocks. Later quote updates are matched against these tags.
        bindFirstStock(data.stockDetailDTOS?.getOrNull(0)?.let {
            com.brisazo.elderwand.quote.support.tracking.StockConverter.convert(it)
        }, force = true)

        bindSecondStock(data.stockDetailDTOS?.getOrNull(1)?.let {
            com.brisazo.elderwand.quote.support.tracking.StockConverter.convert(
                it
            )
        }, true)
    }


    /**
     * True when any entry's market plus code equals the stock's market code, ignoring case. For
     * example, market "sh" with code "600000" matches "SH600000".
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        val stockDTOS = stockNorthData ?: return false
        val list = stockDTOS.stockDetailDTOS
        if (list.isNullOrEmpty()) return false
        list.firstOrNull { sdto ->
            val marketCode = stock.marketCode
            marketCode.equals(sdto.market + sdto.code, true)
        } ?: return false
        return true

    }

    override fun onPlateStocks(plate: Stock, stock: List<Stock>) {
    }

    /**
     * The same stock goes to both rows, and the tag check inside each bind method leaves the row
     * that is not showing it unchanged.
     */
    override fun onStockUpdate(stock: Stock) {
        val newestStock = QuoteManager.getInstance().findStock(stock)
        bindFirstStock(newestStock, false)

        bindSecondStock(newestStock, false)
    }

    /**
     * A non-forced call returns early if the row has no tagged stock or the tag's market code
     * differs, so only the row already showing this stock refreshes.
     */
    private fun bindFirstStock(stock: Stock?, force: Boolean) {
        if (stock == null) {
            binding.tvStockName1.setVisible()
            binding.tvStockPercent1.setVisible()
        } else {
            if (!force && (binding.tvStockName1.tag == null || !(binding.tvStockName1.tag as Stock).marketCode.equals(
                    stock.marketCode,
                    true
                ))
            ) {
                //数据没到变化的时候，不做改动
                return
            }

            binding.tvStockName1.tag = stock

            binding.tvStockName1.show()
            binding.tvStockPercent1.show()

            binding.tvStockName1.text = stock.name
            binding.tvStockPercent1.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockPercent1.setTextColor(StockFormatter.getLastDiffColor(binding.tvStockPercent1.context, stock))
        }
    }

    /**
     * Same as bindFirstStock, but for the second row, keyed on tvStockName2's tag.
     */
    private fun bindSecondStock(stock: Stock?, force: Boolean) {
        if (stock == null) {
            binding.tvStockName2.setVisible()
            binding.tvStockPercent2.setVisible()
        } else {
            if (!force && (binding.tvStockName2.tag == null || !(binding.tvStockName2.tag as Stock).marketCode.equals(
                    stock.marketCode,
                    true
                ))
            ) {
                //数据没到变化的时候，不做改动
                return
            }

            binding.tvStockName2.tag = stock

            binding.tvStockName2.show()
            binding.tvStockPercent2.show()

            binding.tvStockName2.text = stock.name
            binding.tvStockPercent2.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockPercent2.setTextColor(StockFormatter.getLastDiffColor(binding.tvStockPercent2.context, stock))
        }

    }
}
