/*
 * Drives a simulated-trading order screen: it reads a stock and an order side from its arguments,
 * shows the live quote, the five-level depth and the limit prices, and lets the user set a price
 * and quantity before confirming the order in a dialog. An activity-scoped PlaceOrderViewModel
 * supplies capital detail, loop updates, errors and the order result through LiveData. A
 * QuoteListenerManager pushes quote changes that re-run the refresh methods. Those refresh methods
 * read the fields stock, direction and capitalDetail and the current text of the price and
 * quantity inputs, so the maximum and amount figures are recomputed whenever any of these change.
 * The view model's loop and quote listening start when the fragment is shown and stop before it is
 * hidden.
 */
package com.belromex.simulated.trading.order

import com.belromex.appframework.LazyFragmentPresenter
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.android.activity.result.api.api.StartActivityForResultApi
import com.lorneza.StockFormatter
import com.lorneza.data.Stock
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.ktx.debounceClick
import com.brisazo.vision.ktx.setHeight
import com.brisazo.vision.ktx.setVisibleState
import com.belromex.appframework.FragmentHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.dialog.LoadingDialog
import com.belromex.simulated.trading.BaseTradeFragment
import com.belromex.simulated.trading.R
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.belromex.simulated.trading.coroutine.toStock
import com.belromex.simulated.trading.data.CapitalDetail
import com.belromex.simulated.trading.data.GameInfo
import com.belromex.simulated.trading.data.PlaceOrderParam
import com.belromex.simulated.trading.databinding.FragmentSimulatedPlaceOrderBinding
import com.belromex.simulated.trading.holdentrust.TradeHoldFragment
import com.belromex.simulated.trading.holdentrust.adapter.DisplayMode
import com.belromex.simulated.trading.order.dialog.OrderDialog
import com.belromex.simulated.trading.router.AppActionModule
import com.belromex.simulated.trading.search.StockSearchActivity
import com.belromex.simulated.trading.support.widget.IndexNumberSetting
import com.belromex.simulated.trading.util.formatAmount
import com.belromex.simulated.trading.util.formatNumber

/**
 * Implements QuoteListener so that quoteWatcher can first ask wantsStockUpdate whether an update
 * concerns the current stock, and then deliver it to onStockUpdate.
 */
class PlaceOrderFragment : BaseTradeFragment<LazyFragmentPresenter<*>>(), QuoteListenerManager.QuoteListener {

    companion object {
        /**
         * Puts the stock, which may be null, and the side into the arguments bundle; onViewCreated
         * reads them back under the same keys and falls back to BUY when the side is missing.
         */
        fun newInstance(stock: Stock?, direction: OrderSide) =
            PlaceOrderFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("stock", stock)
                    putSerializable("direction", direction)
                }
            }
    }

    /**
     * Scoped to the activity, so this fragment shares the instance with anything else in that
     * activity that asks for the same view model type.
     */
    private val viewModel by activityViewModels<PlaceOrderViewModel>()
    /**
     * Used by setupSearch to open stock search; the picked stock comes back in the launch
     * callback.
     */
    private val activityResultApi = StartActivityForResultApi(this)
    private lateinit var binding: FragmentSimulatedPlaceOrderBinding
    /**
     * Kept so refreshHoldList can push each new hold list into the child fragment.
     */
    private var tradeHoldFragment: TradeHoldFragment? = null
    /**
     * Null means no stock is chosen: stock info is then hidden, the amount shows "--" and depth or
     * hold taps do nothing.
     */
    private var stock: Stock? = null
    private var direction: OrderSide = OrderSide.BUY
    /**
     * Set by both capital observers; while it is null, refreshMaxValues shows "--" and exposure
     * tracking waits.
     */
    private var capitalDetail: CapitalDetail? = null
    /**
     * Read only for the competition flag sent with the page-view event.
     */
    private var gameInfo: GameInfo? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * The listener is added once in onViewCreated, but the watcher is registered in onAfterShow
     * and unregistered in onBeforeHide.
     */
    private var quoteWatcher = QuoteListenerManager()
    /**
     * Reset on each show so at most one page view is tracked per showing.
     */
    private var exposureTracked = false

    /**
     * Used for the depth prices; the actual colour comes from StockFormatter, comparing the level
     * price with the baseline passed by refreshDepthPrices.
     */
    private fun getPriceColor(newPrices: Float?, closePrice: Float?):Int{
        // Only compares when both prices are positive; otherwise the flat colour of a zero change.
        return if(newPrices!=null&&closePrice!=null&&closePrice>0&&newPrices>0){
            StockFormatter.getColorForDiff(requireActivity(),newPrices,closePrice)
        }else{
            StockFormatter.getColorByValue(requireActivity(),0f)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_simulated_place_order

    /**
     * Every tracking call in this class passes this title as the page name.
     */
    override fun getPageTitle(): String = "模拟交易下单页"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument stock is replaced by what QuoteManager.findStock returns for it, the same
        // lookup the other methods use for quote data.
        stock = arguments?.getParcelable("stock")
        direction = (arguments?.getSerializable("direction") as? OrderSide)?:OrderSide.BUY
        stock?.let { stock = QuoteManager.getInstance().findStock(it) }
        // This passes the stock to the view model before the binding exists; the method passes it
        // again at the end, once the observers are attached.
        viewModel.setStock(stock)
        binding = FragmentSimulatedPlaceOrderBinding.bind(view)
        quoteWatcher.addListener(this)
        binding.titleBar.setLeftTextAction {
            onBackClick()
        }

        // The views are wired first, and the refresh calls then fill them from the current fields;
        // if capitalDetail is still null, the maxima show "--" until the capital observer runs.
        setupScrollLayout()
        setupSearch()
        setupInputListeners()
        bindOrderButtons()
        bindFiveLevelActions()
        bindLimitActions()
        bindMaxBuyActions()
        // Added before the observers, so the first refreshHoldList already finds
        // tradeHoldFragment.
        addHoldFragment()
        refreshDirectionViews()
        refreshStockInfo()
        refreshMaxValues()
        refreshAmountText()
        // Any result dismisses the loading dialog; only a true result shows the success toast and
        // leaves through onBackClick.
        viewModel.placeOrderLiveData.observe(viewLifecycleOwner, Observer {
            loadingDialog?.dismiss()
            if (it) {
                AppActionModule.resolve().showToast(
                    requireActivity(),
                    "委托成功"
                )
                onBackClick()
            }
        })
        // The pair carries capital detail first and game info second; the maxima, the amount, the
        // hold list and exposure tracking all depend on them, so all are refreshed.
        viewModel.capitalDetailLiveData.observe(viewLifecycleOwner, Observer {
            capitalDetail = it.first
            gameInfo = it.second
            refreshMaxValues()
            refreshAmountText()
            refreshHoldList()
            trackOrderPageExposure()
        })
        // Closing the dialog here keeps a failed request from leaving the loading dialog open.
        viewModel.getErrorLiveData.observe(viewLifecycleOwner, Observer {
            AppActionModule.resolve().showErrorToast(requireContext(), it)
            loadingDialog?.dismiss()
        })
        // Loop updates replace capitalDetail but refresh only the hold list; the maxima pick up
        // the new capital on the next price edit or quote update.
        viewModel.loopCapitalDetailLiveData.observe(viewLifecycleOwner, Observer {
            capitalDetail = it
            refreshHoldList()
        })
        viewModel.setStock(stock)
    }

    /**
     * Pairs with onAfterShow, which restarts both the loop and the quote watcher.
     */
    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        viewModel.stopLoop()
        quoteWatcher.unregister()
    }

    /**
     * If capital detail is not loaded yet, the tracking call here does nothing, and the capital
     * observer tracks the page view once the loadCapitalDetail request answers.
     */
    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        exposureTracked = false
        trackOrderPageExposure()
        viewModel.startLoop()
        quoteWatcher.register()
        viewModel.loadCapitalDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Waits for the first layout pass in which the scroll view has a nonzero height, gives the
     * hold container that height, then removes the listener so it runs once; passes with height 0
     * keep it attached.
     */
    private fun setupScrollLayout() {
        binding.nestedScrollView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = binding.nestedScrollView.height
                if (height > 0) {
                    binding.llHoldContainer.setHeight(height)
                    binding.nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * When search returns a stock, price and quantity are cleared because they belonged to the
     * previous stock, then the step, info and maxima are refreshed; a null result or a missing
     * extra changes nothing.
     */
    private fun setupSearch() {
        binding.searchText.debounceClick {
            activityResultApi.launch2(StockSearchActivity.createIntent(requireActivity())) {
                it?.getParcelableExtra<Stock>("stock")?.let { stockTmp ->
                    stock = QuoteManager.getInstance().findStock(stockTmp)
                    viewModel.setStock(stock)
                    binding.priceSetting.setValue(null)
                    binding.quantitySetting.setValue(null)
                    refreshPriceStep()
                    refreshStockInfo()
                    refreshMaxValues()
                }
            }
        }
    }

    private fun setupInputListeners() {
        // A price edit changes both the amount estimate and the maximum buy quantity, since the
        // maximum divides capital by price.
        binding.priceSetting.listener = object :IndexNumberSetting.Listener{
            override fun onValueChanged(value: String?) {
                refreshAmountText()
                refreshMaxValues()
            }

            // Offers the last price as text, for example "12.5", or null when no stock is set.
            override fun getDefaultValue(): String? {
                return stock?.let { lastPrice(QuoteManager.getInstance().findStock(it)).toString() }
            }

            override fun onDecrease() {
                super.onDecrease()
                TrackHelper.trackNativeAppClick(getPageTitle(), "点击价格加减")
            }

            override fun onIncrease() {
                super.onIncrease()
                TrackHelper.trackNativeAppClick(getPageTitle(), "点击价格加减")
            }

        }
        refreshPriceStep()
        binding.quantitySetting.listener = object :IndexNumberSetting.Listener{
            override fun onValueChanged(value: String?) {
                refreshAmountText()
            }

            // The quantity has no default.
            override fun getDefaultValue(): String? {
                return null
            }

            override fun onDecrease() {
                super.onDecrease()
                TrackHelper.trackNativeAppClick(getPageTitle(), "点击股数加减")
            }

            override fun onIncrease() {
                super.onIncrease()
                TrackHelper.trackNativeAppClick(getPageTitle(), "点击股数加减")
            }

        }
        // The maximum is read back from the shown text, so "--" or empty parses to 0 and gives
        // quantity 0. Integer division rounds down to lots of 100: with a maximum of 1000, 1000/3
        // = 333, 333/100 = 3, and 3*100 = 300.
        binding.tvOneThird.setOnClickListener {
            val max = if (direction == OrderSide.BUY) binding.tvMaxBuyValue.text.toString().toLongOrNull()?:0L else binding.tvMaxSellValue.text.toString().toLongOrNull()?:0L
            val n = (max / 3 / 100) * 100
            binding.quantitySetting.setValue(n.toFloat())
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击成数")
        }
        binding.tvHalf.setOnClickListener {
            val max = if (direction == OrderSide.BUY) binding.tvMaxBuyValue.text.toString().toLongOrNull()?:0L else binding.tvMaxSellValue.text.toString().toLongOrNull()?:0L
            // With a maximum of 1000: 1000/2 = 500, 500/100 = 5, giving 500.
            val n = (max / 2 / 100) * 100
            binding.quantitySetting.setValue(n.toFloat())
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击成数")
        }
        binding.tvTwoThirds.setOnClickListener {
            val max = if (direction == OrderSide.BUY)binding.tvMaxBuyValue.text.toString().toLongOrNull()?:0L else binding.tvMaxSellValue.text.toString().toLongOrNull()?:0L
            // Multiplying before dividing keeps precision: 1000*2 = 2000, 2000/3 = 666, 666/100 =
            // 6, giving 600.
            val n = (max*2/ 3  / 100) * 100
            binding.quantitySetting.setValue(n.toFloat())
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击成数")
        }
        binding.tvAll.setOnClickListener {
            val max = if (direction == OrderSide.BUY) binding.tvMaxBuyValue.text.toString().toLongOrNull()?:0L else binding.tvMaxSellValue.text.toString().toLongOrNull()?:0L
            // Rounds the whole maximum down to lots of 100, for example 1050 becomes 1000.
            val n = (max/ 100) * 100
            binding.quantitySetting.setValue(n.toFloat())
            TrackHelper.trackNativeAppClick(getPageTitle(), "点击成数")
        }
    }

    private fun bindOrderButtons() {
        // Changing side only restyles the views; the ratio buttons read direction when clicked, so
        // they follow the new side.
        binding.ivDirectionBuy.setOnClickListener {
            direction = OrderSide.BUY
            refreshDirectionViews()
        }
        binding.ivDirectionSell.setOnClickListener {
            direction = OrderSide.SELL
            refreshDirectionViews()
        }
        binding.tvPlaceOrderAction.setOnClickListener {
            // A price that is empty or does not parse becomes null and the order goes out with
            // type "M"; a parsed price sends type "R" with that price.
            val price = binding.priceSetting.value?.toDoubleOrNull()
            val priceStatus = if (price == null) "M" else "R"
            val amount = binding.quantitySetting.value?.toLongOrNull()?:0L
            // Empty, unparsable, zero or negative quantities stop here with a toast before any
            // dialog opens.
            if (amount <= 0) {
                AppActionModule.resolve().showToast(
                    requireActivity(),
                    "数量不能为空"
                )
                return@setOnClickListener
            }
            // The dialog shows the raw input text and the displayed amount, but the order sent on
            // confirm uses the price and quantity parsed when the button was pressed.
            OrderDialog(requireActivity()).apply {
                updateOrder(
                    stockName = stock?.name.orEmpty(),
                    direction = direction,
                    price = binding.priceSetting.value,
                    num = binding.quantitySetting.value,
                    amount = binding.tvAmountValue.text.toString()
                )
                // Loading is shown before the request; the result and error observers dismiss it.
                confirmAction = {
                    showLoading()
                    viewModel.placeOrder(
                        PlaceOrderParam(
                            buySell = direction.code,
                            orderAmount = amount,
                            orderPrice = price,
                            orderType = priceStatus,
                            market = stock?.market.orEmpty(),
                            code = stock?.code.orEmpty()
                        )
                    )
                    TrackHelper.trackNativeAppClick(getPageTitle(), "订单提交")
                }
                show()
            }
        }
    }

    /**
     * Reuses a child already added under the tag, so a second one is not added. The click callback
     * is set in both cases because the lambda calls this fragment's own methods.
     */
    private fun addHoldFragment() {
        var fragment = childFragmentManager.findFragmentByTag("TradeHoldingFragment") as? TradeHoldFragment
        if (fragment == null) {
            fragment = TradeHoldFragment.create(
                listType = DisplayMode.SIMPLE
            )
            FragmentHelper.replaceFragmentWithOptions(
                childFragmentManager,
                binding.flHold.id,
                fragment,
                "TradeHoldingFragment",
                true,
                false,
                false
            )
        }
        // Tapping a holding switches the screen to that stock through onStockChanged2.
        fragment.onHoldClick = {
            onStockChanged2(it.toStock())
        }
        tradeHoldFragment = fragment
    }

    /**
     * Copies the shown limit price into the price input; "--" fails to parse and a non-positive
     * value fails the check, so both are ignored.
     */
    private fun bindLimitActions() {
        binding.vUpLimitAction.debounceClick {
            val ceilPrice = binding.tvUpLimitValue.text.toString().toFloatOrNull()
            if (ceilPrice != null && ceilPrice > 0) {
                binding.priceSetting.setValue(ceilPrice)
            }
        }
        binding.vDownLimitAction.debounceClick {
            val downPrice = binding.tvDownLimitValue.text.toString().toFloatOrNull()
            if (downPrice != null && downPrice > 0) {
                binding.priceSetting.setValue(downPrice)
            }
        }
    }

    private fun bindFiveLevelActions() {
        // Each depth row maps to a side and an index from 0 to 4 into that side's price list.
        val items = listOf(
            binding.vMmpBuy1Action to ("buy" to 0),
            binding.vMmpBuy2Action to ("buy" to 1),
            binding.vMmpBuy3Action to ("buy" to 2),
            binding.vMmpBuy4Action to ("buy" to 3),
            binding.vMmpBuy5Action to ("buy" to 4),
            binding.vMmpSell1Action to ("sell" to 0),
            binding.vMmpSell2Action to ("sell" to 1),
            binding.vMmpSell3Action to ("sell" to 2),
            binding.vMmpSell4Action to ("sell" to 3),
            binding.vMmpSell5Action to ("sell" to 4)
        )
        items.forEach { (view, info) ->
            view.debounceClick {
                // Nothing happens without a stock. A missing level leaves the price unchanged, but
                // the click is still tracked.
                stock?.let { stock ->
                    val quotation = QuoteManager.getInstance().findStock(stock).dynaQuotation
                    val value = if (info.first == "buy") {
                        quotation?.buyPriceList?.getOrNull(info.second)
                    } else {
                        quotation?.sellPriceList?.getOrNull(info.second)
                    }
                    value?.let { binding.priceSetting.setValue(it.toFloat()) }
                    TrackHelper.trackNativeAppClick(getPageTitle(), "点击五档")
                }
            }
        }
    }

    /**
     * Copies the shown maximum into the quantity; "--" before capital loads, or a sell maximum of
     * 0, leaves the quantity unchanged.
     */
    private fun bindMaxBuyActions() {
        // 最大可以买多少
        binding.vMaxBuyAction.debounceClick {
            val freeCash = binding.tvMaxBuyValue.text.toString().toFloatOrNull()
            if (freeCash != null && freeCash > 0) {
                binding.quantitySetting.setValue(freeCash)
            }
        }

        // 最大可以卖多少
        binding.vMaxSellAction.debounceClick {
            val freeCash = binding.tvMaxSellValue.text.toString().toFloatOrNull()
            if (freeCash != null && freeCash > 0) {
                binding.quantitySetting.setValue(freeCash)
            }
        }
    }

    /**
     * Matches by marketCode, ignoring case, so updates for other stocks are skipped; with no
     * stock, nothing is wanted.
     */
    override fun wantsStockUpdate(stock: Stock): Boolean {
        val current = this.stock ?: return false
        return current.marketCode.equals(stock.marketCode, ignoreCase = true)
    }

    /**
     * The activity check skips the refreshes once the fragment is detached; price, maxima and
     * amount all depend on the quote.
     */
    override fun onStockUpdate(stock: Stock) {
        if (activity != null) {
            refreshStockInfo()
            refreshMaxValues()
            refreshAmountText()
        }
    }

    /**
     * Only the code is compared; tapping the current holding returns early and keeps the typed
     * price and quantity. Otherwise the inputs are reset and the views refreshed as in the search
     * path, plus the direction views and the amount.
     */
    private fun onStockChanged2(stock: Stock) {
        if (stock.code == this.stock?.code) {
            return
        }
        this.stock = QuoteManager.getInstance().findStock(stock)
        viewModel.setStock(this.stock)
        binding.priceSetting.setValue(null)
        binding.quantitySetting.setValue(null)
        refreshPriceStep()
        refreshDirectionViews()
        refreshStockInfo()
        refreshMaxValues()
        refreshAmountText()
    }

    /**
     * Returns early if the fragment is detached. Without a stock, the search text is cleared and
     * the price block hidden.
     */
    private fun refreshStockInfo() {
        val context = activity ?: return
        val stockTmp = stock
        if (stockTmp == null) {
            binding.searchText.text = ""
            binding.cslStockPriceContainer.setVisibleState(false)
            return
        }
        binding.cslStockPriceContainer.setVisibleState(true)

        val stockModel = QuoteManager.getInstance().findStock(stockTmp)
        // The line is built as the name, four spaces and the code in grey; if either the name or
        // the code is blank, the previous text stays.
        if (!stockModel.name.isNullOrBlank() && !stockModel.code.isNullOrBlank()) {
            val builder = SpannableStringBuilder()
            builder.append(stockModel.name).append("    ")
            builder.append(
                stockModel.code,
                ForegroundColorSpan(Color.parseColor("#999999")),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.searchText.setText(builder)
        }

        val colorRes = StockFormatter.getLastDiffColor(context, stockModel)
        val tvStockPrice = binding.root.findViewById<TextView>(R.id.tv_stock_price)
        val tvStockUpDownPercent = binding.root.findViewById<TextView>(R.id.tv_stock_up_down_percent)
        val tvStockUpDown = binding.root.findViewById<TextView>(R.id.tv_stock_up_down)
        binding.apply {
            tvStockPrice.text = StockFormatter.formatLastPriceDefault(stockModel)
            tvStockUpDownPercent.text = StockFormatter.formatChangePercentDefault(stockModel)
            tvStockUpDown.text = StockFormatter.formatPriceChangeDefault(stockModel)
            tvStockPrice.setTextColor(colorRes)
            tvStockUpDownPercent.setTextColor(colorRes)
            tvStockUpDown.setTextColor(colorRes)
            // These texts are parsed again by bindLimitActions when a limit is tapped.
            tvUpLimitValue.text = StockFormatter.formatUpperLimitDefault(stockModel)
            tvDownLimitValue.text = StockFormatter.formatLowerLimitDefault(stockModel)
        }
        refreshDepthPrices(stockModel)
    }

    /**
     * The baseline from getPreBaseline is the reference for every level's colour. A missing level
     * shows "--" and gets the flat colour, because getPriceColor then receives null.
     */
    private fun refreshDepthPrices(stockModel: Stock) {
        val closePrice = StockFormatter.getPreBaseline(stockModel).toFloat()

        val buyPrice0 = stockModel.dynaQuotation?.buyPriceList?.getOrNull(0)
        binding.tvMmpBuy1Price.text = buyPrice0?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpBuy1Price.setTextColor(getPriceColor(buyPrice0?.toFloat(),closePrice))
        val buyPrice1 = stockModel.dynaQuotation?.buyPriceList?.getOrNull(1)
        binding.tvMmpBuy2Price.text = buyPrice1?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpBuy2Price.setTextColor(getPriceColor(buyPrice1?.toFloat(),closePrice))
        val buyPrice2 = stockModel.dynaQuotation?.buyPriceList?.getOrNull(2)
        binding.tvMmpBuy3Price.text = buyPrice2?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpBuy3Price.setTextColor(getPriceColor(buyPrice2?.toFloat(),closePrice))
        val buyPrice3 = stockModel.dynaQuotation?.buyPriceList?.getOrNull(3)
        binding.tvMmpBuy4Price.text = buyPrice3?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpBuy4Price.setTextColor(getPriceColor(buyPrice3?.toFloat(),closePrice))
        val buyPrice4 = stockModel.dynaQuotation?.buyPriceList?.getOrNull(4)
        binding.tvMmpBuy5Price.text = buyPrice4?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpBuy5Price.setTextColor(getPriceColor(buyPrice4?.toFloat(),closePrice))

        // Volumes are divided by 100 before formatting, so 12300 is shown through formatAmount as
        // 123.
        binding.tvMmpBuy1Num.text = stockModel.dynaQuotation?.buyVolumeList?.getOrNull(0)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpBuy2Num.text = stockModel.dynaQuotation?.buyVolumeList?.getOrNull(1)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpBuy3Num.text = stockModel.dynaQuotation?.buyVolumeList?.getOrNull(2)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpBuy4Num.text = stockModel.dynaQuotation?.buyVolumeList?.getOrNull(3)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpBuy5Num.text = stockModel.dynaQuotation?.buyVolumeList?.getOrNull(4)
            ?.let { formatAmount(it / 100) } ?: "--"

        val sellPrice0 = stockModel.dynaQuotation?.sellPriceList?.getOrNull(0)
        binding.tvMmpSell1Price.text = sellPrice0?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpSell1Price.setTextColor(getPriceColor(sellPrice0?.toFloat(),closePrice))
        val sellPrice1 = stockModel.dynaQuotation?.sellPriceList?.getOrNull(1)
        binding.tvMmpSell2Price.text = sellPrice1?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpSell2Price.setTextColor(getPriceColor(sellPrice1?.toFloat(),closePrice))
        val sellPrice2 = stockModel.dynaQuotation?.sellPriceList?.getOrNull(2)
        binding.tvMmpSell3Price.text = sellPrice2?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpSell3Price.setTextColor(getPriceColor(sellPrice2?.toFloat(),closePrice))
        val sellPrice3 = stockModel.dynaQuotation?.sellPriceList?.getOrNull(3)
        binding.tvMmpSell4Price.text = sellPrice3?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpSell4Price.setTextColor(getPriceColor(sellPrice3?.toFloat(),closePrice))
        val sellPrice4 = stockModel.dynaQuotation?.sellPriceList?.getOrNull(4)
        binding.tvMmpSell5Price.text = sellPrice4?.let { formatNumber(it, 2) } ?: "--"
        binding.tvMmpSell5Price.setTextColor(getPriceColor(sellPrice4?.toFloat(),closePrice))

        binding.tvMmpSell1Num.text = stockModel.dynaQuotation?.sellVolumeList?.getOrNull(0)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpSell2Num.text = stockModel.dynaQuotation?.sellVolumeList?.getOrNull(1)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpSell3Num.text = stockModel.dynaQuotation?.sellVolumeList?.getOrNull(2)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpSell4Num.text = stockModel.dynaQuotation?.sellVolumeList?.getOrNull(3)
            ?.let { formatAmount(it / 100) } ?: "--"
        binding.tvMmpSell5Num.text = stockModel.dynaQuotation?.sellVolumeList?.getOrNull(4)
            ?.let { formatAmount(it / 100) } ?: "--"
    }

    /**
     * Only the side buttons and the order button's text and background depend on direction here.
     */
    private fun refreshDirectionViews() {
        binding.ivDirectionBuy.isSelected = direction == OrderSide.BUY
        binding.ivDirectionSell.isSelected = direction == OrderSide.SELL
        if (direction == OrderSide.BUY) {
            binding.tvPlaceOrderAction.setText("买入下单")
            binding.tvPlaceOrderAction.setBackgroundResource(R.drawable.bg_simulated_place_order_bt_buy)
        } else {
            binding.tvPlaceOrderAction.setText("卖出下单")
            binding.tvPlaceOrderAction.setBackgroundResource(R.drawable.bg_simulated_place_order_bt_sell)
        }
    }

    private fun refreshAmountText() {
        val stockData = stock ?: run {
            binding.tvAmountValue.text = "--"
            return
        }
        val stockModel = QuoteManager.getInstance().findStock(stockData)
        // An empty or non-integer quantity counts as 0, giving an amount of 0. For example, 300 at
        // a price of 12.5 gives 3750, formatted with two decimals.
        val amountValue = binding.quantitySetting.value?.toLongOrNull() ?: 0L
        val priceValue = binding.priceSetting.value
        // A blank price falls back to the last price, so an estimate shows before any price is
        // typed; text that does not parse counts as 0.
        val price = if (priceValue.isNullOrBlank()) {
            lastPrice(stockModel).toDouble()
        } else {
            priceValue.toDoubleOrNull() ?: 0.0
        }
        binding.tvAmountValue.text = StockFormatter.formatNumber(amountValue * price, true, 2)
    }

    /**
     * Without capital detail, both maxima show "--". Without a stock, only the buy value is reset,
     * and the method returns before the sell value is touched.
     */
    private fun refreshMaxValues() {
        if (capitalDetail == null) {
            binding.tvMaxSellValue.text = "--"
            binding.tvMaxBuyValue.text = "--"
            return
        }
        val stockData = stock ?: run {
            binding.tvMaxBuyValue.text = "--"
            return
        }
        val stockModel = QuoteManager.getInstance().findStock(stockData)
        // With no typed price, the stock's last price is used instead, so the max updates
        // as the quote changes.
        val price = binding.priceSetting.value?.toDoubleOrNull() ?: lastPrice(stockModel).toDouble()
        // The maximum buy is the number of whole lots of 100 that fit: a free capital of 10000 at
        // price 12.5 gives 10000/1250 = 8 lots, shown as 800. A price of 0 or below shows "--".
        if (price > 0) {
            val maxBuy = capitalDetail?.availCapital?.let { (it / (price * 100)).toInt() } ?: 0
            binding.tvMaxBuyValue.text = (maxBuy * 100).toString()
        } else {
            binding.tvMaxBuyValue.text = "--"
        }
        // A holding matches when the stock's marketCode equals its market followed by its code,
        // ignoring case; the available amounts of the matches are summed, and no match gives 0.
        val holdList = capitalDetail?.holdList.orEmpty()
            .filter { stockModel.marketCode.equals(it.market + it.code, ignoreCase = true) }
        val maxSell = holdList.sumOf { it.availAmount ?: 0 }
        binding.tvMaxSellValue.text = maxSell.toString()
    }

    /**
     * Sets the quantity step: 200 when isKCStock() is true, and 100 otherwise, including when
     * there is no stock.
     */
    private fun refreshPriceStep() {
        val stockData = stock
        if (stockData != null && stockData.isKCStock()) {
            binding.quantitySetting.setStep(200.0)
        } else {
            binding.quantitySetting.setStep(100.0)
        }
    }

    /**
     * The container is hidden for an empty list, but the child receives the list either way.
     */
    private fun refreshHoldList() {
        val holdList = capitalDetail?.holdList.orEmpty()
        binding.llHoldContainer.setVisibleState(holdList.isNotEmpty())
        tradeHoldFragment?.updateHoldList(holdList)
    }

    /**
     * The dialog is created once and reused; its message text is set after show.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity())
        }
        loadingDialog?.show()
        loadingDialog?.findViewById<TextView>(R.id.tv_message)?.text = "操作中..."
    }

    private fun trackOrderPageExposure() {
        // Exposure is tracked only while visible and after capital detail has arrived. Both the
        // show callback and the capital observer call this; only the first call per show tracks.
        if (!isFragmentVisible() || exposureTracked) {
            return
        }
        // Both values are sent as the fixed yes or no strings: one from the game's isActivity
        // flag, the other from whether a stock is set.
        val isInRace = if (gameInfo?.isActivity == true) "是" else "否"
        val hasStock = if (stock != null) "是" else "否"
        // exposureTracked is set only when the event is sent, so a call made before capital
        // arrives leaves a later call free to track.
        if (capitalDetail != null) {
            TrackHelper.trackAppPageView(getPageTitle(),m = mapOf("iscompetition" to isInRace,"hadstock" to hasStock))
            exposureTracked = true
        }
    }

    /** The last traded price of the stock's live quote, 0 before any quote. */
    private fun lastPrice(stock: Stock): Float = (stock.dynaQuotation?.lastPrice ?: 0.0).toFloat()
}
