/*
 * Shows a list of stocks taken from a ChoiceMainSubject and lets the user sort it by two header
 * columns. applySubject turns each subject entry into a Stock and passes the list to the
 * presenter, which calls back showSortedStocks, showEmpty and the sort-state methods. The list
 * shows the adapter through a HeaderAndFooterWrapper, and an observer passes the adapter's change
 * notifications on to that wrapper. A clickable footer appears only for HK-market non-members.
 * Scrolling toggles a top shadow and the header cut line, and for larger lists it asks the
 * presenter to resubscribe.
 */
package com.brisazo.elderwand.quote.quote.choicelist

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorneza.data.Stock
import com.lorneza.data.enums.MarketType
import com.brisazo.elderwand.httpprovider.data.ChoiceMainSubject
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.SortDirection
import com.brisazo.elderwand.quote.detail.QotationDetailActivity
import com.brisazo.elderwand.quote.optional.sort.OpticalTabClickListener
import com.brisazo.elderwand.quote.optional.view.StockListHeadWrap
import com.brisazo.elderwand.quote.support.tracking.LinkSpanUtils
import com.brisazo.elderwand.quote.widget.HeaderAndFooterWrapper
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.widget.ProgressContent
import kotlinx.android.synthetic.main.fragment_choice_list.*

class ChoiceListFragment : QLazyFragment<ChoiceListPresenter>(),ChoiceListView {

    private lateinit var adapter: ChoiceListAdapter
    private var headerFooterWrapper:HeaderAndFooterWrapper? = null
    private lateinit var marketType: MarketType
    private var footerView: View? = null

    // Only onChanged is overridden, so the wrapper repaints only on whole-data changes from the
    // adapter. The observer is registered in initFooterView and removed in onDestroyView.
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            headerFooterWrapper?.notifyDataSetChanged()
        }
    }

    // A non-HK market or a member gets no footer, and an HK non-member gets exactly one. The count
    // check stops repeated calls from onAfterShowCompat and showKickOutDialog from adding
    // footerView twice. marketType must be set before this runs.
    private fun updateFooter() {
        if (marketType != MarketType.HK || UserModule.getModule().isMember()) {
            headerFooterWrapper?.removeFooterViews()
        } else if (headerFooterWrapper?.getFooterCount() == 0) {
            headerFooterWrapper?.addFooterView(footerView)
        }
    }

    private val stockList = mutableListOf<Stock>()

    private fun applySubject(subject: ChoiceMainSubject?) {
        // Clearing first means a null subject or null stocks list sends the presenter an empty
        // list instead of the old entries.
        stockList.clear()
        subject?.let {
            it.stocks?.forEach { stockInfo ->
                val stock = Stock().apply {
                    symbol = stockInfo.securityNo
                    name = stockInfo.securityName
                    exchange = stockInfo.securityExchange
                    market = stockInfo.securityMarket
                    ei = stockInfo.securityEi
                }
                stockList.add(stock)
            }
        }
        // The same mutable list instance is passed on every call.
        presenter.setStocks(stockList)
    }

    /**
     * 创建presenter的实例对象
     */
    override fun createPresenter(): ChoiceListPresenter {
        return ChoiceListPresenter(this)
    }

    override fun getLayoutId(): Int {
      return R.layout.fragment_choice_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and wrapper are built here, before anything else uses them. marketType is
        // set last, but the scroll callbacks that read it only run on later user scrolls.
        initRecycleView()
        initTabClickListener()
        initMarketType(savedInstanceState)
    }

    private fun initMarketType(savedInstanceState: Bundle?) {
        // The saved state is checked first, then the fragment arguments, then the HK default. A
        // value of another type under the key is skipped by the safe casts.
        marketType = (savedInstanceState?.get("key_page_type") as? MarketType
                ?: arguments?.getSerializable("key_page_type") as? MarketType
                ?: MarketType.HK)
        presenter.setMarketType(marketType)
    }
    private fun initTabClickListener() {
        // The two sort columns exclude each other. Choosing one resets the other column's
        // indicator to Normal before the presenter sorts.
        oshw.setTabClickListener(object : OpticalTabClickListener {
            override fun onFilterSelected(quoteSortType: SortDirection) {
                oshw.setCurrentTitleBarRaiseAndDownState(SortDirection.Normal)
                presenter.sortByPrice(quoteSortType)
            }

            override fun onSortSelected(quoteSortType: SortDirection) {
                oshw.setCurrentTitleBarPriceState(SortDirection.Normal)
                presenter.sortByQuote(quoteSortType)
            }

        })
    }
    // Returns null before initRecycleView runs and after onDestroyView.
    fun getHeaderFooterWrapper()=headerFooterWrapper


    override val layoutManager: LinearLayoutManager
        get() = rc.layoutManager as LinearLayoutManager

    override fun showKickOutDialog() {
        updateFooter()
        headerFooterWrapper?.notifyDataSetChanged()
    }

    override val subscribableStocks: List<Stock>
        get() = adapter.data
    override fun onAfterShowCompat() {
        super.onAfterShowCompat()
        updateFooter()
        headerFooterWrapper?.notifyDataSetChanged()
    }
    override fun onDestroyView() {
        // The observer is unregistered before the wrapper is dropped, so the adapter can no longer
        // notify a wrapper tied to a destroyed view.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        headerFooterWrapper = null
        super.onDestroyView()
    }
    private fun initRecycleView() {
        adapter = ChoiceListAdapter(rc,this).apply{
            setOnStockClickListener {
                // A tapped stock opens the detail screen for that stock.
                startActivity(QotationDetailActivity.createIntent(getActivity(),it,null))
            }
        }
        initFooterView()
        // The wrapper is installed, not the bare adapter, so item counts and positions include any
        // footer.
        rc.adapter=headerFooterWrapper

        val linearLayoutManager  = LinearLayoutManager(getActivity())
        linearLayoutManager.orientation=LinearLayoutManager.VERTICAL
        rc.layoutManager=linearLayoutManager

        rc.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This uses the same condition under which updateFooter shows no footer. A
                // resubscribe happens only when scrolling settles and the wrapper holds more than
                // 30 items.
                if (marketType != MarketType.HK
                        || UserModule.getModule().isMember()) {//用户是会员
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && rc.adapter!!.itemCount > 30) {
                        presenter.resubscribeStocks()
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateShadowOnScroll(dy)
            }
        })
    }

    // At the top of a long list, scrollDown is true and scrollUp is false: dy > 0 shows the
    // shadow, and dy < 0 hides it. In the middle, both are true, so the shadow shows. A list
    // shorter than the view makes both false, so the shadow is hidden. dy == 0 calls are ignored.
    private fun updateShadowOnScroll(dy: Int) {
        if (dy == 0) return
        if (rc == null) return
        val scrollDown = rc.canScrollVertically(1)
        val scrollUp = rc.canScrollVertically(-1)
        if (scrollDown && scrollUp || !scrollDown && scrollUp || scrollDown && dy > 0) {
            // 离开顶部时显示头部阴影线
            showTopShadow()
            collapseHeadWrap()
        } else if (!scrollDown || dy <= 0) {
            hideTopShadow()
            expandHeadWrap()
        }
    }
    private fun showTopShadow() {
        in_top_shadow?.visibility = View.VISIBLE
    }

    private fun hideTopShadow() {
        in_top_shadow?.visibility = View.INVISIBLE
    }


    private fun collapseHeadWrap() {
        oshw?.hideCutLine()
    }

    private fun expandHeadWrap() {
        oshw?.showCutLine()
    }
    private fun initFooterView() {
        // The footer is inflated without a parent because the wrapper attaches it later.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_gg_tab_foot_view, null)
        footerView?.findViewById<TextView>(R.id.item_gg_foot_tv)?.apply {
            text = LinkSpanUtils.createClickableFootText(
                    getActivity(),
                    object : LinkSpanUtils.ClickListener {
                        override fun onClick2() {
                            onFooterLinkClick()
                        }
                    })
            // LinkMovementMethod is needed for taps on the clickable spans to reach the listener.
            movementMethod = LinkMovementMethod.getInstance()
        }
        // The wrapper is created here, so this must run after the adapter exists and before
        // rc.adapter is assigned.
        headerFooterWrapper=HeaderAndFooterWrapper(adapter)
        adapter.registerAdapterDataObserver(adapterDataObserver)
    }

    private fun onFooterLinkClick() {
    }

    override fun showSortedStocks(list: List<Stock>) {
        adapter.setData(list)
        // An empty sorted result switches the progress widget to its empty state. Otherwise the
        // list content is shown.
        if(list.isNotEmpty()){
            progress_widget?.showContent()
        }else{
          progress_widget?.showEmpty()
        }
    }

    override fun showQuoteSortState(quoteSortType: SortDirection) {
        oshw.setCurrentTitleBarRaiseAndDownState(quoteSortType)
    }

    override fun showPriceSortState(priceStockSortType: SortDirection) {
        oshw.setCurrentTitleBarPriceState(priceStockSortType)
    }

    // Public entry point for the host to push new data. It rebuilds stockList and sends it through
    // the presenter.
    fun setChoiceMainSubject(mChoiceMainSubject: ChoiceMainSubject) {
        applySubject(mChoiceMainSubject)
    }

   override fun showEmpty() {
       // The adapter is cleared as well, so old rows do not stay behind the empty state.
       adapter.clearData()
       progress_widget?.showEmpty()
   }
}
