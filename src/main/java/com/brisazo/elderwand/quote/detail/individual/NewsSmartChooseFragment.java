/*
 * Provides a lazily loaded, paginated news list for one stock, and leaves data loading to
 * subclasses through initData and requestNews. onViewCreated reads the stock from the arguments,
 * lets the subclass initialise, then builds the list. The adapter and recycler view are then
 * shared by the show and refresh helpers, which subclasses call with results. requestNews(false)
 * fetches a first page on first show, on a retry tap, or when the list is empty; requestNews(true)
 * comes from the list's load-more callback.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorneza.data.Stock;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.httpprovider.data.OptionalNews;
import com.brisazo.elderwand.quote.QLazyFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.detail.adapter.NewSmartChooseAdapter;
import com.belromex.appframework.widget.ProgressContent;

import fc.recycleview.LoadMoreListener;
import fc.recycleview.LoadMoreRecycleView;

import java.util.List;

@NBSInstrumented
public abstract class NewsSmartChooseFragment extends QLazyFragment
    implements NewSmartChooseAdapter.OnNewsClickListener {

  @BindView(R.id.recycler_view) LoadMoreRecycleView recyclerView;
  @BindView(R.id.progress_content) ProgressContent progressContent;
  protected Stock stock;

  /**
   * Null until initRecyclerView runs in onViewCreated, which is why onAfterShowCompat checks it
   * before reading the item count.
   */
  NewSmartChooseAdapter adapter;

  /**
   * Fetches a first page only when the fragment is shown with an empty list, so showing it again
   * after news has loaded does not reload it.
   */
  @Override protected void onAfterShowCompat() {
    super.onAfterShowCompat();
    if (adapter != null && adapter.getItemCount() == 0) {
      requestNews(false);
    }
  }

  protected void showLoading() {
    progressContent.showProgress();
  }

  protected void showError() {
    progressContent.showError();
  }
  protected void showEmpty() {
    progressContent.showEmpty();
  }
  protected void showContent() {
    progressContent.showContent();
  }

  protected void completeLoadMore() {
    recyclerView.startLoading();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.NewsSmartChooseFragment", container);
    View view = inflater.inflate(R.layout.fragment_news_smart_choose, container, false);
    ButterKnife.bind(this, view);
    NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.NewsSmartChooseFragment");
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Read before initData so subclasses can use the stock; a missing "quotation_data" entry
    // leaves it null.
    stock = getArguments().getParcelable("quotation_data");
    initData();
    initRecyclerView();

    // Tapping the progress view retries with a first-page request.
    progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
      @Override public void onProgressItemClick() {
        requestNews(false);
      }
    });
  }

  protected abstract void initData();
  /**
   * isLoadMore is false for a first or retried page and true when the list asks for the next page.
   */
  abstract void requestNews(boolean isLoadMore);

  protected void initRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);

    adapter = new NewSmartChooseAdapter();
    adapter.setListener(this);
    recyclerView.setAdapter(adapter);

    recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
      @Override public void onLoadMore() {
        requestNews(true);
      }
    });
  }

  /**
   * Appends a further page. An empty or null page calls reloadData on the list instead of
   * stopLoading, and the progress view is left unchanged.
   */
  protected void showNewsList(List<OptionalNews> list) {
    adapter.appendItems(list);
    if (list == null || list.size() <= 0) {
      recyclerView.reloadData();
    }else{
      recyclerView.stopLoading();
    }
  }

  /**
   * Replaces all items and switches the progress view to empty or content, then sets the list's
   * load-more state the same way as showNewsList.
   */
  protected void refreshNewsList(List<OptionalNews> list) {
    adapter.setItems(list);
    if(list == null || list.isEmpty()){
      showEmpty();
    } else {
      showContent();
    }
    if (list == null || list.size() <= 0) {
      recyclerView.reloadData();
    }else{
      recyclerView.stopLoading();
    }
  }

  /**
   * Helper for subclasses to cancel an in-flight request; null or already disposed handles are
   * ignored.
   */
  protected void disposeRequest(io.reactivex.disposables.Disposable disposable){
    if(disposable != null && !disposable.isDisposed()){
      disposable.dispose();
    }
  }

  /**
   * The lifecycle overrides below only wrap the superclass calls in the instrumentation library's
   * fragment tracing hooks, with each super call kept between its begin and end hooks.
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
        "com.brisazo.elderwand.quote.detail.individual.NewsSmartChooseFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.NewsSmartChooseFragment");
  }

  @Override public void onStart() {
    NBSFragmentSession fragmentSession_ = NBSFragmentSession.getInstance();
    fragmentSession_.fragmentSessionStarted(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.NewsSmartChooseFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(),
        "com.brisazo.elderwand.quote.detail.individual.NewsSmartChooseFragment");
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    NBSFragmentSession.setUserVisibleHint(isVisibleToUser,
        getClass().getName());
    super.setUserVisibleHint(isVisibleToUser);
  }
}
