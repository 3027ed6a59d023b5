/*
 * Shows one page of channels in a two-column grid and turns taps on channels or stocks into screen
 * launches plus analytics events. setupRecycler, run from onInitView, reads stockUpdateHelper and
 * pageIndex, so bindArguments must run before onInitView; reading those lateinit fields earlier
 * throws UninitializedPropertyAccessException. The factory therefore invokes the caller's init
 * block before attachView. After that, onBind only hands each page's list to the adapter built
 * during setup.
 */
package com.brisazo.elderwand.quote.xuangu.viewholder

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.elderwand.httpprovider.data.xuangu.XuanGuHomeData
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.VhXuanguZlzjPageBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.support.tracking.toStock
import com.brisazo.elderwand.quote.xuangu.adapter.ZLZJAdapter
import com.brisazo.elderwand.quote.xuangu.zlzj.bk.BKZLZJHomeActivity
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.inflateLayout
import com.belromex.viewholder.BaseViewHolder2
import com.belromex.viewholder.IViewHolder

class ZLZJPageViewHolder(view: View) : BaseViewHolder2<List<XuanGuHomeData.StockChannelDTOS>>(view) {

    companion object {
        val factory: IViewHolder.Factory<ZLZJPageViewHolder> = object : IViewHolder.Factory<ZLZJPageViewHolder> {
            override fun create(parent: ViewGroup, initBlock: ((ZLZJPageViewHolder) -> Unit)?): ZLZJPageViewHolder {
                return ZLZJPageViewHolder(parent.inflateLayout(R.layout.vh_xuangu_zlzj_page)).apply {
                    initBlock?.invoke(this)
                    attachView(getView())
                }
            }
        }
    }

    private lateinit var pageTitle: String
    private lateinit var indexName: String
    private lateinit var stockUpdateHelper: QuoteListenerManager

    /**
     * Stays 0 until bindArguments sets it; setupRecycler doubles it for the adapter.
     */
    private var pageIndex: Int = 0

    private lateinit var binding: VhXuanguZlzjPageBinding

    private var stockAdapter: ZLZJAdapter? = null

    override fun onInitView(view: View) {
        binding = VhXuanguZlzjPageBinding.bind(view)
        setupRecycler()
    }

    fun bindArguments(pageTitle: String, indexName: String, stockUpdateHelper: QuoteListenerManager, pageIndex: Int) {
        this.pageTitle = pageTitle
        this.indexName = indexName
        this.stockUpdateHelper = stockUpdateHelper
        this.pageIndex = pageIndex
    }

    override fun onBind(data: List<XuanGuHomeData.StockChannelDTOS>?) {
        // Requires non-null data: a null list throws NullPointerException here rather than
        // clearing the grid.
        data!!
        stockAdapter!!.items = data
    }

    private fun setupRecycler() {
        // The adapter receives twice the page index, e.g. page 3 passes 6, and keeps it for the
        // holder's lifetime because the adapter is built only once.
        stockAdapter = ZLZJAdapter(stockUpdateHelper, pageIndex * 2)
        binding.recyclerView.layoutManager = GridLayoutManager(getContext(), 2)
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Converted once per decoration; every cell gets 4.5 dp on both sides, so neighbouring
            // cells sit 9 dp apart and outer cells 4.5 dp from the edge.
            private val spacing = DensityUtils.dpToPx(getContext(), 4.5f)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = spacing
                outRect.left = spacing
            }
        })
        binding.recyclerView.adapter = stockAdapter
        stockAdapter!!.apply {
            // Plate channels open the plate screen and other channels the quote detail screen;
            // either way one event is tracked under pageTitle with the channel's own stock name as
            // indexname. Nothing happens while data is null.
            channelClickListener = { channel ->
                data?.let {
                    val stock = channel.toStock()
                    when {
                        stock.isAPlate -> {
                            getContext().startActivity(BKZLZJHomeActivity.createIntent(getContext(), stock))
                        }
                        else -> {
                            getContext().startActivity(QotationDetailActivity.createIntent(getContext(), stock, null))
                        }
                    }
                    AnalyticsTracker.track(pageTitle, "点击板块", mapOf("indexname" to stock.name))
                }
            }
            // Unlike channel taps, this event reports the page's indexName together with the
            // stock's upper-cased market, display code and name.
            stockClickListener = { stock ->
                getContext().startActivity(QotationDetailActivity.createIntent(getContext(), stock, null))
                AnalyticsTracker.track(pageTitle, "点击股票", mapOf("indexname" to indexName, "market" to stock.market.toUpperCase(), "stockcode" to stock.displayCode, "stockname" to stock.name))
            }
        }
    }

}
