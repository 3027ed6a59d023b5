/*
 * Shows a list of stocks as search results in a lazily shown fragment, marks the stocks already on
 * the watchlist and opens a detail screen on tap. showStocks caches the list. If the view is not
 * set up yet (adapter still null), the list waits until onAfterShowCompat replays it.
 * onViewCreated binds the views and builds the adapter in simple mode. onDestroyView clears the
 * cached list and the view fields, so data passed before the view was torn down is dropped. The
 * remaining lifecycle overrides wrap their superclass calls with NBS tracing hooks.
 */
package com.brisazo.elderwand.quote.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.quote.QLazyFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.QotationDetailActivity;
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.search.fragment.adapter.SearchAdapter;
import com.brisazo.elderwand.quote.support.tracking.SearchHistory;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.sina.data.Quotation;

import java.util.List;

@NBSInstrumented
public class SearchResultFragment extends QLazyFragment implements SearchAdapter.OnItemActionListener {

    /**
     * Both views are assigned by ButterKnife in onViewCreated and set back to null by the unbinder
     * in onDestroyView.
     */
    @BindView(R.id.progress_content) ProgressContent progressContent;
    @BindView(R.id.rc) RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;
    private SearchAdapter adapter;
    /**
     * Last non-empty list given to showStocks. It is kept so onAfterShowCompat can redisplay it,
     * and it is reset to null in onDestroyView.
     */
    private List<Stock> stocks;



    /**
     * Sets isAdd on each result stock from the stored watchlist. A stock counts as added if the
     * watchlist contains it by equals, or if any stored stock has the same market code; the inner
     * loop can only turn the flag on. When the watchlist is null or empty, the flags are left as
     * they were, not reset to false.
     */
    private void markAddedStocks(List<Stock> stocks) {
        List<Stock> storedStocks = StockWatchlist.getStoredStocks();
        if (storedStocks != null && !storedStocks.isEmpty()) {
            for (Stock stock : stocks) {
                stock.isAdd = storedStocks.contains(stock);
                for (Stock storedStock : storedStocks) {
                    if (storedStock.getMarketCode().equals(stock.getMarketCode())) {
                        stock.isAdd = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Runs right after binding, so progressContent and recyclerView are non-null here. Simple mode
     * makes the adapter produce only stock rows, with no hot-search or clear-history rows.
     */
    private void initRecyclerView() {
        progressContent.showContent();
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new SearchAdapter();
        adapter.setSimpleMode(true);
        adapter.setOnItemActionListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Null or empty input is ignored, so the previous rows stay on screen. The list is cached
     * before the adapter check, so a call that arrives before onViewCreated is not lost; it is
     * shown once onAfterShowCompat runs.
     */
    public void showStocks(List<Stock> stocks){

        if(stocks != null && !stocks.isEmpty())
        {

            this.stocks = stocks;
            if (adapter == null) {
                return;
            }
            // isAdd is written onto the same Stock objects the caller passed in. The adapter then
            // copies only the references.
            markAddedStocks(stocks);
            adapter.setStocks(stocks);
            progressContent.showContent();
        }
    }


    /**
     * Replays the cached list each time the superclass reports the fragment shown, which also
     * refreshes the watchlist marks.
     */
    @Override
    protected void onAfterShowCompat() {
        super.onAfterShowCompat();
        if (stocks != null && stocks.size()>0)
        {
            showStocks(stocks );
        }
    }

    /**
     * The adapter itself adds the stock to StockWatchlist right after this callback, so nothing
     * more is needed here.
     */
    @Override
    public void onStockAdd(Stock stock) {

    }

    /**
     * Opens the detail screen and records the stock in search history. Both steps are skipped
     * while the fragment is detached and getActivity returns null.
     */
    @Override
    public void onStockClick(Stock stock) {
        if (getActivity()!=null){
            getActivity().startActivity(QotationDetailActivity.createIntent(getActivity() , stock , null));
            SearchHistory.addHistory(getActivity() , stock);
        }

    }

    /**
     * In simple mode every row is a stock row, so this fragment's adapter never creates the
     * hot-search grid that would raise this callback.
     */
    @Override
    public void onQuotationClick(Quotation quotation) {

    }

    /**
     * In simple mode there is no clear-history row either.
     */
    @Override
    public void onClearHistory() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.search.fragment.SearchResultFragment", container);
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_quote_search_result, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.search.fragment.SearchResultFragment");
        return inflate;
    }

    /**
     * Bindings are released in onDestroyView. Calling showLoading or hideLoading after
     * unbind would hit a null progressContent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Nulling the adapter makes a later showStocks call return after caching, instead of touching
     * the views that unbind has cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stocks = null;
        // Calling unbind twice throws IllegalStateException, because the binding forgets its
        // target on the first call.
        unbinder.unbind();
        adapter = null;
        layoutManager = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
    }

    /**
     * Needs the bound view, so it is valid only between onViewCreated and onDestroyView.
     */
    public void showLoading() {
        progressContent.showProgress();
    }

    public void hideLoading() {
        progressContent.hideProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass work falls inside the traced
        // span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.search.fragment.SearchResultFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.search.fragment.SearchResultFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.brisazo.elderwand.quote.search.fragment.SearchResultFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.search.fragment.SearchResultFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
