/*
 * Shows one of four fixed market indexes in a dropdown-style popup with a row of tabs, a price
 * line, an intraday chart drawn through AvgChartHelper and a market-wide up/down count. Showing
 * the popup with showAtLocation registers it as a quote listener, resumes the chart and calls
 * refresh. Each tab click changes currentIndex and calls refresh again, which redraws the tabs,
 * the name and the cached price, switches the chart, reloads the counts and, when refreshOnShow is
 * set, replaces the socket subscription. Pushed quotes reach onStockUpdate only for the selected
 * index. The dismiss listener undoes everything that showAtLocation and refresh set up.
 */
package com.brisazo.elderwand.quote.optional.avgchart

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.lorneza.socketprovider.StockRequests
import com.lorneza.socketprovider.SubscriptionGroup
import com.brisazo.elderwand.httpprovider.ServiceProvider
import com.brisazo.elderwand.httpprovider.data.Result
import com.brisazo.elderwand.httpprovider.data.UpDownData
import com.brisazo.elderwand.quote.ApiException
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.ResultSubscriber
import com.brisazo.elderwand.quote.alarm.StockAlarmActivity
import com.brisazo.elderwand.quote.dashi.BigEventActivity
import com.brisazo.elderwand.quote.databinding.PopWindowIndexStocksBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.vision.ktx.onViewClick
import com.belromex.appframework.widget.ProgressContent
import com.belromex.stock.chart.listener.GestureDispatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class IndexStocksPopup(height: Int, refreshOnShow: Boolean, private val context: Context) : PopupWindow(context),
    QuoteListenerManager.QuoteListener {

    /**
     * Tab i always maps to STOCKS[i], and initStockTabs and the tab clicks read indexes 0 to 3, so
     * this list must keep at least four entries in this order.
     */
    companion object {
        @JvmStatic
        val STOCKS: List<Stock> = listOf(
            Stock().apply { name = "上证指数"; market = "sh"; symbol = "000001" },
            Stock().apply { name = "深证成指"; market = "sz"; symbol = "399001" },
            Stock().apply { name = "创业板指"; market = "sz"; symbol = "399006" },
            Stock().apply { name = "科创50"; market = "sh"; symbol = "000688" },
        )
    }

    private lateinit var binding: PopWindowIndexStocksBinding
    /**
     * Index into STOCKS, 0 to 3, changed only by tab clicks; it is not reset on dismiss, so
     * showing the popup again reopens the last selected index.
     */
    private var currentIndex = 0
    private val presenter = QuoteListenerManager()
    /**
     * Holds the pending up/down count request; it is replaced on each refresh and disposed on
     * dismiss.
     */
    private var disposable: Disposable? = null
    /**
     * Pixel height given to the dimmed background view under the content.
     */
    private var bgAlphaHeight = height
    /**
     * When false, refresh never calls subscribeStock, so subscription stays null and dismiss has
     * nothing to cancel.
     */
    private var refreshOnShow = refreshOnShow
    /**
     * At most one socket subscription is held, always for the index that was selected when it was
     * made.
     */
    private var subscription: com.lorneza.socketprovider.SubscriptionGroup? = null
    /**
     * Called after refresh with the newly selected index.
     */
    var onStockClick: ((Stock) -> Unit)? = null

    // Tapping the chart opens the detail page of the selected index
    private val touchListener: GestureDispatcher = object : GestureDispatcher() {
        // Dismiss is posted rather than called directly so it runs after this gesture callback
        // returns. Dismissing triggers chartHelper.release in the dismiss listener, and running
        // that inside the chart's own touch dispatch is avoided.
        override fun onChartSingleTapped(event: MotionEvent?) {
            super.onChartSingleTapped(event)
            val stock = STOCKS[currentIndex]
            val detailStock = QuoteManager.getInstance().findStock(stock)
            context.startActivity(QotationDetailActivity.createIntent(context, detailStock, null))
            Handler().post { dismiss() }
        }
    }

    /**
     * Property initializers run in declaration order, so touchListener must stay declared above
     * this line; otherwise it would still be null when passed here.
     */
    private val chartHelper = AvgChartHelper(context, touchListener)

    /**
     * The constructor parameter height shadows the window property, so the window size is set
     * through this.height while bgAlpha takes the parameter value.
     */
    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_index_stocks, null)
        binding = PopWindowIndexStocksBinding.bind(contentView)
        setContentView(contentView)
        this.height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        binding.bgAlpha.layoutParams.height = bgAlphaHeight

        // Outside touches dismiss the window, and a focusable window also takes the back key; both
        // paths end in the dismiss listener's cleanup.
        isOutsideTouchable = true
        isFocusable = true
        // Fades the dim background in to 30% opacity.
        binding.bgAlpha.animate().alpha(0.3f).start()
        setBackgroundDrawable(ContextCompat.getDrawable(context, android.R.color.transparent))

        initStockTabs()

        binding.ifvFoldAction.onViewClick { dismiss() }

        // The red dot is cleared before leaving, so the icon is already normal if this popup
        // instance is shown again.
        binding.tvDingpanAction.onViewClick {
            showDingpanDot(false)
            context.startActivity(StockAlarmActivity.buildIntent(context, true))
            dismiss()
        }

        binding.tvBigEventAction.onViewClick {
            showDashiDot(false)
            context.startActivity(BigEventActivity.createIntent(context))
            dismiss()
        }

        binding.bgAlpha.setOnClickListener { dismiss() }

        // A tap on the progress area after a failed load shows the spinner and reloads the whole
        // selected index through refresh.
        binding.progressContent.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                binding.progressContent.showProgress()
                refresh()
            }
        })

        // Mirrors showAtLocation: the listener is removed and unregistered, and the socket
        // subscription and pending request are cancelled. Because showAtLocation resumes the chart
        // and registers the listener again, the same instance can be shown again.
        setOnDismissListener {
            presenter.removeListener(this)
            presenter.unregister()
            subscription?.cancelAll()
            disposable?.dispose()
            chartHelper.release()
        }

        // The views are attached here, before any refresh can run, because the first refresh comes
        // from showAtLocation.
        chartHelper.setProgressContent(binding.progressContent)
        chartHelper.setAvgChartView(binding.chartAvgView)
        chartHelper.setVolumeChartView(binding.avgVolumnChartView)
    }

    /**
     * Only this show method is overridden. Showing the popup any other way skips listener
     * registration, chart resume and the first data load.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        presenter.addListener(this)
        presenter.register()
        chartHelper.resume()
        refresh()
    }

    fun updateDots(hasDingpan: Boolean, hasBigEvent: Boolean) {
        showDingpanDot(hasDingpan)
        showDashiDot(hasBigEvent)
    }

    /**
     * Swaps the top drawable between the red-dot and the normal icon; the null arguments leave the
     * other sides empty.
     */
    fun showDingpanDot(visible: Boolean) {
        if (visible) {
            binding.tvDingpanAction.setCompoundDrawablesWithIntrinsicBounds(
                null, ContextCompat.getDrawable(context, R.drawable.icon_dingpan_red_dot), null, null
            )
        } else {
            binding.tvDingpanAction.setCompoundDrawablesWithIntrinsicBounds(
                null, ContextCompat.getDrawable(context, R.drawable.icon_dingpan_normal), null, null
            )
        }
    }

    fun showDashiDot(visible: Boolean) {
        if (visible) {
            binding.tvBigEventAction.setCompoundDrawablesWithIntrinsicBounds(
                null, ContextCompat.getDrawable(context, R.drawable.icon_dashi_red_dot), null, null
            )
        } else {
            binding.tvBigEventAction.setCompoundDrawablesWithIntrinsicBounds(
                null, ContextCompat.getDrawable(context, R.drawable.icon_dashi_normal), null, null
            )
        }
    }

    /**
     * Clicking the tab that is already selected still runs refresh, so it reissues the chart
     * switch, the count request and the subscription.
     */
    private fun initStockTabs() {
        binding.tvStock1.text = STOCKS[0].name
        binding.tvStock2.text = STOCKS[1].name
        binding.tvStock3.text = STOCKS[2].name
        binding.tvStock4.text = STOCKS[3].name

        binding.tvStock1.onViewClick {
            currentIndex = 0
            refresh()
            onStockClick?.invoke(STOCKS[currentIndex])
        }
        binding.tvStock2.onViewClick {
            currentIndex = 1
            refresh()
            onStockClick?.invoke(STOCKS[currentIndex])
        }
        binding.tvStock3.onViewClick {
            currentIndex = 2
            refresh()
            onStockClick?.invoke(STOCKS[currentIndex])
        }
        binding.tvStock4.onViewClick {
            currentIndex = 3
            refresh()
            onStockClick?.invoke(STOCKS[currentIndex])
        }
    }

    /**
     * The price comes from QuoteManager's cache, so numbers show at once, before the socket or the
     * network responds. For example, tapping the third tab sets currentIndex to 2, highlights
     * tvStock3, and then shows STOCKS[2] in the name views, the price line and the chart.
     */
    private fun refresh() {
        updateTabBackgrounds()
        showStockName()
        val stock = QuoteManager.getInstance().findStock(STOCKS[currentIndex])
        showStockPrice(stock)
        chartHelper.switchStock(STOCKS[currentIndex])
        fetchUpDownData()
        if (refreshOnShow) {
            subscribeStock(STOCKS[currentIndex])
        }
    }

    /**
     * The old subscription is cancelled first, so only the selected index stays subscribed after a
     * tab switch.
     */
    private fun subscribeStock(stock: Stock) {
        subscription?.cancelAll()
        subscription = com.lorneza.socketprovider.StockRequests.subscribeStock(stock)
    }

    /**
     * The request argument is always 0 and does not depend on currentIndex, so every tab loads the
     * same counts. The previous request is disposed first so that a slow earlier response cannot
     * overwrite a newer one.
     */
    private fun fetchUpDownData() {
        disposable?.dispose()
        disposable = ServiceProvider.getStockService().getUpDownByType(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : ResultSubscriber<Result<UpDownData>>() {
                // Errors are only passed to the base class, so the previous counts stay on screen.
                override fun onApiError(e: ApiException?) {
                    super.onApiError(e)
                }

                // A failed result or null data returns without touching the views.
                override fun onNext(result: Result<UpDownData>) {
                    if (result.isSuccess) {
                        val data = result.data ?: return
                        showUpDownCounts(data.upNum, data.downNum, data.balNum)
                    }
                }
            })
    }

    /**
     * For example, up 3000, down 1500 and flat 500 are passed as the floats 3000, 1500 and 500 to
     * the ratio bar. Only the up and down counts also appear as text.
     */
    private fun showUpDownCounts(up: Int, down: Int, flat: Int) {
        binding.vpDp.setVoteRatios(up.toFloat(), down.toFloat(), flat.toFloat())
        binding.tvDpUpNum.text = "上涨 ${up} 家"
        binding.tvDpDownNum.text = "下跌 ${down} 家"
    }

    /**
     * Because currentIndex is always 0 to 3, exactly one tab gets the ffd500 background and the
     * other three get f9f9f9.
     */
    private fun updateTabBackgrounds() {
        binding.tvStock1.setBackgroundResource(
            if (currentIndex == 0) R.drawable.bg_optional_corner_ffd500 else R.drawable.bg_optional_corner_f9f9f9
        )
        binding.tvStock2.setBackgroundResource(
            if (currentIndex == 1) R.drawable.bg_optional_corner_ffd500 else R.drawable.bg_optional_corner_f9f9f9
        )
        binding.tvStock3.setBackgroundResource(
            if (currentIndex == 2) R.drawable.bg_optional_corner_ffd500 else R.drawable.bg_optional_corner_f9f9f9
        )
        binding.tvStock4.setBackgroundResource(
            if (currentIndex == 3) R.drawable.bg_optional_corner_ffd500 else R.drawable.bg_optional_corner_f9f9f9
        )
    }

    private fun showStockName() {
        binding.tvStockName.text = STOCKS[currentIndex].name
        binding.tvTopStockName.text = STOCKS[currentIndex].name
    }

    /**
     * One color, derived from the stock's last change, is applied to the price, the change and the
     * percent, so the three always match.
     */
    private fun showStockPrice(stock: Stock) {
        val color = StockFormatter.getLastDiffColor(binding.tvStockPrice.context, stock)
        binding.tvStockPrice.text = StockFormatter.formatLastPriceDefault(stock)
        binding.tvStockPrice.setTextColor(color)
        binding.tvStockUpDown.text = StockFormatter.formatPriceChangeDefault(stock)
        binding.tvStockUpDown.setTextColor(color)
        binding.tvStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stock)
        binding.tvStockUpDownPercent.setTextColor(color)
        binding.tvTopStockStatus.text = StockFormatter.formatStatus(stock)
    }

    /**
     * Compares market codes ignoring case; pushes for the other three indexes are dropped, and
     * switching tabs changes which pushes pass.
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        return STOCKS[currentIndex].marketCode.equals(stock.marketCode, ignoreCase = true)
    }

    /**
     * The update is read back through QuoteManager so that showStockPrice receives the merged
     * cached stock rather than the partial update.
     */
    override fun onStockUpdate(stock: Stock) {
        val updatedStock = QuoteManager.getInstance().findStock(stock)
        showStockPrice(updatedStock)
    }
}
