/*
 * Shows opinion analysis for one stock, a word cloud of terms and sentiment counts, both fetched
 * when the view is created and fed into one OpinionAnalysisAdapter. Each request runs on an io
 * thread and delivers on the main thread. Its subscriber is kept in a field so that a repeat load
 * or onDestroyView can dispose it. The stock comes from the fragment arguments and may be replaced
 * by the parent IndividualFragment's stock when its name is empty. It is refreshed from
 * QuoteManager whenever a StockEvent with the same market code arrives.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.lorneza.socketprovider.event.StockEvent;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.MarketCloud;
import com.brisazo.elderwand.httpprovider.data.SinaResult;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.QuoteManager;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.detail.adapter.OpinionAnalysisAdapter;
import com.belromex.skin.SkinConfig;

import io.reactivex.functions.Function;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class OpinionAnalysisFragment extends QBaseFragment {

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  /**
   * Used for its market code in both requests and for its name as the adapter keyword; replaced in
   * loadOpinionCounts and onStockEvent.
   */
  private Stock stock;
  private OpinionAnalysisAdapter adapter;
  private io.reactivex.disposables.Disposable heatDisposable;
  private io.reactivex.disposables.Disposable cloudDisposable;

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.OpinionAnalysisFragment", container);
    View view = inflater.inflate(R.layout.fragment_opinion_analysis, container, false);
    ButterKnife.bind(this, view);
    NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.OpinionAnalysisFragment");
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Read before loadData, whose requests need the market code; initRecyclerView must also run
    // first because both result paths write to the adapter.
    stock = getArguments().getParcelable("quotation_data");
    initRecyclerView();
    loadData();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Disposing both requests here stops results from arriving after the view is gone.
    if (heatDisposable != null) {
      heatDisposable.dispose();
    }
    if (cloudDisposable != null) {
      cloudDisposable.dispose();
    }
  }

  private void showCloud(MarketCloud marketCloud){
    adapter.setMarketCloud(marketCloud);
  }

  private void initRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);

    adapter = new OpinionAnalysisAdapter(this);
    recyclerView.setAdapter(adapter);
  }


  private void loadData() {
    loadCloud();
    loadOpinionCounts();
  }

  /**
   * Disposes any earlier cloud request, then fetches the cloud for the lower-cased market code,
   * cleans it on the io thread and hands it to the adapter on the main thread.
   */
  private void loadCloud() {
    if(cloudDisposable != null){
      cloudDisposable.dispose();
    }
    ResultSubscriber<SinaResult<MarketCloud>> subscriber = new ResultSubscriber<SinaResult<MarketCloud>>(){

      // An API error shows an empty MarketCloud, the same as an unsuccessful result in onNext.
      @Override public void onApiError(ApiException e) {
        super.onApiError(e);
        showCloud(new MarketCloud());
      }

      @Override public void onNext(SinaResult<MarketCloud> marketCloudSinaResult) {
        if(marketCloudSinaResult.isSuccess()){
          showCloud(marketCloudSinaResult.result.data);
        }else{
          showCloud(new MarketCloud());
        }
      }
    };
    // The map step sits before observeOn, so filtering and sorting run on the io scheduler rather
    // than the main thread.
    ServiceProvider.getSinaTouziService().getTouziCloud(stock.getMarketCode().toLowerCase()).map(new Function<SinaResult<MarketCloud>, SinaResult<MarketCloud>>() {
      @Override public SinaResult<MarketCloud> apply(SinaResult<MarketCloud> marketCloudSinaResult) throws Exception {
        filterClouds(marketCloudSinaResult);
        return marketCloudSinaResult;
      }
      private SinaResult<MarketCloud> filterClouds(SinaResult<MarketCloud> result){
        // Only a successful result with a non-empty cloud list is rewritten; any other result
        // passes through unchanged.
        if (result.isSuccess()
            && result.result.data != null && result.result.data.clouds != null && !result.result.data.clouds.isEmpty()) {
          // Drops clouds whose word is null or only whitespace, e.g. "  "; Lists.newArrayList
          // copies Guava's filtered view into a list that can be sorted.
          List<MarketCloud.Cloud> clouds = Lists.newArrayList(Collections2.filter(result.result.data.clouds, new Predicate<MarketCloud.Cloud>() {
            @Override public boolean apply(MarketCloud.Cloud cloud) {
              return cloud.word != null && cloud.word.trim().length() > 0;
            }
          }));
          // Orders clouds by hot descending, e.g. hot values 3, 9, 5 become 9, 5, 3; equal values
          // compare as 0 and keep their order because Collections.sort is stable.
          Collections.sort(clouds, new Comparator<MarketCloud.Cloud>() {
            @Override public int compare(MarketCloud.Cloud o1, MarketCloud.Cloud o2) {
              if (o1.hot == o2.hot) {
                return 0;
              }
              return o1.hot > o2.hot ? -1 : 1;
            }
          });
          result.result.data.clouds = clouds;
        }
        return result;
      }
    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(subscriber);
    // Kept so that the next loadCloud call or onDestroyView can cancel this request.
    cloudDisposable = (io.reactivex.disposables.Disposable) subscriber;
  }

  private void loadOpinionCounts() {
    if(heatDisposable != null){
      heatDisposable.dispose();
    }

    // An empty stock name falls back to the parent IndividualFragment's stock, which then also
    // supplies the market code for the request.
    if (TextUtils.isEmpty(stock.name)) {
      Fragment fragment = getParentFragment();
      if (fragment != null && fragment instanceof IndividualFragment) {
        stock = ((IndividualFragment) fragment).stock;
      }
    }
    // The keyword is set before the request, so the adapter has the name even if the counts fail.
    adapter.setKeyword(stock.name);
    ResultSubscriber<SinaResult<HashMap<String, Integer>>> subscriber = new ResultSubscriber<SinaResult<HashMap<String, Integer>>>() {
      @Override public void onNext(SinaResult<HashMap<String, Integer>> result) {
        // Only a successful result updates the counts; a failure keeps whatever the adapter
        // already holds.
        if (result.isSuccess()) {
          adapter.setSentimentCounts(result.result.data);
        }
      }
    };
    ServiceProvider.getSinaTouziService().getStockEmotion(stock.getMarketCode().toLowerCase()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(subscriber);
    heatDisposable = (io.reactivex.disposables.Disposable) subscriber;
  }

  @Override public void onSkinChanged(SkinConfig skinConfig) {
    super.onSkinChanged(skinConfig);
    // Rebinding all rows lets them pick up the new skin.
    adapter.notifyDataSetChanged();
  }

  /**
   * Reacts only to events for the same market code while attached with a view; the lookup and
   * keyword update are posted to the view so they run on the UI thread.
   */
  @Subscribe
  public void onStockEvent(final StockEvent event) {
    final Stock stock = event.stock;
    if (getActivity() != null) {
      if (this.stock != null && stock != null && this.stock.getMarketCode()
          .equals(stock.getMarketCode()) && getView() != null) {
        getView().post(new Runnable() {
          @Override public void run() {
            if (adapter != null) {
              // The stock is replaced with QuoteManager's entry for the event's stock, and the
              // adapter keyword follows its name.
              OpinionAnalysisFragment.this.stock =
                  QuoteManager.getInstance().findStock(stock);
              adapter.setKeyword(
                  OpinionAnalysisFragment.this.stock.name);
            }
          }
        });
      }
    }
  }

  /**
   * The lifecycle overrides below wrap the superclass calls in the instrumentation library's
   * fragment tracing hooks.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
  }

  @Override public void onPause() {
    NBSFragmentSession fragmentSession_ = NBSFragmentSession.getInstance();
    fragmentSession_.fragmentSessionPause(getClass().getName(),isVisible());
    super.onPause();
  }

  @Override public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.OpinionAnalysisFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.OpinionAnalysisFragment");
  }

  @Override public void onStart() {
    NBSFragmentSession fragmentSession_ = NBSFragmentSession.getInstance();
    fragmentSession_.fragmentSessionStarted(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.OpinionAnalysisFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.OpinionAnalysisFragment");
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser,
        getClass().getName());
    super.setUserVisibleHint(isVisibleToUser);
  }
}
