/*
 * Shows one market's quote page in a RecyclerView with pull-to-refresh: an index item, an industry
 * selector and the stocks of the selected industry. The presenter drives it through the
 * FHSQuoteListView callbacks. showQuoteList rebuilds itemList and a new FHSQuoteListAdapter from
 * each FHSQuoteListData. It keeps stockListMap, so later industry picks swap stocks without a
 * reload. onViewCreated must run first: it resolves marketType, passes it to the presenter and
 * wires the refresh and retry listeners.
 */
package com.brisazo.elderwand.quote.quote.quotelist.feihushen

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.lorneza.data.enums.MarketType
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.quote.item.FhsIndexListItem
import com.brisazo.elderwand.quote.quote.item.IndustryGroupItem
import com.brisazo.elderwand.quote.quote.item.ItemTypeEntity
import com.brisazo.elderwand.quote.quote.item.StockItem
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.adapter.FHSQuoteListAdapter
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.data.FHSQuoteListData
import com.brisazo.elderwand.quote.quote.quotelist.feihushen.detail.QuoteListDetailIntentFactory
import com.brisazo.vision.ktx.show
import com.brisazo.vision.ktx.visibleOrGone
import com.belromex.appframework.widget.ProgressContent
import com.belromex.skin.SkinConfig

class FHSQuotelistFragment : QLazyFragment<FHSQuoteListPresenter>(), FHSQuoteListView {

    private lateinit var marketType: MarketType

    /**
     * Backs the adapter. It is non-empty only after showQuoteList has built it, and by then
     * quoteListAdapter is initialized, which the callbacks below rely on.
     */
    private val itemList = ArrayList<MultiItemEntity>()

    private lateinit var quoteListAdapter: FHSQuoteListAdapter

    private var currentIndustry: Industry? = null

    /**
     * Industry-to-stocks map from the latest data, looked up when the adapter reports an industry
     * switch.
     */
    private var stockListMap: Map<Industry, List<Stock>>? = null

    private fun bindProgressListener() {
        requireView().findViewById<ProgressContent>(R.id.progress_widget).run {
            setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
                override fun onProgressItemClick() {
                    // Tapping the error view asks the presenter to load again.
                    presenter.loadData(false)
                }
            })
        }
    }

    private fun updateAdapterStocks(industry: Industry) {
        // An industry that is missing from the map, or a map that has not arrived yet, gives an
        // empty stock list instead of null.
        val industryStockList = stockListMap?.get(industry) ?: emptyList()
        quoteListAdapter.setIndustryStocks(industry, industryStockList)
    }

    override fun createPresenter(): FHSQuoteListPresenter? {
        return FHSQuoteListPresenter(FHSQuoteListRepository(), this)
    }

    override fun onSkinChanged(skinConfig: SkinConfig?) {
        super.onSkinChanged(skinConfig)

        if (isLazySkinEnabled) {
            // A skin change can arrive before any data is shown, while the lateinit adapter is
            // still unset.
            if (this::quoteListAdapter.isInitialized) {
                quoteListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote
    }

    /** Pull-to-refresh (RefreshListener): the presenter reloads the lists. */
    fun reload() {
        presenter.reload()
    }

    override fun onRefreshFinished() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
    }

    override fun showQuoteList(data: FHSQuoteListData?, isRefresh: Boolean) {
        if (data == null) {
            return
        }
        // Rows are rebuilt in a fixed order: the index item, the industry group, the stocks of the
        // first industry, then a trailing ItemTypeEntity(13).
        if (itemList.isNotEmpty()) {
            itemList.clear()
        }

        val fhsIndexListItem = FhsIndexListItem()
        data.indexList.forEach {
            fhsIndexListItem.indexList.add(it)
        }
        itemList.add(fhsIndexListItem)

        // 行业和股票列表
        stockListMap = data.stockListMap

        val industryList = data.stockListMap.keys.toList()
        // An empty map leaves currentIndustry null, so no stock rows are added. Otherwise the
        // group item's selection 0 matches currentIndustry.
        currentIndustry = industryList.getOrNull(0)

        val industryGroupItem = IndustryGroupItem(industryList, 0)
        itemList.add(industryGroupItem)

        currentIndustry?.let { data.stockListMap[it] }?.forEach {
            val stockItem = StockItem(it)
            itemList.add(stockItem)
        }
        itemList.add(ItemTypeEntity(13))

        val rc = requireView().findViewById<RecyclerView>(R.id.rc)

        // Each call builds a new adapter, which replaces the old one when it is assigned to the
        // RecyclerView below.
        quoteListAdapter = FHSQuoteListAdapter(itemList, rc, this)
        // Click, select and detail events all open the same detail screen for the stock.
        quoteListAdapter.stockClickListener = {
            startActivity(QotationDetailActivity.createIntent(activity, it, null))
        }

        quoteListAdapter.stockSelectListener = {
            startActivity(QotationDetailActivity.createIntent(activity, it, null))
        }
        quoteListAdapter.stockDetailListener = {
            startActivity(QotationDetailActivity.createIntent(activity, it, null))
        }

        rc?.run {
            // Disable item change animations
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // Picking an industry swaps the adapter's stocks from the stored map without a network
            // call.
            quoteListAdapter.industryListener = {
                updateAdapterStocks(it)
            }

            quoteListAdapter.industryTabListener = {
                var intent = QuoteListDetailIntentFactory.createIntent(it, activity!!)
                startActivity(intent)
            }

            adapter = quoteListAdapter

            // The layout manager, item expansion, scroll listener, refresh finish and content
            // display run only while an activity is attached.
            activity?.run {
                val linearLayoutManager = LinearLayoutManager(this)
                linearLayoutManager.orientation = RecyclerView.VERTICAL
                layoutManager = linearLayoutManager

                // Make sure expandable items are expanded
                quoteListAdapter.expandAll()

                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // The top shadow is visible whenever the list can still scroll up, meaning
                        // it is not at its top.
                        requireView().findViewById<ImageView>(R.id.in_top_shadow)
                            .visibleOrGone(recyclerView.canScrollVertically(-1))
                    }
                })
                if (isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
                }
                requireView().findViewById<ProgressContent>(R.id.progress_widget)?.showContent()
            }
        }
    }

    override fun onLoadFailed() {
        // The adapter is touched only when itemList is non-empty, because only then is it
        // initialized.
        if (itemList.isNotEmpty()) {
            itemList.clear()
            quoteListAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        requireView().findViewById<ProgressContent>(R.id.progress_widget)?.showError()
    }

    override fun onQuoteUpdate() {
        if (itemList.isNotEmpty()) {
            quoteListAdapter.refreshFirstItem()
        }
    }

    override fun onPageHidden() {
        view?.findViewById<ProgressContent>(R.id.progress_widget)?.hideLoading()
    }

    override fun getSensorsTitle(): String {
        // Reads marketType, so it is valid only after onViewCreated. Markets other than US and HK
        // get an empty title.
        return when (marketType) {
            MarketType.US -> "美股首页"
            MarketType.HK -> "港股首页"
            else -> ""
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state takes precedence over arguments. If neither holds a MarketType, the page
        // falls back to HK.
        marketType = savedInstanceState?.getSerializable("key_page_type") as? MarketType
            ?: arguments!!.getSerializable("key_page_type") as? MarketType ?: MarketType.HK

        // The presenter needs the market type before it loads, because LoadDataAction branches on
        // it.
        presenter.setMarketType(marketType)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(RefreshListener(this))
        bindProgressListener()
    }

    override fun pauseQuotePush() {
        if (itemList.isNotEmpty()) {
            quoteListAdapter.refreshQuotes()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
