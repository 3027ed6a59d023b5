/*
 * Shows up to three related stocks for a topic plus an optional channel link, and redraws a
 * stock's row when quote updates arrive. setStocks stores the list and binds slots 0–2 through
 * bindStock1/2/3. accepts and onStockChanged, called through StockUpdateDispatcher.StockListener,
 * match updated quotes to those slots by case-insensitive market code. The stored stocks list and
 * channel are shared state that the click handlers read at click time, so a later setStocks or
 * setChannel changes what each tap opens. The host must set stockItemClick for stock taps to do
 * anything.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.VisionStock
import com.brisazo.data.square.StockChannel
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.convertToFdStock
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.helper.isStockTradable
import com.brisazo.vision.vsnapp.support.navigation.AppUpdateNotifier
import com.brisazo.vision.vsnapp.support.navigation.PageType
import com.brisazo.vision.vsnapp.support.navigation.BrisazoUrlRouter
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.webview.WebViewActivity
import com.brisazo.vision.vsnapp.support.webview.data.WebViewData
import com.belromex.notification.NotificationCenter
import com.belromex.updateapp.UpdateManager

/**
 * 话题相关标的块
 *
 */
class TopicStocksBlockView : FrameLayout, StockUpdateDispatcher.StockListener {

    /**
     * Raw list from setStocks, of which only indices 0–2 are ever shown, clicked or refreshed; it
     * stays null until the first setStocks call, so clicks and updates are ignored until then.
     */
    private var stocks: List<VisionStock>? = null

    /**
     * Channel whose link the tv_optional_stock tap opens; a null channel makes that tap do
     * nothing.
     */
    private var channel: StockChannel? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflation must come before the findViewById calls below, which all expect views from
        // widget_topic_stocks_block.
        LayoutInflater.from(context).inflate(R.layout.widget_topic_stocks_block, this)

        // Each space maps to a fixed index in stocks; taps on an empty slot or on a stock with a
        // null or blank market code are dropped rather than passed to stockItemClick.
        findViewById<Space>(R.id.stock_space1).setDebounceClick(1000L) {
            val stock = stocks?.getOrNull(0)
            if (stock != null && !stock.getMarketCode().isNullOrBlank()) {
                stockItemClick?.invoke(stock)
            }
        }

        findViewById<Space>(R.id.stock_space2).setDebounceClick(1000L) {
            val stock = stocks?.getOrNull(1)
            if (stock != null && !stock.getMarketCode().isNullOrBlank()) {
                stockItemClick?.invoke(stock)
            }
        }

        findViewById<Space>(R.id.stock_space3).setDebounceClick(1000L) {
            val stock = stocks?.getOrNull(2)
            if (stock != null && !stock.getMarketCode().isNullOrBlank()) {
                stockItemClick?.invoke(stock)
            }
        }

        findViewById<TextView>(R.id.tv_optional_stock).setDebounceClick(1000L) {
            channel?.let {
                val context = this.context
                val link = it.link
                if (link != null) {
                    if (link.startsWith("brisazo://")) {
                        BrisazoUrlRouter.getJumpMessage(link)?.let { jumpMessage ->
                            if (jumpMessage.type === PageType.UN_KNOW) {
                                // An unrecognised page type starts an update status query, yet the
                                // intents are still built and launched afterwards.
                                UpdateManager.getInstance().queryUpdateStatus(AppUpdateNotifier)
                            }
                            val data = Intent()
                            data.putExtra("JumpMessage", jumpMessage)
                            NotificationCenter.LaunchDispatcher.launchIntents(
                                context,
                                VisionNavigator.buildIntents(context, data)
                            )
                        }
                    } else if (link.startsWith("http://") || link.startsWith("https://")) {
                        val intent = Intent(context, WebViewActivity::class.java)
                        val data =
                            WebViewData.Builder(link).canShowH5Title(true).build()
                        intent.putExtra(WebViewActivity.webDataKey, data)
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Receives the tapped VisionStock from the stock spaces; if left null, stock taps have no
     * effect.
     */
    var stockItemClick: ((VisionStock) -> Unit)? = null


    /**
     * A null channel or a null or empty name calls setVisible() on the label; otherwise the label
     * is shown with the name followed by ">>", e.g. name "AI" gives "AI>>".
     */
    fun setChannel(channel: StockChannel?) {
        this.channel = channel
        if (channel == null || channel.name.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_optional_stock).setVisible()
        } else {
            findViewById<TextView>(R.id.tv_optional_stock).show()
            findViewById<TextView>(R.id.tv_optional_stock).text = "${channel.name}>>"
        }
    }

    /**
     * Lists shorter than three pass null to the unused slots, e.g. two stocks bind slots 0 and 1
     * and call bindStock3(null); items past index 2 are stored but never bound.
     */
    fun setStocks(visionStocks: List<VisionStock>) {
        this.stocks = visionStocks
        bindStock1(visionStocks.getOrNull(0)?.convertToFdStock())
        bindStock2(visionStocks.getOrNull(1)?.convertToFdStock())
        bindStock3(visionStocks.getOrNull(2)?.convertToFdStock())
    }

    /**
     * Compares lowercased market codes so "ABC" and "abc" match; a null stocks list, or no item
     * whose code matches, yields false.
     */
    override fun accepts(stock: Stock): Boolean {
        val marketCode = stock.marketCode.toLowerCase()
        return stocks?.firstOrNull { it.getMarketCode()?.toLowerCase() == marketCode } != null
    }

    override fun onStockChanged(stock: Stock) {
        val marketCode = stock.marketCode.toLowerCase()
        // indexOfFirst gives -1 when nothing matches and the elvis gives -1 when stocks is null;
        // with duplicate codes only the first matching slot is refreshed.
        val position = stocks?.indexOfFirst { it.getMarketCode()?.toLowerCase() == marketCode } ?: -1

        // Positions outside 0–2, including -1 and the index of any fourth or later stock, fall
        // through and are ignored.
        when (position) {
            0 -> bindStock1(stock)
            1 -> bindStock2(stock)
            2 -> bindStock3(stock)
        }
    }

    /**
     * Binds slot 1 with the same logic that bindStock2 and bindStock3 use for their slots; a null
     * stock calls setVisible() on the group instead of show().
     */
    fun bindStock1(stock: Stock?) {
        if (stock == null) {
            findViewById<Group>(R.id.group_stock1).setVisible()
        } else {
            findViewById<Group>(R.id.group_stock1).show()
            // A blank market code shows "--" placeholders and clears the label without any quote
            // lookup.
            if (stock.marketCode.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_stock_name1).text = "--"
                findViewById<TextView>(R.id.tv_stock_percent1).text = "--"
                findViewById<ImageView>(R.id.tv_stock_label1).setImageDrawable(null)
            } else {
                // The QuoteManager record, not the passed stock, supplies the name, change
                // percent, colour and label, while the tradability check below still uses the
                // passed stock.
                val data = QuoteManager.getInstance().findStock(stock)
                findViewById<TextView>(R.id.tv_stock_name1).text = data.name
                // When isStockTradable returns true the percent text becomes 停牌 in
                // quote_text_gray; otherwise the formatted change percent is coloured by
                // StockFormatter.getLastDiffColor.
                if (isStockTradable(stock)) {
                    findViewById<TextView>(R.id.tv_stock_percent1).text = "停牌"
                    findViewById<TextView>(R.id.tv_stock_percent1).setTextColor(
                        VisionApplication.getInstance().getResources()
                            .getColor(R.color.quote_text_gray)
                    )
                } else {
                    findViewById<TextView>(R.id.tv_stock_percent1).text =
                        StockFormatter.formatChangePercentDefault(data)
                    findViewById<TextView>(R.id.tv_stock_percent1).setTextColor(
                        StockFormatter.getLastDiffColor(
                            VisionApplication.getInstance(),
                            data
                        )
                    )
                }
                updateStockLabel(data, findViewById(R.id.tv_stock_label1))
            }
        }
    }

    /**
     * Mirror of bindStock1 for the second slot's group, name, percent and label views.
     */
    fun bindStock2(stock: Stock?) {
        if (stock == null) {
            findViewById<Group>(R.id.group_stock2).setVisible()
        } else {
            findViewById<Group>(R.id.group_stock2).show()
            if (stock.marketCode.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_stock_name2).text = "--"
                findViewById<TextView>(R.id.tv_stock_percent2).text = "--"
                findViewById<ImageView>(R.id.tv_stock_label2).setImageDrawable(null)
            } else {
                val data = QuoteManager.getInstance().findStock(stock)
                findViewById<TextView>(R.id.tv_stock_name2).text = data.name
                if (isStockTradable(stock)) {
                    findViewById<TextView>(R.id.tv_stock_percent2).text = "停牌"
                    findViewById<TextView>(R.id.tv_stock_percent2).setTextColor(
                        VisionApplication.getInstance().getResources()
                            .getColor(R.color.quote_text_gray)
                    )
                } else {
                    findViewById<TextView>(R.id.tv_stock_percent2).text =
                        StockFormatter.formatChangePercentDefault(data)
                    findViewById<TextView>(R.id.tv_stock_percent2).setTextColor(
                        StockFormatter.getLastDiffColor(
                            VisionApplication.getInstance(),
                            data
                        )
                    )
                }
                updateStockLabel(data, findViewById(R.id.tv_stock_label2))
            }
        }
    }

    /**
     * Mirror of bindStock1 for the third slot's views.
     */
    private fun bindStock3(stock: Stock?) {
        if (stock == null) {
            findViewById<Group>(R.id.group_stock3).setVisible()
        } else {
            findViewById<Group>(R.id.group_stock3).show()
            if (stock.marketCode.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_stock_name3).text = "--"
                findViewById<TextView>(R.id.tv_stock_percent3).text = "--"
                findViewById<ImageView>(R.id.tv_stock_label3).setImageDrawable(null)
            } else {
                val data = QuoteManager.getInstance().findStock(stock)
                findViewById<TextView>(R.id.tv_stock_name3).text = data.name
                if (isStockTradable(stock)) {
                    findViewById<TextView>(R.id.tv_stock_percent3).text = "停牌"
                    findViewById<TextView>(R.id.tv_stock_percent3).setTextColor(
                        VisionApplication.getInstance().getResources()
                            .getColor(R.color.quote_text_gray)
                    )
                } else {
                    findViewById<TextView>(R.id.tv_stock_percent3).text =
                        StockFormatter.formatChangePercentDefault(data)
                    findViewById<TextView>(R.id.tv_stock_percent3).setTextColor(
                        StockFormatter.getLastDiffColor(
                            VisionApplication.getInstance(),
                            data
                        )
                    )
                }
                updateStockLabel(data, findViewById(R.id.tv_stock_label3))
            }
        }
    }

    /**
     * Checks run in order and the first match wins: US exchange or index, then HK, then Shanghai
     * and Shenzhen with no image, then plate, then KC. A stock that StockHelper.isShanghai accepts
     * therefore never reaches the KC branch.
     */
    private fun updateStockLabel(stock: Stock, tvStockLabel: ImageView) {
        if (stock.isUsExchange || stock.isUSIndex) {
            tvStockLabel.setImageResource(R.mipmap.ggt_item_label_us)
        } else if (stock.isHkExchange || stock.isHKIndex) {
            tvStockLabel.setImageResource(R.mipmap.ggt_item_label_hk)
        } else if (StockHelper.isShanghai(stock)) {
            tvStockLabel.setImageDrawable(null)
        } else if (StockHelper.isShenzhen(stock)) {
            tvStockLabel.setImageDrawable(null)
        } else if (stock.isAPlate) {
            // 板块
            tvStockLabel.setImageResource(R.mipmap.ggt_item_label_bk)
        } else {
            // 科创
            if (stock.isKCStock) {
                // If no branch sets an image, the label is cleared below.
                tvStockLabel.setImageResource(R.mipmap.ggt_item_label_kc)
            } else {
                tvStockLabel.setImageDrawable(null)
            }
        }
    }
}
