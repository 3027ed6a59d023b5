/*
 * Binds one ZLZJStock as a card that shows its name, change percent, main net inflow and up to two
 * tags, and keeps the quote numbers live through QuoteListenerManager. onBind resolves the item
 * through QuoteManager.findStock and draws from that Stock. Pushed updates accepted by
 * wantsStockUpdate redraw only the quote and flow fields, not the tags. setPageInfo supplies the
 * page title for analytics and the helper that onInitView registers the holder with, so it has to
 * be called first. Tapping the card opens either the plate fund flow page or the quote detail
 * page.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.view.View
import android.view.ViewGroup
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemVhZlzjCardBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.xuangu.zlzj.bk.BKZLZJHomeActivity
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisibleIf
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class ZlzjCardViewHolder(view: View) : BaseViewHolder2<ZLZJStock>(view), QuoteListenerManager.QuoteListener {

    /**
     * Set only through setPageInfo; if it is still null when onInitView runs, the holder is never
     * registered and receives no stock updates.
     */
    private var stockUpdateHelper: QuoteListenerManager? = null
    private var pageTitle: String = "";
    private lateinit var binding: ItemVhZlzjCardBinding

    override fun onInitView(view: View) {
        binding = ItemVhZlzjCardBinding.bind(view);
        stockUpdateHelper?.addListener(this)
        // Plates open the plate fund flow page, other stocks the quote detail page
        binding.root.setDebouncedClick {
            data?.let {
                val stock = it.toStock();
                // Both pages get the stock built from the bound item rather than the QuoteManager
                // copy, and the detail page gets null as its third argument.
                if (stock.isAPlate()) {
                    binding.root.context.startActivity(
                        BKZLZJHomeActivity.createIntent(
                            binding.root.context,
                            stock
                        )
                    )
                } else {
                    binding.root.context.startActivity(
                        QotationDetailActivity.createIntent(
                            binding.root.context,
                            stock,
                            null
                        )
                    )
                }
                // The event is tracked after the page is started and carries the stock name under
                // indexname.
                AnalyticsTracker.track(
                    pageTitle, "点击板块", mapOf(
                        "indexname" to stock.name
                    )
                )
            }
        }
    }

    fun setPageInfo(pageTitle: String, stockUpdateHelper: QuoteListenerManager) {
        this.pageTitle = pageTitle;
        this.stockUpdateHelper = stockUpdateHelper;
    }

    override fun onBind(data: ZLZJStock?) {
        data!!
        // findStock gets the converted item, so the card draws QuoteManager's stock for it;
        // onStockUpdate repeats the same lookup.
        val stock: Stock = QuoteManager.getInstance().findStock(data.toStock());
        bindStockInfo(stock)
        bindFundFlow(stock)
        bindTags(data.labels);
    }

    /**
     * Each tag view shows only when its entry exists and is not blank; a null or empty list hides
     * both, and entries past the second are ignored.
     */
    private fun bindTags(tags: List<String>?) {
        binding.tvTag1.setVisibleIf(!tags?.getOrNull(0).isNullOrBlank())
        binding.tvTag2.setVisibleIf(!tags?.getOrNull(1).isNullOrBlank())
        binding.tvTag1.text = tags?.getOrNull(0)
        binding.tvTag2.text = tags?.getOrNull(1)
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        val curStock = data;
        // Matches the symbol against the item's code and the market against its market, both
        // ignoring case; with no bound item, no update is accepted.
        return curStock != null && stock.symbol.equals(
            curStock.code,
            true
        ) && stock.market.equals(curStock.market, true)
    }

    override fun onStockUpdate(stock: Stock) {
        // The pushed stock is looked up again in QuoteManager instead of being drawn directly, and
        // labels are not rebound here.
        val curStock = QuoteManager.getInstance().findStock(stock);
        bindStockInfo(curStock)
        bindFundFlow(curStock)
    }

    private fun bindFundFlow(stock: Stock) {
        // Without flow data the field shows "--" in the colour StockFormatter gives a zero value.
        if (stock.fundFlow == null) {
            binding.tvJlr.text = "--"
            binding.tvJlr.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvJlr.context,
                    0f
                )
            )
        } else {
            //净流入
            if (stock.fundFlow!!.flowMainNetIn > 0) {
                // The main net inflow amount is formatted with zero decimal digits.
                binding.tvJlr.text =
                    "${StockFormatter.formatAmountWithDigits(
                        stock.fundFlow!!.flowMainNetIn,
                        0
                    )}"
            } else {
                binding.tvJlr.text =
                    StockFormatter.formatAmountWithDigits(
                        stock.fundFlow!!.flowMainNetIn,
                        0
                    )
            }
            // The text colour comes from StockFormatter, which is given the inflow value as a
            // float.
            binding.tvJlr.setTextColor(
                StockFormatter.getColorByValue(
                    binding.tvJlr.context,
                    stock.fundFlow!!.flowMainNetIn.toFloat()
                )
            )
        }
    }

    private fun bindStockInfo(stock: Stock) {
        binding.tvName.text = stock.name
        // Both the percent text and its colour come from the stock's own change values through
        // StockFormatter.
        binding.tvUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvUpDownPercent.setTextColor(StockFormatter.getLastDiffColor(binding.tvUpDownPercent.context, stock))
    }

    companion object : IViewHolder.Factory<ZlzjCardViewHolder> {
        override fun create(parent: ViewGroup, l: ((ZlzjCardViewHolder) -> Unit)?): ZlzjCardViewHolder {
            val view = parent.inflateLayout(R.layout.item_vh_zlzj_card)
            val vh = ZlzjCardViewHolder(view)
            // The callback runs before attachView, so setPageInfo called inside it takes effect
            // before the view is attached.
            l?.invoke(vh)
            vh.attachView(vh.getView())
            return vh
        }
    }
}
