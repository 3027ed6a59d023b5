/*
 * Shows a list of ZLZJStock rows in a RecyclerView, each with four main net inflow figures and
 * quote fields looked up live from QuoteManager, using one of two row layouts picked by
 * useV2Layout. Data flows from stockList through onBindViewHolder into a holder's bindFlow, which
 * records the bound stock and fills the flow cells and the quote cells. Each row holder is added
 * to the QuoteListenerManager when it is created, and later quote pushes redraw only the quote
 * cells of a holder whose bound stock matches. Through ItemDelegate the adapter also builds
 * fixed-column rows with code, name, market label and a watchlist button. Taps on either kind of
 * row go to itemClickListener with the item and its adapter position.
 */
package com.brisazo.elderwand.quote.xuangu.zlzj

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.IOptionalStock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJStock
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.ItemXuanguFixedStockContentOptionalBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguZlzjStockListContentNewBinding
import com.brisazo.elderwand.quote.databinding.ItemXuanguZlzjStockListContentNewV2Binding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.support.tracking.StockListUtils
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.brisazo.elderwand.quote.support.widget.ItemDelegate
import com.brisazo.router.core.ConfigCallback
import com.brisazo.vision.ktx.clickWithDelay
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import kotlinx.android.extensions.LayoutContainer
import java.util.Locale

/**
 * updateHelper is kept as quoteHelper so that every row holder can be registered for quote pushes.
 * pageTitle is passed to each fixed holder and used as the page name in its analytics event.
 */
class ZLZJStockListAdapter(updateHelper: QuoteListenerManager, private val pageTitle: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemDelegate<RecyclerView.ViewHolder> {
    /**
     * Every assignment redraws the whole list, even if the new list equals the old one. Both the
     * scrolling rows and the fixed rows index into this same list.
     */
    var stockList = emptyList<ZLZJStock>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Read-only view of stockList, with no redraw side effect.
     */
    val data: List<ZLZJStock>
        get() = stockList
    private val quoteHelper = updateHelper

    /**
     * Receives the tapped item and holder.adapterPosition. ZLZJStock values are passed here as
     * IOptionalStock. The position can be RecyclerView.NO_POSITION if the holder is no longer
     * bound to an adapter position.
     */
    var itemClickListener: ((IOptionalStock, Int) -> Unit)? = null

    /** New layout switch, default false (uses item_xuangu_zlzj_stock_list_content_new) */
    var useV2Layout: Boolean = false

    /**
     * Row holder for the original layout, which shows the four inflow cells and the change
     * percent.
     */
    class ZLZJStockListViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view),
        QuoteListenerManager.QuoteListener {

        /**
         * Set by bindFlow. It stays null until the first bind, and while it is null
         * wantsStockUpdate rejects every push.
         */
        var boundStock: ZLZJStock? = null
            private set

        private val binding = ItemXuanguZlzjStockListContentNewBinding.bind(view)

        /**
         * The flow cells come straight from the ZLZJStock fields. The change percent comes from
         * QuoteManager's current Stock, looked up through the converted ZLZJStock, so it reflects
         * the latest quote rather than the list payload.
         */
        fun bindFlow(data: ZLZJStock) {
            boundStock = data
            val quoteStock = QuoteManager.getInstance()
                .findStock(StockConverter.toStockFromZlzj(data))

            bindSignedValue(binding.tvStockJlr, data.flowMainNetIn)
            bindSignedValue(binding.tvStockJlr5, data.flowMainNetInFive)
            bindSignedValue(binding.tvStockJlr10, data.flowMainNetInTen)
            bindSignedValue(binding.tvStockJlr20, data.flowMainNetInTwenty)

            bindUpDownPercent(quoteStock)
        }

        /**
         * A null value shows "--" coloured as if it were zero. A non-null value is formatted and
         * coloured by its sign, for example -2500000.0 is coloured as -2500000f.
         */
        private fun bindSignedValue(view: TextView, value: Double?) {
            if (value == null) {
                view.text = "--"
                view.setTextColor(
                    StockFormatter.getColorByValue(
                        view.context,
                        0f
                    )
                )
            } else {
                view.text = StockFormatter.formatAmount(value)
                view.setTextColor(
                    StockFormatter.getColorByValue(
                        view.context,
                        value.toFloat()
                    )
                )
            }
        }

        /**
         * Matches the symbol against the bound code and the market against the bound market,
         * ignoring case for both. For example, "sh" and "SH" count as the same market.
         */
        override fun wantsStockUpdate(stock: Stock): Boolean {
            return boundStock?.let {
                stock.symbol.equals(it.code, true) && stock.market.equals(it.market, true)
            } ?: false
        }

        /**
         * Looks the stock up again in QuoteManager instead of using the pushed object directly,
         * then redraws only the change percent cell. The inflow cells keep the values from the
         * last bindFlow.
         */
        override fun onStockUpdate(stock: Stock) {
            val quoteStock = QuoteManager.getInstance().findStock(stock)
            bindUpDownPercent(quoteStock)
        }

        /**
         * The text and the colour both come from the same Stock, so the colour always matches the
         * value shown.
         */
        private fun bindUpDownPercent(stock: Stock) {
            binding.tvStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockUpDownPercent.setTextColor(
                StockFormatter.getLastDiffColor(
                    binding.tvStockUpDownPercent.context,
                    stock
                )
            )
        }
    }

    /** New stock list item_xuangu_zlzj_stock_list_content_new_v2  */
    class ZLZJStockListV2ViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view),
        QuoteListenerManager.QuoteListener {

        var boundStock: ZLZJStock? = null
            private set

        /**
         * The generated binding does not expose the 10-day and 20-day cells, so this holder looks
         * them up by id.
         */
        private val binding = ItemXuanguZlzjStockListContentNewV2Binding.bind(view)
        // the 10日 and 20日 cells, which the binding does not hold
        private val tvStockJlr10: TextView = view.findViewById(R.id.tv_stock_jlr10)
        private val tvStockJlr20: TextView = view.findViewById(R.id.tv_stock_jlr20)

        /**
         * Same flow as the original holder, except that the 10-day and 20-day values go to the
         * views found by id, and bindUpDownPercent fills several more quote fields.
         */
        fun bindFlow(data: ZLZJStock) {
            boundStock = data
            val quoteStock = QuoteManager.getInstance()
                .findStock(StockConverter.toStockFromZlzj(data))

            bindSignedValue(binding.tvStockJlr, data.flowMainNetIn)
            bindSignedValue(binding.tvStockJlr5, data.flowMainNetInFive)
            bindSignedValue(tvStockJlr10, data.flowMainNetInTen)
            bindSignedValue(tvStockJlr20, data.flowMainNetInTwenty)

            // Binding for new indicators
            bindUpDownPercent(quoteStock)
        }

        private fun bindSignedValue(view: TextView, value: Double?) {
            if (value == null) {
                view.text = "--"
                view.setTextColor(
                    StockFormatter.getColorByValue(
                        view.context,
                        0f
                    )
                )
            } else {
                view.text = StockFormatter.formatAmount(value)
                view.setTextColor(
                    StockFormatter.getColorByValue(
                        view.context,
                        value.toFloat()
                    )
                )
            }
        }

        override fun wantsStockUpdate(stock: Stock): Boolean {
            return boundStock?.let {
                stock.symbol.equals(it.code, true) && stock.market.equals(it.market, true)
            } ?: false
        }

        override fun onStockUpdate(stock: Stock) {
            val quoteStock = QuoteManager.getInstance().findStock(stock)
            bindUpDownPercent(quoteStock)
        }

        /**
         * The colour is computed once and applied only to the change percent cell. The other quote
         * cells keep the text colour set by the layout.
         */
        private fun bindUpDownPercent(stock: Stock) {
            val color =
                StockFormatter.getLastDiffColor(
                    binding.tvStockUpDownPercent.context,
                    stock
                )

            // Every field in this group is read from the same quote Stock, so one quote push
            // refreshes all of them together.
            binding.tvStockTtm.text = StockFormatter.formatTtmDefault(stock)
            binding.tvStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
            binding.tvStockUpDownPercent.setTextColor(color)

            binding.tvStockCje.text = StockFormatter.formatAmountDefault(stock)
            binding.tvStockCjl.text = StockFormatter.formatVolumeByUnit(stock, 100, false, true)
            binding.tvStockHsl.text = StockFormatter.formatTurnoverRateDefault(stock)
            binding.tvStockZsz.text = StockFormatter.formatMarketValueDefault(stock)
        }
    }


    /**
     * Row holder for the fixed column. It shows identity and watchlist state rather than inflow
     * data.
     */
    class ZLZJFixedItemViewHolder(
        override val containerView: View,
        private val pageTitle: String
    ) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Set by bindData. A tap before the first bind is ignored, because handleOptionalClick
         * returns early while this is null.
         */
        var optionalStock: IOptionalStock? = null
            private set
        private val binding = ItemXuanguFixedStockContentOptionalBinding.bind(containerView)

        /**
         * The click listener is attached once per holder. It reads optionalStock at tap time, so
         * it always acts on the stock most recently bound.
         */
        init {
            binding.ifvOptional.clickWithDelay {
                handleOptionalClick()
            }
        }

        // Adds the stock to the watchlist after login, or opens its detail page if already added.
        private fun handleOptionalClick() {
            // The method does nothing if no stock is bound yet, or if the context is not a
            // FragmentActivity, which both the login flow and startActivity need.
            val optional = optionalStock ?: return
            val activity = itemView.context as? FragmentActivity ?: return
            val stock = StockConverter.toStockFromOptional(optional)
            // Watchlist membership is checked at tap time, not when the row was bound, so the icon
            // on screen can be out of date.
            if (!StockWatchlist.containsStock(stock)) {
                QuoteManager.getInstance().navigateIfLoggedIn(
                    activity,
                    object : ConfigCallback {
                        override fun onResult(success: Boolean, params: Map<Any?, Any?>?) {
                            // The watchlist is changed only when the callback reports success, and
                            // a full watchlist gives a failure toast instead.
                            if (success) {
                                if (!StockWatchlist.isUnderLimit()) {
                                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.add_stock_failed))
                                } else {
                                    StockWatchlist.addNewStock(StockConverter.toStockFromOptional(optional))
                                    ToastUtils.showToast(QuoteManager.getAppContext().resources.getString(R.string.text_added))
                                }
                            }
                        }
                    }
                )
                // The analytics event is sent right after the login-gated request, before the
                // callback result is known, so it is recorded whether or not the add succeeds. The
                // market is upper-cased with the default locale.
                AnalyticsTracker.track(
                    pageTitle,
                    "添加自选",
                    mapOf(
                        "market" to stock.market.uppercase(Locale.getDefault()),
                        "stockcode" to stock.displayCode,
                        "stockname" to stock.name
                    )
                )
            } else {
                activity.startActivity(QotationDetailActivity.createIntent(activity, stock, null))
            }
        }

        /**
         * Code, name and label come from QuoteManager's Stock, not from the raw IOptionalStock.
         */
        fun bindData(data: IOptionalStock) {
            optionalStock = data
            val stock = QuoteManager.getInstance()
                .findStock(StockConverter.toStockFromOptional(data))

            binding.tvStockCode.text = stock.code
            binding.tvStockName.text = stock.name
            // The market label image is shown only for stocks where isKCStock is true, and it is
            // hidden otherwise so a recycled view does not keep a stale label.
            if (stock.isKCStock) {
                binding.ivStockLabel.show()
                binding.ivStockLabel.setImageResource(StockListUtils.getMarketLabelRes(stock))
            } else {
                binding.ivStockLabel.hide()
            }

            // The glyph and colour are set in both branches so that a recycled view always shows
            // the current membership state.
            if (StockWatchlist.containsStock(stock)) {
                binding.ifvOptional.setTextColor(Color.parseColor("#CCCCCC"))
                binding.ifvOptional.setText("\uE663")
            } else {
                binding.ifvOptional.setTextColor(Color.parseColor("#5C5C5C"))
                binding.ifvOptional.setText("\uE63D")
            }
        }
    }

    /**
     * Every row is marked changed with a payload. onBindViewHolder is not overridden with a
     * payloads parameter, so RecyclerView's default falls through to the full rebind below.
     */
    fun refreshAllItems() {
        notifyItemRangeChanged(0, itemCount, "payload")
    }

    /**
     * Each fixed holder gets its own item click listener, which forwards the stock bound to it
     * when the tap happens.
     */
    override fun createFixedViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = ZLZJFixedItemViewHolder(
            parent.inflateLayout(R.layout.item_xuangu_fixed_stock_content_optional),
            pageTitle
        )
        holder.itemView.clickWithDelay {
            holder.optionalStock?.let {
                itemClickListener?.invoke(it, holder.adapterPosition)
            }
        }

        return holder
    }

    /**
     * Positions past the end of stockList are skipped and the holder keeps its old content. The
     * cast assumes this holder came from createFixedViewHolder.
     */
    override fun bindFixedViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        stockList.getOrNull(position)?.let {
            val holder = holder as ZLZJFixedItemViewHolder
            holder.bindData(it)
        }
    }

    /**
     * useV2Layout must have the same value here and in onBindViewHolder, because binding casts to
     * the holder class chosen here.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Both branches register the new holder with quoteHelper before it is bound, and both wire
        // the row tap to itemClickListener with the bound stock.
        val holder = if (useV2Layout) {
            ZLZJStockListV2ViewHolder(
                parent.inflateLayout(R.layout.item_xuangu_zlzj_stock_list_content_new_v2)
            ).also { created ->
                quoteHelper.addListener(created)
                created.itemView.clickWithDelay {
                    created.boundStock?.let { boundStock ->
                        itemClickListener?.invoke(boundStock, created.adapterPosition)
                    }
                }
            }
        } else {
            ZLZJStockListViewHolder(
                parent.inflateLayout(R.layout.item_xuangu_zlzj_stock_list_content_new)
            ).also { created ->
                quoteHelper.addListener(created)
                created.itemView.clickWithDelay {
                    created.boundStock?.let { boundStock ->
                        itemClickListener?.invoke(boundStock, created.adapterPosition)
                    }
                }
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return stockList.size
    }

    /**
     * Passes the type through from RecyclerView. This adapter does not override getItemViewType,
     * so the delegate sees the default type for every position.
     */
    override fun getItemType(position: Int): Int {
        return getItemViewType(position)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // An out-of-range position binds nothing, so the holder keeps its previous stock and keeps
        // receiving quote pushes for that stock.
        stockList.getOrNull(position)?.let {
            if (useV2Layout) {
                val holder = holder as ZLZJStockListV2ViewHolder
                holder.bindFlow(it)
            } else {
                val holder = holder as ZLZJStockListViewHolder
                holder.bindFlow(it)
            }
        }
    }
}
