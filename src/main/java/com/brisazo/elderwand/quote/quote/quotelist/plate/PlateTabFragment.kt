/*
 * Builds the plate home tab, which has a fund-flow pager on top and a fixed list below with three
 * section headers, each followed by a plate grid that QuoteAdapter draws. The presenter does the
 * loading and reports back through the showXxx and refreshXxx callbacks. Those callbacks post
 * adapter updates only while the fragment is attached and visible. Pull-to-refresh starts all four
 * loads at once. Clicks log an analytics event and then open IndustryActivity or the stock detail
 * page, setting PlateHomeFragment.defaultSortType first. The exposure tracker is registered on
 * show and unregistered before hide.
 */
package com.brisazo.elderwand.quote.quote.quotelist.plate

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorneza.data.Industry
import com.lorneza.data.Stock
import com.brisazo.elderwand.httpprovider.data.xuangu.ZLZJPlateResult
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteListenerManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.databinding.FragmentQuotePlateTabBinding
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.quote.adapter.QuoteAdapter
import com.brisazo.elderwand.quote.quote.industry.IndustryActivity
import com.brisazo.elderwand.quote.quote.item.ItemTypeEntity
import com.brisazo.elderwand.quote.quote.item.SectionItem
import com.brisazo.elderwand.quote.xuangu.viewholder.SectorStockGroup
import com.brisazo.elderwand.quote.xuangu.viewholder.SectorType
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.belromex.appframework.LazyFragment

class PlateTabFragment : QLazyFragment<PlateTabFragmentPresenter>(), PlateTabView,
    QuoteAdapter.OnNormalChildClickListener,
    QuoteAdapter.OnTopQuoteItemClickListener, QuoteAdapter.OnToPlateListener,
    QuoteAdapter.OnToPlateDetailListener {

    /**
     * Assigned in onViewCreated; every setup step and callback that touches views depends on it
     * having run.
     */
    private lateinit var binding: FragmentQuotePlateTabBinding
    private lateinit var quoteAdapter: QuoteAdapter
    /**
     * The same list object goes to QuoteAdapter, so the order of its entries is the order of the
     * rows.
     */
    private lateinit var plateList : ArrayList<MultiItemEntity>
    /**
     * Null until setupBkzjPager runs; before that, showZlzjPlates quietly drops its groups through
     * the safe call.
     */
    private var pageAdapter: BKZJItemPageAdapter? = null
    /**
     * Shared with the page adapter, so exposure tracking for pager items follows the visibility
     * callbacks below.
     */
    private val exposureTracker = QuoteListenerManager()

    override fun getLayoutId() = R.layout.fragment_quote_plate_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the binding is needed by every step, and plateList must exist before
        // setupRecyclerView hands it to the adapter.
        binding = FragmentQuotePlateTabBinding.bind(view)
        // 创建列表数据
        plateList = createPlateItems()
        // 初始化 RecyclerView
        setupRecyclerView()
        // 初始化刷新控件
        setupRefresh()
        // 设置BKZJItemPage
        setupBkzjPager()
    }

    private fun setupRecyclerView() {
        quoteAdapter = QuoteAdapter(plateList, this)
        quoteAdapter.setNormalChildClickListener(this)
        quoteAdapter.setTopQuoteItemClickListener(this)
        quoteAdapter.setToPlateListener(this)
        quoteAdapter.setToPlateDetailListener(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.adapter = quoteAdapter

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true when content lies above the viewport, so the top
                // shadow appears only once the list has been scrolled down.
                binding.inTopShadow.visibility = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.GONE
            }
        })
    }

    private fun setupRefresh() {
        // Only pull-down refresh is used; this screen has no paging.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            presenter.loadAhyStocks()
            presenter.loadGnStocks()
            presenter.loadSectorStocks()
            presenter.loadZlzjPlates()
            // The spinner closes after a fixed 1000 ms whatever the loads are doing; their results
            // arrive later through the show callbacks.
            binding.refreshLayout.postDelayed({
                binding.refreshLayout.finishRefresh()
            }, 1000)
        }
    }

    private fun setupBkzjPager() {
        pageAdapter = BKZJItemPageAdapter(getSensorsTitle(), exposureTracker)
        binding.bkzjViewPager.adapter = pageAdapter
        binding.pageIndicator.setViewPager(binding.bkzjViewPager)

        binding.viewRightClick.setOnClickListener {
            // 埋点
            AnalyticsTracker.track(getSensorsTitle(), "点击更多", hashMapOf<String, String>())
            pageAdapter?.items?.let {
                // getOrNull makes the tap do nothing when the pager has no item at the current
                // index, for example while the item list is empty.
                val item = it.getOrNull(binding.bkzjViewPager.currentItem)
                item?.let {
                    // 点击更多以后，默认进入净流入列表展示
                    PlateHomeFragment.defaultSortType = SortType.JLR

                    when(item.type) {
                        SectorType.GN -> {
                            val industry: Industry = Industry.buildAGNPlaceIndustry(true)
                            industry.name = "概念板块"
                            startActivity(IndustryActivity.createIntent(requireActivity(), industry))
                        }
                        SectorType.HY -> {
                            val industry: Industry = Industry.buildAHYPlaceIndustry(true)
                            industry.name = "行业板块"
                            startActivity(IndustryActivity.createIntent(requireActivity(), industry))
                        }
                        SectorType.DY -> {
                            val industry: Industry = PlateTabFragmentPresenter.buildSectorRankIndustry(true)
                            industry.name = "地域板块"
                            startActivity(IndustryActivity.createIntent(requireActivity(), industry))
                        }
                        else -> {}
                    }
                }
            }

        }
    }

    override fun createPresenter(): PlateTabFragmentPresenter = PlateTabFragmentPresenter(this)

    /**
     * Maps the adapter's item type code to a plate type label. For example, 8 gives 行业 and 9 gives
     * 概念. Any code not listed adds no platetype key, but the event is still sent with market and
     * stockcode.
     */
    private fun trackStockClick(stock: Stock, type: Int) {
        val hashMap = HashMap<String, String>()
        hashMap["market"] = stock.market
        hashMap["stockcode"] = stock.code
        when(type) {
            4->{
                hashMap["platetype"] = "行业"
            }
            7, 9->{
                hashMap["platetype"] = "概念"
            }
            8->{
                hashMap["platetype"] = "行业"
            }
            10->{
                hashMap["platetype"] = "地域"
            }
        }

        // 埋点
        AnalyticsTracker.track(getSensorsTitle(), "点击板块", hashMap)
    }

    /**
     * Uses the same keys as onPlateClick; an unknown key sends the event with an empty map.
     */
    private fun trackAllClick(key: String) {
        val hashMap = HashMap<String, String>()
        when(key) {
            "key_hy_plate"->{
                hashMap["platetype"] = "行业"
            }
            "key_dy_plate"->{
                hashMap["platetype"] = "地域"
            }
            "key_gn_plate"->{
                hashMap["platetype"] = "概念"
            }
        }

        // 埋点
        AnalyticsTracker.track(getSensorsTitle(), "点击全部", hashMap)
    }

    override fun onPlateClick(key: String) {
        // 每次点击板块时，默认进入涨跌幅列表展示
        PlateHomeFragment.defaultSortType = SortType.UP_DOWN

        // The key picks the Industry builder, and each result is renamed for its screen title; an
        // unknown key gives null.
        val industry: Industry? = when(key) {
            "key_hy_plate" -> {
                Industry.buildAHYPlaceIndustry(true).apply {
                    name = "行业板块"
                }
            }
            "key_dy_plate" -> {
                PlateTabFragmentPresenter.buildSectorRankIndustry(true).apply {
                    name = "地域板块"
                }
            }
            "key_gn_plate" -> {
                Industry.buildAGNPlaceIndustry(true).apply {
                    name = "概念板块"
                }
            }
            else -> null
        }

        // Tracking runs before the null check, so a click with an unknown key is still logged even
        // though nothing opens.
        trackAllClick(key)
        industry?.let {
            startActivity(IndustryActivity.createIntent(requireActivity(), industry))
        }
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        exposureTracker.unregister()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        super.onAfterShow(visibleType)
        exposureTracker.register()
    }

    override fun onPlateDetailClick(stock: Stock, type: Int) {
        trackStockClick(stock, type)
        startActivity(QotationDetailActivity.createIntent(requireActivity(), stock, null))
    }

    /**
     * The guard drops the update, rather than queuing it, when the fragment is hidden or has no
     * view. post defers the adapter change to the view's message queue, and toList hands the
     * adapter its own copy instead of the presenter's mutable list.
     */
    override fun showAhyStocks(list: MutableList<Stock>?) {
        if (view != null && isAdded && isVisible) {
            requireView().post {
                quoteAdapter.setHyStocks(list?.toList())
            }
        }
    }

    override fun showGnStocks(list: List<Stock>?) {
        if (view != null && isAdded && isVisible) {
            requireView().post {
                quoteAdapter.setGnStocks(list?.toList())
            }
        }
    }

    override fun showSectorStocks(list: List<Stock>?) {
        if (view != null && isAdded && isVisible) {
            requireView().post {
                quoteAdapter.setDyStocks(list?.toList())
            }
        }
    }

    /**
     * Unlike the show callbacks, this only asks the adapter to redraw the 行业 grid with the data it
     * already holds.
     */
    override fun refreshAhyView() {
        if (view != null && isAdded && isVisible) {
            requireView().post {
                quoteAdapter.notifyHyPlateChanged()
            }
        }
    }

    override fun refreshGnView() {
        if (view != null && isAdded && isVisible) {
            requireView().post {
                quoteAdapter.notifyGnPlateChanged()
            }
        }
    }

    override fun refreshSectorView() {
        if (view != null && isAdded && isVisible) {
            requireView().post {
                quoteAdapter.notifyDyPlateChanged()
            }
        }
    }

    override fun onStockClick(stock: Stock) {
    }

    /**
     * A null result hides the whole fund-flow block. Otherwise a page is added for each non-null
     * part, in the order HY, GN, DY. For example, if industry is null but gn and area are set,
     * there are two pages, GN at index 0 and DY at index 1. The "more" click handler resolves the
     * tapped page through that same index.
     */
    override fun showZlzjPlates(plateResult: ZLZJPlateResult?) {
        if (plateResult == null) {
            binding.cslBkzjContainer.hide()
        } else {
            binding.cslBkzjContainer.show()

            val list = ArrayList<SectorStockGroup>()
            plateResult.industry?.let {
                list.add(SectorStockGroup(SectorType.HY, it))
            }

            plateResult.gn?.let {
                list.add(SectorStockGroup(SectorType.GN, it))
            }

            plateResult.area?.let {
                list.add(SectorStockGroup(SectorType.DY, it))
            }

            pageAdapter?.items = list
        }
    }

    override fun onTopQuoteClick(stock: Stock?) {
    }

    /**
     * Builds six entries in header/grid pairs: header type 5 with grid 8, header 6 with grid 9,
     * and header 11 with grid 10. The grid codes 8, 9 and 10 are the same values that
     * trackStockClick maps to 行业, 概念 and 地域.
     */
    fun createPlateItems(): ArrayList<MultiItemEntity> {
        val plateList = ArrayList<MultiItemEntity>()
        //加入行业板块 表头 板块
        val sectionItem = SectionItem("行业板块", 5, true)
        plateList.add(sectionItem)
        var itemTypeEntity = ItemTypeEntity(8)
        plateList.add(itemTypeEntity)

        //加入概念板块 表头 板块
        val sectionItem2 = SectionItem("概念板块", 6)
        plateList.add(sectionItem2)
        itemTypeEntity = ItemTypeEntity(9)
        plateList.add(itemTypeEntity)

        //加入地域板块 表头 板块
        val sectionItem3 = SectionItem("地域板块", 11)
        plateList.add(sectionItem3)
        itemTypeEntity = ItemTypeEntity(10)
        plateList.add(itemTypeEntity)
        return plateList
    }

    /**
     * Used as the page name for every analytics event here and passed to the pager adapter.
     */
    override fun getSensorsTitle(): String = "板块首页"
}
