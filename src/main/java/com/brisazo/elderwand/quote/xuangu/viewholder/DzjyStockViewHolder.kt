/*
 * Shows up to three trade-ratio rows from a ChannelList and keeps each row's name and change
 * percent current through quote updates. onBind sets the titles by position, writes each channel's
 * tradeRatio, hides the groups for missing channels, and force-binds each block with the stock
 * from QuoteManager, storing that stock in the block's tag. After registerStockListener,
 * wantsStockUpdate accepts a stock only if it matches a channel by market and code. onStockUpdate
 * then offers it to all three blocks, and only a block whose tag has the same marketCode redraws.
 * A click reads the block's tag and opens one of two detail screens depending on position.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.databinding.VhXuanguDzjyItemBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.xuangu.dzjy.DZJYStockDetailActivity
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setThrottledClick
import com.brisazo.vision.ktx.setVisible
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class DzjyStockViewHolder(view: View) : BaseViewHolder2<ChannelList>(view), QuoteListenerManager.QuoteListener {

    companion object : IViewHolder.Factory<DzjyStockViewHolder> {
        /**
         * The caller's action runs on the new holder before attachView is called on the inflated
         * view.
         */
        override fun create(parent: ViewGroup, action: ((DzjyStockViewHolder) -> Unit)?): DzjyStockViewHolder {
            val view = parent.inflateLayout(R.layout.vh_xuangu_dzjy_item)
            return DzjyStockViewHolder(view).also { action?.invoke(it) }.also { it.attachView(it.getView()) }
        }
    }

    /**
     * Assigned in onInitView; any bind or update that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: VhXuanguDzjyItemBinding


    override fun onInitView(view: View) {
        binding = VhXuanguDzjyItemBinding.bind(view)

        binding.vBlockStock1.setThrottledClick {
            // The tag is set only by bindStock1, so a click on a block that was never bound does
            // nothing.
            val stock = it.tag as? Stock ?: return@setThrottledClick
            // Position 1 opens QotationDetailActivity; any other position, including null data,
            // opens DZJYStockDetailActivity.
            if (data?.position == 1) {
                getContext().startActivity(QotationDetailActivity.createIntent(getContext(), stock, null))
            } else {
                getContext().startActivity(DZJYStockDetailActivity.createIntent(getContext(), stock))
            }
        }


        // Same routing as the first block, using the stock tagged by bindStock2.
        binding.vBlockStock2.setThrottledClick {
            val stock = it.tag as? Stock ?: return@setThrottledClick
            if (data?.position == 1) {
                getContext().startActivity(QotationDetailActivity.createIntent(getContext(), stock, null))
            } else {
                getContext().startActivity(DZJYStockDetailActivity.createIntent(getContext(), stock))
            }
        }

        // Same routing as the first block, using the stock tagged by bindStock3.
        binding.vBlockStock3.setThrottledClick {
            val stock = it.tag as? Stock ?: return@setThrottledClick
            if (data?.position == 1) {
                getContext().startActivity(QotationDetailActivity.createIntent(getContext(), stock, null))
            } else {
                getContext().startActivity(DZJYStockDetailActivity.createIntent(getContext(), stock))
            }
        }
    }

    fun registerStockListener(pageTitle: String, stockUpdateHelper: QuoteListenerManager) {
        // Only this holder is added, so the manager can then call wantsStockUpdate and
        // onStockUpdate on it.
        stockUpdateHelper.addListener(this)
    }

    // Unless forced, only refreshes a block that already shows the same stock.
    private fun bindStock1(stock: Stock, force: Boolean = false) {
        binding.vBlockStock1.run {
            // The cast assumes the tag holds a Stock. marketCode is compared ignoring case, so
            // "SH600000" matches "sh600000".
            if (force || tag != null && (tag as Stock).marketCode.equals(stock.marketCode, true)) {
                tag = stock
                binding.tvStock1Name.text = stock.name
                binding.tvStock1Percent.text = StockFormatter.formatChangePercentDefault(stock)
                binding.tvStock1Percent.setTextColor(StockFormatter.getLastDiffColor(binding.tvStock1Percent.context, stock))
            }
        }
    }

    private fun bindStock2(stock: Stock, force: Boolean = false) {
        binding.vBlockStock2.run {
            // Same rule as bindStock1: an unforced update applies only when the tagged stock's
            // marketCode matches.
            if (force || tag != null && (tag as Stock).marketCode.equals(stock.marketCode, true)) {
                tag = stock
                binding.tvStock2Name.text = stock.name
                binding.tvStock2Percent.text = StockFormatter.formatChangePercentDefault(stock)
                binding.tvStock2Percent.setTextColor(StockFormatter.getLastDiffColor(binding.tvStock2Percent.context, stock))
            }
        }
    }

    private fun bindStock3(stock: Stock, force: Boolean = false) {
        binding.vBlockStock3.run {
            // Same rule as bindStock1, applied to the third block.
            if (force || tag != null && (tag as Stock).marketCode.equals(stock.marketCode, true)) {
                tag = stock
                binding.tvStock3Name.text = stock.name
                binding.tvStock3Percent.text = StockFormatter.formatChangePercentDefault(stock)
                binding.tvStock3Percent.setTextColor(StockFormatter.getLastDiffColor(binding.tvStock3Percent.context, stock))
            }
        }
    }

    private fun bindTradeRatio(type: Int, textView: TextView, value: XuanGuHomeData.StockChannelDTOS?) {
        // A null channel leaves the text unchanged, but onBind hides that row's group anyway.
        value?.let { it ->
            if (type == 0) {
                // tradeRatio is scaled by 100 before formatting with 2 decimals, so 0.0345 becomes
                // 3.45.
                textView.text = StockFormatter.formatPercent(it.tradeRatio.times(100), true, 2, false)
                textView.setTextColor(Color.parseColor("#333333"))
            } else {
                textView.text = StockFormatter.formatPercent(it.tradeRatio.times(100), true, 2, false)
                textView.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    override fun onBind(data: ChannelList?) {
        // Binding with null data throws a NullPointerException here.
        data!!
        // Position 0 shows the stock title and any other position shows the industry title. The
        // second title is the same in both cases.
        if (data.position == 0) {
            binding.tvTitle1.text = "股票"
            binding.tvTitle2.text = "成交额/流通市值"
        } else {
            binding.tvTitle1.text = "行业"
            binding.tvTitle2.text = "成交额/流通市值"
        }
        bindTradeRatio(data.position, binding.tvStock1Value, data.channels.getOrNull(0))
        bindTradeRatio(data.position, binding.tvStock2Value, data.channels.getOrNull(1))
        bindTradeRatio(data.position, binding.tvStock3Value, data.channels.getOrNull(2))
        // For example, with two channels the third group is hidden.
        binding.groupStock1.setVisible(data.channels.getOrNull(0) != null)
        binding.groupStock2.setVisible(data.channels.getOrNull(1) != null)
        binding.groupStock3.setVisible(data.channels.getOrNull(2) != null)

        // force=true replaces whatever stock a recycled holder left in the tag, so later updates
        // match the new channels.
        data.channels.getOrNull(0)?.let {
            val stock = QuoteManager.getInstance().findStock(it.toStock())
            bindStock1(stock, true)
        }
        data.channels.getOrNull(1)?.let {
            val stock = QuoteManager.getInstance().findStock(it.toStock())
            bindStock2(stock, true)
        }
        data.channels.getOrNull(2)?.let {
            val stock = QuoteManager.getInstance().findStock(it.toStock())
            bindStock3(stock, true)
        }

    }

    override fun wantsStockUpdate(stock: Stock): Boolean {
        // A stock is wanted if any channel has the same market and code, ignoring case. With null
        // data, nothing is wanted.
        data?.let { d ->
            d.channels.find {
                stock.market.equals(it.market, true) && stock.code.equals(it.code, true)
            }?.also {
                return true
            }
        }
        return false
    }

    override fun onStockUpdate(stock: Stock) {
        // Each block checks its own tag, so an update redraws only the blocks that show that
        // marketCode.
        bindStock1(stock)
        bindStock2(stock)
        bindStock3(stock)
    }

    override fun wantsPlateStocks(stock: Stock): Boolean {
        // Keeps the inherited plate-stock behaviour.
        return super.wantsPlateStocks(stock)
    }

    override fun onPlateStocks(plate: Stock, stock: List<out Stock>) {
        super.onPlateStocks(plate, stock)
    }
}
