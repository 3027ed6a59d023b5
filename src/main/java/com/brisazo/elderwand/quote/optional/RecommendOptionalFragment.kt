/*
 * Fragment that fills the empty watchlist with recommended stocks. onViewCreated builds one tab
 * per RecommendRankType. Both the first load and each tab selection ask the presenter for that
 * type's code. The presenter answers through showRecommendData, refreshQuotes and the four state
 * methods, which switch the ProgressContent root view. Selection changes in the adapter enable the
 * add button only while something is selected, and the button adds the selection after a login
 * check.
 */
package com.brisazo.elderwand.quote.optional

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.brisazo.elderwand.httpprovider.data.OptionRecommendBean
import com.brisazo.elderwand.quote.QLazyFragment
import com.brisazo.elderwand.quote.QuoteManager
import com.brisazo.elderwand.quote.R
import com.brisazo.elderwand.quote.optional.adapter.RecommendOptionalAdapter
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist
import com.brisazo.elderwand.quote.support.tracking.ToastUtils
import com.belromex.appframework.widget.ProgressContent

/**
 * Shown in place of the watchlist while it is empty: the stocks the server recommends for one
 * rank type (main funds, dragon-tiger list, northbound funds), all selected at first, and a button
 * that adds the selected ones to the watchlist.
 */
class RecommendOptionalFragment : QLazyFragment<RecommendOptionalPresenter>(), RecommendOptionalView {

    /**
     * Created with the fragment instance, so it outlives the views built in onCreateView.
     */
    private val adapter = RecommendOptionalAdapter()
    private var progressContent: ProgressContent? = null
    private var titleView: TextView? = null
    private var addView: TextView? = null
    /**
     * The rank type on screen; retries and reloads use its code. It starts at ZLZJ, whose tab is
     * selected when the tabs are built.
     */
    private var rankType = RecommendRankType.ZLZJ

    override fun createPresenter(): RecommendOptionalPresenter = RecommendOptionalPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recommend_optional, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated layout's root must be a ProgressContent, or this cast throws
        // ClassCastException.
        progressContent = view as ProgressContent
        progressContent?.setProgressItemClickListener { presenter.loadRecommend(rankType.code) }
        titleView = view.findViewById(R.id.tv_recommend_title)
        addView = view.findViewById(R.id.tv_recommend_add_optional)

        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_recommend_stocks)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = adapter
        // Both callback arguments are ignored; any selection change only recomputes whether the
        // add button is enabled.
        adapter.selectChangeListener = { _, _ -> updateAddEnabled() }
        addView?.setOnClickListener { addSelectedStocks() }

        // The tabs follow the order of RecommendRankType; choosing one loads its stocks.
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_recommend_rank)
        // Indexed by ordinal, so it needs one title per RecommendRankType in declaration order; a
        // fourth type would throw ArrayIndexOutOfBoundsException.
        val titles = intArrayOf(R.string.text_recommend_rank_zlzj, R.string.text_recommend_rank_lhrb, R.string.text_recommend_rank_bxzj)
        for (type in RecommendRankType.values()) {
            // Passing true selects the current type's tab. The listener is added afterwards, so
            // this selection loads nothing, and the explicit call at the end loads it.
            tabLayout.addTab(tabLayout.newTab().setText(titles[type.ordinal]), type == rankType)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position maps back to the type by ordinal, matching the order in which
                // the tabs were added.
                rankType = RecommendRankType.values()[tab.position]
                presenter.loadRecommend(rankType.code)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Reselecting the current tab does not reload.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        presenter.loadRecommend(rankType.code)
    }

    private fun updateAddEnabled() {
        addView?.isEnabled = adapter.getSelectedStocks().isNotEmpty()
    }

    /**
     * Adds after the login check, as the quote pages add a single stock; nothing is added when
     * the watchlist is already full.
     */
    private fun addSelectedStocks() {
        val selected = adapter.getSelectedStocks()
        if (selected.isEmpty()) return
        // The limit is tested only when the login check reports success. If
        // StockWatchlist.isUnderLimit is false, a toast is shown and no stock is added.
        QuoteManager.getInstance().navigateIfLoggedIn(requireActivity()) { success, _ ->
            if (success) {
                if (!StockWatchlist.isUnderLimit()) {
                    ToastUtils.showToast(getString(R.string.add_stock_failed))
                } else {
                    StockWatchlist.addStocks(selected)
                }
            }
        }
    }

    override fun showRecommendData(data: OptionRecommendBean?) {
        titleView?.text = data?.name
        // A null bean or null stock list gives an empty mutable list; the title also becomes null
        // text in that case.
        adapter.stocks = data?.stocks ?: mutableListOf()
        updateAddEnabled()
        // Only the empty state is set here; otherwise this method leaves the progress state as it
        // is.
        if (adapter.stocks.isEmpty()) showEmpty()
    }

    override fun refreshQuotes() {
        adapter.updateQuotations()
    }

    override fun showContent() {
        progressContent?.showContent()
    }

    override fun showError() {
        progressContent?.showError()
    }

    override fun showEmpty() {
        progressContent?.showEmpty()
    }

    override fun showLoading() {
        progressContent?.showProgress()
    }
}
