/*
 * Shows the quote panel for one stock. On bind it swaps the passed Stock for the cached copy from
 * QuoteManager, fills each price, volume and valuation field through StockFormatter, and restores
 * the shared expanded or collapsed state. A tap on the root toggles that state by switching the
 * container height between wrap-content and a fixed collapsed height, then saves the choice in
 * PankouExpandConfig so later binds reuse it. A tap on the margin label container opens a
 * MarginLabelPopup just below the price, sized to the screen space under it, and logs an analytics
 * event tagged with the page title.
 */
package com.brisazo.elderwand.quote.detail.viewholder

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhPankouAstockBinding
import com.brisazo.elderwand.quote.detail.pankou.PankouExpandConfig
import com.brisazo.elderwand.quote.detail.margin.MarginLabelPopup
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.throttleClick
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker

class PankouAStockViewHolder(view: View):
    BaseViewHolder2<Stock>(view) {
    /**
     * Page name sent with the label click event; it stays empty until setPageTitle is called.
     */
    private var pageTitle: String = ""
    private lateinit var binding: VhPankouAstockBinding
    override fun onInitView(view: View) {
        binding = VhPankouAstockBinding.bind(view)
        // The current height is the only record of the state. Wrap-content means expanded, so a
        // tap collapses the panel, and any other height expands it. The view is updated first, and
        // the choice is then stored for later binds.
        binding.root.throttleClick {
            if (binding.cslPkContainer.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                applyExpanded(false)
                PankouExpandConfig.setExpanded(false)
            } else {
                applyExpanded(true)
                PankouExpandConfig.setExpanded(true)
            }
        }
        // Opens the popup for the currently bound data and logs the click under pageTitle.
        binding.llPkRzrjContainer.throttleClick {
            showPopup()
            AnalyticsTracker.track(pageTitle, "点击CN或者融", hashMapOf())
        }
    }
    /**
     * Cached popup and the price bottom it was sized for; popupBottom is -1 until the first popup
     * is built.
     */
    private var popup: MarginLabelPopup? = null
    private var popupBottom: Int = -1
    private fun showPopup() {
        val locations = IntArray(2)
        // The y anchor is the price view's bottom edge on screen, found as its top position plus
        // its height.
        binding.tvPkPrice.getLocationOnScreen(locations)
        val bottom = locations[1] + binding.tvPkPrice.height
        // The popup is built on first use and rebuilt whenever the price's bottom has moved, so
        // its height always matches the space below the current position.
        if (popup == null || popupBottom != bottom) {
            popupBottom = bottom
            val insetsCompat = ViewCompat.getRootWindowInsets(binding.tvPkPrice)
            val context: Context = binding.tvPkPrice.context
            // Popup height is the screen space below the price, minus the navigation bar
            val screenHeight = if (Build.VERSION.SDK_INT >= 17) {
                val outMetrics = DisplayMetrics()
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getRealMetrics(outMetrics)
                outMetrics.heightPixels
            } else {
                context.resources.displayMetrics.heightPixels
            }
            // For example, a 2400px screen, a price bottom at 600 and a 120px navigation bar give
            // 2400 - 600 - 120 = 1680px.
            var availableHeight = screenHeight - bottom
            // When root insets are not available, the navigation bar is not subtracted and the
            // whole space below the price is used.
            if (insetsCompat != null) {
                availableHeight -=
                    insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }
            popup = MarginLabelPopup(binding.tvPkPrice.context, availableHeight)
        }
        // The stock is set on every show, even when the cached popup is reused.
        popup?.setStock(data)
        popup?.showAtLocation(binding.tvPkPrice, Gravity.LEFT or Gravity.TOP, 0, bottom)
    }

    fun setPageTitle(pageTitle: String) {
        this.pageTitle = pageTitle
    }

    /**
     * Inflates the layout, lets the caller configure the holder through the optional callback,
     * then attaches the view.
     */
    companion object CREATOR : IViewHolder.Factory<PankouAStockViewHolder> {
        override fun create(
            parent: ViewGroup,
            l: ((PankouAStockViewHolder) -> Unit)?
        ): PankouAStockViewHolder {
            val view = parent.inflateLayout(R.layout.vh_pankou_astock)
            val holder = PankouAStockViewHolder(view)
            l?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }

    /**
     * Applies a state without saving it, so callers store it in PankouExpandConfig themselves. The
     * collapsed height is 105dp converted to pixels. requestLayout is needed because changing
     * layoutParams alone does not trigger a new layout pass.
     */
    private fun applyExpanded(expanded: Boolean) {
        if (expanded) {
            binding.cslPkContainer.layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT
            binding.ifvPkExpanded.text = "\ue6e0"
        } else {
            binding.cslPkContainer.layoutParams.height =
                DensityUtils.dpToPx(getContext(), 105f)
            binding.ifvPkExpanded.text = "\ue6db"
        }
        binding.cslPkContainer.requestLayout()
    }

    /**
     * Requires a non-null item, because !! throws otherwise. The cached copy from QuoteManager is
     * bound instead of the passed one. The label icon shows when either isRJ or isRZ is set.
     */
    override fun onBind(data: Stock?) {
        data!!
        val cacheStock = QuoteManager.getInstance().findStock(
            data
        )
        bindStock(cacheStock)
        applyExpanded(PankouExpandConfig.isExpanded())
        binding.ivPkRzrj.setVisible(cacheStock.isRJ || cacheStock.isRZ)
    }

    /**
     * Price, change and change percent share the last-price color, while high, open, low and
     * average each get their own comparison color.
     */
    private fun bindStock(stock: Stock) {
        val color = StockFormatter.getLastDiffColor(getContext(), stock)
        binding.tvPkPrice.text = StockFormatter.formatLastPriceDefault(stock)
        binding.tvPkPrice.setTextColor(color)
        binding.tvPkPreCloseValue.text = StockFormatter.formatPreCloseDefault(stock)
        binding.tvPkUpDown.text = StockFormatter.formatPriceChangeDefault(stock)
        binding.tvPkUpDown.setTextColor(color)
        binding.tvPkUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvPkUpDownPercent.setTextColor(color)
        binding.tvPkHighValue.text = StockFormatter.formatHighestDefault(stock)
        binding.tvPkHighValue.setTextColor(StockFormatter.getHighDiffColor(getContext(), stock))
        binding.tvPkOpenValue.text = StockFormatter.formatOpenPriceDefault(stock)
        binding.tvPkOpenValue.setTextColor(StockFormatter.getOpenDiffColor(getContext(), stock))
        binding.tvPkLowValue.text = StockFormatter.formatLowestPriceDefault(stock)
        binding.tvPkLowValue.setTextColor(StockFormatter.getLowDiffColor(getContext(), stock))
        binding.tvPkCjlValue.text = StockFormatter.formatVolumeByUnit(
            stock,
            100, false, true
        )
        binding.tvPkCjeValue.text = StockFormatter.formatAmountDefault(stock)
        binding.tvPkHslValue.text = StockFormatter.formatTurnoverRateDefault(stock)
        binding.tvPkSlyTtmValue.text = StockFormatter.formatTtmDefault(stock)
        binding.zszValue.text = StockFormatter.formatMarketValueDefault(stock)
        binding.tvPkLbValue.text = StockFormatter.formatRatio(stock)
        binding.ztValue.text = StockFormatter.formatLimitUpDefault(stock)
        binding.tvPkDtValue.text = StockFormatter.formatLimitDownDefault(stock)
        binding.zfValue.text = StockFormatter.formatAmplitude(stock)
        binding.tvPkWbValue.text = StockFormatter.formatCommitteeDefault(stock)
        binding.tvPkAvgValue.text = StockFormatter.formatAveragePrice(stock)
        binding.tvPkAvgValue.setTextColor(StockFormatter.getAveragePriceColor(getContext(), stock))
        binding.tvPkSlyDynamicValue.text = StockFormatter.formatPeRatioDefault(stock)
        binding.tvPkSlyStaticValue.text = StockFormatter.formatPesDefault(stock)
        binding.tvPkSjlValue.text = StockFormatter.formatNavDefault(stock)
        binding.zgbValue.text = StockFormatter.formatSharesOutDefault(stock)
        binding.tvPkLtgbValue.text = StockFormatter.formatSharesOutFloatDefault(stock)
        binding.tvPkLtzValue.text = StockFormatter.formatCirValueDefault(stock)
        binding.tvPkNpValue.text = StockFormatter.formatNetPosition(stock, false)
        binding.wpValue.text = StockFormatter.formatWpVolume(stock, false)
    }
}
