/*
 * Shows one stock-screening block: a header with name, description, cumulative return and up to
 * two tags, plus a horizontal list of at most two stocks. The factory builds the holder and runs
 * the caller's onCreated hook before attachView. setup then stores the page title and quote helper
 * and registers the holder for scroll and refresh events. Because initAdapter reads those lateinit
 * fields, setup must run before onInitView. Scroll events and each bind re-check visibility for a
 * one-time exposure report, and refresh events reprice the stocks in the adapter.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.StockFormatter
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.DelegateXuanguKclItemV2Binding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.RefreshListener
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.xuangu.adapter.KCLStockAdapter
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.safeTake
import com.brisazo.vision.ktx.setThrottleClickListener
import com.brisazo.vision.ktx.setVisible
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import java.util.Locale

class KCLV2BlockItemViewHolder(view: View) :
    BaseViewHolder2<XuanGuHomeData>(view), ScrollListener, RefreshListener {

    private lateinit var pageTitle: String
    private lateinit var binding: DelegateXuanguKclItemV2Binding
    /**
     * Stays null until initAdapter runs, so the safe calls in onBind and onRefresh do nothing
     * before then.
     */
    private var adapter: KCLStockAdapter? = null
    private lateinit var stockUpdateHelper: QuoteListenerManager
    /**
     * Holds the most recently bound item so that the exposure report can send it.
     */
    private var boundData: XuanGuHomeData? = null
    /**
     * Set to true on the first visible check and never reset in this class, so later rebinds do
     * not report again.
     */
    private var exposed = false

    private fun initAdapter() {
        adapter = KCLStockAdapter(stockUpdateHelper = stockUpdateHelper, pageTitle = pageTitle)
        adapter?.v2Style = true
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing = QuoteManager.getAppContext().dp2px(9f)
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 9dp gap to the left of every item except the first. Positions 0 and 1 get
                // offsets of 0 and 9dp, so the row has no leading margin.
                outRect.left = if (parent.getChildAdapterPosition(view) > 0) spacing else 0
            }

        })
        binding.recyclerView.adapter = adapter
        adapter?.onItemClickListener = click@{
            // The click is ignored until data is bound.
            val data = data ?: return@click
            val stock = it.toStock()
            // A stock without a market can't open a detail page, so no navigation or tracking
            // happens for it.
            if (stock.market.isNullOrBlank()) return@click
            getContext().startActivity(QotationDetailActivity.createIntent(getContext(), stock, null))
            AnalyticsTracker.track(
                pageTitle, "点击股票", mapOf(
                    "indexname" to (data.head?.name ?: ""),
                    "market" to (stock.market?.uppercase(Locale.getDefault()) ?: ""),
                    "stockcode" to stock.getDisplayCode(),
                    "stockname" to stock.name
                )
            )
        }
    }

    override fun onScrollChanged() {
        reportExposure()
    }

    override fun onInitView(view: View) {
        binding = DelegateXuanguKclItemV2Binding.bind(view)
        binding.vContainerMore.setThrottleClickListener {
            // Verified users open jumpUrl. Other users open url, and only when it is non-blank.
            // The "more" click is tracked in both cases.
            if (UserModule.getModule().isVerified()) {
                AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.jumpUrl)
            } else {
                if (!data?.head?.url.isNullOrBlank()) {
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.url)
                }
            }
            AnalyticsTracker.track(
                pageTitle, "点击更多", mapOf(
                    "indexname" to (data?.head?.name ?: "")
                )
            )
        }
        initAdapter()
    }

    fun setup(
        pageTitle: String,
        subscribe: ListenerManager<*>,
        stockUpdateHelper: QuoteListenerManager
    ) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper = stockUpdateHelper
        // From here on, this holder receives onScrollChanged and onRefresh from the given manager.
        subscribe.addListener(this)
    }

    override fun onBind(data: XuanGuHomeData?) {
        // A null item throws here, so the rest of the method can assume data is present.
        data!!
        boundData = data
        // safeTake(2) passes at most the first two stocks to the adapter.
        adapter?.bindData(data.type, data.stockDetailDTOS.safeTake(2))
        binding.tvName.text = data.head?.name
        binding.tvDesc.text = data.head?.details
        // cumreturn is scaled by 100 before formatting, so 0.125 is shown with two decimals as
        // 12.5. The text colour uses the same scaled value.
        binding.tvProfitValue.text =
            StockFormatter.formatPercentDefault(data.cumreturn * 100, true, 2)
        binding.tvProfitValue.setTextColor(
            StockFormatter.getColorByValue(
                getContext(),
                data.cumreturn.toFloat() * 100
            )
        )
        setLabel(binding.tvLabel1, data.tags?.getOrNull(0))
        setLabel(binding.tvLabel2, data.tags?.getOrNull(1))
        // Posting defers the visibility check until after the new content is laid out.
        getView().post {
            reportExposure()
        }
    }

    private fun setLabel(view: TextView, s1: String?) {
        // A missing or blank tag hides its label instead of showing empty text.
        view.setVisible(!s1.isNullOrBlank())
        view.text = s1
    }

    // Reports the block only once, the first time it is visible on screen.
    private fun reportExposure() {
        if (exposed) return
        val rect = Rect()
        // getLocalVisibleRect returns true when any part of the view is on screen, so partial
        // visibility is enough to count as exposed.
        if (getView().getLocalVisibleRect(rect)) {
            exposed = true
            QuoteEventTracker.reportIndicatorDataShown(pageTitle, boundData)
        }
    }

    override fun onRefresh() {
        // Only the stock prices are refreshed. The header and return fields keep the values from
        // the last bind.
        adapter?.refreshPrices()
    }

    companion object CREATOR : IViewHolder.Factory<KCLV2BlockItemViewHolder> {
        override fun create(
            parent: ViewGroup,
            onCreated: ((KCLV2BlockItemViewHolder) -> Unit)?
        ): KCLV2BlockItemViewHolder {
            // onCreated runs before attachView, which lets callers use it to call setup before the
            // view is attached.
            return KCLV2BlockItemViewHolder(parent.inflateLayout(R.layout.delegate_xuangu_kcl_item_v2)).apply {
                onCreated?.invoke(this)
                attachView(getView())
            }
        }
    }

}
