/*
 * Shows one category's hot-stock ranking, with loading, empty and error states, and picks the
 * header and footer disclaimer by that category. onViewCreated reads the category and builds the
 * list, header and footer. Each time the fragment is about to be shown, it asks the presenter to
 * reload; the presenter answers through showStocks or the state methods. The adapter is paused on
 * hide, resumed after show and released with the view. Row clicks open the quote detail, and both
 * clicks and stock selections are sent as tracking events.
 */
package com.brisazo.vision.vsnapp.square.hotstock

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brisazo.data.StockCategory
import com.brisazo.data.StockCategoryType
import com.brisazo.data.VisionStock
import com.brisazo.data.square.HotStock
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.sensorsdata.TrackHelper
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.support.navigation.VisionNavigator
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.utils.StockHelper
import com.belromex.appframework.LazyFragment
import com.belromex.appframework.widget.ProgressContent
import fc.recycleview.LoadMoreCombinationAdapter
import java.util.HashMap
import kotlinx.android.synthetic.main.fragment_hot_stock.*
import org.greenrobot.eventbus.EventBus

class HotStockListFragment : VisionBaseFragment<HotStockPresenter>(), HotStockView {

    private var adapter: HotStockListAdapter? = null
    /**
     * Read from the "type" argument in onViewCreated. It stays null when the fragment is built
     * without newInstance.
     */
    private var category: StockCategory? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_stock
    }

    override fun onBeforeShow(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeShow(visibleType)
        // Runs on every show, so the list is refetched each time the page becomes visible. A null
        // category makes the presenter show the error state.
        presenter.loadCategory(category?.type)
    }

    override fun onBeforeHide(visibleType: LazyFragment.VisibilityReason) {
        super.onBeforeHide(visibleType)
        // Paired with resume in onAfterShow, so the adapter is paused for as long as the page is
        // hidden.
        adapter?.pause()
    }

    override fun onAfterShow(visibleType: LazyFragment.VisibilityReason) {
        adapter?.resume()
        super.onAfterShow(visibleType)
        TrackHelper.trackAppPageView("热门股票")
    }

    override fun createPresenter(): HotStockPresenter {
        return HotStockPresenter(this)
    }

    override fun getPageTitle(): String {
        return "热门股票"
    }

    override fun showStocks(stocks: List<HotStock>?) {
        // A null or empty result shows the empty state, not the error state.
        if (stocks.isNullOrEmpty()) {
            showEmpty()
        } else {
            showContent()
            adapter?.replaceData(stocks)
            hot_stock_list_rv.reloadData()
        }
    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the register call in onViewCreated, so each created view registers exactly
        // once.
        EventBus.getDefault().unregister(this)
        adapter?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The category must be read before setupList, because the adapter constructor there needs
        // a non-null type.
        category = arguments?.getParcelable("type")
        EventBus.getDefault().register(this)
        setupList()
        bindProgressRetry()
        inflateHeaderStub()
        applyFooterTip()
        // This loading state stays until the presenter's load, started in onBeforeShow, reports
        // content, empty or error.
        progress_content.showLoading()
        if (category == null)
            showError()
    }

    private fun setupList() {
        hot_stock_list_rv.layoutManager = LinearLayoutManager(activity)
        adapter = HotStockListAdapter(category?.type!!)
        hot_stock_list_rv.adapter = adapter
        // This call and the next only take effect if the adapter is a LoadMoreCombinationAdapter;
        // the safe cast skips them otherwise.
        hot_stock_list_rv.setShowNoMoreTipsOnlyOnePage(true)
        (hot_stock_list_rv.adapter as? LoadMoreCombinationAdapter<*>)?.setLoadedAllLayout(R.layout.load_more_loaded_all_point)
        adapter?.itemClickListener = {
            if (it.market.isNullOrBlank() || it.code.isNullOrBlank()) {
                AppToast.showToast("数据异常")
            } else {
                VisionNavigator.instance.navigateToQuoteDetail(requireActivity(), StockHelper.toParamMap(it))
            }
            trackStockClick(it)
        }
        // Stock selections from the adapter are reported through trackAddSelfStock.
        adapter?.setItemClickListener(object : StockSelectListener {
            override fun onStockSelected(stock: VisionStock) {
                trackAddSelfStock(stock)
            }
        })

        // Show the shadow once the list is scrolled away from the top, the divider line otherwise
        hot_stock_list_rv.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is false only at the very top. There the line shows and
                // the shadow hides; after scrolling down one pixel, the reverse.
                val isTop = !recyclerView.canScrollVertically(-1)
                top_shadow.setVisible(!isTop)
                top_line.setVisible(isTop)
            }
        })
    }

    private fun bindProgressRetry() {
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                // Retry reloads the same category after switching to the loading state.
                this@HotStockListFragment.showLoading()
                this@HotStockListFragment.presenter.loadCategory(category?.type)
            }
        })
    }

    private fun inflateHeaderStub() {
        // Null or unlisted types fall back to the HOT_SEARCH header. stub_head is inflated once
        // per created view.
        stub_head.layoutResource = when (category?.type) {
            StockCategoryType.HOT_SEARCH -> R.layout.item_hot_stock_list_search_header
            StockCategoryType.HOT_FOCUS -> R.layout.item_hot_stock_list_focus_header
            StockCategoryType.HOT_DEBATE -> R.layout.item_hot_stock_list_debate_header
            StockCategoryType.JGXW -> R.layout.item_hot_stock_list_jgxw_header
            StockCategoryType.JGDY -> R.layout.item_hot_stock_list_jgdy_header
            StockCategoryType.BXZJ -> R.layout.item_hot_stock_list_bxzj_header
            else -> R.layout.item_hot_stock_list_search_header
        }
        stub_head.inflate()
    }

    private fun applyFooterTip() {
        val rv = hot_stock_list_rv.adapter as? LoadMoreCombinationAdapter<*>
        // HOT_SEARCH and the fallback share one text, and JGXW, JGDY and BXZJ share another.
        rv?.setNoMoreTips(when (category?.type) {
            StockCategoryType.HOT_SEARCH -> "根据用户点击次数计算热度。本榜单由恒生智能小梵提供，仅供参考，不作为投资依据。投资有风险，入市需谨慎。"
            StockCategoryType.HOT_FOCUS -> "根据用户添加自选次数计算热度。投资有风险，入市需谨慎"
            StockCategoryType.HOT_DEBATE -> "根据用户讨论计算热度。投资有风险，入市需谨慎"
            StockCategoryType.JGXW -> "本榜单由恒生智能小梵提供，仅供参考，不作为投资依据。投资有风险，入市需谨慎"

            StockCategoryType.JGDY -> "本榜单由恒生智能小梵提供，仅供参考，不作为投资依据。投资有风险，入市需谨慎"

            StockCategoryType.BXZJ -> "本榜单由恒生智能小梵提供，仅供参考，不作为投资依据。投资有风险，入市需谨慎"

            else -> "根据用户点击次数计算热度。本榜单由恒生智能小梵提供，仅供参考，不作为投资依据。投资有风险，入市需谨慎。"
        })

    }

    private fun trackAddSelfStock(stock: VisionStock) {
        // Values may be null when the stock or category lacks a name or market.
        val properties = HashMap<String, String?>()
        properties["stockname"] = stock.name
        properties["listname"] = category?.name
        // Upper-cases the market; a null market stays null.
        properties["market"] = stock.market?.toUpperCase()
        properties["stockcode"] = stock.code()
        properties["addresult"] = "是"
        TrackHelper.trackNativeAppClick(getPageTitle(), "添加自选", properties)
    }

    private fun trackStockClick(stock: HotStock) {
        val properties = HashMap<String, String?>()
        properties["stockname"] = stock.name
        properties["listname"] = category?.name
        TrackHelper.trackNativeAppClick(getPageTitle(), "点击股票", properties)
    }

    companion object {

        /**
         * The only shown way to set the "type" argument that onViewCreated reads.
         */
        fun newInstance(type: StockCategory): HotStockListFragment {
            val fragment = HotStockListFragment()
            val args = Bundle()
            args.putParcelable("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
