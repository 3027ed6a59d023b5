/*
 * Base RecyclerView row for the hot-stock lists: bind stores the HotStock and its select listener,
 * looks the matching live Stock up in QuoteManager, and fills rank, name and symbol, market label,
 * change percent, price, watchlist icon and a heat column that subclasses override. Views are
 * reached through getViewById, which subclasses also override with their own cache. As a
 * StockUpdateDispatcher listener it matches pushes by market code and then redraws only percent
 * and price. A debounced click on the watchlist icon adds the row's stock after a login check and
 * then notifies the listener.
 */
package com.brisazo.vision.vsnapp.square.hotstock.viewholder

import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.data.square.HotStock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.clearImage
import com.brisazo.vision.ktx.setDebounceClick
import com.brisazo.vision.ktx.setImageVisible
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.ktx.setStockChoseIcon
import com.brisazo.vision.vsnapp.me.LoginHelper
import com.brisazo.vision.vsnapp.square.hotstock.StockSelectListener
import com.brisazo.vision.vsnapp.support.helper.StockUpdateDispatcher
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.skin.SkinManager
import kotlinx.android.extensions.LayoutContainer
import org.jetbrains.anko.textColor

open class HotStockItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer, StockUpdateDispatcher.StockListener {
    /**
     * Created on first lookup; maps resource id to the found view, and to null for ids the layout
     * lacks.
     */
    private var viewCache: SparseArray<View>? = null

    /**
     * Set only by bind and null until the first bind, so before that the click handler does
     * nothing and accepts returns false.
     */
    var hotStock: HotStock? = null
        private set
    var listener: StockSelectListener? = null
        private set

    init {
        // Wired once at construction, so the click body reads hotStock when clicked and acts on
        // the most recently bound stock.
        val optional_action = getViewById(R.id.iv_optional_action) as IconFontView
        // Clicks within 1000 ms of the previous one are ignored.
        optional_action.setDebounceClick(1000) {
            // Acts only when the stock is not yet in the watchlist, compared by lowercased market
            // code, and only when the context is a FragmentActivity.
            hotStock?.let { stock ->
                if (!StockWatchlist.containsCode(stock.getMarketCode()?.toLowerCase())) {
                    (containerView.context as? FragmentActivity)?.let { activity ->
                        LoginHelper.ensureLoginClick(activity)  {
                            // Runs inside the login-gated block: adds the stock when under the
                            // watchlist limit, otherwise shows the failure toast.
                            if (StockWatchlist.isUnderLimit()) {
                                StockWatchlist.addNewStock(StockHelper.toFdStock(hotStock!!))
                                AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                            } else {
                                AppToast.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                            }
                            // The listener is notified in both the added and the over-limit case.
                            listener?.onStockSelected(hotStock!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * position is zero-based; every step except the heat column reads the Stock found in
     * QuoteManager, not the raw HotStock.
     */
    fun bind(data: HotStock, position: Int, handler: StockSelectListener?) {
        hotStock = data
        listener = handler
        val stock = QuoteManager.getInstance().findStock(StockHelper.toFdStock(data))

        // Displayed rank is one-based, e.g. position 0 shows 1.
        bindStockNumber(position + 1)
        bindNameAndSymbol(stock)
        bindLabel(stock)
        bindQuotePercent(stock)
        bindPrice(stock)
        bindOptionalAction(stock)
        bindHeatValue(data)
    }

    private fun bindStockNumber(number: Int) {
        var number_text = getViewById(R.id.stock_number) as TextView
        number_text.text = "$number"

        // Ranks 1 to 3 get the hot_stock_number background and color_D6B785 text; any other rank,
        // e.g. 4, gets hot_stock_number_end and color_BABABA.
        when (number) {
            1, 2, 3 -> {
                (getViewById(R.id.stock_number) as TextView).background = ContextCompat.getDrawable(containerView.context, R.drawable.hot_stock_number)
                (getViewById(R.id.stock_number) as TextView).textColor = ContextCompat.getColor(containerView.context, R.color.color_D6B785)
            }
            else -> {
                (getViewById(R.id.stock_number) as TextView).background = ContextCompat.getDrawable(containerView.context, R.drawable.hot_stock_number_end)
                (getViewById(R.id.stock_number) as TextView).textColor = ContextCompat.getColor(containerView.context, R.color.color_BABABA)
            }
        }
    }

    /**
     * Default heat column; subclasses replace it to show other HotStock fields in their own views.
     */
    open fun bindHeatValue(data: HotStock) {
        val value_text = getViewById(R.id.tv_hot_value) as TextView
        value_text.text = data.heatValue
    }

    private fun bindNameAndSymbol(stock: Stock) {
        val name_text = getViewById(R.id.tv_stock_name) as TextView
        name_text.text = stock.name
        val id_text = getViewById(R.id.tv_stock_id) as TextView
        id_text.text = stock.symbol
    }


    /**
     * Checks run in this order and the first match returns, so a stock passing several tests gets
     * the earliest label: US, HK, KC, Shanghai, Shenzhen, plate, TD, then the fallback.
     */
    private fun bindLabel(stock: Stock) {
        val imageview = getViewById(R.id.iv) as ImageView
        // Cleared first so a recycled row does not keep the label of the stock it showed before.
        imageview.clearImage()
        if (stock.isUsExchange() || StockHelper.isUsIndex(stock.marketCode)) {
            (getViewById(R.id.iv) as ImageView).setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_us))
            return
        }
        if (stock.isHkExchange() || StockHelper.isHkIndex(stock.marketCode)) {
            (getViewById(R.id.iv) as ImageView).setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_hk))
            return
        }

        if (stock.isKCStock()) {
            (getViewById(R.id.iv) as ImageView).setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_kc))
            return
        }

        // Shanghai, Shenzhen and the fallback set no drawable and only call setImageVisible on the
        // cleared view.
        if (StockHelper.isShanghai(stock)) {
            val imageview = getViewById(R.id.iv) as ImageView
            imageview.setImageVisible()
            return
        }
        if (StockHelper.isShenzhen(stock)) {
            val imageview = getViewById(R.id.iv) as ImageView
            imageview.setImageVisible()
            return
        }
        if (stock.isAPlate()) {
            (getViewById(R.id.iv) as ImageView).setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_bk))
            return
        }

        if (stock.isTD()) {
            (getViewById(R.id.iv) as ImageView).setImageDrawable(SkinManager.getInstance().getCachedDrawable(R.mipmap.ggt_item_label_td))
            return
        }
        val labelView = getViewById(R.id.iv) as ImageView
        labelView.setImageVisible()
    }

    /**
     * The nullable cast with ?.let skips this step entirely when the layout has no
     * tv_quote_percent view.
     */
    private fun bindQuotePercent(stock: Stock) {
        (getViewById(R.id.tv_quote_percent) as TextView?)?.let { percent_text ->
            // These statuses mean the stock is delisted or not trading
            if (stock.status == 17 || stock.status == 16 || stock.status == 20 || stock.status == 18 || stock.status == 21 || stock.status == 6) {
                percent_text.text = (getViewById(R.id.tv_quote_percent) as TextView).context.resources.getString(R.string.text_optional_stock_delist)
                percent_text.setTextColor(ContextCompat.getColor(containerView.context, R.color.ggt_stock_gray_stop_text_color))
                percent_text.background = ContextCompat.getDrawable(containerView.context, R.drawable.ggt_bg_stop_percent)
            } else {
                percent_text.setTextColor(ContextCompat.getColor(containerView.context, R.color.color_white))
                // The background follows the sign of the default percent change, with white text
                // on each of those backgrounds.
                percent_text.background = getPercentBackground(StockFormatter.getPercentChangeDefault(stock))
                percent_text.text = StockFormatter.formatChangePercentDefault(stock)
            }
        }
    }

    /**
     * Skipped when the layout has no tv_price_value; the text color comes from StockFormatter's
     * last-difference color for the stock.
     */
    private fun bindPrice(stock: Stock) {
        (getViewById(R.id.tv_price_value) as TextView?)?.let { value_text ->
            value_text.text = StockFormatter.formatLastPriceDefault(stock)
            value_text.textColor = StockFormatter.getLastDiffColor(VisionApplication.getContext(), stock)
        }
    }

    /**
     * Only the sign matters: 1.25 gives the up background, -0.4 the down one, and 0.0 the flat
     * one.
     */
    private fun getPercentBackground(percent: Double): Drawable? {
        return when {
            percent > 0 -> ContextCompat.getDrawable(containerView.context, R.drawable.ggt_bg_up_percent)
            percent < 0 -> ContextCompat.getDrawable(containerView.context, R.drawable.ggt_bg_down_percent)
            else -> ContextCompat.getDrawable(containerView.context, R.drawable.ggt_bg_draw_percent)
        }
    }

    private fun bindOptionalAction(stock: Stock) {
        // Uses the same lowercased market-code key as the click handler, so the icon state and the
        // add check agree.
        val isChosen = StockWatchlist.containsCode(stock.marketCode.toLowerCase())
        val iconFontView = getViewById(R.id.iv_optional_action) as IconFontView
        setStockChoseIcon(iconFontView, isChosen)
    }

    /**
     * Case-insensitive market-code match against the bound stock; with nothing bound hotStock is
     * null and the result is false.
     */
    override fun accepts(stock: Stock): Boolean {
        return stock.marketCode.toLowerCase() == hotStock?.getMarketCode()?.toLowerCase()
    }

    /**
     * The pushed stock serves only as a lookup key; the QuoteManager entry found for it drives the
     * redraw, and rank, label and watchlist icon stay unchanged.
     */
    override fun onStockChanged(stock: Stock) {
        val refreshStock = QuoteManager.getInstance().findStock(stock)
        bindQuotePercent(refreshStock)
        bindPrice(refreshStock)
    }

    // Views are looked up once per id and then served from the cache
    open fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = SparseArray()
        }
        // A null entry means either never looked up or absent from the layout, so an id not in the
        // layout is searched again on every call.
        var view = viewCache?.get(id)
        if (view == null) {
            view = containerView.findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

}
