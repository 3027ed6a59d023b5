/*
 * Shows one list row of up to three stocks from a NorthFundTabData item, each with a name, a
 * change percent and a channel value (ratio or held amount, chosen by the item's type). onInitView
 * binds the layout and makes each block open a detail screen for the Stock stored in its tag, and
 * onBind fills the row and force-writes those tags. After attachStockUpdates registers the holder,
 * wantsStockUpdate filters quotes against the bound item's stocks and onStockUpdate offers each
 * quote to all three blocks. The view tags are the shared state that ties binding, live updates
 * and clicks together.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguBxzjItemBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setClickListener
import com.brisazo.vision.ktx.setVisible
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class XuanGuBxzjItemViewHolder(view: View) : BaseViewHolder2<NorthFundTabData>(view), QuoteListenerManager.QuoteListener {
    /**
     * Set in onInitView; as a lateinit property, any bind or update that runs before it throws.
     */
    private lateinit var binding: VhXuanguBxzjItemBinding

    // Refreshes the block when forced or when the quote belongs to the stock it already shows.
    private fun bindStock1(stock: Stock, force: Boolean = false) {
        val current = binding.vBlockStock1.tag
        // With force false, the block redraws only if its tag already holds a Stock whose
        // marketCode matches, ignoring case (tag "SH600000", quote "sh600000" match). A block
        // never bound with force keeps no tag, so live quotes never fill it.
        if (force || current != null && (current as Stock).marketCode.equals(stock.marketCode, true)) {
            binding.vBlockStock1.tag = stock
            binding.tvStock1Name.text = stock.name
            binding.tvStock1Percent.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStock1Percent.setTextColor(StockFormatter.getLastDiffColor(binding.tvStock1Percent.context, stock))
        }
    }

    /**
     * Same rule as bindStock1, applied to the second block and its views.
     */
    private fun bindStock2(stock: Stock, force: Boolean = false) {
        val current = binding.vBlockStock2.tag
        if (force || current != null && (current as Stock).marketCode.equals(stock.marketCode, true)) {
            binding.vBlockStock2.tag = stock
            binding.tvStock2Name.text = stock.name
            binding.tvStock2Percent.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStock2Percent.setTextColor(StockFormatter.getLastDiffColor(binding.tvStock2Percent.context, stock))
        }
    }

    /**
     * Same rule as bindStock1, applied to the third block and its views.
     */
    private fun bindStock3(stock: Stock, force: Boolean = false) {
        val current = binding.vBlockStock3.tag
        if (force || current != null && (current as Stock).marketCode.equals(stock.marketCode, true)) {
            binding.vBlockStock3.tag = stock
            binding.tvStock3Name.text = stock.name
            binding.tvStock3Percent.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStock3Percent.setTextColor(StockFormatter.getLastDiffColor(binding.tvStock3Percent.context, stock))
        }
    }

    // Type 0 shows the ratio, any other type shows the held value.
    private fun bindChannelValue(config: Int, view: TextView, data: XuanGuHomeData.StockChannelDTOS?) {
        // A null entry leaves the text and color as they were; onBind hides that block's group
        // instead.
        if (data != null) {
            if (config == 0) {
                // Ratio shown with two decimals, colored from the ratio's value.
                view.text = StockFormatter.formatPercentDefault(data.ratio, false, 2)
                view.setTextColor(StockFormatter.getColorByValue(view.context, data.ratio.toFloat()))
            } else {
                view.text = StockFormatter.formatAmount(data.hold)
                // Held amounts always use the same fixed gray, whatever their value.
                view.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    override fun onInitView(view: View) {
        binding = VhXuanguBxzjItemBinding.bind(view)

        // The tag is read at click time, so the click opens whichever stock the latest bind or
        // update stored; without a Stock tag, nothing happens.
        binding.vBlockStock1.setClickListener {
            (it.tag as? Stock)?.let {
                getContext().startActivity(QotationDetailActivity.createIntent(getContext(), it, null))
            }
        }
        binding.vBlockStock2.setClickListener {
            (it.tag as? Stock)?.let {
                getContext().startActivity(QotationDetailActivity.createIntent(getContext(), it, null))
            }
        }
        binding.vBlockStock3.setClickListener {
            (it.tag as? Stock)?.let {
                getContext().startActivity(QotationDetailActivity.createIntent(getContext(), it, null))
            }
        }
    }

    override fun onBind(item: NorthFundTabData?) {
        // Throws NullPointerException if the item is null.
        item!!
        // The header follows the same type rule as bindChannelValue, so type 0 reads as a ratio
        // column.
        if (item.type == 0) {
            binding.tvTitle2.text = "增持比例"
        } else {
            binding.tvTitle2.text = "持股市值"
        }
        // Only indices 0 to 2 are used, so entries past the third are ignored and missing ones
        // give null.
        bindChannelValue(item.type, binding.tvStock1Value, item.stocks.getOrNull(0))
        bindChannelValue(item.type, binding.tvStock2Value, item.stocks.getOrNull(1))
        bindChannelValue(item.type, binding.tvStock3Value, item.stocks.getOrNull(2))
        // A block is visible only when the item has an entry at its index.
        binding.groupStock1.setVisible(item.stocks.getOrNull(0) != null)
        binding.groupStock2.setVisible(item.stocks.getOrNull(1) != null)
        binding.groupStock3.setVisible(item.stocks.getOrNull(2) != null)
        item.stocks.getOrNull(0)?.let {
            // Force is true so the tag is replaced even when a recycled row still holds a
            // different stock.
            bindStock1(QuoteManager.getInstance().findStock(it.toStock()), true)
        }
        item.stocks.getOrNull(1)?.let {
            bindStock2(QuoteManager.getInstance().findStock(it.toStock()), true)
        }
        item.stocks.getOrNull(2)?.let {
            bindStock3(QuoteManager.getInstance().findStock(it.toStock()), true)
        }
    }

    fun attachStockUpdates(pageTitle: String, stockUpdateHelper: QuoteListenerManager) {
        // Live updates reach this holder only after it has been added here.
        stockUpdateHelper.addListener(this)
    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        // Compares market and code separately, ignoring case; with no bound data, or no stocks in
        // it, it returns false.
        return data?.stocks?.any {
            it.market.equals(stock.market, ignoreCase = true) && it.code.equals(stock.code, ignoreCase = true)
        } ?: false
    }

    override fun onStockUpdate(stock: Stock) {
        // All three blocks get the quote, but only those whose tag matches its marketCode redraw.
        bindStock1(stock)
        bindStock2(stock)
        bindStock3(stock)
    }

    companion object Factory : IViewHolder.Factory<XuanGuBxzjItemViewHolder> {
        override fun create(parent: ViewGroup, initializer: ((XuanGuBxzjItemViewHolder) -> Unit)?): XuanGuBxzjItemViewHolder {
            val view = parent.inflateLayout(R.layout.vh_xuangu_bxzj_item)
            val holder = XuanGuBxzjItemViewHolder(view)
            // The optional initializer runs on the new holder before attachView is called.
            initializer?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }
}
