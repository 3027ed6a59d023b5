/*
 * Shows one selection block card: a header with name, description and up to two tag labels, plus a
 * horizontal list of stocks fed through KCLStockAdapter. The factory inflates the layout, runs the
 * caller's optional block and then calls attachView. initAdapter, called from onInitView, reads
 * the lateinit pageTitle and stockUpdateHelper, so bind must have set them before onInitView runs,
 * or the lateinit access throws. Exposure is reported once per holder, checked after each onBind
 * and on every scroll callback received through the listener registered in bind.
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
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.httpprovider.data.xuangu.enums.XuanGuHomeType
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.DelegateXuanguKclItemBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.event.listener.ListenerManager
import com.brisazo.elderwand.quote.support.event.listener.ScrollListener
import com.brisazo.elderwand.quote.support.tracking.QuoteEventTracker
import com.brisazo.elderwand.quote.support.tracking.StockConverter
import com.brisazo.elderwand.quote.xuangu.adapter.KCLStockAdapter
import com.brisazo.elderwand.quote.xuangu.cdft.CDFTStockDetailActivity
import com.brisazo.visionapp.router.AppNavigationModule
import com.brisazo.visionapp.router.UserModule
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.inflateLayout
import com.brisazo.vision.ktx.limit
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.showIf
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder
import java.util.Locale

class KCLBlockItemViewHolder(view: View) : BaseViewHolder2<XuanGuHomeData>(view), ScrollListener {

    /**
     * The caller's block runs before attachView, so anything it sets is already in place when
     * attachView runs.
     */
    companion object : IViewHolder.Factory<KCLBlockItemViewHolder> {
        override fun create(
            parent: ViewGroup,
            block: ((KCLBlockItemViewHolder) -> Unit)?
        ): KCLBlockItemViewHolder {
            return parent.inflateLayout(R.layout.delegate_xuangu_kcl_item).run {
                KCLBlockItemViewHolder(this)
            }.apply {
                block?.invoke(this)
                attachView(getView())
            }
        }
    }

    private lateinit var binding: DelegateXuanguKclItemBinding

    private lateinit var pageTitle: String

    private lateinit var stockUpdateHelper: QuoteListenerManager

    private var adapter: KCLStockAdapter? = null

    private var data2: XuanGuHomeData? = null

    private var exposed = false

    private fun initAdapter() {
        // Needs stockUpdateHelper and pageTitle from bind; both are lateinit and throw if read
        // before they are set.
        adapter = KCLStockAdapter(stockUpdateHelper, pageTitle)

        binding.recyclerView.layoutManager = LinearLayoutManager(getContext()).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing =
                QuoteManager.getAppContext().dp2px(9f)

            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only items after the first get a left gap, so the list starts flush: position 0
                // gets 0 and position 1 gets 9dp.
                outRect.left =
                    if (parent.getChildAdapterPosition(view) > 0) spacing else 0
            }
        })

        binding.recyclerView.adapter = adapter

        adapter?.onItemClickListener = { stock ->
            data?.let {
                val currentStock = StockConverter.toStock(stock)
                // CDFT blocks open their own detail screen; every other type opens the general
                // quote detail with a null third argument.
                if (it.type == XuanGuHomeType.CDFT) {
                    getContext().startActivity(CDFTStockDetailActivity.createIntent(getContext(), currentStock))
                } else {
                    getContext().startActivity(
                        QotationDetailActivity.createIntent(
                            getContext(),
                            currentStock,
                            null
                        )
                    )
                }
                // The click is tracked after navigation starts; indexname falls back to an empty
                // string when the header or its name is missing.
                AnalyticsTracker.track(
                    pageTitle, "点击股票", mapOf(
                        "indexname" to (data?.head?.name ?: ""),
                        "market" to currentStock.market.uppercase(Locale.getDefault()),
                        "stockcode" to currentStock.displayCode,
                        "stockname" to currentStock.name
                    )
                )
            }
        }
    }

    // Reports the exposure once, as soon as the item is visible on screen
    private fun trackExposure() {
        // getLocalVisibleRect is true while any part of the card is on screen; exposed is never
        // reset, so a holder reports at most once even if it is later bound to other data.
        if (!exposed && getView().getLocalVisibleRect(Rect())) {
            exposed = true
            QuoteEventTracker.reportIndicatorDataShown(pageTitle, data2)
        }
    }

    override fun onInitView(view: View) {
        binding = DelegateXuanguKclItemBinding.bind(view).apply {
            vContainerMore.onClick {
                val isVerified = UserModule.getModule().isVerified()
                // Verified users go to the header's jumpUrl; everyone else is sent to the header's
                // url, and only when that url is not blank.
                if (isVerified) {
                    AppNavigationModule.getModule().openUrl(
                        getContext() as FragmentActivity,
                        data!!.head?.jumpUrl
                    )
                } else {
                    data?.head?.url?.takeIf { it.isNotBlank() }?.run {
                        AppNavigationModule.getModule()
                            .openUrl(getContext() as FragmentActivity, data!!.head?.url)
                    }
                }
                // The "more" click is tracked whichever branch ran, including when nothing was
                // opened.
                AnalyticsTracker.track(
                    pageTitle, "点击更多", mapOf(
                        "indexname" to (data?.head?.name ?: "")
                    )
                )
            }
        }

        initAdapter()
    }

    fun bind(
        pageTitle: String,
        subscribe: ListenerManager<*>,
        stockUpdateHelper: QuoteListenerManager
    ) {
        this.pageTitle = pageTitle

        this.stockUpdateHelper = stockUpdateHelper

        // Adding this holder as a listener is what makes onScrollChanged, and so the exposure
        // check, run while the page scrolls.
        subscribe.addListener(this)
        subscribe.register()
    }

    override fun onScrollChanged() {
        trackExposure()
    }

    private fun setLabel(view: TextView, text: String?) {
        // The label is hidden for null, empty or blank text.
        view.showIf(text.isNullOrBlank().not())
        view.text = text
    }

    override fun onBind(data: XuanGuHomeData?) {
        // onBind requires non-null data: the bare data!! throws otherwise and smart-casts data for
        // the rest of the method.
        data!!
        this.data2 = data

        // The adapter gets the block type, which picks the indicator each cell shows, and the
        // stock list cut by limit(2).
        adapter?.bindData(data.type, data.stockDetailDTOS.limit(2))

        binding.tvName.text = data.head?.name

        binding.tvDesc.text = data.head?.details

        // getOrNull keeps missing tags from throwing; a missing tag simply hides its label.
        setLabel(binding.tvLabel1, data.tags?.getOrNull(0))

        setLabel(binding.tvLabel2, data.tags?.getOrNull(1))

        // post defers the visibility check to a later pass on the main thread, after the newly
        // bound content has had a chance to lay out.
        getView().post { trackExposure() }
    }
}
