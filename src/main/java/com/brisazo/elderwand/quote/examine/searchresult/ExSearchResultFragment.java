/*
 * Shows stock search results in a vertical list inside a ProgressContent container that can also
 * show loading, empty and error states, and passes taps to the hosting ExamineActivity. This
 * fragment has no presenter, so its public show methods are the only way data and state reach it,
 * and each of them needs the view to exist. onViewCreated binds the views and then builds the
 * list, so the bound recyclerView is ready before the adapter is attached. onDestroyView releases
 * the binding once and clears the unbinder before the framework tears down the view. The lifecycle
 * overrides wrap their super calls in NBS session timing calls.
 */
package com.brisazo.elderwand.quote.examine.searchresult;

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
import com.brisazo.elderwand.quote.QBaseFragment;
import com.brisazo.elderwand.quote.R;
import com.brisazo.elderwand.quote.examine.ExamineActivity;
import com.belromex.appframework.widget.ProgressContent;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ExSearchResultFragment extends QBaseFragment implements ExSearchResultAdapter.OnStockClickListener {
    /**
     * Non-null only between onViewCreated and onDestroyView; onDestroyView resets it to null.
     */
    private Unbinder unbinder;
    @BindView(R.id.progress_content) ProgressContent progressContent;
    @BindView(R.id.rc)
    RecyclerView recyclerView;
    private ExSearchResultAdapter adapter;
    /**
     * Kept as a field, but only initRecyclerView uses it here.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Must run after ButterKnife.bind, because recyclerView is null before that; each new view
     * gets a new adapter and layout manager.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new ExSearchResultAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnStockClickListener(this);
    }

    /**
     * The cast requires an ArrayList, so any other List type throws ClassCastException; the
     * adapter copies the elements and then the content state is shown.
     */
    public void showSearchResults(List<Stock> stocks) {
        adapter.updateStocks((ArrayList<Stock>) stocks);
        progressContent.showContent();
    }
    /**
     * Switches only the container state and leaves the rows the adapter already holds.
     */
    public void showLoading() {
        progressContent.showProgress();
    }

    public void showEmpty() {
        progressContent.showEmpty();
    }

    /**
     * Like showLoading, this changes only the visible state and not the adapter data.
     */
    public void showError() {
        progressContent.showError();
    }

    /**
     * Skips the tap when there is no activity or it is finishing; a host that is not an
     * ExamineActivity causes a ClassCastException.
     */
    @Override
    public void onStockClick(Stock stock) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ((ExamineActivity) getActivity()).onStockClicked(stock);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment", container);
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_quote_search_result, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
    }

    /**
     * Unbinds before super.onDestroyView, and setting the unbinder to null means a repeat call
     * skips unbind rather than hitting the binding's already-cleared exception.
     */
    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the framework's creation work is inside the
        // traced span.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Records the pause together with current visibility before the framework pause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // The begin and end calls bracket super.onResume to time it.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment");
    }

    @Override
    public void onStart() {
        // Same bracketing as onResume, around super.onStart.
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.brisazo.elderwand.quote.examine.searchresult.ExSearchResultFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the visibility hint to the session before the base class stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
