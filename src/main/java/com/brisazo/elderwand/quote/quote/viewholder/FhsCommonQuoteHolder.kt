/*
 * Binds one stock row of a quote list: name, symbol, last price, percent change against the
 * previous close in a skin color, and a market label icon. bind is the only entry point; it fills
 * every view and replaces the row's click listener, so a recycled holder shows and reports only
 * the stock it was last bound to. A null stock, or one missing prices, falls back to zero prices
 * instead of failing, and gets no label. setBottomLineVisible is separate, so the caller decides
 * the divider for each row.
 */
package com.brisazo.elderwand.quote.quote.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.support.tracking.StockConverter2
import com.brisazo.elderwand.quote.widget.ViewHolder
import com.belromex.skin.SkinResourceProvider

class FhsCommonQuoteHolder(itemView: View, val onItemClick: ((Stock?) -> Unit)?, private val themeResource: SkinResourceProvider) :
    ViewHolder(QuoteManager.getAppContext(), itemView) {

    private val nameView = itemView.findViewById<TextView>(R.id.tv_stock_name)
    private val priceView = itemView.findViewById<TextView>(R.id.tv_lastest_quoted_price)
    private val codeView = itemView.findViewById<TextView>(R.id.tv_stock_id)
    private val changeView = itemView.findViewById<TextView>(R.id.tv_quoted_price_change)
    private val iconView = itemView.findViewById<ImageView>(R.id.iv)
    private val bottomLine = itemView.findViewById<View>(R.id.v_bottom_cut_line)

    fun bind(it: Stock?) {
        nameView.text = it?.name
        codeView.text = it?.symbol
        bindPrice(priceView, it)
        bindLabel(iconView, it)
        // Missing last or previous-close prices become 0F, so formatPercentDiff always gets two
        // numbers; what it prints for a zero previous close is up to StockFormatter.
        val lastPrice = it?.dynaQuotation?.lastPrice?.toFloat() ?: 0F
        val prePrice = it?.statistics?.preClosePrice?.toFloat() ?: 0F
        val changeString = StockFormatter.formatPercentDiff(lastPrice, prePrice,2)
        // A View's context is never null, so this block is skipped only when the change view is
        // missing from the layout; the text and color are then left untouched.
        changeView?.context?.let { context ->
            val changeColor = themeResource.getSkinColor(StockFormatter.getLastDiffColor(context, it))
            changeView.text = changeString
            changeView.setTextColor(changeColor)
        }

        // Runs on every bind, so the listener always holds the stock now shown, not one from an
        // earlier row.
        bindClick(it)
    }

    private fun bindClick(stock: Stock?) {
        // onItemClick may be null; the tracking calls still run, but the click has no other
        // effect.
        itemView.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // The enter and exit calls bracket the whole handler, so the exit must stay last
                // even if more work is added.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                onItemClick?.invoke(stock)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    fun setBottomLineVisible(visible: Boolean){
        // Passing false hides the line but keeps its space.
        bottomLine?.visibility = if(visible) View.VISIBLE else View.INVISIBLE
    }

    private fun bindPrice(view: TextView?, stock: Stock?) {
        // A stock without a last price shows the formatted 0.0 instead of an empty text, unlike
        // the name and symbol.
        val v = stock?.dynaQuotation?.lastPrice ?: 0.0
        val price = StockFormatter.formatNumber(v, false, 3)
        view?.text = price
    }

    /**
     * A stock that matches none of the markets, or a null stock, shows no label, so a recycled
     * holder never keeps another row's label.
     */
    private fun bindLabel(view: ImageView?, stock: Stock?) {
        view?.setImageDrawable(null)
        stock?.also {
            // The first match wins in the order US, HK, KC, SH, SZ; for example, a stock that is
            // both a KC stock and on the SH market gets the KC label.
            if (it.isUsExchange) { // US
                view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_us))
            } else {
                if (it.isHkExchange) { // HK
                    view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_hk))
                } else {
                    if (it.isKCStock) { // KC
                        view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_kc))
                    } else { // SH And SZ
                        if (StockConverter2.isShMarket(it)) { // SH
                            view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_sh))
                        } else {
                            if (StockConverter2.isSzMarket(it)) { // SZ
                                view?.setImageDrawable(themeResource.getDefaultDrawable(R.mipmap.ggt_item_label_sz))
                            }
                        }
                    }
                }
            }
        }
    }

}
