/*
 * The search landing page, page 0 of SearchActivity: a RecyclerView whose SearchAdapter shows the
 * hot quotations and history stocks delivered by SearchFragmentPresenter. Binding and adapter
 * setup happen in onViewCreated, so showStocks and showQuotations depend on that having run first.
 * Stocks are flagged against the stored watchlist before display. Tapping an item opens the
 * quotation detail screen, and quotation taps are also written to search history.
 */
package com.brisazo.elderwand.quote.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.brisazo.elderwand.quote.support.tracking.StockConverter2;
import com.belromex.sina.data.Quotation;

import com.brisazo.vision.vsnapp.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class SearchFragment extends QLazyFragment<SearchFragmentPresenter> implements SearchResultView, SearchAdapter.OnItemActionListener {

    private SearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    private Unbinder unbinder;

    @BindView(R.id.rc)
    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.brisazo.elderwand.quote.search.fragment.SearchFragment", container);
        // Only inflates the layout; views are bound in onViewCreated after this returns.
        View view = inflater.inflate(R.layout.fragment_quote_search, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.brisazo.elderwand.quote.search.fragment.SearchFragment");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if the view was never created, so the check skips unbind in that
        // case.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.brisazo.elderwand.quote.search.fragment.SearchFragment");
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // Records an analytics event with empty parameters each time the fragment resumes.
        AnalyticsTracker.track("搜索标的", params);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.brisazo.elderwand.quote.search.fragment.SearchFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before setupRecyclerView, which uses recyclerView.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
    }

    // Flags the stocks that are already in the stored watchlist
    private void markAddedStocks(List<Stock> data) {
        // Null or empty input is returned untouched.
        if (data == null || data.isEmpty()) {
            return;
        }
        // With a null or empty watchlist no flag is set, so each isAdd keeps the value it arrived
        // with.
        List<Stock> stocks = StockWatchlist.getStoredStocks();
        if (stocks != null && !stocks.isEmpty()) {
            for (Stock stock : data) {
                // Sets isAdd from Stock equality first, then forces it true when any stored stock
                // has the same market code. For example, a history SZ000001 matches a stored
                // SZ000001 even if the two are not equal objects. The code comparison is case
                // sensitive.
                stock.isAdd = stocks.contains(stock);
                for (Stock s : stocks) {
                    if (s.getMarketCode().equals(stock.getMarketCode())) {
                        stock.isAdd = true;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void showStocks(List<Stock> data) {
        // Flags are set before the adapter gets the list, so rows render with the right added
        // state.
        markAddedStocks(data);
        adapter.setStocks(data);
    }

    @Override
    public void onClearHistory() {
    }

    @Override
    public void showQuotations(List<Quotation> data) {
        adapter.setQuotations(data);
    }

    private void setupRecyclerView() {
        adapter = new SearchAdapter();
        adapter.setOnItemActionListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onQuotationClick(Quotation quotation) {
        // A quotation with an exchange is converted by StockConverter2.fromQuotationDetail for
        // both the detail intent and the history entry. Without an exchange, the raw quotation
        // opens the detail screen and fromQuotation builds the history entry.
        if (!TextUtils.isEmpty(quotation.exchange)) {
            getActivity().startActivity(QotationDetailActivity.createIntent(getActivity(), StockConverter2.fromQuotationDetail(quotation), null));
            // History is written after the detail screen is started, from a second conversion of
            // the same quotation.
            SearchHistory.addHistory(getActivity(), StockConverter2.fromQuotationDetail(quotation));
        } else {
            getActivity().startActivity(QotationDetailActivity.createQuotationIntent(getActivity(), quotation));
            SearchHistory.addHistory(getActivity(), StockConverter2.fromQuotation(quotation));
        }
    }

    @Override
    public void onStockClick(Stock stock) {
        // getActivity() returns null once the fragment is detached, and in that case the click is
        // ignored.
        if (getActivity() != null) {
            getActivity().startActivity(QotationDetailActivity.createIntent(getActivity(), stock, null));
        }
    }

    @Override
    public void onStockAdd(Stock stock) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.brisazo.elderwand.quote.search.fragment.SearchFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.brisazo.elderwand.quote.search.fragment.SearchFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public SearchFragmentPresenter createPresenter() {
        return new SearchFragmentPresenter(this);
    }
}
