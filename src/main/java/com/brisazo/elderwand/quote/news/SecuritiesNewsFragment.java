/*
 * Shows stock news fetched through ServiceProvider.getSinaTouziService inside a ProgressContent
 * that switches between loading, error, empty and content states. onCreateView binds the views,
 * onViewCreated builds the adapter and the retry listener, and onLazyViewReady starts the first
 * loadData. The running request is kept in disposable, so a new load or the destruction of the
 * view cancels it. The lifecycle overrides only wrap their super calls in tracing hooks.
 */
package com.brisazo.elderwand.quote.news;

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

import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.NewsStock;
import com.brisazo.elderwand.httpprovider.data.SinaResult;
import com.brisazo.elderwand.navigation.Router;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QLazyFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.support.webview.WebViewIntents;
import com.belromex.appframework.widget.ProgressContent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

@NBSInstrumented
public class SecuritiesNewsFragment extends QLazyFragment {

    private Unbinder unbinder;
    private SecuritiesNewsAdapter adapter;
    /**
     * Subscription of the latest request; each loadData replaces it, and it is disposed on the
     * next load and in onDestroyView.
     */
    private io.reactivex.disposables.Disposable disposable;
    @BindView(4326)
    RecyclerView recyclerView;
    @BindView(4257)
    ProgressContent progressContent;


    private void onNewsClicked(NewsStock newsStock) {
        if (getActivity() == null)
            return;

    }

    private void initAdapter(){
        adapter=new SecuritiesNewsAdapter();
        // Turns off the WeChat entry before any data arrives; the blank name and hint would also
        // leave such an entry without a click handler.
        adapter.setWeChatInfo(false,"","");
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setListener(new SecuritiesNewsAdapter.SecuritiesNewsListener() {
            @Override
            public void onNewsClick(NewsStock newsStock) {
                // News without a URL is ignored, because there is no page to open.
                if (Strings.isNullOrEmpty(newsStock.url)) {
                    return;
                }

                startActivity(WebViewIntents.securitiesNewsIntent(getActivity(), newsStock));

                onNewsClicked(newsStock);
            }

            @Override
            public void onWeChatClick(String wechat) {
                // The text given to the adapter is passed to Router.openUrl as a link.
                Router.openUrl(getContext(), wechat);
            }

            @Override
            public void onMoreClick() {

            }
        });
    }

    private void initViews() {
        initAdapter();
        // Tapping the progress area reruns loadData, which serves as the retry path.
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onProgressItemClick() {
                loadData();
            }
        });
    }

    @Override
    protected void onLazyViewReady(View view) {
        super.onLazyViewReady(view);
        loadData();
    }


    public void showLoading() {
        progressContent.showProgress();
    }

    public void hideLoading() {
        // Shows the error state; loadData calls it both for API errors and for unsuccessful
        // results.
        progressContent.showError();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.news.SecuritiesNewsFragment", container);
        View view = inflater.inflate(R.layout.fragment_securities_new_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.news.SecuritiesNewsFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing before unbind stops further callbacks from reaching adapter and
        // progressContent after their fields are nulled.
        super.onDestroyView();
        if (disposable != null)
            disposable.dispose();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void loadData() {
        // Cancels any earlier request first, so only the newest response updates the list.
        if (disposable != null)
            disposable.dispose();
        showLoading();
        // The request runs on the IO scheduler and its callbacks come back on the main thread,
        // where the views can be updated.
        io.reactivex.Flowable<SinaResult<List<NewsStock>>> observable = ServiceProvider.getSinaTouziService()
                .getStockNews()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        ResultSubscriber<SinaResult<List<NewsStock>>> subscriber = new ResultSubscriber<SinaResult<List<NewsStock>>>() {
                    @Override
                    public void onApiError(ApiException apiError) {
                        super.onApiError(apiError);
                        hideLoading();
                    }

                    @Override
                    public void onNext(SinaResult<List<NewsStock>> sinaResult) {
                        // A result that arrives but is not successful is handled like an API error
                        // and shows the error state.
                        if (sinaResult.isSuccess()) {
                            onNewsLoaded(sinaResult.result.data);
                        }else
                            hideLoading();
                    }
                };
        observable.subscribeWith(subscriber);
        // The subscriber itself is stored as the handle used for cancelling, so it must be a
        // Disposable; subscribeWith returns that same subscriber.
        disposable = (io.reactivex.disposables.Disposable) subscriber;
    }

    public void onNewsLoaded(List<NewsStock> data) {
        // The adapter is updated before the state switch, so an empty list both clears the rows
        // and shows the empty view.
        adapter.setNews(data);
        if(data==null||data.isEmpty()){
            progressContent.showEmpty();
        }else {
            progressContent.showContent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, so the measurement covers the
        // framework's work; the other lifecycle overrides follow the same begin, super, end
        // pattern.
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
                "com.brisazo.elderwand.quote.news.SecuritiesNewsFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.news.SecuritiesNewsFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.brisazo.elderwand.quote.news.SecuritiesNewsFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.news.SecuritiesNewsFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
