/*
 * Shows stock search results in a list and sends a tapped stock to the similar-K-line check.
 * ButterKnife binds the views in onViewCreated, and initRecyclerView then connects a vertical list
 * to a SimSearchResultAdapter with this fragment as its listener. showStocks flags the stocks
 * already in the stored watchlist, hands the list to the adapter and keeps it so onAfterShowCompat
 * can redraw it when the fragment is shown again. A tapped stock that SearchStockChecker accepts
 * is added to search history. The other lifecycle overrides report to NBSFragmentSession around
 * their normal super calls.
 */
package com.brisazo.elderwand.quote.similarKline.search;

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
import com.brisazo.elderwand.quote.optional.watchlist.StockWatchlist;
import com.brisazo.elderwand.quote.support.tracking.SearchHistory;
import com.belromex.appframework.widget.ProgressContent;

import java.util.List;

@NBSInstrumented
public class SimSearchResultFragment extends QLazyFragment implements SimSearchResultAdapter.StockSelectListener {
  private Unbinder unbinder;

  private LinearLayoutManager layoutManager;
  private SimSearchResultAdapter adapter;
  /**
   * The last non-empty list given to showStocks; it is cleared when the view is destroyed.
   */
  private List<Stock> stocks;

  @BindView(R.id.progress_content) ProgressContent progressContent;
  @BindView(R.id.rc) RecyclerView recyclerView;

  /**
   * A stock ends up with isAdd true when the watchlist holds an equal stock or any stock with the
   * same market code. If the watchlist is null or empty, existing flags are left untouched.
   */
  private void markAddedStocks(List<Stock> stocks) {
    List<Stock> storedStocks = StockWatchlist.getStoredStocks();
    if (storedStocks != null && !storedStocks.isEmpty()) {
      for (Stock stock : stocks) {
        // This sets the flag from Stock.equals, which may set it to false. The loop below can
        // still set it to true on a market-code match alone.
        stock.isAdd = storedStocks.contains(stock);
        for (Stock stock2 : storedStocks) {
          if (stock2.getMarketCode().equals(stock.getMarketCode())) {
            stock.isAdd = true;
            break;
          }
        }
      }
    }
  }

  public SimSearchResultFragment() {

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.brisazo.elderwand.quote.similarKline.search.SimSearchResultFragment", container);
    View view = inflater.inflate(R.layout.fragment_quote_search_result, container, false);
    NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.brisazo.elderwand.quote.similarKline.search.SimSearchResultFragment");
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding must happen before initRecyclerView, which uses progressContent and recyclerView.
    unbinder = ButterKnife.bind(this, view);
    initRecyclerView();
  }

  public void showLoading() {
    progressContent.showProgress();
  }

  public void hideLoading() {
    progressContent.hideProgress();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the list stops onAfterShowCompat from redrawing old results after the view is
    // recreated. showStocks must be called again.
    stocks = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // unbind may run only once; a second call throws from the binding class.
    unbinder.unbind();
  }

  private void initRecyclerView() {
    progressContent.showContent();
    layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    adapter = new SimSearchResultAdapter();
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
  }

  public void showStocks(List<Stock> stocks) {
    // Null or empty results leave the previous rows and the current progress state as they are.
    if (stocks == null || stocks.isEmpty()) return;
    this.stocks = stocks;
    // The adapter copies references to these same Stock objects, so the flags set here are the
    // ones its rows see.
    markAddedStocks(stocks);
    adapter.setStocks(stocks);
    progressContent.showContent();
  }

  @Override
  protected void onAfterShowCompat() {
    super.onAfterShowCompat();
    // Reshowing also reruns markAddedStocks, so watchlist changes made while the fragment was
    // hidden are picked up.
    if (stocks != null && stocks.size() > 0)
      showStocks(stocks);
  }

  @Override
  public void onStockSelected(Stock stock) {
    // A detached fragment has no Activity to host the dialog, so the tap is dropped.
    if (getActivity() == null) {
      return;
    }
    // Only stocks the checker accepts, those with sh or sz market codes, are written to history.
    if(SearchStockChecker.validateStock(getActivity(), stock, "自主搜索")){
      SearchHistory.addHistory(getActivity(), stock);
    }
  }

  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
    super.onPause();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.brisazo.elderwand.quote.similarKline.search.SimSearchResultFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.brisazo.elderwand.quote.similarKline.search.SimSearchResultFragment");
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
    super.setUserVisibleHint(isVisibleToUser);
  }

  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.brisazo.elderwand.quote.similarKline.search.SimSearchResultFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.brisazo.elderwand.quote.similarKline.search.SimSearchResultFragment");
  }
}
