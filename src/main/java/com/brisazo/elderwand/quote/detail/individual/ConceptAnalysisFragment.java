/*
 * Shows the concept themes of one quotation in a vertical list, loaded from the stock theme
 * service by the quotation's lowercased market code. The quotation is read from the
 * "quotation_data" argument in onViewCreated, which then builds the list. A load starts there if
 * the page is already visible, again each time setUserVisibleHint turns visible, and when the
 * progress view's item is tapped. Every load cancels the one in flight, and destroying the view
 * cancels it too, so only the latest response reaches the list. Theme rows open a quotation detail
 * screen, and a theme's more link opens its quote list.
 */
package com.brisazo.elderwand.quote.detail.individual;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.brisazo.elderwand.httpprovider.ServiceProvider;
import com.brisazo.elderwand.httpprovider.data.SinaResult;
import com.brisazo.elderwand.httpprovider.data.StockTheme;
import com.brisazo.elderwand.quote.ApiException;
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.ResultSubscriber;
import com.brisazo.elderwand.quote.detail.QotationDetailActivity;
import com.brisazo.elderwand.quote.detail.adapter.ConceptAnalysisAdapter;
import com.brisazo.elderwand.quote.list.QuoteListActivity;
import com.belromex.appframework.widget.ProgressContent;
import com.belromex.sina.data.Quotation;
import com.belromex.skin.SkinConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 概念分析页面
 */
@NBSInstrumented
public class ConceptAnalysisFragment extends QBaseFragment implements ConceptAnalysisAdapter.OnAdapterClickListener {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.progress_content) ProgressContent progressContent;

    /**
     * Created in initRecyclerView, so it is null until onViewCreated has run; onSkinChanged checks
     * for that.
     */
    private ConceptAnalysisAdapter adapter;
    private Quotation quotation;
    /**
     * Holds the pending theme request so it can be cancelled; the value stored is the subscriber
     * itself, cast to Disposable.
     */
    private io.reactivex.disposables.Disposable disposable;

    private void showLoading() {
        progressContent.showProgress();
    }

    private void showError() {
        progressContent.showError();
    }

    /**
     * Chooses the empty or content state from the adapter's row count, so it must run after
     * setThemes has replaced the data.
     */
    private void updateEmptyState() {
        if (adapter.getItemCount() == 0) {
            progressContent.showEmpty();
        } else {
            progressContent.showContent();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConceptAnalysisAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads quotation without a null check, so it may only run after onViewCreated has set it.
     */
    private void loadThemes() {
        // Cancelling the previous request keeps an older, slower response from overwriting the
        // list after a newer one.
        disposeRequest();
        ResultSubscriber<SinaResult<List<StockTheme>>> subscriber = new ResultSubscriber<SinaResult<List<StockTheme>>>() {
            @Override
            public void onApiError(ApiException apiException) {
                super.onApiError(apiException);
                showError();
            }

            @Override
            public void onNext(SinaResult<List<StockTheme>> response) {
                // An unsuccessful response shows the error view, which offers a retry.
                if (response.isSuccess()) {
                    showThemes(response.result.data);
                } else {
                    showError();
                }
            }
        };

        // The network call runs on the IO scheduler and results arrive on the main thread, where
        // the progress view and adapter may be touched.
        ServiceProvider.getSinaTouziService().getStockThemes(quotation.getMarketCode().toLowerCase())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
        this.disposable = (io.reactivex.disposables.Disposable) subscriber;
    }

    /**
     * The adapter always gets the new data, but rows are redrawn only while the page is visible;
     * setUserVisibleHint redraws non-empty data once the page comes into view.
     */
    private void showThemes(List<StockTheme> themes) {
        adapter.setThemes(themes);
        if (getUserVisibleHint()) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void disposeRequest() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onSkinChanged(SkinConfig skinConfig) {
        super.onSkinChanged(skinConfig);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onQuotationClick(Quotation quotation) {
        getActivity().startActivity(QotationDetailActivity.createQuotationIntent(getActivity(), quotation));
    }

    @Override
    public void onThemeMoreClick(StockTheme theme) {
        // A null theme is ignored instead of opening a list without a theme.
        if (theme != null) {
            getActivity().startActivity(QuoteListActivity.newIntent(getActivity(), theme));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The begin and end instrumentation calls bracket inflation and binding, so the recorded
        // span covers view creation.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.ConceptAnalysisFragment", container);
        View view = inflater.inflate(R.layout.fragment_concept_analysis, container, false);
        // Sets recyclerView and progressContent; they stay null until this runs, so none of the
        // helpers above may run before onCreateView.
        ButterKnife.bind(this, view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.ConceptAnalysisFragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending request so its callbacks do not reach views that are being torn
        // down.
        disposeRequest();
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.ConceptAnalysisFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.ConceptAnalysisFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws if the fragment was created without arguments; the key must match the one its
        // creator used.
        quotation = getArguments().getParcelable("quotation_data");
        initRecyclerView();
        progressContent.setProgressItemClickListener(new ProgressContent.ProgressItemClickListener() {
            @Override
            public void onProgressItemClick() {
                showLoading();
                loadThemes();
            }
        });

        // Covers a page that was already visible before its view existed, when setUserVisibleHint
        // skipped loading because getView() was null.
        if (getUserVisibleHint()) {
            showLoading();
            loadThemes();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on every change to visible once the view exists, so returning to this page
        // always refreshes the themes.
        if (isVisibleToUser && getView() != null) {
            // Redraws rows that showThemes stored without notifying while the page was hidden.
            if (adapter != null && adapter.getItemCount() != 0) {
                adapter.notifyDataSetChanged();
            }
            showLoading();
            loadThemes();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.ConceptAnalysisFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.brisazo.elderwand.quote.detail.individual.ConceptAnalysisFragment");
    }
}
