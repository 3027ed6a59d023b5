/*
 * Shows a block of institution-picked stocks with a header name, a description, a vertical stock
 * list, a "more" link and a one-time exposure report. setup must run before onInitView, because
 * setupStockList passes the lateinit stockUpdateHelper to the adapter and click tracking reads
 * pageTitle. The factory runs the caller's block before attachView. onBind fills the header and
 * list, then posts a visibility check. Scroll callbacks from the ListenerManager registered in
 * setup repeat that check until the first report.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.JIGouStock
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguJgxgBlockBinding
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.adapter.JGXGAdapter
import com.brisazo.elderwand.quote.xuangu.institution.TabType
import com.brisazo.elderwand.quote.xuangu.institution.individual.InstitutionIndividualActivity
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.onClick
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class JGXGBlockViewHolder(view: View): BaseViewHolder2<XuanGuHomeData>(view),ScrollListener {
    private lateinit var stockUpdateHelper: QuoteListenerManager

    private lateinit var pageTitle: String
    private lateinit var binding: VhXuanguJgxgBlockBinding
    private var adapter: JGXGAdapter? = null

    /**
     * Set to true after the first exposure report and never reset, so each holder reports at most
     * once, even when later bound to other data.
     */
    private var exposed = false
    /**
     * Holds the last data passed to onBind so the exposure report, which may fire later from a
     * scroll callback, sends that data.
     */
    private var data2: XuanGuHomeData? = null
    override fun onInitView(view: View) {
        binding = VhXuanguJgxgBlockBinding.bind(view)
        // Verified users open head.jumpUrl. Other users open head.url only when it is non-blank,
        // and otherwise nothing opens. The "more" tracking event is sent in every case.
        binding.vContainerMore.onClick {
            if(UserModule.getModule().isVerified()){
                AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.jumpUrl)
            }else{
                if(data?.head?.url?.isNotBlank() ==true){
                    AppNavigationModule.getModule().openUrl(getContext() as FragmentActivity, data!!.head?.url)
                }
            }
            AnalyticsTracker.track(
                pageTitle,
                "点击更多",
                mapOf(
                    "indexname" to (data?.head?.name ?: "")
                )
            )
        }
        setupStockList()
    }

    private fun setupStockList() {
        adapter = JGXGAdapter(stockUpdateHelper)
        binding.recyclerView.layoutManager = LinearLayoutManager(getContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                // Computed once when the decoration is created, from the holder's context.
                private val space = DensityUtils.dp2px(getContext(), 10f)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val pos = parent.getChildAdapterPosition(view)
                    // Only the last item gets no bottom gap. With 3 items, positions 0 and 1 get
                    // 10dp below them and position 2 gets 0.
                    if (pos == adapter!!.itemCount - 1) {
                        outRect.bottom = 0
                    } else {
                        outRect.bottom = space
                    }
                }
            }
        )
        // The detail screen opens only when the channel's period maps to a TabType. The
        // stock-click event is tracked even when no screen opens.
        adapter!!.itemClickListener = { channels ->
            val stock = StockConverter.toStock(channels)
            TabType.fromMonths(channels.period)?.let {
                getContext().startActivity(
                    InstitutionIndividualActivity.createIntent(
                        getContext() as Activity,
                        JIGouStock().apply {
                            stockname = channels.name
                            market = channels.market
                            stockcode = channels.code
                        },
                        it
                    )
                )
            }
            AnalyticsTracker.track(
                this.pageTitle, "点击股票",
                mapOf(
                    "indexname" to (this.data?.head?.name ?: ""),
                    "market" to stock.market.toUpperCase(),
                    "stockcode" to stock.displayCode,
                    "stockname" to stock.name
                )
            )
        }
    }

    /**
     * Stores the title and the quote helper, then adds this holder as a scroll listener and
     * registers the subscription, so onScrollChanged can retry the exposure check.
     */
    fun setup(
        pageTitle: String,
        subscribe: ListenerManager<*>,
        stockUpdateHelper: QuoteListenerManager
    ) {
        this.pageTitle = pageTitle
        this.stockUpdateHelper= stockUpdateHelper
        subscribe.addListener(this)
        subscribe.register()
    }

    override fun onBind(data: XuanGuHomeData?) {
        // A null argument throws here, before any view is touched.
        data!!
        data2 =data
        binding.run {
            tvName.text = data.head?.name
            // A null stock list is shown as an empty list.
            adapter?.setItems(data.stockDetailDTOS ?: emptyList())
            tvDesc.text = data.head?.details
        }
        // Posting waits until the view has been laid out, so the visible rect reflects where the
        // freshly bound block is placed.
        getView().post{
            reportExposureIfVisible()
        }
    }

    private fun reportExposureIfVisible() {
        // getLocalVisibleRect returns true when any part of the view is on screen. Together with
        // the exposed flag, this allows only the first visible check to report.
        if (!exposed && getView().getLocalVisibleRect(Rect())) {
            exposed = true
            // 上报曝光
            QuoteEventTracker.reportIndicatorDataShown(pageTitle,data2)
        }
    }
    override fun onScrollChanged() {
        reportExposureIfVisible()
    }

    companion object : IViewHolder.Factory<JGXGBlockViewHolder> {
        override fun create(
            parent: ViewGroup,
            block: ((JGXGBlockViewHolder) -> Unit)?
        ): JGXGBlockViewHolder {
            // The caller's block, typically setup, runs before attachView.
            val holder = JGXGBlockViewHolder(parent.inflateLayout(R.layout.vh_xuangu_jgxg_block))
            block?.invoke(holder)
            holder.attachView(holder.getView())
            return holder
        }
    }

}
