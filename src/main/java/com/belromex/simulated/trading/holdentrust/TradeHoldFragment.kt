/*
 * Shows a holding list in a RecyclerView through TradeHoldAdapter, in the display mode chosen at
 * create. create only stores the initial list and mode; onViewCreated then adjusts the layout for
 * the simple mode, builds the adapter with its action listener and submits the stored list. Clicks
 * from the adapter are routed to the order screen, a quote route, a share page or an EventBus
 * post. The account id set through updateAccountId decides how the share payload and link are
 * built, and all page-state methods drive the same progressContent view.
 */
package com.belromex.simulated.trading.holdentrust

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.sensorsdata.TrackHelper
import com.belromex.appframework.LazyFragmentPresenter
import com.belromex.mvpframework.view.PageStateView
import com.belromex.simulated.trading.BaseTradeFragment
import com.belromex.simulated.trading.R
import com.belromex.simulated.trading.coroutine.toStock
import com.belromex.simulated.trading.data.HoldData
import com.belromex.simulated.trading.data.StockProfitShare
import com.belromex.simulated.trading.databinding.FragmentTradeHoldBinding
import com.belromex.simulated.trading.event.ResetAccountEvent
import com.belromex.simulated.trading.holdentrust.adapter.DisplayMode
import com.belromex.simulated.trading.holdentrust.adapter.TradeHoldAdapter
import com.belromex.simulated.trading.order.OrderSide
import com.belromex.simulated.trading.order.PlaceOrderActivity
import com.belromex.simulated.trading.router.AppActionModule
import com.belromex.simulated.trading.router.AppNavigationModule
import com.belromex.simulated.trading.util.ShareLinkBuilder
import org.greenrobot.eventbus.EventBus

/**
 * 持仓Fragment
 */
class TradeHoldFragment : BaseTradeFragment<LazyFragmentPresenter<*>>(), PageStateView {

    private lateinit var binding: FragmentTradeHoldBinding

    /**
     * Created in initAdapter; while it is null, updateHoldList submits nothing.
     */
    private var adapter: TradeHoldAdapter? = null

    // 直接传入的持仓列表（用于 create 方法）
    private var holdList: List<HoldData>? = null

    /**
     * 用户ID（账户ID）
     */
    private var accountId: Long? = null

    /**
     * 持仓项点击回调（仅简版列表使用）
     */
    var onHoldClick: ((HoldData) -> Unit)? = null

    /**
     * Defaults to the expandable list; SIMPLE changes the header layout and is the only mode in
     * which item clicks reach onHoldClick.
     */
    private var listType: DisplayMode = DisplayMode.EXPANDABLE

    companion object Factory {

        /**
         * 创建 Fragment 实例
         * @param holdList 持仓列表数据，可选
         * @param listType 持仓列表类型
         */
        fun create(
            holdList: List<HoldData>? = null,
            listType: DisplayMode = DisplayMode.EXPANDABLE
        ): TradeHoldFragment {
            // Both values go into fields that onViewCreated reads, so they must be set before the
            // view is created.
            return TradeHoldFragment().apply {
                this.holdList = holdList
                this.listType = listType
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_trade_hold
    }

    /**
     * Also used as the page name in the click tracking calls below.
     */
    override fun getPageTitle(): String {
        return "模拟交易资金页"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTradeHoldBinding.bind(view)
        // Layout and adapter are set up before the stored list is submitted, so the initial data
        // lands in an existing adapter.
        adjustSimpleLayout()
        initAdapter()
        
        // 初始化数据
        updateHoldList(holdList)
    }

    /**
     * 简版列表时隐藏分割线并调整标题高度
     */
    private fun adjustSimpleLayout() {
        if (listType == DisplayMode.SIMPLE) {
            binding.viewDivider.hide()
            // Header height becomes 33dp converted to pixels, only for the simple list.
            binding.tvStock.layoutParams.height = DensityUtils.dpToPx(requireContext(), 33f)
        }
    }

    /**
     * 初始化 Adapter
     */
    private fun initAdapter() {
        adapter = TradeHoldAdapter(listType).apply {
            setActionListener(object : TradeHoldAdapter.OnHoldActionListener {
                override fun onEmptyHoldClick() {
                    TrackHelper.trackNativeAppClick(getPageTitle(),"点击去交易", mapOf("tab" to "持仓"))
                    // The empty-list button opens the order screen with no preset stock;
                    // activity?.let skips it when the fragment is detached.
                    activity?.let { startActivity(PlaceOrderActivity.createIntent(it)) }
                }

                override fun onGoTradeClick() {
                    // Only posts a ResetAccountEvent on the default bus; the work is left to
                    // whatever subscribes to it.
                    EventBus.getDefault().post(ResetAccountEvent())
                }

                override fun onBuyClick(holdData: HoldData) {
                    activity?.let {
                        // Opens the order screen for this holding's stock with the buy side
                        // preset.
                        startActivity(
                            PlaceOrderActivity.createIntent(
                                it,
                                stock = holdData.toStock(),
                                direction = OrderSide.BUY
                            )
                        )
                    }
                }

                override fun onQuotationClick(holdData: HoldData) {
                    AppNavigationModule.resolve()
                        .openRoute(requireActivity(), holdData.toStock())
                }

                override fun onItemClick(holdData: HoldData) {
                    TrackHelper.trackNativeAppClick(getPageTitle(),"点击持仓")
                    // The label points at the fragment's field, since inside apply a plain name
                    // could resolve to the adapter; expandable lists track the click but forward
                    // nothing.
                    if (this@TradeHoldFragment.listType == DisplayMode.SIMPLE) {
                        onHoldClick?.invoke(holdData)
                    }
                }

                override fun onShareClick(holdData: HoldData) {
                    // The share action goes through openStockDetail, which builds the share
                    // payload and link.
                    openStockDetail(holdData)
                }

                override fun onSellClick(holdData: HoldData) {
                    // A null available amount counts as 0: for example, 0 or null shows the toast,
                    // while 100 opens the sell order screen.
                    if ((holdData.availAmount ?: 0) > 0) {
                        activity?.let {
                            startActivity(
                                PlaceOrderActivity.createIntent(
                                    it,
                                    stock = holdData.toStock(),
                                    direction = OrderSide.SELL
                                )
                            )
                        }
                    } else {
                        AppActionModule.resolve().showToast(requireActivity(), "可卖数量为0，无法卖出")
                    }

                }

            })
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * 更新持仓列表
     */
    fun updateHoldList(holdList: List<HoldData>?) {
        // The list shows its own empty row, so the page shows its content on every update.
        showContent()
        // A null list is sent as an empty list, so the adapter always receives a non-null list.
        adapter?.submitHoldList(holdList ?: emptyList())
    }

    /**
     * 更新用户ID
     */
    fun updateAccountId(accountId: Long?) {
        // Only stored here; it takes effect the next time openStockDetail runs.
        this.accountId = accountId
    }

    private fun openStockDetail(holdData: HoldData) {
        // Returns without navigating when the fragment is not attached to an activity.
        val activity = activity ?: return

        // A null or non-positive id counts as not own: null becomes 0 and gives false, while 12
        // gives true.
        val isOwn = (accountId ?: 0L) > 0L

        // The raw accountId, possibly null, goes into activityId and the share URL regardless of
        // isOwn.
        val shareData = StockProfitShare(
            stockName = holdData.productName,
            market = holdData.market,
            code = holdData.code,
            isActivity = isOwn,
            activityId = accountId,
            profit = holdData.profit,
            profitRate = holdData.profitRate,
            avgPosPrice = holdData.avgPosPrice
        )

        // Passes the share payload under _data and the link from ShareLinkBuilder under url,
        // alongside the two bill flags.
        AppNavigationModule.resolve().openWithParams(
            activity,
            mapOf(
                "_isBill" to true,
                "_billType" to "monidasai_stock",
                "_data" to shareData,
                "url" to ShareLinkBuilder.buildShareUrl(activity,isOwn,accountId)
            )
        )
    }

    // 页面状态接口实现
    override fun showLoading() {
        // All four page states are delegated to progressContent; showContent only hides the
        // loading state.
        binding.progressContent.showLoading()
    }

    override fun showContent() {
        binding.progressContent.hideLoading()
    }

    override fun showEmpty() {
        binding.progressContent.showEmpty()
    }

    override fun showError() {
        binding.progressContent.showError()
    }

}
