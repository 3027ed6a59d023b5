/*
 * Shows a stock-list block with a header, a "more" link and three tabs that switch the list
 * between the `all`, `hot` and `organ` lists of `dragonDetails`. `setup` supplies the page title,
 * the scroll subscription and the helper that `initRecyclerView` passes to `LHBAdapter`.
 * `onInitView` wires the clicks and builds the adapter, and `onBind` stores the data and fills the
 * list for the current tab. Tab clicks only change `selectedTab` and rebind from the already bound
 * data. An exposure event is reported at most once per holder, on scroll or after a bind, once the
 * view is on screen.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.brisazo.elderwand.httpprovider.data.xuangu.LHBStock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.databinding.VhXuanguLhbBlockBinding
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.adapter.LHBAdapter
import com.brisazo.elderwand.quote.xuangu.lhb.LHBHomeActivity
import com.brisazo.elderwand.quote.xuangu.lhb.LHBStockDetailActivity
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.setDebounceClickListener
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class LhbBlockViewHolder(view: View) : BaseViewHolder2<XuanGuHomeData>(view), ScrollListener {

    private lateinit var stockUpdateHelper: QuoteListenerManager
    private lateinit var pageTitle: String
    /**
     * Kept separately from `data` so the exposure report, which can come from a scroll callback,
     * sends the last bound data.
     */
    private var homeData: XuanGuHomeData? = null
    /**
     * Stays true for the rest of the holder's life, so rebinding new data does not report exposure
     * again.
     */
    private var hasExposed = false
    private var adapter: LHBAdapter? = null
    private lateinit var binding: VhXuanguLhbBlockBinding

    // 当前选中的Tab
    // zb：全部
    // yz：游资
    // jg：机构
    private var selectedTab = "zb"

    companion object {
        private val creator =
            object : IViewHolder.Factory<LhbBlockViewHolder> {
                override fun create(
                    parent: ViewGroup,
                    l: (LhbBlockViewHolder.() -> Unit)?
                ): LhbBlockViewHolder {
                    // The caller's block runs before `attachView`. `stockUpdateHelper` is lateinit
                    // and is read in `initRecyclerView`, so `setup` must have run before
                    // `onInitView`; otherwise an UninitializedPropertyAccessException is thrown.
                    return LhbBlockViewHolder(parent.inflateLayout(R.layout.vh_xuangu_lhb_block))
                        .apply {
                            l?.invoke(this)
                            attachView(getView())
                        }
                }
            }

        fun getCreator(): IViewHolder.Factory<LhbBlockViewHolder> {
            return creator
        }
    }

    override fun onInitView(view: View) {
        binding = VhXuanguLhbBlockBinding.bind(view)

        // 更多按钮
        binding.vContainerMore.setDebounceClickListener {
            // Verified users always go to `jumpUrl`. Other users navigate only when `url` is
            // non-blank, so a blank `url` makes the click do nothing but still record the
            // analytics event.
            if (UserModule.getModule().isVerified()) {
                // 跳转jumpUrl
                AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.jumpUrl)
            } else {
                // url不为空时跳转url
                if (!data?.head?.url.isNullOrBlank()) {
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.url)
                }
            }
            // 埋点：点击更多
            AnalyticsTracker.track(pageTitle, "点击更多", mapOf("indexname" to (data?.head?.name ?: "")))
        }

        // 初始化三个tab的点击事件
        binding.tvZbSelector.setDebounceClickListener {
            // Clicking the tab that is already selected still rebinds the list and logs the event.
            // It works as a refresh, not a no-op.
            if (selectedTab != "zb") {
                selectedTab = "zb"
            }
            data?.let { bindList(selectedTab, it) }
            // 埋点：点击tab
            AnalyticsTracker.track(pageTitle, "点击龙虎热榜一级tab", mapOf("indexname" to binding.tvZbSelector.text.toString()))
        }

        binding.tvYzSelector.setDebounceClickListener {
            if (selectedTab != "yz") {
                selectedTab = "yz"
            }
            data?.let { bindList(selectedTab, it) }
            // 埋点：点击tab
            AnalyticsTracker.track(pageTitle, "点击龙虎热榜一级tab", mapOf("indexname" to binding.tvYzSelector.text.toString()))
        }

        binding.tvJgSelector.setDebounceClickListener {
            if (selectedTab != "jg") {
                selectedTab = "jg"
            }
            data?.let { bindList(selectedTab, it) }
            // 埋点：点击tab
            AnalyticsTracker.track(pageTitle, "点击龙虎热榜一级tab", mapOf("indexname" to binding.tvJgSelector.text.toString()))
        }

        // 初始化RecyclerView
        initRecyclerView()
    }

    /**
     * 更新选中状态
     */
    private fun updateSelector(tab: String) {
        // The comparison is against each view's tag, so the layout tags must equal "zb", "yz" and
        // "jg" exactly. A mismatch leaves that tab unhighlighted even while its list is shown.
        binding.tvZbSelector.isSelected = tab == binding.tvZbSelector.tag
        binding.tvYzSelector.isSelected = tab == binding.tvYzSelector.tag
        binding.tvJgSelector.isSelected = tab == binding.tvJgSelector.tag
    }

    /**
     * 仅绑定列表数据
     */
    private fun bindList(tab: String, data: XuanGuHomeData) {
        // 更新选中状态
        updateSelector(tab)

        // A missing `dragonDetails`, a missing list or an unknown tab key all yield an empty list,
        // so the adapter is cleared rather than keeping stale rows.
        val list = when (tab) {
            "zb" -> data.dragonDetails?.all ?: emptyList()
            "yz" -> data.dragonDetails?.hot ?: emptyList()
            "jg" -> data.dragonDetails?.organ ?: emptyList()
            else -> emptyList()
        }
        // `adapter` is created in `initRecyclerView` during `onInitView`, which must precede any
        // bind or tab click.
        adapter!!.setStocks(list)
    }

    private fun initRecyclerView() {
        adapter = LHBAdapter(stockUpdateHelper)
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        binding.recyclerView.adapter = adapter

        // 设置点击事件
        adapter!!.onItemClickListener = { stock ->
            data?.let {
                // 将列表项转换为LHBStock
                val lhbStock = LHBStock().apply {
                    instName = stock.name
                    instrumentID = stock.code
                    exchangeID = stock.market
                }

                // 跳转到LHBStockDetailActivity
                getContext().startActivity(
                    LHBStockDetailActivity.newIntentFromLhbStock(
                        getContext(),
                        LHBHomeActivity.formatEndOfDay(stock.time * 1000),
                        lhbStock
                    )
                )

                // 埋点：点击股票
                val convertData = StockConverter.convert(stock)
                AnalyticsTracker.track(
                    pageTitle,
                    "点击股票",
                    mapOf(
                        "indexname" to (data?.head?.name ?: ""),
                        "market" to convertData.market.toUpperCase(),
                        "stockcode" to convertData.displayCode,
                        "stockname" to convertData.name
                    )
                )
            }
        }
    }

    /**
     * 检查并处理曝光
     */
    private fun checkExposure() {
        // `getLocalVisibleRect` returns false when no part of the view is on screen, so off-screen
        // holders wait for a later scroll.
        if (!hasExposed && getView().getLocalVisibleRect(Rect())) {
            hasExposed = true
            QuoteEventTracker.reportIndicatorDataShown(pageTitle, homeData)
        }
    }

    override fun onScrollChanged() {
        checkExposure()
    }

    /**
     * Call this once per holder. Each call adds this holder as a listener again and calls
     * `register` on the subscription.
     */
    fun setup(pageTitle: String, subscribe: ListenerManager<*>, stockUpdateHelper: QuoteListenerManager) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper = stockUpdateHelper
        // 注册滚动监听，这样onScrollChanged方法才能被调用
        subscribe.addListener(this)
        subscribe.register()
    }

    /**
     * Asserts non-null data. A null bind throws before any view is touched.
     */
    override fun onBind(data: XuanGuHomeData?) {
        data!!
        homeData = data

        binding.tvName.text = data.head?.name
        binding.tvDesc.text = data.head?.details

        // 使用选中的Tab绑定列表数据
        bindList(selectedTab, data)

        // 检查曝光
        getView().post {
            checkExposure()
        }
    }
}
